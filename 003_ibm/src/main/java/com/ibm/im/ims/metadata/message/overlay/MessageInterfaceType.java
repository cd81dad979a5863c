/*
 * Binds the interface element of a message: a name attribute and an ordered list of segment
 * elements, each holding the fields of one segment.
 */
package com.ibm.im.ims.metadata.message.overlay;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for messageInterfaceType: the interface of one message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageInterfaceType", propOrder = { "segment" })
public class MessageInterfaceType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Segments in document order; the list order is also the order in which they are written.
	protected List<ServiceInterfaceSegmentType> segment;
	@XmlAttribute(name = "name")
	protected String name;

	// Created on the first call and returned live, never null. Add segments to this list, since
	// there is no setter.
	public List<ServiceInterfaceSegmentType> getSegment() {
		if (segment == null) {
			segment = new ArrayList<ServiceInterfaceSegmentType>();
		}
		return this.segment;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}
}
