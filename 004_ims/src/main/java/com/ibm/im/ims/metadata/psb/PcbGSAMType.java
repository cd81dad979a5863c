package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pcbGSAMType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pcbGSAMType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="pcbName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdUserVersion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="procopt" use="required" type="gsamPcbProcoptType" />
 *       &lt;attribute name="list" type="yesnoType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbGSAMType", propOrder = {
	"remarks",
	"pcbName",
	"label"
})
public class PcbGSAMType {

	// Static, so it is not bound as XML.
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
	
	// These unannotated fields are elements in the order remarks, pcbName, label, which is not the
	// order PcbDBType uses.
	protected String remarks;
	protected String pcbName;
	protected String label;
	@XmlAttribute(name = "name")
	protected String name;
	// required is not checked when unmarshalling, so a missing dbdName gives null.
	@XmlAttribute(name = "dbdName", required = true)
	protected String dbdName;
	@XmlAttribute(name = "dbdUserVersion")
	protected Integer dbdUserVersion;
	// The required procopt is an enum, so text outside G, GS, L and LS cannot bind, and a missing
	// attribute gives null with no default.
	@XmlAttribute(name = "procopt", required = true)
	protected GsamPcbProcoptType procopt;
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
	 * Gets the value of the dbdName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDbdName() {
	    return dbdName;
	}

	/**
	 * Sets the value of the dbdName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDbdName(String value) {
	    this.dbdName = value;
	}

	/**
	 * Gets the value of the dbdUserVersion property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getDbdUserVersion() {
	    return dbdUserVersion;
	}

	/**
	 * Sets the value of the dbdUserVersion property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setDbdUserVersion(Integer value) {
	    this.dbdUserVersion = value;
	}

	/**
	 * Gets the value of the procopt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link GsamPcbProcoptType }
	 *     
	 */
	public GsamPcbProcoptType getProcopt() {
	    // No default is applied, unlike PcbDBType.getProcopt, so callers must handle null.
	    return procopt;
	}

	/**
	 * Sets the value of the procopt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link GsamPcbProcoptType }
	 *     
	 */
	public void setProcopt(GsamPcbProcoptType value) {
	    this.procopt = value;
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
	    // An absent list reads as Y, while the stored field stays null and no attribute is
	    // marshalled.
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
