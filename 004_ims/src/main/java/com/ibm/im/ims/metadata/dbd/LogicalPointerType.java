/*
 * Two constants that JAXB binds to the schema type logicalPointerType and writes and reads as
 * their exact names.
 */
package com.ibm.im.ims.metadata.dbd;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "logicalPointerType")
@XmlEnum
public enum LogicalPointerType {

	LTWIN,
	LTWINBWD;

	public String value() {
		return name();
	}

	/**
	 * A null argument makes valueOf throw NullPointerException.
	 */
	public static LogicalPointerType fromValue(String v) {
		return valueOf(v);
	}

}
