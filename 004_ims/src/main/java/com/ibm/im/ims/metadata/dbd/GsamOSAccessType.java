/*
 * Maps the XML gsamOSAccessType enumeration to Java constants, using each constant's exact name as
 * its XML text.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "gsamOSAccessType")
@XmlEnum
public enum GsamOSAccessType {

    VSAM,
    ISAM,
    BSAM;

    public String value() {
        return name();
    }

    /**
     * Unknown or differently cased text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static GsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
