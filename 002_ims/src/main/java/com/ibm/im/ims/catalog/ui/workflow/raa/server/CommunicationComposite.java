package com.ibm.im.ims.catalog.ui.workflow.raa.server;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Composite with the RAA server port and user id fields
 */
public class CommunicationComposite {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
	    + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
	    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	    + "by GSA ADP Schedule Contract with Example Corp.";

    private static Logger logger;

    private CommunicationSection containingSection;

    private RaaServer raaServer;

    /**
     * True while a field edit is being handled, so the server's port change event does not write
     * the text back into the field being typed in.
     */
    private boolean modifying;

    // Listener for server port changes
    protected PropertyChangeListener portListener;

    private Text portTextField;

    private Text userTextField;

    /**
     * Construct a new instance
     */
    public CommunicationComposite(RaaServer raaServer, CommunicationSection section) {
	logger = Logger.getLogger(this.getClass().getName());
	containingSection = section;
	this.raaServer = raaServer;
	modifying = false;
    }

    public Composite createComposite(Composite parent) {
	// Composite to contain controls
	Composite composite = new Composite(parent, SWT.NONE);

	// Establish the grid layout
	GridLayout gl = new GridLayout(2, false);
	gl.marginHeight = 0;
	gl.marginWidth = 0;
	composite.setLayout(gl);
	GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
	composite.setLayoutData(gd);

	//
	// Specify the port label and control
	//
	Label portLabel = new Label(composite, SWT.NONE);
	portLabel.setText(WorkbenchPlugin.labels.getString("RAA_PORT")
		+ WorkbenchPlugin.colon.getString("COLON"));
	
	// Five characters fit the largest port, 65535.
	portTextField = new Text(composite, SWT.BORDER);
	portTextField.setText(Integer.toString(raaServer.getPort()));
	portTextField.setTextLimit(5); // Limit port number length
	gd = new GridData(SWT.FILL, SWT.NONE, true, false);
	portTextField.setLayoutData(gd);

	//
	// Specify the user label and control
	//
	Label userLabel = new Label(composite, SWT.NONE);
	userLabel.setText(WorkbenchPlugin.labels.getString("RAA_USER")
		+ WorkbenchPlugin.colon.getString("COLON"));
	userTextField = new Text(composite, SWT.BORDER);
	userTextField.setText(raaServer.getUserid());
	gd = new GridData(SWT.FILL, SWT.NONE, true, false);
	userTextField.setLayoutData(gd);

	// Listener for GUI events
	setGUIListeners(composite);

	// Setup listeners for server property changes
	setServerListeners();

	return composite;
    }

    private void setGUIListeners(Composite composite) {
	// On invalid or empty input the flag stays set and the server is not updated, so later server
	// events will not overwrite the field until a valid value is entered.
	portTextField.addModifyListener(new ModifyListener() {

	    public void modifyText(ModifyEvent e) {
		modifying = true;
		String text = portTextField.getText();
		if (text.isEmpty()) {
		    containingSection.setErrorMessage(WorkbenchPlugin.errors
			    .getString("RAA_PORT_NOT_SPECIFIED"));
		    return;
		}
		if (!isShort(text)) {
		    containingSection.setErrorMessage(WorkbenchPlugin.errors
			    .getString("RAA_INVALID_PORT"));
		    return;
		} else {
		    // Parsing is safe here because isShort already accepted the same text.
		    containingSection.setPort(Integer.parseInt(portTextField.getText()));
		    containingSection.setErrorMessage(null);
		}
		modifying = false;
	    }
	});

	// An empty user id leaves the flag set and the previous user id in the server.
	userTextField.addModifyListener(new ModifyListener() {

	    public void modifyText(ModifyEvent e) {
		modifying = true;
		String text = userTextField.getText();
		if (text.isEmpty()) {
		    containingSection.setErrorMessage(WorkbenchPlugin.errors
			    .getString("RAA_USER_NOT_SPECIFIED"));
		    return;
		} else {
		    containingSection.setUserid(text);
		    containingSection.setErrorMessage(null);
		}

		modifying = false;
	    }
	});
    }

    /**
     * Set up all the listeners to watch for changes to the server
     * 
     */
    private void setServerListeners() {
	// Create the listeners
	createServerListeners();

	// Register the listeners with the server working copy
	raaServer.getServerWorkingCopy().addPropertyChangeListener(portListener);
    }

    /**
     * Establish the listeners for bean property changes
     */
    private void createServerListeners() {
	// Create the listener for the port property change
	this.portListener = new PropertyChangeListener() {

	    // Only port changes coming from outside this composite refresh the field; user id changes
	    // are not listened for.
	    public void propertyChange(PropertyChangeEvent e) {
		if (!modifying && e.getPropertyName().equals(RaaServer.PROP_PORT_CHANGE)) {
		    portTextField.setText(e.getNewValue() + "");

		}
	    }
	};
    }

    /**
     * Remove the server listeners when no longer needed (like when disposed)
     */
    public void removeServerListeners() {
	// Remove listeners from the server working copy
	if (raaServer != null && portListener != null) {
	    raaServer.getServerWorkingCopy().removePropertyChangeListener(portListener);
	}
    }

    /**
     * Accepts 1 to 65535 only; "0", "65536" or non-digits give false. Despite the name this is the
     * port range, not the short range.
     */
    private boolean isShort(String text) {
	if (text.isEmpty()) {
	    return false;
	}
	boolean isShort = true;
	try {
	    int port = Integer.parseInt(text);
	    isShort = port > 0 && port < 65536;
	} catch (NumberFormatException e) {
	    isShort = false;
	}

	return isShort;
    }

}
