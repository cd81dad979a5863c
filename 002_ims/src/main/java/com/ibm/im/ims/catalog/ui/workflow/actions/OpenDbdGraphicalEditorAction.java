/*
 * Opens the graphical DBD editor for a DBD item right-clicked in the field import workflow tree
 * and ignores any other kind of item. While holding the controller's DBD lock, it reads the DBD
 * model and writes it back, writes the workflow DBD, closes any editor already open on the DBD
 * metadata file, and then opens that file in the DBD editor. The finally block releases the lock
 * whenever workflowDBD is still set.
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
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class OpenDbdGraphicalEditorAction extends Action {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;

	public OpenDbdGraphicalEditorAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_OPEN_DBD_EDITOR"), Utility.getImageDescriptor("databaseEditor_16.gif"));
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}

	@Override
	public void run() {
		WorkflowDBD workflowDBD = null;

		try {
			// Always uses the current right-click selection; this action stores no tree item.
			TreeItem treeItem = workflowXViewer.getRightClickSelectedItem();

			Object workflowObject = treeItem.getData();

			// Returning before workflowDBD is set means the finally block releases nothing.
			if (!(workflowObject instanceof WorkflowDBD)) {
				return;
			}

			workflowDBD = (WorkflowDBD) workflowObject;
			String projectName = workflowController.getProjectName();
			String dbdName = workflowDBD.getName();

			// When the check fails, workflowDBD is cleared so that no lock is released.
			if (!workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
				workflowDBD = null;
				return;
			}

			workflowController.acquireDBDLock(dbdName);
			
			// Reading and rewriting the model puts the DBD file on disk into the form the editor
			// opened below will read.
			DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(dbdName, projectName);
			ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
			FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);

			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);

			boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);

			if (editorWasOpen) {
				// When an editor was closed, the file handle is fetched again before the editor is
				// reopened.
				dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			}

			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IWorkbenchPage page = window.getActivePage();
			page.openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd");
		} catch (Exception e) {
			// Failures are only logged, and the lock is still released in finally.
			logger.error(e);
		} finally {
			if (workflowDBD != null) {

				workflowController.releaseDBDLock(workflowDBD.getName());
			}
		}
	}
}
