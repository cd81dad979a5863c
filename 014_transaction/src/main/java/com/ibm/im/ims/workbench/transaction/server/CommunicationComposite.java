/*
 * Builds the communication settings for a transaction server as label and widget pairs in a
 * two-column grid: port, client ID, socket connection timeout and socket type. createComposite
 * seeds the widgets from imsTranServer, then registers this object as the widget listener and
 * attaches property listeners to the server working copy. User edits go through modifyText and
 * widgetSelected, which check values with Utility, show an error dialog, revert a bad port or
 * client ID to the last accepted value, and pass good values to the containing section. Changes on
 * the working copy flow back into the widgets unless the modifying flag is set;
 * removeServerListeners detaches those listeners.
 */
package com.ibm.im.ims.workbench.transaction.server;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.transaction.model.utilities.TranServerConstants;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CommunicationComposite implements SelectionListener, ModifyListener, VerifyListener {

	private static Logger logger;

	/**
	 * Receives every accepted value; this class never writes to imsTranServer directly and only
	 * reads from it or listens to its working copy.
	 */
	private CommunicationSection containingSection;
	private IMSTransactionServer imsTranServer;
	/**
	 * True while a widget event is being handled, so the property listeners ignore working-copy
	 * events raised by this class's own section updates instead of writing them back into the
	 * field being edited.
	 */
	private boolean modifying;
	
	/**
	 * Kept as fields so removeServerListeners can detach the same instances later.
	 */
	protected PropertyChangeListener portListener;
	protected PropertyChangeListener clientidListener;
	protected PropertyChangeListener timeoutListener;
	protected PropertyChangeListener socketTypeListener;
	
	private Text portTextField;
	private Text clientIdTextField;
	private Text socketConnectionTOTextField;
	/**
	 * Last accepted values; invalid port and client ID edits are reverted to these, and they start
	 * as the server's values when the widgets are built.
	 */
	private String savedClientId;
	private int savedPort;
	private int savedSocketTO;
	private Combo socketTypeCombo;
	
	/**
	 * Resolved once, when the class loads, from the description bundle.
	 */
	private static final String RCW_CLIENTID_HOVER = 
  		Utility.formatMessage(TranMessages.getDescription().getString("RCW_CLIENTID_HOVER"));
	private static final String RCW_SOCKET_CONNECTION_TO_HOVER = 
		Utility.formatMessage(TranMessages.getDescription().getString("RCW_SOCKET_CONNECTION_TO_HOVER"));
	private static final String RCW_SOCKET_TYPE_HOVER = 
		Utility.formatMessage(TranMessages.getDescription().getString("RCW_SOCKET_TYPE_HOVER"));
	
	/**
	 * Only stores references; no widgets exist until createComposite is called, and modifying
	 * starts false so property events are applied.
	 */
	public CommunicationComposite( IMSTransactionServer imsTranServer, CommunicationSection containingSection ) {
		logger = Logger.getLogger(getClass().getName());
		this.containingSection = containingSection;
		this.imsTranServer = imsTranServer;
		this.modifying = false;
	}

	public Composite createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label portLabel = new Label(composite, SWT.NONE);
		portLabel.setText("Port:");
		portTextField = new Text(composite, SWT.BORDER);
		// Recorded before the text is set so a later invalid edit has a value to revert to.
		savedPort = imsTranServer.getPort();
		portTextField.setText(Integer.toString(imsTranServer.getPort()));

		// Five characters is enough for the largest port, 65535.
		portTextField.setTextLimit(5);
		portTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("RCW_CLIENTID") + TranMessages.getColon().getString("COLON"));
		clientIdTextField = createText(null, composite, SWT.BORDER, "");
		// Entry is capped at eight characters; verifyText upper-cases typed lowercase letters.
		clientIdTextField.setTextLimit(8);
		savedClientId = imsTranServer.getClientid();
		clientIdTextField.setText(imsTranServer.getClientid());
		clientIdTextField.setToolTipText(RCW_CLIENTID_HOVER);
		clientIdTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("RCW_SOCKET_CONNECTION_TIMEOUT") + TranMessages.getColon().getString("COLON"));
		socketConnectionTOTextField = createText( null, composite, SWT.BORDER, "" );
		socketConnectionTOTextField.setToolTipText(RCW_SOCKET_CONNECTION_TO_HOVER);
		savedSocketTO = imsTranServer.getTimeout();
		socketConnectionTOTextField.setText( Integer.toString( imsTranServer.getTimeout() ) );
		socketConnectionTOTextField.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		createLabel(null, composite, SWT.NONE, TranMessages.getLabel().getString("RCW_SOCKET_TYPE") + TranMessages.getColon().getString("COLON"));
		// Read-only, so the choices are limited to TranServerConstants.socketTypes; on such a
		// combo, setText selects an entry only if it is among those items.
		socketTypeCombo = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		socketTypeCombo.setToolTipText(RCW_SOCKET_TYPE_HOVER);
		socketTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		socketTypeCombo.setItems(TranServerConstants.socketTypes);
		socketTypeCombo.setText(imsTranServer.getSocket());

		// Listeners are attached only after all initial texts are set, so seeding the widgets does
		// not run modifyText, show dialogs or push values back to the section.
		addListeners();
		setServerListeners();
		
		return composite;
	}

	/**
	 * The same object handles every widget; the handlers tell the sources apart by event.widget.
	 */
	private void addListeners() {
		socketTypeCombo.addSelectionListener(this);
		portTextField.addModifyListener(this);
		clientIdTextField.addModifyListener(this);
		clientIdTextField.addVerifyListener(this);
		socketConnectionTOTextField.addModifyListener(this);
	}

	private void removeListeners() {
		socketTypeCombo.removeSelectionListener(this);
		portTextField.removeModifyListener(this);
		clientIdTextField.removeModifyListener(this);
		clientIdTextField.removeVerifyListener(this);
		socketConnectionTOTextField.removeModifyListener(this);
	}
	
	private boolean validatePage( ModifyEvent event ) {
		boolean retVal = false;
		boolean hasError = false;
		String errorMsg = null;

		if( !hasError ) {
			if( Utility.emptyPort(portTextField.getText()) ) {
				errorMsg = TranMessages.getError().getString("SW_PORT_NOT_SPECIFIED");
				MessageDialog.openError( 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						"IMS Transaction Server Error", errorMsg);
				hasError = true;
				
				if( event.widget.equals(portTextField) ) {
					portTextField.setText( Integer.toString(savedPort) );
				}
			}
			else if (Utility.invalidPort(portTextField.getText())) {
				errorMsg = TranMessages.getError().getString("SW_INVALID_PORT");
				hasError = true;
				
				if( event.widget.equals(portTextField) ) {
					portTextField.setText( Integer.toString(savedPort) );
				}
			}
			else if( event.widget.equals(portTextField) ) {
				savedPort = Integer.parseInt(portTextField.getText());
				containingSection.setPort( savedPort );
			}
		}
		
		if( !hasError ) {
			if( Utility.invalidClient(clientIdTextField.getText()) ) {				
				errorMsg = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] {TranMessages.getError().getString("RCW_CLIENTID")});
				hasError = true;
				
				if( event.widget.equals(clientIdTextField) ) {
					clientIdTextField.setText( savedClientId );
				}
			}
			else if( event.widget.equals(clientIdTextField) ) {
				savedClientId = clientIdTextField.getText();
				containingSection.setClientId( savedClientId );
			}
		}
		
		if( !hasError ) {
			String stoVal = socketConnectionTOTextField.getText();
			if( Utility.invalidSocketTO(stoVal) ) {
				errorMsg = TranMessages.getError().getString("RWC_SOCKET_TO_ERROR");
				hasError = true;
			}
			else if( !stoVal.isEmpty() && !stoVal.equals("-") && event.widget.equals(socketConnectionTOTextField) ) {
				savedSocketTO = Integer.parseInt(socketConnectionTOTextField.getText());
				containingSection.setTimeout( savedSocketTO );
			}
		}
		
		if( hasError ) {
			containingSection.setErrorMessage( errorMsg );
		}
		else {
			containingSection.setErrorMessage("");
		}
		return retVal;
	}
	
	public void verifyText(VerifyEvent event) {
		try {
			// Only a typed lowercase ASCII letter in the client ID field is changed; for example
			// typing 'q' inserts "Q". Other characters and other widgets pass through unchanged.
			if( event.widget == clientIdTextField && ( event.character >= 'a' && event.character <= 'z') ) {
				event.text = event.text.toUpperCase();
			}
		}
		catch(Throwable t) {
			// A failure here is logged and the edit proceeds as the event stands.
			EclipseLogger.logError(t);
		}
	}
	
	public void modifyText(ModifyEvent e) {
		// Set for the whole handler so that any working-copy events raised by the section setters
		// below are ignored by the property listeners.
		modifying = true;
		String errorMsg = null;
		if( e.widget == portTextField ) {
			String text = portTextField.getText();
			if( Utility.emptyPort(text) ) {
				errorMsg = TranMessages.getError().getString("SW_PORT_NOT_SPECIFIED");
				MessageDialog.openError( 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						TranMessages.getLabel().getString("ITSO_ERROR_DIALOG"), errorMsg);

				// The listener is detached around the revert so setting the old value does not
				// re-enter modifyText; for example clearing a port of 9999 shows the dialog and
				// puts 9999 back.
				portTextField.removeModifyListener(this);			
				portTextField.setText( Integer.toString(savedPort) );
				portTextField.addModifyListener(this);
			}
			else if( Utility.invalidPort(text) ) {
				errorMsg = TranMessages.getError().getString("SW_INVALID_PORT");
				MessageDialog.openError( 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						TranMessages.getLabel().getString("ITSO_ERROR_DIALOG"), errorMsg);
				
				portTextField.removeModifyListener(this);
				portTextField.setText( Integer.toString(savedPort) );
				portTextField.addModifyListener(this);
			}
			else {
				savedPort = Integer.parseInt(text);
				containingSection.setPort( savedPort );
			}
		}
		else if( e.widget == clientIdTextField ) {
			String text = clientIdTextField.getText();
			// A bad client ID reverts to savedClientId, with the listener detached for the same
			// reason as the port.
			if( Utility.invalidClient(text) ) {
				errorMsg = TranMessages.getError().getString("IPC_NAME_ERROR", new String[] {TranMessages.getError().getString("RCW_CLIENTID")});
				MessageDialog.openError( 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						TranMessages.getLabel().getString("ITSO_ERROR_DIALOG"), errorMsg);
				clientIdTextField.removeModifyListener(this);
				clientIdTextField.setText( savedClientId );
				clientIdTextField.addModifyListener(this);
			}
			else {
				savedClientId = text;
				containingSection.setClientId( savedClientId );
			}
		}
		else if( e.widget == socketConnectionTOTextField ) {
			String text = socketConnectionTOTextField.getText();
			// Unlike port and client ID, a bad timeout shows the dialog but stays in the field,
			// and savedSocketTO keeps its old value.
			if( Utility.invalidSocketTO(text) ) {
				errorMsg = TranMessages.getError().getString("RWC_SOCKET_TO_ERROR");
				MessageDialog.openError( 
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						TranMessages.getLabel().getString("ITSO_ERROR_DIALOG"), errorMsg);
			}
			else if( !text.isEmpty() && !text.equals("-" )) {
				savedSocketTO = Integer.parseInt(text);
				containingSection.setTimeout( savedSocketTO );
			}
		}
		// Cleared at the end so later working-copy changes from elsewhere update the widgets
		// again.
		modifying = false;
	}

	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
		// Only the socket type combo is registered for selection, and its current text is passed
		// to the section; errors are logged, not thrown.
		modifying = true;
		try {
			if( event.widget == socketTypeCombo ) {
				containingSection.setSocketType( socketTypeCombo.getText() );
			}
		}
		catch(Throwable t) {
			EclipseLogger.logError(t);
		}
		modifying = false;
	}

	private void setServerListeners() {
		// Must run after the widgets exist, because the listeners write into them.
		createServerListeners();
		imsTranServer.getServerWorkingCopy().addPropertyChangeListener(portListener);
		imsTranServer.getServerWorkingCopy().addPropertyChangeListener(clientidListener);
		imsTranServer.getServerWorkingCopy().addPropertyChangeListener(timeoutListener);
		imsTranServer.getServerWorkingCopy().addPropertyChangeListener(socketTypeListener);
	}
	
	private void createServerListeners() {		
		// Each listener reacts to one property name on the working copy and turns the new value
		// into text with +"". setText on a text field fires modifyText, so model-driven values are
		// validated and passed to the section like typed ones.
		portListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if( !modifying && e.getPropertyName().equals("port")) { 
					portTextField.setText( e.getNewValue()+"" );
				}
			}
		};
		clientidListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if( !modifying && e.getPropertyName().equals("clientid")) {
					clientIdTextField.setText( e.getNewValue()+"" );
				}
			}
		};
		timeoutListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if( !modifying && e.getPropertyName().equals("timeout") ) {
					socketConnectionTOTextField.setText( e.getNewValue()+"" );
				}
			}
		};
		socketTypeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if( !modifying && e.getPropertyName().equals("socket") ) {
					socketTypeCombo.setText( e.getNewValue()+"" );
				}
			}
		};
	}

	public void removeServerListeners() {
		// Checking portListener is enough because createServerListeners assigns all four together;
		// if createComposite never ran there is nothing to detach.
		if( null != imsTranServer && null != portListener ) {
			imsTranServer.getServerWorkingCopy().removePropertyChangeListener(portListener);
			imsTranServer.getServerWorkingCopy().removePropertyChangeListener(clientidListener);
			imsTranServer.getServerWorkingCopy().removePropertyChangeListener(timeoutListener);
			imsTranServer.getServerWorkingCopy().removePropertyChangeListener(socketTypeListener);
		}
	}
	
	private boolean isShort(String text) {
		if( text.isEmpty() ) {
			return false;
		}
		
		boolean isShort = true;
		try {
			int port = Integer.parseInt(text);
			isShort = port>0 && port<65536;
		}
		catch (NumberFormatException nfe) {
			isShort = false;
		}
		return isShort;
	}

	/**
	 * This is a convenience utility method for creating the label inside 
	 * of a single composite.
	 */
	public static Label createLabel(FormToolkit toolkit, Composite parent, int style, String text) {
		Label label;
		// With no toolkit a plain SWT label is made; otherwise the toolkit creates it. The text is
		// set in both paths, and callers in this class pass null.
		if (toolkit == null) {
			label = new Label(parent, style);
		} else {
			label = toolkit.createLabel(parent, text, style);
		}
		label.setText(text);
		return label;
	}
	
	/**
	 * This is a convenience utility method for creating the text inside 
	 * of a single composite.
	 */
	public static Text createText(FormToolkit toolkit, Composite parent,
			int style, String value) {
		Text text;
		// Same pattern as createLabel: a plain Text when no toolkit is given, and the value is
		// applied in both paths.
		if (toolkit == null) {
			text = new Text(parent, style);
		} else {
			text = toolkit.createText(parent, value, style);
		}
		text.setText(value);
		return text;
	}

	
}
