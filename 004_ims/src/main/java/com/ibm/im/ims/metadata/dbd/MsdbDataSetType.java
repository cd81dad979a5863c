/*
 * Binds an MSDB data set definition: an optional remarks child element plus the relType, fldnm and
 * device attributes, of which only relType is marked required.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The DATASET statement of an MSDB: REL= with its key field name, and the device.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbDataSetType", propOrder = {"remarks"})
public class MsdbDataSetType {

    // Unannotated, so field access binds it as the only child element, named remarks.
    protected String remarks;
    @XmlAttribute(name = "relType", required = true)
    protected RelType relType;
    // A plain string with no check here against relType; null when the attribute is absent.
    @XmlAttribute(name = "fldnm")
    protected String fldnm;
    @XmlAttribute(name = "device")
    protected String device;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public RelType getRelType() {
        return relType;
    }

    public void setRelType(RelType value) {
        this.relType = value;
    }

    public String getFldnm() {
        return fldnm;
    }

    public void setFldnm(String value) {
        this.fldnm = value;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String value) {
        this.device = value;
    }

}
