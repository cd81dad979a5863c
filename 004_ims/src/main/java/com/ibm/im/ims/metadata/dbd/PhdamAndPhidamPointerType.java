/*
 * Binds a PHDAM or PHIDAM segment's pointer choices as five attributes: a required physical
 * pointer, an optional logical pointer kind, and three Y/N flags. None of the getters supplies a
 * default, so every optional attribute absent from the XML reads as null.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The POINTER operand of a PHDAM or PHIDAM segment.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamAndPhidamPointerType")
public class PhdamAndPhidamPointerType {

    /**
     * Typed with the PHDAM/PHIDAM pointer enum rather than the HDAM/HIDAM one, so only TWIN,
     * TWINBWD or NOTWIN can be held.
     */
    @XmlAttribute(name = "physicalPointer", required = true)
    protected PhdamAndPhidamPhysicalPointerType physicalPointer;
    @XmlAttribute(name = "logicalPointer")
    protected LogicalPointerType logicalPointer;
    /**
     * The three Y/N flags are independent here; no combination with logicalPointer is checked in
     * this class.
     */
    @XmlAttribute(name = "lparnt")
    protected YesnoType lparnt;
    @XmlAttribute(name = "ctr")
    protected YesnoType ctr;
    @XmlAttribute(name = "paired")
    protected YesnoType paired;

    public PhdamAndPhidamPhysicalPointerType getPhysicalPointer() {
        return physicalPointer;
    }

    public void setPhysicalPointer(PhdamAndPhidamPhysicalPointerType value) {
        this.physicalPointer = value;
    }

    public LogicalPointerType getLogicalPointer() {
        return logicalPointer;
    }

    public void setLogicalPointer(LogicalPointerType value) {
        this.logicalPointer = value;
    }

    public YesnoType getLparnt() {
        return lparnt;
    }

    public void setLparnt(YesnoType value) {
        this.lparnt = value;
    }

    public YesnoType getCtr() {
        return ctr;
    }

    public void setCtr(YesnoType value) {
        this.ctr = value;
    }

    public YesnoType getPaired() {
        return paired;
    }

    public void setPaired(YesnoType value) {
        this.paired = value;
    }

}
