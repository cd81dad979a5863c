/*
 * Binds pseloptType XML values S and M to constants of the same name.
 */
package com.ibm.im.ims.metadata.dbd;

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

    /**
     * valueOf rejects any other text with IllegalArgumentException.
     */
    public static PseloptType fromValue(String v) {
        return valueOf(v);
    }

}
