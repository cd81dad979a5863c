package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.im.ims.catalog.ui.workflow.actions.AddOrEditFieldAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.DeleteDBDAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.EditDBDAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.EditDatasetAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.EditSEGMAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.FieldImportWorkflowImportDSAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.ManageMapCaseAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.OpenDbdGraphicalEditorAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.PreviewAndSelectDSAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.SubmitChangestoIMSAction;
import com.ibm.im.ims.catalog.ui.workflow.actions.UpdateSegmentStatusAction;
import com.ibm.im.ims.catalog.ui.workflow.util.FieldImportWorkflowMenuBuilder;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.IFieldImportWorkflowEventListener;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.nebula.widgets.xviewer.IXViewerFactory;
import org.eclipse.nebula.widgets.xviewer.XViewer;
import org.eclipse.nebula.widgets.xviewer.XViewerTextFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Tree viewer for the field import workflow. Rows hold a WorkflowDBD, a WorkflowSegmentType or a
 * WorkflowMapCaseType, and it repaints them when its controller reports changes.
 */
public class FieldImportWorkflowXViewer extends XViewer implements IFieldImportWorkflowEventListener {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private FieldImportWorkflowController workflowController;
	private Menu leftClickMenu = null;

	/**
	 * This constructor sets no controller, so the project lookups and lock checks below would fail
	 * with a NullPointerException if used from a viewer built this way.
	 */
	public FieldImportWorkflowXViewer(Shell shell, int style) {
		super(shell, style, new FieldImportWorkflowXViewerFactory());
	}

	/**
	 * Constructor for the XViewer
	 * 
	 * @param parent
	 *            The parent Composite of this new XViewer
	 * @param style
	 *            The SWT style of the new Viewer
	 * @param workflowController
	 *            The controller this viewer registers itself with as a
	 *            workflow event listener
	 */
	public FieldImportWorkflowXViewer(Composite parent, int style, FieldImportWorkflowController workflowController) {
		// The viewer registers itself as a listener and nothing here removes it, so the controller
		// keeps a reference after the control is disposed. The disposed checks in the listener
		// callbacks cover that case.
		super(parent, style, new FieldImportWorkflowXViewerFactory());
		this.workflowController = workflowController;
		this.workflowController.getWorkflowEventListeners().add(this);
	}

	/**
	 * Constructor for the XViewer
	 * 
	 * @param parent
	 *            The parent Composite of this new XViewer
	 * @param style
	 *            The SWT style of the new Viewer
	 * @param xViewerFactory
	 *            Implementation that provides the Columns and Content for this
	 *            new XViewer.
	 */
	public FieldImportWorkflowXViewer(Composite parent, int style, IXViewerFactory xViewerFactory) {
		super(parent, style, xViewerFactory);
	}

	/**
	 * Constructor for the XViewer
	 * 
	 * @param tree
	 *            The Tree control for this entire XViewer.
	 * @param xViewerFactory
	 *            Implementation that provides the Columns and Content for this
	 *            new XViewer.
	 */
	public FieldImportWorkflowXViewer(Tree tree, IXViewerFactory xViewerFactory) {
		super(tree, xViewerFactory);
	}

	/**
	 * Constructor for the XViewer
	 * 
	 * @param parent
	 *            The parent Composite of this new XViewer
	 * @param style
	 *            The SWT style of the new Viewer
	 * @param xViewerFactory
	 *            Implementation that provides the Columns and Content for this
	 *            new XViewer.
	 * @param filterRealTime
	 *            Whether filtering changes (via Text Filter) should be reflect
	 *            in the tree in real time rather than upon filter computation
	 *            completion.
	 * @param searchRealTime
	 *            Whether search changes should be reflect real time rather than
	 *            only after the Enter key is pressed
	 */
	public FieldImportWorkflowXViewer(Composite parent, int style, IXViewerFactory xViewerFactory, boolean filterRealTime,
			boolean searchRealTime) {
		super(parent, style, xViewerFactory, filterRealTime, searchRealTime);
	}

