package com.ibm.ims.gw.controllers.bundle;

import com.ibm.ims.gateway.models.GatewayResponse;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

/** A wrapper around the java.util.logging system for use by controllers and tests
 */

public class GatewayControllerLogger {	 

	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. 5655-TDA (C) Copyright Northwind Ltd. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";
	
	/**
	 * One static logger is shared by all instances, so setLevel on any instance changes the level
	 * for every controller and test that uses this class.
	 */
	private static final Logger logger = Logger.getLogger(GatewayControllerLogger.class.getName());
	
	
	
	/**
	 * Sets level to the specified level
	 * 
	 */
	public void setLevel(Level level) {
		logger.setLevel(level);	
	}

	/**
	 * Trace logging mode for entering target upon invocation of target.
	 * 
	 * @param className
	 * @param method
	 * @param args
	 */
	public void entering(String className, String method, Object... args) {		
		// Logger.entering and exiting log at FINER, so nothing appears unless the level is set to
		// FINER or lower.
		logger.entering(className, method, args);
	}
	
	/**
	 * Information logging, written at warning level.
	 * 
	 * @param msg
	 */
	public void info(String msg, Object... args) {		
		// info deliberately logs at WARNING, so informational messages still appear when the
		// default level hides INFO.
		logger.log(Level.WARNING,msg, args);
	}

	
	/**
	 * Warning logging.
	 * 
	 * @param msg
	 */
	public void warn(String msg, Object... args) {		
		logger.log(Level.WARNING,msg, args);
	}

	/**
	 * Error logging.
	 * 
	 * @param msg
	 */
	public void error(String msg, Object... args) {		
		logger.log(Level.SEVERE,msg, args);
	}

	

	/**
	 * Trace logging mode for exiting target upon termination of target.
	 * 
	 * @param className
	 * @param method
	 * @param args
	 */
	public void exiting(String className, String method, Object... args) {
		logger.exiting(className, method, Arrays.toString(args));
	}
	
	/**
	 * Logging for printing out returned gateway response entity.
	 * 
	 * @param entity
	 */
	public void log(Level level, GatewayResponse<?> entity) {
		// entity must not be null; the call that reads its status would throw on a null entity.
		StringBuffer msg = new StringBuffer();
		msg.append("GatewayResponse [");
		msg.append("status="
                + entity.getStatus() + ",");
		msg.append("messageCode="
                + entity.getMessageCode() + ",");
		msg.append("message="
                + entity.getMessage() + ",");
		msg.append("details="
                + entity.getDetails() + ",");
		msg.append("moreInfo="
                + entity.getMoreInfo() + ",");
		msg.append("response="+ entity.getResponse() );
		msg.append("]");
		// The fields are joined into one string, for example GatewayResponse
		// [status=...,messageCode=...,...,response=...], and logged without parameters.
		logger.log(level,msg.toString());
	}

	/**
	 * Logging for printing out returned client response status.
	 * 
	 * @param status
	 */
	public void log(Level level, Response.StatusType status) {
		StringBuffer msg = new StringBuffer();
		msg.append("ClientResponse.Status [");
		msg.append("statusCode="  + status.getStatusCode()      + ",");
		// For a 404 this gives ClientResponse.Status [statusCode=404,reasonPhrase=Not Found].
		msg.append("reasonPhrase="+ status.getReasonPhrase()  ); 
		msg.append("]");
		logger.log(level,msg.toString());
	}

}
