package com.ibm.im.ims.workbench.controller.field;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * Controls the model for editing a Sensitive Field
 * 
 * 
 */
public class EditSenfldController {

    public final static String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	private ManageSenfldsController msfController;

    /*
     * Represents the action type for the controller. Valid actions are add or
     * edit.
     */
    private String actionType;

    /*
     * Model for the the IMS Sensitive Field
     */
    private SenfieldModel senfldModel;

    /*
     * The possible action types for the controller. EDIT if the controller is
     * associated with editing an existing IMS Field. ADD if controller is
     * associated with creating a new IMS Field.
     */

    public final static String EDIT = "EDIT"; //$NON-NLS-1$

    public static final String ADD = "ADD"; //$NON-NLS-1$

    private List<IModelChangeListener> modelChangeListeners = new ArrayList<IModelChangeListener>();

    public final static String ALL = "ALL"; //$NON-NLS-1$

    public final static String NAME = "NAME"; //$NON-NLS-1$

    public final static String START = "START"; //$NON-NLS-1$

    private boolean isReadOnly;

    /**
     * actionType is compared only against ADD; any other value, including EDIT, takes the edit
     * path and clones the given senfld.
     */
    public EditSenfldController(SenfieldModel senfld,
            ManageSenfldsController msfController, String actionType,
            boolean isReadOnly) throws ModelException {
        this.actionType = actionType;
        this.msfController = msfController;
        // when adding a new senfld, create a new senfld model
        if (actionType.equals(ADD))
            senfldModel = msfController.createNewSenfldModelForAdd();

        // when editing a senfld, provide a clone of the existing for editing
        else
            senfldModel = msfController.getSenfieldCloneForEdit(senfld);
        // The read-only flag is only stored here; no setter in this class checks it.
        this.isReadOnly = isReadOnly;

    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public String getActionType() {
        return actionType;
    }

    public String getName() {
        return senfldModel.getName();
    }

    /*
     * This method is invoked when the name is changed. The model will be
     * modified according to the following rules: 1. For non-logical databases,
     * the name value is simply set. The field name should be a simple-name 2.
     * For logical databases, the new value may be a simple name (used when
     * segment is logically related to a single segment) or a simple-name where
     * the dbd-name precedes it (used when segment is logically related to two
     * segments and the field is a search field).
     */
    public void setName(String name) throws ModelException, CoreException {

        // see if value changed
        boolean valueChanged = false;
        // A null name leaves valueChanged false but still fails at indexOf below, so callers must
        // pass a non-null name.
        if (name != null && !name.equals(senfldModel.getName()))
            valueChanged = true;

        String dbdName = null; // used for logical db
        // Only the first period splits the name, so "DB.A.B" gives dbd name "DB" and field name
        // "A.B".
        int periodIx = name.indexOf("."); //$NON-NLS-1$
        String fieldName = null;
        if (periodIx != -1) {
            // dbdname.fldname
            dbdName = name.substring(0, periodIx);
            fieldName = name.substring(periodIx + 1);
            // The model always stores the bare field name; the dbd prefix only selects which
            // source segment is searched.
            senfldModel.setName(fieldName);
        } else {
            // simple-name
            senfldModel.setName(name);
            fieldName = name;
        }

        // The start position is reset only when the name actually changed, so re-entering the same
        // name keeps a start the user typed.
        if (valueChanged) {
            // if field name changed, set default start position
            int newStartPos = 0;
            SegmentModel segModel = senfldModel.getSegmentModel();
            if (segModel.getDBDAccessType() == DBDConstants.LOGICAL) {
                if (segModel.hasSegmentSource()) {
                    // logically related to single segment
                    FieldModel fieldModel = segModel
                            .getLogicalSourceSegment().getFieldWithImsNameOrAlias(
                                    fieldName);
                    senfldModel.setFieldModel(fieldModel);
                    // If no field in the source segment matches the name, fieldModel is null and
                    // the start stays unset.
                    if (fieldModel != null)
                        newStartPos = fieldModel.getStartPos();
                } else if (segModel.hasConcatenatedSegmentSource()) {
                    SegmentModel lchildSeg = segModel.getLChildSourceSegment();
                    SegmentModel targetParentSeg = segModel
                            .getTargetParentSourceSegment();
                    DBDConstants lchildSourceData = segModel
                            .getLogicalChildSourceData();
                    DBDConstants targetParentSourceData = segModel
                            .getTargetParentSourceData();

                    // When the logical child supplies data, its bytes come first in the
                    // concatenated segment and the target parent's bytes follow.
                    if (lchildSourceData == DBDConstants.Y) {
                        // see if dbdname param corresponds to lchild segment
                        if (dbdName != null && dbdName.equals(lchildSeg.getDbdName())) {
                            FieldModel fieldModel = lchildSeg
                                    .getFieldWithImsNameOrAlias(fieldName);
                            senfldModel.setFieldModel(fieldModel);
                            newStartPos = fieldModel.getStartPos();
                        } else if (dbdName != null && dbdName.equals(targetParentSeg.getDbdName())) {
                            FieldModel fieldModel = targetParentSeg
                                    .getFieldWithImsNameOrAlias(fieldName);
                            senfldModel.setFieldModel(fieldModel);

                            // Target parent fields are offset by the logical child's length: with
                            // a 40-byte child and a parent field at 5, the start is 45.
                            newStartPos = fieldModel.getStartPos()
                                    + lchildSeg.getMaxBytes();
                        }
                    } else if (targetParentSourceData == DBDConstants.Y) {
                        if (dbdName != null && dbdName.equals(targetParentSeg.getDbdName())) {
                            FieldModel fieldModel = targetParentSeg
                                    .getFieldWithImsNameOrAlias(fieldName);
                            senfldModel.setFieldModel(fieldModel);

                            // With only the target parent supplying data, its fields begin the
                            // segment and need no offset.
                            newStartPos = fieldModel.getStartPos();
                        }
                    }
                }
            } else
                // non-logical db field
                newStartPos = senfldModel.getFieldModel().getStartPos();

            senfldModel.setStart(newStartPos);

            // Listeners are told only about START, since the start is the value changed without
            // the user typing it.
            String[] attrs = { START };
            notifyListeners(attrs);
        }

    }

    // private methods for notifying listeners
    private void notifyListeners(ModelChangeEvent event) {
        // Listeners run in the order they were added, on the caller's thread, with the same event
        // object.
        for (IModelChangeListener listener : modelChangeListeners)
            listener.handleModelChange(event);
    }

    public void notifyListeners(String[] attrs) {
        ModelChangeEvent changeEvent = new ModelChangeEvent(attrs);
        notifyListeners(changeEvent);
    }

    public void notifyListeners(String attr) {
        String[] attrs = { attr };
        notifyListeners(attrs);
    }

    public void addModelChangeListener(IModelChangeListener listener) {
        modelChangeListeners.add(listener);
    }

    public void setRemarks(String remarks) {
        senfldModel.setRemarks(remarks);
    }

    public String getRemarks() {
        String retVal = senfldModel.getRemarks();
        // A missing remark is shown as an empty string so the text field never receives null.
        if (retVal == null)
            retVal = ""; //$NON-NLS-1$
        return retVal;
    }

    public String getStart() {
        int startInt = senfldModel.getStart();
        String retVal;
        // A start of 0 means not set and is shown as an empty field rather than "0".
        if (startInt == 0)
            retVal = ""; //$NON-NLS-1$
        else
            retVal = Integer.toString(startInt);
        return retVal;
    }

    /**
     * Empty or null input stores 0 (not set); a number below 1 or non-numeric text is rejected
     * with the same message.
     */
    public void setStart(String startPosStr) throws InvalidInputException {
        if (startPosStr == null || startPosStr.isEmpty())
            senfldModel.setStart(0);
        else {
            try {
                int startInt = Integer.parseInt(startPosStr);
                // The parsed value is stored before the range check, so a value below 1 stays in
                // the model even though an exception is thrown.
                senfldModel.setStart(startInt);
                if (startInt < 1) {
                    // invalid range
                    String[] attrs = { START };
                    throw new InvalidInputException(WorkbenchModelBundle.getError()
                            .getString("EDIT_SENFLD_WIZ_2", attrs)); //$NON-NLS-1$

                }
            } catch (NumberFormatException e) {
                // not a number
                String[] attrs = { START };
                throw new InvalidInputException(WorkbenchModelBundle.getError()
                        .getString("EDIT_SENFLD_WIZ_2", attrs)); //$NON-NLS-1$
            }

        }
    }

    public DBDConstants getReplace() {
        return senfldModel.getReplace();
    }

    // the replace value is derived from the first character of the given value
    public void setReplace(String value) {
        // Only the first character is used, so "Yes" and "Y" map alike; an empty or null value
        // throws.
        senfldModel.setReplace(DBDConstants.fromValue(value.substring(0, 1)));
    }

    /*
     * Get the valid list of IMS Field names associated with the Sensitive Segment
     * Field.
     * 
     * @return array of Strings, where each String represents a valid IMS Field
     * name.
     */
    public String[] getIMSFieldNames() throws ModelException, CoreException {
        String[] retVal = null;

        SegmentModel segModel = senfldModel.getSegmentModel();
        List<FieldModel> imsFields;
        if (segModel.getDBDAccessType() == DBDConstants.LOGICAL) {
            // The project name is set on the segment before its logical source segments are looked
            // up.
            segModel.setProjectName(msfController.getProjectName());
            if (segModel.hasSegmentSource()) {
                imsFields = null;
                // Names from a single logical source are returned bare, matching the simple-name
                // form setName expects.
                imsFields = segModel.getLogicalSourceSegment()
                        .getIMSFields();
                if (imsFields != null) {
                    int numIMSFields = imsFields.size();
                    retVal = new String[numIMSFields];
                    for (int i = 0; i < numIMSFields; i++) {
                        retVal[i] = imsFields.get(i)
                                .getImsName();
                    }
                    return retVal;
                }
            } else if (segModel.hasConcatenatedSegmentSource()) {
                int totalNumFields = 0;

                List<FieldModel> lchildSourceIMSFields = null;
                if (segModel.getLogicalChildSourceData() == DBDConstants.Y) {
                    lchildSourceIMSFields = segModel.getLChildSourceSegment()
                            .getIMSFields();
                    if (lchildSourceIMSFields != null)
                        totalNumFields = lchildSourceIMSFields.size();
                }
                List<FieldModel> targetParentSourceIMSFields = null;
                if (segModel.getTargetParentSourceData() == DBDConstants.Y) {
                    targetParentSourceIMSFields = segModel
                            .getTargetParentSourceSegment().getIMSFields();
                    if (targetParentSourceIMSFields != null)
                        totalNumFields = totalNumFields
                                + targetParentSourceIMSFields.size();
                }
                // Concatenated names carry a "dbd." prefix so setName can tell which source
                // segment each belongs to.
                retVal = new String[totalNumFields];
                int nextAvailIndex = 0;
                if (lchildSourceIMSFields != null) {
                    String dbdName = segModel.getLChildSourceSegment()
                            .getDbdName();
                    for (int i = 0; i < lchildSourceIMSFields.size(); i++)
                        retVal[i] = dbdName + '.' + lchildSourceIMSFields.get(i).getImsName();
                    nextAvailIndex = lchildSourceIMSFields.size();
                }
                if (targetParentSourceIMSFields != null) {
                    String dbdName = segModel.getTargetParentSourceSegment()
                            .getDbdName();
                    for (int i = 0; i < targetParentSourceIMSFields.size(); i++) {
                        retVal[nextAvailIndex] = dbdName + '.' + 
                        		targetParentSourceIMSFields.get(i).getImsName();
                        nextAvailIndex++;
                    }
                    // Returns only from inside this block; when the target parent supplies no
                    // fields, the array still built above is returned at the end.
                    return retVal;
                }

            }

        } else {
            // non-logical database
            imsFields = null;
            imsFields = segModel.getIMSFields();
            if (imsFields != null) {
                int numIMSFields = imsFields.size();
                retVal = new String[numIMSFields];
                for (int i = 0; i < numIMSFields; i++) {
                    retVal[i] = imsFields.get(i).getImsName();
                }
                return retVal;
            }
        }
        // Null is returned when the segment has no field list or is logical with neither source
        // kind.
        return retVal;
    }

    /*
     * This method validates that the fields provided in attrsToCheck are
     * present in the model. It throws an InvalidInputException if any of the
     * required fields is not present
     */
    public void validateRequiredFields(String[] attrsToCheck)
            throws ModelException, InvalidInputException {

        String currAttr, nameStr;
        int startInt = 0;

        // ALL checks name then start; NAME or START checks only that attribute; the first failure
        // throws and ends the loop.
        for (int i = 0; i < attrsToCheck.length; i++) {
            currAttr = attrsToCheck[i];
            // check name
            nameStr = senfldModel.getName();
            if (currAttr.equals(ALL) || currAttr.equals(NAME)) {
                if (nameStr == null || nameStr.isEmpty()) {
                    String[] attrs = { NAME };
                    throw new InvalidInputException(WorkbenchModelBundle
                            .getError().getString("EDIT_SENFLD_WIZ_3", attrs)); //$NON-NLS-1$
                } else {
                    if (currAttr.equals(NAME))
                        continue;
                }
            }
            // check start
            startInt = senfldModel.getStart();
            if (currAttr.equals(ALL) || currAttr.equals(START)) {
                // A start of 0 is the unset value stored for blank input in setStart.
                if (startInt == 0) {
                    String[] attrs = { START };

                    throw new InvalidInputException(WorkbenchModelBundle
                            .getError().getString("EDIT_SENFLD_WIZ_4", attrs)); //$NON-NLS-1$
                } else {
                    if (currAttr.equals(START))
                        continue;
                }
            }
        }

    }

    public void semanticCheck() throws InvalidInputException, ModelException {
        validateDuplicateSenfld();
    }

    private void validateDuplicateSenfld() throws InvalidInputException,
            ModelException {
        ArrayList<SenfieldModel> existingSenflds = msfController.getSenseg()
                .getSenfields();
        Iterator<SenfieldModel> iter = existingSenflds.iterator();
        SenfieldModel existingSenfld, senfldOrigBeingEditedIfAny;
        senfldOrigBeingEditedIfAny = msfController.getOrigSenfldBeingEdited();
        while (iter.hasNext()) {
            existingSenfld = iter.next();
            // skip original senfld being edited if applicable
            if (senfldOrigBeingEditedIfAny == existingSenfld)
                continue;
            // Duplicates are found through SenfieldModel.equals, so what counts as the same senfld
            // is defined by that method.
            if (existingSenfld.equals(senfldModel)) {
                Object[] inserts = new Object[1];
                inserts[0] = senfldModel.getName();
                throw new InvalidInputException(WorkbenchModelBundle.getError()
                        .getString("EDIT_SENFLD_WIZ_1", inserts)); //$NON-NLS-1$
            }
        }
    }

    // ///////////////////
    // Wizard Finish
    // ///////////////////
    public void performFinish() throws ModelException {
        // Changes go only into the manager's cloned senseg; the original is updated when the
        // manager's own performFinish runs.
        if (actionType.equals(ADD))
            msfController.addNewSenfld(senfldModel);
        else
            msfController.replaceOrigSenfldWithClone(senfldModel);
    }

}
