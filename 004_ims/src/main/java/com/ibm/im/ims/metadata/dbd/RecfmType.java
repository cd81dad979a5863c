/*
 * Binds recfmType XML values to constants named exactly as the XML text, so value() returns that
 * text unchanged.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "recfmType")
@XmlEnum
public enum RecfmType {

    F,
    FB,
    V,
    VB,
    U;

    public String value() {
        return name();
    }

    /**
     * Lowercase or unlisted text throws IllegalArgumentException.
     */
    public static RecfmType fromValue(String v) {
        return valueOf(v);
    }

}
