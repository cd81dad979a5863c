/*
 * Binds one segment of a service interface: an id attribute and the segment's interface fields as
 * an ordered list of child elements.
 */
package com.ibm.im.ims.metadata.message.overlay;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for serviceInterfaceSegmentType: the interface fields of one segment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "serviceInterfaceSegmentType", propOrder = { "interfaceField" })
public class ServiceInterfaceSegmentType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected List<InterfaceFieldType> interfaceField;
	// BigInteger accepts an id of any size; it is null when the attribute is missing.
	@XmlAttribute(name = "id")
	protected BigInteger id;

	// Created on the first call and returned live, never null. Callers add fields to this list,
	// since there is no setter.
	public List<InterfaceFieldType> getInterfaceField() {
		if (interfaceField == null) {
			interfaceField = new ArrayList<InterfaceFieldType>();
		}
		return this.interfaceField;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}
}
