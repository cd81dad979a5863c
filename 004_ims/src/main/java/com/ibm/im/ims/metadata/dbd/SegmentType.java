package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for segmentType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="segmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;choice minOccurs="0">
 *           &lt;element ref="{}hsam"/>
 *           &lt;element ref="{}shsam"/>
 *           &lt;element name="hisam" type="{}hisamAndShisamSegType"/>
 *           &lt;element name="shisam" type="{}hisamAndShisamSegType"/>
 *           &lt;element name="hdam" type="{}hdamAndHidamSegType"/>
 *           &lt;element name="phdam" type="{}phdamAndPhidamSegType"/>
 *           &lt;element name="hidam" type="{}hdamAndHidamSegType"/>
 *           &lt;element name="phidam" type="{}phdamAndPhidamSegType"/>
 *           &lt;element ref="{}msdb"/>
 *           &lt;element ref="{}dedb"/>
 *           &lt;element name="index" type="{}indexSegType"/>
 *           &lt;element name="psindex" type="{}psindexSegType"/>
 *           &lt;element ref="{}logical"/>
 *         &lt;/choice>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;choice maxOccurs="unbounded">
 *           &lt;element ref="{}field"/>
 *           &lt;element ref="{}mapping"/>
 *           &lt;element ref="{}lchild"/>
 *           &lt;element ref="{}sysRelField"/>
 *         &lt;/choice>
 *         &lt;element ref="{}segment" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="imsName" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="encoding" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = { "hsam", "shsam", "hisam", "shisam", "hdam", "phdam", "hidam", "phidam", "msdb", "dedb", "index", "psindex", "logical", "remarks", "fieldOrMappingOrLchild",
		"segment" })
public class SegmentType {

