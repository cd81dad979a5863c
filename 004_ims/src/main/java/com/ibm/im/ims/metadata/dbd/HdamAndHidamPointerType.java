package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamPointerType")
public class HdamAndHidamPointerType {

    /**
     * physicalPointer is the only required attribute. The others stay null when absent.
     */
    @XmlAttribute(name = "physicalPointer", required = true)
    protected PhysicalPointerType physicalPointer;
    @XmlAttribute(name = "logicalPointer")
    protected LogicalPointerType logicalPointer;
    /**
     * Unlike osAccess and password elsewhere, lparnt, ctr and paired have no default in their
     * getters and can return null.
     */
    @XmlAttribute(name = "lparnt")
    protected YesnoType lparnt;
    @XmlAttribute(name = "ctr")
    protected YesnoType ctr;
    @XmlAttribute(name = "paired")
    protected YesnoType paired;

    /**
     * Gets the value of the physicalPointer property.
     * 
     * @return
     *     possible object is
     *     {@link PhysicalPointerType }
     *     
     */
    public PhysicalPointerType getPhysicalPointer() {
        return physicalPointer;
    }

    /**
     * Sets the value of the physicalPointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhysicalPointerType }
     *     
     */
    public void setPhysicalPointer(PhysicalPointerType value) {
        this.physicalPointer = value;
    }

    /**
     * Gets the value of the logicalPointer property.
     * 
     * @return
     *     possible object is
     *     {@link LogicalPointerType }
     *     
     */
    public LogicalPointerType getLogicalPointer() {
        return logicalPointer;
    }

    /**
     * Sets the value of the logicalPointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link LogicalPointerType }
     *     
     */
    public void setLogicalPointer(LogicalPointerType value) {
        this.logicalPointer = value;
    }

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
