package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for langType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="langType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="JAVA"/>
 *     &lt;enumeration value="COBOL"/>
 *     &lt;enumeration value="PL/I"/>
 *     &lt;enumeration value="ASSEM"/>
 *     &lt;enumeration value="PASCAL"/>
 *     &lt;enumeration value="blank"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "langType")
@XmlEnum
public enum LangType {
	JAVA("JAVA"),
	COBOL("COBOL"),
	/**
	 * This value has a slash, which cannot be part of a Java name, so XmlEnumValue maps the XML
	 * text "PL/I" to PL_I.
	 */
	@XmlEnumValue("PL/I")
	PL_I("PL/I"),
	ASSEM("ASSEM"),
	PASCAL("PASCAL"),
	/**
	 * The XML literal is the lowercase word "blank", so XML does not bind through the constant
	 * name.
	 */
	@XmlEnumValue("blank")
	BLANK("blank");

    private final String value;

    LangType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The loop matches the XML literal, not the constant name, so fromValue("PL/I") returns PL_I
     * while valueOf("PL/I") would throw.
     */
    public static LangType fromValue(String v) {
        for (LangType c: LangType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // The match is exact and case sensitive, and a null argument also lands here because
        // equals(null) is false.
        throw new IllegalArgumentException(v);
    }

}
