/*
 * Keeps an editable copy of a test case's input/output message pair (name, transaction id, input
 * and output message ids) taken from a tree node. Transactions are looked up in the named project:
 * by name through ProjectTreeFileHelper to set the id, and by id through TrantocMapManager to load
 * the transaction or its file name. Message names become ids by a linear search of the current
 * transaction's input or output message list, so the transaction id must be set before message
 * names can resolve. Choosing a different transaction clears both message ids.
 */
package com.ibm.im.ims.transaction.controller.importmessage;

import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;

import java.math.BigInteger;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TestcaseTransactionMessageController {
	
	/**
	 * The working copy that every getter and setter reads or writes. The constructor assigns it
	 * and nothing here reassigns it, so the null checks below always pass once construction
	 * succeeds.
	 */
	private IoMessagePairType ioMessagePairType;
	private String projectName;
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 
	
	/**
	 * Creates a controller working on a copy of the message pair of the selected node.
	 * @param selectedIoMessageNode
	 * @param projectName
	 */
	public TestcaseTransactionMessageController(IOMessagePairNode selectedIoMessageNode, String projectName){
		// Only the input id, output id, name and transaction id are copied into a new object, so
		// later setters change the copy and not the node's own pair.
		IoMessagePairType selectedIoMessagePairType = selectedIoMessageNode.getMessagePair();
		ioMessagePairType = new IoMessagePairType();
		ioMessagePairType.setInputMessageId(selectedIoMessagePairType.getInputMessageId());
		ioMessagePairType.setOutputMessageId(selectedIoMessagePairType.getOutputMessageId());
		ioMessagePairType.setName(selectedIoMessagePairType.getName());
		ioMessagePairType.setTranId(selectedIoMessagePairType.getTranId());
		this.projectName = projectName;
	}
	
	public String getIoMessagePairName(){
		String retVal = null;
		if(ioMessagePairType!=null)
			retVal = ioMessagePairType.getName();
		
		return retVal;
	}
	
	public String getProjectName(){
		return projectName;
	}

	/**
	 * @return the tranId
	 */
	public BigInteger getTranId() {
		BigInteger retVal = null;
		if(ioMessagePairType!=null)
			retVal = ioMessagePairType.getTranId();
		
		return retVal;
	}

	/**
	 * @param transactionName the tranId to set. If transaction of given name does not exist in the project, then it will throw Exception.
	 * @throws CoreException 
	 * @throws JAXBException 
	 */
	public void setTranId(String transactionName) throws JAXBException, CoreException {
		// Loads the transaction of that name from the project; a null result or a null or empty
		// name takes the error branch below.
		Transaction tran  = ProjectTreeFileHelper.unmarshallTran(projectName, transactionName);
		BigInteger existingTranId, newTranId;
		if(transactionName!=null && !transactionName.isEmpty() && tran!=null){
			existingTranId = getTranId();
			newTranId = tran.getId();
			// Picking the same transaction again keeps the message ids; for example, existing id 5
			// and new id 5 change nothing, while 5 and 7 set 7 and clear both messages.
			if(existingTranId==null || !existingTranId.equals(newTranId) ){ //no earlier transaction applied or different transaction
				if(ioMessagePairType!=null){
					ioMessagePairType.setTranId(newTranId);
					//message will not exist in new transaction
					ioMessagePairType.setInputMessageId(null);
					ioMessagePairType.setOutputMessageId(null);
				}
			}
		}else{
			// The transaction name and project name fill the placeholders of the resource message
			// reported in the CoreException.
			String[] inserts = {transactionName, projectName};
			IStatus status = new Status(IStatus.ERROR, "com.ibm.im.ims.workbench.transaction", IStatus.OK, TranMessages.getError().getString("ITMW_ERR_TRANSACTION_NOT_FOUND", inserts), null);
			throw new CoreException(status);
		}
	}
	
	/**
	 * Unlike the name-based overload, this sets the id as given, without looking it up and without
	 * clearing the message ids.
	 */
	public void setTranId(BigInteger newTranId){
		if(ioMessagePairType!=null)
			ioMessagePairType.setTranId(newTranId);
	}

	public Transaction retrieveTransaction() throws JAXBException, CoreException{
		BigInteger tranId = getTranId();
		Transaction retVal = null;
		if(tranId!=null){
			retVal = TrantocMapManager.getTransaction(projectName, tranId);
		}
		
		return retVal;
	}
	
	public String retrieveTransactionFileName() throws JAXBException, CoreException{
		BigInteger tranId = getTranId();
		String retVal = null;
		if(tranId!=null){
			retVal = TrantocMapManager.getTransactionFileName(projectName, tranId);
			// Keeps the text before the first ".trn"; for example, "PAYROLL.trn" gives "PAYROLL".
			retVal = retVal.substring(0, retVal.indexOf(".trn"));
		}
		
		return retVal;
	}

	/**
	 * @param messageName the inputMessageId to set
	 * @throws CoreException 
	 * @throws JAXBException 
	 */
	public void setInputMessageId(String messageName) throws JAXBException, CoreException{
		Transaction tran = retrieveTransaction();
		BigInteger existingMsgId, newMsgId;
		// With no current transaction, or a null or empty name, the call returns silently and
		// leaves the id unchanged.
		if(tran!=null && messageName!=null && !messageName.isEmpty()){
			existingMsgId = getInputMessageId();
			//find messageId in Transaction with the given messageName
			newMsgId = getInputMessageId(tran, messageName);
			// If no id is set yet, the lookup result is stored even when it is null; if an id is
			// set and no message matches, the old id is kept. For example, existing 3 with a match
			// of 4 gives 4, and existing 3 with no match stays 3.
			if(existingMsgId==null || 
					( newMsgId!=null && !newMsgId.equals(existingMsgId)) ){
				if(ioMessagePairType!=null){
					ioMessagePairType.setInputMessageId(newMsgId);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param newMessageId
	 */
	public void setInputMessageId(BigInteger newMessageId){
		// Objects.equals treats two nulls as equal, so a null can replace a set id and a null id
		// can be set without a null check.
		if(ioMessagePairType!=null && (!Objects.equals(ioMessagePairType.getInputMessageId(), newMessageId))){
			ioMessagePairType.setInputMessageId(newMessageId);
		}
	}
	
	private BigInteger getInputMessageId(Transaction tran, String messageName){
		if(tran!=null){
			List<MessageType> messageList = tran.getInputMessage();
			if(messageList!=null){
				MessageType currentMessage;
				for(int i=0; i<messageList.size(); i++){
					currentMessage = messageList.get(i); 
					// The comparison is exact and case-sensitive, and the first message with that
					// name in list order decides the id.
					if(currentMessage.getName().equals(messageName)){
						return currentMessage.getId();
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * @return the inputMessageId
	 */
	public BigInteger getInputMessageId() {
		BigInteger retVal = null;
		if(ioMessagePairType!=null )
			retVal = ioMessagePairType.getInputMessageId();
		
		return retVal;
	}

	/**
	 * @param messageName the outputMessageId to set
	 * @throws CoreException 
	 * @throws JAXBException 
	 */
	public void setOutputMessageId(String messageName) throws JAXBException, CoreException {
		Transaction tran = retrieveTransaction();
		BigInteger existingMsgId, newMsgId;
		if(tran!=null && messageName!=null && !messageName.isEmpty() ){
			existingMsgId = getOutputMessageId();
			//find messageId in Transaction with the given messageName
			newMsgId = getOutputMessageId(tran, messageName);
			// Same rule as for input messages: store the match when unset, replace only with a
			// different non-null match.
			if(existingMsgId==null || 
					( newMsgId!=null && !newMsgId.equals(existingMsgId))){
				if( ioMessagePairType!=null)
					ioMessagePairType.setOutputMessageId(newMsgId);
			}
		}
	}
	
	/**
	 * 
	 * @param newMessageId
	 */
	public void setOutputMessageId(BigInteger newMessageId){
		// Like setInputMessageId(BigInteger), it writes only when the value differs, with nulls
		// compared through Objects.equals.
		if(ioMessagePairType!=null && (!Objects.equals(ioMessagePairType.getOutputMessageId(), newMessageId))){
			ioMessagePairType.setOutputMessageId(newMessageId);
		}
	}
	
	private BigInteger getOutputMessageId(Transaction tran, String messageName){
		if(tran!=null){
			List<MessageType> messageList = tran.getOutputMessage();
			if(messageList!=null){
				MessageType currentMessage;
				for(int i=0; i<messageList.size(); i++){
					currentMessage = messageList.get(i); 
					if(currentMessage.getName().equals(messageName)){
						return currentMessage.getId();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * @return the outputMessageId
	 */
	public BigInteger getOutputMessageId() {
		BigInteger retVal = null;
		if( ioMessagePairType!=null)
			retVal = ioMessagePairType.getOutputMessageId();
		
		return retVal;
	}
}
