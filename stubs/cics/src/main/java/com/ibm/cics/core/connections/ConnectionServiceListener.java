// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.IConnectable;

/**
 * Told when a connection of a category is connecting, connected, disconnected or fails. A stale
 * listener is told nothing more and is dropped by the service.
 */
public abstract class ConnectionServiceListener {

	private volatile boolean stale;

	public abstract void event(ConnectionServiceEvent event);

	public void makeStale() {
		stale = true;
	}

	public boolean isStale() {
		return stale;
	}

	public static class ConnectionServiceEvent {
		private final String categoryId;
		private final ConnectionProfile profile;
		private final IConnectable connectable;

		public ConnectionServiceEvent(String categoryId, ConnectionProfile profile, IConnectable connectable) {
			this.categoryId = categoryId;
			this.profile = profile;
			this.connectable = connectable;
		}

		public String getConnectionCategoryId() {
			return categoryId;
		}

		public ConnectionProfile getConnectionProfile() {
			return profile;
		}

		/** The category's connectable, as registered with the service (may be null). */
		public IConnectable getConnectable() {
			return connectable;
		}
	}

	public static class ConnectingEvent extends ConnectionServiceEvent {
		public ConnectingEvent(String categoryId, ConnectionProfile profile, IConnectable connectable) {
			super(categoryId, profile, connectable);
		}
	}

	public static class ConnectedEvent extends ConnectionServiceEvent {
		public ConnectedEvent(String categoryId, ConnectionProfile profile, IConnectable connectable) {
			super(categoryId, profile, connectable);
		}
	}

	public static class DisconnectedEvent extends ConnectionServiceEvent {
		public DisconnectedEvent(String categoryId, ConnectionProfile profile, IConnectable connectable) {
			super(categoryId, profile, connectable);
		}
	}

	public static class ExceptionEvent extends ConnectionServiceEvent {
		private final Exception exception;

		public ExceptionEvent(String categoryId, ConnectionProfile profile, IConnectable connectable, Exception exception) {
			super(categoryId, profile, connectable);
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}
	}
}
