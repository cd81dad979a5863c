/*
 * Binds a segment's maximum and optional minimum byte length as two attributes.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Maximum and optional minimum length of a segment (BYTES=(max,min)).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "minAndMaxBytesType")
public class MinAndMaxBytesType {

    /**
     * A primitive int, so it reads 0 when never set or when unmarshalled without the attribute,
     * since required is not enforced without schema validation.
     */
    @XmlAttribute(name = "maxBytes", required = true)
    protected int maxBytes;
    /**
     * An Integer, so null means no minimum was given.
     */
    @XmlAttribute(name = "minBytes")
    protected Integer minBytes;

    public int getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(int value) {
        this.maxBytes = value;
    }

    public Integer getMinBytes() {
        return minBytes;
    }

    public void setMinBytes(Integer value) {
        this.minBytes = value;
    }

}
