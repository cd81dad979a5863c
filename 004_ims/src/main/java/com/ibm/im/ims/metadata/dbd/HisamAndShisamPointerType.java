package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The three attributes are all optional, and their getters supply no defaults, so each may return
 * null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamPointerType")
public class HisamAndShisamPointerType {

    @XmlAttribute(name = "lparnt")
    protected YesnoType lparnt;
    @XmlAttribute(name = "ctr")
    protected YesnoType ctr;
    @XmlAttribute(name = "paired")
    protected YesnoType paired;

    /**
     * Gets the value of the lparnt property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getLparnt() {
        return lparnt;
    }

    /**
     * Sets the value of the lparnt property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setLparnt(YesnoType value) {
        this.lparnt = value;
    }

    /**
     * Gets the value of the ctr property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getCtr() {
        return ctr;
    }

    /**
     * Sets the value of the ctr property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setCtr(YesnoType value) {
        this.ctr = value;
    }

    /**
     * Gets the value of the paired property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getPaired() {
        return paired;
    }

    /**
     * Sets the value of the paired property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setPaired(YesnoType value) {
        this.paired = value;
    }

}
