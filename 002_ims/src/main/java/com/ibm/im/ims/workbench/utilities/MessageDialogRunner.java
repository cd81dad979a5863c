package com.ibm.im.ims.workbench.utilities;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * 
 * This class displays a message dialog.
 *     
 * NOTE:
 * This class implements Runnable so that it can be called to display the dialog from the main/UI thread.
 * The call is made from an external thread such as a job thread. 
 */
public class MessageDialogRunner implements Runnable {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";  
	
	private MessageDialog dialog;
	
	
	/**
	 * Constructor
	 * @param dialog
	 */
	public MessageDialogRunner(MessageDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
     * Executes on the UI thread.
     * Displays the message dialog.
	 */
	@Override
	public void run() {		
	    
	    // open blocks the UI thread until the dialog is closed.
	    dialog.open();	    	    
	}

}
