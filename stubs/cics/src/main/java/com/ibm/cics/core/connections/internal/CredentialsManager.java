// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.CredentialsManagerListener;
import com.ibm.cics.core.connections.CredentialsManagerListener.CredentialAddedEvent;
import com.ibm.cics.core.connections.CredentialsManagerListener.CredentialModifiedEvent;
import com.ibm.cics.core.connections.CredentialsManagerListener.CredentialRemovedEvent;
import com.ibm.cics.core.connections.CredentialsManagerListener.CredentialsManagerEvent;
import com.ibm.cics.core.connections.ICredentialsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stored credentials. They are kept as text in the workspace preferences, the password
 * included (this stand-in does not encrypt it).
 */
public class CredentialsManager implements ICredentialsManager {

	/**
	 * Keeps credentials in an insertion-ordered map filled from the PropertiesStore when
	 * constructed; save, remove and invalidate (which saves a copy with an empty password) rewrite
	 * the whole store while holding this object's lock, then notify listeners outside the lock,
	 * logging any listener's RuntimeException and going on to the next. Removing an unknown ID
	 * still rewrites the store but fires no event.
	 */
	private final PropertiesStore store;
	private final Map<String, CredentialsConfiguration> credentials = new LinkedHashMap<String, CredentialsConfiguration>();
	private final List<CredentialsManagerListener> listeners = new CopyOnWriteArrayList<CredentialsManagerListener>();

	public CredentialsManager(PropertiesStore store) {
		this.store = store;
		Properties properties = store.load();
		for (String id : PropertiesStore.ids(properties)) {
			credentials.put(id, new CredentialsConfiguration(id, properties.getProperty(id + ".name"), //$NON-NLS-1$
					properties.getProperty(id + ".user"), properties.getProperty(id + ".password", "").toCharArray())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	@Override
	public void addCredentialsManagerListener(CredentialsManagerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeCredentialsManagerListener(CredentialsManagerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public synchronized CredentialsConfiguration findCredentialsConfigurationByID(String id) {
		return credentials.get(id);
	}

	@Override
	public synchronized List<CredentialsConfiguration> getCredentialsConfigurations() {
		return new ArrayList<CredentialsConfiguration>(credentials.values());
	}

	@Override
	public void save(CredentialsConfiguration replacement) {
		CredentialsConfiguration existing;
		synchronized (this) {
			existing = credentials.put(replacement.getID(), replacement);
			persist();
		}
		fire(existing == null ? new CredentialAddedEvent(replacement) : new CredentialModifiedEvent(existing, replacement));
	}

	@Override
	public void remove(String id) {
		CredentialsConfiguration removed;
		synchronized (this) {
			removed = credentials.remove(id);
			persist();
		}
		if (removed != null) {
			fire(new CredentialRemovedEvent(removed));
		}
	}

	@Override
	public void invalidate(String id) {
		CredentialsConfiguration existing = findCredentialsConfigurationByID(id);
		if (existing != null) {
			save(new CredentialsConfiguration(id, existing.getName(), existing.getUserID(), new char[0]));
		}
	}

	private void persist() {
		Properties properties = new Properties();
		for (CredentialsConfiguration c : credentials.values()) {
			properties.setProperty(c.getID() + ".name", Objects.toString(c.getName(), "")); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty(c.getID() + ".user", Objects.toString(c.getUserID(), "")); //$NON-NLS-1$ //$NON-NLS-2$
			properties.setProperty(c.getID() + ".password", new String(c.getPasswordAsCharArray())); //$NON-NLS-1$
		}
		store.save(properties, new ArrayList<String>(credentials.keySet()));
	}

	private void fire(CredentialsManagerEvent event) {
		for (CredentialsManagerListener listener : listeners) {
			try {
				listener.event(event);
			} catch (RuntimeException e) {
				ConnectionsPlugin.log(e);
			}
		}
	}
}