	/**
	 * Constructor for the XViewer
	 * 
	 * @param tree
	 *            The Tree control this entire XViewer will be constructed from.
	 * @param xViewerFactory
	 *            Implementation that provides the Columns and Content for this
	 *            new XViewer.
	 * @param filterRealTime
	 *            Whether filtering changes (via Text Filter) should be reflect
	 *            in the tree in real time rather than upon filter computation
	 *            completion.
	 * @param searchRealTime
	 *            Whether search changes should be reflect real time rather than
	 *            only after the Enter key is pressed
	 */
	public FieldImportWorkflowXViewer(Tree tree, IXViewerFactory xViewerFactory, boolean filterRealTime,
			boolean searchRealTime) {
		super(tree, xViewerFactory, filterRealTime, searchRealTime);
	}

	/**
	 * A new filter is returned on each call, so no filter state is kept between calls.
	 */
	public XViewerTextFilter getXViewerTextFilter() {
		return new FieldImportWorkflowXViewerTextFilter(this);
	}

	@Override
	public boolean handleLeftClick(final TreeColumn treeColumn, final TreeItem treeItem) {
		// A click outside any column or row opens no menu and is reported as not handled.
		if(treeColumn == null || treeItem == null){
			return false;
		}
		
		// Rows of a locked DBD get no click menu, and no dialog is shown here.
		if(!checkIfDbdIsLocked(treeItem, false)){
			return false;
		}
		
		// Only one click menu is kept at a time. The previous one is disposed before a new one is
		// built so that old menus do not pile up.
		if (leftClickMenu != null && !leftClickMenu.isDisposed()) {
			leftClickMenu.dispose();
			leftClickMenu = null;
		}

		// Only the data structure and state columns have click menus. Other columns leave
		// leftClickMenu null, but the click still returns true.
		if (FieldImportWorkflowXViewerFactory.DataStructure_Col.is(treeColumn)) {
			leftClickMenu = FieldImportWorkflowMenuBuilder.buildCandidateStructureMenu(this, treeColumn, treeItem);
		} else if (FieldImportWorkflowXViewerFactory.State_Col.is(treeColumn)) {
			leftClickMenu = FieldImportWorkflowMenuBuilder.buildStateMenu(this, treeColumn, treeItem);
		}
		if (leftClickMenu != null && !leftClickMenu.isDisposed()) {
			leftClickMenu.setVisible(true);
		}

		return true;
	}

	@Override
	public boolean handleLeftClickInIconArea(TreeColumn treeColumn, TreeItem treeItem) {
		// A click on the icon behaves the same as a click on the cell text.
		return handleLeftClick(treeColumn, treeItem);
	}

	
	/**
	 * The status label may be gone by the time this runs, so it is only written while not
	 * disposed.
	 */
	public void setStatusLabelText(String text){
		if (!getStatusLabel().isDisposed()) {
			getStatusLabel().setText(text);
		}
	}
	
