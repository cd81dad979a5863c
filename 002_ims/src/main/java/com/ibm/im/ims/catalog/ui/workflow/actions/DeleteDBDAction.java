/*
 * Removes the DBDs selected in the workflow tree after the user confirms. Only WorkflowDBD items
 * in a tree selection are collected, and non-DBD items are ignored. The controller removes them
 * and then saves the workflow, and any exception is logged rather than shown.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;

public class DeleteDBDAction extends Action {

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;
	/**
	 * The list is a field and is cleared at the start of each run, so only the current
	 * selection is passed.
	 */
	private ArrayList<WorkflowDBD> selectedDbds = new ArrayList<WorkflowDBD>();

	public DeleteDBDAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_DELETE_DBD"), Utility.getImageDescriptor("delete_field_en.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}

	@Override
	public void run() {
		try {
			// The confirmation comes before the selection is read, so cancelling changes nothing.
			if (MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					WorkbenchPlugin.descriptions.getString("WFM_CONFIRM_DBD_DELETE"),
					WorkbenchPlugin.descriptions.getString("WFM_CONFIRM_DBD_DELETE_DESC"))) { //$NON-NLS-1$
				// A selection that is not a TreeSelection makes the confirmed action do nothing.
				if (workflowXViewer.getSelection() instanceof TreeSelection) {
					TreeSelection selection = (TreeSelection) workflowXViewer.getSelection();
					Object[] selectedItems = selection.toArray();
					selectedDbds.clear();
					for (int i=0; i<selectedItems.length; i++) {
						Object workflowObject = selectedItems[i];
						if (workflowObject instanceof WorkflowDBD) {
							selectedDbds.add((WorkflowDBD) workflowObject);
						}
					}
					// Removal runs first and the save second, so the saved workflow no longer
					// holds the removed DBDs. If no DBDs were selected, an empty array is passed
					// and the workflow is still saved.
					workflowController.removeDBDsFromWorkflow(selectedDbds.toArray(), new NullProgressMonitor());
					workflowController.saveWorkflow();
				}
			}			
		}
		catch (Exception e) {
			logger.error(e);
		}
	}
}
