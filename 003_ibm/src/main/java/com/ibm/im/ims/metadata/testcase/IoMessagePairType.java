/*
 * Binds one message pair of a test case: a name and three numeric ids as attributes, then an
 * optional interaction block and any number of field value elements, written in that order. The
 * ids are only stored here; nothing in this class checks that they refer to an existing
 * transaction or message.
 */
package com.ibm.im.ims.metadata.testcase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ioMessagePairType: an input message of a transaction (by transaction and message id), the output message expected back, and the input field values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioMessagePairType", propOrder = { "interaction", "fieldValue" })
public class IoMessagePairType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Null when the element is absent; no default interaction is created.
	protected InteractionType interaction;
	// Each entry is written as a separate fieldValue element, in list order.
	protected List<FieldValueType> fieldValue;
	@XmlAttribute(name = "name")
	protected String name;
	// The BigInteger ids hold a number of any size; each is null when its attribute is missing.
	@XmlAttribute(name = "tranId")
	protected BigInteger tranId;
	@XmlAttribute(name = "inputMessageId")
	protected BigInteger inputMessageId;
	@XmlAttribute(name = "outputMessageId")
	protected BigInteger outputMessageId;

	public InteractionType getInteraction() {
		return interaction;
	}

	public void setInteraction(InteractionType value) {
		this.interaction = value;
	}

	// Created on the first call and returned live, never null; edit this list to add or remove
	// values.
	public List<FieldValueType> getFieldValue() {
		if (fieldValue == null) {
			fieldValue = new ArrayList<FieldValueType>();
		}
		return this.fieldValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public BigInteger getTranId() {
		return tranId;
	}

	public void setTranId(BigInteger value) {
		this.tranId = value;
	}

	public BigInteger getInputMessageId() {
		return inputMessageId;
	}

	public void setInputMessageId(BigInteger value) {
		this.inputMessageId = value;
	}

	public BigInteger getOutputMessageId() {
		return outputMessageId;
	}

	public void setOutputMessageId(BigInteger value) {
		this.outputMessageId = value;
	}
}
