/*
 * Draws the top-level diagram for one database model as a freeform layer and keeps its child parts
 * in step with that model. The child list is the border model of each nested database model
 * followed by each segment model, and GEF creates one child edit part per entry. While active, the
 * part is registered as a node-event listener on its model, and every node event rebuilds the
 * children from the current model. Moves and resizes of children go through the XY layout policy
 * in the layout role.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.NodeEventListener;
import com.ibm.im.ims.workbench.editors.model.NodeEvents;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.policies.NodeXYLayoutEditPolicy;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * Graphical edit part for the db model object.
 * Refreshes its children when the model notifies it of node events.
 * 
 */
public class DbEditPart extends AbstractGraphicalEditPart implements NodeEventListener,IMSResourceEditorPart{

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * @see org.eclipse.gef.EditPart#createFigure()
	 */
	protected IFigure createFigure() {
		// A FreeformLayer with a FreeformLayout places children at the coordinates they are given,
		// so child figures can be positioned freely rather than flowed.
		Figure theFigure = new FreeformLayer();
		theFigure.setLayoutManager(new FreeformLayout());
        theFigure.setOpaque(true);
		return theFigure;
	}

	@SuppressWarnings("unchecked")
	protected List getModelChildren() {
		// Borders are added before segments, so the segment figures are added to the layer after
		// the border rectangles. For example, two nested models and three segments give five
		// entries: border, border, segment, segment, segment.
		List children = new ArrayList();
		DbGEFModel dbGef = (DbGEFModel)getModel();
		Vector dbGefs = dbGef.getDbGefs();
		for (int i = 0; i < dbGefs.size(); i++) {
			children.add(((DbGEFModel)dbGefs.elementAt(i)).getDbdBorderModel());
		}
		Vector segs = dbGef.getSegmentGEFModels();
		for (int i = 0; i < segs.size(); i++) {
			children.add(segs.elementAt(i));
		}
		return children;
	}

	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new NodeXYLayoutEditPolicy());
	}

	public void activate() {
		try {
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode()); //$NON-NLS-1$
				parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
				logger.entering(this.getClass().getName(), "activate()", //$NON-NLS-1$ 
						parms);
			}
			// The listener added here is removed in deactivate; without that pairing the model
			// would keep calling refreshChildren on a part that is no longer shown.
			super.activate();
			((DbGEFModel)getModel()).addListener(this);
			if (logger.isLoggable(Level.FINER)) 
				logger.exiting(this.getClass().getName(), "activate()", //$NON-NLS-1$
						new Object[]{});
		} catch (Throwable e) {
			// Any failure is logged and not rethrown, so if it happens before the listener is
			// added the part stays unregistered and stops refreshing.
			logger.throwing(this.getClass().getName(), "activate()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	public void deactivate() {
		try {
			((DbGEFModel)getModel()).removeListener(this);
			super.deactivate();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "deactivate()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	public void handleEvent(NodeEvents event) {
		try {
			// The event's content is ignored; refreshChildren reruns getModelChildren and adds or
			// removes child parts to match the new list.
			refreshChildren();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	@Override
	public DbGEFModel getDbGefModel() {
		// The cast assumes this part was created for a DbGEFModel.
		return (DbGEFModel)getModel();
	}

}
