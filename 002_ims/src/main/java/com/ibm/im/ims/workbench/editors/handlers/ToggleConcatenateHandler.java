/*
 * Toggles concatenation for the one segment selected on the active editor's current page. execute
 * reads the page's selected edit parts. Only when exactly one part is selected and it is a
 * SegmentEditPart does it pass that part's SegmentGEFModel to the editor's toggleConcatenate.
 * Failures are logged and swallowed, so the command always returns normally.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.gef.EditPart;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ToggleConcatenateHandler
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
		// The entry trace is written on every call and records the command being run; only the
		// exit trace checks FINER.
		logger.entering( this.getClass().getName(), "execute(ExecutionEvent event)", //$NON-NLS-1$
				new Object[]{evt.getCommand()});
		try {
			IEditorPart editor = HandlerUtil.getActiveEditor( evt );
			// The cast to ResourceMultiPageEditor is unchecked, so another editor type throws here
			// and is caught below.
			List editParts = ((ResourceMultiPageEditor) editor).getCurrentPage().getSelectedParts();
			// With no parts or several parts selected, for example two segments, nothing changes.
			if (editParts.size() == 1) {
				EditPart editPart = (EditPart)editParts.get(0);
				if (editPart instanceof SegmentEditPart) {
					// If a segment part's model is not a SegmentGEFModel, this cast throws, the
					// catch logs it and no toggle happens.
					SegmentGEFModel gefSegment = (SegmentGEFModel) ((SegmentEditPart)editPart).getModel();
					((ResourceMultiPageEditor) editor).toggleConcatenate(gefSegment);
				}
			}
		}
		catch (Throwable t) {
			// No ExecutionException is raised, so a failed toggle shows up only in the log.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", t); //$NON-NLS-1$
			logger.error(t);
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
