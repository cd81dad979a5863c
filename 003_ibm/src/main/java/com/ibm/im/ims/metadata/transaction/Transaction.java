/*
 * Root element of the transaction document, with tranCode and id as attributes and input messages
 * before output messages as children. The copy constructor and removeFields each visit the input
 * list and then the output list, handing every message to MessageType's copy constructor or its
 * removeFields. Both lists are created lazily by their getters.
 */
package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root of a .trn file: a transaction code with its input and output messages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "inputMessage", "outputMessage" })
@XmlRootElement(name = "transaction")
public class Transaction {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	protected List<MessageType> inputMessage;
	protected List<MessageType> outputMessage;
	@XmlAttribute(name = "id")
	protected BigInteger id;
	@XmlAttribute(name = "tranCode")
	protected String tranCode;

	public Transaction() {
	}

	/**
	 * Deep copy: every message is copied.
	 */
	public Transaction(Transaction orig) {
		this.id = orig.id;
		this.tranCode = orig.tranCode;
		// Unlike MessageType, this goes through orig's getters, so copying a transaction whose
		// lists are null creates empty lists on the original. The copy always ends with non-null
		// lists.
		for (MessageType m : orig.getInputMessage()) {
			getInputMessage().add(new MessageType(m));
		}
		for (MessageType m : orig.getOutputMessage()) {
			getOutputMessage().add(new MessageType(m));
		}
	}
	// Returns the live list, so adding to it adds an input message to the transaction.
	public List<MessageType> getInputMessage() {
		if (inputMessage == null) {
			inputMessage = new ArrayList<MessageType>();
		}
		return this.inputMessage;
	}

	public List<MessageType> getOutputMessage() {
		if (outputMessage == null) {
			outputMessage = new ArrayList<MessageType>();
		}
		return this.outputMessage;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getTranCode() {
		return tranCode;
	}

	public void setTranCode(String value) {
		this.tranCode = value;
	}

	/**
	 * Removes the fields with the given names from every input and output message.
	 */
	public void removeFields(String[] fieldNames) {
		// The same fieldNames array is passed unchanged to every message; a transaction with no
		// messages is left as it is.
		for (MessageType m : getInputMessage()) {
			m.removeFields(fieldNames);
		}
		for (MessageType m : getOutputMessage()) {
			m.removeFields(fieldNames);
		}
	}

}
