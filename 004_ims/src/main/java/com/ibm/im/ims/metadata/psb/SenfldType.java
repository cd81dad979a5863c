/*
 * Holds one sensitive-field entry mapped by JAXB: name and start are required attributes, replace
 * is optional, and remarks is the only child element.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "senfldType", propOrder = { "remarks" })
public class SenfldType {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems." + " 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    protected String remarks;
    @XmlAttribute(name = "name", required = true)
    protected String name;
    @XmlAttribute(name = "start", required = true)
    protected int start;
    // Left null until set, and a null attribute is left out when marshalling.
    @XmlAttribute(name = "replace")
    protected YesnoType replace;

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

    public int getStart() {
        return start;
    }
    public void setStart(int value) {
        this.start = value;
    }

    // A missing replace attribute reads as Y, the opposite of the N default that the Psb flags
    // use.
    public YesnoType getReplace() {
        return (replace == null ? YesnoType.Y : replace);
    }
    public void setReplace(YesnoType value) {
        this.replace = value;
    }

}
