package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.FieldType;

import java.util.Objects;

public class TranDataStructureModel extends TranTreeParent {

  private FieldType topLevelField;

  public TranDataStructureModel(FieldType field, TranTreeParent parent) {
    super(field.getName(), parent);
    this.topLevelField = field;
  }

  /**
   * Leaves topLevelField null, so getField returns null and removeFields would throw.
   */
  public TranDataStructureModel(String string, TranTreeParent tranTreeParentObject) {
    super(string, tranTreeParentObject);
  }

  /**
   * Deep copy: the tree part is copied by the parent constructor and the top-level field by the
   * FieldType copy constructor.
   */
  public TranDataStructureModel(TranDataStructureModel orig) {
    super(orig);

    this.topLevelField = new FieldType(orig.getField());
  }

  /**
   * Get the top level FieldType
   * 
   * @return the FieldType
   */
  public FieldType getField() {
    return topLevelField;
  }
  
  public void deleteField() {
    this.topLevelField = null;
  }
  
/* (non-Javadoc)
   * @see com.ibm.im.ims.workbench.transaction.model.TranTreeParent#removeFields(java.lang.String[])
   */
  @Override
  public void removeFields(String[] selectedFields) {
 
    super.removeFields(selectedFields);
    for(String selectedField: selectedFields) {
      // Compares the selected name with the field name by value.
      if (Objects.equals(topLevelField.getName(), selectedField)) {
        // After this the field is null, so no further names are checked.
        deleteField();
        break;
      } else {
        topLevelField.removeField(selectedField);
      }
    }
    
  }

}
