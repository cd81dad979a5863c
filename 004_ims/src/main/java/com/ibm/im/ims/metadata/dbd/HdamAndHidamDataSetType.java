package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Child order follows propOrder. The four untagged fields are optional child elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndHidamDataSetType", propOrder = {"block", "size", "frspc", "remarks" })
public class HdamAndHidamDataSetType {

    protected HdamAndHidamBlockType block;
    protected HdamAndHidamSizeType size;
    protected HdamAndHidamFrspcType frspc;
    protected String remarks;
    @XmlAttribute(name = "ddname", required = true)
    protected String ddname;
    // Integer fields such as scan and searchA stay null when the attribute is absent, so callers
    // must check for null before unboxing.
    @XmlAttribute(name = "scan")
    protected Integer scan;
    @XmlAttribute(name = "searchA")
    protected Integer searchA;
    @XmlAttribute(name = "label")
    protected String label;
    // Device is optional; getDevice returns "3380" in its place.
    @XmlAttribute(name = "device")
    protected String device;

    /**
     * Gets the value of the block property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamBlockType }
     *     
     */
    public HdamAndHidamBlockType getBlock() {
        return block;
    }

    /**
     * Sets the value of the block property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamBlockType }
     *     
     */
    public void setBlock(HdamAndHidamBlockType value) {
        this.block = value;
    }

    /**
     * Gets the value of the size property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamSizeType }
     *     
     */
    public HdamAndHidamSizeType getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamSizeType }
     *     
     */
    public void setSize(HdamAndHidamSizeType value) {
        this.size = value;
    }

    /**
     * Gets the value of the frspc property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamFrspcType }
     *     
     */
    public HdamAndHidamFrspcType getFrspc() {
        return frspc;
    }

    /**
     * Sets the value of the frspc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamFrspcType }
     *     
     */
    public void setFrspc(HdamAndHidamFrspcType value) {
        this.frspc = value;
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
     * Gets the value of the scan property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getScan() {
        return scan;
    }

    /**
     * Sets the value of the scan property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setScan(Integer value) {
        this.scan = value;
    }

    /**
     * Gets the value of the searchA property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSearchA() {
        return searchA;
    }

    /**
     * Sets the value of the searchA property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSearchA(Integer value) {
        this.searchA = value;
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
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // The default is not stored, so output still omits the device attribute.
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
