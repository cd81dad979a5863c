package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for psindexSegType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="psindexSegType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="maxBytes" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="freq" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "psindexSegType")
public class PsindexSegType {

	/**
	 * This is a primitive int, so a missing attribute leaves 0, which cannot be told apart from an
	 * explicit 0. The required flag alone does not reject a missing attribute.
	 */
	@XmlAttribute(name = "maxBytes", required = true)
	protected int maxBytes;
	/**
	 * Optional with no default, so null means absent. The decimal keeps the scale written in the
	 * XML, so "1.50" has scale 2.
	 */
	@XmlAttribute(name = "freq")
	protected BigDecimal freq;

	/**
	 * Gets the value of the maxBytes property.
	 * 
	 */
	public int getMaxBytes() {
		return maxBytes;
	}

	/**
	 * Sets the value of the maxBytes property.
	 * 
	 */
	public void setMaxBytes(int value) {
		this.maxBytes = value;
	}

	/**
	 * Gets the value of the freq property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getFreq() {
		return freq;
	}

	/**
	 * Sets the value of the freq property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
