/*
 * JAXB root element that holds a list of AdminConnection entries and a schema-version attribute,
 * and is read and written as one connections document.
 */
package com.ibm.ims.gw.metadata.connection;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "connection" })
@XmlRootElement(name = "imsGatewayConnections")
public class ImsGatewayConnections {

	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	// Has no element annotation, so with field access each list entry is written as a connection
	// element of the adminConnection type.
	protected List<AdminConnection> connection;
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	// Creates the list on first access and returns the live list, so callers add or remove entries
	// directly; no setter exists.
	public List<AdminConnection> getConnection() {
		if (connection == null) {
			connection = new ArrayList<AdminConnection>();
		}
		return this.connection;
	}

	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}
}
