/*
 * Turns GEF requests on a diagram element into undoable commands, choosing the command by the
 * request's type string and the kind of model behind the host edit part. Field edit and delete act
 * on the host's field model. Segment add and delete act on a segment: the host's own segment, or
 * the segment that owns the host's field. Request types with no branch here, and hosts whose model
 * fits no branch, get null, which GEF treats as "not executable".
 */
package com.ibm.im.ims.workbench.editors.policies;

import com.ibm.im.ims.workbench.editors.commands.AddSegmentCommand;
import com.ibm.im.ims.workbench.editors.commands.DeleteFieldCommand;
import com.ibm.im.ims.workbench.editors.commands.DeleteSegmentCommand;
import com.ibm.im.ims.workbench.editors.commands.EditFieldCommand;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;

/**
 * Component edit policy that maps field edit/delete and 
 * segment add/delete requests to their commands
 */
public class ModelComponentEditPolicy extends ComponentEditPolicy {
	
	/** Copyright notice for license */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright Example Corp. 2010, 2014. " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
		+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+ "Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/** logger instance */
	private static final IExplorerLogger logger = ExplorerLogger.instance();;
	
    // Segment Delete Request Constant
    public static final String DELETE_SEGMENT_REQUEST = "DELETE_SEGMENT_REQUEST"; //$NON-NLS-1$
    
    // Field Edit Request Constant
    public static final String EDIT_REQUEST = "EDIT_REQUEST"; //$NON-NLS-1$
    
    // Field Add Request Constant
    public static final String ADD_REQUEST = "ADD_REQUEST"; //$NON-NLS-1$
    
    // Segment Add Request Constant
    public static final String ADD_SEGMENT_REQUEST = "ADD_SEGMENT_REQUEST"; //$NON-NLS-1$
    
    // Field Delete Request Constant
    public static final String DELETE_REQUEST = "DELETE_REQUEST"; //$NON-NLS-1$
    
    // Segment/Field import request constant
    public static final String IMPORT_REQUEST = "IMPORT_REQUEST"; //$NON-NLS-1$
    
    // Segment/Field export request constant
    public static final String EXPORT_REQUEST = "EXPORT_REQUEST"; //$NON-NLS-1$
    
    // Rename Request Constant
    public static final String RENAME_REQUEST = "RENAME_REQUEST"; //$NON-NLS-1$

    /**
     * Compares the request type against the constants with equals, so a request whose type is null
     * matches no branch and falls through to null rather than throwing.
     */
    public Command getCommand(Request request) {
    	
    	// Logged at finer level, so each request type reaching this policy can be traced without
    	// changing behaviour.
    	logger.finer("request: " + request.getType()); //$NON-NLS-1$
        if (EDIT_REQUEST.equals(request.getType())) {
        	
            EditFieldCommand editCommand = null;
            // An edit command is built only for a field model; any other host model makes this
            // branch return null.
            if(getHost().getModel() instanceof FieldGEFModel) {
            	editCommand = new EditFieldCommand(getHost(), "Edit Field"); //$NON-NLS-1$ 
            	editCommand.setFieldModel((FieldGEFModel)getHost().getModel());
            }            
        	return editCommand;
        }
        else if (ADD_REQUEST.equals(request.getType())) {
        	// Add requests for fields are recognised but produce no command.
        	return null;
        }
        else if (DELETE_REQUEST.equals(request.getType())) {
        	DeleteFieldCommand deleteCommand = new DeleteFieldCommand(getHost(), "Delete Field"); //$NON-NLS-1$
        	// The delete command is created first and returned in every case; the field model is
        	// attached only when the host is a field.
        	if(getHost().getModel() instanceof FieldGEFModel) {
        		deleteCommand.setFieldGEFModel(((FieldGEFModel)getHost().getModel()));
        	}
        	return deleteCommand;
        }
        else if (ADD_SEGMENT_REQUEST.equals(request.getType())) {
            
        	Object source = getHost().getModel();
        	
            // A segment host is used directly, while a field host is mapped to its owning segment,
            // so the new segment is added relative to that segment either way.
            if (source instanceof SegmentGEFModel) {
            	AddSegmentCommand addSegCommand = new AddSegmentCommand((SegmentGEFModel) source, "Add New Segment" ); //$NON-NLS-1$
            	return addSegCommand;
            } else if (source instanceof FieldGEFModel) {
            	// Selecting a field inside a segment behaves the same as selecting the segment
            	// itself.
            	AddSegmentCommand addSegCommand = new AddSegmentCommand(((FieldGEFModel)source).getSegmentGEFModel(), "Add New Segment" ); //$NON-NLS-1$
            	return addSegCommand;
            }
        }
        else if (DELETE_SEGMENT_REQUEST.equals(request.getType())) {
           
            Object source = getHost().getModel();
            
            if (source instanceof SegmentGEFModel) {
            	DeleteSegmentCommand deleteSegCommand = new DeleteSegmentCommand((SegmentGEFModel) source, "Delete Segment" ); //$NON-NLS-1$
            	return deleteSegCommand;
            } else if (source instanceof FieldGEFModel) {
            	// Deleting from a field host removes the whole owning segment, not just the field.
            	DeleteSegmentCommand deleteSegCommand = new DeleteSegmentCommand(((FieldGEFModel)source).getSegmentGEFModel(), "Delete Segment" ); //$NON-NLS-1$
            	return deleteSegCommand;
            }
        }
        
        // Reached by unhandled types such as IMPORT_REQUEST, EXPORT_REQUEST and RENAME_REQUEST,
        // and by segment requests whose host model is neither a segment nor a field.
        return null;
    }

}
