package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.im.ims.workbench.wizard.managetemplate.ManageTemplateWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler that opens the Manage Templates wizard for the selected project.
 */
public class ManageTemplatesHandler implements IHandler {
    /** Logger instance. */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Creates a new instance.
	 */
	public ManageTemplatesHandler() {
	}

	/**
	 * Link the handler for further communication.
	 * 
	 * @param handlerListener
	 *            pass the instance of the handler listener
	 */
	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	/**
	 * Method for disposing any handles used.
	 */
	@Override
	public void dispose() {
	}

	/**
	 * Opens the Manage Templates wizard.
	 * 
	 * @param event
	 *            pass the event causing the execution
	 * @exception ExecutionException
	 *                exception while executing the changes
	 * @return always null
	 * 
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
	    try {	    
	        // The selection comes from the context menu that fired the command, not the workbench
	        // selection.
	        ISelection selection = HandlerUtil.getActiveMenuSelection(event);

	        // The project name is null when the first element is not a resource; the controller is
	        // still built with it.
	        String projectName = getSelectedProjectName(selection);
	        ManageTemplateController mtController = new ManageTemplateController(projectName);

	        ManageTemplateWizard templateWizard = new ManageTemplateWizard(mtController);
	        IWorkbench workbench = PlatformUI.getWorkbench();
	        // The cast assumes a structured menu selection; any other kind throws
	        // ClassCastException, which the catch only logs.
	        templateWizard.init(workbench, (IStructuredSelection) selection);

	        // The dialog is parented on the active window's shell and open blocks until the wizard
	        // closes.
	        WizardDialog dialog = new WizardDialog(workbench.getActiveWorkbenchWindow().getShell(), templateWizard);
	        dialog.open();
	    }
	    catch (Throwable e) {
	        logger.error(e);
	    }
		return null;
	}

	/**
	 * Method for returning if the handler is enable.
	 * 
	 * @return boolean status representing if this handler is enabled.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Check if the handler has handled the state.
	 * 
	 * @return boolean status representing if the handler has handled the state.
	 */
	@Override
	public boolean isHandled() {
		return true;
	}

	/**
	 * Removes the handler listener.
	 * 
	 * @param handlerListener
	 *            handle to the handler listener
	 */
	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
	
    /**
     * Returns the name of the project owning the first selected resource, or null.
     */
    private String getSelectedProjectName (ISelection selection) {
        if (selection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            // Only the first element counts; with several selected resources, the others' projects
            // are ignored.
            Object selObject = structuredSelection.getFirstElement();
            if (selObject instanceof IResource) {
                IResource resource = (IResource) selObject;
                // A workspace root has no project, so resource.getProject() returns null for it
                // and this call then throws.
                return resource.getProject().getName();
            }
        }
        return null;
    }

}
