/*
 * Gives JAXB a factory method for each bound class of this package, so a context built for the
 * package can find and create them. Each method returns a new, empty instance.
 */
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the classes of this package for JAXB.
 */
@XmlRegistry
public class ObjectFactory {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ObjectFactory() {
	}

	public ServiceInterface createServiceInterface() {
		return new ServiceInterface();
	}

	public MessageInterfaceType createMessageInterfaceType() {
		return new MessageInterfaceType();
	}

	public ServiceInterfaceSegmentType createServiceInterfaceSegmentType() {
		return new ServiceInterfaceSegmentType();
	}

	public InterfaceFieldType createInterfaceFieldType() {
		return new InterfaceFieldType();
	}
}
