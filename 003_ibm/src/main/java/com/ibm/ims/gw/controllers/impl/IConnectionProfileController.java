/*
 * Declares connection profile management on top of IGatewayResourceController: listing profile
 * names, reading one profile by name, creating, updating, and deleting by name. Each operation
 * reports failure by throwing GatewayResourceException.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.IGatewayResourceController;

import java.util.List;

/*
 * This interface is responsible for connection profile management. 
 */
public interface IConnectionProfileController extends IGatewayResourceController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	// Gateway Resource Methods
	//
	public List<String> getProfileNames() throws GatewayResourceException;

	public GatewayConnection getProfileByName(String name) throws GatewayResourceException;

	/**
	 * Create and update both take a GatewayConnection and return a GatewayConnection.
	 */
	public GatewayConnection createProfile(GatewayConnection profile) throws GatewayResourceException;

	public GatewayConnection updateProfile(GatewayConnection profile) throws GatewayResourceException;
	
    /**
     * Unlike the other operations, delete returns a boolean rather than a profile.
     */
    public boolean deleteProfileByName(String name) throws GatewayResourceException;
}
