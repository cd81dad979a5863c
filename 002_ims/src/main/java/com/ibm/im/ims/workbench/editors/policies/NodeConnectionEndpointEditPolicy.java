package com.ibm.im.ims.workbench.editors.policies;

import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SegmentModel;

import org.eclipse.draw2d.BendpointConnectionRouter;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.swt.graphics.Color;

/**
 * Custom connection endpoint edit policy
 */
public class NodeConnectionEndpointEditPolicy extends
		ConnectionEndpointEditPolicy {
	
	/** Copyright notice for license */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
		+ "5655-TDA (C) Copyright Example Corp. 2010, 2014. " //$NON-NLS-1$
		+ "All Rights Reserved. US Government Users Restricted Rights - "//$NON-NLS-1$
		+ "Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+ "Schedule Contract with Example Corp."; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy#addSelectionHandles()
	 */
	@Override
	protected void addSelectionHandles() {
        // Styling applies only to connections routed by a bendpoint router; others keep the
        // default selection look.
        super.addSelectionHandles();
        PolylineConnection lineFigure = getConnectionFigure();
        if( lineFigure.getConnectionRouter() instanceof BendpointConnectionRouter) {
        	// Selected logical connections use a separate preference color and are drawn thicker
        	// than unselected ones, width 4 against 3.
        	Color connectionColor = GetNodePreferences.fetchPreferenceColor( "explorer_selected_connection_logical_color" ); //$NON-NLS-1$
        	lineFigure.setForegroundColor( connectionColor );
        	lineFigure.setLineWidth(4);
	        lineFigure.setLineStyle(4);
	        // First set the target decoration
			PolygonDecoration decoration = new PolygonDecoration();
			decoration.setForegroundColor(connectionColor);
			lineFigure.setTargetDecoration(decoration);
			
			// Now set the source decoration
			decoration = new PolygonDecoration();
			decoration.setForegroundColor(connectionColor);
			
			// The model is assumed to be a connection whose child has a segment model; a null
			// child or segment model throws here.
			SegmentModel segmentModel = getConnectionModel().getChild().getSegmentModel();
			// Paired and logical-pointer values are compared by reference with ==, so they must be
			// the same constant instances as in DBDConstants.
			if( segmentModel.getPaired() == DBDConstants.Y ) {
				lineFigure.setSourceDecoration(decoration);            			
			}  else if( segmentModel.getPaired() == DBDConstants.N && segmentModel.getLogicalPointer() == null) {
        		// Do not add a decoration (must be logical child or 1st in sec hier
        	}  else if( segmentModel.getLogicalPointer() == DBDConstants.LTWIN ||
        			segmentModel.getLogicalPointer() == DBDConstants.LTWINBWD ) {
        		// Twin-pointer children get a source arrow and line style 3, overriding the style
        		// 4 set above.
        		lineFigure.setSourceDecoration(decoration);            			
    			lineFigure.setLineStyle(3);
        	} 
        }
    }
	
    @Override
    protected void removeSelectionHandles() {
    	// This mirrors addSelectionHandles with the unselected color and width, so both branches
    	// must stay in step or a deselected line keeps its selected look.
    	super.removeSelectionHandles();
        PolylineConnection lineFigure = getConnectionFigure();
        if( lineFigure.getConnectionRouter() instanceof BendpointConnectionRouter) {
        	Color connectionColor = GetNodePreferences.fetchPreferenceColor( "explorer_connection_logical_color" ); //$NON-NLS-1$
        	lineFigure.setForegroundColor( connectionColor );
        	lineFigure.setLineWidth(3);
	        lineFigure.setLineStyle(4);
	     // First set the target decoration
			PolygonDecoration decoration = new PolygonDecoration();
			decoration.setForegroundColor(connectionColor);
			lineFigure.setTargetDecoration(decoration);
			
			// Now set the source decoration
			decoration = new PolygonDecoration();
			decoration.setForegroundColor(connectionColor);
			
			SegmentModel segmentModel = getConnectionModel().getChild().getSegmentModel();
			if( segmentModel.getPaired() == DBDConstants.Y ) {
				lineFigure.setSourceDecoration(decoration);            			
			}  else if( segmentModel.getPaired() == DBDConstants.N && segmentModel.getLogicalPointer() == null) {
        		// Do not add a decoration (must be logical child or 1st in sec hier
        	}  else if( segmentModel.getLogicalPointer() == DBDConstants.LTWIN ||
        			segmentModel.getLogicalPointer() == DBDConstants.LTWINBWD ) {
        		lineFigure.setSourceDecoration(decoration);            			
    			lineFigure.setLineStyle(3);
        	} 
        }    	
    }

    /**
     * Returns the connection figure from the edit part
     * @return Figure for this edit part
     */
	private PolylineConnection getConnectionFigure() {
		// The host must be a graphical edit part whose figure is a PolylineConnection, or this
		// cast fails.
		return (PolylineConnection)((GraphicalEditPart) getHost()).getFigure();
	}

	/**
	 * Returns the connection model from the edit part
	 * @return ModeL for this edit part
	 */
	private ConnectionGEFModel getConnectionModel() {
		return (ConnectionGEFModel) getHost().getModel();
	}

}
