/*
 * Stand-in for the IMS Java class library's DLIDatabaseView (stubs/ims-udb): the base of the database
 * views that the project generates for a PSB. A view names its PSB and adds the PSB's PCBs, each by
 * its external name with its segment hierarchy, processing options and database type.
 */
package com.ibm.ims.db;

import com.ibm.ims.base.DBType;

import java.util.LinkedHashMap;
import java.util.Map;

public class DLIDatabaseView {

	/** The parent index of a root segment. */
	public static final int ROOT = -1;

	private record Database(String pcbName, DLISegmentInfo[] segments, String procopt, DBType dbType, boolean directAccess) {
	}

	private final String version;
	private final String psbName;
	private final Map<String, Database> databases = new LinkedHashMap<>();

	protected DLIDatabaseView(String version, String psbName) {
		this.version = version;
		this.psbName = psbName;
	}

	/** Adds a GSAM PCB. */
	protected void addDatabase(String pcbAlias, String pcbName, DLISegmentInfo[] segments, String procopt) {
		addDatabase(pcbAlias, pcbName, segments, procopt, DBType.GSAM, false);
	}

	protected void addDatabase(String pcbAlias, String pcbName, DLISegmentInfo[] segments, String procopt, DBType dbType,
			boolean directAccess) {
		databases.put(pcbAlias, new Database(pcbName, segments, procopt, dbType, directAccess));
	}
}
