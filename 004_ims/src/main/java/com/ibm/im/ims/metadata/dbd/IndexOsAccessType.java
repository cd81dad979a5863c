/*
 * JAXB converts the osAccess attribute of IndexType to and from these three constants by their
 * exact names.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "indexOsAccessType")
@XmlEnum
public enum IndexOsAccessType {

    VSAM,
    ISAM,
    SHISAM;

    public String value() {
        return name();
    }

    /**
     * Unknown or differently cased text throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static IndexOsAccessType fromValue(String v) {
        return valueOf(v);
    }

}
