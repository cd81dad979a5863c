package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Like HdamType, but without the rmName element. The attributes and defaults are the same.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hidamType", propOrder = {"exitContainer", "dataSetContainer" })
public class HidamType {

    protected ExitContainerType exitContainer;
    @XmlElement(required = true)
    protected HdamAndHidamDataSetContainerType dataSetContainer;
    @XmlAttribute(name = "osAccess")
    protected VoOSAccessType osAccess;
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
     * Gets the value of the dataSetContainer property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndHidamDataSetContainerType }
     *     
     */
    public HdamAndHidamDataSetContainerType getDataSetContainer() {
        return dataSetContainer;
    }

    /**
     * Sets the value of the dataSetContainer property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndHidamDataSetContainerType }
     *     
     */
    public void setDataSetContainer(HdamAndHidamDataSetContainerType value) {
        this.dataSetContainer = value;
    }

    /**
     * Gets the value of the osAccess property.
     * 
     * @return
     *     possible object is
     *     {@link VoOSAccessType }
     *     
     */
    public VoOSAccessType getOsAccess() {
        // An unset osAccess is reported as VSAM, but the field itself stays null.
        if (osAccess == null) {
            return VoOSAccessType.VSAM;
        } else {
            return osAccess;
        }
    }

    /**
     * Sets the value of the osAccess property.
     * 
     * @param value
     *     allowed object is
     *     {@link VoOSAccessType }
     *     
     */
    public void setOsAccess(VoOSAccessType value) {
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
        // An unset password reads as N without being stored.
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
        // An unset datxexit reads as N without being stored.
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
