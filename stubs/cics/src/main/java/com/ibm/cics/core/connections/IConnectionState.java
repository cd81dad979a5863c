// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

/**
 * The state of a profile's connection (see the classes in the internal package).
 */
public interface IConnectionState {

	/** The ID of the profile the state belongs to; null when a category has no connection. */
	String getID();
}
