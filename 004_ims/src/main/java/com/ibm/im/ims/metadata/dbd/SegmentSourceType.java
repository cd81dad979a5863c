package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for segmentSourceType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="segmentSourceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="segname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="data" use="required" type="{}yesnoType" />
 *       &lt;attribute name="dbname" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentSourceType")
public class SegmentSourceType {

	/**
	 * All three attributes are required and have no defaults. Each getter returns null when its
	 * attribute was missing from unvalidated input, and a null field is not written.
	 */
	@XmlAttribute(name = "segname", required = true)
	protected String segname;
	/**
	 * Unlike the yes/no flags elsewhere in this package, data has no default. Null is possible
	 * here and is not read as N.
	 */
	@XmlAttribute(name = "data", required = true)
	protected YesnoType data;
	@XmlAttribute(name = "dbname", required = true)
	protected String dbname;

	/**
	 * Gets the value of the segname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSegname() {
		return segname;
	}

	/**
	 * Sets the value of the segname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSegname(String value) {
		this.segname = value;
	}

	/**
	 * Gets the value of the data property.
	 * 
	 * @return possible object is {@link YesnoType }
	 * 
	 */
	public YesnoType getData() {
		// Returns the raw field with no fallback to N.
		return data;
	}

	/**
	 * Sets the value of the data property.
	 * 
	 * @param value
	 *            allowed object is {@link YesnoType }
	 * 
	 */
	public void setData(YesnoType value) {
		this.data = value;
	}

	/**
	 * Gets the value of the dbname property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDbname() {
		return dbname;
	}

	/**
	 * Sets the value of the dbname property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDbname(String value) {
		this.dbname = value;
	}

}
