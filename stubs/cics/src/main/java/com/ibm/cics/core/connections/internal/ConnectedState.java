// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.IConnectionState;

/**
 * The profile is connected; its connection is at hand.
 */
public class ConnectedState implements IConnectionState {

	private final String id;
	private final IConnection connection;

	public ConnectedState(String id, IConnection connection) {
		this.id = id;
		this.connection = connection;
	}

	@Override
	public String getID() {
		return id;
	}

	public IConnection getConnection() {
		return connection;
	}

	@Override
	public String toString() {
		return "Connected"; //$NON-NLS-1$
	}
}
