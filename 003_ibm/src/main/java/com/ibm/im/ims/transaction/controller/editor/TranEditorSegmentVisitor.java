package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.IMessageVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.Stack;

/**
 * The TranEditorSegmentVisitor class encapsulates
 * the Visitor pattern for IMS segments.  It allows
 * implementation-classes to encode the way that they want
 * to walk the segments and fields using a common protocol so that
 * a client does not need to know how to walk a segment/field.
 * 
 */

public class TranEditorSegmentVisitor implements IMessageVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private TranDataStructuresFolder dataStructureFolder; // current data structure folder
	private TranDataStructureModel currDataStructure; // current data structure

	/**
	 * The constructor of the class.
	 * 
	 * @param dataStructureFolder the data structure folder that is used to walk
	 */
	public TranEditorSegmentVisitor(TranDataStructuresFolder dataStructureFolder) {
		super();
		this.dataStructureFolder = dataStructureFolder;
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
		if (currDataStructure == null) {
			// A leaf found before any top-level composite gets a structure named after that leaf.
			// It is added to the folder here, like the one made in startOfCompositeField.
			currDataStructure = new TranDataStructureModel(field, dataStructureFolder);					
			dataStructureFolder.addChild(currDataStructure);
		}
		// Leaves are flattened into the current structure; nesting is not tracked because end
		// events do nothing.
		currDataStructure.addChild(new FieldModel(field, currDataStructure));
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
		// The array field is shown through its parent, the array container at the top of the
		// stack. The stack must be non-empty and a structure must already exist, or this throws.
		currDataStructure.addChild(new FieldModel(fieldParents.peek(), currDataStructure));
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
		// An empty parent stack means a top-level structure, which starts a new model and replaces
		// the current one. Later fields attach to it until the next top-level composite.
		if (fieldParents.isEmpty()) {
			currDataStructure = new TranDataStructureModel(field, dataStructureFolder);
			dataStructureFolder.addChild(currDataStructure);
		} else {
			// sub-structure
			currDataStructure.addChild(new FieldModel(field, currDataStructure));
		}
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
		// Assumes a top-level composite has already set currDataStructure; otherwise this throws
		// NullPointerException.
		currDataStructure.addChild(new FieldModel(field, currDataStructure));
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
		// With arrays not expanded, each array is visited once instead of once per element, so one
		// model is made per array.
		return false;
	}

}
