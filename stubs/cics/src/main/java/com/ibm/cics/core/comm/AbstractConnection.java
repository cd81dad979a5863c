// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * Base of the connection types: keeps the configuration the connection service hands in.
 */
public abstract class AbstractConnection implements IConnection {

	private ConnectionConfiguration configuration;

	@Override
	public ConnectionConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}
}
