// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

/**
 * A data set; its name is its full name (for example USER.DBDLIB).
 */
public abstract class DataSet extends DataEntry {

	protected DataSet(String name, IZOSConnectable connectable) {
		super("", name, connectable); //$NON-NLS-1$
	}

	@Override
	public String getPath() {
		return getName();
	}

	public String getFullPath() {
		return getName();
	}
}
