// Stand-in for the outside com.ibm.cics.core.connections library (host-connection framework), written from its callers.
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.ConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.ICredentialsManager;

import java.util.List;
import java.util.UUID;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Defines a new connection or edits one: name, host, port, security, user ID and password, and
 * the settings of the connection type's customizer.
 */
public class ConnectionDialog extends TitleAreaDialog implements IConnectionCustomizerListener {

	private final IConnectionManager connectionManager;
	private final ICredentialsManager credentialsManager;
	private final ConnectionProfile profile;
	private final List<ConnectionDescriptor> descriptors;
	private ConnectionDescriptor descriptor;
	private ConnectionConfiguration configuration;
	private AbstractConnectionCustomizer customizer;
	private Combo type;
	private Text name, host, port, userID, password;
	private Button secure;
	private Group settings;
	private Composite customizerArea;

	/** @param profile the profile to edit; null to define a new one */
	public ConnectionDialog(Shell shell, IConnectionManager connectionManager, ICredentialsManager credentialsManager, ConnectionProfile profile) {
		super(shell);
		this.connectionManager = connectionManager;
		this.credentialsManager = credentialsManager;
		this.profile = profile;
		this.descriptors = connectionManager.getConnectionDescriptors();
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(profile == null ? "New connection" : "Edit connection " + profile.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		Composite c = new Composite(area, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setLayout(new GridLayout(2, false));
		type = new Combo(label(c, "Type:"), SWT.READ_ONLY); //$NON-NLS-1$
		for (ConnectionDescriptor d : descriptors) {
			type.add(d.getName() + " (" + d.getCategory().getName() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		type.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		name = text(c, "Name:", 0); //$NON-NLS-1$
		host = text(c, "Host:", 0); //$NON-NLS-1$
		port = text(c, "Port:", 0); //$NON-NLS-1$
		secure = new Button(label(c, ""), SWT.CHECK); //$NON-NLS-1$
		secure.setText("Use a secure (SSL/TLS) connection"); //$NON-NLS-1$
		userID = text(c, "User ID:", 0); //$NON-NLS-1$
		password = text(c, "Password:", SWT.PASSWORD); //$NON-NLS-1$
		settings = new Group(c, SWT.NONE);
		settings.setText("Settings of the connection type"); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		settings.setLayoutData(gd);
		settings.setLayout(new GridLayout(1, false));

		if (profile == null) {
			configuration = new ConnectionConfiguration(UUID.randomUUID().toString(), ""); //$NON-NLS-1$
			type.addListener(SWT.Selection, e -> setType(descriptors.get(type.getSelectionIndex())));
		} else {
			configuration = new ConnectionConfiguration(profile.getConnectionConfiguration());
			type.select(descriptors.indexOf(profile.getConnectionDescriptor()));
			type.setEnabled(false);
			name.setText(configuration.getName());
			host.setText(configuration.getHost());
			port.setText(configuration.getPort() == 0 ? "" : String.valueOf(configuration.getPort())); //$NON-NLS-1$
			secure.setSelection(configuration.getSecureHint());
			CredentialsConfiguration credentials = profile.getCredentials();
			if (credentials != null) {
				userID.setText(credentials.getUserID());
				password.setText(new String(credentials.getPasswordAsCharArray()));
			}
			setType(profile.getConnectionDescriptor());
		}
		for (Text t : new Text[] { name, port }) {
			t.addListener(SWT.Modify, e -> validate());
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private Composite label(Composite c, String text) {
		new Label(c, SWT.NONE).setText(text);
		return c;
	}

	private Text text(Composite c, String label, int style) {
		Text t = new Text(label(c, label), SWT.BORDER | style);
		t.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return t;
	}

	private void setType(ConnectionDescriptor newDescriptor) {
		if (customizer != null) {
			customizer.removeListener(this);
			customizer.clear();
			customizerArea.dispose();
		}
		descriptor = newDescriptor;
		customizer = descriptor.createCustomizer();
		customizerArea = new Composite(settings, SWT.NONE);
		customizerArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		customizerArea.setLayout(new GridLayout(1, false));
		if (customizer != null) {
			customizer.createControl(customizerArea);
			customizer.setConfiguration(configuration);
			customizer.addListener(this);
		}
		settings.layout(true, true);
		if (getShell().isVisible()) {
			Point wanted = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
			Point size = getShell().getSize();
			getShell().setSize(Math.max(wanted.x, size.x), Math.max(wanted.y, size.y));
		}
		validate();
	}

	@Override
	public void propertyChanged(String property, Object value) {
		validate();
	}

	private void validate() {
		Button ok = getButton(IDialogConstants.OK_ID);
		String message = null;
		if (descriptor == null) {
			message = "Choose the type of the connection."; //$NON-NLS-1$
		} else if (name.getText().trim().isEmpty()) {
			message = "Enter a name."; //$NON-NLS-1$
		} else if (!port.getText().trim().matches("\\d{0,5}") || parsePort() > 65535) { //$NON-NLS-1$
			message = "The port is a number from 0 to 65535."; //$NON-NLS-1$
		} else if (customizer != null) {
			message = customizer.validateEnteredData();
		}
		setErrorMessage(message);
		if (ok != null) {
			ok.setEnabled(message == null);
		}
	}

	private int parsePort() {
		String text = port.getText().trim();
		return text.isEmpty() ? 0 : Integer.parseInt(text);
	}

	@Override
	protected void okPressed() {
		configuration.setName(name.getText().trim());
		configuration.setHost(host.getText().trim());
		configuration.setPort(parsePort());
		configuration.setSecureHint(secure.getSelection());
		if (customizer != null) {
			customizer.updateCurrentConfiguration();
		}
		if (userID.getText().trim().isEmpty()) {
			configuration.setCredentialsID(null);
		} else {
			String id = configuration.getCredentialsID() == null ? UUID.randomUUID().toString() : configuration.getCredentialsID();
			credentialsManager.save(new CredentialsConfiguration(id, configuration.getName(), userID.getText().trim(),
					password.getText().toCharArray()));
			configuration.setCredentialsID(id);
		}
		if (profile == null) {
			connectionManager.addConnectionProfile(descriptor.getId(), configuration);
		} else {
			connectionManager.updateConnectionProfile(configuration);
		}
		super.okPressed();
	}

	@Override
	public boolean close() {
		if (customizer != null) {
			customizer.removeListener(this);
			customizer.clear();
		}
		return super.close();
	}
}
