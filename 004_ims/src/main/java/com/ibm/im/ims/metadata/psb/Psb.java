/*
 * Binds the psb root XML element to a Java object through JAXB field access, so the unmarshaller
 * writes straight into the fields and the marshaller reads them back. Child elements are emitted
 * in the propOrder sequence ioeropn, remarks, tpPCB, dbPCB, gsamPCB, and the annotated fields
 * become attributes. The three PCB lists have no setters: their getters create an empty list on
 * first use and return it live, so callers fill them in place. Several getters replace a missing
 * attribute with a default, so code cannot tell an absent attribute from one set explicitly to
 * that default.
 */
package com.ibm.im.ims.metadata.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PSB metadata.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ioeropn", "remarks", "tpPCB", "dbPCB", "gsamPCB" })
@XmlRootElement(name = "psb")
public class Psb {

    // Being static, this constant is not bound to XML under field access.
    public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems." + " 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    // Unannotated instance fields become child elements named after the field.
    protected IoeropnType ioeropn;
    protected String remarks;
    // Each PCB list stays null until its getter runs or unmarshalling adds an entry.
    protected List<PcbTPType> tpPCB;
    protected List<PcbDBType> dbPCB;
    protected List<PcbGSAMType> gsamPCB;
    // Marked required for the schema mapping only; neither the setter nor the getter checks for
    // null.
    @XmlAttribute(name = "psbName", required = true)
    protected String psbName;
    @XmlAttribute(name = "lang")
    protected LangType lang;
    // Integer wrappers keep an absent attribute as null rather than 0.
    @XmlAttribute(name = "ssaSize")
    protected Integer ssaSize;
    @XmlAttribute(name = "maximumLock")
    protected Integer maximumLock;
    @XmlAttribute(name = "onlineDBImageCopy")
    protected YesnoType onlineDBImageCopy;
    @XmlAttribute(name = "maxq")
    protected Integer maxq;
    @XmlAttribute(name = "compat")
    protected YesnoType compat;
    @XmlAttribute(name = "ioAreaSize")
    protected Integer ioAreaSize;
    @XmlAttribute(name = "gsamRollb")
    protected YesnoType gsamRollb;
    @XmlAttribute(name = "userVersion")
    protected Integer userVersion;
    @XmlAttribute(name = "dbLevel")
    protected DblevelType dbLevel;
    @XmlAttribute(name = "timestamp")
    protected String timestamp;
    @XmlAttribute(name = "xmlSchemaVersion")
    protected String xmlSchemaVersion;

    public IoeropnType getIoeropn() {
        return ioeropn;
    }
    public void setIoeropn(IoeropnType value) {
        this.ioeropn = value;
    }
    
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String value) {
        this.remarks = value;
    }

    // Creates the list lazily and returns the field itself, so anything the caller adds appears
    // when the object is marshalled.
    public List<PcbTPType> getTpPCB() {
        if (tpPCB == null) {
            tpPCB = new ArrayList<PcbTPType>();
        }
        return tpPCB;
    }
    
    public List<PcbDBType> getDbPCB() {
        if (dbPCB == null) {
            dbPCB = new ArrayList<PcbDBType>();
        }
        return dbPCB;
    }
    
    public List<PcbGSAMType> getGsamPCB() {
        if (gsamPCB == null) {
            gsamPCB = new ArrayList<PcbGSAMType>();
        }
        return gsamPCB;
    }
    
    public String getPsbName() {
        return psbName;
    }
    public void setPsbName(String value) {
        this.psbName = value;
    }

    public LangType getLang() {
        return lang;
    }
    public void setLang(LangType value) {
        this.lang = value;
    }

    public Integer getSsaSize() {
        return ssaSize;
    }
    public void setSsaSize(Integer value) {
        this.ssaSize = value;
    }

    // Reports 0 for an absent attribute: a null field yields 0 and a value of 5 yields 5, so an
    // explicit 0 looks the same as a missing one.
    public int getMaximumLock() {
        return (maximumLock == null ? 0 : maximumLock);
    }
    public void setMaximumLock(Integer value) {
        this.maximumLock = value;
    }

    // A missing attribute reads as N, but the field itself stays null, so marshalling still omits
    // the attribute.
    public YesnoType getOnlineDBImageCopy() {
        return (onlineDBImageCopy == null ? YesnoType.N : onlineDBImageCopy);
    }
    public void setOnlineDBImageCopy(YesnoType value) {
        this.onlineDBImageCopy = value;
    }

    public int getMaxq() {
        return (maxq == null ? 0 : maxq);
    }
    public void setMaxq(Integer value) {
        this.maxq = value;
    }

    public YesnoType getCompat() {
        return (compat == null ? YesnoType.N : compat);
    }
    public void setCompat(YesnoType value) {
        this.compat = value;
    }

    // Unlike getMaxq, this returns null when the attribute is absent.
    public Integer getIoAreaSize() {
        return ioAreaSize;
    }
    public void setIoAreaSize(Integer value) {
        this.ioAreaSize = value;
    }

    public YesnoType getGsamRollb() {
        return (gsamRollb == null ? YesnoType.N : gsamRollb);
    }
    public void setGsamRollb(YesnoType value) {
        this.gsamRollb = value;
    }

    public Integer getUserVersion() {
        return userVersion;
    }
    public void setUserVersion(Integer value) {
        this.userVersion = value;
    }

    public DblevelType getDbLevel() {
        return dbLevel;
    }
    public void setDbLevel(DblevelType value) {
        this.dbLevel = value;
    }

    // Kept as raw text; nothing here parses or checks it.
    public String getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(String value) {
        this.timestamp = value;
    }

    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }
    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }
    
}
