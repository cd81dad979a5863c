/*
 * Undoable editor command that removes one field from its segment's displayed list and puts it
 * back. Only the field's graphical model is set; it supplies its segment through
 * getSegmentGEFModel. execute and redo drop that model from the segment's list. undo re-adds the
 * field's definition to the segment's underlying model, rebuilds the list and points the command
 * at the rebuilt entry, so the next redo deletes the entry that is actually shown.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * This is a command to delete a field. 
 */
public class DeleteFieldCommand extends Command { 
    
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
    "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$

    private EditPart part = null;
    private FieldGEFModel fieldGEFModel;
    private static final IExplorerLogger logger = ExplorerLogger.instance();
    
    /**
     * This must be called before execute; while the model is null, every step does nothing.
     */
    public void setFieldGEFModel(FieldGEFModel fieldGEFModel){
     
        this.fieldGEFModel = fieldGEFModel;
    }

	public DeleteFieldCommand(EditPart part,String taskName) {
		super(taskName);
		this.part = part;
	}
	
	public void execute() {
	    redo();
	}
	
	public void undo() {
        
	    try
        {
	        if(fieldGEFModel != null)
            {
                SegmentGEFModel segmentGEFModel = fieldGEFModel.getSegmentGEFModel();
                
                // The field goes back into the segment model before refreshFieldList, so the
                // rebuilt list includes it.
                segmentGEFModel.getSegmentModel().addField(fieldGEFModel.getField());
                segmentGEFModel.refreshFieldList();
                // The rebuilt list holds new models of the same field definition; redo must work on the one shown.
                for (FieldGEFModel shown : segmentGEFModel.getFieldsList())
                {
                    // The loop has no break, so the last matching shown field wins.
                    if (shown.getField().getFieldType() == fieldGEFModel.getField().getFieldType())
                    {
                        fieldGEFModel = shown;
                    }
                }
                // Toggling redraws the segment's fields, as after Manage Fields; it ends expanded.
                segmentGEFModel.toggleExpand();
                segmentGEFModel.setExpand(true);
                segmentGEFModel.getDbGEFModel().recalculateLayout();
            }	        
        }        
        catch(Throwable e)
        {   
            // Failures are logged and swallowed, and the command stack still treats the step as
            // done.
            logger.throwing(this.getClass().getName(), "redo()", e);
            logger.error(e);
        }	
	}

	public void redo() {
	    
        try
        {
            if(fieldGEFModel != null)
            {
                SegmentGEFModel segmentGEFModel = fieldGEFModel.getSegmentGEFModel();
                // After an undo, this deletes the rebuilt entry that the undo loop chose, not the
                // model first passed in.
                segmentGEFModel.deleteFieldfromList(fieldGEFModel);
            }            
        }        
        catch(Throwable e)
        {   
            logger.throwing(this.getClass().getName(), "redo()", e);
            logger.error(e);
        }
	}
}
