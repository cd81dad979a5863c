package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pcbTPType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pcbTPType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pcbName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="destName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="altresp" type="yesnoType" />
 *       &lt;attribute name="sametrm" type="yesnoType" />
 *       &lt;attribute name="modify" type="yesnoType" />
 *       &lt;attribute name="express" type="yesnoType" />
 *       &lt;attribute name="list" type="yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbTPType", propOrder = {
	"remarks",
	"pcbName",
	"label"
})
public class PcbTPType {

	// Static, so it is left out of the XML mapping.
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	// These are child elements in the propOrder sequence remarks, pcbName, label.
	protected String remarks;
	protected String pcbName;
	protected String label;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "destName")
	protected String destName;
	// All four yes/no flags default to N in their getters when absent, while list defaults to Y.
	@XmlAttribute(name = "altresp")
	protected YesnoType altresp;
	@XmlAttribute(name = "sametrm")
	protected YesnoType sametrm;
	@XmlAttribute(name = "modify")
	protected YesnoType modify;
	@XmlAttribute(name = "express")
	protected YesnoType express;
	@XmlAttribute(name = "list")
	protected YesnoType list;

	/**
	 * Gets the value of the remarks property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRemarks() {
	    return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRemarks(String value) {
	    this.remarks = value;
	}

	/**
	 * Gets the value of the pcbName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPcbName() {
	    return pcbName;
	}

	/**
	 * Sets the value of the pcbName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPcbName(String value) {
	    this.pcbName = value;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLabel() {
	    return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLabel(String value) {
	    this.label = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
	    return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
	    this.name = value;
	}

	/**
	 * Gets the value of the destName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDestName() {
	    return destName;
	}

	/**
	 * Sets the value of the destName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDestName(String value) {
	    this.destName = value;
	}

	/**
	 * Gets the value of the altresp property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getAltresp() {
	    // Null reads as N, and the field is not changed, so round-tripping does not add the
	    // attribute.
	    if (altresp == null) {
	        return YesnoType.N;
	    } else {
	        return altresp;
	    }
	}

	/**
	 * Sets the value of the altresp property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setAltresp(YesnoType value) {
	    this.altresp = value;
	}

	/**
	 * Gets the value of the sametrm property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getSametrm() {
	    // Absent is read as N, but marshalling leaves the attribute out.
	    if (sametrm == null) {
	        return YesnoType.N;
	    } else {
	        return sametrm;
	    }
	}

	/**
	 * Sets the value of the sametrm property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setSametrm(YesnoType value) {
	    this.sametrm = value;
	}

	/**
	 * Gets the value of the modify property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getModify() {
	    // Absent is read as N, and the stored value stays null.
	    if (modify == null) {
	        return YesnoType.N;
	    } else {
	        return modify;
	    }
	  }

	/**
	 * Sets the value of the modify property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setModify(YesnoType value) {
	    this.modify = value;
	}

	/**
	 * Gets the value of the express property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getExpress() {
	    // Absent is read as N, and the stored value stays null.
	    if (express == null) {
	        return YesnoType.N;
	    } else {
	        return express;
	    }
	}

	/**
	 * Sets the value of the express property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setExpress(YesnoType value) {
	    this.express = value;
	}

	/**
	 * Gets the value of the list property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getList() {
	    // This flag alone defaults to Y, unlike the other flags of this type.
	    if (list == null) {
	        return YesnoType.Y;
	    } else {
	        return list;
	    }	
	    
	    
	}

	/**
	 * Sets the value of the list property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setList(YesnoType value) {
	    this.list = value;
	}

}
