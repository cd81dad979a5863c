package com.ibm.im.ims.metadata.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for pcbDBType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="pcbDBType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="pcbName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="label" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="procseqd" type="procseqdType" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="senseg" type="sensegType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dbdUserVersion" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="timestamp" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="keyLength" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="list" type="yesnoType" />
 *       &lt;attribute name="view" type="viewType" />
 *       &lt;attribute name="procSequence" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="procopt" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="sb" type="sbType" />
 *       &lt;attribute name="copies" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="pos" type="posType" />
 *       &lt;attribute name="accessFPIndex" type="accessFPIndexType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pcbDBType", propOrder = {
	"pcbName",
	"label",
	"procseqd",
	"remarks",
	"senseg"
})
public class PcbDBType {

	// Static, so it is excluded from field-based binding.
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

	// These unannotated fields bind as child elements by default, in the propOrder sequence, so
	// reordering propOrder changes the element order in the output.
	protected String pcbName;
	protected String label;
	protected ProcseqdType procseqd;
	protected String remarks;
	// Null until getSenseg is first called, or until unmarshalling finds a senseg element.
	protected List<SensegType> senseg;
	@XmlAttribute(name = "name")
	protected String name;
	// required only marks the attribute in generated schemas, so unmarshalling a PCB without
	// dbdName leaves this null without any error.
	@XmlAttribute(name = "dbdName", required = true)
	protected String dbdName;
	@XmlAttribute(name = "dbdUserVersion")
	protected Integer dbdUserVersion;
	@XmlAttribute(name = "timestamp")
	protected String timestamp;
	// A primitive int, so an absent keyLength reads as 0 and cannot be told apart from an explicit
	// 0.
	@XmlAttribute(name = "keyLength", required = true)
	protected int keyLength;
	@XmlAttribute(name = "list")
	protected YesnoType list;
	@XmlAttribute(name = "view")
	protected ViewType view;
	@XmlAttribute(name = "procSequence")
	protected String procSequence;
	@XmlAttribute(name = "procopt")
	protected String procopt;
	@XmlAttribute(name = "sb")
	protected SbType sb;
	// Integer keeps "absent" as null, but getCopies turns that into 0.
	@XmlAttribute(name = "copies")
	protected Integer copies;
	@XmlAttribute(name = "pos")
	protected PosType pos;
	@XmlAttribute(name = "accessFPIndex")
	protected AccessFPIndexType accessFPIndex;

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
	 * Gets the value of the procseqd property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ProcseqdType }
	 *     
	 */
	public ProcseqdType getProcseqd() {
	    return procseqd;
	}

	/**
	 * Sets the value of the procseqd property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ProcseqdType }
	 *     
	 */
	public void setProcseqd(ProcseqdType value) {
	    this.procseqd = value;
	}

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
	 * Gets the value of the senseg property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the senseg property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSenseg().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SensegType }
	 * 
	 * 
	 */
	public List<SensegType> getSenseg() {
	    // Lazy creation returns an empty list when there were no senseg elements, so callers never
	    // see null.
	    if (senseg == null) {
	        senseg = new ArrayList<SensegType>();
	    }
	    return this.senseg;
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
	 * Gets the value of the timestamp property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTimestamp() {
	    return timestamp;
	}

	/**
	 * Sets the value of the timestamp property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTimestamp(String value) {
	    this.timestamp = value;
	}

	/**
	 * Gets the value of the keyLength property.
	 * 
	 */
	public int getKeyLength() {
	    // A missing attribute gives 0 here, as the field is primitive.
	    return keyLength;
	}

	/**
	 * Sets the value of the keyLength property.
	 * 
	 */
	public void setKeyLength(int value) {
	    this.keyLength = value;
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
	    // An absent list attribute reads as Y, but the field stays null, so marshalling writes no
	    // list attribute.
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

	/**
	 * Gets the value of the view property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ViewType }
	 *     
	 */
	public ViewType getView() {
	    return view;
	}

	/**
	 * Sets the value of the view property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ViewType }
	 *     
	 */
	public void setView(ViewType value) {
	    this.view = value;
	}

	/**
	 * Gets the value of the procSequence property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getProcSequence() {
	    return procSequence;
	}

	/**
	 * Sets the value of the procSequence property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setProcSequence(String value) {
	    this.procSequence = value;
	}

	/**
	 * Gets the value of the procopt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getProcopt() {
	    // An absent procopt reads as "A", though the null field still writes no attribute.
	    if (procopt == null) {
	        return "A";
	    } else {
	        return procopt;
	    }
	}

	/**
	 * Sets the value of the procopt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setProcopt(String value) {
	    this.procopt = value;
	}

	/**
	 * Gets the value of the sb property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SbType }
	 *     
	 */
	public SbType getSb() {
	    // Defaults to SbType.NO when absent, and the null field is left as it is.
	    if (sb == null) {
	        return SbType.NO;
	    } else {
	        return sb;
	    }
	}

	/**
	 * Sets the value of the sb property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SbType }
	 *     
	 */
	public void setSb(SbType value) {
	    this.sb = value;
	}

	/**
	 * Gets the value of the copies property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public int getCopies() {
	    // The return type is int though the setter takes Integer, so null reads as 0 and an
	    // explicit 0 looks the same as absent.
	    if (copies == null) {
	        return  0;
	    } else {
	        return copies;
	    }
	}

	/**
	 * Sets the value of the copies property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setCopies(Integer value) {
	    this.copies = value;
	}

	/**
	 * Gets the value of the pos property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PosType }
	 *     
	 */
	public PosType getPos() {
	    return pos;
	}

	/**
	 * Sets the value of the pos property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PosType }
	 *     
	 */
	public void setPos(PosType value) {
	    this.pos = value;
	}

	/**
	 * Gets the value of the accessFPIndex property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link AccessFPIndexType }
	 *     
	 */
	public AccessFPIndexType getAccessFPIndex() {
	    return accessFPIndex;
	}

	/**
	 * Sets the value of the accessFPIndex property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link AccessFPIndexType }
	 *     
	 */
	public void setAccessFPIndex(AccessFPIndexType value) {
	    this.accessFPIndex = value;
	}

}
