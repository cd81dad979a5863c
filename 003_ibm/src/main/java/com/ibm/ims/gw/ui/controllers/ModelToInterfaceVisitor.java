package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

/**
 * This class walks the message model to represent it in an interface form
 */
public class ModelToInterfaceVisitor extends JSONConversionVisitor
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-TDA " +
        "(C) Copyright IBM Corp. 2010, 2014." +
        " All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
    private InterfaceFieldType currParentField;
    private Stack<InterfaceFieldType> parentFieldStack = new Stack<InterfaceFieldType>();
    private MessageInterfaceType msgInterface;
    private ServiceInterfaceSegmentType currSegment;
    private String tranCode;
    
    /**
     * msgInterface is changed in place. Its segment list gets one new entry per segment walked.
     */
    public ModelToInterfaceVisitor(MessageInterfaceType msgInterface, String tranCode) 
    {
        this.msgInterface = msgInterface;
        this.tranCode = tranCode;
    }
    
    public boolean isExpandArrays()
    {
        /*
         * set to false so that we generate an InterfaceField for the
         * array itself, not each occurrence of the array
         */
        return false;
    }

    public Object startOfMessageType(MessageType message, Object state)
    {
        /*
         * Before we start walking the model, clean out the field stack
         */
        parentFieldStack.clear();
        return state;
    }

    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException
    {
        currSegment = new ServiceInterfaceSegmentType();
        msgInterface.getSegment().add(currSegment);
        return state;
    }

    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
        Object state)
    {
        InterfaceFieldType newInterfaceField = new InterfaceFieldType();
        newInterfaceField.setIncluded(YesnoType.Y);
        newInterfaceField.setAssociatedFieldType(field);
        /*
         * Leaf fields are always added to the current composite field,
         * i.e. the structure that encloses them.
         */
        currParentField.getField().add(newInterfaceField);
        
        Integer startPos = field.getStartPos();
        Integer fieldLength = field.getBytes();
        
        /*
         * A 2-byte field at start position 1 or 3 is part of the prefix of the host datastream (LL).
         * Don't include it in the generated UI
         */
        if(startPos != null && fieldLength != null && fieldLength == 2 &&
            (startPos == 1 || startPos ==3)){
        	newInterfaceField.setIncluded(YesnoType.N);
        }
        /*
         * the next 8 characters is the transaction code. If this field is present, always hard-code it to the selected tran code.
         */
        if(startPos != null && startPos == 5 && fieldLength != null && fieldLength == 8){
        	newInterfaceField.setDefaultValue(tranCode);
        	newInterfaceField.setIncluded(YesnoType.N);
        }
        return state;
    }

    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
        Object state) throws MessageWalkerException
    {
        InterfaceFieldType newInterfaceField = new InterfaceFieldType();
        newInterfaceField.setIncluded(YesnoType.Y);
        // The array leaf is associated with its enclosing model field, not with itself, so the
        // interface field names the array.
        newInterfaceField.setAssociatedFieldType(fieldParents.peek());
        currParentField.getField().add(newInterfaceField);
        return state;
    }

    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
        boolean redefines, Object state) throws MessageWalkerException
    {
        InterfaceFieldType newInterfaceField = new InterfaceFieldType();
        newInterfaceField.setIncluded(YesnoType.Y);
        newInterfaceField.setAssociatedFieldType(field);
        /*
         * The base of the model has no composite field. 
         * Therefore, the currParentField will be null
         * and we should add this field to the top level Service interface segment
         */
        if(currParentField != null){
        	currParentField.getField().add(newInterfaceField);
        }

        /*
         * if the parentFieldstack is 0 then we're at the top level 
         * Therefore we should add this newInterfaceField directly to the service segment
         */
        if(parentFieldStack.size() == 0){
        	currSegment.getInterfaceField().add(newInterfaceField);
        }
        currParentField = newInterfaceField;
        parentFieldStack.push(newInterfaceField);
        return state;
    }

    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
        Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
    {
        InterfaceFieldType newInterfaceField = new InterfaceFieldType();
        newInterfaceField.setIncluded(YesnoType.Y);
        newInterfaceField.setAssociatedFieldType(field);
        /*
         * The base of the model has no composite field. 
         * Therefore, the currParentField will be null
         * and we should add this field to the top level Service interface segment
         */
        if(currParentField != null){
        	currParentField.getField().add(newInterfaceField);
        }

        /*
         * if the parentFieldstack is 0 then we're at the top level 
         * Therefore we should add this newInterfaceField directly to the service segment
         */
        if(parentFieldStack.size() == 0){
        	currSegment.getInterfaceField().add(newInterfaceField);
        }
        currParentField = newInterfaceField;
        parentFieldStack.push(newInterfaceField);
        return state;
    }

    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
        boolean redefines, Object state) throws MessageWalkerException
    {
        // Must be matched by the push in the start method. Popping an empty stack throws
        // EmptyStackException.
        parentFieldStack.pop();
        if (!parentFieldStack.isEmpty())
        {
            currParentField = parentFieldStack.peek();
        }
        else
        {
            currParentField = null;
        }
        return state;
    }

    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
        Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
    {
        parentFieldStack.pop();
        if (!parentFieldStack.isEmpty())
        {
            currParentField = parentFieldStack.peek();
        }
        else
        {
            currParentField = null;
        }
        return state;
    }

    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException
    {
        return state;
    }

    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException
    {
        currParentField = null;
        return state;
    }

    /**
     * Each variable array is walked as a single occurrence.
     */
    public int getVariableArrayOccurrenceCount(FieldType dynArrayField)
    {
        return 1;
    }
}
