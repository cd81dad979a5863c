package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.List;
import java.util.Stack;

/**
 * Walks a transaction message: the message, each segment, and each field of a segment in order,
 * depth first, calling an {@link IMessageVisitor}. See the visitor for how arrays are reported.
 */
public class MessageWalker {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public MessageWalker() {
	}

	/**
	 * Walks the message with the visitor.
	 */
	public void accept(IMessageVisitor visitor, MessageType message) throws MessageWalkerException {
		Object state = visitor.startOfMessageType(message, null);
		for (SegmentType segment : message.getSegment()) {
			state = visitor.startOfSegmentType(segment, state);
			state = walkFields(visitor, segment.getField(), new FieldPath(), new Stack<FieldType>(), state);
			state = visitor.endOfSegmentType(segment, state);
		}
		visitor.endOfMessageType(message, state);
	}

	private Object walkFields(IMessageVisitor visitor, List<FieldType> fields, FieldPath path, Stack<FieldType> parents, Object state) throws MessageWalkerException {
		for (FieldType field : fields) {
			state = walkField(visitor, field, path, parents, state);
		}
		return state;
	}

	private Object walkField(IMessageVisitor visitor, FieldType field, FieldPath path, Stack<FieldType> parents, Object state) throws MessageWalkerException {
		boolean redefines = field.getRedefines() != null && !field.getRedefines().isEmpty();
		path.push(field.getName());
		if (isLeafArrayField(field)) {
			parents.push(field);
			state = visitor.leafArrayField(field.getField().get(0), path, parents, redefines, state);
			parents.pop();
		} else if (isArray(field)) {
			int count = 1;
			if (visitor.isExpandArrays()) {
				if (isVariableLengthArray(field) && visitor instanceof JSONConversionVisitor) {
					count = ((JSONConversionVisitor) visitor).getVariableArrayOccurrenceCount(field);
				} else {
					count = (field.getMaxOccurs() == null) ? 1 : field.getMaxOccurs();
				}
			}
			for (int index = 0; index < count; index++) {
				state = visitor.startOfCompositeArrayField(field, path, index, parents, redefines, state);
				parents.push(field);
				state = walkFields(visitor, field.getField(), path, parents, state);
				parents.pop();
				state = visitor.endOfCompositeArrayField(field, path, index, parents, redefines, state);
			}
		} else if (isCompositeField(field)) {
			state = visitor.startOfCompositeField(field, path, parents, redefines, state);
			parents.push(field);
			state = walkFields(visitor, field.getField(), path, parents, state);
			parents.pop();
			state = visitor.endOfCompositeField(field, path, parents, redefines, state);
		} else {
			state = visitor.leafField(field, path, parents, redefines, state);
		}
		path.pop();
		return state;
	}

	private static DatatypeType datatypeOf(FieldType field) {
		return (field.getApplicationDatatype() == null) ? null : field.getApplicationDatatype().getDatatype();
	}

	/**
	 * @return true if the field is an ARRAY
	 */
	public static boolean isArray(FieldType field) {
		return datatypeOf(field) == DatatypeType.ARRAY;
	}

	/**
	 * @return true if the field holds child fields (a STRUCT, or an ARRAY of groups); a leaf array
	 *         counts as a leaf
	 */
	public static boolean isCompositeField(FieldType field) {
		DatatypeType type = datatypeOf(field);
		if (type == DatatypeType.STRUCT) {
			return true;
		}
		return type == DatatypeType.ARRAY && !isLeafArrayField(field);
	}

	/**
	 * @return true if the field is an ARRAY whose single child is a leaf field (one element)
	 */
	public static boolean isLeafArrayField(FieldType field) {
		if (!isArray(field) || field.getField().size() != 1) {
			return false;
		}
		FieldType element = field.getField().get(0);
		DatatypeType type = datatypeOf(element);
		return element.getField().isEmpty() && type != DatatypeType.STRUCT && type != DatatypeType.ARRAY;
	}

	/**
	 * @return true if the field is an ARRAY whose number of occurrences depends on another field
	 */
	public static boolean isVariableLengthArray(FieldType field) {
		return isArray(field) && field.getDependsOn() != null && !field.getDependsOn().isEmpty();
	}

	/**
	 * @return true if the field is an ARRAY with a fixed number of occurrences
	 */
	public static boolean isFixedLengthArrayField(FieldType field) {
		return isArray(field) && !isVariableLengthArray(field);
	}
}
