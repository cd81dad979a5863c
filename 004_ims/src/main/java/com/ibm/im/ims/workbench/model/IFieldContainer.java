package com.ibm.im.ims.workbench.model;

import com.ibm.im.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

/**
 * This interface defines an object that can contain zero or more
 * FieldModels.
 */
public interface IFieldContainer {
	/**
	 * Any object that holds FieldModels, such as a segment or a mapping case.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C)" //$NON-NLS-1$
			+ " Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted" //$NON-NLS-1$
			+ " Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract" //$NON-NLS-1$
			+ " with Example Corp."; //$NON-NLS-1$

	/**
	 * Answers the fields in the range beginning with startField
	 * 
	 * @param startField
	 *            The first field in the range
	 * @param includeSysRelFields
	 *            if true, include sys rel fields
	 * @return a Vector of fields
	 */
	Vector<FieldModel> getFieldsInRange(FieldModel startField, boolean includeSysRelFields, boolean includeNonIMSFields)
			throws ModelException;

	/**
	 * Answers a field with field alias
	 * 
	 * @param alias
	 *            - field alias
	 * @param callingSegment
	 *            the segment model of the calling segment or null
	 * @return field model with given alias
	 */
	FieldModel getFieldWithAlias(String alias, SegmentModel callingSegment) throws ModelException;
	
	/**
	 * Add the field to be added to the list
	 * 
	 * @param fld
	 *            The FieldModel to be added
	 * @throws ModelException
	 *             if error occurs.
	 */
	void addField(FieldModel fld) throws ModelException;

	/**
	 * Add the field and its sub-tree to be added to the
	 * list
	 * 
	 * @param fld
	 *            The FieldModel to be added
	 * @throws ModelException
	 *             if error occurs.
	 */
	void addFieldWithIntactSubtree(FieldModel fld) throws ModelException;

	/**
	 * Answers a Vector of the fields in this container
	 * 
	 * @return the list of fields
	 * @exception ModelException
	 *                if necessary data cannot be accessed
	 */
	public Vector<FieldModel> getFieldList(boolean includeNonIMSFields, boolean includeSubFields) throws ModelException;

}
