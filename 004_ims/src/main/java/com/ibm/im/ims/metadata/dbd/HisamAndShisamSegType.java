package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the hisamAndShisamSegType schema type. Fields are bound directly, so the getters
 * and setters add no logic; child elements are written in propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamSegType", propOrder = {
    "bytes",
    "segmentSource",
    "exitContainer",
    "segExitNone",
    "rules",
    "comprtn",
    "logicalParent",
    "pointer"
})
public class HisamAndShisamSegType {

    protected MinAndMaxBytesType bytes;
    protected SegmentSourceType segmentSource;
    protected ExitContainerType exitContainer;
    // Held as a JAXBElement so that an element present with an empty or nil value can be told
    // apart from an absent element, which leaves this field null.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    protected JAXBElement<String> segExitNone;
    protected RulesType rules;
    protected ComprtnType comprtn;
    protected LogicalParentType logicalParent;
    protected HisamAndShisamPointerType pointer;
    // Optional attribute, so null means it was absent. Unlike several sibling flags, no default is
    // applied on read.
    @XmlAttribute(name = "freq")
    protected BigDecimal freq;

    /**
     * Gets the value of the bytes property.
     * 
     * @return
     *     possible object is
     *     {@link MinAndMaxBytesType }
     *     
     */
    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     * @param value
     *     allowed object is
     *     {@link MinAndMaxBytesType }
     *     
     */
    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the segmentSource property.
     * 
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
     * 
     * @param value
     *     allowed object is
     *     {@link SegmentSourceType }
     *     
     */
    public void setSegmentSource(SegmentSourceType value) {
        this.segmentSource = value;
    }

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return
     *     possible object is
     *     {@link ExitContainerType }
     *     
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExitContainerType }
     *     
     */
    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    /**
     * Gets the value of the segExitNone property.
     * 
     * @return
     *     possible object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public JAXBElement<String> getSegExitNone() {
        return segExitNone;
    }

    /**
     * Sets the value of the segExitNone property.
     * 
     * @param value
     *     allowed object is
     *     {@link JAXBElement }{@code <}{@link String }{@code >}
     *     
     */
    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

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
     * Gets the value of the comprtn property.
     * 
     * @return
     *     possible object is
     *     {@link ComprtnType }
     *     
     */
    public ComprtnType getComprtn() {
        return comprtn;
    }

    /**
     * Sets the value of the comprtn property.
     * 
     * @param value
     *     allowed object is
     *     {@link ComprtnType }
     *     
     */
    public void setComprtn(ComprtnType value) {
        this.comprtn = value;
    }

    /**
     * Gets the value of the logicalParent property.
     * 
     * @return
     *     possible object is
     *     {@link LogicalParentType }
     *     
     */
    public LogicalParentType getLogicalParent() {
        return logicalParent;
    }

    /**
     * Sets the value of the logicalParent property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogicalParentType }
     *     
     */
    public void setLogicalParent(LogicalParentType value) {
        this.logicalParent = value;
    }

    /**
     * Gets the value of the pointer property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamPointerType }
     *     
     */
    public HisamAndShisamPointerType getPointer() {
        return pointer;
    }

    /**
     * Sets the value of the pointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamPointerType }
     *     
     */
    public void setPointer(HisamAndShisamPointerType value) {
        this.pointer = value;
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
