/*
 * Stand-in for the IMS Java class library's SecondaryIndexInfo (stubs/ims-udb): the search field of a
 * secondary index (XDFLD) in a generated database view: its Java name, the segment its source fields
 * are in, their names, its IMS name and its length.
 */
package com.ibm.ims.db;

public class SecondaryIndexInfo extends DLITypeInfo {

	private final String sourceSegment;
	private final String[] searchFields;

	public SecondaryIndexInfo(String name, String sourceSegment, String[] searchFields, String imsName, int length) {
		super(name, null, CHAR, 1, length, imsName, 0, null, false);
		this.sourceSegment = sourceSegment;
		this.searchFields = searchFields;
	}
}
