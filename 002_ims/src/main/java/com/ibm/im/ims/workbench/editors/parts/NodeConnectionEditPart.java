/*
 * Draws one connection between two diagram nodes as a draw2d polyline whose look follows the
 * connection model and the workbench color preferences. When the figure is created, the router is
 * chosen once: physical connections get right-angle Manhattan routing and logical ones get
 * bendpoint routing. refreshVisuals reads the preference colors, and for logical connections it
 * also rebuilds the arrowheads. Between activate and deactivate the part is registered on the
 * plugin preference store, so that a change to any of the three connection color keys repaints it.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.policies.NodeConnectionEndpointEditPolicy;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;

public class NodeConnectionEditPart extends AbstractConnectionEditPart implements
		IPropertyChangeListener, IMSResourceEditorPart {
	
	/** Stores the logger for the package */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
				new NodeConnectionEndpointEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		PolylineConnection connectionFigure = (PolylineConnection) super
				.createFigure();
		ConnectionGEFModel connectionModel = (ConnectionGEFModel) getModel();
		// The router is set only here, so the routing style stays fixed for the life of the
		// figure.
		if (connectionModel.isPhysicalConnection()) {
			ManhattanConnectionRouter manRouter = new ManhattanConnectionRouter();
			connectionFigure.setConnectionRouter(manRouter);
		} else {
			BendpointConnectionRouter router = new BendpointConnectionRouter();
			connectionFigure.setConnectionRouter(router);
		}
		return connectionFigure;
	}

	protected void refreshVisuals() {

		PolylineConnection figure = (PolylineConnection) getFigure();
		ConnectionGEFModel model = (ConnectionGEFModel) getModel();

		// Physical connections only get a line color; no decorations are set on them in this
		// class.
		if (model.isPhysicalConnection()) {
			figure.setForegroundColor(GetNodePreferences
					.fetchPreferenceColor("explorer_connection_physical_color"));
		} else {
			// Check if selected, we lose selected scheme on preference change
			if (figure.getLineWidth() == 4) {
				// A line width of 4 is read as the selected state, so the selected logical color
				// is reapplied rather than the plain one.
				setColor(figure, model, GetNodePreferences
					.fetchPreferenceColor("explorer_selected_connection_logical_color"));
			} else {
				setColor(figure, model, GetNodePreferences
						.fetchPreferenceColor("explorer_connection_logical_color"));
			}
		}
	}
	
	/**
	 * Colors the line and installs new polygon arrowheads in the same color. The target always
	 * gets one. The source gets one only when the child segment's paired value is Y, or its
	 * logical pointer is LTWIN or LTWINBWD. In every other case the figure's existing source
	 * decoration is left unchanged.
	 */
	private void setColor(PolylineConnection figure, ConnectionGEFModel model, Color color) {
		figure.setForegroundColor(color);
		
		PolygonDecoration targetDecoration = new PolygonDecoration();
		targetDecoration.setForegroundColor(color);
		figure.setTargetDecoration(targetDecoration);

		PolygonDecoration sourceDecoration = new PolygonDecoration();
		sourceDecoration.setForegroundColor(color);
		// The source arrowhead depends on the child end of the connection, not on its parent.
		SegmentModel segmentModel = model.getChild().getSegmentModel();
		if (segmentModel.getPaired() == DBDConstants.Y) {
			figure.setSourceDecoration(sourceDecoration);
		} else if (segmentModel.getPaired() == DBDConstants.N
				&& segmentModel.getLogicalPointer() == null) {
			// No Pointers - nothing to do
			return;
		} else if ((segmentModel.getLogicalPointer() == DBDConstants.LTWIN)
				|| (segmentModel.getLogicalPointer() == DBDConstants.LTWINBWD)) {
			figure.setSourceDecoration(sourceDecoration);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#activate()
	 */
	@Override
    public void activate() {
		// Any Throwable is logged and swallowed, so a failure here does not stop the editor from
		// activating its other parts.
		try {
			// Trace values passed into method if FINER is set
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(hashCode());
				parms[1] = "Thread ID: " + Thread.currentThread().getId();
				logger.entering(getClass().getName(), "activate()", parms);
			}
			
			// Activate as usual 
			super.activate();
			
			//Register listener to get preference change notifications
			IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			// Registration happens after super.activate. It must be undone in deactivate, or the
			// store keeps a reference to this part and keeps repainting it after it has been
			// removed.
			store.addPropertyChangeListener(this);
	
			// Trace method exit if FINER is set
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "activate()", new Object[0]);
			}
		}catch (Throwable e) {
			logger.throwing(getClass().getName(), "activate()", e);
			logger.error(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#deactivate()
	 */
	@Override
    public void deactivate() {
		try {
			// Trace values passed into method if FINER is set
			if (logger.isLoggable(Level.FINER)) {
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(hashCode());
				parms[1] = "Thread ID: " + Thread.currentThread().getId();
				logger.entering(getClass().getName(), "deactivate()", parms);
			}
			
			//Unregister listener
			IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			// Unregistering before super.deactivate means no preference event can reach the part
			// while it is being torn down.
			store.removePropertyChangeListener(this);
			
			// Deactivate as usual
			super.deactivate();
			
			// Trace method exit if FINER is set
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "deactivate()", new Object[0]);
			}
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "deactivate()", e);
			logger.error(e);
		}
	}

	/**
	 * Events for any other preference key are ignored. A color change repaints the figure at once
	 * and then refreshes the whole part.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String prefKey = event.getProperty();
		if (prefKey.equals("explorer_connection_physical_color") || prefKey.equals("explorer_connection_logical_color") 
				|| prefKey.equals("explorer_selected_connection_logical_color")) {
				refreshVisuals();
				refresh();				
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IMSResourceEditorPart#getDbGefModel()
	 */
	@Override
	public DbGEFModel getDbGefModel() {
		// Assumes the model is a ConnectionGEFModel, and takes the database model from the
		// connection's parent.
		ConnectionGEFModel connGefModel = (ConnectionGEFModel) getModel();
		return connGefModel.getParent().getDbGEFModel();
	}

}
