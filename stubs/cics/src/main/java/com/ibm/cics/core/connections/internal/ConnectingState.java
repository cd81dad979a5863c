// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.IConnectionState;

/**
 * The profile's connection is being opened.
 */
public class ConnectingState implements IConnectionState {

	private final String id;

	public ConnectingState(String id) {
		this.id = id;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public String toString() {
		return "Connecting"; //$NON-NLS-1$
	}
}
