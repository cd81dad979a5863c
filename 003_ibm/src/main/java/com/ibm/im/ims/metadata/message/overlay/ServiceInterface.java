/*
 * Binds the root element of a service interface document, which wraps one message interface as its
 * only child element.
 */
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a service interface document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "_interface" })
@XmlRootElement(name = "serviceInterface")
public class ServiceInterface {

	// Static fields are not bound, so this text never appears in the XML.
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// The Java field cannot be named interface, a reserved word, so the element name is given
	// here. propOrder refers to the Java name, so renaming the field means updating propOrder too.
	@XmlElement(name = "interface")
	protected MessageInterfaceType _interface;

	public MessageInterfaceType getInterface() {
		return _interface;
	}

	public void setInterface(MessageInterfaceType value) {
		this._interface = value;
	}
}
