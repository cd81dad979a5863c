package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order of the child elements. segExitNone sits between exitContainer and
 * rules.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamSegType", propOrder = {
    "bytes",
    "segmentSource",
    "exitContainer",
    "segExitNone",
    "rules",
    "comprtn",
    "logicalParent",
    "pointer" })
public class HdamAndHidamSegType {

    protected MinAndMaxBytesType bytes;
    protected SegmentSourceType segmentSource;
    protected ExitContainerType exitContainer;
    // The field is wrapped in a JAXBElement so that an empty or nil segExitNone element can be
    // told apart from an absent one. A null field means the element was not present.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    protected JAXBElement<String> segExitNone;
    protected RulesType rules;
    protected ComprtnType comprtn;
    protected LogicalParentType logicalParent;
    protected HdamAndHidamPointerType pointer;
    // physicalChildPointer, label and freq bind as attributes; every other field is a child
    // element.
    @XmlAttribute(name = "physicalChildPointer")
    protected PhysicalChildPointerType physicalChildPointer;
    @XmlAttribute(name = "label")
    protected String label;
    // BigDecimal keeps the decimal digits exactly as written in the XML.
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
        // The cast does nothing at run time, because generic types are erased.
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
     *     {@link HdamAndHidamPointerType }
     *     
     */
    public HdamAndHidamPointerType getPointer() {
        return pointer;
    }

    /**
     * Sets the value of the pointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamPointerType }
     *     
     */
    public void setPointer(HdamAndHidamPointerType value) {
        this.pointer = value;
    }

    /**
     * Gets the value of the physicalChildPointer property.
     * 
     * @return
     *     possible object is
     *     {@link PhysicalChildPointerType }
     *     
     */
    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    /**
     * Sets the value of the physicalChildPointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhysicalChildPointerType }
     *     
     */
    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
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
