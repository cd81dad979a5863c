// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * The object a connection category registers with the connection service. The service hands it
 * the category's current connection (null when none is connected).
 */
public interface IConnectable {

	/** The connection interface this connectable accepts. */
	Class<? extends IConnection> getConnectionType();

	void setConnection(IConnection connection);

	IConnection getConnection();

	boolean isConnected();
}
