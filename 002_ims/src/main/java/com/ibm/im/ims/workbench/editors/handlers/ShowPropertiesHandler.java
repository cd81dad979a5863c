/*
 * Opens the workbench Properties view from the active editor's page. execute casts the active
 * editor to ResourceMultiPageEditor and asks its site's page to show the view with id
 * org.eclipse.ui.views.PropertySheet. Failures, including a wrong editor type, are logged and
 * rethrown as ExecutionException.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ShowPropertiesHandler implements IHandler {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final  IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	public void addHandlerListener(IHandlerListener handlerListener) {

	}

	@Override
	public void dispose() {

	}

	@Override
	public Object execute(ExecutionEvent evt) throws ExecutionException {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		try {
			IEditorPart editor = HandlerUtil.getActiveEditor( evt );
			// Nothing specific to ResourceMultiPageEditor is used after this cast, but another
			// editor type still fails here with ClassCastException.
			ResourceMultiPageEditor rmpEditor = (ResourceMultiPageEditor)editor;
			// showView throws PartInitException when the view cannot be created, and it is wrapped
			// below like any other failure.
			rmpEditor.getSite().getPage().showView("org.eclipse.ui.views.PropertySheet");
		} catch (Throwable e) {
			// The exit trace is skipped on this path, because the wrapped exception leaves the
			// method.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
			logger.error(e);
			throw new ExecutionException(e.getMessage(),e);
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
		return null;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isHandled() {
		return true;
	}

	@Override
	public void removeHandlerListener(IHandlerListener handlerListener) {

	}

}
