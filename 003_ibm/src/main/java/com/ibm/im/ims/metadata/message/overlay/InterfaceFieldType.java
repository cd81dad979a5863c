/*
 * Binds one node of a tree of message fields for XML. Each node carries a name, an optional
 * included flag and a default value as attributes, and holds its nested nodes as repeated child
 * elements. JAXB reads and writes the fields directly, so the accessors matter only to Java
 * callers. The link to a transaction field exists only in memory and is never read from or written
 * to XML.
 */
package com.ibm.im.ims.metadata.message.overlay;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for interfaceFieldType: one message field of a service interface; the associated transaction field is a run-time link and is not written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interfaceFieldType", propOrder = { "field" })
public class InterfaceFieldType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Nested fields, written as repeated child elements of this one. Each may hold its own nested
	// list, so the tree has no fixed depth.
	protected List<InterfaceFieldType> field;
	@XmlAttribute(name = "name")
	protected String name;
	// Null when the attribute is absent.
	@XmlAttribute(name = "included")
	protected YesnoType included;
	@XmlAttribute(name = "defaultValue")
	protected String defaultValue;
	// Excluded from binding, so it is null after unmarshalling until a caller sets it.
	@XmlTransient
	protected com.ibm.im.ims.metadata.transaction.FieldType associatedFieldType;

	// Creates the list on the first call and returns the live list, never null. There is no
	// setter, so callers change the children by editing this list.
	public List<InterfaceFieldType> getField() {
		if (field == null) {
			field = new ArrayList<InterfaceFieldType>();
		}
		return this.field;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public YesnoType getIncluded() {
		return included;
	}

	public void setIncluded(YesnoType value) {
		this.included = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	public com.ibm.im.ims.metadata.transaction.FieldType getAssociatedFieldType() {
		return associatedFieldType;
	}

	public void setAssociatedFieldType(com.ibm.im.ims.metadata.transaction.FieldType value) {
		this.associatedFieldType = value;
	}
}
