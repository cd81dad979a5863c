/*
 * Runs from the workflow viewer's context menu on a right-clicked DBD row. It checks the DBD lock
 * and takes it, then saves the DBD and its workflow state to the project. Next it rereads the DBD
 * metadata file and opens the dataset dialog on that model. On OK the edited model is written to
 * the metadata, generated, catalog-enabled generated DBD and DDL files. The finally block releases
 * the lock whenever workflowDBD is still set.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.utilities.EditDatasetInfoDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Workflow action that edits the DATASET (or AREA) attributes of a DBD in a dialog, holding the DBD lock while it runs.
 */
public class EditDatasetAction extends Action {
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;



	public EditDatasetAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_EDIT_DATASET_ATTRIBUTES"), Utility.getImageDescriptor("databaseEditor_16.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}

	@Override
	public void run() {
		// Null here tells the finally block that there is no lock to release; it is set only once
		// the row proves to be a DBD.
		WorkflowDBD workflowDBD = null;
		try {
			TreeItem treeItem = workflowXViewer.getRightClickSelectedItem();
			Object workflowObject = treeItem.getData();
			if (!(workflowObject instanceof WorkflowDBD)) {
				return;
			}
			workflowDBD = (WorkflowDBD) workflowObject;
			String projectName = workflowController.getProjectName();
			String dbdName = workflowDBD.getName();
			if (!workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
				// Clearing the reference before returning keeps the finally block from releasing a
				// lock that this run never took.
				workflowDBD = null;
				return;
			}
			workflowController.acquireDBDLock(dbdName);
			// The DBD is read and written back, and the workflow DBD saved, before the metadata
			// file is read again for the dialog.
			DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(dbdName, projectName);
			ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
			FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);


			// Any editor open on the metadata file is closed before the dialog edits its model;
			// when one was closed, the file handle is looked up again.
			boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);
			if (editorWasOpen) {
				dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			}
			dbdModel = new DbdModel(dbdFile.getContents());
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			EditDatasetInfoDialog dialog = new EditDatasetInfoDialog(window.getShell(), dbdModel, false);

			// On Cancel nothing more is written, and the files stay as the earlier round trip left
			// them.
			if (dialog.open() == Dialog.OK) {
				ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
				ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
				ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
				ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);
			}
		}
		catch (Exception e) {
			// Failures are only logged, and the finally block still runs to release the lock.
			logger.error(e);
		}
		finally {
			if (workflowDBD != null) {
				workflowController.releaseDBDLock(workflowDBD.getName());
			}
		}
	}
}
