/*
 * Modal title-area dialog that asks for the user id and password of an RAA server, as opened by
 * RAAAuthenticator. The message names the host and realm, and the id field is prefilled with the
 * given user id. modifyText keeps OK disabled until both fields have text. okPressed copies the
 * trimmed values into fields, and callers read them with getUserId and getPassword after open
 * returns OK.
 */
package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog asking for the credentials of an RAA server.
 *
 */
public class RAAAuthenticatorDialog extends TitleAreaDialog implements ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
			+ "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Read from the label bundle when the class is first loaded, then used for both the shell text
	 * and the title area.
	 */
	private static final String TITLE = WorkbenchModelBundle.getLabel().getString("RAA_AUTH_DIALOG_TITLE");
	private static final Logger logger = Logger.getLogger(RAAAuthenticatorDialog.class.getName());

	private Text text_id;
	private Text text_password;

	private String userId;
	private String password;
	private String hostName;
	private String realm;

	public RAAAuthenticatorDialog(Shell parentShell, String userId, String hostName, String realm) {
		super(parentShell);
		this.userId = userId;
		this.hostName = hostName;
		this.realm = realm;
		// Adds ON_TOP and RESIZE to the default style so the prompt stays above other windows and
		// can be resized.
		this.setShellStyle(SWT.ON_TOP | SWT.RESIZE | getShellStyle());
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(TITLE);
	}

	@Override
	protected void okPressed() {
		// The values are copied before super.okPressed closes the dialog and disposes its widgets,
		// so the getters still work after the dialog closes. After a cancel, password stays null.
		userId = text_id.getText().trim();
		password = text_password.getText().trim();
		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		setTitle(TITLE);

		// The two message placeholders take the host name and the realm, in that order.
		setMessage(WorkbenchModelBundle.getLabel().getString("RAA_AUTH_DIALOG_MSG", new String[] {hostName, realm}));

		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FormLayout());
		GridData gd_container = new GridData(GridData.FILL_BOTH);
		container.setLayoutData(gd_container);

		Composite composite = new Composite(container, SWT.NONE);
		// Each row has three columns: an empty label, a caption and a field. The empty
		// first-column labels keep both rows aligned.
		composite.setLayout(new GridLayout(3, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);

		Label reqIdLabel = new Label(composite, SWT.NONE);
		reqIdLabel.setText(""); //$NON-NLS-1$

		Label lblRaaServerId = new Label(composite, SWT.NONE);
		lblRaaServerId.setText(WorkbenchModelBundle.getLabel().getString("RAA_CONNECTION_ID")
						+ WorkbenchModelBundle.getColon().getString("COLON"));

		text_id = new Text(composite, SWT.BORDER);
		text_id.setToolTipText(WorkbenchModelBundle.getLabel().getString("RAA_CONNECTION_ID_HOVER"));

		gd_container = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text_id.setLayoutData(gd_container);

		// A null user id becomes empty so setText gets a string. getUserId then returns "" rather
		// than null after a cancel.
		if (userId == null) {
			userId = ""; //$NON-NLS-1$
		}

		text_id.setText(userId);

		Label reqPasswordLabel = new Label(composite, SWT.NONE);

		reqPasswordLabel.setText(""); //$NON-NLS-1$

		Label lblGatewayPassword = new Label(composite, SWT.NONE);

		lblGatewayPassword.setText(WorkbenchModelBundle.getLabel().getString("RAA_CONNECTION_PW")
				+ WorkbenchModelBundle.getColon().getString("COLON"));

		text_password = new Text(composite, SWT.PASSWORD | SWT.BORDER);

		text_password.setToolTipText(WorkbenchModelBundle.getLabel().getString("RAA_CONNECTION_PW_HOVER"));

		gd_container = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		text_password.setLayoutData(gd_container);

		// Focus goes to the password field when a user id is already known, otherwise to the id
		// field.
		if (userId != null && !userId.isEmpty()) {
			text_password.setFocus();
		} else {
			text_id.setFocus();
		}
		// Listeners are added after the initial setText, so filling in the id does not call
		// modifyText. JFace creates the button bar after the dialog area, so the OK button does
		// not exist yet at this point.
		addListeners();

		return area;
	}

	private void addListeners() {
		text_id.addModifyListener(this);
		text_password.addModifyListener(this);

	}

	// Overriding this method to disable OK button by default
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK starts disabled even when the id is prefilled, because the password is always empty
		// at first.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected Point getInitialSize() {
		Point initSize = super.getInitialSize();
		// Fixes the width at 460 pixels and keeps the computed height.
		initSize = new Point(460, initSize.y);
		return initSize;
	}

	/**
	 * Enables OK only while both the user id and the password are filled in.
	 */
	@Override
	public void modifyText(ModifyEvent event) {

		try {
			// Typing into either field re-evaluates OK, which is enabled only when neither field
			// is empty.
			getButton(IDialogConstants.OK_ID).setEnabled(!text_id.getText().isEmpty() && !text_password.getText().isEmpty());
		} catch (Throwable e) {
			// Any throwable is recorded in both the java.util.logging logger and the Eclipse log,
			// and is not rethrown.
			logger.throwing(this.getClass().getName(), "", e);
			EclipseLogger.logError(e);
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}

}
