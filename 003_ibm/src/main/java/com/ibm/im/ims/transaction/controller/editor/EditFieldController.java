package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;

import java.util.List;

/**
 * Controller of the wizard that adds, edits or moves one field of a message segment. It works on
 * a copy of the field, which the manage-fields controller puts into the segment on finish.
 */
public class EditFieldController {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String ADD = "ADD"; //$NON-NLS-1$
	public static final String EDIT = "EDIT"; //$NON-NLS-1$
	public static final String MOVE = "MOVE"; //$NON-NLS-1$

	private final ManageFieldsController mfController;
	private final String messageName;
	private final int segmentNumber;
	private final String actionType;
	private final FieldModel field;
	private final String origName;
	private final String origAlias;
	private boolean edited;

	/**
	 * @param actionType ADD for a new field (made by the manage-fields controller), EDIT or MOVE for
	 *            a copy of an existing field
	 */
	public EditFieldController(ManageFieldsController mfController, String messageName, int segmentNumber, String actionType, FieldModel field) {
		this.mfController = mfController;
		this.messageName = messageName;
		this.segmentNumber = segmentNumber;
		this.actionType = actionType;
		this.field = field;
		this.origName = field.getOriginalName();
		this.origAlias = field.getName();
		// an edited field stays where it is unless it is moved
		FieldModel parent = field.getParentField();
		if (!ADD.equals(actionType) && field.getFieldType().getStartAfter() == null) {
			List<FieldType> siblings = (parent != null) ? parent.getFieldType().getField()
					: mfController.getSegmentNode(messageName, segmentNumber).getSegment().getField();
			for (int i = 0; i < siblings.size(); i++) {
				if (siblings.get(i).getName().equals(origAlias)) {
					field.getFieldType().setStartAfter((i == 0) ? "" : siblings.get(i - 1).getName()); //$NON-NLS-1$
					break;
				}
			}
		}
	}

	public String getActionType() {
		return actionType;
	}

	/**
	 * @return the copy of the field being edited
	 */
	public FieldModel getFieldModel() {
		return field;
	}

	/**
	 * @return every field of the segment the field is in (the wizard pages offer them as parent,
	 *         start-after, redefines and depends-on fields)
	 */
	public List<FieldModel> getSegmentFields() throws ModelException {
		return mfController.getFreshFieldList(messageName, segmentNumber);
	}

	public void setHasBeenEdited(boolean edited) {
		this.edited = edited;
	}

	public boolean hasBeenEdited() {
		return edited;
	}

	/**
	 * Checks the edited field: names not taken by other fields, a depends-on only where allowed,
	 * a STRUCT or ARRAY type for a field with child fields.
	 */
	public void semanticCheck() throws InvalidInputException, ModelException {
		mfController.validateImsNameAndAliasInput(field, (origName == null) ? "" : origName, (origAlias == null) ? "" : origAlias, messageName, //$NON-NLS-1$ //$NON-NLS-2$
				segmentNumber);
		mfController.validateDependson(field);
		if (field.getAppDatatype() != null) {
			InvalidInputException iie = mfController.validateChangeArrayStructDatatype(field, this, field.getAppDatatype().toString());
			if (iie != null) {
				throw iie;
			}
		}
	}

	/**
	 * Puts the field into the segment: a new field is added, an edited or moved one replaces the
	 * original.
	 */
	public void performFinish() throws ModelException {
		if (ADD.equals(actionType)) {
			mfController.addNewField(messageName, segmentNumber, field);
		} else {
			mfController.replaceOrigFieldWithClone(messageName, segmentNumber, field);
		}
	}
}
