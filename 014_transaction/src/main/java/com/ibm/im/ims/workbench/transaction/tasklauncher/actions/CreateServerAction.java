package com.ibm.im.ims.workbench.transaction.tasklauncher.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.server.ui.internal.wizard.NewServerWizard;

/**
 * This action launches a server creation wizard.
 * 
 */
public class CreateServerAction extends Action {

	public final static String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA " //$NON-NLS-1$
			+ "(C) Copyright Examplesoft Ltd. 2010, 2014. All Rights " //$NON-NLS-1$
			+ "Reserved. US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$
			+ "or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd."; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		NewServerWizard wizard = new NewServerWizard();
		IWorkbench workbench = PlatformUI.getWorkbench();
		ISelection selection = workbench.getActiveWorkbenchWindow()
				.getSelectionService().getSelection();
		// A text or other non-structured selection in the active window is passed on as an
		// empty structured selection.
		wizard.init(workbench, selection instanceof IStructuredSelection
				? (IStructuredSelection) selection : StructuredSelection.EMPTY);
		// The dialog is parented to the active window's shell, so it opens over that window.
		WizardDialog wd = new WizardDialog(workbench.getActiveWorkbenchWindow()
				.getShell(), wizard);
		// open() blocks until the wizard is finished or cancelled.
		wd.open();

	}

}
