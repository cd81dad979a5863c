package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.testcase.FieldValueType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.transaction.model.FieldValue;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * This treenode holds information about an IO message pair in the test tree.
 * It holds the JAXB object that contains all the user-overridden values for
 * the input fields. It also has the Transaction object that contains metadata
 * info about this transaction. Finally, it holds
 * 2 IOMessageNode objects - one that represents the input message and one
 * that represents the output message - similar to how a TestCaseFolderNode
 * object can hold child IOMessagePairNode objects.
 *
 */
public class IOMessagePairNode extends TestCaseNode {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    private IoMessagePairType messagePair;
    private IOMessageNode inputMessageNode;
    private IOMessageNode outputMessageNode;
    private Transaction tran;
    private String currentActiveOutputMsg;
    /**
     * One byte array per output message received.
     */
    private byte[][] outputBytes;

    // Possible states
    public static final int TESTCASE_EDITOR = 3;
    public static final int CANNOT_RUN_YET  = 2;
    public static final int NEXT_TO_RUN     = 1;
    public static final int ALREADY_RAN     = 0;

 // One of the possible states above
    private int curr_state;

    private boolean inputMsgExpanded = false;
    private boolean outputMsgExpanded = false;
    
    /**
     * Constructor.
     * 
     * @param msgPair The JAXB message pair
     * @param name name of the object
     * @param parentNode parent node of this object
     */
    public IOMessagePairNode(IoMessagePairType msgPair, String name, TestCaseNode parentNode) {
        super(name, parentNode);
        this.messagePair = msgPair;
        this.curr_state = TESTCASE_EDITOR;
    }
    
    /**
     * Returns the JAXB object for the message pair
     */
    public IoMessagePairType getMessagePair() {
        return this.messagePair;
    }
    
    /**
     * Sets the input/output state for this message pair.
     * @param newState, one of TESTCASE_EDITOR, ALREADY_RAN, NEXT_TO_RUN, CANNOT_RUN_YET
     */
    public void setState(int newState) {
        // The value is not checked against the state constants.
        curr_state = newState;
    }
    
    /**
     * Returns the input/output state for this message pair.
     * @return curr_state (one of TESTCASE_EDITOR, ALREADY_RAN, NEXT_TO_RUN, CANNOT_RUN_YET)
     */
    
    public int getState() {
        return curr_state;
    }
    
    /**
     * Rebuild this object's list of FieldValueType objects with the field values
     * of the input message node
     */
    public void rePopulateInputMsgFieldValueTypeList()
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // Does nothing until an input message node is set, leaving the stored values unchanged.
        if (inputMessageNode != null) {
            List<FieldValueType> fieldValueTypeList = messagePair.getFieldValue();
            List<FieldValue> fieldValueList = inputMessageNode.getAllFieldValueList();
            List<FieldValueType> newFieldValueTypeList = new ArrayList<FieldValueType>(fieldValueList.size());
            for (int i=0; i<fieldValueList.size(); i++) {
                FieldValue currFieldValue = fieldValueList.get(i);
                FieldValueType newFieldValueType = new FieldValueType();
                newFieldValueType.setFieldName(currFieldValue.getFieldName());
                // One entry is made per field value, in message order, keeping only the field name
                // and value.
                newFieldValueType.setFieldValue(currFieldValue.getFieldValue());
                newFieldValueTypeList.add(newFieldValueType);
            }
            // Clears the live list held by the JAXB pair, so previous overrides are replaced
            // rather than merged.
            fieldValueTypeList.clear();
            fieldValueTypeList.addAll(newFieldValueTypeList);
        }       
    }

    /**
     * Returns the input message node object
     */
    public IOMessageNode getInputMessageNode() {
        return this.inputMessageNode;
    }
    /**
     * Sets the input message node object
     * 
     * @param inputMessageNode
     */
    public void setInputMessageNode(IOMessageNode inputMessageNode) {
        this.inputMessageNode = inputMessageNode;
    }
    
    /**
     * Returns the output message node object
     */
    public IOMessageNode getOutputMessageNode() {
        return this.outputMessageNode;
    }
    
    /**
     * Sets the output message node object
     * 
     * @param outputMessageNode
     */
    public void setOutputMessageNode(IOMessageNode outputMessageNode) {
        this.outputMessageNode = outputMessageNode;
        if (outputMessageNode != null) {
            // Setting an output node also makes its message the active output. Passing null leaves
            // the active name unchanged.
            this.currentActiveOutputMsg = outputMessageNode.getMessageType().getName();
        }
    }
    
    public boolean isInputMsgExpanded() {
        return inputMsgExpanded;
    }

    public boolean isOutputMsgExpanded() {
        return outputMsgExpanded;
    }
    
    public void setInputMsgExpanded(boolean inputMsgExpanded) {
        this.inputMsgExpanded = inputMsgExpanded;
    }
    
    public void setOutputMsgExpanded(boolean outputMsgExpanded) {
        this.outputMsgExpanded = outputMsgExpanded;
    }
    
    /**
     * Returns a list of the two message node objects - one for the input message
     * and one for the output message
     */
    @Override
    public List<TestCaseNode> getChildren() {
        // Always returns a fresh two-element list, input first and output second, even when one or
        // both are null.
        ArrayList<TestCaseNode> retVal = new ArrayList<TestCaseNode>(2);
        retVal.add(0,inputMessageNode);
        retVal.add(1,outputMessageNode);
        return retVal;
    }

    /**
     * Returns the transaction object stored in this node
     */
    public Transaction getTran() {
        return this.tran;
    }

    public BigInteger getTranId() {
    	return messagePair.getTranId();
    }

    /**
     * Sets the transaction object stored in this node
     */
    public void setTran(Transaction tran) {
        this.tran = tran;
    }
    
    /**
     * Returns a list (since there can be multiple output messages)
     * of the output message names.
     */
    public List<String> getOutputMsgNames() {
        // Requires setTran to have been called first, or this throws NullPointerException.
        List<MessageType> outMsgs = tran.getOutputMessage();
        ArrayList<String> retVal = new ArrayList<String>(outMsgs.size());
        for (int i=0; i<outMsgs.size(); i++) {
            retVal.add(outMsgs.get(i).getName());
        }
        return retVal;
    }

    public String getCurrentActiveOutputMsg() {
        return currentActiveOutputMsg;
    }

    public void setCurrentActiveOutputMsg(String currentActiveOutputMsg) {
        this.currentActiveOutputMsg = currentActiveOutputMsg;
    }

    public byte[][] getOutputBytes() {
        return outputBytes;
    }

    public void setOutputBytes(byte[][] outputBytes) {
        this.outputBytes = outputBytes;
    }


}
