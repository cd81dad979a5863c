package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.ims.transaction.model.FieldValue;

import java.util.List;

/**
 * This treenode holds information about a Data Structure. It holds
 * both the Data Structure type and the Data Structure field value. Each
 * field value of a Data Structure is held by a FieldNode.
 */
public class DataStructureNode extends TestCaseNode {

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
    
    private FieldType dataStructure;
    private FieldValue fieldValue;
    
    /**
     * Constructor
     * 
     * @param dataStructure The Data Structure type
     * @param parentNode The parent node
     */
    public DataStructureNode(FieldType dataStructure, TestCaseNode parentNode) {
        super(dataStructure.getName(), parentNode);
        this.dataStructure = dataStructure;
    }
    
    /**
     * Returns the Data Structure type
     * 
     * @return the dataStructure
     */
    public FieldType getDataStructure() {
        return dataStructure;
    }
    /**
     * Sets the Data Structure type
     * 
     * @param dataStructure the dataStructure to set
     */
    public void setDataStructure(FieldType dataStructure) {
        this.dataStructure = dataStructure;
    }
    
    /**
     * Stores the Data Structure field value.
     * 
     * @param fieldValueType {@link FieldValue}
     */
    public void setFieldValue(FieldValue fieldValueType) {
        this.fieldValue = fieldValueType;
    }
    
    /**
     * Returns the Data Structure field value stored in the node.
     * 
     * @return fieldValue
     */
    public FieldValue getFieldValue() {
        return this.fieldValue;
    }
    
    /**
     * Returns the field node that corresponds to the field name argument
     * 
     * @param fieldName
     * @return A {@link FieldNode} that holds information about the particular field
     */
    public FieldNode getFieldNode(String fieldName) {
        // Stays null when no direct child has the given name, so callers must check the result.
        // Only the first match is returned if names repeat.
        FieldNode retVal = null;
        List<TestCaseNode> childFieldNodes = getChildren();
        for (int i=0; i<childFieldNodes.size(); i++) {
            // Every child is cast to FieldNode, so adding any other node type as a child of this
            // node makes the lookup throw ClassCastException.
            FieldNode currChild = (FieldNode) childFieldNodes.get(i);
            // The name compared is the one given to the FieldNode at construction, taken from its
            // field value's field name.
            if (currChild.getName().equals(fieldName)) {
                retVal = currChild;
                break;
            }
        }
        
        return retVal;
    }
    
    /**
     * Returns the field node based on the path of the field.
     * 
     * @param     path - path of field
     * @return the field node with that specific path.
     */
    public FieldNode getFieldNodeByPath(String path) {
        // Stays null when no child's field type has the given path. Only the first match is
        // returned.
        FieldNode retVal = null;
        List<TestCaseNode> childFieldNodes = getChildren();
        for (int i=0; i<childFieldNodes.size(); i++) {
        	FieldNode currChild = (FieldNode) childFieldNodes.get(i);
        	// Path matching goes through each child's associated field type, so every child needs
        	// a field value with an associated field.
        	if (currChild.getFieldType().getPath().equals(path)) {
        		retVal = currChild;
        		break;
        	}
        }
        
        return retVal;
    }
	
}
