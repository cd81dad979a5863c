package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ioeropnType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ioeropnType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="ioeropnConditionCode" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="ioeropnWTOR" type="yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ioeropnType")
public class IoeropnType {

	/**
	 * Static, so it is not treated as an XML attribute.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	/**
	 * Integer rather than int, so an absent attribute stays null instead of becoming 0.
	 */
	@XmlAttribute(name = "ioeropnConditionCode")
	protected Integer ioeropnConditionCode;
	/**
	 * Null when absent, and unlike the PCB list flags this class has no default in its getter.
	 */
	@XmlAttribute(name = "ioeropnWTOR")
	protected YesnoType ioeropnWTOR;

	/**
	 * Gets the value of the ioeropnConditionCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getIoeropnConditionCode() {
	    // This may be null, so unboxing it to int without a check throws NullPointerException.
	    return ioeropnConditionCode;
	}

	/**
	 * Sets the value of the ioeropnConditionCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setIoeropnConditionCode(Integer value) {
	    this.ioeropnConditionCode = value;
	}

	/**
	 * Gets the value of the ioeropnWTOR property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getIoeropnWTOR() {
	    return ioeropnWTOR;
	}

	/**
	 * Sets the value of the ioeropnWTOR property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setIoeropnWTOR(YesnoType value) {
	    this.ioeropnWTOR = value;
	}

}
