/*
 * Enumerates the XML values C and X, each written as its constant's name.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "valueDatatypeType")
@XmlEnum
public enum ValueDatatypeType {

    C,
    X;

    public String value() {
        return name();
    }

    /**
     * Unknown text throws IllegalArgumentException from valueOf.
     */
    public static ValueDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
