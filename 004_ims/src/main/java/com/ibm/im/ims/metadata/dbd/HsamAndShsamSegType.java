package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of hsamAndShsamSegType, which has attributes only and no child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamSegType")
public class HsamAndShsamSegType {

    /**
     * A primitive int, so an unset maxBytes reads as 0 rather than null, and absence cannot be
     * detected.
     */
    @XmlAttribute(name = "maxBytes", required = true)
    protected int maxBytes;
    /**
     * Optional, so null means absent; no default is supplied.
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
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}
