/*
 * Three single-letter constants that JAXB binds to the XML schema type
 * insertionAndReplacementRuleType.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "insertionAndReplacementRuleType")
@XmlEnum
public enum InsertionAndReplacementRuleType {

    L,
    P,
    V;

    /**
     * The XML text is the same as the constant name, so value and fromValue turn each into the
     * other.
     */
    public String value() {
        return name();
    }

    public static InsertionAndReplacementRuleType fromValue(String v) {
        return valueOf(v);
    }

}
