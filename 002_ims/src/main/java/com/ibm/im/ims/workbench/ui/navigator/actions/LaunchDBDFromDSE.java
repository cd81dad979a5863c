package com.ibm.im.ims.workbench.ui.navigator.actions;

import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.ui.navigator.IMSExplorerSegmentTreeObject;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Opens the DBD editor for the segment selected in the explorer and selects the segment.
 */
public class LaunchDBDFromDSE implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract "
			+ "with Example Vendor.";
	
	/**	The DBD editor id. */
	public static final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd";

	/** The Edit PCB Action Id */
	public static final String EditPcbId = "com.ibm.im.ims.workbench.popup.actions.EditPcb";

	
	/** the editor logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	
	/**
	 * @see IHandler#addHandlerListener(IHandlerListener)
	 */
	public void addHandlerListener(IHandlerListener handlerListener) {
	}

	/**
	 * @see IHandler#dispose()
	 */
	public void dispose() {
	}

	/**
	 * Execute this handler and, if a single segment is selected, opens its DBD editor and selects the segment.
	 * @see IHandler#execute(ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]);
		}

		try {
			// Retrieve the current selection
			ISelection selection = HandlerUtil.getCurrentSelection(event);
			if (selection instanceof IStructuredSelection) {
				// The cast assumes every structured selection reaching this handler is a
				// TreeSelection; any other kind throws and is caught below.
				TreeSelection currSel = (TreeSelection) selection;
				// we only want to treat this action if exactly one object is selected
				if (currSel.size() == 1) {
					Object obj = currSel.getFirstElement();
					// we only want to treat this action if the selected object is a segment
					if (obj instanceof IMSExplorerSegmentTreeObject) {
						IMSExplorerSegmentTreeObject selectedSegment = 
							(IMSExplorerSegmentTreeObject)obj;
	
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						IWorkbenchPage page = window.getActivePage();					
	
						// Check whether the dbd editor is already opened.
						page.findView(ResourceMultiPageEditorPsbId);
						
						// Get the dbd file associated with the segment.
						IFile dbdFile = ManageArtifactAction.getDbdFile(selectedSegment);
						String segmentName = selectedSegment.getName();

						// Open the dbd (or switch to it if already opened).
						ResourceMultiPageEditor dbdEditor = (ResourceMultiPageEditor)page.openEditor(
								new FileEditorInput(dbdFile), ResourceMultiPageEditorPsbId);	
						
						// Get the selected segment.
						ResourceEditorPage editorPage = dbdEditor.getCurrentPage();
						DbGEFModel dbGEFModel = editorPage.getDbGEFModel();
						if (dbGEFModel != null) {
							SegmentGEFModel segGEFModel = dbGEFModel.getSegmentGEFModel(segmentName);
							if (segGEFModel != null) {
								// Matching is exact on name or alias; the first matching child wins.
								SegmentEditPart segEditPart = ManageArtifactAction.getSelectedSegment(editorPage, segmentName);
				    			if (segEditPart != null) {
				    				ManageArtifactAction.revealEditPart(editorPage, segEditPart);
				    				editorPage.setSelectedPart(segEditPart);
				    			}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			logger
					.throwing(getClass().getName(), "Run PCB Action", e); //$NON-NLS-1$
			logger.error(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]);
		}
		return null;
	}

	/** 
	 * @see IHandler#isEnabled()
	 * @return true 
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * @see IHandler#isHandled()
	 * @return true
	 */
	public boolean isHandled() {
		return true;
	}

	/**
	 * @see IHandler#removeHandlerListener(IHandlerListener)
	 */
	public void removeHandlerListener(IHandlerListener handlerListener) {
	}

}
