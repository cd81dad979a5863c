/*
 * Five options for the pointer attribute of LogicalChildType, which JAXB converts to and from
 * their exact names.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lchildPointerType")
@XmlEnum
public enum LchildPointerType {

    NONE,
    SNGL,
    DBLE,
    SYMB,
    INDX;

    public String value() {
        return name();
    }

    /**
     * Accepts only the five upper-case names; any other string throws IllegalArgumentException.
     */
    public static LchildPointerType fromValue(String v) {
        return valueOf(v);
    }

}
