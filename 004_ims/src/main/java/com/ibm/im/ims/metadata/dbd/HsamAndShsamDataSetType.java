package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the hsamAndShsamDataSetType schema type. Both ddname attributes are required;
 * block, record and remarks are optional elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hsamAndShsamDataSetType", propOrder = {
    "block",
    "record",
    "remarks"
})
public class HsamAndShsamDataSetType {

    protected BlockType block;
    protected RecordType record;
    protected String remarks;
    // Required by the schema, yet the plain String stays null until it is set or unmarshalled.
    @XmlAttribute(name = "ddname1", required = true)
    protected String ddname1;
    @XmlAttribute(name = "ddname2", required = true)
    protected String ddname2;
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
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // Without a device attribute the getter returns "3380". The field itself stays null, so a
        // marshalled copy leaves the attribute out.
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
