package com.ibm.im.ims.workbench.controller.raa;

import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

public interface IRAAController 
{
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	public String getProtocolPrefix();
	
	public void setProtocolPrefix(String protocolPrefix);
	
	/**
	 * This method returns the connection for the controller
	 * @return RAAConnection
	 */
	public RAAConnection getConnection();
	
	/**
	 * This method sets the connection for the controller
	 * @param connection
	 */
	public void setConnection(RAAConnection connection);	
	
	/**
	 * This method is used to get the REST path applicable for the controller.
	 * @return
	 */
	public String getJerseyWebTargetPath();	

	/**
	 * This method is used to build the final URI used by the web target
	 * @return String
	 */
	public String getJerseyWebTargetBaseURI();	
	
	/**
	 * This method returns the web target for the controller
	 * @return
	 */
	public JerseyWebTarget getJerseyWebTarget();	

	/**
	 * This method returns the invocation builder for the controller
	 * @param resource
	 * @param useJSON
	 * @return
	 */
	public JerseyInvocation.Builder getJerseyInvocationBuilder(JerseyWebTarget resource, boolean useJSON);
	
	/**
	 * Gets the controller's logger so it can be controlled by the calling class.
	 * @return
	 */
	public RAAControllerLogger getLog();
	
	/**
	 * Returns the Response of the last request to the server
	 * @return
	 */
	public Response getLastResponse();
}
