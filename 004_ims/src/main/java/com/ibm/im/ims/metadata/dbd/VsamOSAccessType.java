/*
 * Enumerates the XML values VSAM and ISAM, without OSAM, each written as its constant's name.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "vsamOSAccessType")
@XmlEnum
public enum VsamOSAccessType {

    VSAM,
    ISAM;

    public String value() {
        return name();
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static VsamOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
