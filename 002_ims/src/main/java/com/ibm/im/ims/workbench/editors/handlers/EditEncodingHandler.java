/*
 * Starts editing a segment's encoding from either a segment in the explorer tree or a segment part
 * in the graphical DBD editor. For a tree segment, it opens the DBD file in the multi-page editor
 * and reads that page's DbGEFModel. In a workflow-enabled project, both paths send the user to the
 * WFM editor instead of editing locally, showing an information dialog first unless a preference
 * turns it off. Otherwise the tree path selects and reveals the segment's part and launches edit
 * encoding from the DbGEFModel. The editor path passes the selected segment model to the editor's
 * editEncoding. Errors are logged and execute always returns null.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.DbdBorderEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSegmentTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.actions.ManageArtifactAction;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class EditEncodingHandler implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	public void dispose() {

	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		
		try
		{
			// Uses the current selection, so the handler works from both the tree and the diagram.
			ISelection sel = HandlerUtil.getCurrentSelection(event);
			
			// Check input - if no selection, do nothing.
			if(sel instanceof IStructuredSelection)
			{
				// Only the first element is used; further selected elements are ignored.
				Object structSel = ((IStructuredSelection)sel).getFirstElement();
				
				if (structSel instanceof IMSExplorerSegmentTreeObject)
				{
					
					IMSExplorerSegmentTreeObject segTreeObject = (IMSExplorerSegmentTreeObject)structSel;
					IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage wbPage = wbWindow.getActivePage();
					wbPage.findView("com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
					
					// The DBD file is found from the tree object, and the segment is later matched
					// by the tree object's name.
					IFile dbdFile = ManageArtifactAction.getDbdFile(segTreeObject);
					String selectedSegmentStr = segTreeObject.getName();
	
					// The cast assumes this editor id always yields a ResourceMultiPageEditor.
					ResourceMultiPageEditor mpEditor = (ResourceMultiPageEditor)wbPage.openEditor(new FileEditorInput(dbdFile),
							"com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
					//***** Mimic the Edit Encoding action in the DB Editor ***** 
					ResourceEditorPage editorPage = mpEditor.getCurrentPage();
					DbGEFModel dbGEFModel = editorPage.getDbGEFModel();
					String thisProjectName = dbdFile.getProject().getName();
					
					// The workflow check comes before the null check on dbGEFModel, so a
					// workflow-enabled project always goes to the WFM editor.
					if (FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(thisProjectName))
					{
						String selectedDbd = dbGEFModel.getDbdName();
						String selectedSegment = segTreeObject.getName();
						
						IPreferenceStore prefStore = WorkbenchPlugin.getDefault().getPreferenceStore();
						// The dialog is shown only while this preference is false; once it is
						// true, the redirect happens without a message.
						if(prefStore.getBoolean("WFM_DS_IMPORT_WARNING") == false) //$NON-NLS-1$
						{
							// The two labels are formatted into the message and also passed to the
							// dialog.
							Object args[] = {WorkbenchModelBundle.getLabel().getString("WFM_EDIT_SEGM_ATTRIBUTES"), WorkbenchModelBundle.getLabel().getString("WFM_TITLE")}; //$NON-NLS-1$ //$NON-NLS-2$
							String dialogMsg = WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR", args); //$NON-NLS-1$
							Utility.openInformationDialog(dialogMsg, args);
						}
							
						// The WFM editor is opened for this project, DBD and segment, and the
						// segment is selected there along with this command's id.
						Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(thisProjectName, selectedDbd, selectedSegment), selectedDbd, selectedSegment, "com.ibm.im.ims.workbench.editEncoding"); //$NON-NLS-1$
					}
					else if (dbGEFModel != null)
					{
						// Looked up by the tree node's name; if the DbGEFModel has no such
						// segment, nothing happens.
						SegmentGEFModel segGEFModel = dbGEFModel.getSegmentGEFModel(selectedSegmentStr);
						if(segGEFModel != null)
						{
							// The part is revealed and selected only if it is found, but the
							// encoding edit is launched either way.
							SegmentEditPart segmentEditPart = ManageArtifactAction.getSelectedSegment(editorPage,selectedSegmentStr);
							if (segmentEditPart!= null)
							{
								ManageArtifactAction.revealEditPart(editorPage, segmentEditPart);
								editorPage.setSelectedPart(segmentEditPart);
							}

							dbGEFModel.launchEditEncoding(segGEFModel, wbWindow, false);							
						}
					}
					
				}
				else if (structSel instanceof SegmentEditPart) {
					
					IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
					IEditorPart editor = HandlerUtil.getActiveEditor(event);
					
					// The cast assumes the active editor is a ResourceMultiPageEditor; any other
					// editor raises ClassCastException, which is logged.
					List editParts = ((ResourceMultiPageEditor)editor).getCurrentPage().getSelectedParts();
					
					// Only a single selected part is handled; other selection sizes do nothing.
					if(editParts.size() == 1) {
						
						EditPart editPart = (EditPart)editParts.get(0);
						
						// The model is read before the workflow check because both the WFM
						// redirect and the local edit need it.
						SegmentGEFModel gefSegment = (SegmentGEFModel)((SegmentEditPart)editPart).getModel();
						String thisProjectName = ((ResourceMultiPageEditor)editor).getProjectName();
						if (FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(thisProjectName))
						{
							// Here the DBD and segment names come from the segment's model, not
							// from a tree node.
							String selectedDbd = gefSegment.getDbGEFModel().getDbdName();
							String selectedSegment = gefSegment.getSegmentModel().getImsName();
							
							IPreferenceStore prefStore = WorkbenchPlugin.getDefault().getPreferenceStore();
							// The same preference and message as in the tree path, so both entry
							// points warn the same way.
							if(prefStore.getBoolean("WFM_DS_IMPORT_WARNING") == false) //$NON-NLS-1$
							{
								Object args[] = {WorkbenchModelBundle.getLabel().getString("WFM_EDIT_SEGM_ATTRIBUTES"), WorkbenchModelBundle.getLabel().getString("WFM_TITLE")}; //$NON-NLS-1$ //$NON-NLS-2$
								String dialogMsg = WorkbenchModelBundle.getDescription().getString("IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR", args); //$NON-NLS-1$
								Utility.openInformationDialog(dialogMsg, args);
							}
								
							Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(thisProjectName, selectedDbd, selectedSegment), selectedDbd, selectedSegment, "com.ibm.im.ims.workbench.editEncoding"); //$NON-NLS-1$
						}
						
						else if(editPart instanceof SegmentEditPart) {	
							((ResourceMultiPageEditor)editor).editEncoding(gefSegment, window);
						} else if((editPart instanceof DbdBorderEditPart) || (editPart instanceof DbEditPart)) {
							((ResourceMultiPageEditor)editor).editEncoding(null, window);
						}
					}
				}	
			}
		}
		catch(Throwable e) {
			// Throwable is caught so that failures in the casts, in opening the editor or in the
			// dialogs are logged and not thrown.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * Always enabled and handled; the selection type checks inside execute decide whether anything
	 * happens.
	 */
	public boolean isEnabled() {
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {

	}

}
