package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The block, size and record fields use the general BlockType and SizeType, not the GSAM or HDAM
 * variants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamAndIndexDataSetType", propOrder = {"block", "size", "record", "remarks" })
public class HisamAndShisamAndIndexDataSetType {

    protected BlockType block;
    protected SizeType size;
    protected RecordType record;
    protected String remarks;
    @XmlAttribute(name = "ddname", required = true)
    protected String ddname;
    // ovflw is optional, and its getter supplies no default, so it may return null.
    @XmlAttribute(name = "ovflw")
    protected String ovflw;
    @XmlAttribute(name = "device")
    protected String device;

    /**
     * Gets the value of the block property.
     * 
     * @return
     *     possible object is
     *     {@link BlockType }
     *     
     */
    public BlockType getBlock() {
        return block;
    }

    /**
     * Sets the value of the block property.
     * 
     * @param value
     *     allowed object is
     *     {@link BlockType }
     *     
     */
    public void setBlock(BlockType value) {
        this.block = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link SizeType }
     *     
     */
    public SizeType getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link SizeType }
     *     
     */
    public void setSize(SizeType value) {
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
     * Gets the value of the ddname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDdname() {
        return ddname;
    }

    /**
     * Sets the value of the ddname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDdname(String value) {
        this.ddname = value;
    }

    /**
     * Gets the value of the ovflw property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOvflw() {
        return ovflw;
    }

    /**
     * Sets the value of the ovflw property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOvflw(String value) {
        this.ovflw = value;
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
        // Device defaults to "3380" on read only, so the attribute stays omitted on output.
        if (device == null) {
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
