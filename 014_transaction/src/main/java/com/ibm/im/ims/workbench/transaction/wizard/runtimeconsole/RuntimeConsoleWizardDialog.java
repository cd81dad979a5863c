/*
 * Wizard dialog for the runtime console that can be maximized, minimized and resized, and whose
 * button bar offers only a Close action. The standard wizard buttons are built first, then Finish
 * is hidden and Cancel is relabelled.
 */
package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class RuntimeConsoleWizardDialog extends WizardDialog {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. " + 
	"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " + 
	"restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Runtime console wizard dialog constructor.
	 * @param parentShell
	 * @param newWizard
	 */
	public RuntimeConsoleWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		// Replaces, rather than adds to, the style the superclass constructor set, and must run
		// before the shell is created.
		this.setShellStyle(SWT.MAX | SWT.MIN | SWT.RESIZE);
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
	
		// The buttons have to exist before getButton can look them up by id.
		super.createButtonsForButtonBar(parent);
		
		// Hide the Finish button.
		Button okButton = getButton(IDialogConstants.FINISH_ID);
		// Hidden and disabled so Finish can't be pressed.
		okButton.setVisible(false);
		okButton.setEnabled(false);
		
		// Relabel the Cancel button as Close.
		Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		// Cancel now serves as Close, so closing still goes through the wizard's cancel handling.
		cancelButton.setText(TranMessages.getLabel().getString("RCW_CLOSE_BUTTON"));
		cancelButton.setEnabled(true);
	}
}
