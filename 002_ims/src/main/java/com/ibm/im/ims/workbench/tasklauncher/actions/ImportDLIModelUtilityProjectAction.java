package com.ibm.im.ims.workbench.tasklauncher.actions;

import com.ibm.im.ims.workbench.wizard.migratedmu.DLIModelMigrationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Action that opens the DLI model migration wizard.
 *
 */
public class ImportDLIModelUtilityProjectAction extends Action {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
	                                        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
	                                        "Schedule Contract with Example Corp.";

	/**
	 * Prints an empty line to standard output each time the action is constructed.
	 */
	public ImportDLIModelUtilityProjectAction() {
		super();
		System.out.println();
	}

	public void run() {
		DLIModelMigrationWizard wiz = new DLIModelMigrationWizard();
		IWorkbench workbench = PlatformUI.getWorkbench();
		// An empty selection is passed if the current selection is not an
		// IStructuredSelection, such as a text selection. It fails with no active
		// workbench window.
		ISelection selection = workbench.getActiveWorkbenchWindow().getSelectionService().getSelection();
		wiz.init(workbench, selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), wiz);
		dialog.open();
	}
}
