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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Manage Logical Relationship handler for a segment creates a new Manage Logical Relationships window from its parent.
 */
public class ManageLogicalRelHandler implements IHandler
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Logger instance. */
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    
    /**
     * Method for implementing add handler listener.
     * 
     * @param handlerListener handle to the handlerListener
     */
    public void addHandlerListener(IHandlerListener handlerListener)
    {}

    /**
     * Method to dispose the handlers.
     */
    public void dispose()
    {}

    /**
     * Method to handle the execute event.
     * @param event execution event refers to the manage logical Relationship button.
     * 
     * @return result of the execution
     * @exception ExecutionException execution exception
     * 
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
    	}
        
        // Every failure, including a null editor when none is active, is caught as Throwable and
        // logged, so the command never reports an error to the framework.
        try{
        	IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
    		IEditorPart editor = HandlerUtil.getActiveEditor(event);
    		
    		// The active editor is cast to ResourceMultiPageEditor without a check; any other
    		// editor type throws ClassCastException, which the catch below only logs.
    		List editParts = ((ResourceMultiPageEditor)editor).getCurrentPage().getSelectedParts();
    		// Only a single selected part is acted on; an empty selection or several parts fall
    		// through silently with no dialog.
    		if (editParts.size() == 1)
    		{
    				EditPart editPart = (EditPart)editParts.get(0);
    				// A selected field or other part is ignored here, so this command works only
    				// from a segment.
    				if (editPart instanceof SegmentEditPart) {
                        SegmentGEFModel gefSegment = (SegmentGEFModel)(((SegmentEditPart)editPart).getModel());
                       
                        ((ResourceMultiPageEditor)editor).launchManageLogicalRel(gefSegment, window);
                    }
    		}
        } catch (Throwable e) {
            logger.throwing(getClass().getName(), "execute(ExecutionEvent event)", e);
            logger.error(e);
        }
        
        if (logger.isLoggable(Level.FINER)) {
        	logger.exiting(getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
        }
        // The handler always returns null; callers get no result from the command.
        return null;            
     }

    /**
     * Check if this handler is enabled.
     * 
     * @return is is enabled
     */
    public boolean isEnabled()
    {
        // Enablement is not tied to the selection; filtering happens inside execute instead.
        return true;
    }

    /**
     * Check if this handler is handled.
     * 
     * @return is handled, always returns true
     */
    public boolean isHandled()
    {
        return true;
    }

    /**
     * Methods for removing the handler listener.
     * 
     * @param handlerListener handle to the handlerListener
     */
    public void removeHandlerListener(IHandlerListener handlerListener)
    {}
}
