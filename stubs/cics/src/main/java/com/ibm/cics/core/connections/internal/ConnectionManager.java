// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.ConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionManagerEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileAddedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileRemovedEvent;
import com.ibm.cics.core.connections.ConnectionManagerListener.ConnectionProfileUpdatedEvent;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.ICredentialsManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection profiles, kept as text in the workspace preferences. Profiles of a type that no
 * installed part declares stay stored but are not listed.
 */
public class ConnectionManager implements IConnectionManager {

	private static final String ATTRIBUTE = ".attr."; //$NON-NLS-1$

	private final PropertiesStore store;
	private final ICredentialsManager credentialsManager;
	private final Map<String, ConnectionDescriptor> descriptors = new LinkedHashMap<String, ConnectionDescriptor>();
	private final List<ConnectionManagerListener> listeners = new CopyOnWriteArrayList<ConnectionManagerListener>();
	private Properties properties;
	private List<String> ids;

	public ConnectionManager(PropertiesStore store, ICredentialsManager credentialsManager, List<ConnectionDescriptor> descriptors) {
		this.store = store;
		this.credentialsManager = credentialsManager;
		for (ConnectionDescriptor descriptor : descriptors) {
			this.descriptors.put(descriptor.getId(), descriptor);
		}
		properties = store.load();
		ids = PropertiesStore.ids(properties);
	}

	private final Map<String, ConnectionProfile> profiles = new LinkedHashMap<String, ConnectionProfile>();

	@Override
	public void addListener(ConnectionManagerListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ConnectionManagerListener listener) {
		listeners.remove(listener);
	}

	@Override
	public List<ConnectionDescriptor> getConnectionDescriptors() {
		return new ArrayList<ConnectionDescriptor>(descriptors.values());
	}

	@Override
	public ConnectionDescriptor getConnectionDescriptor(String typeId) {
		return descriptors.get(typeId);
	}

	@Override
	public synchronized ConnectionProfile getConnectionProfile(String id) {
		if (!ids.contains(id)) {
			return null;
		}
		ConnectionProfile profile = profiles.get(id);
		if (profile == null) {
			ConnectionDescriptor descriptor = descriptors.get(properties.getProperty(id + ".type")); //$NON-NLS-1$
			if (descriptor != null) {
				profile = new ConnectionProfile(descriptor, read(id), credentialsManager);
				profiles.put(id, profile);
			}
		}
		return profile;
	}

	@Override
	public synchronized List<ConnectionProfile> getConnectionProfiles(String typeId) {
		List<ConnectionProfile> result = new ArrayList<ConnectionProfile>();
		for (ConnectionProfile profile : getConnectionProfiles()) {
			if (profile.getConnectionDescriptor().getId().equals(typeId)) {
				result.add(profile);
			}
		}
		return result;
	}

	@Override
	public synchronized List<ConnectionProfile> getConnectionProfiles() {
		List<ConnectionProfile> result = new ArrayList<ConnectionProfile>();
		for (String id : ids) {
			ConnectionProfile profile = getConnectionProfile(id);
			if (profile != null) {
				result.add(profile);
			}
		}
		return result;
	}

	@Override
	public ConnectionProfile addConnectionProfile(String typeId, ConnectionConfiguration configuration) {
		ConnectionProfile profile;
		synchronized (this) {
			if (!descriptors.containsKey(typeId) || ids.contains(configuration.getID())) {
				throw new IllegalArgumentException(typeId + " / " + configuration.getID()); //$NON-NLS-1$
			}
			properties.setProperty(configuration.getID() + ".type", typeId); //$NON-NLS-1$
			ids.add(configuration.getID());
			write(new ConnectionConfiguration(configuration));
			profile = getConnectionProfile(configuration.getID());
		}
		fire(new ConnectionProfileAddedEvent(profile));
		return profile;
	}

	@Override
	public void updateConnectionProfile(ConnectionConfiguration configuration) {
		ConnectionProfile profile;
		synchronized (this) {
			profile = getConnectionProfile(configuration.getID());
			if (profile == null) {
				throw new IllegalArgumentException(configuration.getID());
			}
			ConnectionConfiguration copy = new ConnectionConfiguration(configuration);
			write(copy);
			profile.setConnectionConfiguration(copy);
		}
		fire(new ConnectionProfileUpdatedEvent(profile));
	}

	@Override
	public void removeConnectionProfile(String id) {
		ConnectionProfile profile;
		synchronized (this) {
			profile = getConnectionProfile(id);
			if (profile == null) {
				return;
			}
			clear(id);
			properties.remove(id + ".type"); //$NON-NLS-1$
			ids.remove(id);
			profiles.remove(id);
			store.save(properties, ids);
		}
		fire(new ConnectionProfileRemovedEvent(profile));
	}

	private ConnectionConfiguration read(String id) {
		ConnectionConfiguration c = new ConnectionConfiguration(id, properties.getProperty(id + ".name")); //$NON-NLS-1$
		c.setHost(properties.getProperty(id + ".host", "")); //$NON-NLS-1$ //$NON-NLS-2$
		c.setPort(Integer.parseInt(properties.getProperty(id + ".port", "0"))); //$NON-NLS-1$ //$NON-NLS-2$
		c.setSecureHint(Boolean.parseBoolean(properties.getProperty(id + ".secure"))); //$NON-NLS-1$
		c.setCredentialsID(properties.getProperty(id + ".credentials")); //$NON-NLS-1$
		c.setCertificateDetails(properties.getProperty(id + ".certificate")); //$NON-NLS-1$
		String prefix = id + ATTRIBUTE;
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				c.setExtendedAttribute(key.substring(prefix.length()), properties.getProperty(key));
			}
		}
		return c;
	}

	private void write(ConnectionConfiguration c) {
		String id = c.getID();
		clear(id);
		properties.setProperty(id + ".name", Objects.toString(c.getName(), "")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty(id + ".host", Objects.toString(c.getHost(), "")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setProperty(id + ".port", String.valueOf(c.getPort())); //$NON-NLS-1$
		properties.setProperty(id + ".secure", String.valueOf(c.getSecureHint())); //$NON-NLS-1$
		if (c.getCredentialsID() != null) {
			properties.setProperty(id + ".credentials", c.getCredentialsID()); //$NON-NLS-1$
		}
		if (c.getCertificateDetails() != null) {
			properties.setProperty(id + ".certificate", c.getCertificateDetails()); //$NON-NLS-1$
		}
		for (Map.Entry<String, String> attribute : c.getExtendedAttributes().entrySet()) {
			if (attribute.getValue() != null) {
				properties.setProperty(id + ATTRIBUTE + attribute.getKey(), attribute.getValue());
			}
		}
		store.save(properties, ids);
	}

	/** Removes the stored fields of a profile, its type aside. */
	private void clear(String id) {
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith(id + ".") && !key.equals(id + ".type")) { //$NON-NLS-1$ //$NON-NLS-2$
				properties.remove(key);
			}
		}
	}

	private void fire(ConnectionManagerEvent event) {
		for (ConnectionManagerListener listener : listeners) {
			try {
				listener.event(event);
			} catch (RuntimeException e) {
				ConnectionsPlugin.log(e);
			}
		}
	}
}
