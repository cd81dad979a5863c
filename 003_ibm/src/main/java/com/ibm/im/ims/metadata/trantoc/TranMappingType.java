package com.ibm.im.ims.metadata.trantoc;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the two attributes straight to the fields, so the getters and setters play no
 * part in XML binding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tranMappingType")
public class TranMappingType {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Stays null when the tranId attribute is absent from the XML, so readers must handle null.
	 */
	@XmlAttribute(name = "tranId")
	protected BigInteger tranId;
	/**
	 * Stays null when the fileName attribute is absent.
	 */
	@XmlAttribute(name = "fileName")
	protected String fileName;

	/**
	 * Gets the value of the tranId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getTranId() {
		return tranId;
	}

	/**
	 * Sets the value of the tranId property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setTranId(BigInteger value) {
		tranId = value;
	}

	/**
	 * Gets the value of the fileName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the value of the fileName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFileName(String value) {
		this.fileName = value;
	}
}
