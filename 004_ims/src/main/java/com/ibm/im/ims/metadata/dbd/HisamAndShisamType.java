package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding of the hisamAndShisamType schema type. Only dataSet is a required element; the
 * three attributes are optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hisamAndShisamType", propOrder = {
    "exitContainer",
    "dataSet"
})
public class HisamAndShisamType {

    protected ExitContainerType exitContainer;
    // Required in the schema, but nothing here enforces it, so a hand-built instance can still
    // hold null until it is set.
    @XmlElement(required = true)
    protected HisamAndShisamAndIndexDataSetType dataSet;
    @XmlAttribute(name = "osAccess")
    protected VsamOSAccessType osAccess;
    @XmlAttribute(name = "password")
    protected YesnoType password;
    @XmlAttribute(name = "datxexit")
    protected YesnoType datxexit;

    /**
     * Gets the value of the exitContainer property.
     * 
     * @return
     *     possible object is
     *     {@link ExitContainerType }
     *     
     */
    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    /**
     * Sets the value of the exitContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExitContainerType }
     *     
     */
    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    /**
     * Gets the value of the dataSet property.
     * 
     * @return
     *     possible object is
     *     {@link HisamAndShisamAndIndexDataSetType }
     *     
     */
    public HisamAndShisamAndIndexDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link HisamAndShisamAndIndexDataSetType }
     *     
     */
    public void setDataSet(HisamAndShisamAndIndexDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the osAccess property.
     * 
     * @return
     *     possible object is
     *     {@link VsamOSAccessType }
     *     
     */
    public VsamOSAccessType getOsAccess() {
        return osAccess;
    }

    /**
     * Sets the value of the osAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link VsamOSAccessType }
     *     
     */
    public void setOsAccess(VsamOSAccessType value) {
        this.osAccess = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getPassword() {
        // An absent password attribute reads as N, so callers never see null. Setting null
        // restores that default, and a null field is omitted when marshalling.
        if (password == null) {
            return YesnoType.N;
        } else {
            return password;
        }
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setPassword(YesnoType value) {
        this.password = value;
    }

    /**
     * Gets the value of the datxexit property.
     * 
     * @return
     *     possible object is
     *     {@link YesnoType }
     *     
     */
    public YesnoType getDatxexit() {
        // An absent datxexit attribute reads as N, the same way password does.
        if (datxexit == null) {
            return YesnoType.N;
        } else {
            return datxexit;
        }
    }

    /**
     * Sets the value of the datxexit property.
     * 
     * @param value
     *     allowed object is
     *     {@link YesnoType }
     *     
     */
    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

}
