package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamAndPhdamRMNameType", propOrder = {"subOptions" })
public class HdamAndPhdamRMNameType {

    // subOptions is an optional child element, while name is a required attribute.
    protected RmNameSubOptions subOptions;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    /**
     * Gets the value of the subOptions property.
     * 
     * @return
     *     possible object is
     *     {@link RmNameSubOptions }
     *     
     */
    public RmNameSubOptions getSubOptions() {
        return subOptions;
    }

    /**
     * Sets the value of the subOptions property.
     * 
     * @param value
     *     allowed object is
     *     {@link RmNameSubOptions }
     *     
     */
    public void setSubOptions(RmNameSubOptions value) {
        this.subOptions = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
