/*
 * Maps typeType values DB, TP and GSAM, the same three kinds for which Psb keeps separate PCB
 * lists.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "typeType")
@XmlEnum
public enum TypeType {

    DB,

    TP,

    GSAM;

    public String value() {
        return name();
    }

    public static TypeType fromValue(String v) {
        return valueOf(v);
    }

}
