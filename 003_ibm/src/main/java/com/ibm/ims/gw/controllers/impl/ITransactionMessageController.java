/*
 * Declares transaction message management on top of IGatewayResourceController. A message is
 * addressed by its transaction code together with its name when it is read or deleted, and it can
 * also be listed, created and updated. Each operation reports failure by throwing
 * GatewayResourceException.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.IGatewayResourceController;

import java.util.Collection;

public interface ITransactionMessageController extends IGatewayResourceController {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	// Gateway Resource Methods
	//

	public GatewayTransactionMessage getMessage(String transactionCode, String name) throws GatewayResourceException;

	/**
	 * Takes no filter, unlike getTranMessages, which narrows to one transaction code.
	 */
	public Collection<GatewayTransactionMessage> getMessages() throws GatewayResourceException;

	public GatewayTransactionMessage createMessage(GatewayTransactionMessage message) throws GatewayResourceException;

	public boolean deleteMessage(String transactionCode, String name) throws GatewayResourceException;

	public boolean updateMessage(GatewayTransactionMessage message) throws GatewayResourceException;
	
	
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode) throws GatewayResourceException;
	
	/**
	 * Takes the limit as an Integer, so it can be null, unlike the int overload in
	 * ITransactionController.
	 */
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode, Integer limit) throws GatewayResourceException;
}
