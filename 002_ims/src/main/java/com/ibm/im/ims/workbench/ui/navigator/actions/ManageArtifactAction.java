package com.ibm.im.ims.workbench.ui.navigator.actions;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSegmentTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerTreeObject;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Launches the segment actions (manage fields, manage mappings, import COBOL, edit encoding)
 * for the segment selected in the explorer, either in the workflow editor or in the DBD editor.
 */

public class ManageArtifactAction extends ActionDelegate {
	/**
	 * Action delegate that routes segment actions either to the workflow editor when the project
	 * is workflow-enabled, or to the DBD editor and its wizards.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Example Vendor.";
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();	

	/**
	 * The ResourceMultiPageEditor Dbd ID.
	 */
	public static final String ResourceMultiPageEditorDbdId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd";

	/**
	 * The ManageSegmentActionId 
	 */
	public static final String ManageSegmentActionId = "com.ibm.im.ims.workbench.popup.actions.ManageSegmentAction";


	/**
	 * The ManageMappingAction Id
	 */
	public static final String ManageMappingActionId = "com.ibm.im.ims.workbench.popup.actions.ManageMappingAction";
	
	/**
	 * The Import CobolAction Id
	 */
	public static final String ImportCobolActionId = "com.ibm.im.ims.workbench.popup.actions.ImportCobolAction";

	/**
	 * The Edit Segment Attributes Action Id
	 */
	public static final String EditSegmentAttributes = "com.ibm.im.ims.workbench.editEncoding";
	
	/**
	 * Set by selectionChanged; null when the first selected element is not a segment, which makes
	 * run do nothing.
	 */
	private IMSExplorerSegmentTreeObject selectedSegment;
	private	String	 actionId;


	@Override
	public void init(IAction action) {
		super.init(action);
	}

	@Override
	public void run(IAction action) {
		if (this.selectedSegment == null)
			return;
		
		// Save the real ID of the action.
	    actionId = action.getId();

		IFile dbdFile = ManageArtifactAction.getDbdFile(this.selectedSegment);
		try {
			String projectName = dbdFile.getProject().getName();
			String dbdName = selectedSegment.getDbdName();
			String segmentName = this.selectedSegment.getName();

			// Get the IDS/WM Preference settings
	    	IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
	    	
	    	// Get the IDS/WM user enablement.
	    	boolean isProjectWFMEnabled = FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName);

			// In workflow-enabled projects these four actions are redirected to the workflow
			// editor, followed by an information dialog unless the WFM_DS_IMPORT_WARNING
			// preference is set.
			if (isProjectWFMEnabled &&
				actionId.equals(ImportCobolActionId)) {
				// The project is IDS/WM enabled and the Import COBOL Copybook action was launched.
				Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName),
						dbdName, segmentName, ImportCobolActionId);		
				
