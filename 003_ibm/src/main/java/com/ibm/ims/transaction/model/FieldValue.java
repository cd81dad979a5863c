package com.ibm.ims.transaction.model;

/**
 * The value of one field of a message segment, as text.
 */
public class FieldValue {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final MessageField associatedField;
	private String fieldValue;

	public FieldValue(MessageField associatedField, String fieldValue) {
		this.associatedField = associatedField;
		this.fieldValue = fieldValue;
	}

	public MessageField getAssociatedField() {
		return associatedField;
	}

	/**
	 * @return the field's path, which names it uniquely in its message
	 */
	public String getFieldName() {
		return associatedField.getPath();
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public Integer getSize() {
		return associatedField.getSize();
	}

	/**
	 * @return the start of the field in its segment, from 1
	 */
	public Integer getStartPos() {
		return associatedField.getOffset() + 1;
	}
}
