/*
 * Builds a skeleton Transaction for a new transaction code in a project. Its ID is one past the
 * last used ID in the project's trantoc map. The transaction gets one input message and one output
 * message, each holding a single segment. The last-used ID is only read, never advanced, so the
 * caller must record the new ID to avoid duplicates.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.TrantocMap;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;

import java.math.BigInteger;

public class NewTranHelper {	
	public static final String COPYRIGHT = "Licensed Material - Property " +
	"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " +
	"Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP " +
	"Schedule Contract with IBM Corp.";
	
	public static Transaction createNewTran(String projectName, String tranCode){
		Transaction newTran = new Transaction();
		
		//retrieve the transaction ID for the new tran
		TrantocMap map = TrantocMapManager.getSingletonInstance().getTrantocMap(projectName);
		// For example, a last used ID of 41 gives the new transaction ID 42.
		long lastUsedTranId = map.getTrantoc().getLastUsedTranId().longValue();
		newTran.setId(BigInteger.valueOf(lastUsedTranId+1));
		
			
		newTran.setTranCode(tranCode);
		
		//create a new MessageType and set its name
		MessageType newMsg = new MessageType();
		// Message IDs are numbered within the transaction, with input as 1 and output as 2.
		int inputMessageId = 1;
		newMsg.setName(tranCode + " - INPUT");  //$NON-NLS-1$
		newMsg.setId(BigInteger.valueOf(inputMessageId));
		//create a new SegmentType
		SegmentType newSeg = new SegmentType();
		// Each message starts with one segment with ID 1, and segment numbering restarts in every
		// message.
		newSeg.setId(BigInteger.valueOf(1));
		newMsg.getSegment().add(newSeg);
		newTran.getInputMessage().add(newMsg);
		
		MessageType newOutMsg = new MessageType();
		int outPutMessageId = 2;
		newOutMsg.setName(tranCode + " - OUTPUT");  //$NON-NLS-1$
		newOutMsg.setId(BigInteger.valueOf(outPutMessageId));
		SegmentType newOutSeg = new SegmentType();
		newOutSeg.setId(BigInteger.valueOf(1));
		newOutMsg.getSegment().add(newOutSeg);
		newTran.getOutputMessage().add(newOutMsg);
		return newTran;
	}
	
}
