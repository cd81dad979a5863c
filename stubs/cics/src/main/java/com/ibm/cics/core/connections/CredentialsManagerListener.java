// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.CredentialsConfiguration;

/**
 * Told when stored credentials are added, modified or removed.
 */
public abstract class CredentialsManagerListener {

	public abstract void event(CredentialsManagerEvent event);

	public static class CredentialsManagerEvent {
	}

	public static class CredentialAddedEvent extends CredentialsManagerEvent {
		private final CredentialsConfiguration added;

		public CredentialAddedEvent(CredentialsConfiguration added) {
			this.added = added;
		}

		public CredentialsConfiguration getCredentialsConfiguration() {
			return added;
		}
	}

	public static class CredentialModifiedEvent extends CredentialsManagerEvent {
		private final CredentialsConfiguration existing;
		private final CredentialsConfiguration replacement;

		public CredentialModifiedEvent(CredentialsConfiguration existing, CredentialsConfiguration replacement) {
			this.existing = existing;
			this.replacement = replacement;
		}

		public CredentialsConfiguration getExisting() {
			return existing;
		}

		public CredentialsConfiguration getReplacement() {
			return replacement;
		}
	}

	public static class CredentialRemovedEvent extends CredentialsManagerEvent {
		private final CredentialsConfiguration removed;

		public CredentialRemovedEvent(CredentialsConfiguration removed) {
			this.removed = removed;
		}

		public CredentialsConfiguration getRemoved() {
			return removed;
		}
	}
}
