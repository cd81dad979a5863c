/*
 * Holds two integers that JAXB reads and writes through its fields as the required size1 and size2
 * attributes of the sizeType schema type.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sizeType")
public class SizeType {

    /**
     * Both fields are primitive ints, so an attribute missing when unmarshalling without schema
     * validation reads as 0.
     */
    @XmlAttribute(name = "size1", required = true)
    protected int size1;
    @XmlAttribute(name = "size2", required = true)
    protected int size2;

    public int getSize1() {
        return size1;
    }

    public void setSize1(int value) {
        this.size1 = value;
    }

    public int getSize2() {
        return size2;
    }

    public void setSize2(int value) {
        this.size2 = value;
    }

}
