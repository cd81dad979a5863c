/*
 * Opens the dialog that submits a DBD's changes, taking the DBD either from a resource chosen in a
 * context menu or from the active resource editor. execute first works out a project name and a
 * DBD name, loads that DBD's metadata file into a DbdModel, wraps it in a SubmitChangesController
 * and opens SubmitChangesToIMSDialog on the active workbench window's shell. Failures are logged
 * but not rethrown, so the command framework always sees a normal return.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.controller.compare.SubmitChangesController;
import com.ibm.im.ims.workbench.dialogs.SubmitChangesToIMSDialog;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class PublishChangesToCatalog
	implements IHandler
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final  IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	public void addHandlerListener(IHandlerListener handlerListener)
	{

	}

	@Override
	public void dispose()
	{

	}

	@Override
	public Object execute(ExecutionEvent evt)
		throws ExecutionException
	{
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		try {
			SubmitChangesController controller = null;
			String dbdName = null;
			String projectName = null;
			DbdModel dbd;

			// If the selection is null or is not an IStructuredSelection, the next lines throw,
			// and the catch logs the error without opening a dialog.
			ISelection  selection = HandlerUtil.getActiveMenuSelection(evt);
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object selObject = structuredSelection.getFirstElement();

			if (selObject instanceof IResource) {
				projectName = ((IResource)selObject).getProject().getName();
				String fileName = ((IResource)selObject).getName();
				// The DBD name is the file name up to its first dot. For example, DB1.dbd gives
				// DB1 and A.B.dbd gives A. A name with no dot makes substring throw, and that
				// error ends up in the log.
				dbdName = fileName.substring(0, fileName.indexOf("."));
			}
			else {
				// Reached when the first selected element is not a resource. The names then come
				// from the editor's project and from the model of its current page.
				IEditorPart editor = HandlerUtil.getActiveEditor(evt);
				if (editor instanceof ResourceMultiPageEditor) {
					ResourceEditorPage page = ((ResourceMultiPageEditor) editor).getCurrentPage();
					projectName = ((ResourceMultiPageEditor) editor).getProjectName();
					dbdName = page.getDbGEFModel().getDbdName();
				}
			}
			// Both names are still null here when the selection held no resource and the editor is
			// not a ResourceMultiPageEditor.
			IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
			// getContents throws CoreException when the workspace file does not exist, and the
			// catch below logs it.
			dbd = new DbdModel(dbdFile.getContents());

			controller = new SubmitChangesController(projectName, dbd);

			// The dialog is parented to the active workbench window, so its parent does not depend
			// on which branch supplied the names.
			SubmitChangesToIMSDialog dialog = new SubmitChangesToIMSDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), controller);
			dialog.open();

		}
		catch (Throwable tTotal) {
			// Errors are only logged, so the exit trace still runs and the caller gets null as
			// usual.
			logger.error(tTotal);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public boolean isHandled()
	{
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener)
	{

	}
}
