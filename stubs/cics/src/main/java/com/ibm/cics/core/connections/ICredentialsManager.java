// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.CredentialsConfiguration;

import java.util.List;

/**
 * The stored credentials (user ID and password), kept in the workspace preferences.
 */
public interface ICredentialsManager {

	void addCredentialsManagerListener(CredentialsManagerListener listener);

	void removeCredentialsManagerListener(CredentialsManagerListener listener);

	CredentialsConfiguration findCredentialsConfigurationByID(String id);

	List<CredentialsConfiguration> getCredentialsConfigurations();

	/** Adds the credentials, or replaces the ones with the same ID. */
	void save(CredentialsConfiguration credentials);

	void remove(String id);

	/** The password of the credentials was refused: it is forgotten, so it must be entered again. */
	void invalidate(String id);
}
