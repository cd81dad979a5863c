// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * The part of the connection editing dialog that a connection type contributes for its own
 * settings (kept as extended attributes of the configuration). The dialog calls createControl
 * (the parent has GridData layout data), then setConfiguration, validateEnteredData after every
 * change, updateCurrentConfiguration on OK, and clear when it closes.
 */
public abstract class AbstractConnectionCustomizer {

	private final List<IConnectionCustomizerListener> listeners = new CopyOnWriteArrayList<IConnectionCustomizerListener>();

	public abstract void createControl(Composite parent);

	public abstract void setConfiguration(ConnectionConfiguration configuration);

	public abstract void updateCurrentConfiguration();

	/** @return null when the entered data is valid, else the message to show */
	public abstract String validateEnteredData();

	public abstract void performDefaults();

	public abstract void clear();

	public void addListener(IConnectionCustomizerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IConnectionCustomizerListener listener) {
		listeners.remove(listener);
	}

	public List<IConnectionCustomizerListener> getListeners() {
		return listeners;
	}
}
