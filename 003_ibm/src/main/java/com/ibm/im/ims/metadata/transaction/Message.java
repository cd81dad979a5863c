/*
 * Binds the root element of a single message file, whose one child element, also named message,
 * carries the message content.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a single transaction message file (one message of a gateway transaction).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "message" })
@XmlRootElement(name = "message")
public class Message {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Null when the child element is missing; no empty message is created.
	protected MessageType message;

	public MessageType getMessage() {
		return message;
	}

	public void setMessage(MessageType value) {
		this.message = value;
	}
}
