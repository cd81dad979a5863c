/*
 * Lists the values of the physicalDatatypeType XML enumeration. The XML text is exactly the
 * constant name, so value returns name() and fromValue uses valueOf.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for physicalDatatypeType: the type converter of a field.
 */
@XmlType(name = "physicalDatatypeType")
@XmlEnum
public enum PhysicalDatatypeType {

	CHAR,
	DBCS,
	BIT,
	BINARY,
	BYTE,
	SHORT,
	INT,
	LONG,
	UBYTE,
	USHORT,
	UINT,
	ULONG,
	FLOAT,
	DOUBLE,
	PACKEDDECIMAL,
	ZONEDDECIMAL,
	CLOB,
	BLOB,
	XML_CLOB,
	ARRAY,
	STRUCT;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive, so "char" throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static PhysicalDatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
