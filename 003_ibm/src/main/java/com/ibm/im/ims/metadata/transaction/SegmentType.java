/*
 * Holds one segment as an id attribute plus a list of top-level fields, bound to XML by field
 * access. The copy constructor copies each field through FieldType's copy constructor, and
 * getField creates the list lazily.
 */
package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for segmentType: one segment (one I/O area) of a message, a list of top-level fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = { "field" })
public class SegmentType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected List<FieldType> field;
	@XmlAttribute(name = "id")
	protected BigInteger id;

	public SegmentType() {
	}

	public SegmentType(SegmentType orig) {
		this.id = orig.id;
		// Reads orig.field directly so the original is never given an empty list. When the
		// original's list is null, the copy's list stays null too.
		if (orig.field != null) {
			for (FieldType f : orig.field) {
				getField().add(new FieldType(f));
			}
		}
	}
	// Returns the live list, so any change to it changes the segment.
	public List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}
}
