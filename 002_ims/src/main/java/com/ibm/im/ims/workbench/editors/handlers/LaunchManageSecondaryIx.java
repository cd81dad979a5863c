/*
 * Opens secondary-index management for one segment selected in the active graphical DBD editor. It
 * reads the editor page's selected parts and acts only when exactly one part is selected and that
 * part is a segment; that segment's model is then passed to the editor's launchManageSecondaryIx.
 * Any other selection does nothing. Failures are logged and swallowed, and the command is always
 * enabled.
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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.HandlerUtil;

public class LaunchManageSecondaryIx implements IHandler {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    public void addHandlerListener(IHandlerListener handlerListener) {}

    public void dispose() {}

    /**
     * Entry and exit are traced only at FINER level.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
        }
        try {
            IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
            IEditorPart editor = HandlerUtil.getActiveEditor(event);
            // The cast assumes the active editor is a ResourceMultiPageEditor. Any other editor,
            // or none, throws here and is handled by the catch block.
            List editParts = ((ResourceMultiPageEditor) editor).getCurrentPage().getSelectedParts();
            // Zero or several selected parts, or one part that is not a segment, such as a field,
            // end the command without effect or message.
            if (editParts.size() == 1) {
                EditPart editPart = (EditPart)editParts.get(0);
                if (editPart instanceof SegmentEditPart) {
                    SegmentGEFModel gefSegment = (SegmentGEFModel)((SegmentEditPart)editPart).getModel();
                    ((ResourceMultiPageEditor) editor).launchManageSecondaryIx(gefSegment, window);
                }
            }
        }
        catch (Throwable e) {
            // Each failure is recorded twice, as a throwing trace record and as an error, then
            // swallowed. execute always returns null.
            logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", e); //$NON-NLS-1$
            logger.error(e);
        }

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "execute(ExecutionEvent event)", new Object[0]); //$NON-NLS-1$
        }
        return null;
    }

    /**
     * Always enabled, with no check of the active editor's read-only state.
     */
    public boolean isEnabled() {
        return true;
    }

    public boolean isHandled() {
        return true;
    }

    public void removeHandlerListener(IHandlerListener handlerListener) {}
}
