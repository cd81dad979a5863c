/*
 * Values of the lpck attribute of LogicalParentType, which JAXB writes as the constant names.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lpckType")
@XmlEnum
public enum LpckType {

	VIRTUAL,
	PHYSICAL;

	public String value() {
		return name();
	}

	/**
	 * Text that does not match throws IllegalArgumentException instead of returning null.
	 */
	public static LpckType fromValue(String v) {
		return valueOf(v);
	}

}
