// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;

/**
 * Connects and disconnects profiles. Each category has a connectable (registered by the part
 * that owns the category) that holds the category's current connection.
 */
public interface IConnectionService {

	void addConnectionServiceListener(ConnectionServiceListener listener);

	void removeConnectionServiceListener(ConnectionServiceListener listener);

	void setConnectable(String categoryId, IConnectable connectable);

	IConnectable getConnectable(String categoryId);

	/** Connects the profile and returns when done; a failure is told as an ExceptionEvent. */
	void connect(String profileId);

	/** Connects the profile in a background job. */
	void connectAsync(String profileId);

	/** Disconnects the current connection of the category. */
	void disconnect(String categoryId) throws ConnectionException;

	IConnectionState getConnectionState(ConnectionProfile profile);

	/** The state of the category's current connection. */
	IConnectionState getConnectionState(String categoryId);
}
