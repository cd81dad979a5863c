/*
 * Pairs each field visited in a message-model walk with an interface field that already exists in
 * the given MessageInterfaceType, matched by position, and records one InterfaceFieldNode for each
 * visited field. segmentIx picks the interface segment. interfaceFieldIxStack keeps a running
 * child index for each open level, one for the segment and one for each open composite.
 * parentInterfaceFieldStack says whether that index points into the segment's top-level list or
 * into the open composite's child list. The interface must hold segments and fields in the same
 * order and nesting as the walk visits them, or List.get pairs the wrong fields or throws
 * IndexOutOfBoundsException. After the walk, getInterfaceFieldNodes returns the nodes of each
 * segment as a flat list in visit order.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class InterfaceToUIVisitor extends JSONConversionVisitor
{
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-TDA " +
        "(C) Copyright IBM Corp. 2010, 2014." +
        " All Rights Reserved. US Government Users Restricted Rights - " +
        "Use, duplication or disclosure restricted by GSA ADP Schedule " +
        "Contract with IBM Corp.";
    /**
     * Mirrors the top of parentInterfaceFieldStack, or is null at segment level. Lookups read it
     * only when that stack is non-empty.
     */
    private InterfaceFieldType currParentInterfaceField;
    private Stack<InterfaceFieldType> parentInterfaceFieldStack;
    /**
     * Each entry starts at -1 and is incremented before use, so the first child gets 0. For
     * example, a segment pushes -1 and its leaves take 0 and 1. A composite then takes 2 and
     * pushes -1, so its children take 0, 1 and so on. After that composite ends, the next
     * top-level field takes 3.
     */
    private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
    private MessageInterfaceType msgInterface;
    private ServiceInterfaceSegmentType currInterfaceSegment;
    /**
     * Starts at -1 so the first startOfSegmentType moves it to 0, the index of the first interface
     * segment.
     */
    private int segmentIx = -1;
    
    /**
     * One list per visited segment, at the same index as segmentIx.
     */
    private List<List<InterfaceFieldNode>> interfaceSegmentNodes =
        new ArrayList<List<InterfaceFieldNode>>();
    
    public InterfaceToUIVisitor(MessageInterfaceType msgInterface) 
    {
        this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
        this.msgInterface = msgInterface;
    }
    
    /**
     * Returning false, like the visitor that builds the interface, keeps the walk yielding one
     * field per array. This matches the interface, which holds one entry per array rather than one
     * per occurrence.
     */
    public boolean isExpandArrays()
    {
        return false;
    }

    public Object startOfMessageType(MessageType message, Object state)
    {
        // Only the index stack is cleared here. segmentIx and the node lists carry over, so a
        // second walk on the same instance continues after the last segment.
        interfaceFieldIxStack.clear();
        return state;
    }

    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException
    {
        // The segment is matched only by its visit position, so the Nth segment walked uses the
        // Nth interface segment.
        segmentIx++;
        currInterfaceSegment = msgInterface.getSegment().get(segmentIx);
        interfaceSegmentNodes.add(new ArrayList<InterfaceFieldNode>());
        // Opens the index level for this segment's top-level fields.
        interfaceFieldIxStack.push(new Integer(-1));
        return state;
    }

    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
        Object state)
    {
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        // Integer is immutable, so fieldIx++ makes a new object. Without this set, the stack would
        // keep the old index and every sibling would resolve to the same field.
        interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
        InterfaceFieldType currField = null;
        // An empty parent stack means the field sits directly in the segment, not inside a
        // composite.
        if(parentInterfaceFieldStack.size() == 0)
        {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        }
        else
        {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        if (currField.getAssociatedFieldType() == null)
        {
            /*
             * Be lenient and re-attach the model if it has
             * somehow become detached
             */
            currField.setAssociatedFieldType(field);
        }      
        
        /*
         * Dig into the InterfaceType to get the interface field. This is the leaf level. 
         */
        InterfaceFieldNode fieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(),currField);
        // After the re-attach above, getAssociatedFieldType is non-null, so the getName call
        // cannot fail on a detached field. The node goes to the current segment's list in visit
        // order.
        interfaceSegmentNodes.get(segmentIx).add(fieldNode) ;
        return state;
    }

    /**
     * Lookup works as in leafField. The node name comes from the top of the walker's fieldParents
     * stack rather than from currField's associated type.
     */
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
        Object state) throws MessageWalkerException
    {
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
        InterfaceFieldType currField = null;
        if(parentInterfaceFieldStack.size() == 0)
        {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        }
        else
        {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        if (currField.getAssociatedFieldType() == null)
        {
            /*
             * Be lenient and re-attach the model if it has
             * somehow become detached
             */
            currField.setAssociatedFieldType(field);
        }
        
        /*
         * Dig into the InterfaceType to get the interface field. This is the leaf level. 
         */
        InterfaceFieldNode fieldNode = new InterfaceFieldNode(fieldParents.peek().getName(),currField);
        interfaceSegmentNodes.get(segmentIx).add(fieldNode) ;
        return state;
    }

    /**
     * After recording its own node, the composite becomes the lookup parent, so its children
     * resolve within currField.getField() starting from index 0.
     */
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
        boolean redefines, Object state) throws MessageWalkerException
    {
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
        InterfaceFieldType currField = null;
        if(parentInterfaceFieldStack.size() == 0)
        {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        }
        else
        {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        if (currField.getAssociatedFieldType() == null)
        {
            /*
             * Be lenient and re-attach the model if it has
             * somehow become detached
             */
            currField.setAssociatedFieldType(field);
        }
        
        /*
         * Dig into the InterfaceType to get the interface field.
         */
        InterfaceFieldNode fieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(),currField);
        interfaceSegmentNodes.get(segmentIx).add(fieldNode) ;
        // The field is pushed before the -1 index entry, and endOfCompositeField pops both. This
        // keeps the two stacks in step, one index level more than the parent count for the
        // segment.
        parentInterfaceFieldStack.push(currField);
        currParentInterfaceField = currField;
        interfaceFieldIxStack.push(new Integer(-1));
        return state;
    }

    /**
     * Handled the same way as startOfCompositeField, so each composite array takes one interface
     * entry and one index level.
     */
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
        Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
    {
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size()-1, fieldIx);
        InterfaceFieldType currField = null;
        if(parentInterfaceFieldStack.size() == 0)
        {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        }
        else
        {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        if (currField.getAssociatedFieldType() == null)
        {
            /*
             * Be lenient and re-attach the model if it has
             * somehow become detached
             */
            currField.setAssociatedFieldType(field);
        }
        
        /*
         * Dig into the InterfaceType to get the interface field.
         */
        InterfaceFieldNode fieldNode = new InterfaceFieldNode(currField.getAssociatedFieldType().getName(),currField);
        interfaceSegmentNodes.get(segmentIx).add(fieldNode) ;
        parentInterfaceFieldStack.push(currField);
        currParentInterfaceField = currField;
        interfaceFieldIxStack.push(new Integer(-1));
        return state;
    }

    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
        boolean redefines, Object state) throws MessageWalkerException
    {
        // Popping restores the enclosing composite, or null at segment level. The enclosing
        // level's index then resumes from where it stopped.
        parentInterfaceFieldStack.pop();
        if (!parentInterfaceFieldStack.isEmpty())
        {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        }
        else
        {
            currParentInterfaceField = null;
        }
        interfaceFieldIxStack.pop();
        return state;
    }

    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
        Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException
    {
        parentInterfaceFieldStack.pop();
        if (!parentInterfaceFieldStack.isEmpty())
        {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        }
        else
        {
            currParentInterfaceField = null;
        }
        interfaceFieldIxStack.pop();
        return state;
    }

    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException
    {
        // Drops the segment's index level, leaving the stack as it was before startOfSegmentType.
        interfaceFieldIxStack.pop();
        return state;
    }

    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException
    {
        currParentInterfaceField = null;
        return state;
    }

    public int getVariableArrayOccurrenceCount(FieldType dynArrayField)
    {
        // Reports one occurrence for every variable array, as the interface-building visitor does,
        // so both walks yield the same field sequence.
        return 1;
    }

	/**
	 * segmentIx must be below the number of segments walked. The list returned is the visitor's
	 * own list, not a copy.
	 */
	public List<InterfaceFieldNode> getInterfaceFieldNodes(int segmentIx) {
		return interfaceSegmentNodes.get(segmentIx);
	}
}
