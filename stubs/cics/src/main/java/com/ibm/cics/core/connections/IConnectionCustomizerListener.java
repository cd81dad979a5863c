// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

/**
 * Told by a connection customizer when one of its values changes, so that the editing dialog can
 * validate again.
 */
public interface IConnectionCustomizerListener {

	void propertyChanged(String name, Object value);
}
