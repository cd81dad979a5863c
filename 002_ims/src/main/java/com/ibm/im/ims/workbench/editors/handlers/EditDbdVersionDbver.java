/*
 * Edits a DBD's version information from either a project resource or the graphical DBD editor.
 * When the menu selection is a resource, it derives the DBD name from the file name and loads the
 * DBD's metadata file into a DbdModel. It then edits the model in a dialog and, on OK, writes four
 * output files from it. Otherwise it hands the work to the active multi-page editor, but only when
 * one DBD border or database part is selected. Errors are logged and execute always returns null.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.DbdBorderEditPart;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.EditDbdInfoDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditDbdVersionDbver implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	public void dispose() {

	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		// Entry and exit tracing are written only when FINER logging is on.
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		
		try {
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
			IEditorPart editor = HandlerUtil.getActiveEditor(event);
			
			// Uses the selection the context menu was opened on, not the general current
			// selection.
			ISelection selection = HandlerUtil.getActiveMenuSelection(event);
			// A selection that is not structured raises ClassCastException here, which ends in the
			// catch block below.
			IStructuredSelection structuredSelection = (IStructuredSelection)selection;
			Object selObject = structuredSelection.getFirstElement();
			
			String dbdName = null;
			String projectName = null;
			
			if(selObject instanceof IResource){

				projectName = ((IResource)selObject).getProject().getName();
				
				String fileName = ((IResource)selObject).getName();
				// The DBD name is the text before the first dot, so "CUSTDB.dbd" gives "CUSTDB". A
				// name with no dot makes indexOf return -1, and substring then throws.
				dbdName = fileName.substring(0, fileName.indexOf("."));//$NON-NLS-1$

				IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
				// The model is read from the metadata file's contents, not from the selected
				// resource itself.
				DbdModel dbdModel = new DbdModel(dbdFile.getContents());

				
				EditDbdInfoDialog dialog = new EditDbdInfoDialog(window.getShell(), dbdModel, false);
				
				// Files are written only when the dialog closes with OK; cancelling leaves them
				// untouched.
				if(dialog.open() == Window.OK) {
					
					// The four writes run in this order from the same model. If one throws, the
					// later ones are skipped and the earlier ones stay written.
					ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
					ProjectTreeFileHelper.marshallDBD(dbdModel, projectName);
					ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
					ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);

				}				
			}
				else{   
					// Reached for any non-resource selection; editors of other types are ignored.
					if(editor instanceof ResourceMultiPageEditor) {
						
						List editParts = ((ResourceMultiPageEditor)editor).getCurrentPage().getSelectedParts();
						
						// Exactly one selected part is required; an empty or multiple selection
						// does nothing.
						if(editParts.size() == 1) {
							
							EditPart editPart = (EditPart)editParts.get(0);

							// Other part types, such as a segment, fall through without action.
							if((editPart instanceof DbdBorderEditPart) || (editPart instanceof DbEditPart)) {
								((ResourceMultiPageEditor)editor).editVersionDbver(window);
							}
						}
					}
				}
			
			
		} catch(Throwable e) {
			// Throwable is caught so that every failure, including the casts and file reads above,
			// is only logged.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		}
		
		return null;
	}

	/**
	 * Always enabled and handled; every check happens inside execute instead.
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
