/*
 * Gives each node of the transaction editor tree its label and icon. A field label is built from
 * the field type's name plus an array suffix from getArrayDecoration, which asks MessageWalker
 * whether the field is an array and whether its length is fixed. Other objects are labelled by
 * their toString. Icons are picked by the node's model class, and message nodes are split into
 * input and output by message type.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.MessageUnit;
import com.ibm.im.ims.workbench.transaction.model.MessageUnitFolder;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessagesFolder;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentsFolder;
import com.ibm.im.ims.workbench.transaction.utilities.Images;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides the image and label that should be used for model elements
 * 
 */
public class TransactionEditorLabelProvider extends LabelProvider {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * Returns the text that should be displayed for the specified object.
   */
  public String getText(Object obj) {
    String ret = "";
    // A FieldModel whose field type is null is labelled by toString, like any other object.
    if (obj instanceof FieldModel && ((FieldModel) obj).getFieldType() != null) {
      FieldModel fieldModel = (FieldModel) obj;
      FieldType fieldType = fieldModel.getFieldType();
      StringBuilder fieldLabel = new StringBuilder(fieldType.getName());
      fieldLabel.append(getArrayDecoration(fieldType));
      ret = fieldLabel.toString();
    } else {
      ret = obj.toString();
    }
    return ret;
  }

  /**
   * Returns the image that should be displayed for the specified object.
   */
  public Image getImage(Object obj) {

    if (obj instanceof MessageUnit) {
      return Images.getMessageUnitImage();
    } else if (obj instanceof MessageUnitFolder) {
      return Images.getMessageUnitsFolderImage();
    } else if (obj instanceof TranDataStructuresFolder) {
      return Images.getDataStructuresFolderImage();
    } else if (obj instanceof TranDataStructureModel) {
      return Images.getDataStructureImage();
    } else if (obj instanceof FieldModel) {
      return Images.getFieldImage();
    } else if (obj instanceof TranMessageModel) {
      int messageType = ((TranMessageModel) obj).getMessageType();

      // Message type 0 means input; any other value is shown with the output icon.
      if (messageType == 0)
        return Images.getInputMessageImage();
      else
        return Images.getOutputMessageImage();

    } else if (obj instanceof TranMessagesFolder) {
      // The messages folder uses the output messages folder icon, whatever its content.
      return Images.getOutputMessagesFolderImage();
    } else if (obj instanceof TranSegmentModel) {
      return Images.getSegmentImage();
    } else if (obj instanceof TranSegmentsFolder) {
      return Images.getSegmentsFolderImage();
    }

    // Objects of unlisted classes get no icon.
    return null;
  }
  
  /**
   * Returns an empty string for a field that is not an array. A fixed-length array with maxOccurs
   * 5 gets " [5]", and a variable array with minOccurs 1 and maxOccurs 10 gets " [1...10]", so a
   * field named ACCT is labelled "ACCT [1...10]". The leading space separates the suffix from the
   * name it is appended to.
   */
  public static String getArrayDecoration(FieldType fieldType) {
    StringBuilder decorator = new StringBuilder();
    if (MessageWalker.isArray(fieldType)) {
      decorator.append(" [");
      if (MessageWalker.isFixedLengthArrayField(fieldType)) {
        decorator.append(fieldType.getMaxOccurs());
      }
      else {
        decorator.append(String.valueOf(fieldType.getMinOccurs()) + "..." + String.valueOf(fieldType.getMaxOccurs()));
      }
      decorator.append("]");
    }
    
    return decorator.toString();
  }
}
