/*
 * Acts on the single segment selected on the active editor's current page. execute reads the
 * page's selected edit parts. Only when exactly one part is selected and it is a SegmentEditPart
 * does it hand that part's SegmentGEFModel to the editor. The cast to ResourceMultiPageEditor is
 * unchecked, so another editor type raises ClassCastException. That error and any other is logged
 * and swallowed, and execute returns null.
 */
package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;
import org.eclipse.gef.EditPart;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ToggleNonConcatenateHandler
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
		// Both the entry trace, which records the command, and the exit trace are written on every
		// call without a level check.
		logger.entering( this.getClass().getName(), "execute(ExecutionEvent event)", //$NON-NLS-1$
				new Object[]{evt.getCommand()});
		try {
			IEditorPart editor = HandlerUtil.getActiveEditor( evt );
			List editParts = ((ResourceMultiPageEditor) editor).getCurrentPage().getSelectedParts();
			// With an empty selection or a multiple one, nothing is done.
			if (editParts.size() == 1) {
				// The list is raw, so each element is cast to EditPart before its type is tested.
				EditPart editPart = (EditPart)editParts.get(0);
				if (editPart instanceof SegmentEditPart) {
					SegmentGEFModel gefSegment = (SegmentGEFModel) ((SegmentEditPart)editPart).getModel();
					((ResourceMultiPageEditor) editor).toggleConcatenate(gefSegment);
				}
			}
		}
		catch (Throwable t) {
			// Swallowing the error keeps it from reaching the command framework, and the exit
			// trace below still runs.
			logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", t); //$NON-NLS-1$
			logger.error(t);
		}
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
