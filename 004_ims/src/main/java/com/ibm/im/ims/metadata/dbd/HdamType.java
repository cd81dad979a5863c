package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * rmName and dataSetContainer are required elements, and exitContainer is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "hdamType", propOrder = {"rmName", "exitContainer", "dataSetContainer" })
public class HdamType {

    @XmlElement(required = true)
    protected HdamAndPhdamRMNameType rmName;
    protected ExitContainerType exitContainer;
    @XmlElement(required = true)
    protected HdamAndHidamDataSetContainerType dataSetContainer;
    // osAccess here is a VoOSAccessType, not the GSAM enum. Its getter defaults to VSAM.
    @XmlAttribute(name = "osAccess")
    protected VoOSAccessType osAccess;
    @XmlAttribute(name = "password")
    protected YesnoType password;
    @XmlAttribute(name = "datxexit")
    protected YesnoType datxexit;

    /**
     * Gets the value of the rmName property.
     * 
     * @return
     *     possible object is
     *     {@link HdamAndPhdamRMNameType }
     *     
     */
    public HdamAndPhdamRMNameType getRmName() {
        return rmName;
    }

    /**
     * Sets the value of the rmName property.
     * 
     * @param value
     *     allowed object is
     *     {@link HdamAndPhdamRMNameType }
     *     
     */
    public void setRmName(HdamAndPhdamRMNameType value) {
        this.rmName = value;
    }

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
        // The default is supplied on read only; a null field still means the attribute is omitted
        // on output.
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
        // Both password and datxexit default to N when unset.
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
