/*
 * Maps the schema's pseloptType values S and M, using each constant's name as its XML text.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "pseloptType")
@XmlEnum
public enum PseloptType {

    S,

    M;

    public String value() {
        return name();
    }

    public static PseloptType fromValue(String v) {
        return valueOf(v);
    }

}
