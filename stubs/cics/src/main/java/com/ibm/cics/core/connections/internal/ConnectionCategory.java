// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnectionCategory;

/**
 * A category declared in the com.ibm.cics.core.connections.connections extension point.
 */
public class ConnectionCategory implements IConnectionCategory {

	private final String id;
	private final String name;
	private final boolean multipleConnections;

	public ConnectionCategory(String id, String name, boolean multipleConnections) {
		this.id = id;
		this.name = name;
		this.multipleConnections = multipleConnections;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean supportsMultipleConnections() {
		return multipleConnections;
	}
}
