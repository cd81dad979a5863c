/*
 * Binds physicalChildPointerType XML values to two constants whose names are the XML text, so
 * value and fromValue round-trip.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "physicalChildPointerType")
@XmlEnum
public enum PhysicalChildPointerType {

    SNGL,
    DBLE;

    public String value() {
        return name();
    }

    public static PhysicalChildPointerType fromValue(String v) {
        return valueOf(v);
    }

}
