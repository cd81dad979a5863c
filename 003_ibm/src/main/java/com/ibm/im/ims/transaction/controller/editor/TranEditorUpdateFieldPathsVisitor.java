package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.IMessageVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.HashMap;
import java.util.Stack;

/**
 * The TranEditorUpdateFieldPathsVisitor class encapsulates
 * the Visitor pattern for IMS segments definitions.  It allows
 * implementation-classes to encode the way that they want
 * to walk the segments and fields using a common protocol so that
 * a client does not need to know how to walk a segment/field.
 *
 * The class walks the structure and builds the "new" field-paths
 * based on the paths from above.  In addition it also re-associates
 * array sized-by/depending-on fields with their summary/items
 * fields.
 * 
 */
public class TranEditorUpdateFieldPathsVisitor implements IMessageVisitor {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Maps each field's old path to its new path. A depends-on path can be looked up only if that
	 * field was visited earlier in the walk.
	 */
	private HashMap<String, String> oldToNewFieldPath = new HashMap<String, String>();

	/**
	 * The constructor for the class.
	 */
	public TranEditorUpdateFieldPathsVisitor() {
		super();
	}

	/**
	 * Indicates the start of a message.
	 *
	 * @param message the current message
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Indicates the start of a segment.
	 *
	 * @param segment the current segment
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Indicates that a leaf field has been found.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// The old path must be recorded before setPath overwrites it.
		oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
		field.setPath(fieldPath.getValue());
		
		return state;
	}

	/**
	 * Indicates that a leaf array field has been found.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// so we get the parent, and fix it
		FieldType fieldParent = fieldParents.peek();
		// The parent container, not the leaf, gets the new path, matching how arrays are shown in
		// the segment visitor.
		oldToNewFieldPath.put(fieldParent.getPath(), fieldPath.getValue());
		fieldParent.setPath(fieldPath.getValue());

		String dependsOnPath = fieldParent.getDependsOnPath();
		if (isSet(dependsOnPath)) {
			// If the depends-on field has not been visited yet, get returns null and FieldPath
			// receives null.
			FieldPath newDependsOnFieldPath = new FieldPath(oldToNewFieldPath.get(dependsOnPath));
			// Both the depends-on name (the last path element) and the full path are updated so
			// they stay in step.
			fieldParent.setDependsOn(newDependsOnFieldPath.peek());
			fieldParent.setDependsOnPath(newDependsOnFieldPath.getValue());
		}

		return state;
	}

	/**
	 * Indicates the start of a composite field.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
		field.setPath(fieldPath.getValue());
		
		return state;
	}

	/**
	 * Indicates the start of a composite field.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param index the current index
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		// Record the old path before overwriting it, so depends-on references that come later can
		// be remapped.
		oldToNewFieldPath.put(field.getPath(), fieldPath.getValue());
		field.setPath(fieldPath.getValue());
		String dependsOnPath = field.getDependsOnPath();
		if (isSet(dependsOnPath)) {
			FieldPath newDependsOnFieldPath = new FieldPath(oldToNewFieldPath.get(dependsOnPath));
			field.setDependsOn(newDependsOnFieldPath.peek());
			field.setDependsOnPath(newDependsOnFieldPath.getValue());
		}

		return state;
	}

	/**
	 * Indicates the end of a composite field.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Indicates the end of a composite field.
	 *
	 * @param field the current field
	 * @param fieldPath the current field path
	 * @param index the current index
	 * @param fieldParents stack of ancestor fields (from top down, excluding the parents)
	 * @param redefines Is the field a redefines?
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Indicates the end of a segment.
	 *
	 * @param segment the current segment
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Indicates the end of a message.
	 *
	 * @param message the current message
	 * @param state the current state
	 * @return the new state
	 * @throws MessageWalkerException Walker exception
	 */
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		return state;
	}

	/**
	 * Should the walker expand fields that are arrays.
	 */
	public boolean isExpandArrays() {
		return false;
	}
	
	/**
	 * Used for change boolean that might have null values to non null values.
	 */
	static public Boolean isTrue(Boolean b) {
		// Turns a null Boolean into FALSE so it can be unboxed without a NullPointerException.
		return (b == null) ? Boolean.FALSE : b;
	}

	/**
	 * Used to determine whether a string is not null and not empty.
	 */
	static public Boolean isSet(String s) {
		// Null and empty both count as not set; whitespace-only text counts as set.
		return (s != null && !s.isEmpty()) ? Boolean.TRUE : false;
	}

}