				if (!store.getBoolean("WFM_DS_IMPORT_WARNING")) {
					
					String labelString = 
						WorkbenchModelBundle.getLabel().getString("WFM_IMPORT_COBOL");

					String name = 
						WorkbenchModelBundle.getLabel().getString("WFM_TITLE");
					
					Object []inserts = { labelString, name };
					
					String message = 
						WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_EXPLORER_VIEW", inserts);
					
					Utility.openInformationDialog(message, inserts);
				} 
			} else if (isProjectWFMEnabled &&
					   	actionId.equals(ManageArtifactAction.ManageMappingActionId)) {
				// The project is IDS/WM enabled and the Manage Mapping action was launched.
				Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName),
						dbdName, segmentName, ManageArtifactAction.ManageMappingActionId);		
			
				if (!store.getBoolean("WFM_DS_IMPORT_WARNING")) {
					
					String labelString = 
						WorkbenchModelBundle.getLabel().getString("WFM_ADDEDIT_MAP");

					String title = 
						WorkbenchModelBundle.getLabel().getString("WFM_TITLE");
					
					Object []inserts = { labelString, title };
					
					String message = 
						WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_EXPLORER_VIEW", inserts);

					Utility.openInformationDialog(message, inserts);
					
				}
			} else if (isProjectWFMEnabled &&
					   	actionId.equals(ManageArtifactAction.ManageSegmentActionId)) {
				// The project is IDS/WM enabled and the Manage Field action was launched.
				Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName),
						dbdName, segmentName, ManageArtifactAction.ManageSegmentActionId);
				
				if (!store.getBoolean("WFM_DS_IMPORT_WARNING")) {

					String labelString = 
						WorkbenchModelBundle.getLabel().getString("WFM_ADD_EDIT_FIELD");

					String name = 
						WorkbenchModelBundle.getLabel().getString("WFM_TITLE");
					
					Object []inserts = { labelString, name };
					
					String message = 
						WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_EXPLORER_VIEW", inserts);

					Utility.openInformationDialog(message, inserts);
					
				}
			} else if (isProjectWFMEnabled &&
					   	actionId.equals(ManageArtifactAction.EditSegmentAttributes)) {
				// The project is IDS/WM enabled and the Edit Segment Attributes/Encoding action was launched.
				Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName),
						dbdName, segmentName, ManageArtifactAction.EditSegmentAttributes);
				
				if (!store.getBoolean("WFM_DS_IMPORT_WARNING")) {

					// Reuses the WFM_ADD_EDIT_FIELD label for the encoding action, so this dialog
					// text matches the one shown for Manage Field.
					String labelString = 
						WorkbenchModelBundle.getLabel().getString("WFM_ADD_EDIT_FIELD");

					String name = 
						WorkbenchModelBundle.getLabel().getString("WFM_TITLE");
					
					Object []inserts = { labelString, name };
					
					String message = 
						WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_EXPLORER_VIEW", inserts);

					Utility.openInformationDialog(message, inserts);
					
				}
			} else if (actionId.equals(ManageArtifactAction.EditSegmentAttributes)) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				ResourceMultiPageEditor dbdEditor = null;

				page.findView(ManageArtifactAction.ResourceMultiPageEditorDbdId);			
					
				// Open the dbd.
				dbdEditor = (ResourceMultiPageEditor)page.openEditor(
							new FileEditorInput(dbdFile), ResourceMultiPageEditorDbdId);
						
				ResourceEditorPage editorPage = dbdEditor.getCurrentPage();
				DbGEFModel dbGEFModel = editorPage.getDbGEFModel();
				if (dbGEFModel != null) {
					SegmentGEFModel segGEFModel = dbGEFModel.getSegmentGEFModel(segmentName);
					if (segGEFModel != null) {
						SegmentEditPart segEditPart = getSelectedSegment(editorPage,
								segmentName);

						// Reveal the segment
						if (segEditPart != null) {
							ManageArtifactAction.revealEditPart(editorPage, segEditPart);
							editorPage.setSelectedPart(segEditPart);
						}
						
						// Launch the edit encoding dialog
						dbGEFModel.launchEditEncoding(segGEFModel, window, false); 	
					}
				}
			} else {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();
				ResourceMultiPageEditor dbdEditor = null;

				page.findView(ManageArtifactAction.ResourceMultiPageEditorDbdId);			
					
				// Open the dbd.
				dbdEditor = (ResourceMultiPageEditor)page.openEditor(
							new FileEditorInput(dbdFile), ManageArtifactAction.ResourceMultiPageEditorDbdId);
						
				// Remaining actions, including workflow actions in projects without workflow, go
				// to the DBD editor wizards.
				openManageWizard(dbdEditor, window);
			}
		} catch (Throwable e) {
			logger
					.throwing(getClass().getName(), "Manage Field and Mapping Action", e); //$NON-NLS-1$
		}
	}
	
	/** 
	 * Open the wizard matching the launched action
	 */
	private void openManageWizard(ResourceMultiPageEditor dbdEditor, 
			IWorkbenchWindow window) throws ModelException, InvalidDBDSourceException {
		
		// Now execute the proper wizard action.
 
		SegmentGEFModel gefSegment = getSegGEFModel(dbdEditor);
		
		if (gefSegment != null) {			
		
			if (ManageArtifactAction.ManageSegmentActionId.equals(actionId)) {
				// Virtual logical child segments get an error dialog instead of the wizard; the
				// same rule holds for all three wizards.
				if (gefSegment.getSegmentModel().isVirtualLogicalChild())
					MessageDialog.openError(window.getShell(), 
							WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
							WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
				else
					dbdEditor.launchManageField(gefSegment, window);
			} 
			if (ManageArtifactAction.ManageMappingActionId.equals(actionId)) {
				if (gefSegment.getSegmentModel().isVirtualLogicalChild())			
					MessageDialog.openError(window.getShell(), 
						WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
						WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
				else
					dbdEditor.launchManageMappings(gefSegment, window);
			}
			if (ManageArtifactAction.ImportCobolActionId.equals(actionId)) {
				if (gefSegment.getSegmentModel().isVirtualLogicalChild())			
					MessageDialog.openError(window.getShell(), 
						WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
						WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
				else
					dbdEditor.launchImportDataStructure(gefSegment, window);
			}
		}
	}
	
	/** 
	 * Return the GEF model of the selected segment in the DBD editor, or null if not found
	 */
	@SuppressWarnings("rawtypes")
	private SegmentGEFModel getSegGEFModel(ResourceMultiPageEditor dbdEditor) {

		SegmentGEFModel gefSegment = null;
		
		// get the common parent for the segments
		EditPart editPartParent = dbdEditor
				.getCurrentPage().getEditPart();
		// Only direct children of the page's root edit part are searched, so the segment must be a
		// top-level child there.
		List EditParts = editPartParent.getChildren();
		for (Object child : EditParts) {
			if (child instanceof SegmentEditPart) {
				SegmentEditPart sep = (SegmentEditPart) child;
				gefSegment = (SegmentGEFModel) sep.getModel();
				// Exact match on name or alias, as in getSelectedSegment; gefSegment is reset
				// on a mismatch so null means not found.
				if(gefSegment.getSegmentName().equals(this.selectedSegment.getName())||gefSegment.getSegmentAlias().equals(this.selectedSegment.getName())) {
					break;
				}
				else {
					gefSegment = null;
				}
			}
		}		
		
		return gefSegment;		
	}
	
	
	/**
	 * Selection has changed inside the Explorer Tree View
	 * @param action
	 * @param selection
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);
		// Non-structured selections leave the previous selectedSegment in place.
		if (selection instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection)selection).getFirstElement();
			if (obj instanceof IMSExplorerSegmentTreeObject)
				this.selectedSegment = (IMSExplorerSegmentTreeObject)obj;
			else
				this.selectedSegment = null;
		}
	}

	/** 
	 * Return the DBD file that is contained by the segment
	 * @param treeObject
	 * @return
	 */
	public static IFile getDbdFile(IMSExplorerTreeObject treeObject) {

		Object parent = treeObject.getParent();
		
		// Walks up the parent chain until a file with extension "dbd", in any case, is reached;
		// null if the chain ends first. A parent file without an extension makes getFileExtension
		// return null and this check throw.
		if (parent instanceof IFile &&
			((IFile)parent).getFileExtension().equalsIgnoreCase("dbd")) {
			return (IFile)parent;
		}
		
		if (parent instanceof IMSExplorerTreeObject) {
			return getDbdFile((IMSExplorerTreeObject)parent);
		}
		
		return null;
	}
	
	/**
	 * Finds the selected segment i.e. if the cursor is positioned at that segment in the editor we will get 
	 * the SegmentEditPart
	 * This is used for  edit encoding we should open the editencoding for the selected segment
	 */
	public static SegmentEditPart getSelectedSegment(ResourceEditorPage editorPage, 
			String segmentName) {
		SegmentEditPart retVal = null;
		DbEditPart dbEditPart = (DbEditPart) editorPage.getEditPart();
		SegmentEditPart segEditPart;
		SegmentGEFModel segmentGEFModel;
		@SuppressWarnings("rawtypes")
		List children = dbEditPart.getChildren();
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) instanceof SegmentEditPart) {
				segEditPart = (SegmentEditPart) children.get(i);
				 segmentGEFModel =(SegmentGEFModel) segEditPart.getModel();
				 // Exact match on name or alias; the first child in order wins.
				 if(segmentGEFModel.getSegmentName().equals(segmentName) || segmentGEFModel.getSegmentAlias().equals(segmentName)){
					 retVal=segEditPart;
					 break;
				 }
			}
		}
		
		return retVal;
	}
	
	/**
	 * Bring the represented edit part into focus.
	 */
	public static void revealEditPart(ResourceEditorPage editorPage, GraphicalEditPart editPart) {
		IFigure target = editPart.getFigure();
		FigureCanvas figureCanvas = (FigureCanvas)editorPage.getViewer().getControl();
		
		// Scrolls to 100 pixels left of and above the figure's origin so the segment is not flush
		// against the canvas edge, e.g. a figure at (350,220) scrolls to (250,120).
		figureCanvas.scrollTo((target.getBounds().x)-100 ,(target.getBounds().y)-100);
	}
}
