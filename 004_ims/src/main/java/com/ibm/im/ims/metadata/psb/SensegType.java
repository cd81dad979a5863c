/*
 * Describes a sensitive segment as a JAXB-mapped tree node with pointer entries, an index element,
 * remarks and field entries. Its senseg list holds child segments of the same type, so nesting can
 * go to any depth. All three lists are created on first access and returned live, with no setters,
 * so callers build the tree by adding to them.
 */
package com.ibm.im.ims.metadata.psb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensegType", propOrder = { "ssptr", "indices", "remarks", "senfld", "senseg" })
public class SensegType {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems." + " 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved."
        + " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    protected List<SsptrType> ssptr;
    protected IndicesType indices;
    protected String remarks;
    protected List<SenfldType> senfld;
    protected List<SensegType> senseg;
    // Stored as free text with no default; a missing attribute stays null.
    @XmlAttribute(name = "procopt")
    protected String procopt;
    @XmlAttribute(name = "name", required = true)
    protected String name;

    public List<SsptrType> getSsptr() {
        if (ssptr == null) {
            ssptr = new ArrayList<SsptrType>();
        }
        return ssptr;
    }
    
    public IndicesType getIndices() {
        return indices;
    }
    public void setIndices(IndicesType value) {
        this.indices = value;
    }
    
    public String getRemarks() {
        return remarks;
    }
    public void setRemarks(String value) {
        this.remarks = value;
    }

    public List<SenfldType> getSenfld() {
        if (senfld == null) {
            senfld = new ArrayList<SenfldType>();
        }
        return senfld;
    }

    // Returns the live child list; a child added here is marshalled inside this segment's element.
    public List<SensegType> getSenseg() {
        if (senseg == null) {
            senseg = new ArrayList<SensegType>();
        }
        return senseg;
    }

    public String getProcopt() {
        return procopt;
    }
    public void setProcopt(String value) {
        this.procopt = value;
    }

    public String getName() {
        return name;
    }
    public void setName(String value) {
        this.name = value;
    }

}