	// ###################################
	// IFieldImportWorkflowEventListener
	// ###################################
	@Override
	public void mapCaseChanged(final WorkflowMapCaseType workflowMapCase) {
		// Controller events can arrive off the UI thread, so the refresh runs on the display
		// thread. The control may be disposed before the runnable runs, hence the check.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!getControl().isDisposed()){
					refresh(workflowMapCase, true);
				}
			}
		});
	}

	@Override
	public void mapCaseAdded(final WorkflowMapCaseType workflowMapCase) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!getControl().isDisposed()){
					// A new map case is refreshed through its parent segment, since the new row
					// does not exist in the tree yet.
					refresh(workflowMapCase.getParent(), true);
				}
			}
		});
	}

	@Override
	public void segmentChanged(final WorkflowSegmentType workflowSegment) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!getControl().isDisposed()){
					refresh(workflowSegment, true);
				}
			}
		});
	}

	@Override
	public void dbdChanged(final WorkflowDBD workflowDBD) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!getControl().isDisposed()){
					refresh(workflowDBD, true);
				}
			}
		});
	}
	
	@Override
	public void dbdsAdded() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				if(!getControl().isDisposed()){
					// DBDs are added at the root, so the whole tree is refreshed.
					refresh();
				}
			}
		});
	}
	// ###################################
	// IFieldImportWorkflowEventListener - end
	// ###################################

	/**
	 * @return the workflowController
	 */
	public FieldImportWorkflowController getWorkflowController() {
		return workflowController;
	}
	
	/**
	 * Determines which actions should appear in right click menu according to the selected item 
	 */
	public void updateMenuActionsForTable(){
		getMenuManager().removeAll();
		
		TreeItem treeItem = getRightClickSelectedItem();
		if(treeItem == null || !checkIfDbdIsLocked(treeItem, true)){
			return;
		}
		
		Object workflowObject = treeItem.getData();
		
		// Physical DBDs get the import, field, map case and dataset actions. Logical DBDs only get
		// segment edit, status, graphical edit, DBD edit, submit and delete.
		if(isPhysicalDbd(treeItem)){
			getMenuManager().add(new FieldImportWorkflowImportDSAction(this));
			if(workflowObject instanceof WorkflowMapCaseType){
				getMenuManager().add(new PreviewAndSelectDSAction(this));
			}
			else if(workflowObject instanceof WorkflowSegmentType){
				getMenuManager().add(new AddOrEditFieldAction(this));
				getMenuManager().add(new ManageMapCaseAction(this));
				getMenuManager().add(new EditSEGMAction(this));
				getMenuManager().add(new UpdateSegmentStatusAction(this));
			}
			else if(workflowObject instanceof WorkflowDBD){
				getMenuManager().add(new OpenDbdGraphicalEditorAction(this));
				getMenuManager().add(new EditDBDAction(this));
				getMenuManager().add(new EditDatasetAction(this));
				// MSDB DBDs cannot be submitted to IMS from this menu. If the access type cannot
				// be read, submit is still offered.
				if(isNotMSDB((WorkflowDBD) workflowObject)){
					getMenuManager().add(new SubmitChangestoIMSAction(this));
				}
				getMenuManager().add(new DeleteDBDAction(this));
			}
		}
		else {
			if(workflowObject instanceof WorkflowSegmentType){
				getMenuManager().add(new EditSEGMAction(this));
				getMenuManager().add(new UpdateSegmentStatusAction(this));
			}
			else if(workflowObject instanceof WorkflowDBD){
				getMenuManager().add(new OpenDbdGraphicalEditorAction(this));
				getMenuManager().add(new EditDBDAction(this));
				getMenuManager().add(new SubmitChangestoIMSAction(this));
				getMenuManager().add(new DeleteDBDAction(this));
			}
		}
	}
	
	/**
	 * Returns true unless the DBD's metadata file reads as MSDB. Any failure to find or parse the
	 * file is logged and counts as not MSDB.
	 */
	private boolean isNotMSDB(WorkflowDBD workflowDbd){
		boolean retVal = true;
		String dbdName = workflowDbd.getName();
		String projectName = workflowController.getProjectName();
		try {
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			DbdModel dbd = new DbdModel(dbdFile.getContents());
			if(dbd.getAccessType() == DBDConstants.MSDB){
				retVal = false;
			}
		} catch (Throwable e) {
			logger.error(e);
		} 
		return retVal;
	}

	/**
	 * Returns true unless the parent DBD's metadata reads as GSAM. Failures are logged and give
	 * true.
	 */
	private boolean isNotGSAM(WorkflowSegmentType workflowSegment){
		boolean retVal = true;
		String dbdName = workflowSegment.getParent().getName();
		String projectName = workflowController.getProjectName();
		try {
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			DbdModel dbd = new DbdModel(dbdFile.getContents());
			if(dbd.getAccessType() == DBDConstants.GSAM){
				retVal = false;
			}
		} catch (Throwable e) {
			logger.error(e);
		} 
		return retVal;
	}
	
	/**
	 * A row counts as physical unless its owning DBD's metadata reads as LOGICAL. Unknown row
	 * data, or a failed read, both count as physical.
	 */
	private boolean isPhysicalDbd(TreeItem treeItem){
		boolean retVal = true;
		WorkflowDBD workflowDBD = null;

		//the item data can be 1 of 3 types
		if(treeItem.getData() instanceof WorkflowDBD){
			workflowDBD = (WorkflowDBD) treeItem.getData();
		}
		else if(treeItem.getData() instanceof WorkflowSegmentType){
			workflowDBD = ((WorkflowSegmentType)treeItem.getData()).getParent();
		}
		else if(treeItem.getData() instanceof WorkflowMapCaseType){
			// A map case sits two levels below its DBD: map case, then segment, then DBD.
			workflowDBD = ((WorkflowMapCaseType)treeItem.getData()).getParent().getParent();
		}
		
		if(workflowDBD != null){
			String dbdName = workflowDBD.getName();
			String projectName = workflowController.getProjectName();
			try {
				IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
				DbdModel dbd = new DbdModel(dbdFile.getContents());
				if(dbd.getAccessType() == DBDConstants.LOGICAL){
					retVal = false;
				}
			} catch (Throwable e) {
				logger.error(e);
			} 
		}
		
		return retVal;
	}

	/**
	 * Resolves the row's owning DBD and checks its lock. Row data of any other type leaves
	 * workflowDBD null, and the overload below then throws on getName.
	 */
	public boolean checkIfDbdIsLocked(TreeItem treeItem, boolean popup){
		WorkflowDBD workflowDBD = null;

		//the item data can be 1 of 3 types
		if(treeItem.getData() instanceof WorkflowDBD){
			workflowDBD = (WorkflowDBD) treeItem.getData();
		}
		else if(treeItem.getData() instanceof WorkflowSegmentType){
			workflowDBD = ((WorkflowSegmentType)treeItem.getData()).getParent();
		}
		else if(treeItem.getData() instanceof WorkflowMapCaseType){
			workflowDBD = ((WorkflowMapCaseType)treeItem.getData()).getParent().getParent();
		}
		return checkIfDbdIsLocked(workflowDBD,popup);
	}
	
	/**
	 * Checks if the dbd is locked for update.
	 * @param workflowDBD the dbd to check
	 * @param popup whether to show a message dialog when the dbd is locked
	 * @return false if the dbd is locked, true otherwise
	 */
	public boolean checkIfDbdIsLocked(WorkflowDBD workflowDBD, boolean popup){
		String workflowDBDName = workflowDBD.getName();
		if(workflowController.isDBDLocked(workflowDBDName)){
			if(popup){
				// Message dialog of kind 1 with the workflow title and the "being updated" error
				// text for this DBD name.
				Utility.openMessageDialog(1, 
						WorkbenchPlugin.labels.getString("WFM_TITLE"),
						WorkbenchPlugin.errors.getString("WFM_DBD_BEING_UPDATED", new String[]{workflowDBDName}));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * @param item The tree item to inspect
	 * @return The WorkflowDBD embedded within the treeItem, or the WorkflowDBD owning the embedded
	 * segment or map case. Returns null for any other data.
	 */
	public WorkflowDBD getWorkflowDBD(TreeItem item){
		WorkflowDBD retVal = null;
		if(item.getData() instanceof WorkflowDBD){
			retVal = (WorkflowDBD) item.getData();
		}
		else if(item.getData() instanceof WorkflowSegmentType){
			retVal = ((WorkflowSegmentType)item.getData()).getParent();
		}
		else if(item.getData() instanceof WorkflowMapCaseType){
			retVal = ((WorkflowMapCaseType)item.getData()).getParent().getParent();
		}
		return retVal;
	}
}
