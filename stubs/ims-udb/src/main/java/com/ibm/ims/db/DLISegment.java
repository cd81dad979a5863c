/*
 * Stand-in for the IMS Java class library's DLISegment (stubs/ims-udb): a segment in a generated
 * database view: its Java and IMS names, its fields, its length (and minimum length when it varies),
 * its database type, whether it is reached directly by its root key, and its default encoding.
 */
package com.ibm.ims.db;

import com.ibm.ims.base.DBType;

public class DLISegment {

	private final String name;
	private final String imsName;
	private final DLITypeInfo[] fields;
	private final int minLength;
	private final int length;
	private final DBType dbType;
	private final boolean directAccess;
	private String defaultEncoding;

	public DLISegment(String name, String imsName, DLITypeInfo[] fields, int length, DBType dbType, boolean directAccess) {
		this(name, imsName, fields, length, length, dbType, directAccess);
	}

	public DLISegment(String name, String imsName, DLITypeInfo[] fields, int minLength, int length, DBType dbType,
			boolean directAccess) {
		this.name = name;
		this.imsName = imsName;
		this.fields = fields;
		this.minLength = minLength;
		this.length = length;
		this.dbType = dbType;
		this.directAccess = directAccess;
	}

	public void setDefaultEncoding(String encoding) {
		this.defaultEncoding = encoding;
	}
}
