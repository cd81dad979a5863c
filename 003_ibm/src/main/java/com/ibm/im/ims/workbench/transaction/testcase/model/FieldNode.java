package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.ims.transaction.model.FieldValue;

import java.util.List;

/**
 * This treenode holds information about a field value in an IO message.
 *
 */
public class FieldNode extends TestCaseNode {
    

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
    private FieldValue fieldValue;
    
    public FieldNode(FieldValue fieldValue, TestCaseNode parentNode) {
        // The node name comes from the field value, so fieldValue must not be null here.
        super(fieldValue.getFieldName(), parentNode);
        this.fieldValue = fieldValue;
    }
    
    /**
     * Returns null. FieldNodes have no children
     */
    @Override
    public List<TestCaseNode> getChildren() {
        // A FieldNode is a leaf and returns null instead of an empty list. Callers that iterate
        // children must check for null first.
        return null;
    }
    
    public FieldType getFieldType() {
        // Reaches through the field value's associated field to its JAXB type. Both must be
        // present or this throws.
        return fieldValue.getAssociatedField().getJaxbField();
    }
    /**
     * Returns the field value object stored in this node.
     */
    public FieldValue getFieldValue() {
        return this.fieldValue;
    }
    
    @Override
    public String toString() {
        return fieldValue.getFieldName();
    }
}
