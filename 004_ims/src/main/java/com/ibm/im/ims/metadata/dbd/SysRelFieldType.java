/*
 * Describes a named entry by two integers, startPos and bytes, plus optional remarks, as the
 * sysRelFieldType schema type. startPos, bytes and remarks become child elements in that order,
 * while name and imsName become attributes.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sysRelFieldType", propOrder = {
    "startPos",
    "bytes",
    "remarks"
})
public class SysRelFieldType {

    // Under field access, unannotated fields map to elements; as primitives, startPos and bytes
    // read as 0 when their element is absent.
    protected int startPos;
    protected int bytes;
    protected String remarks;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "imsName")
    protected String imsName;

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int value) {
        this.startPos = value;
    }

    public int getBytes() {
        return bytes;
    }

    public void setBytes(int value) {
        this.bytes = value;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String value) {
        this.remarks = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getImsName() {
        return imsName;
    }

    public void setImsName(String value) {
        this.imsName = value;
    }

}
