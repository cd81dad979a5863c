package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for accessFPIndexType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="accessFPIndexType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="D"/>
 *     &lt;enumeration value="I"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "accessFPIndexType")
@XmlEnum
public enum AccessFPIndexType {
	/**
	 * The constant names are the XML values themselves, so renaming a constant changes the
	 * accepted XML.
	 */
	D,
	I;
    public String value() {
        return name();
    }
    public static AccessFPIndexType fromValue(String v) {
        // valueOf is case sensitive and throws IllegalArgumentException for unknown text and
        // NullPointerException for null.
        return valueOf(v);
    }
}
