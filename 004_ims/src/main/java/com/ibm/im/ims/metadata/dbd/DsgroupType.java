package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The data set group (A to J) of a PHDAM or PHIDAM segment.
 */
@XmlType(name = "dsgroupType")
@XmlEnum
public enum DsgroupType {

    A,
    B,
    C,
    D,
    E,
    F,
    G,
    H,
    I,
    J;

    public String value() {
        return name();
    }

    public static DsgroupType fromValue(String v) {
        return valueOf(v);
    }

}
