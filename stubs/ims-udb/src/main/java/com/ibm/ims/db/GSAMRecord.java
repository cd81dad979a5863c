/*
 * Stand-in for the IMS Java class library's GSAMRecord (stubs/ims-udb): the record of a GSAM database
 * in a generated database view, a segment of its own name in a GSAM database.
 */
package com.ibm.ims.db;

import com.ibm.ims.base.DBType;

public class GSAMRecord extends DLISegment {

	public GSAMRecord(String name, DLITypeInfo[] fields, int length) {
		super(name, name, fields, length, DBType.GSAM, false);
	}
}
