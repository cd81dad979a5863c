package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.wizard.exportmetadata.MetadataExportController;
import com.ibm.im.ims.workbench.wizard.exportmetadata.MetadataExportWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the metadata export wizard on the current workbench selection.
 */
public class ExportLocalMetadataHandler implements IHandler {
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public void addHandlerListener(IHandlerListener handlerListener) {
		//This is left empty intentionally because this function is not required by this class
	}

	public void dispose() {
		//This is left empty intentionally because this function is not required by this class

	}

	public Object execute(ExecutionEvent arg0) throws ExecutionException {
		
		try {
			IWorkbench workbench = PlatformUI.getWorkbench();
			// Reads the selection service instead of the event, so the selection is whatever the
			// active window currently holds.
			ISelection selection = workbench.getActiveWorkbenchWindow()
					.getSelectionService().getSelection();
			// A non-structured selection throws here and is only logged.
			IStructuredSelection strucSelection = (IStructuredSelection) selection;
			
			MetadataExportController exportController = new MetadataExportController(
					strucSelection);
			MetadataExportWizard exportWizard = new MetadataExportWizard(
					exportController);
			// The wizard needs the workbench and selection before the dialog creates its pages.
			exportWizard.init(workbench, strucSelection);
			
			WizardDialog dialog = new WizardDialog(workbench
					.getActiveWorkbenchWindow().getShell(), exportWizard);
			dialog.open();

		} catch (Throwable e) {
			// Errors are logged and the command still returns null, so the caller sees no failure.
			logger.error(e);
		}

		return null;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {
		//This is left empty intentionally because this function is not required by this class

	}

}
