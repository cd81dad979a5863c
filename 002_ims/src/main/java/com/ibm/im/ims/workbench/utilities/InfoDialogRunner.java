package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * This class displays an informational message.
 *     
 * NOTE:
 * This class implements Runnable so that it can be called to display the dialog from the main/UI thread.
 * The call is made from an external thread such as a job thread.
 * 
 */
public class InfoDialogRunner implements Runnable {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private InfoDialog infoDialog;
	
	private String infoType;
	
	private static final String PREFIX = "IDMS_";
	
	private static final String EAWC = "EAWC_";
	
	/**
	 * Constructor
	 * @param infoType
	 * the type of the informational message
	 */
	public InfoDialogRunner(String infoType) {
		super();
		this.infoType = infoType;
	}

	/**
     * Executes on the UI thread.
     * Displays the informational message.
	 */
	@Override
	public void run() {
	    
		// get the actual message - and replace those string constants with the internationalized value
		String fullDialogWarningMsg; 
		// The message is built from two bundle keys, the EAWC_ and IDMS_ prefixes plus infoType; a
		// missing key in either bundle makes getString throw before any dialog is created.
		fullDialogWarningMsg = WorkbenchPlugin.noxlatlabels.getString(EAWC+infoType) + " - " + WorkbenchPlugin.errors.getString(PREFIX+infoType); 
	    
	    // Must run on the UI thread: the active workbench window is only available there and is
	    // null from a job thread, so this runner is meant to be passed to Display.syncExec or
	    // asyncExec.
	    infoDialog = new InfoDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
	    		WorkbenchPlugin.labels.getString("WDT_DIALOG_TITLE"),
	    		null,
	    		fullDialogWarningMsg,
	    		MessageDialog.INFORMATION,
	    		new String[] { IDialogConstants.OK_LABEL },
	    		0);
	    // The warning type is set before open so the dialog has it while it is showing.
	    infoDialog.setWarningType(infoType);
	    // open blocks until the user presses OK, because JFace dialogs are modal by default.
	    infoDialog.open();	    	    
	}

}
