// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.IConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectedEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectingEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ConnectionServiceEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.DisconnectedEvent;
import com.ibm.cics.core.connections.ConnectionServiceListener.ExceptionEvent;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Opens and closes the connections of the profiles. Every profile has its own state; each
 * category has a current profile, whose connection its connectable holds: the one connected (or
 * switched to, or whose connect was tried) last. A category that does not allow several
 * connections has its current one closed before another profile of it connects.
 */
public class ConnectionService implements IConnectionService {

	private final IConnectionManager connectionManager;
	private final Map<String, IConnectable> connectables = new ConcurrentHashMap<String, IConnectable>();
	private final Map<String, IConnectionState> states = new ConcurrentHashMap<String, IConnectionState>();
	private final Map<String, String> currentProfiles = new ConcurrentHashMap<String, String>();
	private final List<ConnectionServiceListener> listeners = new CopyOnWriteArrayList<ConnectionServiceListener>();
	private final DefaultConnectionService defaultConnectionService = new DefaultConnectionService(this);

	public ConnectionService(IConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}

	@Override
	public void addConnectionServiceListener(ConnectionServiceListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeConnectionServiceListener(ConnectionServiceListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setConnectable(String categoryId, IConnectable connectable) {
		connectables.put(categoryId, connectable);
	}

	@Override
	public IConnectable getConnectable(String categoryId) {
		return connectables.get(categoryId);
	}

	public DefaultConnectionService getDefaultConnectionService() {
		return defaultConnectionService;
	}

	@Override
	public void connect(String profileId) {
		ConnectionProfile profile = connectionManager.getConnectionProfile(profileId);
		if (profile == null) {
			return;
		}
		String categoryId = categoryOf(profile);
		IConnectable connectable = connectables.get(categoryId);
		IConnectionState state;
		synchronized (this) {
			state = getConnectionState(profile);
			if (state instanceof ConnectingState) {
				return;
			}
			if (state instanceof ConnectedState) {
				switchToAlreadyConnected(((ConnectedState) state).getConnection(), profile);
			} else {
				states.put(profileId, new ConnectingState(profileId));
			}
		}
		if (state instanceof ConnectedState) {
			// announced as a first connect is, for listeners that came after it
			fire(new ConnectedEvent(categoryId, profile, connectable));
			return;
		}
		if (!profile.getConnectionDescriptor().getCategory().supportsMultipleConnections()) {
			try {
				disconnect(categoryId);
			} catch (ConnectionException e) {
				ConnectionsPlugin.log(e);
			}
		}
		// The profile being connected is the category's current one, also when its connect fails.
		currentProfiles.put(categoryId, profileId);
		fire(new ConnectingEvent(categoryId, profile, connectable));
		try {
			IConnection connection = profile.getConnectionDescriptor().createConnection();
			ConnectionConfiguration configuration = new ConnectionConfiguration(profile.getConnectionConfiguration());
			configuration.setCredentials(profile.getCredentials());
			connection.setConfiguration(configuration);
			connection.connect();
			if (!connection.isConnected()) {
				throw new ConnectionException("The connection " + profile.getName() + " did not open."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			states.put(profileId, new ConnectedState(profileId, connection));
			switchToAlreadyConnected(connection, profile);
			fire(new ConnectedEvent(categoryId, profile, connectable));
		} catch (Exception e) {
			states.put(profileId, new DisconnectedState(profileId));
			fire(new ExceptionEvent(categoryId, profile, connectable, e));
		}
	}

	@Override
	public void connectAsync(final String profileId) {
		ConnectionProfile profile = connectionManager.getConnectionProfile(profileId);
		if (profile == null) {
			return;
		}
		Job job = new Job("Connecting " + profile.getName()) { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				connect(profileId);
				return Status.OK_STATUS;
			}
		};
		job.schedule();
	}

	@Override
	public void disconnect(String categoryId) throws ConnectionException {
		String profileId = currentProfiles.get(categoryId);
		if (profileId == null) {
			return;
		}
		IConnectionState state = states.get(profileId);
		IConnectable connectable = connectables.get(categoryId);
		try {
			if (state instanceof ConnectedState) {
				((ConnectedState) state).getConnection().disconnect();
			}
		} finally {
			states.put(profileId, new DisconnectedState(profileId));
			currentProfiles.remove(categoryId);
			if (connectable != null) {
				connectable.setConnection(null);
			}
			// Another connected profile of the category becomes the current one.
			for (ConnectionProfile other : connectionManager.getConnectionProfiles()) {
				IConnectionState otherState = states.get(other.getId());
				if (otherState instanceof ConnectedState && categoryOf(other).equals(categoryId)) {
					switchToAlreadyConnected(((ConnectedState) otherState).getConnection(), other);
					break;
				}
			}
			fire(new DisconnectedEvent(categoryId, connectionManager.getConnectionProfile(profileId), connectable));
		}
	}

	/** Disconnects the given profile, whether or not it is its category's current one. */
	public void disconnect(ConnectionProfile profile) throws ConnectionException {
		IConnectionState state = getConnectionState(profile);
		if (state instanceof ConnectedState) {
			switchToAlreadyConnected(((ConnectedState) state).getConnection(), profile);
			disconnect(categoryOf(profile));
		}
	}

	/** Makes the profile's open connection the current one of its category. */
	public void switchToAlreadyConnected(IConnection connection, ConnectionProfile profile) {
		String categoryId = categoryOf(profile);
		currentProfiles.put(categoryId, profile.getId());
		IConnectable connectable = connectables.get(categoryId);
		if (connectable != null
				&& (connectable.getConnectionType() == null || connectable.getConnectionType().isInstance(connection))) {
			connectable.setConnection(connection);
		}
	}

	/** Tells the listeners again that the category's current connection is connected. */
	public void announce(String categoryId) {
		IConnectionState state = getConnectionState(categoryId);
		if (state instanceof ConnectedState) {
			fire(new ConnectedEvent(categoryId, connectionManager.getConnectionProfile(state.getID()), connectables.get(categoryId)));
		}
	}

	@Override
	public IConnectionState getConnectionState(ConnectionProfile profile) {
		IConnectionState state = states.get(profile.getId());
		return state == null ? new DisconnectedState(profile.getId()) : state;
	}

	@Override
	public IConnectionState getConnectionState(String categoryId) {
		String profileId = currentProfiles.get(categoryId);
		if (profileId == null) {
			return new DisconnectedState(categoryId);
		}
		IConnectionState state = states.get(profileId);
		return state == null ? new DisconnectedState(profileId) : state;
	}

	private static String categoryOf(ConnectionProfile profile) {
		return profile.getConnectionDescriptor().getCategory().getId();
	}

	private void fire(ConnectionServiceEvent event) {
		for (ConnectionServiceListener listener : listeners) {
			if (listener.isStale()) {
				listeners.remove(listener);
				continue;
			}
			try {
				listener.event(event);
			} catch (RuntimeException e) {
				ConnectionsPlugin.log(e);
			}
		}
	}
}
