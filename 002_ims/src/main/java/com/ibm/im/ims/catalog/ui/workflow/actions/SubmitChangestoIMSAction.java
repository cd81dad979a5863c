/*
 * Submits a DBD's changes to IMS from the field import workflow's context menu. run acts only when
 * the right-clicked item is a WorkflowDBD: it finds the DBD's metadata file in the project and
 * offers to save a dirty DBD editor. It then parses that file into a DbdModel and opens the submit
 * dialog with a controller built from it. Unlike the preview and status actions, it takes no DBD
 * lock and only logs failures.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.compare.SubmitChangesController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.dialogs.SubmitChangesToIMSDialog;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class SubmitChangestoIMSAction extends Action {
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private FieldImportWorkflowXViewer workflowXViewer;
    private FieldImportWorkflowController workflowController;

    public SubmitChangestoIMSAction(FieldImportWorkflowXViewer workflowXViewer) {
        super(WorkbenchPlugin.labels.getString("WFM_SUBMIT_CHANGES_TO_IMS"), //$NON-NLS-1$
        		Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("submitChangesToIMS"))); //$NON-NLS-1$

        this.workflowXViewer = workflowXViewer;
        this.workflowController = workflowXViewer.getWorkflowController();
    }

    @Override
    public void run() {
        try {
            TreeItem treeItem = workflowXViewer.getRightClickSelectedItem();

            Object workflowObject = treeItem.getData();

            if (workflowObject instanceof WorkflowDBD) {
                WorkflowDBD workflowDBD = (WorkflowDBD) workflowObject;

                // Read the DBD from its resource file
                String dbdName = workflowDBD.getName();
                String projectName = workflowController.getProjectName();

                // The same file is used both to find an open editor and to build the DbdModel
                // below.
                IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);

                boolean isDirty = false;
                // Stays false when the editor is clean; a No answer ends the action without
                // reading the file or opening the dialog.
                boolean saveConfirm = false;
                
                //Check for the dirty editor
                IEditorPart currEditor = 
                		com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(dbdFile, projectName);
                isDirty = 
                		com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(dbdFile, projectName);
                                                 
                if (isDirty){
              	    saveConfirm = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
            	                                        "WARNING",  //$NON-NLS-1$
					                                    "This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?"); //$NON-NLS-1$
				    if (saveConfirm){
                        NullProgressMonitor nullMonitor = new NullProgressMonitor();
              	        // doSave blocks until the save returns, and the null monitor means no
              	        // progress is shown.
              	        currEditor.doSave(nullMonitor);
              	    }
                }	                    
                //Proceed only if not dirty editor or confirmed saving of changes
                if (!isDirty || saveConfirm) {
                	// Read after the save above, so the editor's just-saved changes are submitted.
                	DbdModel dbd = new DbdModel(dbdFile.getContents());
                	// The controller gets the model parsed from the file and the project name, not
                	// the workflow tree object.
                	SubmitChangesController controller = new SubmitChangesController(projectName, dbd);
                	
                    SubmitChangesToIMSDialog dialog =
                    		new SubmitChangesToIMSDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
                                    .getShell(), controller);

                    // The return code is not checked, so nothing in this action depends on whether
                    // the user confirmed or cancelled.
                    dialog.open();
                    
                }
            }
        }
        catch (Exception e) {
            // Only Exception subclasses are caught and they are logged without a message to the
            // user; a failure while reading the file contents ends here as well.
            logger.error(e);
        }
    }

}
