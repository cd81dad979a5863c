// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections;

import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionStatus;

import org.eclipse.swt.widgets.Display;

/**
 * Drives a ConnectionStatus widget for one connection category. When the category is set, the
 * service's listeners are told once more (after the page in hand is built) when the category is
 * already connected, so that a page opened on a live connection fills itself.
 */
public class ConnectionWidgetManager {

	private final IConnectionService connectionService;
	private ConnectionStatus status;
	private String categoryId;

	public ConnectionWidgetManager(IConnectionService connectionService) {
		this.connectionService = connectionService;
	}

	/** The controller that a ConnectionStatus widget is made with. */
	public ConnectionWidgetManager getConnectionStatusController() {
		return this;
	}

	public IConnectionService getConnectionService() {
		return connectionService;
	}

	public void setConnectionStateViewer(ConnectionStatus status) {
		this.status = status;
		if (categoryId != null) {
			status.setCategory(categoryId);
		}
	}

	public void setCurrentCategory(final String categoryId) {
		this.categoryId = categoryId;
		if (status != null && !status.isDisposed()) {
			status.setCategory(categoryId);
		}
		Display display = Display.getCurrent();
		if (display != null && connectionService instanceof ConnectionService) {
			display.asyncExec(() -> ((ConnectionService) connectionService).announce(categoryId));
		}
	}

	public void dispose() {
		status = null;
	}
}
