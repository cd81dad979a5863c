/*
 * Builds nested maps for a message by keeping four stacks in step: the map being filled, whether
 * the enclosing container is included, the interface field list for the current level, and the
 * index of the last interface field used at that level. Each leaf, leaf array or container start
 * uses the next interface field at its level, and a container pushes a new level that its end
 * pops. Segments are matched to interface segments by position through segmentIx. Neither map nor
 * segmentIx is reset, so a second walk adds to the same map and continues the segment count.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Builds the JSON of a message (as nested maps) from its fields and the service interface laid
 * over them: each field that the interface includes becomes a member named after the field, with
 * the interface's default value (or an empty string); a group becomes an object, an array a list
 * with one occurrence. The interface fields follow the message fields one for one, in walk order.
 */
public class ModelToJSONVisitor extends JSONConversionVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * May be null, in which case no field finds an interface field and every field is included
	 * with an empty value.
	 */
	private final MessageInterfaceType msgInterface;
	/**
	 * Root map pushed at the start of the message, so fields of all segments land in one map and a
	 * name repeated in a later segment overwrites the earlier one.
	 */
	private final HashMap<String, Object> map = new HashMap<String, Object>();
	private final Stack<Map<String, Object>> members = new Stack<Map<String, Object>>();
	private final Stack<List<InterfaceFieldType>> interfaceFields = new Stack<List<InterfaceFieldType>>();
	private final Stack<Integer> interfaceFieldIx = new Stack<Integer>();
	private final Stack<Boolean> included = new Stack<Boolean>();
	/**
	 * Starts at -1 so that the first segment start makes it 0.
	 */
	private int segmentIx = -1;

	public ModelToJSONVisitor(MessageInterfaceType msgInterface) {
		super();
		this.msgInterface = msgInterface;
	}

	/**
	 * @return the members of the message
	 */
	public HashMap<String, Object> getMap() {
		return map;
	}

	/**
	 * With false, the walker visits each array once whatever its maxOccurs, which matches the
	 * single occurrence put in every list.
	 */
	public boolean isExpandArrays() {
		return false;
	}

	/**
	 * Every array is shown with one occurrence.
	 */
	public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
		return 1;
	}

	/**
	 * @return the value of an included leaf field
	 */
	protected Object leafValue(FieldType field, InterfaceFieldType interfaceField) {
		String defaultValue = (interfaceField == null) ? null : interfaceField.getDefaultValue();
		return (defaultValue == null) ? "" : defaultValue; //$NON-NLS-1$
	}

	/**
	 * @return the value of an included array of leaf elements
	 */
	protected Object leafArrayValue(FieldType element, FieldType array, InterfaceFieldType interfaceField) {
		List<Object> list = new ArrayList<Object>();
		list.add(leafValue(element, interfaceField));
		return list;
	}

	/**
	 * @return the value of an included group or array of groups whose members are given
	 */
	protected Object containerValue(FieldType field, boolean array, Map<String, Object> groupMembers) {
		if (array) {
			List<Object> list = new ArrayList<Object>();
			list.add(groupMembers);
			return list;
		}
		return groupMembers;
	}

	private InterfaceFieldType nextInterfaceField() {
		// The index starts at -1, so the first call reads element 0; after three fields it is 2
		// and the next call reads element 3. Past the end of the list, or with no list, the result
		// is null.
		int ix = interfaceFieldIx.pop() + 1;
		interfaceFieldIx.push(ix);
		List<InterfaceFieldType> fields = interfaceFields.peek();
		return (fields != null && ix < fields.size()) ? fields.get(ix) : null;
	}

	private boolean isIncluded(InterfaceFieldType interfaceField) {
		// A field is left out if any enclosing container was left out or its own interface field
		// is marked N; a missing interface field, or one with no mark, counts as included.
		return included.peek() && (interfaceField == null || interfaceField.getIncluded() != YesnoType.N);
	}

	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		members.push(map);
		included.push(Boolean.TRUE);
		return state;
	}

	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		segmentIx++;
		// Segments beyond the interface's segment list get a null list, so their fields all take
		// the null-interface path.
		boolean known = msgInterface != null && segmentIx < msgInterface.getSegment().size();
		interfaceFields.push(known ? msgInterface.getSegment().get(segmentIx).getInterfaceField() : null);
		interfaceFieldIx.push(-1);
		return state;
	}

	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		InterfaceFieldType interfaceField = nextInterfaceField();
		if (isIncluded(interfaceField)) {
			members.peek().put(field.getName(), leafValue(field, interfaceField));
		}
		return state;
	}

	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		InterfaceFieldType interfaceField = nextInterfaceField();
		if (isIncluded(interfaceField)) {
			// The walker pushes the array before calling leafArrayField, so the top of
			// fieldParents is the array and the member is named after it, not after its element.
			FieldType array = fieldParents.peek();
			members.peek().put(array.getName(), leafArrayValue(field, array, interfaceField));
		}
		return state;
	}

	private void startContainer(FieldType field, boolean array) {
		InterfaceFieldType interfaceField = nextInterfaceField();
		boolean in = isIncluded(interfaceField);
		// The members map is pushed even when the container is left out, so the stacks stay
		// balanced; since included is then false, nothing is written into it and it is never
		// attached.
		Map<String, Object> groupMembers = new HashMap<String, Object>();
		if (in) {
			members.peek().put(field.getName(), containerValue(field, array, groupMembers));
		}
		members.push(groupMembers);
		included.push(in);
		// The container's children use the container's own interface fields, counted from -1
		// again.
		interfaceFields.push((interfaceField == null) ? null : interfaceField.getField());
		interfaceFieldIx.push(-1);
	}

	/**
	 * Pops must mirror the four pushes of startContainer, or later fields would read the wrong
	 * level.
	 */
	private void endContainer() {
		members.pop();
		included.pop();
		interfaceFields.pop();
		interfaceFieldIx.pop();
	}

	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		startContainer(field, false);
		return state;
	}

	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
			throws MessageWalkerException {
		endContainer();
		return state;
	}

	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		startContainer(field, true);
		return state;
	}

	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		endContainer();
		return state;
	}

	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		// Only the interface stacks are per segment; members and included stay at the message
		// level pushed by startOfMessageType.
		interfaceFields.pop();
		interfaceFieldIx.pop();
		return state;
	}

	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		members.pop();
		included.pop();
		return state;
	}
}
