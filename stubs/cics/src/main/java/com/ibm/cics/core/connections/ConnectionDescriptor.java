// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.comm.IConnectionCategory;

import java.util.function.Supplier;

/**
 * A connection type: its category, and how to make its connection and its customizer. Declared
 * by a part as a connectionType element of the com.ibm.cics.core.connections.connections
 * extension point.
 */
public class ConnectionDescriptor {

	private final String id;
	private final String name;
	private final IConnectionCategory category;
	private final Supplier<IConnection> connectionFactory;
	private final Supplier<AbstractConnectionCustomizer> customizerFactory;

	public ConnectionDescriptor(String id, String name, IConnectionCategory category, Supplier<IConnection> connectionFactory,
			Supplier<AbstractConnectionCustomizer> customizerFactory) {
		this.id = id;
		this.name = name;
		this.category = category;
		this.connectionFactory = connectionFactory;
		this.customizerFactory = customizerFactory;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IConnectionCategory getCategory() {
		return category;
	}

	public IConnection createConnection() {
		return connectionFactory.get();
	}

	/** @return the type's customizer, or null when it has none */
	public AbstractConnectionCustomizer createCustomizer() {
		return customizerFactory == null ? null : customizerFactory.get();
	}
}
