package com.ibm.im.ims.workbench.editors.policies;

import com.ibm.im.ims.workbench.editors.figures.SegmentFigure;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

/**
 * Segment Model Edit Policy handles the selection on the segment nodes
 * 
 */
public class SegmentModelEditPolicy extends ResizableEditPolicy {

	/** Copyright notice for license */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright Example Corp. 2014. " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
		+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+ "Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * constructor
	 */
	public SegmentModelEditPolicy() {
		super();
	}

    public Command getCommand(Request request) {
    	// Returning null for every request makes this policy contribute selection feedback only,
    	// never commands.
    	return null;
    }
    
    @Override
    protected void addSelectionHandles() {
    	super.addSelectionHandles();
    	// Feedback is skipped unless both the figure and the model are the segment types, so other
    	// hosts get only the default handles.
    	IFigure figure = getFigure();
    	if (!(figure instanceof SegmentFigure))
			return;
    	Object model = getModel();
		if (!(model instanceof SegmentGEFModel))
			return;
		
		SegmentGEFModel segment = (SegmentGEFModel) model;
		// Segment types 1 and 2 highlight their related segments instead of themselves
		if (segment.getSegmentType() == SegmentGEFModel.CONCATENATED ||
			segment.getSegmentType() == SegmentGEFModel.LOGICAL) {
			SegmentGEFModel target = segment.getTargetParentGEFSegment();
			if (target != null) {
				// Related segments may be null and are skipped, so a type 1 or 2 segment with
				// neither gets no highlight at all.
				target.getFigure().setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_CYAN));
			}
			
			SegmentGEFModel lchild = segment.getLchildGEFSegment();
			if (lchild != null) {
				lchild.getFigure().setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_CYAN));
			}
		} else {
			figure.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_CYAN));
		}
    }
    
    @Override
    protected void removeSelectionHandles() {
    	super.removeSelectionHandles();
    	IFigure figure = getFigure();
    	if (!(figure instanceof SegmentFigure))
			return;
    	Object model = getModel();
		if (!(model instanceof SegmentGEFModel))
			return;
		
		SegmentGEFModel segment = (SegmentGEFModel) model;
		// Segment types 1 and 2 restore their related segments instead of themselves
		if (segment.getSegmentType() == SegmentGEFModel.CONCATENATED ||
			segment.getSegmentType() == SegmentGEFModel.LOGICAL) {
			SegmentGEFModel target = segment.getTargetParentGEFSegment();
			if (target != null) {
				// Restores the field colour preference, the background that segment figures are
				// drawn with.
				target.getFigure().setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_field_color"));
			}
			
			SegmentGEFModel lchild = segment.getLchildGEFSegment();
			if (lchild != null) {
				lchild.getFigure().setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_field_color"));
			}
		} else {
			figure.setBackgroundColor(GetNodePreferences.fetchPreferenceColor("explorer_field_color"));
		}
    }

	/*
     * Method return the figure for the Model Edit Part
     */
    private IFigure getFigure() {
        return ((GraphicalEditPart) getHost()).getFigure();
    }
    
    /*
     * Method returns the model for the Model Edit Part
     */
    private Object getModel() {
        return ((GraphicalEditPart) getHost()).getModel();
    }
	
}
