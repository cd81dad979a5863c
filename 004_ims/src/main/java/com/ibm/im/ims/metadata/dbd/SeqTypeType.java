/*
 * Binds seqTypeType XML values U and M to same-named constants for JAXB marshalling.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "seqTypeType")
@XmlEnum
public enum SeqTypeType {

    U,
    M;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for text other than U or M.
     */
    public static SeqTypeType fromValue(String v) {
        return valueOf(v);
    }

}
