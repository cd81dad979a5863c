/*
 * Holds one message of a transaction as a JAXB object: remarks and the segment list are child
 * elements in that order, and id and name are XML attributes. The copy constructor and
 * removeFields walk the segments, passing each one to SegmentType's copy constructor or its
 * top-level field list to FieldType.removeFields. The segment list is created lazily, so
 * getSegment never returns null, and callers add to the live list it returns.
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
 * Java class for messageType: an input or output message of a transaction.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageType", propOrder = { "remarks", "segment" })
public class MessageType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String remarks;
	protected List<SegmentType> segment;
	@XmlAttribute(name = "id")
	protected BigInteger id;
	@XmlAttribute(name = "name")
	protected String name;

	public MessageType() {
	}

	/**
	 * Deep copy: every segment and field is copied.
	 */
	public MessageType(MessageType orig) {
		this.remarks = orig.remarks;
		this.id = orig.id;
		this.name = orig.name;
		// Reads orig.segment directly rather than through getSegment, so copying never gives the
		// original an empty list. If the original has no list, this copy's list also stays null.
		if (orig.segment != null) {
			for (SegmentType s : orig.segment) {
				// The first add goes through getSegment, which creates this copy's list. Strings
				// and the BigInteger id are immutable, so sharing them above still leaves the two
				// messages independent.
				getSegment().add(new SegmentType(s));
			}
		}
	}
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	// JAXB fills the field directly through field access. This getter only creates the list when
	// the field is still null, and changes made to the returned list change the message.
	public List<SegmentType> getSegment() {
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Removes the fields with the given names from every segment, at any depth.
	 */
	public void removeFields(String[] fieldNames) {
		// Calling getSegment on a message with no segments creates an empty list, so the loop runs
		// zero times.
		for (SegmentType s : getSegment()) {
			FieldType.removeFields(s.getField(), fieldNames);
		}
	}

}
