// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.CredentialsManagerListener;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.zos.comm.ZOSConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * The Host Connections view: lists the defined connections with their state, and defines, edits,
 * deletes, connects and disconnects them.
 */
public class ConnectionsView extends ViewPart {

	public static final String ID = "com.ibm.cics.explorer.connections_view"; //$NON-NLS-1$

	private final IConnectionManager manager = ConnectionsPlugin.getDefault().getConnectionManager();
	private final ConnectionService service = (ConnectionService) ConnectionsPlugin.getDefault().getConnectionService();
	private final ICredentialsManager credentials = ConnectionsPlugin.getDefault().getCredentialsManager();
	/** The message of the last failed connect of each profile, until it connects. */
	private final Map<String, String> failures = new ConcurrentHashMap<String, String>();
	private TableViewer viewer;
	private ConnectionManagerListener managerListener;
	private ConnectionServiceListener serviceListener;
	private CredentialsManagerListener credentialsListener;

	@Override
	public void createPartControl(Composite parent) {
		viewer = new TableViewer(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		column("Name", 160, p -> p.getName()); //$NON-NLS-1$
		column("Type", 160, p -> p.getConnectionDescriptor().getName()); //$NON-NLS-1$
		column("Host / folder", 220, p -> where(p)); //$NON-NLS-1$
		column("User ID", 90, p -> { //$NON-NLS-1$
			CredentialsConfiguration c = p.getCredentials();
			return c == null ? "" : c.getUserID(); //$NON-NLS-1$
		});
		column("State", 260, p -> { //$NON-NLS-1$
			IConnectionState state = service.getConnectionState(p);
			String failure = failures.get(p.getId());
			return state instanceof DisconnectedState && failure != null ? "Failed: " + failure : state.toString(); //$NON-NLS-1$
		});

		Action add = action("New...", () -> { //$NON-NLS-1$
			new ConnectionDialog(getSite().getShell(), manager, credentials, null).open();
		});
		final Action edit = action("Edit...", () -> { //$NON-NLS-1$
			ConnectionProfile p = selected();
			if (p != null && new ConnectionDialog(getSite().getShell(), manager, credentials, p).open() == Window.OK) {
				failures.remove(p.getId());
			}
		});
		Action delete = action("Delete", () -> { //$NON-NLS-1$
			ConnectionProfile p = selected();
			if (p != null && MessageDialog.openConfirm(getSite().getShell(), "Delete connection", "Delete the connection " + p.getName() + "?")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				disconnect(p);
				manager.removeConnectionProfile(p.getId());
			}
		});
		Action connect = action("Connect", () -> { //$NON-NLS-1$
			ConnectionProfile p = selected();
			if (p != null) {
				service.connectAsync(p.getId());
			}
		});
		Action disconnect = action("Disconnect", () -> { //$NON-NLS-1$
			ConnectionProfile p = selected();
			if (p != null) {
				disconnect(p);
			}
		});
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		MenuManager menu = new MenuManager();
		for (Action action : new Action[] { add, edit, delete, connect, disconnect }) {
			toolBar.add(action);
			menu.add(action);
		}
		viewer.getTable().setMenu(menu.createContextMenu(viewer.getTable()));
		viewer.addDoubleClickListener(e -> edit.run());

		managerListener = new ConnectionManagerListener() {
			@Override
			public void event(ConnectionManagerEvent event) {
				refresh();
			}
		};
		serviceListener = new ConnectionServiceListener() {
			@Override
			public void event(ConnectionServiceEvent event) {
				if (event.getConnectionProfile() != null) {
					if (event instanceof ExceptionEvent) {
						Exception e = ((ExceptionEvent) event).getException();
						failures.put(event.getConnectionProfile().getId(), String.valueOf(e.getMessage()));
						ConnectionsPlugin.log(e);
					} else if (event instanceof ConnectedEvent) {
						failures.remove(event.getConnectionProfile().getId());
					}
				}
				refresh();
			}
		};
		credentialsListener = new CredentialsManagerListener() {
			@Override
			public void event(CredentialsManagerEvent event) {
				refresh();
			}
		};
		manager.addListener(managerListener);
		service.addConnectionServiceListener(serviceListener);
		credentials.addCredentialsManagerListener(credentialsListener);
		viewer.setInput(manager.getConnectionProfiles());
	}

	private static String where(ConnectionProfile profile) {
		ConnectionConfiguration c = profile.getConnectionConfiguration();
		String folder = c.getExtendedAttribute(ZOSConnection.FOLDER);
		if (folder != null) {
			return folder;
		}
		return c.getPort() == 0 ? c.getHost() : c.getHost() + ":" + c.getPort(); //$NON-NLS-1$
	}

	private interface Text {
		String of(ConnectionProfile profile);
	}

	private void column(String title, int width, final Text text) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				return text.of((ConnectionProfile) element);
			}
		});
	}

	private static Action action(String text, final Runnable run) {
		return new Action(text) {
			@Override
			public void run() {
				run.run();
			}
		};
	}

	private ConnectionProfile selected() {
		return (ConnectionProfile) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private void disconnect(ConnectionProfile profile) {
		try {
			service.disconnect(profile);
		} catch (ConnectionException e) {
			MessageDialog.openError(getSite().getShell(), "Disconnect", e.getMessage()); //$NON-NLS-1$
		}
	}

	private void refresh() {
		if (viewer != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().getDisplay().asyncExec(() -> {
				if (!viewer.getControl().isDisposed()) {
					viewer.setInput(manager.getConnectionProfiles());
				}
			});
		}
	}

	@Override
	public void setFocus() {
		viewer.getControl().setFocus();
	}

	@Override
	public void dispose() {
		manager.removeListener(managerListener);
		service.removeConnectionServiceListener(serviceListener);
		credentials.removeCredentialsManagerListener(credentialsListener);
		super.dispose();
	}
}
