/*
 * Lets the user change a segment's workflow status from the field import workflow's context menu.
 * run takes the right-clicked segment, locks its parent DBD, shows a status dialog, and asks the
 * workflow controller whether the chosen change is allowed. An allowed change is applied silently,
 * a warning is applied and then shown, and an error is shown while the old status is kept. After
 * any of these, listeners are notified and the DBD's workflow is saved. The lock taken here is
 * released in finally, and other failures are logged and shown as an error dialog.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.WFMStateChangeException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.wizard.importds.UpdateSegmentStatusDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class UpdateSegmentStatusAction extends Action {
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private FieldImportWorkflowXViewer workflowXViewer;
    private FieldImportWorkflowController workflowController;

    public UpdateSegmentStatusAction(FieldImportWorkflowXViewer workflowXViewer) {
        super(WorkbenchPlugin.labels.getString("FIM_CHANGE_SEGM_STATUS"), //$NON-NLS-1$
        		Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("targetIndex"))); //$NON-NLS-1$

        this.workflowXViewer = workflowXViewer;
        this.workflowController = workflowXViewer.getWorkflowController();
    }

    /**
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        logger.entering(this.getClass().getName(), "run()"); //$NON-NLS-1$

        // Non-null only once the DBD lock has been acquired, so the finally block releases
        // only a lock this method took.
        WorkflowDBD workflowDBD = null;
        try {
            TreeItem treeItem = workflowXViewer.getRightClickSelectedItem();

            Object workflowObject = treeItem.getData();
            
            if (workflowObject instanceof WorkflowSegmentType) {
                WorkflowSegmentType workflowSegment = (WorkflowSegmentType) workflowObject;
                
                // Held in a separate local so that the outer variable is assigned only after
                // acquireDBDLock returns; if checkIfDbdIsLocked or acquireDBDLock throws, nothing
                // is released.
                WorkflowDBD lockedDBD = workflowSegment.getParent();
                
                // Only a true result proceeds to locking and the dialog; false goes to the else
                // branch and returns.
                if (workflowXViewer.checkIfDbdIsLocked(lockedDBD, true)) {

                    workflowController.acquireDBDLock((lockedDBD).getName());
                    workflowDBD = lockedDBD;

                    Shell shell =
                            PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

                    UpdateSegmentStatusDialog dialog =
                            new UpdateSegmentStatusDialog(shell, workflowSegment);

                    
                    // Cancelling leaves the status, the listeners and the saved workflow
                    // untouched, and the lock is still released.
                    if (dialog.open() == Window.OK) {
                        
                        // The chosen status is read only after OK; checkSegmentStatusChange
                        // reports a problem by throwing WFMStateChangeException, and the exception
                        // type decides the outcome below.
                        WorkflowStatusType workflowStatus = dialog.getSegmentStatus();
                        
                        try {
                        	// Check if segment status change is allowed or not
                            workflowController.checkSegmentStatusChange(
                            		workflowSegment, workflowStatus);

                            workflowController.setSegmentStatus(workflowSegment, workflowStatus);

                        } catch (WFMStateChangeException e) {
                        	
                            // Example: with an ERROR type the old status stays, because
                            // setSegmentStatus was never reached, and an error dialog titled from
                            // WB496N is shown; with any other type the new status is set first and
                            // a warning titled from WB496P follows.
                            int messageLevel;
                            String msgDialogTitle;
                            if (e.getExceptionType() == WFMStateChangeException.ExceptionType.ERROR) {
                            	messageLevel = MessageDialog.ERROR;
                                msgDialogTitle = WorkbenchModelBundle.getLabel().getString("WB496N"); //$NON-NLS-1$
                            } else {
                            	// Only a warning: apply the change anyway
                            	messageLevel = MessageDialog.WARNING;
                            	workflowController.setSegmentStatus(workflowSegment, workflowStatus);
                             	msgDialogTitle = WorkbenchModelBundle.getLabel().getString("WB496P"); //$NON-NLS-1$
                            }

                            // Shown on the display's active shell with the exception's message;
                            // style 0 adds no extra SWT flags.
                            MessageDialog.open(messageLevel, 
                            		PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
                            		msgDialogTitle, e.getMessage(), 0); 
                        }

                        // Reached after both the success path and the handled exception, so
                        // listeners and the saved workflow reflect whatever status the segment
                        // ended with, including the unchanged one after an error.
                        workflowController.notifySegmentChanged(workflowSegment);

                        // Saves the parent of the segment, which is the same DBD that was locked.
                        workflowController.saveWorkflowDBD(
                                        workflowSegment.getParent());

                    }

                } else {
                    // The lock was not acquired, so there is nothing to release
                    workflowDBD = null;
                    return;
                }

            }
        }
        catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
            logger.error(e);
            // When the exception has no message, its toString text is shown instead, so the dialog
            // is never blank.
            MessageDialog.open(MessageDialog.ERROR,
                    PlatformUI.getWorkbench().getDisplay().getActiveShell(),
                    WorkbenchModelBundle.getLabel().getString("WB496N"), //$NON-NLS-1$
                    e.getMessage() != null ? e.getMessage() : e.toString(), 0);
        }
        finally {

            if (workflowDBD != null) {
                workflowController.releaseDBDLock((workflowDBD).getName());
            }
        }

        // The early return in the else branch skips this exit log.
        logger.exiting(this.getClass().getName(), "run()"); //$NON-NLS-1$
    }

}
