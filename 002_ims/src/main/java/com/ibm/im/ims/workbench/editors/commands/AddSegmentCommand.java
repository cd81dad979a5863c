/*
 * Undoable editor command that asks the user for a name and creates a new child segment under a
 * given parent. execute shows a dialog, builds the segment's model and its graphical wrapper, and
 * then calls redo. redo attaches the child to the parent in the database diagram and relays out
 * the diagram, and undo removes that same child. The child is created only once, so redo and undo
 * move one object in and out of the diagram.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This is a command to add a segment.
 */
public class AddSegmentCommand extends Command {

    public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
        "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
        "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
        "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * This is the parent for the new child and also the route to the database diagram for every
     * operation.
     */
    private final SegmentGEFModel parentGEFSegment;
    
    /**
     * This stays null when the dialog is cancelled or when building the models fails, and canUndo
     * checks for that.
     */
    private SegmentGEFModel newChildGEFSegment = null;

    public AddSegmentCommand(SegmentGEFModel model, String taskName)
    {
        super(taskName);
        parentGEFSegment = model;
    }

    public void execute() {
        
        // Display.getCurrent() returns a display only on the UI thread, so execute must run there.
        Shell shell = Display.getCurrent().getActiveShell();
        // No initial value and no validator are given, so any text, including an empty one, is
        // accepted as the name.
        InputDialog inputDialog = new InputDialog(shell, "Create New Segment", 
        		"Segment name", null, null); 
        if (inputDialog.open() == Dialog.CANCEL)
            return;
        
        SegmentModel newModelSegment;
        try 
        {
            newModelSegment = new SegmentModel(parentGEFSegment.getSegmentModel(),parentGEFSegment.getDbGEFModel().getDbdModel());
            // The single entered name becomes both the IMS name and the display name.
            newModelSegment.setImsName(inputDialog.getValue());
            newModelSegment.setName(inputDialog.getValue());
            
            // This is assigned only after both models are built, so an exception above leaves it
            // null and the redo below is skipped.
            newChildGEFSegment = new SegmentGEFModel(parentGEFSegment.getDbGEFModel(), newModelSegment, null, null, false);
        } 
        catch (ModelException e) 
        {
            logger.error(e);
        } catch (InvalidDBDSourceException e) {
            logger.error(e);
        }
        

        if (newChildGEFSegment != null)
            redo();
    }

    public void redo() {
        // execute also applies the command through redo, using the same child object each time.
        this.parentGEFSegment.getDbGEFModel().addNewSegment(parentGEFSegment, newChildGEFSegment); 
        parentGEFSegment.getDbGEFModel().recalculateLayout(); 

    }

    @Override
    public boolean canUndo() {
        // A cancelled or failed creation returns false, so the stack never calls undo with a null
        // child.
        if (newChildGEFSegment != null)
            return true;
        return false;
    }

    @Override
    public void undo() {
        this.parentGEFSegment.getDbGEFModel().removeSegment(newChildGEFSegment, true); 
        this.parentGEFSegment.getDbGEFModel().recalculateLayout(); 
    }
}
