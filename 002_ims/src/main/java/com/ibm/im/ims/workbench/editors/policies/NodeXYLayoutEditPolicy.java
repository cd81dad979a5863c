package com.ibm.im.ims.workbench.editors.policies;

import com.ibm.im.ims.workbench.editors.commands.SetConstraintCommand;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * XY Layout edit policy
 */
public class NodeXYLayoutEditPolicy extends XYLayoutEditPolicy {
	
	/** Copyright notice for license */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright Example Corp. 2010, 2014. " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
		+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+ "Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Overrides the create command method
	 * @return Command
	 * @param request The create request
	 */
	protected Command getCreateCommand( CreateRequest request ) {
		
		// Returning null disables creating children by drawing on the canvas.
		return null;
	}

	/**
	 * Override the createConstraintCommand method so we can move figure location on Layout manager.
	 */
	protected Command createChangeConstraintCommand(EditPart child,
			Object constraint) {

		// Only segment parts can be moved; constraint changes for any other child are refused with
		// null.
		if (!(child instanceof SegmentEditPart))
			return null;
		
		if (!(constraint instanceof Rectangle))
			return null;
		
		SetConstraintCommand locationCommand = new SetConstraintCommand();
		
		// The cast assumes a segment part's model is always a SegmentGEFModel.
		locationCommand.setModel((SegmentGEFModel) child.getModel());
		locationCommand.setLocation((Rectangle) constraint);
		return locationCommand;
	}

	/**
	 * Override createChildEditPolicy so we can make NonResizableEditPolicy class the selection policy
	 * class for the segments.
	 */
	protected EditPolicy createChildEditPolicy(EditPart child) {

		// Every child gets a non-resizable policy, so segments can be moved but not resized.
		return new NonResizableEditPolicy();
	}

}
