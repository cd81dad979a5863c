/*
 * Stand-in for the IMS Java class library's database types (stubs/ims-udb): the access type of a
 * database, as the database views that the project generates name it.
 */
package com.ibm.ims.base;

public enum DBType {
	HSAM, SHSAM, HISAM, SHISAM, HDAM, PHDAM, HIDAM, PHIDAM, DEDB, MSDB, GSAM, LOGICAL, INDEX, PSINDEX
}
