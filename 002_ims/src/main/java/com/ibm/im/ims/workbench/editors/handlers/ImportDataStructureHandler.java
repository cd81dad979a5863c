/*
 * Starts a data-structure import for a DBD segment, reached either from a segment node in the
 * explorer tree or from a selection in the graphical DBD editor. For a tree node it opens the
 * node's DBD file in the graphical editor, then reveals and selects the matching segment there
 * before acting on it. For an editor selection it maps the single selected part to a segment
 * model, and falls back to the physical root segment otherwise. In a workflow-enabled project a
 * resolved segment is sent to the WFM editor. In other projects the editor's import is launched,
 * except for virtual logical child segments, which get an error dialog. isEnabled turns the
 * command off when the COBOL bundle is absent or the active graphical editor is read-only.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbdBorderModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.DbdBorderEditPart;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.model.DBDConstants;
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
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The only state is the shared static logger. The listener methods are empty, so this handler
 * never fires enablement-change events of its own.
 */
public class ImportDataStructureHandler implements IHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public void addHandlerListener(IHandlerListener handlerListener) {}

	public void dispose() {}

	/**
	 * Chooses a path by the type of the first element of the current structured selection; any
	 * other selection kind or element type does nothing. Every Throwable is caught and logged,
	 * including unchecked ones from casts or null results, so the command never fails to its
	 * caller and always returns null.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		try {
		   ISelection selection = HandlerUtil.getCurrentSelection(event);
		   if (selection instanceof IStructuredSelection) {
		      // Only the first element counts, so a multi-selection in the tree acts as if only
		      // its first node were selected.
		      Object obj = ((IStructuredSelection) selection).getFirstElement();
		      if (obj instanceof IMSExplorerSegmentTreeObject) {
		         IMSExplorerSegmentTreeObject selectedSegment = (IMSExplorerSegmentTreeObject) obj;

		         //Open the resources graphical editor
		         IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		         IWorkbenchPage page = window.getActivePage();
		         //If page is null, an exception will probably occur on the subsequent call
		         page.findView("com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
		         // The DBD file owning the tree node becomes the editor input. Its project name
		         // later chooses between the workflow path and the direct import.
		         IFile dbdFile = ManageArtifactAction.getDbdFile(selectedSegment);
		         String projectName = dbdFile.getProject().getName();
		         String segmentName = selectedSegment.getName();
		         // openEditor returns the editor already open on this file if there is one,
		         // otherwise it opens a new one. The cast assumes this editor id yields a
		         // ResourceMultiPageEditor.
		         ResourceMultiPageEditor dbdEditor = (ResourceMultiPageEditor) page.openEditor(new FileEditorInput(dbdFile),  "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
		         ResourceEditorPage editorPage = dbdEditor.getCurrentPage();
		         DbGEFModel dbGEFModel = editorPage.getDbGEFModel();
		         // If the current page has no DB model, the command ends here without any message.
		         if (dbGEFModel != null) {
		            // The segment is looked up by the tree node's name; when no model matches,
		            // nothing further happens.
		            SegmentGEFModel segGEFModel = dbGEFModel.getSegmentGEFModel(segmentName);
		            if (segGEFModel != null) {
		               //Get the segment edit part
		               SegmentEditPart segEditPart = ManageArtifactAction.getSelectedSegment(editorPage, segmentName);
		               if (segEditPart != null) {
		                  ManageArtifactAction.revealEditPart(editorPage, segEditPart);
		                  editorPage.setSelectedPart(segEditPart);
		               }

		               // check if WFM is enabled
		               if(FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)){
		                  if(segGEFModel != null){
		                     String dbdName = segGEFModel.getDbGEFModel().getDbdName();
		                     // segmentName is replaced by the model's IMS name, which is the name
		                     // given to the WFM editor below.
		                     segmentName = segGEFModel.getSegmentModel().getImsName();
		                     //Display a msg informing user the action is not allowed from the DBD editor
		                     IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

		                     // The WFM editor is launched for this project, DBD and segment, then
		                     // the segment is selected there together with the import-COBOL action
		                     // id.
		                     Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName), dbdName, segmentName, "com.ibm.im.ims.workbench.popup.actions.ImportCobolAction"); //$NON-NLS-1$
		                     // The information dialog appears only while the WFM_DS_IMPORT_WARNING
		                     // preference is false. A JFace preference store returns false for an
		                     // unset boolean key, so the dialog shows by default.
		                     if(!store.getBoolean("WFM_DS_IMPORT_WARNING")){ //$NON-NLS-1$
		                        // The two label strings fill the placeholders of the description
		                        // message and are also passed to the dialog itself.
		                        Object[] inserts = {
		                           WorkbenchModelBundle.getLabel().getString("WFM_IMPORT_COBOL"),
		                           WorkbenchModelBundle.getLabel().getString("WFM_TITLE") };
		                        String msg = WorkbenchModelBundle
		                           .getDescription().getString(
		                              "IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR", inserts);
		                        Utility.openInformationDialog(msg,inserts);
		                     }
		                  }
		               }else{
		                  if (segGEFModel != null) {
		                     // A virtual logical child segment gets an error dialog built from the
		                     // plugin's error bundle, and the import is not launched.
		                     if (segGEFModel.getSegmentModel().isVirtualLogicalChild()) {
		                        MessageDialog.openError (
		                           window.getShell(),
		                           WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
		                           WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
		                     }
		                     else {
		                        // The import is launched through the editor that was just opened,
		                        // for the resolved segment model and the active window.
		                        dbdEditor.launchImportDataStructure(segGEFModel, window);
		                     }
		                  }
		               }
		            }
		         }
		      }

		      else if (obj instanceof DbdBorderEditPart || obj instanceof DbEditPart || obj instanceof SegmentEditPart || obj instanceof FieldEditPart) {
		         // Window and editor come from the event's context here. The cast assumes the
		         // active editor is a ResourceMultiPageEditor; anything else throws and ends in
		         // the catch block.
		         IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		         IEditorPart editor = HandlerUtil.getActiveEditor(event);
		         String projectName = ((ResourceMultiPageEditor) editor).getProjectName();
		         // The segment is chosen from the page's own selected parts, not from the event's
		         // selection.
		         List editParts = ((ResourceMultiPageEditor) editor).getCurrentPage().getSelectedParts();
		         SegmentGEFModel gefSegment = null;
		         EditPart editPart = null;
		         // With exactly one part selected, the part's type decides the segment. A segment
		         // part is used as is, a field part yields its owning segment, and a DBD border or
		         // DB part yields the physical root segment. Zero or several selected parts fall
		         // back to the physical root in the else branch.
		         if (editParts.size() == 1) {
		            editPart = (EditPart)editParts.get(0);
		            if (editPart != null) {
		               if (editPart instanceof SegmentEditPart) {
		                  gefSegment = (SegmentGEFModel)((SegmentEditPart)editPart).getModel();
		               }
		               else if (editPart instanceof FieldEditPart) {
		                  FieldGEFModel fieldEdPrt = (FieldGEFModel)((FieldEditPart)editPart).getModel();
		                  gefSegment = fieldEdPrt.getSegmentGEFModel();
		               }
		               else if (editPart instanceof DbdBorderEditPart) {
		                  DbdBorderModel dbdBorder = (DbdBorderModel)((DbdBorderEditPart)editPart).getModel();
		                  gefSegment = dbdBorder.getDbGefModel().getPhysicalRootGEFSegment();
		               }
		               else if (editPart instanceof DbEditPart) {
		                  DbGEFModel dbdGefModel = (DbGEFModel)((DbEditPart)editPart).getModel();
		                  gefSegment = dbdGefModel.getPhysicalRootGEFSegment();
		               }
		            }
		         }
		         else {
		            // For example, with two segments selected, neither of them is used; the page's
		            // physical root segment is taken instead.
		            gefSegment = ((ResourceMultiPageEditor) editor).getCurrentPage().getDbGEFModel().getPhysicalRootGEFSegment();
		         }

		         // check if WFM is enabled
		         if(FieldImportWorkflowModelUtil.isProjectWorkflowEnabled(projectName)){
		            // A resolved segment is routed to the WFM editor exactly as on the tree path.
		            // The virtual-logical-child check is not made on this branch.
		            if(gefSegment != null){
		               String dbdName = gefSegment.getDbGEFModel().getDbdName();
		               String segmentName = gefSegment.getSegmentModel().getImsName();
		               //Display a msg informing user the action is not allowed from the DBD editor
		               IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

		               Utility.selectSegmentInWfmEditor(Utility.launchWfmEditor(projectName, dbdName, segmentName), dbdName, segmentName, "com.ibm.im.ims.workbench.popup.actions.ImportCobolAction"); //$NON-NLS-1$

		               // The same preference gate as on the tree path keeps the information dialog
		               // from showing once the preference is set to true.
		               if(!store.getBoolean("WFM_DS_IMPORT_WARNING")){ //$NON-NLS-1$
		                  Object[] inserts = {
		                     WorkbenchModelBundle.getLabel().getString("WFM_IMPORT_COBOL"),
		                     WorkbenchModelBundle.getLabel().getString("WFM_TITLE") };
		                  String msg = WorkbenchModelBundle
		                     .getDescription().getString(
		                        "IDSWM_ACTION_DISALLOWED_FROM_DBD_EDITOR", inserts);
		                  Utility.openInformationDialog(msg,inserts);
		               }
		            }
		            else if (editPart != null) {
		               // GSAM databases have no segments, so a placeholder segment model is used
		               if (editPart instanceof DbEditPart && ((DbEditPart) editPart).getDbGefModel().getDbdModel().getAccessType() == DBDConstants.GSAM) {
		                  // A new segment model is built only for a DB part whose DBD access type
		                  // equals DBDConstants.GSAM. For any other part gefSegment stays null,
		                  // and that value is what reaches launchImportDataStructure, even in a
		                  // workflow-enabled project.
		                  gefSegment = new SegmentGEFModel((DbGEFModel) ((DbEditPart) editPart).getModel(), null, null, null);
		               }
		               else if (editPart instanceof DbdBorderEditPart && ((DbdBorderEditPart) editPart).getDbGefModel().getDbdModel().getAccessType() == DBDConstants.GSAM) {
		                  // The border part reaches the same DB model through getDbGefModel rather
		                  // than through getModel.
		                  gefSegment = new SegmentGEFModel(((DbdBorderEditPart) editPart).getDbGefModel(), null, null, null);
		               }
		               ((ResourceMultiPageEditor) editor).launchImportDataStructure(gefSegment, window);
		            }
		         }else{
		            // The non-workflow path matches the tree path: a virtual logical child gets
		            // the error dialog, and any other segment gets the import.
		            if (gefSegment != null) {
		               if (gefSegment.getSegmentModel().isVirtualLogicalChild()) {
		                  MessageDialog.openError (
		                     window.getShell(),
		                     WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
		                     WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
		               }
		               else {
		                  ((ResourceMultiPageEditor) editor).launchImportDataStructure(gefSegment, window);
		               }
		            }
		            else if (editPart != null) {
		               // GSAM databases have no segments, so a placeholder segment model is used
		               if (editPart instanceof DbEditPart && ((DbEditPart) editPart).getDbGefModel().getDbdModel().getAccessType() == DBDConstants.GSAM) {
		                  // Same GSAM handling as in the workflow branch, so both branches launch
		                  // the import when no segment was resolved but a part was selected.
		                  gefSegment = new SegmentGEFModel((DbGEFModel) ((DbEditPart) editPart).getModel(), null, null, null);
		               }
		               else if (editPart instanceof DbdBorderEditPart && ((DbdBorderEditPart) editPart).getDbGefModel().getDbdModel().getAccessType() == DBDConstants.GSAM) {
		                  gefSegment = new SegmentGEFModel(((DbdBorderEditPart) editPart).getDbGefModel(), null, null, null);
		               }
		               ((ResourceMultiPageEditor) editor).launchImportDataStructure(gefSegment, window);
		            }
		         }
		      }
		   }
		} catch (Throwable e) {
		    // Each failure is recorded twice, once as a throwing trace record and once as an
		    // error, and is then swallowed.
		    logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
            logger.error(e);
		}
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		// Handler results are not used, so null is returned in every case.
		return null;
	}

	/**
	 * Starts enabled and can only be switched off. Either condition below is enough: the COBOL
	 * bundle is not installed, or the active part is a read-only ResourceMultiPageEditor.
	 */
	public boolean isEnabled() {
	   boolean retVal = true;
      // Platform.getBundle returns null when no bundle with this id is installed.
      if (Platform.getBundle("com.ibm.etools.cobol") == null) { //$NON-NLS-1$
         retVal = false;
      }

	   // With no active window or page there is no active part, so the command stays as decided
	   // above.
	   IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	   IWorkbenchPage activePage = activeWindow == null ? null : activeWindow.getActivePage();
	   IWorkbenchPart part = activePage == null ? null : activePage.getActivePart();
      // For example, with the bundle present, an active read-only DBD editor gives false, while an
      // active explorer view gives true. Only a graphical resource editor can disable the command
      // here.
      if (part instanceof ResourceMultiPageEditor) {
         ResourceMultiPageEditor editor = (ResourceMultiPageEditor) part;
         if (editor.isReadOnly()) {
            retVal = false;
         }
      }

	   return retVal;
	}

	/**
	 * Always reports itself as handled. Availability is therefore decided only through isEnabled.
	 */
	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {}
}
