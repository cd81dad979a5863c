package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB writes and reads the child elements in propOrder sequence, so renaming a field means
 * updating that list too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamDataSetType", propOrder = {"block", "size", "record", "remarks" })
public class GsamDataSetType {

    // The block, size, record and remarks fields carry no annotation, so each binds as an optional
    // child element named after the field.
    protected GsamBlockType block;
    protected GsamSizeType size;
    protected RecordType record;
    protected String remarks;
    @XmlAttribute(name = "ddname1", required = true)
    protected String ddname1;
    @XmlAttribute(name = "ddname2")
    protected String ddname2;
    @XmlAttribute(name = "recfm", required = true)
    protected RecfmType recfm;
    // Device is optional; getDevice returns "3380" when it is unset.
    @XmlAttribute(name = "device")
    protected String device;

    /**
     * Gets the value of the block property.
     * 
     * @return
     *     possible object is
     *     {@link GsamBlockType }
     *     
     */
    public GsamBlockType getBlock() {
        return block;
    }

    /**
     * Sets the value of the block property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamBlockType }
     *     
     */
    public void setBlock(GsamBlockType value) {
        this.block = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link GsamSizeType }
     *     
     */
    public GsamSizeType getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamSizeType }
     *     
     */
    public void setSize(GsamSizeType value) {
        this.size = value;
    }

    /**
     * Gets the value of the record property.
     * 
     * @return
     *     possible object is
     *     {@link RecordType }
     *     
     */
    public RecordType getRecord() {
        return record;
    }

    /**
     * Sets the value of the record property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecordType }
     *     
     */
    public void setRecord(RecordType value) {
        this.record = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the ddname1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDdname1() {
        return ddname1;
    }

    /**
     * Sets the value of the ddname1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDdname1(String value) {
        this.ddname1 = value;
    }

    /**
     * Gets the value of the ddname2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDdname2() {
        return ddname2;
    }

    /**
     * Sets the value of the ddname2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDdname2(String value) {
        this.ddname2 = value;
    }

    /**
     * Gets the value of the recfm property.
     * 
     * @return
     *     possible object is
     *     {@link RecfmType }
     *     
     */
    public RecfmType getRecfm() {
        return recfm;
    }

    /**
     * Sets the value of the recfm property.
     * 
     * @param value
     *     allowed object is
     *     {@link RecfmType }
     *     
     */
    public void setRecfm(RecfmType value) {
        this.recfm = value;
    }

    /**
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // The default is supplied only on read and never stored, so the field stays null and JAXB
        // leaves the attribute out on output.
        if (device == null) {
            // A caller cannot tell an explicit "3380" apart from an absent device through this
            // getter.
            return "3380";
        } else {
            return device;
        }
    }

    /**
     * Sets the value of the device property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDevice(String value) {
        this.device = value;
    }

}
