/*
 * Command handler that casts the editor returned by HandlerUtil to ResourceMultiPageEditor and
 * calls launchFindSegment on it. FINER-level tracing brackets the call. Any throwable is logged
 * and rethrown as an ExecutionException that carries it as the cause; one example is a cast
 * failure when a different editor is active.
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

public class FindSegmentHandler implements IHandler {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2014. "         //$NON-NLS-1$
			+ "All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp."; //$NON-NLS-1$
	
	/** Plugin logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	public void addHandlerListener(IHandlerListener arg0) {
	}
	
	public void dispose() {
	}

	/**
	 * @see org.eclipse.core.commands.IHandler#execute(ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
		}
		
		try {
			// Null when no editor is active; the call below then throws and lands in the catch.
			IEditorPart editor=HandlerUtil.getActiveEditor(event);
			((ResourceMultiPageEditor)editor).launchFindSegment();				
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e);  //$NON-NLS-1$
			logger.error(e);
			// Rethrowing lets the command framework report the failure, and the exit trace is not
			// written on this path.
			throw new ExecutionException(e.getMessage(), e);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
		}
		
		return null;
	}
	
	/**
	 * Return true if the handler is enabled for the specified element.
	 * 
	 * @see IHandler#isEnabled()
	 */
	public boolean isEnabled() {
		// Always true, so the editor type is not checked before execute runs.
		return true;
	}

	/**
	 * @see org.eclipse.core.commands.IHandler#isHandled()
	 */
	public boolean isHandled() {
		return true;
	}

	public void removeHandlerListener(IHandlerListener arg0) {
	}

}
