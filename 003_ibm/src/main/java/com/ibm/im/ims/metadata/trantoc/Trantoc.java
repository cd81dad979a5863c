package com.ibm.im.ims.metadata.trantoc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means the tranMapping list is filled directly during unmarshalling, bypassing the
 * lazy getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tranMapping" })
@XmlRootElement(name = "trantoc")
public class Trantoc {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Null until the lazy getter runs or unmarshalling sees at least one tranMapping element; only
	// read it through getTranMapping().
	protected List<TranMappingType> tranMapping;
	// Null when the attribute is absent, so code that assigns the next id must handle null before
	// it adds to this value.
	@XmlAttribute(name = "lastUsedTranId")
	protected BigInteger lastUsedTranId;
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	/**
	 * Gets the value of the tranMapping property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the tranMapping property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTranMapping().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TranMappingType }
	 * 
	 * 
	 */
	public List<TranMappingType> getTranMapping() {
		// Creating the list on first access means callers never see null, and an empty document
		// yields an empty list that can still be added to.
		if (tranMapping == null) {
			tranMapping = new ArrayList<TranMappingType>();
		}
		return tranMapping;
	}

	/**
	 * Gets the value of the lastUsedTranId property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getLastUsedTranId() {
		return lastUsedTranId;
	}

	/**
	 * Sets the value of the lastUsedTranId property.
	 * 
	 * @param value
	 *            allowed object is {@link BigInteger }
	 * 
	 */
	public void setLastUsedTranId(BigInteger value) {
		this.lastUsedTranId = value;
	}

	/**
	 * Gets the value of the xmlSchemaVersion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	/**
	 * Sets the value of the xmlSchemaVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}
}
