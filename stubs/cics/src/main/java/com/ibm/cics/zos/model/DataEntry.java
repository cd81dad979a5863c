// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

import java.util.Locale;

/**
 * A data set or a member, as found through a z/OS connectable. Two entries are equal when they
 * are of the same kind and have the same path (data set names are not case sensitive).
 */
public abstract class DataEntry {

	private final String parentPath;
	private final String name;
	private final IZOSConnectable connectable;

	protected DataEntry(String parentPath, String name, IZOSConnectable connectable) {
		this.parentPath = parentPath;
		this.name = name;
		this.connectable = connectable;
	}

	public String getName() {
		return name;
	}

	/** The data set name of a member; empty for a data set. */
	public String getParentPath() {
		return parentPath;
	}

	/** The data set name, or DATA.SET(MEMBER) for a member. */
	public abstract String getPath();

	public IZOSConnectable getZOSConnectable() {
		return connectable;
	}

	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((DataEntry) other).getPath().equalsIgnoreCase(getPath());
	}

	@Override
	public int hashCode() {
		return getPath().toUpperCase(Locale.ROOT).hashCode();
	}

	@Override
	public String toString() {
		return getPath();
	}
}
