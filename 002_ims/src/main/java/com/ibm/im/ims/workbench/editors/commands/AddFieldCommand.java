/*
 * Undoable editor command that inserts a prepared field into a segment and removes it again.
 * Callers pass the target segment and the field's graphical model through the setters before the
 * command stack runs the command. redo adds the field's definition to the segment's underlying
 * model, rebuilds the displayed field list and relays out the diagram. undo deletes the displayed
 * field model from that list. Both steps do nothing unless the segment and the field have been
 * set.
 */
package com.ibm.im.ims.workbench.editors.commands;

import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

/**
 * This is a command to add a field. 
 */
public class AddFieldCommand extends Command {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme. " +   //$NON-NLS-1$
    "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. " +   //$NON-NLS-1$
    "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " + //$NON-NLS-1$
    "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";    //$NON-NLS-1$
	
	private EditPart part = null;
	private SegmentGEFModel dliSegmentModel;
	private Vector newFieldInfo;
    private FieldGEFModel newFieldGEFModel;
    private static final IExplorerLogger logger = ExplorerLogger.instance();

	public AddFieldCommand(EditPart part,String taskName) {
		super(taskName);
		this.part = part;
	}
	
	public void setSegmentGEFModel(SegmentGEFModel dliSegmentModel) {
		this.dliSegmentModel = dliSegmentModel;
	}
	
	public void setNewFieldInfo(Vector newFieldInfo) {
		this.newFieldInfo = newFieldInfo;
	}

	public void setNewFieldGEFModel(FieldGEFModel newFieldGEFModel) {
		this.newFieldGEFModel = newFieldGEFModel;
	}

	/**
	 * refreshFieldList runs after addField, so the rebuilt list already contains the new field
	 * when the loop below searches it.
	 */
	public void redo() {
	      
        try
        {
            if( (dliSegmentModel != null) && (newFieldGEFModel != null) )
            {
                dliSegmentModel.getSegmentModel().addField(newFieldGEFModel.getField());
                dliSegmentModel.refreshFieldList();
                // The rebuilt list holds new models of the same field definition; undo must work on the one shown.
                for (FieldGEFModel shown : dliSegmentModel.getFieldsList())
                {
                    // The loop has no break, so if several shown fields match, the last one in
                    // list order becomes the model that undo removes.
                    if (shown.getField().getFieldType() == newFieldGEFModel.getField().getFieldType())
                    {
                        newFieldGEFModel = shown;
                    }
                }
                // Expanding the segment and then recalculating the layout of the whole database
                // diagram makes the added field visible.
                dliSegmentModel.setExpand(true);
                dliSegmentModel.getDbGEFModel().recalculateLayout();
            }
        }        
        catch(Throwable e)
        {   
            // Any failure, errors included, is logged and swallowed, so the command stack treats
            // the step as done.
            logger.throwing(this.getClass().getName(), "redo()", e);
            logger.error(e);
        }
	}
	
	public void undo() {
		
        try
        {
            if( (dliSegmentModel != null) && (newFieldGEFModel != null) )
            {
                // This removes the model that redo pointed to, which need not be the one first
                // passed to setNewFieldGEFModel.
                dliSegmentModel.deleteFieldfromList(newFieldGEFModel);
                dliSegmentModel.setExpand(true);
                dliSegmentModel.getDbGEFModel().recalculateLayout();
            }
        }        
        catch(Throwable e)
        {   
            logger.throwing(this.getClass().getName(), "", e);
            logger.error(e);
        }
        
	}

	/**
	 * The body is empty, so the first run changes no model; the field enters the segment only when
	 * redo runs.
	 */
	public void execute() {
	}
	
	public void dispose() {
		// Once these references are cleared, later redo and undo calls do nothing, because both
		// check for null.
		dliSegmentModel = null;
		newFieldInfo = null;
		part = null;
		newFieldGEFModel = null;
	}
}
