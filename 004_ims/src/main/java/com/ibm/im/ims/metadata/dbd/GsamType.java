package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only dataSet is a child element; the other fields bind as attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamType", propOrder = {"dataSet" })
public class GsamType {

    @XmlElement(required = true)
    protected GsamDataSetType dataSet;
    // The getters for osAccess, password and datxexit return defaults when the fields are null,
    // but the fields stay null, so the attributes are omitted on output.
    @XmlAttribute(name = "osAccess")
    protected GsamOSAccessType osAccess;
    @XmlAttribute(name = "password")
    protected YesnoType password;
    @XmlAttribute(name = "datxexit")
    protected YesnoType datxexit;

    /**
     * Gets the value of the dataSet property.
     * 
     * @return
     *     possible object is
     *     {@link GsamDataSetType }
     *     
     */
    public GsamDataSetType getDataSet() {
        return dataSet;
    }

    /**
     * Sets the value of the dataSet property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamDataSetType }
     *     
     */
    public void setDataSet(GsamDataSetType value) {
        this.dataSet = value;
    }

    /**
     * Gets the value of the osAccess property.
     * 
     * @return
     *     possible object is
     *     {@link GsamOSAccessType }
     *     
     */
    public GsamOSAccessType getOsAccess() {
        // An absent osAccess reads as VSAM.
        if (osAccess == null) {
            return GsamOSAccessType.VSAM;
        } else {
            return osAccess;
        }
    }

    /**
     * Sets the value of the osAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link GsamOSAccessType }
     *     
     */
    public void setOsAccess(GsamOSAccessType value) {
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
        // An absent password reads as N. The same holds for datxexit below.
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
