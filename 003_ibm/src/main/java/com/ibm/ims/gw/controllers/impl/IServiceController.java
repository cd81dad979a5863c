/*
 * Declares service management on top of IGatewayResourceController: listing, reading by name,
 * creating, updating, deleting, starting and stopping services, and fetching a service's sar file.
 * Each operation reports failure by throwing GatewayResourceException.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.IGatewayResourceController;

import java.io.InputStream;
import java.util.List;

/*
 * This interface is responsible for service management. 
 */

public interface IServiceController extends IGatewayResourceController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	// Gateway Resource Methods
	//
	
	public List<GatewayService> getServices() throws GatewayResourceException;
	
	public GatewayService getServiceByName(String name) throws GatewayResourceException;
	
	public GatewayService createService(GatewayService service) throws GatewayResourceException;
	
	public boolean deleteService(String name) throws GatewayResourceException;

	/**
	 * Start and stop return void, so a caller learns of failure only through the exception.
	 */
	public void startService(String name) throws GatewayResourceException;

	public void stopService(String name) throws GatewayResourceException;

	/**
	 * Unlike createService, update returns nothing.
	 */
	public void updateService(GatewayService service) throws GatewayResourceException;

	/**
	 * Hands back the sar file as an InputStream rather than as a loaded byte array.
	 */
	public InputStream getSarFile(String name) throws GatewayResourceException;

}
