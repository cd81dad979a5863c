/*
 * Thin wrapper over one static java.util.logging logger named after this class, so every instance
 * shares its level and handlers. info, warn and error map to INFO, WARNING and SEVERE, and
 * entering and exiting give FINER trace records.
 */
package com.ibm.im.ims.workbench.controller.raa;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.core.Response;

public class RAAControllerLogger
{
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final Logger logger = Logger.getLogger(RAAControllerLogger.class.getName());

	public RAAControllerLogger() {
	}
	
	public void setLevel(Level level) {
		logger.setLevel(level);
	}

	public void entering (String className, String method, Object... args) {
		logger.entering(className, method, args);
	}

	/**
	 * args fill {0}, {1} placeholders in msg; a Throwable passed here is only a parameter and is
	 * not attached as the record's exception.
	 */
	public void info (String msg, Object... args) {
		logger.log(Level.INFO, msg, args);
	}

	public void warn (String msg, Object... args) {
		logger.log(Level.WARNING, msg, args); 
	}
	
	public void error (String msg, Object... args) {
		logger.log(Level.SEVERE, msg, args);
	}

	public void exiting (String className, String method, Object... args) {
		logger.exiting(className, method, args);
	}

	/**
	 * Build a log message based on the StatusType.  
	 * @param level
	 * @param status
	 */
	public void log (Level level, Response.StatusType status) {
		// A 404 status, for example, logs "ClientResponse.Status [statusCode=404,reasonPhrase=Not
		// Found]".
		StringBuffer msg = new StringBuffer();
		msg.append("ClientResponse.Status [");
		msg.append("statusCode=" + status.getStatusCode() + ",");
		msg.append("reasonPhrase=" + status.getReasonPhrase());
		msg.append("]");
		logger.log(level, msg.toString());
	}
}
