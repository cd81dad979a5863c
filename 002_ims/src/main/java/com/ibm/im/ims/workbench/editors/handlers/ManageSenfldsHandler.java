package com.ibm.im.ims.workbench.editors.handlers;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler class to control actions for the Manage Fields menu option.
 */
public class ManageSenfldsHandler implements IHandler
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /** Logger instance. */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Method for implementing add handler listener.
     * 
     * @param handlerListener
     * handle to the handlerListener
     */
    public void addHandlerListener(IHandlerListener handlerListener)
    {
    }

    /**
     * Method to dispose the handlers.
     */
    public void dispose()
    {
    }

    /**
     * Method to handle the execute event.
     * 
     * @param event
     * executionaEvent refers to the manage fields button.
     * @return result of the execution
     * @exception ExecutionException
     * execution exception
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        if (logger.isLoggable(Level.FINER))
        {
            logger
            .entering(getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
        }

        try
        {
            IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
            IEditorPart editor = HandlerUtil.getActiveEditor(event);
            
            
            SegmentGEFModel gFModel = null; 
            // The editor cast is unchecked; another editor type throws and is only logged.
            List editParts = ((ResourceMultiPageEditor)editor).getCurrentPage().getSelectedParts();
            // Only a single selected part is handled; other selection sizes do nothing.
            if (editParts.size() == 1)
            {
                EditPart editPart = (EditPart)editParts.get(0);
                if (editPart instanceof SegmentEditPart) {
                    gFModel = (SegmentGEFModel)(((SegmentEditPart)editPart).getModel());
                    // Virtual logical child segments cannot have fields managed, so an error
                    // dialog is shown in place of the editor.
                    if (gFModel.getSegmentModel().isVirtualLogicalChild()){
                        MessageDialog.openError(window.getShell(), 
                                WorkbenchPlugin.errors.getString("DHB1703"),  //$NON-NLS-1$
                                WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
                    }else{
                        ((ResourceMultiPageEditor)editor).launchManageSenflds(gFModel, window);
                    }
                } else if (editPart instanceof FieldEditPart)
                {
                    FieldGEFModel fieldModel = (FieldGEFModel)(((FieldEditPart)editPart).getModel());
                    // For a field, the owning segment is taken and checked the same way as a
                    // directly selected segment.
                    gFModel = fieldModel.getSegmentGEFModel();
                    if (gFModel.getSegmentModel().isVirtualLogicalChild()){
                        MessageDialog.openError(window.getShell(), 
                                WorkbenchPlugin.errors.getString("DHB1703"),  //$NON-NLS-1$
                                WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC")); //$NON-NLS-1$
                    }else{
                        ((ResourceMultiPageEditor)editor).launchManageSenflds(gFModel, window);
                    }                                      
                }

            }
            
        }
        catch (Throwable e)
        {
            logger.throwing(getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
            logger.error(e);
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger
            .exiting(getClass().getName(), "execute(ExecutionEvent event)"); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Check if this handler is enabled.
     * 
     * @return is is enabled
     */
    public boolean isEnabled()
    {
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
     * @param handlerListener
     * handle to the handlerListener
     */
    public void removeHandlerListener(IHandlerListener handlerListener)
    {
    }
}
