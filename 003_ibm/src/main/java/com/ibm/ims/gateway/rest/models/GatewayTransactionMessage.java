/*
 * Carries one transaction message layout as a JAXB bean bound by field in propOrder order, with
 * accessors that only store and return values. The layout itself is a nested Message object passed
 * by reference, while transactionCode, messageName and messageVersion sit beside it as plain
 * values.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A transaction message kept by the IMS gateway: the layout of one input (direction 0) or output (direction 1) message of a transaction code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gatewayTransactionMessage", propOrder = { "transactionCode", "messageName", "direction", "messageVersion", "entityName", "message" })
public class GatewayTransactionMessage {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected String transactionCode;
	protected String messageName;
	// Kept as an Integer, so an absent direction is null, which is neither 0 nor 1; nothing in
	// this class limits it to those two values.
	protected Integer direction;
	// messageVersion is stored as given; no ordering or increment happens here.
	protected Integer messageVersion;
	protected String entityName;
	protected com.ibm.im.ims.metadata.transaction.Message message;

	public String getTransactionCode() {
		return transactionCode;
	}

	public void setTransactionCode(String value) {
		this.transactionCode = value;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String value) {
		this.messageName = value;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer value) {
		this.direction = value;
	}

	public Integer getMessageVersion() {
		return messageVersion;
	}

	public void setMessageVersion(Integer value) {
		this.messageVersion = value;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String value) {
		this.entityName = value;
	}

	public com.ibm.im.ims.metadata.transaction.Message getMessage() {
		return message;
	}

	public void setMessage(com.ibm.im.ims.metadata.transaction.Message value) {
		this.message = value;
	}
}
