/*
 * Binds the schema's languageType to Java constants; fromValue matches the XML text exactly and
 * case-sensitively.
 */
package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "languageType")
@XmlEnum
public enum LanguageType {

    COBOL("COBOL"),

    /**
     * PL/I is not a legal Java identifier, so its XML spelling is mapped explicitly.
     */
    @XmlEnumValue("PL/I")
    PL_I("PL/I");

    private final String value;

    LanguageType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static LanguageType fromValue(String v) {
        for (LanguageType c : LanguageType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Null and unmatched text such as "cobol" both end here.
        throw new IllegalArgumentException(v);
    }

}
