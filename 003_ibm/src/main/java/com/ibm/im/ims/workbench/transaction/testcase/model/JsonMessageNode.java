package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;

/**
 * This treenode holds information about an input or output message for
 * a specific transaction.
 *
 */
public class JsonMessageNode extends TestCaseNode {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    /**
     * Holds the input or output flag given at construction. No payload manager is kept for JSON
     * messages.
     */
    private int type;
    private MessageType messageType;

    /**
     * Constructor.
     * 
     * @param messageType The JAXB message type
     * @param type Input or Output
     * @param parentNode The IOMessagePairNode for this transaction
     */
    public JsonMessageNode(MessageType messageType, int type,
            TestCaseNode parentNode)
            throws UnsupportedTypeConversion, IOException {
        // The node name comes from the message type, so messageType must not be null.
        super(messageType.getName(), parentNode);
        this.type = type;
        this.messageType = messageType;
    }
    
    /**
     * Returns input or output
     */
    public int getType() {
        return this.type;
    }
    
    /**
     * Returns the JAXB MessageType associated with this input or output message
     */
    public MessageType getMessageType() {
        return this.messageType;
    }
}
