/*
 * Edits the attributes of a segment chosen in the workflow tree, where a map-case node stands for
 * its parent segment. run() reads the DBD model, falls back to the root segment when the name is
 * not found, rejects virtual logical children and takes the DBD lock. If an open editor has
 * unsaved changes it must be saved first. After the user confirms the dialog, the DBD, the
 * workflow DBD and the generated files are written, and the tree and connections are refreshed.
 * The lock is released in finally.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.utilities.EditSegmInfoDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class EditSEGMAction extends Action {

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;
	/**
	 * Null unless given to the constructor; run() fills it from the viewer's right-click item when
	 * it is still null.
	 */
	private TreeItem selectedItem = null;

	public EditSEGMAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_EDIT_SEGM_ATTRIBUTES"), Utility.getImageDescriptor("segment_edit_16.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}

	public EditSEGMAction(FieldImportWorkflowXViewer workflowXViewer, TreeItem selectedItem) {
		super(WorkbenchPlugin.labels.getString("WFM_EDIT_SEGM_ATTRIBUTES"), Utility.getImageDescriptor("segment_edit_16.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
		this.selectedItem = selectedItem;
	}

	@Override
	public void run() {
		WorkflowDBD workflowDBD = null;
		boolean lockAcquired = false;
		try {
			workflowDBD=null;
			WorkflowSegmentType workflowSegment = null;
			if (selectedItem == null) {
				selectedItem = workflowXViewer.getRightClickSelectedItem();
			}
			Object workflowObject = selectedItem.getData();
			// A segment node gives its own DBD, while a map-case node gives its parent segment and
			// that segment's DBD.
			if (workflowObject instanceof WorkflowSegmentType) {
				workflowSegment = (WorkflowSegmentType) workflowObject;
				workflowDBD = workflowSegment.getParent();
			}
			else if (workflowObject instanceof WorkflowMapCaseType) {
				workflowSegment = ((WorkflowMapCaseType) workflowObject).getParent();
				workflowDBD = workflowSegment.getParent();
			}

			String projectName = workflowController.getProjectName();
			DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(workflowDBD.getName(), projectName);			
			// When the workflow segment's name is not found in the DBD, the root segment is edited
			// instead.
			SegmentModel segmentModel = dbdModel.getSegment(workflowSegment.getName());
			if(segmentModel == null) {				
				segmentModel = dbdModel.getRootSegment();
			} 
			// Virtual logical children are rejected before the lock check, so no lock is taken for
			// them.
			if(segmentModel.isVirtualLogicalChild()) {
				MessageDialog.openError(null, WorkbenchPlugin.errors.getString("DHB1703"), WorkbenchPlugin.errors.getString("NO_LAUNCH_EDIT_SEG_VLC"));
				return;
			}
			// A false result means the DBD cannot be edited now; clearing workflowDBD before
			// returning leaves finally with nothing to release.
			if (!workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
				workflowDBD = null;
				return;
			}
			workflowController.acquireDBDLock(workflowDBD.getName());
			lockAcquired = true;
			IFile origDbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());


			boolean isDirty = false;
			boolean saveConfirm = false;

			IEditorPart currEditor = com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(origDbdFile, projectName);
			isDirty = com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(origDbdFile, projectName);

			if(isDirty) {

				saveConfirm = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"WARNING", //$NON-NLS-1$
						"This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?"); //$NON-NLS-1$
				// After the save the file on disk holds the editor's changes, so the model is read
				// again. Without that, marshallDBD below would write the older model over the
				// edits just saved.
				if(saveConfirm) {
					NullProgressMonitor nullMonitor = new NullProgressMonitor();
					currEditor.doSave(nullMonitor);
					dbdModel = ProjectTreeFileHelper.unmarshalDbd(workflowDBD.getName(), projectName);			
					segmentModel = dbdModel.getSegment(workflowSegment.getName());
					if(segmentModel == null) {
						segmentModel = dbdModel.getRootSegment();
					}
				}
			}
			// If the editor was dirty and the user declined to save, the dialog is skipped and
			// only the lock is released.
			if (!isDirty || saveConfirm) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				EditSegmInfoDialog dialog = new EditSegmInfoDialog(projectName, window.getShell(), segmentModel, false);
				// Before anything is written, the dialog's edits are checked through segmentModel,
				// which came from dbdModel, so they are what marshallDBD writes.
				if (dialog.open() == Dialog.OK) {
					ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
					// A rename made in the dialog is copied to the workflow segment before
					// listeners are notified and the workflow DBD is written.
					if (!segmentModel.getName().equals(workflowSegment.getName())) {
						workflowSegment.setName(segmentModel.getName());
					}
					workflowController.notifySegmentChanged(workflowSegment);
					FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);
					IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());
					// If a DBD editor was open, it is closed and reopened on the written file, and
					// the workflow manager editor for the project is reopened too.
					boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);
					if (editorWasOpen) {
						IWorkbenchPage page = window.getActivePage();
						page.openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
						IFile wfFile = FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(projectName);
						page.openEditor(new FileEditorInput(wfFile), "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager"); //$NON-NLS-1$
					}
					ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
					ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
					ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);
					// The viewer is updated for the changed segment, then the item is expanded and
					// refreshed with its labels, and the DSE connections are recomputed.
					workflowXViewer.segmentChanged(workflowSegment);
					selectedItem.setExpanded(true);
					workflowXViewer.refresh(selectedItem, true);
					workflowController.refreshDSEConnections();
				}
			}
		}
		catch (Exception e) {
			logger.error(e);
		}
		finally {
			// lockAcquired is set only after acquireDBDLock returns, so failures before that point
			// release nothing.
			if (lockAcquired) {
				workflowController.releaseDBDLock(workflowDBD.getName());
			}
		}
	}
}
