package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.transaction.messages.MessagePayloadManager;
import com.ibm.ims.transaction.model.FieldValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This treenode holds information about an input or output message for
 * a specific transaction.
 *
 */
public class IOMessageNode extends TestCaseNode {
    
    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$

    private int type;
    private MessageType messageType;
    private MessagePayloadManager mpm;
    
    /**
     * Constructor.
     * 
     * @param messageType The JAXB message type
     * @param type Input or Output
     * @param mpm The payload manager holding the message's field values
     * @param parentNode The IOMessagePairNode for this transaction
     */
    public IOMessageNode(MessageType messageType, int type,
            MessagePayloadManager mpm, TestCaseNode parentNode)
            throws UnsupportedTypeConversion, IOException {
        // The node name comes from the message type, so messageType must not be null.
        super(messageType.getName(), parentNode);
        this.type = type;
        this.messageType = messageType;
        this.mpm = mpm;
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
    
    /**
     * Return the MessagePayloadManager associated with this IOMessageNode.
     * This object contains all the field values for a given input or output message.
     */
    public MessagePayloadManager getMessagePayloadManager() {
        return mpm;
    }
    
    /**
     * Returns a list of FieldValue objects for the segment specified.
     * 
     * @param segmentIx, rebuildFieldList
     */
    public List<FieldValue> getFieldValueList(int segmentIx, boolean rebuildFieldList)
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // Passes straight to the payload manager. The segment index is assumed to be in the
        // payload manager's range.
        return mpm.getFieldValueList(segmentIx, rebuildFieldList);
    }
    
    /**
     * Returns a list of all FieldValue objects for the input or output message
     * represented by this IOMessageNode object.
     */
    public List<FieldValue> getAllFieldValueList()
            throws UnsupportedTypeConversion, IOException, ConversionException {
        // Collects the field values of every segment in segment order, so the result is the
        // flattened message from segment 0 onward.
        List<FieldValue> retVal = new ArrayList<FieldValue>();
        int numSegments = mpm.getNumSegments();
        for (int i=0; i<numSegments; i++) {
            // Passing false reuses each segment's existing field list rather than rebuilding it.
            retVal.addAll(mpm.getFieldValueList(i, false));
        }
        return retVal;
    }
    
    /**
     * Given a SegmentType object, return its index in this message type.
     * 
     * @param segType
     * @return the index, or -1 if the segment is not part of this message type
     */
    public int getIndexOfSegment(SegmentType segType) {
        int retVal = -1;
        List<SegmentType> segTypeList = messageType.getSegment();
        for (int i=0; i<segTypeList.size(); i++) {
            SegmentType currSegType = segTypeList.get(i);
            // Uses reference identity, not equals, so the segment type must be the same object
            // held in this message type's segment list.
            if (currSegType == segType) {
                retVal = i;
                break;
            }
        }
        return retVal;
    }
    
       
}
