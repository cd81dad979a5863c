/*
 * Backs a transaction-and-message selection step. It lists transaction codes, and the input or
 * output message names of one transaction, from the TransactionController of the given server
 * node. It also holds the trancode and message names the user picked. Every lookup queries the
 * controller again. Message-name lookups log a GatewayResourceException and return an empty list,
 * while getAllTrancodes lets that exception reach the caller.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.TransactionController;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class SelectTranMessagesController
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-TDA " +
        "(C) Copyright IBM Corp. 2010, 2014." +
        " All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
    /**
     * Static, so all instances share it, and each constructor call sets it again.
     */
    private static Logger logger;
	private TransactionController tranController;
    private String selectedTrancode;
    private String selectedInputMsgName;
    private String selectedOutputMsgName;
    private List<String> allTrancodes = null;
    
    public SelectTranMessagesController(GwServerNode serverNode)
    {
        logger = Logger.getLogger(this.getClass().getName());
        this.tranController = serverNode.getTranController();
    }
    
	/**
	 * While allTrancodes is null, each call asks the controller and returns its list directly. It
	 * returns null when the controller returns no list.
	 */
	public List<String> getAllTrancodes() throws GatewayResourceException
	{
        List<String> retVal = null;
        if(allTrancodes == null)
        {
    	    GatewayGenericList<String> tranCodeList = tranController.getTransactionCodes();
            if(tranCodeList != null)
            {
                retVal = tranCodeList.getList();
            }
        }
        else
        {
            retVal = allTrancodes;
        }
		return retVal;
	}

	public List<String> getInputMessageNamesForTran(String trancode)
	{
        List<String> retVal = new ArrayList<String>();
		
		try
        {
			// 0 selects the input messages of the transaction
			Collection<GatewayTransactionMessage> tranMsgs =
	            tranController.getTranMessages(trancode, 0);
			Iterator<GatewayTransactionMessage> it = tranMsgs.iterator();
			while(it.hasNext())
	        {
	            GatewayTransactionMessage gwTranMsg = it.next();
	            retVal.add(gwTranMsg.getMessageName());
	        }
			// Names are added in the order the collection iterates, including any duplicates.
			return retVal;
        }
        catch (GatewayResourceException gre)
        {
            // Logger.throwing logs at FINER level, with an empty method name. EclipseLogger also
            // records the error, and the caller gets the empty list. Callers therefore can't tell
            // a failed lookup from a transaction that has no messages.
            logger.throwing(this.getClass().getName(), "", gre);
            EclipseLogger.logError(gre);
        }
        
        return retVal;
	}
	
	/**
	 * Same steps as getInputMessageNamesForTran, but asks for the output messages.
	 */
	public List<String> getOutputMessageNamesForTran(String trancode)
	{
        List<String> retVal = new ArrayList<String>();
		
		try
        {
			// 1 selects the output messages of the transaction
			Collection<GatewayTransactionMessage> tranMsgs =
	            tranController.getTranMessages(trancode, 1);
			Iterator<GatewayTransactionMessage> it = tranMsgs.iterator();
			while(it.hasNext())
	        {
	            GatewayTransactionMessage gwTranMsg = it.next();
	            retVal.add(gwTranMsg.getMessageName());
	        }
			return retVal;
        }
        catch (GatewayResourceException gre)
        {
            logger.throwing(this.getClass().getName(), "", gre);
            EclipseLogger.logError(gre);
        }
        
        return retVal;
	}
	
	/**
	 * The selection setters store the value unchecked against the fetched lists, and null is
	 * accepted.
	 */
	public void setSelectedTrancode(String trancode)
	{
		this.selectedTrancode = trancode;
	}
	
	public void setSelectedInputMsgName(String name)
	{
		this.selectedInputMsgName = name;
	}
	
	public void setSelectedOutputMsgName(String name)
	{
		this.selectedOutputMsgName = name;
	}
	
	public String getSelectedTrancode()
	{
		return selectedTrancode;
	}
	
	public String getSelectedInputMsgName()
	{
		return selectedInputMsgName;
	}
	
	public String getSelectedOutputMsgName()
	{
		return selectedOutputMsgName;
	}
}
