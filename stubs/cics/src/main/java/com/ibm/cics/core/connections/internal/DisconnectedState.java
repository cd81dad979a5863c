// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.IConnectionState;

/**
 * The profile (or a category without a current profile, with the category's ID) has no connection.
 */
public class DisconnectedState implements IConnectionState {

	private final String id;

	public DisconnectedState(String id) {
		this.id = id;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String toString() {
		return "Disconnected"; //$NON-NLS-1$
	}
}
