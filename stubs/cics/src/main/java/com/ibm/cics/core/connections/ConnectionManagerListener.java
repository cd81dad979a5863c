// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

/**
 * Told when connection profiles are added, updated or removed.
 */
public abstract class ConnectionManagerListener {

	public abstract void event(ConnectionManagerEvent event);

	public static class ConnectionManagerEvent {
		private final ConnectionProfile profile;

		public ConnectionManagerEvent(ConnectionProfile profile) {
			this.profile = profile;
		}

		public ConnectionProfile getConnectionProfile() {
			return profile;
		}
	}

	public static class ConnectionProfileAddedEvent extends ConnectionManagerEvent {
		public ConnectionProfileAddedEvent(ConnectionProfile profile) {
			super(profile);
		}
	}

	public static class ConnectionProfileUpdatedEvent extends ConnectionManagerEvent {
		public ConnectionProfileUpdatedEvent(ConnectionProfile profile) {
			super(profile);
		}
	}

	public static class ConnectionProfileRemovedEvent extends ConnectionManagerEvent {
		public ConnectionProfileRemovedEvent(ConnectionProfile profile) {
			super(profile);
		}
	}
}
