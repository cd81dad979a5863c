package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields directly, so the accessors below are not used during marshalling or
 * unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "gsamBlockType")
public class GsamBlockType {

    /**
     * A primitive int cannot hold null; if the attribute is absent when reading, the field stays
     * 0.
     */
    @XmlAttribute(name = "blkfact", required = true)
    protected int blkfact;

    /**
     * Gets the value of the blkfact property.
     * 
     */
    public int getBlkfact() {
        return blkfact;
    }

    /**
     * Sets the value of the blkfact property.
     * 
     */
    public void setBlkfact(int value) {
        blkfact = value;
    }

}
