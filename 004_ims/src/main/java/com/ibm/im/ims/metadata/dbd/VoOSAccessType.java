/*
 * Enumerates the XML values VSAM, ISAM and OSAM, each written as its constant's name.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "voOSAccessType")
@XmlEnum
public enum VoOSAccessType {

    VSAM,
    ISAM,
    OSAM;

    public String value() {
        return name();
    }

    /**
     * Matching is exact and case-sensitive.
     */
    public static VoOSAccessType fromValue(String v) {
        return valueOf(v);
    }

}
