package com.ibm.im.ims.workbench.controller.importer.datastructure;

import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.IFieldContainer;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Properties;

/**
 * One import decision for a field: either MERGE its types into an existing field or ADD it to a
 * container under a name that does not clash.
 */
public class ImportAction {
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
  /**
   * The types of action the import could perform
   */
  public static enum Action {
    ADD, MERGE
  }

  private FieldModel newField;
  private FieldModel mergeTarget;
  private IFieldContainer existingFieldContainer;
  private SegmentModel existingSegmentModel;
  private Action action;

  /**
   * Gets the field that'll be used as the new field if the Action is ADD
   * @return field
   */
  public FieldModel getNewField() {
    return newField;
  }

  /**
   * Set new field for action
   * @param newField
   */
  public void setNewField(FieldModel newField) {
    this.newField = newField;
  }

  /**
   * Gets the merge target field if the Action is MERGE
   * @return field
   */
  public FieldModel getMergeTarget() {
    return mergeTarget;
  }

  /**
   * Set merge target field for Action
   * @param mergeTarget
   */
  public void setMergeTarget(FieldModel mergeTarget) {
    this.mergeTarget = mergeTarget;
  }

  /**
   * Sets the existing field container
   * @param existingFieldContainer
   */
  public void setExistingFieldContainer(IFieldContainer existingFieldContainer) {
    this.existingFieldContainer = existingFieldContainer;
  }

  /**
   * @return action
   */
  public Action getAction() {
    return action;
  }

  /**
   * Sets the action to be taken
   * @param action
   */
  public void setAction(Action action) {
    this.action = action;
  }

  /**
   * Merges the new field into the merge target, or adds it to the existing field container
   * under a unique name.
   * @param nameChanges original field names mapped to their renamed values
   * @throws ModelException
   */
  public void performAction(Properties nameChanges) throws ModelException {
    // MERGE copies the application type always, the physical type only when set, and precision,
    // scale and sign only for zoned or packed decimal, where those values must be non-null.
    if (action == Action.MERGE) {
      DBDConstants appDataType = newField.getAppDatatype();
      DBDConstants physicalDataType = newField.getPhysicalDataType();
      // merge the two,
      mergeTarget.setAppDatatype(appDataType);

      if (physicalDataType != null) {
        mergeTarget.setPhysicalDataType(physicalDataType);
      }

      if (physicalDataType == DBDConstants.ZONEDDECIMAL
          || physicalDataType == DBDConstants.PACKEDDECIMAL) {
        mergeTarget.setPrecision(newField.getPrecision().toString());
        mergeTarget.setScale(newField.getScale().toString());
        mergeTarget.setIsSigned(newField.getIsSigned().toString());
      }

    } else {
      // see if the name is already being used within the same segment before adding; if so,
      // change the name and keep track of the changed names
      if (newField.hasSubFields()) {
        newField.removeAllSubFields();
      }
      FieldModel nameCollisionField = null;
      String baseNewFieldName = newField.getName();
      String newFieldName = baseNewFieldName;
      int iterations = 0;
      boolean changingCurrFieldName = false;
      // Tries NAME, then NAME_NEW, then NAME_NEW1, NAME_NEW2 and so on until the container finds
      // no field with that alias in the segment.
      do{
        nameCollisionField = existingFieldContainer.getFieldWithAlias(newFieldName, existingSegmentModel);
        if(nameCollisionField != null){
          changingCurrFieldName = true;
          if(iterations >0){
            newFieldName = baseNewFieldName + "_NEW" + Integer.toString(iterations); //$NON-NLS-1$
          }else{
            newFieldName = newFieldName + "_NEW"; //$NON-NLS-1$
          }
        }
        iterations++;
      }while(nameCollisionField != null);

      // Recording the rename lets later fields that point at this one by name follow it.
      if (changingCurrFieldName) {
        nameChanges.put(baseNewFieldName, newFieldName);
        newField.setName(newFieldName);
      }

      // need to change the values of redefines & dependson, if really needed, because they point at previous fieldNames
      String currRedefines = newField.getRedefines();
      if(currRedefines != null && !currRedefines.isEmpty()) {
        Object newRedefinedFieldName = nameChanges.get(currRedefines);
        if (newRedefinedFieldName != null){
          newField.setRedefines((String)newRedefinedFieldName);
      }
      }
      String currDependson = newField.getDependsOn();
      if (currDependson != null && !currDependson.isEmpty()) {
        Object newDependsonName = nameChanges.get(currDependson);
      if (newDependsonName != null) {
        newField.setDependsOn((String)newDependsonName);
    }
      }
      String startAfterStr = newField.getStartAfter();
      if(startAfterStr != null && !startAfterStr.isEmpty()) {
        Object newStartAfterName = nameChanges.get(startAfterStr);
        if(newStartAfterName != null){
          newField.setStartAfter((String)newStartAfterName);
        }
      }
      //  need to update the startAfter to be the Redefined field name if the field is a REDEFINE & if this new field's startAfter is non-blank
      if(currRedefines != null && !currRedefines.isEmpty() && startAfterStr != null && !startAfterStr.isEmpty()){
        Object newRedefinedFieldName = nameChanges.get(currRedefines);
        if(newRedefinedFieldName !=  null){
          newField.setStartAfter((String)newRedefinedFieldName);
        }
        else {
          newField.setStartAfter(currRedefines);
        }
      }
      // at this point the name has already been set if necessary
      FieldModel parentField = newField.getParentField();
      if(parentField != null){
        String parentFieldName = parentField.getName();
        Object newParentFieldName = nameChanges.get(parentFieldName);
        if(newParentFieldName != null){
          parentField.setName((String)newParentFieldName);
        }
      }
      // Now add the field to the model
      existingFieldContainer.addField(newField);
    }
  }

  /**
   * Sets the segment that the import data structure will be imported to
   * @param existingSegmentModel
   */
  public void setExistingSegmentModel(SegmentModel existingSegmentModel) {
    this.existingSegmentModel = existingSegmentModel;
  }


  @Override
  public String toString() {
    return new StringBuilder().append("Action: ").append(action).append(" newField: ").append(newField).append(" mergeTarget: ").append(mergeTarget).toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  }
}
