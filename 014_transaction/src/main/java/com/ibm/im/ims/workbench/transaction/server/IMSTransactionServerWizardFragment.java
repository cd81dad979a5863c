/*
 * Supplies the connection page of the new-server wizard for the IMS transaction server type.
 * createComposite takes the server working copy stored under "server" in the task model, resolves
 * its IMS transaction server adapter, and builds a read-only host field, port, client ID and
 * socket timeout text fields and a socket type combo. The fragment itself listens to all of these
 * controls: every text change runs validatePage, which checks the fields in a fixed order, stops
 * at the first error, and writes each value that passes straight into the adapter. isComplete
 * repeats the same checks without storing anything, and the combo writes the socket type only when
 * the user selects one.
 */
package com.ibm.im.ims.workbench.transaction.server;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.transaction.model.utilities.TranServerConstants;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.wizard.IWizardHandle;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 * Server Wizard Composite.
 */
public class IMSTransactionServerWizardFragment extends WizardFragment implements
		SelectionListener, ModifyListener, VerifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Example Vendor Ltd. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd."; //$NON-NLS-1$

	// Wizard fields
	private IWizardHandle wizard;
	/**
	 * Resolved in createComposite; validatePage and widgetSelected write the entered values into
	 * it.
	 */
	private IMSTransactionServer imsTranServer;

	/**
	 * The working copy taken from the task model; the host field is filled from it.
	 */
	private IServerWorkingCopy serverWC;
	private Text hostTextField;
	private Text portTextField;
	private Text clientIdTextField;
	private Text socketConnectionTOTextField;
	private Combo socketTypeCombo;

	private Button sslCheckBox;

	private Text usernameTextField;
	private Text passwordTextField;

	/**
	 * The server type id this fragment is registered for.
	 */
	public static final String[] serverTypeIds = new String[] { "com.ibm.im.ims.workbench.transaction.server" }; //$NON-NLS-1$

	/**
	 * Hover texts are looked up and formatted once, when the class is initialised.
	 */
	private static final String RCW_CLIENTID_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("RCW_CLIENTID_HOVER")); //$NON-NLS-1$

	private static final String RCW_SOCKET_CONNECTION_TO_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("RCW_SOCKET_CONNECTION_TO_HOVER")); //$NON-NLS-1$

	private static final String RCW_SOCKET_TYPE_HOVER = Utility.formatMessage(TranMessages
			.getDescription().getString("RCW_SOCKET_TYPE_HOVER")); //$NON-NLS-1$

	public static final int FIELD_MARGIN_F_IMG = 5;
	public static final int FIELD_MARGIN_W_IMG = 15;

	@Override
	public boolean hasComposite() {
		return true;
	}

	/**
	 * Uses the same checks, in the same order, as validatePage, but only answers whether every
	 * field passes and changes neither the model nor the message.
	 */
	@Override
	public boolean isComplete() {
		boolean complete = false;
		if (!(Utility.invalidHost(hostTextField.getText())) && !Utility.emptyPort(portTextField.getText())
				&& !Utility.invalidPort(portTextField.getText()) && !Utility.invalidClient(clientIdTextField.getText()) && !Utility.invalidSocketTO(socketConnectionTOTextField.getText())) {
			complete = true;
		}
		return complete;
	}

	/**
	 * 
	 * Builds the GUI for the wizard.
	 * 
	 * @param parent
	 * @param wizard
	 * 
	 */
	@Override
	public Composite createComposite(Composite parent, IWizardHandle wizard) {
		this.wizard = wizard;
		// The server working copy must already be stored in the task model under the key "server".
		serverWC = (IServerWorkingCopy) getTaskModel().getObject("server"); //$NON-NLS-1$
		imsTranServer = IMSTransactionServerUtil.getIMSTransactionServer(serverWC);

		wizard.setTitle(TranMessages.getLabel().getString("SW_WIZ_TITLE")); //$NON-NLS-1$
		wizard.setDescription(TranMessages.getDescription().getString("SW_WIZ_DESC")); //$NON-NLS-1$
		wizard.setImageDescriptor(ImageDescriptor.createFromFile(this.getClass(),
				"/icons/select_instance_wiz.gif")); //$NON-NLS-1$

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Connection Settings
		Group connectionGroup = new Group(composite, SWT.NONE);
		connectionGroup.setLayout(new GridLayout());
		connectionGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		connectionGroup.setText(TranMessages.getLabel().getString("SW_CONN")); //$NON-NLS-1$

		// With a null toolkit the helper creates a plain SWT label.
		Label connLabel = createLabel(
				null,
				connectionGroup,
				SWT.WRAP,
				TranMessages.getDescription().getString("SW_CONN_DESC")); //$NON-NLS-1$
		GridData connLabelData = new GridData(SWT.FILL, SWT.FILL, false, false);
		// The small width hint keeps the wrapping description from setting the group's preferred
		// width.
		connLabelData.widthHint = 30;
		connLabel.setLayoutData(connLabelData);

		createConnectionComposite(connectionGroup, 0);

		// The page is sized to its computed preferred size before it is returned.
		Point size = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		composite.setSize(size);
		composite.setFocus();
		return composite;
	}

	public Composite createConnectionComposite(Composite parent, int style) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(createMarginLessGridLayout(2, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Hostname Field
		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("SW_HOST") //$NON-NLS-1$
				+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		// The host is only shown and comes from the working copy; enter refreshes it each time the
		// page is shown.
		hostTextField = createText(null, composite, SWT.BORDER, serverWC.getHost());
		hostTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		hostTextField.setEditable(false);

		// Port field
		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("SW_PORT") //$NON-NLS-1$
				+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		portTextField = createText(null, composite, SWT.BORDER, ""); //$NON-NLS-1$
		// Five characters is enough for the largest port number, 65535.
		portTextField.setTextLimit(5);
		portTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Client ID field
		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("RCW_CLIENTID") //$NON-NLS-1$
				+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		clientIdTextField = createText(null, composite, SWT.BORDER, ""); //$NON-NLS-1$
		// Client IDs are limited to eight characters.
		clientIdTextField.setTextLimit(8);
		clientIdTextField.setToolTipText(RCW_CLIENTID_HOVER);
		clientIdTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Socket Connection Timeout Field
		createLabel(
				null,
				composite,
				SWT.NONE,
				TranMessages.getLabel().getString("RCW_SOCKET_CONNECTION_TIMEOUT") //$NON-NLS-1$
						+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		socketConnectionTOTextField = createText(null, composite, SWT.BORDER, ""); //$NON-NLS-1$
		socketConnectionTOTextField.setToolTipText(RCW_SOCKET_CONNECTION_TO_HOVER);
		socketConnectionTOTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// Socket Type Combobox

		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("RCW_SOCKET_TYPE") //$NON-NLS-1$
				+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		// READ_ONLY restricts the combo to the items in TranServerConstants.socketTypes.
		socketTypeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		socketTypeCombo.setToolTipText(RCW_SOCKET_TYPE_HOVER);
		socketTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		socketTypeCombo.setItems(TranServerConstants.socketTypes);
		// The second entry is shown by default, but it reaches the model only when the user makes
		// a selection, because setText does not fire the selection listener.
		socketTypeCombo.setText(TranServerConstants.socketTypes[1]);

		GridData indent = new GridData();
		indent.horizontalIndent = FIELD_MARGIN_W_IMG;

		// Listeners are added after the fields have their initial text, so filling them does not
		// trigger validatePage.
		addListeners();
		return composite;
	}

	/**
	 * This object handles every event. The host field gets listeners even though it cannot be
	 * edited, so text set on it from code still triggers validation.
	 */
	private void addListeners() {
		socketTypeCombo.addSelectionListener(this);
		hostTextField.addModifyListener(this);
		hostTextField.addVerifyListener(this);
		portTextField.addModifyListener(this);
		portTextField.addVerifyListener(this);
		clientIdTextField.addModifyListener(this);
		clientIdTextField.addVerifyListener(this);
		socketConnectionTOTextField.addModifyListener(this);
		socketConnectionTOTextField.addVerifyListener(this);
	}

	/**
	 * Detaches the same listeners that addListeners attaches.
	 */
	private void removeListeners() {
		socketTypeCombo.removeSelectionListener(this);
		hostTextField.removeModifyListener(this);
		hostTextField.removeVerifyListener(this);
		portTextField.removeModifyListener(this);
		portTextField.removeVerifyListener(this);
		clientIdTextField.removeModifyListener(this);
		clientIdTextField.removeVerifyListener(this);
		socketConnectionTOTextField.removeModifyListener(this);
		socketConnectionTOTextField.removeVerifyListener(this);
	}

	/**
	 * Refreshes the host field from the server working copy when the page is entered.
	 */
	@Override
	public void enter() {
		// The null check covers the page being entered before its controls exist.
		super.enter();
		if (hostTextField != null) {
			IServerWorkingCopy serverWC = (IServerWorkingCopy) getTaskModel().getObject("server"); //$NON-NLS-1$
			// Setting the text fires modifyText, which validates the page again and stores the
			// refreshed host.
			hostTextField.setText(serverWC.getHost());
		}
	}

	/**
	 * Validates the page whenever one of the text fields changes.
	 * 
	 * @param event
	 *            the event
	 */
	@Override
	public void modifyText(ModifyEvent event) {
		// Every change revalidates the whole page, not just the field that changed.
		validatePage();
	}

	/**
	 * Check for field errors and store the valid values in the server model.
	 * 
	 * @return always false
	 */
	private boolean validatePage() {
		// Checks run in the order host, port, client ID, socket timeout. Once one fails, the later
		// ones are neither checked nor stored. For example, a valid host with an empty port stores
		// the host, shows the "port not specified" message, and leaves the client ID and timeout
		// untouched in the model. Values that pass are written right away, even if a later field
		// then fails.
		boolean retVal = false;
		String errorMsg = null;
		boolean hasError = false;
		// The old message is cleared first, so a fixed error does not stay on screen.
		wizard.setMessage("", IMessageProvider.NONE); //$NON-NLS-1$

		if (Utility.invalidHost(hostTextField.getText())) {
			errorMsg = TranMessages.getError().getString("SW_HOST_NOT_SPECIFIED"); //$NON-NLS-1$
			hasError = true;
		} else {
			imsTranServer.setHost(hostTextField.getText());
		}

		if (!hasError) {
			if (Utility.emptyPort(portTextField.getText())) {
				errorMsg = TranMessages.getError().getString("SW_PORT_NOT_SPECIFIED"); //$NON-NLS-1$
				hasError = true;
			} else if (Utility.invalidPort(portTextField.getText())) {
				errorMsg = TranMessages.getError().getString("SW_INVALID_PORT"); //$NON-NLS-1$
				hasError = true;
			} else {
				// parseInt relies on the emptyPort and invalidPort checks having rejected text
				// that is not a number.
				imsTranServer.setPort(Integer.parseInt(portTextField.getText()));
			}
		}

		if (!hasError) {
			if (Utility.invalidClient(clientIdTextField.getText())) {
				errorMsg = TranMessages.getError().getString(
						"IPC_NAME_ERROR", new String[] { TranMessages.getError().getString("RCW_CLIENTID") }); //$NON-NLS-1$ //$NON-NLS-2$
				hasError = true;
			} else {
				imsTranServer.setClientid(clientIdTextField.getText());
			}
		}

		if (!hasError) {
			String stoVal = socketConnectionTOTextField.getText();
			if (Utility.invalidSocketTO(stoVal)) {
				errorMsg = TranMessages.getError().getString("RWC_SOCKET_TO_ERROR"); //$NON-NLS-1$
				hasError = true;
			} else if(!stoVal.isEmpty() && !stoVal.equals("-")){ //$NON-NLS-1$
				imsTranServer.setTimeout(Integer.parseInt(stoVal.trim()));
			}
		}

		if (hasError) {
			wizard.setMessage(errorMsg, IMessageProvider.ERROR);
		} else {
			wizard.setMessage("", IMessageProvider.NONE); //$NON-NLS-1$
		}

		// Updating the handle makes the wizard re-read the message and completion state.
		wizard.update();
		return retVal;
	}

	/**
	 * Modifies the character that is entered to the character field. If the character the user type
	 * is a Lower Case Character, the character is replaced by another character in UPPER CASE so
	 * the character inserted to the text field will always be UPPER CASE.
	 * @param event
	 *            the verify event
	 */
	@Override
	public void verifyText(VerifyEvent event) {
		try {
			if (event.widget == clientIdTextField) {
				// Only a single typed lowercase letter is converted; for example, typing 'a'
				// inserts "A". Text inserted without a key press has no letter in event.character,
				// so it is left unchanged.
				if (event.character >= 'a' && event.character <= 'z') {
					event.text = event.text.toUpperCase();
				}
			}
		} catch (Throwable t) {
			// Any Throwable is logged rather than propagated out of the SWT listener.
			EclipseLogger.logError(t);
		}
	}

	/**
	 * Default selection is ignored.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {

	}

	/**
	 * Triggers an event when the user chooses any of the Combo Boxes.
	 * <p>
	 * Store the new Combo Box parameter to the IMS Server Model by using a corresponding setter.
	 * 
	 * @param event
	 *            the selection event
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		try {
			if (event.widget == socketTypeCombo) {
				// Selections from other controls are ignored; only the socket type combo is
				// written to the model.
				imsTranServer.setSocket(socketTypeCombo.getText());
			}
		} catch (Throwable t) {
			EclipseLogger.logError(t);
		}
	}

	/**
	 * A looser check than isComplete: the host only needs to be non-empty, and the port must
	 * satisfy Utility.isShort.
	 */
	public boolean isValid() {
		if (this.hostTextField.getText().isEmpty()) {
			return false;
		}

		if (!Utility.isShort(this.portTextField.getText())) {
			return false;
		}

		return true;
	}

	/**
	 * With a toolkit the label comes from the form toolkit, otherwise it is a plain SWT label; the
	 * text is set in both cases.
	 */
	public static Label createLabel(FormToolkit toolkit, Composite parent, int style, String text) {
		Label label = null;
		if (toolkit == null)
			label = new Label(parent, style);
		else
			label = toolkit.createLabel(parent, text, style);

		label.setText(text);

		return label;
	}

	/**
	 * Builds the text field the same way as createLabel: from the form toolkit if one is given,
	 * otherwise as a plain SWT field.
	 */
	public static Text createText(FormToolkit toolkit, Composite parent, int style, String value) {
		Text text = null;
		if (toolkit == null)
			text = new Text(parent, style);
		else
			text = toolkit.createText(parent, value, style);

		text.setText(value);

		return text;
	}

	/**
	 * Zero margins let a nested composite line up with its parent's edges.
	 */
	public static GridLayout createMarginLessGridLayout(int numColumns, boolean makeColumnsEqualWidth) {
		GridLayout layout = new GridLayout(numColumns, makeColumnsEqualWidth);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		return layout;
	}

	/**
	 * Builds the button the same way as createLabel: from the form toolkit if one is given,
	 * otherwise as a plain SWT button.
	 */
	public static Button createButton(FormToolkit toolkit, Composite parent, int style, String text) {
		Button button = null;
		if (toolkit == null)
			button = new Button(parent, style);
		else
			button = toolkit.createButton(parent, text, style);

		button.setText(text);

		return button;
	}
}
