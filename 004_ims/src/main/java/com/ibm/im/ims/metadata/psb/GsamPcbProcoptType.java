package com.ibm.im.ims.metadata.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for gsamPcbProcoptType.
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="gsamPcbProcoptType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="G"/>
 *     &lt;enumeration value="GS"/>
 *     &lt;enumeration value="L"/>
 *     &lt;enumeration value="LS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "gsamPcbProcoptType")
@XmlEnum
public enum GsamPcbProcoptType {
	/**
	 * The XML literals match these names exactly, for example "GS" maps to GS.
	 */
	G,
	GS,
	L,
	LS;
    public String value() {
        return name();
    }
    public static GsamPcbProcoptType fromValue(String v) {
        // valueOf rejects unknown text with IllegalArgumentException and null with
        // NullPointerException.
        return valueOf(v);
    }
}
