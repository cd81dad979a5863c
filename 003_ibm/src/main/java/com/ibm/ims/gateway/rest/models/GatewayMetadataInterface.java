/*
 * Pairs a message name with its field overlay as a JAXB bean bound through its two fields in the
 * order metadataName, serviceInterface. Both start null, and the accessors store and return the
 * given references unchanged, so edits to a returned ServiceInterface show up in this object.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The request or response interface of a gateway service: the name of a transaction message and the overlay of its fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayMetadataInterface", propOrder = { "metadataName", "serviceInterface" })
public class GatewayMetadataInterface {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String metadataName;
	// Typed with its full package name rather than imported; JAXB binds it as a nested element of
	// its own type.
	protected com.ibm.im.ims.metadata.message.overlay.ServiceInterface serviceInterface;

	public String getMetadataName() {
		return metadataName;
	}

	public void setMetadataName(String value) {
		this.metadataName = value;
	}

	public com.ibm.im.ims.metadata.message.overlay.ServiceInterface getServiceInterface() {
		return serviceInterface;
	}

	public void setServiceInterface(com.ibm.im.ims.metadata.message.overlay.ServiceInterface value) {
		this.serviceInterface = value;
	}
}
