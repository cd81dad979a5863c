// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * Base of the connectables: holds the category's current connection.
 */
public abstract class AbstractConnectable implements IConnectable {

	private volatile IConnection connection;

	@Override
	public void setConnection(IConnection connection) {
		this.connection = connection;
	}

	@Override
	public IConnection getConnection() {
		return connection;
	}

	@Override
	public boolean isConnected() {
		IConnection current = connection;
		return current != null && current.isConnected();
	}
}