	// These thirteen fields model one schema choice of at most one element, but the class does not
	// enforce it. Every non-null field is marshalled, in propOrder. Setting one field does not
	// clear the others, so to switch kinds, set the old field to null.
	protected HsamAndShsamSegType hsam;
	// Shares its type with hsam. The field that holds the value decides the element name: hsam or
	// shsam.
	protected HsamAndShsamSegType shsam;
	protected HisamAndShisamSegType hisam;
	// Shares its type with hisam. The field, not the object, decides which element name is
	// written.
	protected HisamAndShisamSegType shisam;
	protected HdamAndHidamSegType hdam;
	protected PhdamAndPhidamSegType phdam;
	// Shares HdamAndHidamSegType with hdam. Putting a value in the wrong field writes the wrong
	// element name.
	protected HdamAndHidamSegType hidam;
	// Shares PhdamAndPhidamSegType with phdam. The field picks the element name.
	protected PhdamAndPhidamSegType phidam;
	protected MsdbSegType msdb;
	protected DedbSegType dedb;
	protected IndexSegType index;
	protected PsindexSegType psindex;
	protected LogicalSegType logical;
	// Optional, and written between the storage element and the field list. Null omits it.
	protected String remarks;
	// One list holds a repeating choice. Each item's element name comes from its runtime class:
	// FieldType becomes field, MappingType becomes mapping, LogicalChildType becomes lchild, and
	// SysRelFieldType becomes sysRelField. The list order is the document order of mixed items.
	@XmlElements({ @XmlElement(name = "field", type = FieldType.class), @XmlElement(name = "mapping", type = MappingType.class), @XmlElement(name = "lchild", type = LogicalChildType.class),
			@XmlElement(name = "sysRelField", type = SysRelFieldType.class) })
	protected List<Object> fieldOrMappingOrLchild;
	// Child segments of the same type, nested to any depth. Each child is marshalled as a full
	// segment with its own children.
	protected List<SegmentType> segment;
	// name and encoding are optional and have no defaults. imsName is required, but it is still
	// null if missing from unvalidated input.
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "imsName", required = true)
	protected String imsName;
	@XmlAttribute(name = "encoding")
	protected String encoding;

	/**
	 * Gets the value of the hsam property.
	 * 
	 * @return possible object is {@link HsamAndShsamSegType }
	 * 
	 */
	public HsamAndShsamSegType getHsam() {
		return hsam;
	}

	/**
	 * Sets the value of the hsam property.
	 * 
	 * @param value
	 *            allowed object is {@link HsamAndShsamSegType }
	 * 
	 */
	public void setHsam(HsamAndShsamSegType value) {
		this.hsam = value;
	}

	/**
	 * Gets the value of the shsam property.
	 * 
	 * @return possible object is {@link HsamAndShsamSegType }
	 * 
	 */
	public HsamAndShsamSegType getShsam() {
		return shsam;
	}

	/**
	 * Sets the value of the shsam property.
	 * 
	 * @param value
	 *            allowed object is {@link HsamAndShsamSegType }
	 * 
	 */
	public void setShsam(HsamAndShsamSegType value) {
		this.shsam = value;
	}

	/**
	 * Gets the value of the hisam property.
	 * 
	 * @return possible object is {@link HisamAndShisamSegType }
	 * 
	 */
	public HisamAndShisamSegType getHisam() {
		return hisam;
	}

	/**
	 * Sets the value of the hisam property.
	 * 
	 * @param value
	 *            allowed object is {@link HisamAndShisamSegType }
	 * 
	 */
	public void setHisam(HisamAndShisamSegType value) {
		this.hisam = value;
	}

	/**
	 * Gets the value of the shisam property.
	 * 
	 * @return possible object is {@link HisamAndShisamSegType }
	 * 
	 */
	public HisamAndShisamSegType getShisam() {
		return shisam;
	}

	/**
	 * Sets the value of the shisam property.
	 * 
	 * @param value
	 *            allowed object is {@link HisamAndShisamSegType }
	 * 
	 */
	public void setShisam(HisamAndShisamSegType value) {
		this.shisam = value;
	}

	/**
	 * Gets the value of the hdam property.
	 * 
	 * @return possible object is {@link HdamAndHidamSegType }
	 * 
	 */
	public HdamAndHidamSegType getHdam() {
		return hdam;
	}

	/**
	 * Sets the value of the hdam property.
	 * 
	 * @param value
	 *            allowed object is {@link HdamAndHidamSegType }
	 * 
	 */
	public void setHdam(HdamAndHidamSegType value) {
		this.hdam = value;
	}

	/**
	 * Gets the value of the phdam property.
	 * 
	 * @return possible object is {@link PhdamAndPhidamSegType }
	 * 
	 */
	public PhdamAndPhidamSegType getPhdam() {
		return phdam;
	}

	/**
	 * Sets the value of the phdam property.
	 * 
	 * @param value
	 *            allowed object is {@link PhdamAndPhidamSegType }
	 * 
	 */
	public void setPhdam(PhdamAndPhidamSegType value) {
		this.phdam = value;
	}

	/**
	 * Gets the value of the hidam property.
	 * 
	 * @return possible object is {@link HdamAndHidamSegType }
	 * 
	 */
	public HdamAndHidamSegType getHidam() {
		return hidam;
	}

	/**
	 * Sets the value of the hidam property.
	 * 
	 * @param value
	 *            allowed object is {@link HdamAndHidamSegType }
	 * 
	 */
	public void setHidam(HdamAndHidamSegType value) {
		this.hidam = value;
	}

	/**
	 * Gets the value of the phidam property.
	 * 
	 * @return possible object is {@link PhdamAndPhidamSegType }
	 * 
	 */
	public PhdamAndPhidamSegType getPhidam() {
		return phidam;
	}

	/**
	 * Sets the value of the phidam property.
	 * 
	 * @param value
	 *            allowed object is {@link PhdamAndPhidamSegType }
	 * 
	 */
	public void setPhidam(PhdamAndPhidamSegType value) {
		this.phidam = value;
	}

	/**
	 * Gets the value of the msdb property.
	 * 
	 * @return possible object is {@link MsdbSegType }
	 * 
	 */
	public MsdbSegType getMsdb() {
		return msdb;
	}

	/**
	 * Sets the value of the msdb property.
	 * 
	 * @param value
	 *            allowed object is {@link MsdbSegType }
	 * 
	 */
	public void setMsdb(MsdbSegType value) {
		this.msdb = value;
	}

	/**
	 * Gets the value of the dedb property.
	 * 
	 * @return possible object is {@link DedbSegType }
	 * 
	 */
	public DedbSegType getDedb() {
		return dedb;
	}

	/**
	 * Sets the value of the dedb property.
	 * 
	 * @param value
	 *            allowed object is {@link DedbSegType }
	 * 
	 */
	public void setDedb(DedbSegType value) {
		this.dedb = value;
	}

	/**
	 * Gets the value of the index property.
	 * 
	 * @return possible object is {@link IndexSegType }
	 * 
	 */
	public IndexSegType getIndex() {
		return index;
	}

	/**
	 * Sets the value of the index property.
	 * 
	 * @param value
	 *            allowed object is {@link IndexSegType }
	 * 
	 */
	public void setIndex(IndexSegType value) {
		this.index = value;
	}

	/**
	 * Gets the value of the psindex property.
	 * 
	 * @return possible object is {@link PsindexSegType }
	 * 
	 */
	public PsindexSegType getPsindex() {
		return psindex;
	}

	/**
	 * Sets the value of the psindex property.
	 * 
	 * @param value
	 *            allowed object is {@link PsindexSegType }
	 * 
	 */
	public void setPsindex(PsindexSegType value) {
		this.psindex = value;
	}

	/**
	 * Gets the value of the logical property.
	 * 
	 * @return possible object is {@link LogicalSegType }
	 * 
	 */
	public LogicalSegType getLogical() {
		return logical;
	}

	/**
	 * Sets the value of the logical property.
	 * 
	 * @param value
	 *            allowed object is {@link LogicalSegType }
	 * 
	 */
	public void setLogical(LogicalSegType value) {
		this.logical = value;
	}

	/**
	 * Gets the value of the remarks property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the fieldOrMappingOrLchild property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getFieldOrMappingOrLchild().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link FieldType } {@link MappingType } {@link LogicalChildType } {@link SysRelFieldType }
	 * 
	 * 
	 */
	public List<Object> getFieldOrMappingOrLchild() {
		// The list is created lazily, so the getter never returns null. The schema choice is not
		// optional, so at least one item is expected before marshalling.
		if (fieldOrMappingOrLchild == null) {
			fieldOrMappingOrLchild = new ArrayList<Object>();
		}
		return this.fieldOrMappingOrLchild;
	}

	/**
	 * Gets the value of the segment property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the segment property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getSegment().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SegmentType }
	 * 
	 * 
	 */
	public List<SegmentType> getSegment() {
		// The list is created lazily. An empty list writes no segment elements, which the schema
		// allows.
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the imsName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImsName() {
		return imsName;
	}

	/**
	 * Sets the value of the imsName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setImsName(String value) {
		this.imsName = value;
	}

	/**
	 * Gets the value of the encoding property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEncoding() {
		return encoding;
	}

	/**
	 * Sets the value of the encoding property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setEncoding(String value) {
		this.encoding = value;
	}

}
