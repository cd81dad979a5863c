// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * A connection category (for example IMS DB, IMS TM, z/OS), declared in the
 * com.ibm.cics.core.connections.connections extension point.
 */
public interface IConnectionCategory {

	String getId();

	String getName();

	/** Whether several profiles of the category may be connected at the same time. */
	boolean supportsMultipleConnections();
}
