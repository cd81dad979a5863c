package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of areaType. Numeric attributes are primitives, so an absent value reads as 0.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "areaType", propOrder = {
        "remarks"
})
public class AreaType {

    // Serialized as a child element, unlike the other values, which are attributes.
    protected String remarks;
    @XmlAttribute(name = "ddname", required = true)
    protected String ddname;
    @XmlAttribute(name = "device")
    protected String device;
    @XmlAttribute(name = "size", required = true)
    protected int size;
    @XmlAttribute(name = "numUowControlIntervals", required = true)
    protected int numUowControlIntervals;
    @XmlAttribute(name = "numUowOverflowControlIntervals", required = true)
    protected int numUowOverflowControlIntervals;
    @XmlAttribute(name = "numUowsForRoot", required = true)
    protected int numUowsForRoot;
    @XmlAttribute(name = "numUowsForIndependentOverflow", required = true)
    protected int numUowsForIndependentOverflow;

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
     * Gets the value of the device property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDevice() {
        // A missing device attribute reads as "3380". The field stays null, so the default is not
        // written back on marshal.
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

    /**
     * Gets the value of the size property.
     * 
     */
    public int getSize() {
        return size;
    }

    /**
     * Sets the value of the size property.
     * 
     */
    public void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets the value of the numUowControlIntervals property.
     * 
     */
    public int getNumUowControlIntervals() {
        return numUowControlIntervals;
    }

    /**
     * Sets the value of the numUowControlIntervals property.
     * 
     */
    public void setNumUowControlIntervals(int value) {
        this.numUowControlIntervals = value;
    }

    /**
     * Gets the value of the numUowOverflowControlIntervals property.
     * 
     */
    public int getNumUowOverflowControlIntervals() {
        return numUowOverflowControlIntervals;
    }

    /**
     * Sets the value of the numUowOverflowControlIntervals property.
     * 
     */
    public void setNumUowOverflowControlIntervals(int value) {
        this.numUowOverflowControlIntervals = value;
    }

    /**
     * Gets the value of the numUowsForRoot property.
     * 
     */
    public int getNumUowsForRoot() {
        return numUowsForRoot;
    }

    /**
     * Sets the value of the numUowsForRoot property.
     * 
     */
    public void setNumUowsForRoot(int value) {
        this.numUowsForRoot = value;
    }

    /**
     * Gets the value of the numUowsForIndependentOverflow property.
     * 
     */
    public int getNumUowsForIndependentOverflow() {
        return numUowsForIndependentOverflow;
    }

    /**
     * Sets the value of the numUowsForIndependentOverflow property.
     * 
     */
    public void setNumUowsForIndependentOverflow(int value) {
        this.numUowsForIndependentOverflow = value;
    }

}
