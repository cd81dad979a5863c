// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;

import java.util.List;

/**
 * The defined connection profiles, kept in the workspace preferences.
 */
public interface IConnectionManager {

	void addListener(ConnectionManagerListener listener);

	void removeListener(ConnectionManagerListener listener);

	/** The connection types declared by the installed parts. */
	List<ConnectionDescriptor> getConnectionDescriptors();

	ConnectionDescriptor getConnectionDescriptor(String typeId);

	ConnectionProfile getConnectionProfile(String id);

	/** All profiles of a connection type, in the order they were added. */
	List<ConnectionProfile> getConnectionProfiles(String typeId);

	List<ConnectionProfile> getConnectionProfiles();

	/** Adds a profile of the given type with a copy of the configuration (whose ID is its ID). */
	ConnectionProfile addConnectionProfile(String typeId, ConnectionConfiguration configuration);

	/** Replaces the configuration of the profile with the same ID. */
	void updateConnectionProfile(ConnectionConfiguration configuration);

	void removeConnectionProfile(String id);
}
