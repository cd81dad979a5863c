// Stand-in for the outside data-tools UI class com.ibm.datatools.core.internal.ui.util.PrivilegesWrapper, written from its callers.
package com.ibm.datatools.core.internal.ui.util;

/**
 * A selection node that stands for the privileges of a database object: the properties view shows that object.
 */
public class PrivilegesWrapper {

	private final Object sourceObj;

	public PrivilegesWrapper(Object sourceObj) {
		this.sourceObj = sourceObj;
	}

	/** The database object whose privileges this node stands for. */
	public Object getSourceObj() {
		return sourceObj;
	}
}
