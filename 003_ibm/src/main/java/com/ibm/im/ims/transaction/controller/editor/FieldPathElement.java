package com.ibm.im.ims.transaction.controller.editor;

/**
 * The FieldPathElement class represents an element of the field path to uniquely identify a field.
 * 
 */

public class FieldPathElement {
	
	/**
	 * Never read in this class; it is a public constant kept only as a license notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	/** The name of the field. */
	public String fieldName;
	/** The index of the element when the element is an array field. */
	public Integer arrayIndex;

	/**
	 * The string representation of this object.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Only the name is returned, so two elements for the same array field at different indexes
		// print the same text; arrayIndex is not part of the result.
		return fieldName;
	}
}
