/*
 * A leaf tree node for one JSON field. It does not store the field's value; it keeps the field's
 * interface metadata and a reference to the map that holds the value, keyed by the associated
 * field type's name, and reads from that map each time getValue is called. The value follows the
 * map as it changes, and for list values leafArrayIx picks the element shown.
 */
package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;

import java.util.List;
import java.util.Map;

/**
 * This treenode holds information about a JSON field value in an IO message.
 *
 */
public class JsonFieldNode extends TestCaseNode {
     

    public static final String COPYRIGHT = "Licensed Material - Property of Northwind Software. 5655-TDA (C) Copyright Northwind Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software."; //$NON-NLS-1$
     
    private InterfaceFieldType interfaceFieldType;
    /**
     * Shared map that holds this field's value under the associated field type's name.
     */
    private Map<String, Object> parentComposite;
    private String fullPathString; //includes array indices
    private String arrayIxStr;
    /**
     * Defaults to 0 until setLeafArrayIx is called, and is only read when the stored value is a
     * List.
     */
    private int leafArrayIx;
    
    public JsonFieldNode(InterfaceFieldType interfaceFieldType, TestCaseNode parentNode, Map<String, Object> parentComposite, String fullPathString) {
        super(interfaceFieldType.getAssociatedFieldType().getName(), parentNode);
        this.interfaceFieldType = interfaceFieldType;
        this.parentComposite = parentComposite;
        this.fullPathString = fullPathString;
    }
     
    /**
     * Returns null. JsonFieldNodes have no children
     */
    @Override
    public List<TestCaseNode> getChildren() {
        return null;
    }
     
    public InterfaceFieldType getInterfaceFieldType() {
        return interfaceFieldType;
    }
     
    @Override
    public String toString() {
        return interfaceFieldType.getAssociatedFieldType().getName();
    }
    
    public Map<String,Object> getParentComposite() {
        return parentComposite;
    }
    
    public String getFullPathString() {
        return fullPathString;
    }

    public String getArrayIxStr() {
        return arrayIxStr;
    }

    public void setArrayIxStr(String arrayIxStr) {
        this.arrayIxStr = arrayIxStr;
    }
    
    public String getValue() {
        String retVal = "";
        // A missing key or a null entry leaves the result as the empty string.
        Object value = parentComposite.get(interfaceFieldType.getAssociatedFieldType().getName());
        if (value != null) {
            if (value instanceof String) {
                retVal = (String) value;
            } else if (value instanceof java.util.List){
                // The index must be within the list's size or List.get throws
                // IndexOutOfBoundsException; for a list ["A", 7] with leafArrayIx 1 this yields 7,
                // which becomes "7".
                Object listObject = ((List<Object>)value).get(leafArrayIx);
                if (listObject != null && !(listObject instanceof String)) {
                    retVal = listObject.toString();
                } else {
                // Reached for a String element or a null element; a null element makes getValue
                // return null rather than the empty string.
                retVal = (String) listObject;
                }
            } else {
                retVal = value.toString();
            }
        }
        return retVal;
    }

	public int getLeafArrayIx() {
		return leafArrayIx;
	}

	public void setLeafArrayIx(int leafArrayIx) {
		this.leafArrayIx = leafArrayIx;
	}
    
    
}
