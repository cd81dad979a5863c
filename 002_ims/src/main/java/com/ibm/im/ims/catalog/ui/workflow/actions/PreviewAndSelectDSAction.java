/*
 * Runs the context-menu step that lets the user preview and pick a data structure for a map case
 * in the field import workflow. run reads the right-clicked tree item, walks from the map case up
 * to its segment and DBD, takes the DBD lock through the workflow controller, and offers to save a
 * dirty DBD editor first. Once the dialog is confirmed it marks the segment status, lets the
 * preview controller finish, reopens the editors that were closed, and refreshes the connections.
 * The DBD lock is released in the finally block.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.PreviewAndSelectDSController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.wizard.importds.PreviewAndSelectDataStructureDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class PreviewAndSelectDSAction extends Action {
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private FieldImportWorkflowXViewer workflowXViewer;
    /**
     * Taken from the viewer once, in the constructor; run uses it for locking, the project name,
     * status updates and the final refresh.
     */
    private FieldImportWorkflowController workflowController;

    public PreviewAndSelectDSAction(FieldImportWorkflowXViewer workflowXViewer) {
        super(WorkbenchPlugin.labels.getString("WFM_PRVIEW"), Utility.getImageDescriptor("Preview_DS_16.png")); //$NON-NLS-1$

        this.workflowXViewer = workflowXViewer;
        this.workflowController = workflowXViewer.getWorkflowController();
    }

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        logger.entering(this.getClass().getName(), "run()"); //$NON-NLS-1$

        // Set as soon as the map case is resolved, and the finally block releases the lock for any
        // non-null value, so the else branch clears it when the lock check does not pass.
        WorkflowDBD workflowDBD = null;
        try {
            // The action works on the item that was right-clicked; for any item whose data is not
            // a map case, run does nothing but log entry and exit.
            TreeItem treeItem = workflowXViewer.getRightClickSelectedItem();

            Object workflowObject = treeItem.getData();

            if (workflowObject instanceof WorkflowMapCaseType) {
                WorkflowMapCaseType workflowMapCase = (WorkflowMapCaseType) workflowObject;

                WorkflowSegmentType workflowSegment = workflowMapCase.getParent();

                workflowDBD = workflowSegment.getParent();

                // Only a true result leads to taking the lock and opening any dialog; false goes
                // to the else branch, which returns at once.
                if (workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {

                    workflowController.acquireDBDLock((workflowDBD).getName());

                    String projectName = workflowController.getProjectName();
                    IFile origDbdFile = 
                    		ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());
                    // These two flags decide whether to continue: when isEditorDirty reports false
                    // the action proceeds at once, and when it reports true the action proceeds
                    // only if the user agrees to save; a No answer ends the action, and the lock
                    // is still released in finally.
                    boolean isDirty = false;
                    boolean toSave = false;
                    IEditorPart currEditor = 
                    		com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(origDbdFile, projectName);
                    isDirty = 
                    		com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(origDbdFile, projectName);
                                                     
                    if (isDirty){
                  	    toSave = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
                	                                        "WARNING",  //$NON-NLS-1$
						                                    "This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?"); //$NON-NLS-1$
					    if (toSave){
                            NullProgressMonitor nullMonitor = new NullProgressMonitor();
                  	        // Saving before the dialog opens means the DBD file on disk holds the
                  	        // editor's changes while the data structure is previewed and imported.
                  	        currEditor.doSave(nullMonitor);
                  	    }
                    }     
	                if ((toSave) || (!isDirty)) {
                        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

                        // The preview controller is built from the map case, the project name and
                        // the workflow controller; doFinish is called on it only after the dialog
                        // returns OK.
                        PreviewAndSelectDSController controller =
                                new PreviewAndSelectDSController(workflowMapCase, workflowController.getProjectName(),
                                        workflowXViewer.getWorkflowController());
                        PreviewAndSelectDataStructureDialog dialog = new PreviewAndSelectDataStructureDialog(shell, controller);

                        // Cancelling leaves the segment status, the files and the editors
                        // untouched.
                        if (dialog.open() == Window.OK) {

                            // The segment status is changed to DATA_STRUCTURE_SELECTED and
                            // listeners are notified before doFinish runs, which is passed whether
                            // JDBC is enabled.
                            workflowController.setSegmentStatus(workflowSegment,
                                    WorkflowStatusType.DATA_STRUCTURE_SELECTED);

                            workflowController.notifySegmentChanged(workflowSegment);

                            controller.doFinish(com.ibm.im.ims.workbench.utilities.Utility.isJDBCEnable());
                            
                            // Open any editor that was previously open
                            // This is necessary because the delete and
                            // import processes close the open editor
                            IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(workflowController.getProjectName(),
                                workflowDBD.getName());
                            // The call closes any editor on the DBD file and returns whether one
                            // was open, so both editors are reopened only in that case and a DBD
                            // that was not being edited stays closed.
                            boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(
                                dbdFile, workflowController.getProjectName());

                            if (editorWasOpen) {
                                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

                                IWorkbenchPage page = window.getActivePage();
                                // Open the newly imported DBD editor first
                                // this is necessary to handle opening the
                                // Field Import Workflow editor
                                // The other order opens the Field Import
                                // Workflow editor as a DBD editor.
                                page.openEditor(new FileEditorInput(dbdFile),
                                    "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
                                // The workflow file is looked up by project only, not by DBD.
                                IFile wfFile =
                                        FieldImportWorkflowModelUtil
                                                .getFieldImportWorkflowFile(workflowController.getProjectName());
                                // Re-open the Field Import Workflow editor
                                page.openEditor(new FileEditorInput(wfFile),
                                    "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager"); //$NON-NLS-1$
                            }

                            // Runs for every confirmed dialog, whether or not editors were
                            // reopened.
                            workflowController.refreshDSEConnections();

                        }
                    }
                } else {
                    // The lock was not acquired, so there is nothing to release
                    workflowDBD = null;
                    return;
                }
            }
        }
        catch (Throwable e) {
            // Any failure, errors included, is logged and not rethrown; the finally block still
            // releases the lock.
            logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
            logger.error(e);
        }
        finally {

            if (workflowDBD != null) {
                workflowController.releaseDBDLock((workflowDBD).getName());
            }
        }

        logger.exiting(this.getClass().getName(), "run()"); //$NON-NLS-1$
    }
}
