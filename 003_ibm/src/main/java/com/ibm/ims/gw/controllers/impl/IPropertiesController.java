/*
 * Declares property management on top of IGatewayResourceController: listing, looking up one or
 * several entries by name, creating, updating and deleting. Each method returns GatewayProperties
 * objects or a boolean, and each reports failure by throwing GatewayResourceException.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.IGatewayResourceController;

import java.util.Collection;
import java.util.List;

public interface IPropertiesController extends IGatewayResourceController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	// Gateway Resource Methods
	//
	public List<GatewayProperties> getProperties() throws GatewayResourceException;

	public GatewayProperties getProfileByName(String name) throws GatewayResourceException;
	
	/**
	 * Returns a Collection of GatewayProperties objects, not of name strings.
	 */
	public Collection<GatewayProperties> getPropertyNames() throws GatewayResourceException;

	/**
	 * Takes a list of names and returns a list of GatewayProperties, the batch form of
	 * getProfileByName.
	 */
	public List<GatewayProperties> getProfilesByName(List<String> names) throws GatewayResourceException;

	public GatewayProperties createProperty(GatewayProperties properties) throws GatewayResourceException;

	public boolean deletePropertyByName(String name) throws GatewayResourceException;

	public GatewayProperties updateProperty(GatewayProperties properties) throws GatewayResourceException;
}
