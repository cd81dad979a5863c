/*
 * Binds PHDAM access settings: a required rmName element, an optional exitContainer element, and
 * the osAccess, password, datxexit and psname attributes. Three of the getters substitute a
 * default when the attribute is absent while the fields keep null, so what is read and what is
 * marshalled can differ.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PHDAM access: randomizer, exits and the partition (PSNAME) attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "phdamType", propOrder = {"rmName", "exitContainer"})
public class PhdamType {

    // Required in the schema but not checked on set; null until assigned.
    @XmlElement(required = true)
    protected HdamAndPhdamRMNameType rmName;
    protected ExitContainerType exitContainer;
    @XmlAttribute(name = "osAccess")
    protected VoOSAccessType osAccess;
    @XmlAttribute(name = "password")
    protected YesnoType password;
    @XmlAttribute(name = "datxexit")
    protected YesnoType datxexit;
    @XmlAttribute(name = "psname")
    protected String psname;

    public HdamAndPhdamRMNameType getRmName() {
        return rmName;
    }

    public void setRmName(HdamAndPhdamRMNameType value) {
        this.rmName = value;
    }

    public ExitContainerType getExitContainer() {
        return exitContainer;
    }

    public void setExitContainer(ExitContainerType value) {
        this.exitContainer = value;
    }

    public VoOSAccessType getOsAccess() {
        // Defaults to VSAM when unset; because field access marshals the field, an unset value
        // writes no osAccess attribute even though the getter reports VSAM.
        if (osAccess == null) {
            return VoOSAccessType.VSAM;
        }
        return osAccess;
    }

    public void setOsAccess(VoOSAccessType value) {
        this.osAccess = value;
    }

    public YesnoType getPassword() {
        // Same pattern with N as the default; datxexit below does the same.
        if (password == null) {
            return YesnoType.N;
        }
        return password;
    }

    public void setPassword(YesnoType value) {
        this.password = value;
    }

    public YesnoType getDatxexit() {
        if (datxexit == null) {
            return YesnoType.N;
        }
        return datxexit;
    }

    public void setDatxexit(YesnoType value) {
        this.datxexit = value;
    }

    public String getPsname() {
        return psname;
    }

    public void setPsname(String value) {
        this.psname = value;
    }

}
