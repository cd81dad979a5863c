package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for datatypeType: the application data type of a field.
 */
@XmlType(name = "datatypeType")
@XmlEnum
public enum DatatypeType {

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
	DATE,
	TIME,
	TIMESTAMP,
	DECIMAL,
	CLOB,
	BLOB,
	XML,
	ARRAY,
	STRUCT,
	OTHER;

	public String value() {
		return name();
	}

	public static DatatypeType fromValue(String v) {
		return valueOf(v);
	}
}
