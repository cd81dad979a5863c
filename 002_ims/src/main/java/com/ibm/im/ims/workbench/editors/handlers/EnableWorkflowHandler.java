/*
 * Enables the workflow capability on the project that owns the first resource in the active menu
 * selection. execute builds a workspace modify rule for that project and runs an
 * ExecEnableWorkspaceOp under it, inside a progress dialog on a worker thread. The operation does
 * its work only when the project is not yet enabled. It enables the project, passes the base names
 * of the project's DBD metadata files to the EnablementController, then queues a warning dialog
 * and a UI task that opens the workflow file and reveals it in the Project Explorer. Failures at
 * either level are logged and not rethrown.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.builder.MessageDialogRunner;
import com.ibm.im.ims.workbench.controller.workflow.field.EnablementController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Responsible for enabling the workflow capability on the project of the
 * selected resource.
 */
public class EnableWorkflowHandler implements IHandler {

	/** Plugin logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void addHandlerListener(
	   IHandlerListener handlerListener) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(
	   ExecutionEvent event) throws ExecutionException {
	   	try {
	   		ISchedulingRule	rule = null;
	   		IResourceRuleFactory	ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();
            ISelection selection = HandlerUtil.getActiveMenuSelection(event);
            String projectName = getSelectedProjectName(selection);
            // The rule covers only this project, so the operation below locks that project rather
            // than the whole workspace root while it runs.
            rule = ruleFactory.modifyRule(ProjectTreeFileHelper.getProject(projectName));
	   		ExecEnableWorkspaceOp workspaceOp = new ExecEnableWorkspaceOp(rule, projectName);
	   		ProgressMonitorDialog dialog = new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell());
			// Forking runs the operation off the UI thread, and the false argument hides the
			// Cancel button; because of the fork, all UI work inside the operation is posted back
			// with asyncExec.
			dialog.run(true, false, workspaceOp);
         } catch (Throwable e) {
           // Errors are logged and swallowed, so the command returns null even when enablement
           // failed.
           logger.error(e);
         }
         return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#isEnabled()
	 */
	public boolean isEnabled() {
	  return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#isHandled()
	 */
	public boolean isHandled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void removeHandlerListener(
	   IHandlerListener handlerListener) {
	}
	
   /**
    * Reads only the first element of a structured selection and returns the name of its project;
    * returns null for a non-structured or empty selection, or when that element is not an
    * IResource.
    */
   private String getSelectedProjectName(
      ISelection selection) {
      if (selection instanceof IStructuredSelection) {
         Object selObject = ((IStructuredSelection)selection).getFirstElement();
         if (selObject instanceof IResource) {
            IResource aResource = (IResource)selObject;
            return aResource.getProject().getName();
         }
      }
      return null;
   }

	/**
	 * Nested class to do the WF enablement. If the project is not yet workflow
	 * enabled, it is enabled, its DBD metadata files are added to the workflow
	 * and the workflow file is opened in the editor.
	 */
	class ExecEnableWorkspaceOp extends WorkspaceModifyOperation {
		/**
		 * Kept for the operation and also read later by the UI runnable queued in execute.
		 */
		private String projectName;
		
		public ExecEnableWorkspaceOp (ISchedulingRule modifyRule, String projectName) {
			super(modifyRule);
			this.projectName = projectName;
		}
		
		protected void execute(
		   IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
			try {
				String projectUUID = ProjectTreeFileHelper.getUUIDForProject(projectName, "com.ibm.im.ims.workbench"); //$NON-NLS-1$
				EnablementController enabler = new EnablementController(projectName, projectUUID);
   				// A project that is already enabled is left untouched: no progress is shown, and
   				// no dialog or editor is opened.
   				if (!enabler.isProjectWorkflowEnabled()) {
   				  enabler.workflowEnableProject();

   				  // get DBDs from DBD folder of project
   				  Vector<IFile> dbdFiles = ProjectTreeFileHelper.getDbdMetadataFileList(projectName);
   				  // Initiate monitor	
   				  monitor.beginTask("", dbdFiles.size());
   				  // The monitor was begun with one unit of work per DBD metadata file and is
   				  // handed to addImportedDBDsToWorkflow below.
   				  monitor.setTaskName(WorkbenchPlugin.labels.getString("FIM_ENABLE_WF_PROGRESS"));//$NON-NLS-1$
   				  
   				  // now enable any dbds in source project and import dependencies to WF
   				  Object dbdNames[] = new Object[dbdFiles.size()];
   				  for (int i = 0; i < dbdFiles.size(); i++) {
   				    IFile dbdFile = dbdFiles.get(i);
   				    String fileName = dbdFile.getName();
   				    // Each name drops its last four characters, so a file named ORDERS.xyz yields
   				    // ORDERS; a name shorter than four characters throws, and the catch below logs
   				    // it, abandoning the remaining steps.
   				    dbdNames[i] = fileName.substring(0, fileName.length()-4);
   				  }
   				  enabler.addImportedDBDsToWorkflow(dbdNames, monitor);
				  MessageDialogRunner mdr =
				  	new MessageDialogRunner("warning", "gsam not supported by this editor");//$NON-NLS-1$
				  // Posted to the UI thread because this code runs on the forked worker; the
				  // warning is queued each time a project is newly enabled.
				  PlatformUI.getWorkbench().getDisplay().asyncExec(mdr);
	         	  
				  // Also posted asynchronously, so the editor is opened on the UI thread rather
				  // than inside the workspace operation.
				  Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						// Uses the first workbench window, which need not be the active one.
						IWorkbenchWindow window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
						IWorkbenchPage page = window.getActivePage(); 
						// Null when the Project Explorer is not open in this page; the reveal
						// below is then skipped.
						IViewPart view = page.findView(IPageLayout.ID_PROJECT_EXPLORER);						
						IFile wfFile = FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(projectName);
				        try {
							page.openEditor(new FileEditorInput(wfFile),
							        "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager"); //$NON-NLS-1$
						} catch (PartInitException e) {
							// A failed open is only logged, and the reveal below is still
							// attempted.
							logger.error(e);
						}
						if (view != null) {
							((ISetSelectionTarget)view).selectReveal(new StructuredSelection(wfFile));
						}
					}
				  });
			    }
			} catch (Throwable e) {
				// Exceptions are logged here and not passed on, so the progress dialog sees the
				// operation as completed.
				logger.error(e);
			}
		}		
	}
}
