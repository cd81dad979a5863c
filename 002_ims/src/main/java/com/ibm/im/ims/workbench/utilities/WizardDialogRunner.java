/*
 * Wraps a wizard dialog in a Runnable, so opening it can be passed wherever a Runnable is
 * expected; run only opens the dialog and discards its return code.
 */
package com.ibm.im.ims.workbench.utilities;

import org.eclipse.jface.wizard.WizardDialog;

public class WizardDialogRunner implements Runnable {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA "
			+ "(C) Copyright IBM Corp. 2010, 2014. "
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	private WizardDialog dialog;

	public WizardDialogRunner(WizardDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		// The open result, OK or cancel, is ignored, so callers cannot learn how the wizard ended.
		dialog.open();
	}

}
