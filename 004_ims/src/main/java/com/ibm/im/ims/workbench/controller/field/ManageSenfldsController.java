package com.ibm.im.ims.workbench.controller.field;

import com.ibm.im.ims.workbench.controller.editor.ResourceEditorController;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;

public class ManageSenfldsController {

    public final static String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	// Original SensegModel - used across wizard pages
	private SensegModel origSensegModel;

	// Clone of sensegModel - used across wizard pages
	private SensegModel clonedSensegModel;

	// Orig senfld being edited.
	// If non-null, clonedSensegModel.senfld reflects modified version
	// If null, then wizard requested to Add a senfld
	private SenfieldModel origSenfldBeingEdited;

	/*
	 * Indicator for whether edits have been made via any of the subwizard
	 * pages. All edits occur on the cloned model.
	 */
	private boolean hasBeenEdited = false;

	// ResourceEditorController from which this wizard is launched
	private ResourceEditorController reController;

	private boolean isReadOnly;

	/*
	 * Constructor
	 */
	public ManageSenfldsController(SensegModel sensegModel,
			ResourceEditorController reController, boolean isReadOnly)
			throws ModelException {
		origSensegModel = sensegModel;
		// All edits go to this copy so that cancelling the wizard leaves the original senseg
		// unchanged.
		clonedSensegModel = new SensegModel(sensegModel);
		this.reController = reController;
		this.isReadOnly = isReadOnly;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public ArrayList<SenfieldModel> getFreshSenfldList() throws ModelException {
		return clonedSensegModel.getSenfields();
	}

	/*
	 * Provides a new SenfieldModel, attached to the segment of the original
	 * senseg, for addition as a user started from the Add button at the
	 * Manage Senflds level (i.e. the initial wizard page).
	 */
	public SenfieldModel createNewSenfldModelForAdd() {
		SenfieldModel retVal;
		origSenfldBeingEdited = null;
		retVal = new SenfieldModel(""); //$NON-NLS-1$
		// The new senfld is attached to the segment of the original senseg, not the clone.
		retVal.setSegmentModel(origSensegModel.getSegModel());
		return retVal;

	}

	// Getters and Setters

	public SensegModel getSenseg() throws ModelException {
		return clonedSensegModel;
	}

	/*
	 * Return the senfld from the SensegModel identified by the primary key.
	 */
	public SenfieldModel getSenfield(String fieldName, String startStr,
			String replaceStr) throws ModelException {
		return clonedSensegModel.getSenfield(fieldName, startStr, replaceStr);
	}

	/*
	 * Get the original senfld being edited or null if Add
	 */
	public SenfieldModel getOrigSenfldBeingEdited() {
		return origSenfldBeingEdited;
	}

	/*
	 * Return a clone senfld model for editing purposes
	 */
	public SenfieldModel getSenfieldCloneForEdit(SenfieldModel senfld)
			throws ModelException {
		// Remembering the original lets the duplicate check skip it and lets
		// replaceOrigSenfldWithClone remove it later.
		origSenfldBeingEdited = senfld;
		return new SenfieldModel(origSenfldBeingEdited);
	}

	/*
	 * Add new senfield to senseg
	 */
	public void addNewSenfld(SenfieldModel newSenfld) {
		clonedSensegModel.addField(newSenfld);
		hasBeenEdited = true;
	}

	/*
	 * Replace orig senfld with the clone
	 */
	public void replaceOrigSenfldWithClone(SenfieldModel clonedSenfldModel)
			throws ModelException {
		// The original is removed before the clone is added so the senseg never holds both
		// versions.
		clonedSensegModel.removeField(origSenfldBeingEdited);
		clonedSensegModel.addField(clonedSenfldModel);
		hasBeenEdited = true;
	}

	public boolean hasBeenEdited() {
		return hasBeenEdited;
	}

	// ///////////////////
	// Wizard Finish
	// ///////////////////
	public void performFinish() throws ModelException {
		// when all senflds are default, none are kept on the original
		if (clonedSensegModel.allSenfldsAreDefault()) {
			// When every senfld is default, the original keeps no senflds at all instead of a
			// default list.
			origSensegModel.removeAllSenflds();
		} else {
			origSensegModel.replaceSenflds(clonedSensegModel);
		}
	}

	/*
	 * Remove the indicated senfld from the clone
	 */
	public void removeSenfld(SenfieldModel senfld) {
		clonedSensegModel.removeField(senfld);
		hasBeenEdited = true;
	}

	public String getProjectName() {
		return reController.getProjectName();
	}
}
