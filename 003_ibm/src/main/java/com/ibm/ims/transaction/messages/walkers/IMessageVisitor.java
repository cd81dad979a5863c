package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.Stack;

/**
 * A visitor of a transaction message, called by {@link MessageWalker} for the message, each of its
 * segments and each field in layout order. The state object returned by one call is handed to the
 * next one.
 * <p>
 * Field calls receive the field path (the dotted names from the top-level field down), the stack
 * of enclosing fields (empty for a top-level field) and whether the field redefines another one.
 * A leaf array (an ARRAY whose only child is a leaf) is reported once through
 * {@link #leafArrayField}: the field is the element, the top of the parent stack is the array and
 * the path ends with the array's name. A composite array is reported per occurrence when
 * {@link #isExpandArrays()} is true, else once with index 0.
 */
public interface IMessageVisitor {

	Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException;

	Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException;

	Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException;

	Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException;

	Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException;

	/**
	 * @return true to be called once per occurrence of a composite array, false to be called once
	 */
	boolean isExpandArrays();
}
