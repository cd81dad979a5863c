package com.ibm.im.ims.workbench.tasklauncher.actions;

import com.ibm.ims.explorer.wizard.importdataset.ImportDataSetWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * A subclass of org.eclipse.jface.action.Action that opens the
 * Import Data Set wizard.
 */
public class ImportDataSetAction extends Action
{
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
            "Schedule Contract with Example Corp.";

	@Override
	public void run()
	{
	    // The wizard receives the workbench and the current selection, or an empty
	    // selection when the current one is not an IStructuredSelection.
	    ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(2, true);
	    IWorkbench workbench = PlatformUI.getWorkbench();
        ISelection selection = workbench.getActiveWorkbenchWindow().getSelectionService().getSelection();
        importDataSetWizard.init(workbench, selection instanceof IStructuredSelection ? (IStructuredSelection)selection : StructuredSelection.EMPTY);
        // The dialog is modal; open blocks until the wizard is finished or cancelled.
        WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), importDataSetWizard);
        dialog.open();
	}
}
