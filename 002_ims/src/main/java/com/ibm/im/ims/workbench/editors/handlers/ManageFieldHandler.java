/*
 * Opens field management for a DBD segment, starting from either a segment node in the explorer
 * tree or a segment or field selected in the graphical DBD editor. For a tree node it opens the
 * DBD file in the graphical editor, looks the segment up by name, and reveals and selects it
 * before launching. For an editor selection it takes the single selected part and resolves the
 * segment that owns it. On both paths a virtual logical child segment gets an error dialog instead
 * of field management. There is no workflow check, and the command is always enabled.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSegmentTreeObject;
import com.ibm.im.ims.workbench.ui.navigator.actions.ManageArtifactAction;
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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

public class ManageFieldHandler implements IHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public void addHandlerListener(IHandlerListener handlerListener) {}

	public void dispose() {}

	/**
	 * Any Throwable raised on either path is logged and swallowed, and null is always returned.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		try {
		   ISelection selection = HandlerUtil.getCurrentSelection(event);
		   if (selection instanceof IStructuredSelection) {
		      // Only the first selected element decides the path; elements of other types fall
		      // through and do nothing.
		      Object obj = ((IStructuredSelection) selection).getFirstElement();
		      if (obj instanceof IMSExplorerSegmentTreeObject) {
		         IMSExplorerSegmentTreeObject selectedSegment = (IMSExplorerSegmentTreeObject) obj;

		         //Open the resources graphical editor
		         IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		         IWorkbenchPage page = window.getActivePage();
		         //If page is null, an exception will probably occur on the subsequent call
		         page.findView("com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
		         // The DBD file owning the tree node becomes the editor input for the graphical
		         // editor.
		         IFile dbdFile = ManageArtifactAction.getDbdFile(selectedSegment);
		         String segmentName = selectedSegment.getName();
		         // openEditor returns the editor already open on this file if there is one. The
		         // cast assumes this editor id yields a ResourceMultiPageEditor.
		         ResourceMultiPageEditor dbdEditor = (ResourceMultiPageEditor) page.openEditor(new FileEditorInput(dbdFile),  "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd"); //$NON-NLS-1$
		         ResourceEditorPage editorPage = dbdEditor.getCurrentPage();
		         DbGEFModel dbGEFModel = editorPage.getDbGEFModel();
		         // Without a DB model on the current page, or without a segment of this name, the
		         // command ends without a message.
		         if (dbGEFModel != null) {
		            SegmentGEFModel segGEFModel = dbGEFModel.getSegmentGEFModel(segmentName);
		            if (segGEFModel != null) {
		               //Get the segment edit part
		               SegmentEditPart segEditPart = ManageArtifactAction.getSelectedSegment(editorPage, segmentName);
	                  // Revealing and selecting run before the virtual-logical-child check, so the
	                  // segment is highlighted even when the error dialog follows.
	                  if (segEditPart != null) {
	                     ManageArtifactAction.revealEditPart(editorPage, segEditPart);
	                     editorPage.setSelectedPart(segEditPart);
	                  }

		               // Both dialog strings come from the plugin's error bundle. The title key is
		               // the same one the import handler uses.
		               if (segGEFModel.getSegmentModel().isVirtualLogicalChild()) {
		                  MessageDialog.openError (
		                     window.getShell(),
		                     WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
		                     WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
		               }
		               else {
		                  // Field management is launched through the editor that was just opened,
		                  // with the segment model and the active window.
		                  dbdEditor.launchManageField(segGEFModel, window);
		               }
		            }
		         }
		      }

		      else if (obj instanceof SegmentEditPart || obj instanceof FieldEditPart) {
		         IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		         IEditorPart editor = HandlerUtil.getActiveEditor(event);
		         // The page's own selected parts decide the segment here, not the event's
		         // selection. The cast assumes the active editor is a ResourceMultiPageEditor.
		         List editParts = ((ResourceMultiPageEditor) editor).getCurrentPage().getSelectedParts();
		         // Only a single selected part is handled; with several parts selected, nothing
		         // happens.
		         if (editParts.size() == 1) {
		            EditPart editPart = (EditPart)editParts.get(0);
		            SegmentGEFModel gefSegment = null;
		            if (editPart instanceof SegmentEditPart) {
		               gefSegment = (SegmentGEFModel)((SegmentEditPart)editPart).getModel();
		            }
		            else if (editPart instanceof FieldEditPart) {
		               FieldGEFModel fieldEdPrt = (FieldGEFModel)((FieldEditPart)editPart).getModel();
		               // A field part resolves to its owning segment, so field management opens on
		               // the segment that contains the field.
		               gefSegment = fieldEdPrt.getSegmentGEFModel();
		            }
		            // The same virtual-logical-child check as on the tree path decides between the
		            // error dialog and the launch.
		            if (gefSegment.getSegmentModel().isVirtualLogicalChild()) {
		               MessageDialog.openError (
		                  window.getShell(),
		                  WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
		                  WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
		            }
		            else {
		               ((ResourceMultiPageEditor) editor).launchManageField(gefSegment, window);
		            }
		         }
		      }
		   }
		} catch (Throwable e) {
		    // Each failure is recorded both as a throwing trace record and as an error.
		    logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
            logger.error(e);
		}
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		return null;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener handlerListener) {}
}
