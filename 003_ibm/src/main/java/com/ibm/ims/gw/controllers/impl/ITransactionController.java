/*
 * Declares transaction operations on top of IGatewayResourceController: listing transaction codes,
 * deleting a transaction, and reading the messages of one transaction, with or without a limit.
 * Each operation reports failure by throwing GatewayResourceException.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.IGatewayResourceController;

import java.util.Collection;

public interface ITransactionController extends IGatewayResourceController {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	// Gateway Resource Methods
	//
	
	public GatewayGenericList<String> getTransactionCodes() throws GatewayResourceException;
	
	public boolean deleteTransaction(String transactionCode) throws GatewayResourceException;
	
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode) throws GatewayResourceException;
	
	/**
	 * Takes the limit as a primitive int, so a value is always supplied.
	 */
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode, int limit) throws GatewayResourceException;
}
