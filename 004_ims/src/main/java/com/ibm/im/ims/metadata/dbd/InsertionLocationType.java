/*
 * Three constants that JAXB binds to the schema type insertionLocationType, matched on the exact
 * constant name.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "insertionLocationType")
@XmlEnum
public enum InsertionLocationType {

    FIRST,
    LAST,
    HERE;

    public String value() {
        return name();
    }

    /**
     * Lowercase input such as "first" makes valueOf throw IllegalArgumentException.
     */
    public static InsertionLocationType fromValue(String v) {
        return valueOf(v);
    }

}
