// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * A live connection of one connection profile. The connection service creates it from the
 * profile's type, hands it the profile's configuration and connects it.
 */
public interface IConnection {

	ConnectionConfiguration getConfiguration();

	void setConfiguration(ConnectionConfiguration configuration);

	void connect() throws ConnectionException;

	void disconnect() throws ConnectionException;

	boolean isConnected();
}
