/*
 * Runnable that builds a warning message for one message-type index and opens an InfoDialog on the
 * active workbench window's shell. It creates widgets, so it has to run on the UI thread.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.preferences.EnWPreferencesPage;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

/**
 * This class is needed to launch single or positional info dialog window.
 *
 */

public class InfoDialogRunner implements Runnable {
	public static final String COPYRIGHT = "Licensed Material - Property " //$NON-NLS-1$
			+"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " //$NON-NLS-1$
			+"Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+"Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
			+"Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private InfoDialog infoDialog;
	private int messageTypeIx;
	private static final String PREFIX = "PPEW_"; //$NON-NLS-1$

	public InfoDialogRunner(int messageTypeIx) {
		this.messageTypeIx = messageTypeIx;
	}

	@Override
	public void run() {
		
		// The text has the form "<code> - <localized text>", using the key PREFIX +
		// messageTypes[i]; for index i that is "PPEW_" + messageTypes[i]. InfoDialog.close later
		// matches the code part.
		String fullDialogWarningMsg = EnWPreferencesPage.errorCodes[messageTypeIx] + " - " //$NON-NLS-1$
				+ TranMessages.getError().getString(PREFIX+EnWPreferencesPage.messageTypes[messageTypeIx]);

		infoDialog = new InfoDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				TranMessages.getLabel().getString("WRND_DIALOG_TITLE"), null,   //$NON-NLS-1$
				fullDialogWarningMsg, MessageDialog.INFORMATION,  new String[] { IDialogConstants.OK_LABEL }, 0);
		infoDialog.setWarningType(messageTypeIx);
		// Because MessageDialog blocks on open, run returns only after the user dismisses the
		// dialog.
		infoDialog.open();
	}

}
