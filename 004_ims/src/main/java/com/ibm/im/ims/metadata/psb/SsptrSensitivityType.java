/*
 * Maps the two sensitivity codes U and R used by SsptrType, with constant names as XML text.
 */
package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ssptrSensitivityType")
@XmlEnum
public enum SsptrSensitivityType {

    U,

    R;

    public String value() {
        return name();
    }

    public static SsptrSensitivityType fromValue(String v) {
        return valueOf(v);
    }

}
