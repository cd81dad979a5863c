// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.ConnectionProfile;

/**
 * Tells which profile is its category's default: the one whose connection is the category's
 * current connection (the one its connectable holds).
 */
public class DefaultConnectionService {

	private final ConnectionService service;

	DefaultConnectionService(ConnectionService service) {
		this.service = service;
	}

	public boolean isDefault(ConnectionProfile profile) {
		return profile.getId().equals(service.getConnectionState(profile.getConnectionDescriptor().getCategory().getId()).getID());
	}
}
