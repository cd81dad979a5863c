/*
 * Opens the field management dialog for one segment of a DBD in the field-import workflow tree.
 * run() takes the segment from a fixed tree item or the viewer's right-click item and reads its
 * DBD from the project. It refuses virtual logical children and takes the DBD lock, then writes
 * the DBD and workflow DBD back to disk. If an open editor has unsaved changes, the user must save
 * first. It then reopens the DBD graphical editor, scrolls to the segment and launches field
 * management, and releases the lock in finally.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class AddOrEditFieldAction extends Action {
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private FieldImportWorkflowXViewer workflowXViewer;
	private FieldImportWorkflowController workflowController;
	/**
	 * Segment tree item fixed at construction; when null, each run() uses the viewer's
	 * current right-click selection.
	 */
	private TreeItem selectedSegment = null;

	/**
	 * With this constructor selectedSegment stays null, so every run() reads the viewer's
	 * right-click item at that moment.
	 */
	public AddOrEditFieldAction(FieldImportWorkflowXViewer workflowXViewer) {
		super(WorkbenchPlugin.labels.getString("WFM_ADD_EDIT_FIELD"), Utility.getImageDescriptor("dbd_dat_typ_edit_wizard_16_.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
	}
	
	
	/**
	 * Binds the action to one tree item, so run() ignores whatever is right-clicked later.
	 */
	public AddOrEditFieldAction(FieldImportWorkflowXViewer workflowXViewer, TreeItem selectedSegment) {
		super(WorkbenchPlugin.labels.getString("WFM_ADD_EDIT_FIELD"), Utility.getImageDescriptor("dbd_dat_typ_edit_wizard_16_.gif"));  //$NON-NLS-1$
		this.workflowXViewer = workflowXViewer;
		this.workflowController = workflowXViewer.getWorkflowController();
		this.selectedSegment = selectedSegment;
	}

	@Override
	public void run() {
		// These are declared outside the try so the finally block can see which DBD was locked and
		// whether the lock was actually taken.
		WorkflowDBD workflowDBD = null;
		WorkflowSegmentType workflowSegment = null;
		boolean lockAcquired = false;
		try {
			TreeItem segmentItem = selectedSegment;
			if (segmentItem == null) {
				segmentItem  = workflowXViewer.getRightClickSelectedItem();
			}
			Object workflowObject = segmentItem.getData();
			// Any item other than a segment, such as a DBD node, makes the action return silently.
			if (!(workflowObject instanceof WorkflowSegmentType)) {
				return;
			}
			workflowSegment = (WorkflowSegmentType) workflowObject;
			workflowDBD = workflowSegment.getParent();
			String projectName = workflowController.getProjectName();
			String dbdName = workflowDBD.getName();
			String segmentName = workflowSegment.getName();
			// The DBD is read from the project files, and the segment is found there by the
			// workflow segment's name.
			DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(dbdName, projectName);
			SegmentModel segmentModel = dbdModel.getSegment(segmentName);
			
			// Virtual logical children are rejected with an error before any lock is taken.
			if(segmentModel.isVirtualLogicalChild()) {
				MessageDialog.openError(null, WorkbenchPlugin.errors.getString("DHB1703"), WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC"));
				return;
			}
			// When the check fails, the action ends before the lock is taken, so the finally block
			// releases nothing.
			if (!workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
				workflowDBD = null;
				return;
			}
			workflowController.acquireDBDLock(dbdName);
			lockAcquired = true;
			// The DBD model and the workflow DBD are written back before any editor is opened, so
			// the editor loads the state just saved.
			ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
			FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, projectName);
			
			IFile dbdFile= ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			
			boolean isDirty = false;
			boolean saveConfirm = false;
			// The editor is fetched before the dirty check so that, if the user agrees, that same
			// editor is the one saved.
			IEditorPart currEditor = com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(dbdFile, projectName);
			isDirty = com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(dbdFile, projectName);
			if(isDirty) {		
				saveConfirm = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"WARNING", //$NON-NLS-1$
						"This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?"); //$NON-NLS-1$

				if (saveConfirm) {
					NullProgressMonitor nullMonitor = new NullProgressMonitor();
					currEditor.doSave(nullMonitor);
				}
			}
			// Reached when the editor was clean or the user saved it; if the user declined,
			// nothing opens and only the lock is released.
			if (!isDirty || saveConfirm) {
				// Closing any open editor first matters because openEditor on an input that is
				// already open returns the existing editor instead of loading the file again.
				boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);
				if (editorWasOpen) {
					dbdFile= ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
				}
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				ResourceMultiPageEditor dbdEditor = (ResourceMultiPageEditor)window.getActivePage().openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
					
				ResourceEditorPage page = dbdEditor.getCurrentPage();
				// With no current page, the editor stays open but field management is not
				// launched.
				if(page != null) {
					SegmentGEFModel gefSegment = page.getDbGEFModel().getSegmentGEFModel(segmentName);
					// The segment is scrolled into view and selected before the dialog opens.
					segmentSearch(page, gefSegment);
					page.launchManageField(gefSegment, window);
				}
			}
		}
		catch (Exception e) {
			logger.error(e);
		}
		finally {
			// lockAcquired turns true only after acquireDBDLock returns, so early returns and
			// failures before that point release nothing.
			if (lockAcquired) {
				workflowController.releaseDBDLock(workflowDBD.getName());
			}
		}
	}

	
	
	/**
	 * Scans only the direct children of the page's root DbEditPart for a SegmentEditPart whose
	 * model equals the given one, and reveals the first match. If nothing matches, nothing is
	 * revealed and run() still launches the dialog.
	 */
	private void segmentSearch(ResourceEditorPage editorPage, SegmentGEFModel segmentGEFModel) {
		DbEditPart dbEditPart = (DbEditPart) editorPage.getEditPart();
		List children = dbEditPart.getChildren();
		for(int i=0; i<children.size(); i++) {
			if(children.get(i) instanceof SegmentEditPart) {
				SegmentEditPart segEditPart = (SegmentEditPart) children.get(i);
				SegmentGEFModel currSegModel = (SegmentGEFModel) segEditPart.getModel();
				if(currSegModel.equals(segmentGEFModel)) {
					revealEditPart(segEditPart, editorPage);
					return;
				}
			}	
		}
		
	}
	
	/**
	 * Sizes the canvas from the DBD border constraint, with x as width and y as height, then
	 * scrolls so the target sits 100 pixels in from the top-left. A figure at (350, 220) scrolls
	 * the view to (250, 120), and the part is then selected.
	 */
	private void revealEditPart(GraphicalEditPart editPart, ResourceEditorPage editorPage) {
			IFigure target = editPart.getFigure();

			FigureCanvas fp = (FigureCanvas) editorPage.getViewer().getControl();
			Rectangle rectangle = editorPage.getDbGEFModel().getDbdBorderModel().getConstraint();
			fp.setBounds(0, 0, rectangle.x, rectangle.y);

			fp.scrollTo(target.getBounds().x-100, target.getBounds().y-100);
			editorPage.setSelectedPart(editPart);
	}

}
