/*
 * Binds physicalPointerType XML values to five constants whose names are the XML text.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "physicalPointerType")
@XmlEnum
public enum PhysicalPointerType {

    HIER,
    HIERBWD,
    TWIN,
    TWINBWD,
    NOTWIN;

    public String value() {
        return name();
    }

    /**
     * Matching is exact and case-sensitive; other text throws IllegalArgumentException.
     */
    public static PhysicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
