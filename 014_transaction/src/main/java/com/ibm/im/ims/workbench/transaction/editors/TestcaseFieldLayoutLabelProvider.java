/*
 * Supplies the icon and text for each cell of the test case editor's field layout table, choosing
 * both by the runtime class of the row element. The icon appears only in column 0, and for
 * message-pair rows it reflects the pair's run state. Text is chosen by looking up the column's
 * header string in TestcaseEditorPage.COLUMN_NAMES and matching it against that page's column
 * constants. The matching branch then reads a name, data type, value, start byte or length from
 * the node. The single-argument getImage and getText reuse the column-0 logic, so they return what
 * the first table column shows.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.workbench.transaction.testcase.model.DataStructureNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.FieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonFieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.SegmentNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseFolderNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.im.ims.workbench.transaction.utilities.Images;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the field layout table on the test case editor.
 *
 */
public class TestcaseFieldLayoutLabelProvider extends LabelProvider implements ITableLabelProvider {
  public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * Gets the image that should be displayed in the IOMP/Field Name column of
   * the table.
   */
  public Image getColumnImage(Object element, int columnIndex) {
    // only return an image for the first column
    if (columnIndex == 0) {
      // The instanceof chain is tried top to bottom and the first match wins. An element that
      // matches no branch, or any column other than 0, falls through to the null return and is
      // shown without an image.
      if (element instanceof TestCaseFolderNode) {
        return Images.getMessageUnitsFolderImage();
      } else if (element instanceof IOMessagePairNode) {
        int curr_state = ((IOMessagePairNode) element).getState();

        // A pair whose state equals none of these four constants matches no branch and gets no
        // image.
        if (curr_state == IOMessagePairNode.NEXT_TO_RUN) {
          return Images.getNextToRunImage();
        } else if (curr_state == IOMessagePairNode.ALREADY_RAN) {
          return Images.getAlreadyRanImage();
        } else if (curr_state == IOMessagePairNode.CANNOT_RUN_YET) {
          return Images.getCannotRunYetImage();
        } else if (curr_state == IOMessagePairNode.TESTCASE_EDITOR) {
          return Images.getMessageUnitImage();
        }
      } else if (element instanceof IOMessageNode) {
        int type = ((IOMessageNode) element).getType();

        // A type of 0 selects the input icon, and every other value selects the output icon. The
        // JSON message branch below uses the same rule.
        if (type == 0) {
          return Images.getInputMessageImage();
        } else
          return Images.getOutputMessageImage();
      } else if (element instanceof JsonMessageNode) {
        int type = ((JsonMessageNode) element).getType();

        if (type == 0) {
          return Images.getInputMessageImage();
        } else
          return Images.getOutputMessageImage();
      } else if (element instanceof SegmentNode) {
        return Images.getSegmentImage();
      } else if (element instanceof DataStructureNode) {
        return Images.getDataStructureImage();
      } else if (element instanceof FieldNode || element instanceof JsonFieldNode) {
        return Images.getFieldImage();
      }
    }
    return null;
  }

  /**
   * Gets the text that should be displayed for the specified column of the
   * table.
   */
  public String getColumnText(Object element, int columnIndex) {
    String retVal = null;
    // The column index must lie within COLUMN_NAMES or the lookup throws. The header string found
    // here, not the index itself, decides which value is shown.
    String colLabel = TestcaseEditorPage.COLUMN_NAMES[columnIndex];

    if (colLabel == TestcaseEditorPage.IOMP_NODES) {
      if (element instanceof TestCaseNode) {
        retVal = ((TestCaseNode) element).getName();
      }
      if (element instanceof JsonFieldNode) {
        JsonFieldNode fn = (JsonFieldNode) element;
        String arrayIxStr = fn.getArrayIxStr();
        // Only a non-empty index string changes the cell. In that case the index string and one
        // space are placed before the label built above.
        if (arrayIxStr != null && !arrayIxStr.isEmpty()) {
          retVal = arrayIxStr + ' ' + retVal;
        }
      }
    } else if (colLabel == TestcaseEditorPage.DATA_TYPE) {
      if (element instanceof FieldNode) {
        FieldNode fn = (FieldNode) element;
        // The data type is reached through the field type, its application data type and that
        // object's data type. A JsonFieldNode reaches it by another path, through the associated
        // field type of its interface field type.
        retVal = fn.getFieldType().getApplicationDatatype().getDatatype().toString();
      } else if (element instanceof JsonFieldNode) {
        JsonFieldNode fn = (JsonFieldNode) element;
        retVal = "" + fn.getInterfaceFieldType().getAssociatedFieldType().getApplicationDatatype().getDatatype()
            .toString();
      }

    } else if (colLabel == TestcaseEditorPage.FIELD_VALUE) {
      if (element instanceof FieldNode) {
        FieldNode fn = (FieldNode) element;
        String value = fn.getFieldValue().getFieldValue();
        // A missing field value is shown as an empty cell rather than null.
        retVal = (value == null) ? "" : value;
      } else if (element instanceof JsonFieldNode) {
        JsonFieldNode fn = (JsonFieldNode) element;
        retVal = fn.getValue();
      }
    } else if (colLabel == TestcaseEditorPage.START_BYTE) {
      if (element instanceof FieldNode) {
        FieldNode fn = (FieldNode) element;
        retVal = "" + String.valueOf(fn.getFieldValue().getStartPos());
      } else if (element instanceof JsonFieldNode) {
        // JSON fields get an empty start byte and length. Only FieldNode and DataStructureNode
        // report positions, which they read from their field value.
        retVal = "";
      } else if (element instanceof DataStructureNode) {
        DataStructureNode dsNode = (DataStructureNode) element;
        retVal = "" + String.valueOf(dsNode.getFieldValue().getStartPos());
      }
    } else if (colLabel == TestcaseEditorPage.FIELD_LENGTH) {
      if (element instanceof FieldNode) {
        FieldNode fn = (FieldNode) element;
        retVal = "" + String.valueOf(fn.getFieldValue().getSize());
      } else if (element instanceof JsonFieldNode) {
        retVal = "";
      } else if (element instanceof DataStructureNode) {
        DataStructureNode dsNode = (DataStructureNode) element;
        retVal = "" + String.valueOf(dsNode.getFieldValue().getSize());
      }
    }

    // An element or column that matched no branch above returns null.
    return retVal;
  }

  /**
   * Returns the image that should be displayed for the specified element.
   */
  public Image getImage(Object element) {
    // Use lower-level getColumnImage to get the image
    return getColumnImage(element, 0);
  }

  /**
   * Returns the label string that should be displayed for the specified
   * element.
   */
  public String getText(Object element) {
    // Use lower-level getColumnText to get the label string
    return getColumnText(element, 0);
  }
}
