/*
 * Runs a workbench command by calling toggleRelDBDs on the active editor, which the code casts to
 * ResourceMultiPageEditor. Execution is wrapped in FINER entry and exit traces. Any Throwable is
 * logged and rethrown as an ExecutionException. The handler keeps no state: it is always enabled
 * and handled, and its listener methods and dispose do nothing.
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

public class ToggleRelatedDBDsHandler implements IHandler {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Pick up a copy of the logger reference.
	 */
	private final static IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * 
	 * Default Constructor
	 *
	 */
	public ToggleRelatedDBDsHandler(){ }
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#addHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void addHandlerListener(IHandlerListener handlerListener) { }

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#dispose()
	 */
	public void dispose() { }

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The trace call is built only when FINER is loggable, so normal runs skip allocating the
		// empty argument array.
		if (logger.isLoggable(Level.FINER)) { logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)",new Object[] {});} //$NON-NLS-1$

		try {
			// If no editor is active (null), or the editor is not a ResourceMultiPageEditor, the
			// cast or the call below throws, and the catch turns that into an ExecutionException.
			IEditorPart editor = HandlerUtil.getActiveEditor(event);
			
			// toggle related DBDs
			((ResourceMultiPageEditor)editor).toggleRelDBDs();


		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),"execute(ExecutionEvent event)",e); //$NON-NLS-1$
			logger.error(e);
			// The original Throwable is kept as the cause, so the command framework sees the real
			// failure after it has been logged.
			throw new ExecutionException(e.getMessage(),e);
		}
		if (logger.isLoggable(Level.FINER)) { logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)",new Object[] {});} //$NON-NLS-1$
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#isEnabled()
	 */
	public boolean isEnabled() {
		// Always true and no listener is ever notified, so the command stays available even
		// without a suitable editor; execute's catch handles that case.
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#isHandled()
	 */
	public boolean isHandled() {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#removeHandlerListener(org.eclipse.core.commands.IHandlerListener)
	 */
	public void removeHandlerListener(IHandlerListener handlerListener) { }
}
