// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;

import java.util.Map;

/**
 * One defined connection: its type and its configuration (whose ID is the profile's ID).
 */
public class ConnectionProfile {

	private final ConnectionDescriptor descriptor;
	private final ICredentialsManager credentialsManager;
	private volatile ConnectionConfiguration configuration;

	public ConnectionProfile(ConnectionDescriptor descriptor, ConnectionConfiguration configuration, ICredentialsManager credentialsManager) {
		this.descriptor = descriptor;
		this.configuration = configuration;
		this.credentialsManager = credentialsManager;
	}

	public String getId() {
		return configuration.getID();
	}

	public String getName() {
		return configuration.getName();
	}

	public ConnectionDescriptor getConnectionDescriptor() {
		return descriptor;
	}

	public ConnectionConfiguration getConnectionConfiguration() {
		return configuration;
	}

	public void setConnectionConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	/** The extended attributes of the configuration. */
	public Map<String, String> getAttributes() {
		return configuration.getExtendedAttributes();
	}

	/** @return the credentials the profile uses, or null when it has none */
	public CredentialsConfiguration getCredentials() {
		String credentialsID = configuration.getCredentialsID();
		return credentialsID == null ? null : credentialsManager.findCredentialsConfigurationByID(credentialsID);
	}

	@Override
	public String toString() {
		return getName() + " [" + getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
