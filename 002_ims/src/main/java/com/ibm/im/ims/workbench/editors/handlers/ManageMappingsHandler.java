/*
 * Opens the Manage Mappings dialog for one segment, reached either from a segment node in the
 * explorer tree or from a segment or field selected in an open DBD editor. A tree node first opens
 * its DBD file in the DBD editor, looks the segment up by name in the editor's model, and selects
 * it there. An edit part is resolved to its segment directly, or to the owning segment of a field.
 * Both paths then branch on the project's workflow setting: without workflow the dialog opens,
 * except for a virtual logical child, which gets an error dialog; with workflow the segment is
 * selected in the workflow editor and an information message may follow.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Manage Resource Mappings handler.
 */
public class ManageMappingsHandler implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/** Logger instance. */
	private static final IExplorerLogger logger = ExplorerLogger
			.instance();

	/**
	 * Method for implementing add handler listener.
	 * 
	 * @param handlerListener
	 *            handle to the handlerListener
	 */
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	/**
	 * Method to dispose the handlers.
	 */
	public void dispose() {
	}

	/**
	 * Method to handle the execute event.
	 * 
	 * @param event
	 *            executionaEvent refers to the manage mappings button.
	 * 
	 * @return result of the execution
	 * @exception ExecutionException
	 *                execution exception
	 * 
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
					"execute(ExecutionEvent event)"); //$NON-NLS-1$
		}

		try {
			// The current selection, not the editor, decides which path runs; only its first
			// element is examined, so extra selected elements are ignored.
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			if (selection instanceof IStructuredSelection) {
				Object obj = ((IStructuredSelection) selection)
						.getFirstElement();
				if (obj instanceof IMSExplorerSegmentTreeObject) {
					IMSExplorerSegmentTreeObject selectedSegment = (IMSExplorerSegmentTreeObject) obj;
					// This path takes the window from the workbench rather than from the event,
					// because the command may come from the tree, where no DBD editor is active
					// yet.
					IWorkbenchWindow window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
					IWorkbenchPage page = window.getActivePage();
					page.findView("com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd");
					IFile dbdFile = ManageArtifactAction.getDbdFile(selectedSegment);
					String segmentName = selectedSegment.getName();
					// openEditor activates an editor already open on this file instead of opening
					// a second one. The cast fails if another editor type is returned, and the
					// catch below only logs that.
					ResourceMultiPageEditor dbdEditor = (ResourceMultiPageEditor) page
							.openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd");
					// The current page of the editor that was just opened supplies the DBD model.
					// If it is null, or has no segment with the tree node's name, the command ends
					// without any message.
					ResourceEditorPage editorPage = dbdEditor.getCurrentPage();
					DbGEFModel dbGEFModel = editorPage.getDbGEFModel();

                    // The DBD editor just opened supplies the project name, which decides which
                    // path is taken.
                    IEditorPart editor = dbdEditor;
                    String projectName = ((ResourceMultiPageEditor)editor).getProjectName();
					if (dbGEFModel != null) {
						SegmentGEFModel segGEFModel = dbGEFModel
								.getSegmentGEFModel(segmentName);
						if (segGEFModel != null) {
						    // This check is repeated in the edit part path below; the two branches
						    // must be changed together to keep tree and editor behaviour the same.
						    if (!FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)) {
						        // Virtual logical children are refused only when workflow is off;
						        // on the workflow path they go to the workflow editor like any
						        // other segment.
						        if (segGEFModel.getSegmentModel().isVirtualLogicalChild()) {
			                        MessageDialog.openError(window.getShell(), 
			                                WorkbenchPlugin.errors.getString("DHB1703"),  //$NON-NLS-1$
			                                WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_MAPS_VLC")); //$NON-NLS-1$
			                    } else {
			                        // If the segment's not there, we still need to launch the dialog to get it ... but we may have gotten
			                        // to this dialog via a field.  We need to put the tree selection focus on the segment
			                        SegmentEditPart segEditPart = ManageArtifactAction.getSelectedSegment(editorPage, segmentName);
			                        
			                        // When the segment has no edit part on the page, the dialog
			                        // still opens; only the reveal and selection are skipped.
			                        if (segEditPart != null){
			                            // Revealing before selecting scrolls the segment into
			                            // view, so that a segment selected through a field still
			                            // shows as the focus.
			                            ManageArtifactAction.revealEditPart(editorPage, segEditPart);
			                            editorPage.setSelectedPart(segEditPart);
			                        }
			        
			                        ((ResourceMultiPageEditor) editor).launchManageMappings(segGEFModel, window);
			                    }
						    }
						    else {
						        String dbdName = segGEFModel.getDbGEFModel().getDbdName();
						        // The workflow editor is addressed by the segment model's IMS
						        // name, not by the tree node's display name, so the local variable
						        // is overwritten here.
						        segmentName = segGEFModel.getSegmentModel().getImsName();
						      
						        IPreferenceStore store = WorkbenchPlugin.getDefault()
                                        .getPreferenceStore();
						        
                                // The editor returned by launchWfmEditor is passed straight in, so
                                // launching and selecting run as one step, keyed by DBD name and
                                // segment name.
                                Utility.selectSegmentInWfmEditor(
                                        Utility.launchWfmEditor(projectName, dbdName, segmentName),
                                        dbdName, segmentName,
                                        "com.ibm.im.ims.workbench.popup.actions.ManageMappingAction");
                                // IPreferenceStore returns false for a key with no stored or
                                // default value, so the message shows until this preference is set
                                // to true.
                                if (!store
                                    .getBoolean("WFM_DS_IMPORT_WARNING")) { //$NON-NLS-1$
                                // The two labels fill the placeholders of the description text and
                                // are also passed on to the dialog.
                                Object args[] = new Object[2];
                                args[0] = WorkbenchModelBundle.getLabel().getString(
                                        "WFM_ADDEDIT_MAP"); //$NON-NLS-1$
                                args[1] = WorkbenchModelBundle.getLabel().getString(
                                        "WFM_TITLE"); //$NON-NLS-1$
                                String msg = WorkbenchModelBundle.getDescription().getString(
                                        "IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR" , args); //$NON-NLS-1$

                                Utility.openInformationDialog(msg, args);
                            }
						    }
													
						}
					}
				} else if ((obj instanceof SegmentEditPart) || (obj instanceof FieldEditPart)){
					// The editor path uses the event's active window and editor. It assumes the
					// active editor is a ResourceMultiPageEditor; any other editor fails the cast
					// and ends in the catch.
					IWorkbenchWindow window = HandlerUtil
							.getActiveWorkbenchWindow(event);
					IEditorPart editor = HandlerUtil.getActiveEditor(event);
					String projectName = ((ResourceMultiPageEditor)editor).getProjectName();
					
					SegmentGEFModel gefSegment = null;	
					// The segment is taken from the editor page's own selected parts rather than
					// from the selection object tested above. Exactly one part must be selected:
					// zero or several parts do nothing.
					List editParts = ((ResourceMultiPageEditor)editor).getCurrentPage().getSelectedParts();
					if (editParts.size() == 1) {
						EditPart editPart = (EditPart) editParts.get(0);
						if (editPart instanceof SegmentEditPart) {
							gefSegment = (SegmentGEFModel) (((SegmentEditPart) editPart)
									.getModel());
						} else if (editPart instanceof FieldEditPart) {
							// A selected field stands for its owning segment, so mappings are
							// always managed at segment level.
							gefSegment = ((FieldGEFModel) (((FieldEditPart) editPart)
									.getModel())).getSegmentGEFModel();
						}
						// Stays null when the single part is neither a segment nor a field, which
						// ends the command without a message.
						if (gefSegment != null) {
						    // The same decision as on the tree path, except that no reveal or
						    // selection step is needed, because the part is already selected.
						    if (!FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)) {
						        if (gefSegment.getSegmentModel().isVirtualLogicalChild()) {
			                        MessageDialog.openError(window.getShell(), 
			                                WorkbenchPlugin.errors.getString("DHB1703"),  //$NON-NLS-1$
			                                WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_MAPS_VLC")); //$NON-NLS-1$
			                    } else {			                   	
			                        ((ResourceMultiPageEditor) editor)
							            .launchManageMappings(gefSegment, window);
			                    }          
						    }
						    else {
						        String dbdName = gefSegment.getDbGEFModel().getDbdName();
						        String segmentName = gefSegment.getSegmentModel().getImsName();
						       
						        IPreferenceStore store = WorkbenchPlugin.getDefault()
                                        .getPreferenceStore();
						        
                                // Same workflow hand-off as on the tree path, using the segment
                                // taken from the edit part.
                                Utility.selectSegmentInWfmEditor(
                                        Utility.launchWfmEditor(projectName, dbdName, segmentName),
                                        dbdName, segmentName,
                                        "com.ibm.im.ims.workbench.popup.actions.ManageMappingAction");
                                // Same preference check as on the tree path: the message shows
                                // unless the preference is true.
                                if (!store
                                    .getBoolean("WFM_DS_IMPORT_WARNING")) { //$NON-NLS-1$
                                Object args[] = new Object[2];
                                args[0] = WorkbenchModelBundle.getLabel().getString(
                                        "WFM_ADDEDIT_MAP"); //$NON-NLS-1$
                                args[1] = WorkbenchModelBundle.getLabel().getString(
                                        "WFM_TITLE"); //$NON-NLS-1$
                                String msg = WorkbenchModelBundle.getDescription().getString(
                                        "IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR" , args); //$NON-NLS-1$

                                Utility.openInformationDialog(msg, args);
                            }
						    }
						}
					}
				}
			}
		} catch (Throwable e) {
			// Every Throwable is caught, so no exception reaches the command framework, and the
			// declared ExecutionException is never thrown from this method.
			logger.throwing(getClass().getName(),
					"execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),
					"execute(ExecutionEvent event)"); //$NON-NLS-1$
		}
		// Every path returns null: the outcome is seen only in the dialogs and editors opened
		// above.
		return null;
	}

	/**
	 * Check if this handler is enabled.
	 * 
	 * @return is is enabled
	 */
	public boolean isEnabled() {
		// Always enabled: this handler places no condition on when the command can run, and
		// selections it cannot use are dropped in execute.
		return true;
	}

	/**
	 * Check if this handler is handled.
	 * 
	 * @return is handled, always returns true
	 */
	public boolean isHandled() {
		// Always reports itself as handled, so the framework sends the command here whatever is
		// selected.
		return true;
	}

	/**
	 * Methods for removing the handler listener.
	 * 
	 * @param handlerListener
	 *            handle to the handlerListener
	 */
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}
}
