/*
 * Maps sbType values NO and COND; fromValue rejects any other string through valueOf.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "sbType")
@XmlEnum
public enum SbType {

    NO,

    COND;

    public String value() {
        return name();
    }

    public static SbType fromValue(String v) {
        return valueOf(v);
    }

}
