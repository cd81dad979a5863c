/*
 * Binds the single required maxBytes attribute of an MSDB segment; as a primitive int it reads 0
 * when never set.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Segment attributes for MSDB access: the segment length.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "msdbSegType")
public class MsdbSegType {

    /**
     * There is no null state, so callers cannot tell an absent attribute from an explicit 0.
     */
    @XmlAttribute(name = "maxBytes", required = true)
    protected int maxBytes;

    public int getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(int value) {
        this.maxBytes = value;
    }

}
