package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.transaction.controller.editor.TranEditorSegmentVisitor;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A segment of a message in the transaction editor tree. Its only child is the folder of the
 * segment's data structures (its top-level fields), built from the segment's fields.
 */
public class TranSegmentModel extends TranTreeParent {

	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private SegmentType segment;
	private String dsFolderName;

	/**
	 * Creates the segment node with its data structures folder.
	 */
	public TranSegmentModel(SegmentType segment, String name, String dsFolderName, TranTreeParent parent) throws MessageWalkerException {
		super(name, parent);
		this.segment = segment;
		this.dsFolderName = dsFolderName;
		refresh();
	}

	/**
	 * Copy constructor: the tree below is copied, the segment is shared.
	 */
	public TranSegmentModel(TranSegmentModel orig) {
		super(orig);
		this.segment = orig.segment;
		this.dsFolderName = orig.dsFolderName;
	}

	public SegmentType getSegment() {
		return segment;
	}

	/**
	 * Rebuilds the data structures folder from the segment's fields.
	 */
	public void refresh() throws MessageWalkerException {
		removeAllChildren();
		TranDataStructuresFolder dsFolder = new TranDataStructuresFolder(dsFolderName, this);
		addChild(dsFolder);
		MessageType oneSegment = new MessageType();
		oneSegment.getSegment().add(segment);
		new MessageWalker().accept(new TranEditorSegmentVisitor(dsFolder), oneSegment);
	}

	/**
	 * @return every field of the segment, depth first, each with its parent and child fields set
	 */
	public Vector<FieldModel> getFieldList() throws ModelException {
		Vector<FieldModel> list = new Vector<FieldModel>();
		addFields(list, segment.getField(), null);
		return list;
	}

	private void addFields(Vector<FieldModel> list, List<FieldType> fields, FieldModel parent) {
		Vector<FieldModel> siblings = new Vector<FieldModel>();
		for (FieldType field : fields) {
			FieldModel model = new FieldModel(field);
			model.setParentField(parent);
			siblings.add(model);
			list.add(model);
			addFields(list, field.getField(), model);
		}
		if (parent != null) {
			parent.setChildFields(siblings);
		}
	}

	/**
	 * Adds the field under its parent field (or at the top level): after the field named by its
	 * start-after (first when that is empty), else after the field of the same name, else at the
	 * end.
	 */
	public void addField(FieldModel newField) {
		FieldModel parent = newField.getParentField();
		List<FieldType> siblings = (parent == null) ? segment.getField() : parent.getFieldType().getField();
		FieldType field = newField.getFieldType();
		int position;
		if (field.getStartAfter() != null && field.getStartAfter().isEmpty()) {
			position = 0;
		} else {
			int index = indexOfName(siblings, field.getStartAfter());
			if (index < 0) {
				index = indexOfName(siblings, field.getName());
			}
			position = (index < 0) ? siblings.size() : index + 1;
		}
		siblings.add(position, field);
		refreshTree();
	}

	private static int indexOfName(List<FieldType> fields, String name) {
		if (name != null) {
			for (int i = fields.size() - 1; i >= 0; i--) {
				if (name.equals(fields.get(i).getName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Removes the field (the very field of the model) from the segment.
	 */
	public void removeField(FieldModel field) {
		if (field != null && removeFieldType(segment.getField(), field.getFieldType())) {
			refreshTree();
		}
	}

	private static boolean removeFieldType(List<FieldType> fields, FieldType field) {
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i) == field) {
				fields.remove(i);
				return true;
			}
			if (removeFieldType(fields.get(i).getField(), field)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts the new top-level field after the field named by its start-after (first when that is
	 * empty), else in the place of the original one.
	 */
	public void replaceTopLevelField(FieldModel origField, FieldModel newField) {
		List<FieldType> fields = segment.getField();
		int index = fields.indexOf(origField.getFieldType());
		if (newField.getStartAfter() != null && fields.remove(origField.getFieldType())) {
			addField(newField);
		} else if (index >= 0) {
			fields.set(index, newField.getFieldType());
		} else {
			fields.add(newField.getFieldType());
		}
		refreshTree();
	}

	/**
	 * Sets the start position of every field from the sizes of the fields before it: top-level
	 * fields from 1, child fields from their parent's start, a redefining field at the start of
	 * the field it redefines. Fields inside an array have no fixed start. The byte counts of groups
	 * and arrays are recomputed from their children.
	 */
	public void updateSegmentStartValues() {
		layout(segment.getField(), 1, false);
		refreshTree();
	}

	/**
	 * @return the number of bytes the fields take
	 */
	private static int layout(List<FieldType> fields, int start, boolean underArray) {
		int pos = start;
		int end = start;
		Map<FieldType, Integer> starts = new IdentityHashMap<FieldType, Integer>();
		for (FieldType field : fields) {
			int fieldStart = pos;
			String redefines = field.getRedefines();
			if (redefines != null && !redefines.isEmpty()) {
				for (FieldType other : fields) {
					if (redefines.equals(other.getName()) && other != field && starts.get(other) != null) {
						fieldStart = starts.get(other);
					}
				}
			}
			starts.put(field, fieldStart);
			field.setStartPos(underArray ? null : fieldStart);
			int size = fieldSize(field, fieldStart, underArray);
			pos = Math.max(pos, fieldStart + size);
			end = Math.max(end, pos);
		}
		return end - start;
	}

	private static int fieldSize(FieldType field, int start, boolean underArray) {
		DatatypeType type = (field.getApplicationDatatype() == null) ? null : field.getApplicationDatatype().getDatatype();
		if (field.getField().isEmpty()) {
			return (field.getBytes() == null) ? 0 : field.getBytes();
		}
		int childSize = layout(field.getField(), start, underArray || type == DatatypeType.ARRAY);
		if (type == DatatypeType.ARRAY) {
			int occurs = (field.getMaxOccurs() == null) ? 1 : field.getMaxOccurs();
			if (MessageWalker.isVariableLengthArray(field)) {
				field.setMaxBytes(childSize * occurs);
				field.setBytes(0);
				return childSize * occurs;
			}
			field.setBytes(childSize * occurs);
			return childSize * occurs;
		}
		field.setBytes(childSize);
		return childSize;
	}

	private void refreshTree() {
		try {
			refresh();
		} catch (MessageWalkerException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
