/*
 * Binds the segment attributes of a PHDAM or PHIDAM segment: seven child elements, written in the
 * propOrder sequence, and three attributes. With field access each unannotated field is a child
 * element named after it. segExitNone instead goes through an element reference, so JAXB looks up
 * its declaration in ObjectFactory under this class's scope. All members are plain nullable values
 * with no defaults or cross-checks.
 */
package com.ibm.im.ims.metadata.dbd;

import java.math.BigDecimal;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * Segment attributes for PHDAM and PHIDAM access (both element names use this type).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamSegType", propOrder = {"bytes", "exitContainer", "segExitNone", "rules", "comprtn", "logicalParent", "pointer"})
public class PhdamAndPhidamSegType {

    protected MinAndMaxBytesType bytes;
    protected ExitContainerType exitContainer;
    // Holds the whole JAXBElement rather than a string, so the element's presence can be
    // represented; build it with ObjectFactory.createPhdamAndPhidamSegTypeSegExitNone, and null
    // leaves the element out.
    @XmlElementRef(name = "segExitNone", type = JAXBElement.class, required = false)
    protected JAXBElement<String> segExitNone;
    protected RulesType rules;
    protected ComprtnType comprtn;
    protected LogicalParentType logicalParent;
    protected PhdamAndPhidamPointerType pointer;
    // An attribute, unlike pointer above, which is a child element with its own attributes.
    @XmlAttribute(name = "physicalChildPointer")
    protected PhysicalChildPointerType physicalChildPointer;
    // Limited to data set groups A through J by DsgroupType.
    @XmlAttribute(name = "dsgroup")
    protected DsgroupType dsgroup;
    // BigDecimal keeps the attribute's decimal digits exactly; for example, 2.5 stays 2.5 without
    // binary rounding.
    @XmlAttribute(name = "freq")
    protected BigDecimal freq;

    public MinAndMaxBytesType getBytes() {
        return bytes;
    }

    public void setBytes(MinAndMaxBytesType value) {
        this.bytes = value;
    }

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    public JAXBElement<String> getSegExitNone() {
        return segExitNone;
    }

    public void setSegExitNone(JAXBElement<String> value) {
        this.segExitNone = value;
    }

    public RulesType getRules() {
        return rules;
    }

    public void setRules(RulesType value) {
        this.rules = value;
    }

    public ComprtnType getComprtn() {
        return comprtn;
    }

    public void setComprtn(ComprtnType value) {
        this.comprtn = value;
    }

    public LogicalParentType getLogicalParent() {
        return logicalParent;
    }

    public void setLogicalParent(LogicalParentType value) {
        this.logicalParent = value;
    }

    public PhdamAndPhidamPointerType getPointer() {
        return pointer;
    }

    public void setPointer(PhdamAndPhidamPointerType value) {
        this.pointer = value;
    }

    public PhysicalChildPointerType getPhysicalChildPointer() {
        return physicalChildPointer;
    }

    public void setPhysicalChildPointer(PhysicalChildPointerType value) {
        this.physicalChildPointer = value;
    }

    public DsgroupType getDsgroup() {
        return dsgroup;
    }

    public void setDsgroup(DsgroupType value) {
        this.dsgroup = value;
    }

    public BigDecimal getFreq() {
        return freq;
    }

    public void setFreq(BigDecimal value) {
        this.freq = value;
    }

}
