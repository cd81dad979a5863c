/*
 * Starts field discovery for the DBDs selected in the workflow viewer. run first requires an RAA
 * server with a site, then checks each selected DBD with the viewer's lock check and builds a
 * comma-separated list of their names. It then takes one DBD from the right-clicked item, or from
 * the first selected row, and offers to save its editor if that editor has unsaved changes.
 * Finally it hands every selected DBD to the controller's discovery job, opens the Progress view
 * and reports the started names. Any exception along the way is only logged.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.RaaServerType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowDiscoveryModel;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;

/**
 * This class facilitate the context menu for discover under workflow manager ui for discovery (Selection of dbd and selection of segments and map cases)
 *
 */
public class DiscoverAction extends Action {

	/**
	 * The controller is read from the viewer once, in the constructor, so this action keeps using
	 * that same controller object.
	 */
	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;

	public DiscoverAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_MENU_START_DISCOVERY"),
				Utility.getImageDescriptor("play.gif")); //$NON-NLS-1$

		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}

	@Override
	public void run() {
		try {

			RaaServerType raaServer = workflowController.getRaaServer();
			// A missing server or a server without a site stops here with an error dialog, before
			// the selection is looked at.
			if (raaServer == null || raaServer.getSite() == null) {
				MessageDialog.openError(workflowXViewer.getControl().getShell(),
						WorkbenchPlugin.labels.getString("WFM_DISCOVERY_TITLE"), WorkbenchPlugin.errors.getString("WFM_RAA_SELECT_SERVER")); //$NON-NLS-1$
				return;
			}

			ISelection selection = workflowXViewer.getSelection();
			List<WorkflowDBD> workflowDBDs = FieldImportWorkflowModelUtil
					.getSelectedWorkflowDBDs(selection);

			StringBuilder dbdCSL = new StringBuilder();

			boolean firstDBD = true;
			// If the lock check fails for any DBD, the whole action returns, even when earlier
			// DBDs passed; no job is started. A selection of DBDs A and B gives the list "A,B".
			for (WorkflowDBD workflowDBD : workflowDBDs) {
				if (!workflowXViewer.checkIfDbdIsLocked(workflowDBD, true))
					return;
				if (!firstDBD)
					dbdCSL.append(",");
				dbdCSL.append(workflowDBD.getName());
				firstDBD = false;
			}

			WorkflowDBD workflowDBD = null;

			WorkflowSegmentType workflowSegment = null;
			// The DBD to check for unsaved edits comes from the right-clicked item, not from the
			// full selection; a DBD click uses its first segment.
			// Started from the page's discovery button, there is no right-clicked item: the first
			// selected row stands for it.
			Object workflowObject = workflowXViewer.getRightClickSelectedItem() != null
					? workflowXViewer.getRightClickSelectedItem().getData()
					: ((org.eclipse.jface.viewers.IStructuredSelection) selection).getFirstElement();
			// A DBD item uses its first segment; an empty segment list throws
			// IndexOutOfBoundsException, which the catch below logs. A selection that is not an
			// IStructuredSelection throws ClassCastException at the cast above and is logged the
			// same way.
			if (workflowObject instanceof WorkflowDBD) {
				workflowDBD = (WorkflowDBD) workflowObject;
				workflowSegment = workflowDBD
						.getWorkflowSegment().get(0);
			} else if (workflowObject instanceof WorkflowSegmentType) {
				workflowSegment = (WorkflowSegmentType) workflowObject;
				workflowDBD = workflowSegment.getParent();
			} else if (workflowObject instanceof WorkflowMapCaseType) {
				workflowSegment = ((WorkflowMapCaseType) workflowObject)
						.getParent();
				workflowDBD = workflowSegment.getParent();

			}

			// An item of any other type leaves the DBD null, so the action ends silently with no
			// message.
			if (workflowDBD == null) {
				return;
			}

			// Ask to save the DBD if it has unsaved changes in an open editor
			String dbdName = workflowDBD.getName();
			String projectName = workflowController.getProjectName();
			// Only this one DBD's metadata file is checked for unsaved edits, although every
			// selected DBD is sent to discovery.
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(
					projectName, dbdName);

			boolean isDirty = false;
			boolean saveConfirm = false;

			IEditorPart currEditor = com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(dbdFile,
					projectName);
			isDirty = com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(dbdFile, projectName);
			if (isDirty) {
				saveConfirm = MessageDialog
						.openQuestion(
								PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow().getShell(),
								"WARNING",
								"This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?");
				if (saveConfirm) {
					NullProgressMonitor nullMonitor = new NullProgressMonitor();
					// The save runs here, with a no-op monitor, before the discovery job is
					// started.
					currEditor.doSave(nullMonitor);
				}
			}

			// Declining the save cancels the discovery; there is no option to continue with
			// unsaved changes.
			if (isDirty && !saveConfirm) {
				return;
			}

			FieldImportWorkflowDiscoveryModel discoveryModel = new FieldImportWorkflowDiscoveryModel();
			discoveryModel.setDbdsToProcess(workflowDBDs);
			// The JDBC flag is read again on each run, so a changed setting applies to the next
			// discovery.
			discoveryModel.setJDBCEnabled(com.ibm.im.ims.workbench.utilities.Utility.isJDBCEnable());

			workflowController.startDiscoveryJob(discoveryModel, this);

			PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().showView(IPageLayout.ID_PROGRESS_VIEW);

			// This message appears as soon as startDiscoveryJob returns and names the DBDs that
			// were started, not their results.
			MessageDialog
					.openInformation(
							workflowXViewer.getControl().getShell(),
							WorkbenchPlugin.labels.getString("WFM_DISCOVERY_TITLE"), //$NON-NLS-1$
							WorkbenchPlugin.descriptions
									.getString("IDSWM_ACTION_MANUAL_DISCOVERY", new String[] { dbdCSL.toString() })); //$NON-NLS-1$
		} catch (Exception e) {
			// Errors reach only the Eclipse log; the user sees no dialog.
			EclipseLogger.logError(e);
		}
	}

}
