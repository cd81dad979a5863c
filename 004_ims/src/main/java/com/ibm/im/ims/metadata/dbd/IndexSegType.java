package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of indexSegType, with an optional rules element plus maxBytes and freq attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "indexSegType", propOrder = {
    "rules"
})
public class IndexSegType {

    protected RulesType rules;
    // A primitive int, so an unset value reads as 0, not null.
    @XmlAttribute(name = "maxBytes", required = true)
    protected int maxBytes;
    // Optional attribute; null means absent.
    @XmlAttribute(name = "freq")
    protected BigDecimal freq;

    /**
     * Gets the value of the rules property.
     * 
     * @return
     *     possible object is
     *     {@link RulesType }
     *     
     */
    public RulesType getRules() {
        return rules;
    }

    /**
     * Sets the value of the rules property.
     * 
     * @param value
     *     allowed object is
     *     {@link RulesType }
     *     
     */
    public void setRules(RulesType value) {
        this.rules = value;
    }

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
