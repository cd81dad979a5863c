package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DblevelType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="DblevelType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CURR"/>
 *     &lt;enumeration value="BASE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "DblevelType")
@XmlEnum
public enum DblevelType {
	/**
	 * The constant names double as the XML literals, so renaming one breaks existing documents.
	 */
	CURR,
	BASE;
    public String value() {
        return name();
    }
    public static DblevelType fromValue(String v) {
        // Unknown or differently cased text throws IllegalArgumentException, and null throws
        // NullPointerException.
        return valueOf(v);
    }

}
