/*
 * Binds how a field is stored in message bytes: six child elements written in propOrder sequence
 * and one isSigned attribute. A copy constructor lets a caller duplicate a field's settings.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for marshallerType: how a field is held in the message bytes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", propOrder = { "typeConverter", "userTypeConverter", "encoding", "pattern", "alignment", "remarks" })
public class MarshallerType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Null when the element is absent.
	protected PhysicalDatatypeType typeConverter;
	protected String userTypeConverter;
	protected String encoding;
	protected String pattern;
	protected AlignmentType alignment;
	protected String remarks;
	// With no import, this YesnoType is the one in this package, not the overlay package's enum.
	// Null means the attribute was absent.
	@XmlAttribute(name = "isSigned")
	protected YesnoType isSigned;

	public MarshallerType() {
	}

	// Copies the references; the String fields and the AlignmentType constant are immutable, so
	// they cannot change under the copy. A null orig makes this throw NullPointerException.
	public MarshallerType(MarshallerType orig) {
		this.typeConverter = orig.typeConverter;
		this.userTypeConverter = orig.userTypeConverter;
		this.encoding = orig.encoding;
		this.pattern = orig.pattern;
		this.alignment = orig.alignment;
		this.remarks = orig.remarks;
		this.isSigned = orig.isSigned;
	}
	public PhysicalDatatypeType getTypeConverter() {
		return typeConverter;
	}

	public void setTypeConverter(PhysicalDatatypeType value) {
		this.typeConverter = value;
	}

	public String getUserTypeConverter() {
		return userTypeConverter;
	}

	public void setUserTypeConverter(String value) {
		this.userTypeConverter = value;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String value) {
		this.encoding = value;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String value) {
		this.pattern = value;
	}

	public AlignmentType getAlignment() {
		return alignment;
	}

	public void setAlignment(AlignmentType value) {
		this.alignment = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public YesnoType getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(YesnoType value) {
		this.isSigned = value;
	}
}
