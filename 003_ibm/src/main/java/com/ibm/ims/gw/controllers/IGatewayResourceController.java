package com.ibm.ims.gw.controllers;

import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.bundle.GatewayControllerLogger;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * Interface for IMS Mobile Server REST resource controllers.
 * 
 */
public interface IGatewayResourceController {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. 5655-TDA (C) Copyright Northwind Ltd. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	/**
	 * Get protocol prefix.
	 * 
	 * @return String
	 */
	public String getProtocolPrefix();

	/**
	 * Set protocol prefix.
	 * 
	 * @param protocolPrefix
	 */
	public void setProtocolPrefix(String protocolPrefix);

	/**
	 * Get active admin connection reference.
	 * 
	 * @return
	 */
	public AdminConnection getConnection();

	/**
	 * Set active admin connection reference.
	 * 
	 * @param connection
	 */
	public void setConnection(AdminConnection connection);

	/**
	 * Gets partial path to jersey resource on gateway server.
	 * 
	 * @return
	 */
	public String getJerseyWebTargetPath();

	/**
	 * Gets full resource URI to target service.
	 * 
	 * @return String
	 */
	public String getJerseyWebTargetURI();

	/**
	 * Gets jersey web target for IMS Mobile Server REST API.
	 * 
	 * @return JerseyWebTarget
	 */
	public JerseyWebTarget getJerseyWebTarget();

	/**
	 * Gets jersey invocation builder for target.
	 * 
	 * @return Builder
	 */
	public JerseyInvocation.Builder getJerseyInvocationBuilder(
			JerseyWebTarget target);

	/**
	 * Gets current logger.
	 * 
	 * @return GatewayControllerLogger
	 */
	public GatewayControllerLogger getLog();

	/**
	 * Returns last jersey response to IMS Mobile Server REST API call.
	 * 
	 * @return Response
	 */
	public Response getLastResponse();

	/**
	 * Return last gateway response of target method invocation.
	 * 
	 * @return GatewayResponse<?>
	 */
	public GatewayResponse<?> getLastGatewayResponse();

	/**
	 * Cache REST client invocation of requested action.
	 * 
	 * @param action
	 * @return boolean
	 * @throws GatewayResourceException
	 */
	public boolean cacheAction(String action) throws GatewayResourceException;

}
