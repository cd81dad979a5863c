// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionWidgetManager;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A row that shows the connections of a category, the state of the chosen one, and a button that
 * connects or disconnects it. Connections are defined in the Host Connections view.
 */
public class ConnectionStatus extends Composite {

	private final IConnectionService service;
	private final Combo profiles;
	private final Label state;
	private final Button button;
	private final List<ConnectionProfile> shown = new ArrayList<ConnectionProfile>();
	private String categoryId;

	public ConnectionStatus(Composite parent, int style, ConnectionWidgetManager controller) {
		super(parent, style);
		service = controller.getConnectionService();
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		profiles = new Combo(this, SWT.READ_ONLY);
		profiles.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		profiles.addListener(SWT.Selection, e -> showState());
		state = new Label(this, SWT.NONE);
		state.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		button = new Button(this, SWT.PUSH);
		button.addListener(SWT.Selection, e -> toggle());
		final ConnectionServiceListener listener = new ConnectionServiceListener() {
			@Override
			public void event(final ConnectionServiceEvent event) {
				if (!isDisposed() && event.getConnectionCategoryId().equals(categoryId)) {
					getDisplay().asyncExec(() -> {
						if (!isDisposed()) {
							if (event instanceof ConnectedEvent) {
								select(event.getConnectionProfile());
							}
							showState();
							if (event instanceof ExceptionEvent) {
								state.setText(((ExceptionEvent) event).getException().getMessage());
								layout();
							}
						}
					});
				}
			}
		};
		service.addConnectionServiceListener(listener);
		addDisposeListener(e -> listener.makeStale());
		controller.setConnectionStateViewer(this);
	}

	public void setCategory(String categoryId) {
		this.categoryId = categoryId;
		shown.clear();
		profiles.removeAll();
		for (ConnectionProfile profile : ConnectionsPlugin.getDefault().getConnectionManager().getConnectionProfiles()) {
			if (profile.getConnectionDescriptor().getCategory().getId().equals(categoryId)) {
				shown.add(profile);
				profiles.add(profile.getName());
			}
		}
		if (!shown.isEmpty()) {
			profiles.select(0);
		}
		String current = service.getConnectionState(categoryId).getID();
		if (current != null) {
			select(ConnectionsPlugin.getDefault().getConnectionManager().getConnectionProfile(current));
		}
		showState();
	}

	private void select(ConnectionProfile profile) {
		for (int i = 0; i < shown.size(); i++) {
			if (profile != null && shown.get(i).getId().equals(profile.getId())) {
				profiles.select(i);
			}
		}
	}

	private ConnectionProfile selected() {
		int index = profiles.getSelectionIndex();
		return index < 0 ? null : shown.get(index);
	}

	private void showState() {
		ConnectionProfile profile = selected();
		IConnectionState profileState = profile == null ? null : service.getConnectionState(profile);
		state.setText(profile == null ? "No connection is defined (Host Connections view)" : profileState.toString()); //$NON-NLS-1$
		button.setText(profileState instanceof ConnectedState ? "Disconnect" : "Connect"); //$NON-NLS-1$ //$NON-NLS-2$
		button.setEnabled(profile != null && !(profileState instanceof ConnectingState));
		layout();
	}

	private void toggle() {
		ConnectionProfile profile = selected();
		if (profile == null) {
			return;
		}
		if (service.getConnectionState(profile) instanceof ConnectedState) {
			try {
				((ConnectionService) service).disconnect(profile);
			} catch (ConnectionException e) {
				state.setText(e.getMessage());
			}
		} else {
			service.connectAsync(profile.getId());
		}
		showState();
	}
}
