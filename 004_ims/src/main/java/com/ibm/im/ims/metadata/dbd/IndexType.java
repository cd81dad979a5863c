package com.ibm.im.ims.metadata.dbd;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of indexType. The child elements follow propOrder, and the YesnoType getters differ
 * in whether they apply a default.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexType", propOrder = {
		"secondIxDbdNames",
		"dataSet",
		"segment"
})
public class IndexType {

	protected SecondIxDbdNamesType secondIxDbdNames;
	// Required by the schema but not enforced here; it may be null until set.
	@XmlElement(required = true)
	protected HisamAndShisamAndIndexDataSetType dataSet;
	// No setter exists. The list is created lazily by getSegment and mutated in place.
	protected List<SegmentType> segment;
	@XmlAttribute(name = "osAccess")
	protected IndexOsAccessType osAccess;
	@XmlAttribute(name = "password")
	protected YesnoType password;
	@XmlAttribute(name = "datxexit")
	protected YesnoType datxexit;
	@XmlAttribute(name = "prot")
	protected YesnoType prot;
	@XmlAttribute(name = "doscomp")
	protected YesnoType doscomp;
	@XmlAttribute(name = "fpindex")
	protected YesnoType fpindex;

	/**
	 * Gets the value of the secondIxDbdNames property.
	 * @return
	 *     possible object is
	 *     {@link SecondIxDbdNamesType }
	 *     
	 */
	public SecondIxDbdNamesType getSecondIxDbdNames() {
		return secondIxDbdNames;
	}

	/**
	 * Sets the value of the secondIxDbdNames property.
	 * @param value
	 *     allowed object is
	 *     {@link SecondIxDbdNamesType }
	 *     
	 */
	public void setSecondIxDbdNames(SecondIxDbdNamesType value) {
		this.secondIxDbdNames = value;
	}

	/**
	 * Gets the value of the dataSet property.
	 * @return
	 *     possible object is
	 *     {@link HisamAndShisamAndIndexDataSetType }
	 *     
	 */
	public HisamAndShisamAndIndexDataSetType getDataSet() {
		return dataSet;
	}

	/**
	 * Sets the value of the dataSet property.
	 * @param value
	 *     allowed object is
	 *     {@link HisamAndShisamAndIndexDataSetType }
	 *     
	 */
	public void setDataSet(HisamAndShisamAndIndexDataSetType value) {
		this.dataSet = value;
	}

	/**
	 * Gets the value of the segment property.
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the segment property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getSegment().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SegmentType }
	 */
	public List<SegmentType> getSegment() {
		// Creating the list on first access means callers never get null. Once the getter has been
		// called, the field is non-null even when the list is empty.
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	/**
	 * Gets the value of the osAccess property.
	 * @return
	 *     possible object is
	 *     {@link IndexOsAccessType }
	 *     
	 */
	public IndexOsAccessType getOsAccess() {
		return osAccess;
	}

	/**
	 * Sets the value of the osAccess property.
	 * @param value
	 *     allowed object is
	 *     {@link IndexOsAccessType }
	 *     
	 */
	public void setOsAccess(IndexOsAccessType value) {
		this.osAccess = value;
	}

	/**
	 * Gets the value of the password property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getPassword() {
		// An absent password reads as N.
		if (password == null) {
			return YesnoType.N;
		} else {
			return password;
		}
	}

	/**
	 * Sets the value of the password property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setPassword(YesnoType value) {
		this.password = value;
	}

	/**
	 * Gets the value of the datxexit property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getDatxexit() {
		// An absent datxexit reads as N.
		if (datxexit == null) {
			return YesnoType.N;
		} else {
			return datxexit;
		}
	}

	/**
	 * Sets the value of the datxexit property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setDatxexit(YesnoType value) {
		this.datxexit = value;
	}

	/**
	 * Gets the value of the prot property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getProt() {
		// An absent prot reads as N.
		if (prot == null) {
			return YesnoType.N;
		} else {
			return prot;
		}
	}

	/**
	 * Sets the value of the prot property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setProt(YesnoType value) {
		this.prot = value;
	}

	/**
	 * Gets the value of the doscomp property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getDoscomp() {
		// Unlike password, datxexit and prot, this returns null when the attribute is absent.
		return doscomp;
	}

	/**
	 * Sets the value of the doscomp property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setDoscomp(YesnoType value) {
		this.doscomp = value;
	}

	/**
	 * Gets the value of the fpindex property.
	 * @return
	 *     possible object is
	 *     {@link YesnoType }
	 *     
	 */
	public YesnoType getFpindex() {
		// No default is applied here either, so null means absent.
		return fpindex;
	}

	/**
	 * Sets the value of the fpindex property.
	 * @param value
	 *     allowed object is
	 *     {@link YesnoType }
	 *     
	 */
	public void setFpindex(YesnoType value) {
		this.fpindex = value;
	}

}
