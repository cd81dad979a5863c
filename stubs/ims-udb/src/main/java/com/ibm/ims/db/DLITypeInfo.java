/*
 * Stand-in for the IMS Java class library's DLITypeInfo (stubs/ims-udb): one field of a segment in a
 * generated database view: its Java name, type (with a type qualifier such as a decimal or date
 * pattern), start (from 1) and length in the segment and, where the DBD names it, its IMS name, key
 * kind, database type and whether it is the unique root key that gives direct access.
 */
package com.ibm.ims.db;

import com.ibm.ims.base.DBType;

public class DLITypeInfo {

	public static final int CHAR = 1, DBCS = 2, BIT = 3, BINARY = 4, TINYINT = 5, SMALLINT = 6, INTEGER = 7, BIGINT = 8,
			UTINYINT = 9, USMALLINT = 10, UINTEGER = 11, UBIGINT = 12, FLOAT = 13, DOUBLE = 14, PACKEDDECIMAL = 15,
			ZONEDDECIMAL = 16, CLOB = 17, BLOB = 18, XML = 19, DATE = 20, TIME = 21, TIMESTAMP = 22;

	/** Key kinds; a field that is no key has 0. */
	public static final int UNIQUE_KEY = 1, NON_UNIQUE_KEY = 2;

	private final String name;
	private final String typeQualifier;
	private final int type;
	private final int start;
	private final int length;
	private final String imsName;
	private final int keyType;
	private final DBType dbType;
	private final boolean directAccessKey;

	public DLITypeInfo(String name, int type, int start, int length) {
		this(name, null, type, start, length, null, 0, null, false);
	}

	public DLITypeInfo(String name, String typeQualifier, int type, int start, int length) {
		this(name, typeQualifier, type, start, length, null, 0, null, false);
	}

	public DLITypeInfo(String name, int type, int start, int length, String imsName, DBType dbType, boolean directAccessKey) {
		this(name, null, type, start, length, imsName, 0, dbType, directAccessKey);
	}

	public DLITypeInfo(String name, int type, int start, int length, String imsName, int keyType, DBType dbType,
			boolean directAccessKey) {
		this(name, null, type, start, length, imsName, keyType, dbType, directAccessKey);
	}

	public DLITypeInfo(String name, String typeQualifier, int type, int start, int length, String imsName, DBType dbType,
			boolean directAccessKey) {
		this(name, typeQualifier, type, start, length, imsName, 0, dbType, directAccessKey);
	}

	public DLITypeInfo(String name, String typeQualifier, int type, int start, int length, String imsName, int keyType,
			DBType dbType, boolean directAccessKey) {
		this.name = name;
		this.typeQualifier = typeQualifier;
		this.type = type;
		this.start = start;
		this.length = length;
		this.imsName = imsName;
		this.keyType = keyType;
		this.dbType = dbType;
		this.directAccessKey = directAccessKey;
	}
}
