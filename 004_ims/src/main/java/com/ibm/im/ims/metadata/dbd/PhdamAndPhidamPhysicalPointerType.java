package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Physical pointer of a PHDAM or PHIDAM segment; unlike HDAM/HIDAM, HIER and HIERBWD are not allowed.
 */
@XmlType(name = "phdamAndPhidamPhysicalPointerType")
@XmlEnum
public enum PhdamAndPhidamPhysicalPointerType {

    TWIN,
    TWINBWD,
    NOTWIN;

    public String value() {
        return name();
    }

    public static PhdamAndPhidamPhysicalPointerType fromValue(String v) {
        return valueOf(v);
    }

}
