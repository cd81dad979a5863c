package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the XML type accessType. Elements are bound to fields and serialized in
 * propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessType", propOrder = {
        "hisam",
        "hsam",
        "shsam",
        "gsam",
        "shisam",
        "hdam",
        "phdam",
        "hidam",
        "phidam",
        "msdb",
        "dedb",
        "index",
        "psindex"
})
public class AccessType {

    // Each access method has its own element. HISAM and SHISAM share HisamAndShisamType but stay
    // in separate elements.
    protected HisamAndShisamType hisam;
    protected HsamType hsam;
    protected ShsamType shsam;
    protected GsamType gsam;
    protected HisamAndShisamType shisam;
    protected HdamType hdam;
    protected PhdamType phdam;
    protected HidamType hidam;
    protected PhidamType phidam;
    protected MsdbType msdb;
    protected DedbType dedb;
    protected IndexType index;
    protected PsindexType psindex;
    // Serialized as an XML attribute, not as a child element.
    @XmlAttribute(name = "dbType")
    protected DbTypeType dbType;

    /**
     * Gets the value of the hisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamType }
     *     
     */
    public HisamAndShisamType getHisam() {
        // Null when the element is absent.
        return hisam;
    }

    /**
     * Sets the value of the hisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamType }
     *     
     */
    public void setHisam(HisamAndShisamType value) {
        this.hisam = value;
    }

    /**
     * Gets the value of the hsam property.
     * 
     * @return
     *     possible object is
     *     {@link HsamType }
     *     
     */
    public HsamType getHsam() {
        return hsam;
    }

    /**
     * Sets the value of the hsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HsamType }
     *     
     */
    public void setHsam(HsamType value) {
        this.hsam = value;
    }

    /**
     * Gets the value of the shsam property.
     * 
     * @return
     *     possible object is
     *     {@link ShsamType }
     *     
     */
    public ShsamType getShsam() {
        return shsam;
    }

    /**
     * Sets the value of the shsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShsamType }
     *     
     */
    public void setShsam(ShsamType value) {
        this.shsam = value;
    }

    /**
     * Gets the value of the gsam property.
     * 
     * @return
     *     possible object is
     *     {@link GsamType }
     *     
     */
    public GsamType getGsam() {
        // Null when the element is absent.
        return gsam;
    }

    /**
     * Sets the value of the gsam property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamType }
     *     
     */
    public void setGsam(GsamType value) {
        this.gsam = value;
    }

    /**
     * Gets the value of the shisam property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamType }
     *     
     */
    public HisamAndShisamType getShisam() {
        return shisam;
    }

    /**
     * Sets the value of the shisam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamType }
     *     
     */
    public void setShisam(HisamAndShisamType value) {
        this.shisam = value;
    }

    /**
     * Gets the value of the hdam property.
     * 
     * @return
     *     possible object is
     *     {@link HdamType }
     *     
     */
    public HdamType getHdam() {
        return hdam;
    }

    /**
     * Sets the value of the hdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamType }
     *     
     */
    public void setHdam(HdamType value) {
        this.hdam = value;
    }

    /**
     * Gets the value of the phdam property.
     * 
     * @return
     *     possible object is
     *     {@link PhdamType }
     *     
     */
    public PhdamType getPhdam() {
        return phdam;
    }

    /**
     * Sets the value of the phdam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhdamType }
     *     
     */
    public void setPhdam(PhdamType value) {
        this.phdam = value;
    }

    /**
     * Gets the value of the hidam property.
     * 
     * @return
     *     possible object is
     *     {@link HidamType }
     *     
     */
    public HidamType getHidam() {
        return hidam;
    }

    /**
     * Sets the value of the hidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link HidamType }
     *     
     */
    public void setHidam(HidamType value) {
        this.hidam = value;
    }

    /**
     * Gets the value of the phidam property.
     * 
     * @return
     *     possible object is
     *     {@link PhidamType }
     *     
     */
    public PhidamType getPhidam() {
        return phidam;
    }

    /**
     * Sets the value of the phidam property.
     * 
     * @param value
     *     allowed object is
     *     {@link PhidamType }
     *     
     */
    public void setPhidam(PhidamType value) {
        this.phidam = value;
    }

    /**
     * Gets the value of the msdb property.
     * 
     * @return
     *     possible object is
     *     {@link MsdbType }
     *     
     */
    public MsdbType getMsdb() {
        return msdb;
    }

    /**
     * Sets the value of the msdb property.
     * 
     * @param value
     *     allowed object is
     *     {@link MsdbType }
     *     
     */
    public void setMsdb(MsdbType value) {
        this.msdb = value;
    }

    /**
     * Gets the value of the dedb property.
     * 
     * @return
     *     possible object is
     *     {@link DedbType }
     *     
     */
    public DedbType getDedb() {
        return dedb;
    }

    /**
     * Sets the value of the dedb property.
     * 
     * @param value
     *     allowed object is
     *     {@link DedbType }
     *     
     */
    public void setDedb(DedbType value) {
        this.dedb = value;
    }

    /**
     * Gets the value of the index property.
     * 
     * @return
     *     possible object is
     *     {@link IndexType }
     *     
     */
    public IndexType getIndex() {
        // Null when the element is absent.
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     * @param value
     *     allowed object is
     *     {@link IndexType }
     *     
     */
    public void setIndex(IndexType value) {
        this.index = value;
    }

    /**
     * Gets the value of the psindex property.
     * 
     * @return
     *     possible object is
     *     {@link PsindexType }
     *     
     */
    public PsindexType getPsindex() {
        return psindex;
    }

    /**
     * Sets the value of the psindex property.
     * 
     * @param value
     *     allowed object is
     *     {@link PsindexType }
     *     
     */
    public void setPsindex(PsindexType value) {
        this.psindex = value;
    }

    /**
     * Gets the value of the dbType property.
     * 
     * @return
     *     possible object is
     *     {@link DbTypeType }
     *     
     */
    public DbTypeType getDbType() {
        // Null when the dbType attribute is absent.
        return dbType;
    }

    /**
     * Sets the value of the dbType property.
     * 
     * @param value
     *     allowed object is
     *     {@link DbTypeType }
     *     
     */
    public void setDbType(DbTypeType value) {
        this.dbType = value;
    }

}
