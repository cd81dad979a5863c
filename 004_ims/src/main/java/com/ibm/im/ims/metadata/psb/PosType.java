package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for posType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="posType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="S"/>
 *     &lt;enumeration value="M"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "posType")
@XmlEnum
public enum PosType {
	/**
	 * The constant names are the literal XML values S and M.
	 */
	S,
	M;
    public String value() {
        return name();
    }
    public static PosType fromValue(String v) {
        // Text other than "S" or "M" throws IllegalArgumentException, and null throws
        // NullPointerException.
        return valueOf(v);
    }
}
