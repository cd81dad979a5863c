package com.ibm.ims.transaction.model;

import com.ibm.im.ims.metadata.transaction.FieldType;

/**
 * A field of a message segment as laid out in the segment's bytes: its path (dotted names, with
 * the occurrence in brackets for array elements, e.g. DS.ITEMS[2].QTY), offset and size.
 */
public class MessageField {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final FieldType jaxbField;
	private final String path;
	private final int offset;
	private final int size;
	private final boolean dependsonField;

	public MessageField(FieldType jaxbField, String path, int offset, int size, boolean dependsonField) {
		this.jaxbField = jaxbField;
		this.path = path;
		this.offset = offset;
		this.size = size;
		this.dependsonField = dependsonField;
	}

	/**
	 * @return the field of the transaction model
	 */
	public FieldType getJaxbField() {
		return jaxbField;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the offset of the field in the segment, from 0
	 */
	public int getOffset() {
		return offset;
	}

	public int getSize() {
		return size;
	}

	/**
	 * @return true if an array's number of occurrences depends on this field
	 */
	public boolean isDependsonField() {
		return dependsonField;
	}
}
