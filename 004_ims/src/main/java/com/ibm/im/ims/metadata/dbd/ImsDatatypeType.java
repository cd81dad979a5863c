package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Single-letter codes bound by name. value() and fromValue() round-trip through name().
 */
@XmlType(name = "imsDatatypeType")
@XmlEnum
public enum ImsDatatypeType {

    /**
     * character
     * 
     */
    C,

    /**
     * hexadecimal
     * 
     */
    X,

    /**
     * Decimal packed
     * 
     */
    P,

    /**
     * Hardware half-word field (xxxxAH)
     * 
     */
    H,

    /**
     * Hardware full-word field (xxxxAF)
     * 
     */
    F;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown code and NullPointerException for
     * null.
     */
    public static ImsDatatypeType fromValue(String v) {
        return valueOf(v);
    }

}
