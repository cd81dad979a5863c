// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.ConnectionDescriptor;

/**
 * Helpers on connection types.
 */
public final class ConnectionUtils {

	private ConnectionUtils() {
	}

	/** Whether several profiles of the type's category may be connected at the same time. */
	public static boolean supportsMultipleConnections(ConnectionDescriptor descriptor) {
		return descriptor.getCategory().supportsMultipleConnections();
	}
}
