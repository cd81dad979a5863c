package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of logicalSegType. Both source elements are optional, and either may be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "logicalSegType", propOrder = {
		"concatenatedSegmentSource",
		"segmentSource"
})
public class LogicalSegType {

	// Optional. When it is present, it precedes segmentSource on output because of propOrder.
	protected ConcatenatedSegmentSourceType concatenatedSegmentSource;
	protected SegmentSourceType segmentSource;
	// Optional attribute; null means absent.
	@XmlAttribute(name = "freq")
	protected BigDecimal freq;

	/**
	 * Gets the value of the concatenatedSegmentSource property.
	 * @return
	 *     possible object is
	 *     {@link ConcatenatedSegmentSourceType }
	 *     
	 */
	public ConcatenatedSegmentSourceType getConcatenatedSegmentSource() {
		return concatenatedSegmentSource;
	}

	/**
	 * Sets the value of the concatenatedSegmentSource property.
	 * @param value
	 *     allowed object is
	 *     {@link ConcatenatedSegmentSourceType }
	 *     
	 */
	public void setConcatenatedSegmentSource(ConcatenatedSegmentSourceType value) {
		this.concatenatedSegmentSource = value;
	}

	/**
	 * Gets the value of the segmentSource property.
	 * @return
	 *     possible object is
	 *     {@link SegmentSourceType }
	 *     
	 */
	public SegmentSourceType getSegmentSource() {
		return segmentSource;
	}

	/**
	 * Sets the value of the segmentSource property.
	 * @param value
	 *     allowed object is
	 *     {@link SegmentSourceType }
	 *     
	 */
	public void setSegmentSource(SegmentSourceType value) {
		this.segmentSource = value;
	}

	/**
	 * Gets the value of the freq property.
	 * @return
	 *     possible object is
	 *     {@link BigDecimal }
	 *     
	 */
	public BigDecimal getFreq() {
		return freq;
	}

	/**
	 * Sets the value of the freq property.
	 * @param value
	 *     allowed object is
	 *     {@link BigDecimal }
	 *     
	 */
	public void setFreq(BigDecimal value) {
		this.freq = value;
	}

}
