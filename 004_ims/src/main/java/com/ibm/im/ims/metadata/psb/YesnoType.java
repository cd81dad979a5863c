/*
 * Maps the N and Y flag values; getters in Psb and SenfldType substitute one of these when an
 * attribute is absent.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {

    N,

    Y;

    public String value() {
        return name();
    }

    public static YesnoType fromValue(String v) {
        return valueOf(v);
    }

}
