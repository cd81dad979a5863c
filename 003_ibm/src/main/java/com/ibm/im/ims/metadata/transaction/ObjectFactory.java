/*
 * Registers the bound classes of this package with JAXB through one no-argument factory method per
 * class. Each method returns a new instance made by its default constructor, with no attributes
 * set and no lists created.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the classes of this package for JAXB.
 */
@XmlRegistry
public class ObjectFactory {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ObjectFactory() {
	}

	/**
	 * Transaction is the class here annotated as the XML root element.
	 */
	public Transaction createTransaction() {
		return new Transaction();
	}

	public Message createMessage() {
		return new Message();
	}

	public MessageType createMessageType() {
		return new MessageType();
	}

	public SegmentType createSegmentType() {
		return new SegmentType();
	}

	public FieldType createFieldType() {
		return new FieldType();
	}

	public MarshallerType createMarshallerType() {
		return new MarshallerType();
	}

	public ApplicationDatatypeType createApplicationDatatypeType() {
		return new ApplicationDatatypeType();
	}
}
