package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for procseqdType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="procseqdType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="indexDbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="pselopt" use="required" type="pseloptType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "procseqdType")
public class ProcseqdType {

	/**
	 * Static, so it is not bound to an attribute.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * Both attributes are marked required, but that is not enforced when reading, so either one
	 * can be null after unmarshalling.
	 */
	@XmlAttribute(name = "indexDbdName", required = true)
	protected String indexDbdName;
	/**
	 * Unknown text for pselopt does not bind to an enum constant, and a missing attribute leaves
	 * null.
	 */
	@XmlAttribute(name = "pselopt", required = true)
	protected PseloptType pselopt;

	/**
	 * Gets the value of the indexDbdName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIndexDbdName() {
	    return indexDbdName;
	}

	/**
	 * Sets the value of the indexDbdName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIndexDbdName(String value) {
	    this.indexDbdName = value;
	}

	/**
	 * Gets the value of the pselopt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PseloptType }
	 *     
	 */
	public PseloptType getPselopt() {
	    // This may be null when the attribute was missing, because no default is given.
	    return pselopt;
	}

	/**
	 * Sets the value of the pselopt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PseloptType }
	 *     
	 */
	public void setPselopt(PseloptType value) {
	    this.pselopt = value;
	}

}
