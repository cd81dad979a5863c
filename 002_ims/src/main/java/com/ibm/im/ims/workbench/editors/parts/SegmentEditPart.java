/*
 * Connects a segment node of a database diagram to its on-screen figure, keeping the two in step
 * and linking the segment to other segments. The figure and its two anchors are built in
 * createFigure; activate then subscribes this part to model property changes, to mouse presses on
 * the figure and to the workbench preference store, and deactivate removes those same three
 * subscriptions. Property events refresh the figure, its connections or its child list. The child
 * list is either the source segments of a logical or concatenated segment, or a list of field
 * models built from PSB sensitive fields, virtual keys or the segment's own fields.
 */
package com.ibm.im.ims.workbench.editors.parts;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.figures.SegmentControlFigure;
import com.ibm.im.ims.workbench.editors.figures.SegmentFigure;
import com.ibm.im.ims.workbench.editors.model.ConnectionGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.policies.NodeAnchorConnection;
import com.ibm.im.ims.workbench.editors.policies.ModelComponentEditPolicy;
import com.ibm.im.ims.workbench.editors.policies.SegmentModelEditPolicy;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * The EditPart for SegmentGEFModel.
 */
public class SegmentEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener, 
                                                                          NodeEditPart,
                                                                          MouseListener ,
                                                                          IPropertyChangeListener
                                                                          , IMSResourceEditorPart
{

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " +
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP " +
			"Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/**
	 * Shared logger; each traced method checks FINER first so that parameter arrays are built only
	 * when tracing is on.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	
	/**
	 * Anchor used when a connection terminal equals ANCHOR_TOP; created in createFigure and placed
	 * by updateAnchorsLocations.
	 */
	private NodeAnchorConnection m_anchorTop;
	/**
	 * Anchor used when a connection terminal equals ANCHOR_BOTTOM; its vertical offset follows the
	 * figure height.
	 */
	private NodeAnchorConnection m_anchorBtn;
	/**
	 * Same object that createFigure returns, kept so that anchor placement can read its preferred
	 * size.
	 */
	private Figure m_nodeFigure;
	
	/**
	 * Terminal names compared with ConnectionGEFModel child and parent terminals to pick an
	 * anchor; any other value gives no anchor.
	 */
	public static final String ANCHOR_TOP = "Anchor_top";
	public static final String ANCHOR_BOTTOM = "Anchor_bottom";
	
	/** The AccessibleEditPart for the editor */
	private AccessibleEditPart accessibleEditPart;
	
	/**
	 * The constructor
	 */
	public SegmentEditPart()
	{
		super();
		try{			
			if (logger.isLoggable(Level.FINER)){
				// The model is not yet set while the constructor runs, so the logged model value
				// comes from getModel before setModel.
				logger.entering(this.getClass().getName(), "SegmentEditPart()", new Object[]{getModel()});					
			}
			// Created up front so getAccessibleEditPart can return it; any Throwable here is
			// logged and swallowed rather than stopping construction.
			accessibleEditPart  = new MyAccessibleGraphicalEditPart();
			if (logger.isLoggable(Level.FINER)){
				logger.exiting(this.getClass().getName(), "SegmentEditPart()", new Object[0]);					
			}
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "SegmentEditPart()", e);
			logger.error(e);
		}
	}
	
	/**
	 * @see org.eclipse.gef.GraphicalEditPart#getAccessibleEditPart()
	 */
	protected AccessibleEditPart getAccessibleEditPart() {
	    return accessibleEditPart;
	}
	
	
	protected IFigure createFigure() 
	{
		SegmentGEFModel gefSegment = (SegmentGEFModel ) getModel();
		Point location = gefSegment.getNodeLocation();
		// The figure starts at the location stored in the model; later moves go through
		// refreshVisuals.
		m_nodeFigure = new SegmentFigure(gefSegment);
		m_nodeFigure.setLocation(location);
		
		// Both anchors belong to the new figure, so createFigure must run before refreshVisuals,
		// updateAnchorsLocations or getClosestAnchor use them.
		m_anchorTop = new NodeAnchorConnection(m_nodeFigure);
		m_anchorBtn = new NodeAnchorConnection(m_nodeFigure);

		return m_nodeFigure;
	}

	/* 
	 * Can this Segment be a logical root? 
	 */
	public boolean canBeLogicalRoot()
	{
		SegmentGEFModel gefSegment = (SegmentGEFModel)getModel();
		return gefSegment.getSegmentModel().canBeLogicalRoot();
	}
	
		
	/*
	 * @return true if this node can be toggled to be logically concatenated.
	 */
	public boolean canToggleConcatenate()
	{
		SegmentGEFModel gefSegment = (SegmentGEFModel)getModel();
		// A segment shown as a logical source cannot be toggled; otherwise a logical parent is
		// enough to allow concatenation.
		if (!(gefSegment.isLogicalSourceSegment()) && gefSegment.getSegmentModel().hasLogicalParent())
			return true;
		return false;
	}
	
	/*
	 * @return true if this node can be toggled NOT to be logically concatenated.
	 * only true if this node is logically concatenated (has a logical child).
	 */
	public boolean canToggleNonConcatenate()
	{
		SegmentGEFModel gefSegment = (SegmentGEFModel)getModel();
		// Only a segment already of type CONCATENATED and not shown as a logical source may be
		// toggled back.
		if (!(gefSegment.isLogicalSourceSegment())
				  && 
             (gefSegment.getSegmentType() == SegmentGEFModel.CONCATENATED))						
			return true;
		return false;
	}
	
	/*
	 * @return true if this node can be edited
	 */
	public boolean canBeEdited()
	{
		// Starts true, so a figure that is not a SegmentFigure counts as editable; only a
		// SegmentFigure without a control bar makes it false.
		boolean retVal = true;
		IFigure figure=getFigure();
    	if(figure instanceof SegmentFigure){
    		SegmentControlFigure nodeBar = ((SegmentFigure)figure).getNodeControlFigure();
        	if(nodeBar==null) {
        		retVal = false;
        	}
    	}
    	
		return retVal;
	}
	
	protected void refreshVisuals() 
	{
		SegmentGEFModel theModel = (SegmentGEFModel) getModel();
		Point loc = theModel.getNodeLocation();
		// Bounds come from the model location and preferred size, while anchors are placed from
		// the figure's preferred size.
		Dimension d = theModel.getPreferredSize();
		Rectangle r = new Rectangle(loc, d);		
		
		// Anchors are moved before the layout constraint is set so connections follow the new
		// figure size.
		updateAnchorsLocations();
		// The parent must be a GraphicalEditPart; its layout owns the constraint rectangle for
		// this figure.
		GraphicalEditPart gep = (GraphicalEditPart) getParent();
		IFigure fig = getFigure();
		gep.setLayoutConstraint(this, fig, r);
	}

		
	public void activate()
	{
		try{			
			if (logger.isLoggable(Level.FINER)){
				Object[] parms = new Object[3];
				parms[0] = ((SegmentGEFModel) getModel()).getSegmentName();
				parms[1] = "Hash code: " + Integer.toHexString(this.hashCode());
				parms[2] = "Thread ID: " + Thread.currentThread().getId();
				logger.entering(this.getClass().getName(), "activate()", parms);										
			}

			// Guard keeps a second activate from registering the listeners twice.
			if (!isActive()) 
			{
				// Base activation runs first, then this part subscribes to the model, figure mouse
				// events and preference store.
				super.activate();

				SegmentGEFModel model = (SegmentGEFModel)getModel();
				model.addPropertyChangeListener(this);
				getFigure().addMouseListener(this);
				
				IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			     
				// Preference changes arrive in the jface propertyChange overload below.
				store.addPropertyChangeListener(this);

				if (logger.isLoggable(Level.FINER)){
					logger.exiting(this.getClass().getName(), "activate()", new Object[0]);					
				}
			}
			
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "activate()", e);
			logger.error(e);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.GraphicalEditPart#deactivate()
	 */
	public void deactivate() 
	{
		try{			
			if (logger.isLoggable(Level.FINER)){
				Object[] parms = new Object[2];
				parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
				parms[1] = "Thread ID: " + Thread.currentThread().getId();
				logger.entering(this.getClass().getName(), "deactivate()", parms);										
			}

			// Only an active part removes its listeners, matching the three registrations made in
			// activate.
			if (isActive()) 
			{
				super.deactivate();
				
				((SegmentGEFModel)getModel()).removePropertyChangeListener(this);
				getFigure().removeMouseListener(this);
				
				IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

				store.removePropertyChangeListener(this);

				if (logger.isLoggable(Level.FINER)){
					logger.exiting(this.getClass().getName(), "deactivate()", new Object[0]);					
				}
			}
			
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "deactivate()", e);
			logger.error(e);
		}
	}

	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() 
	{				
		// Component policy handles component-level requests; the selection feedback role gets the
		// segment-specific policy.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ModelComponentEditPolicy());
		installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new SegmentModelEditPolicy());
	}
	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Dispatches on the event's property name; unknown names do nothing, and any Throwable is
		// logged and swallowed.
		try{			
			String prop = evt.getPropertyName();
			SegmentGEFModel model = (SegmentGEFModel) getModel();
			// A label change copies the segment alias into the label figure, then recomputes
			// bounds since the text width may change.
			if (prop.equals("label")) 
			{
				
				((SegmentFigure)getFigure()).getLabelFigure().setLabelName(model.getSegmentAlias());
				refreshVisuals();
			} 
			else if (prop.equals("size")) 
			{
				refreshVisuals();
			} 
			else if (prop.equals("location")) 
			{
				refreshVisuals();
			} 
			else if (prop.equals("inputs")) 
			{
				// Source connections here are the model's parent connections, as returned by
				// getModelSourceConnections.
				refreshSourceConnections();
			} 
			else if (prop.equals("outputs")) 
			{	
				// Target connections are the model's child connections.
				refreshTargetConnections();				
			} 
			else if(prop.equals("expansion")){
				// Expanding or collapsing changes which fields getModelChildren returns, so
				// children are rebuilt before the control icon is updated.
				refreshChildren();
				IFigure figure=getFigure();
				if(figure instanceof SegmentFigure){
				   	SegmentControlFigure ctrlFigure = ((SegmentFigure)figure).getNodeControlFigure();
				   	// The control figure can be absent; then only the children are refreshed.
				   	if(ctrlFigure!=null) {
				   		ctrlFigure.setIcon(model.isExpand());
				   	} 
				}
			}
			else if (prop.equals("updateSegmentLabelVisuals")) {
				((SegmentFigure) getFigure()).updateLabelFigure();
				refreshVisuals();
			}
			else if(prop.equals("refresh")){
				refreshChildren();
			}
			else if(prop.equals("Senseg"))
			{
				((SegmentFigure)getFigure()).getLabelFigure().getCheckbox().setSelected(model.isSenseg());
		        ((SegmentFigure)getFigure()).getLabelFigure().repaint();
		        SegmentControlFigure ctrlFigure = ((SegmentFigure)getFigure()).getNodeControlFigure();
		        if(ctrlFigure != null)
		        	ctrlFigure.repaint();
		        refreshChildren();
			}
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "propertyChange(PropertyChangeEvent evt)", e);
			logger.error(e);
		}
	}
	
	/**
	 * Preference store listener registered in activate; it reacts to five color, font and expand
	 * keys and has no exception handling of its own.
	 */
	public void propertyChange(org.eclipse.jface.util.PropertyChangeEvent event) {
		String prefKey = event.getProperty();
		
		// Selected-field color goes to the whole segment figure.
		if(prefKey.equals("explorer_field_selected_color")) {
			((SegmentFigure)getFigure()).setFieldSelectionColor(GetNodePreferences.fetchPreferenceColor(prefKey));
		} 
		else if(prefKey.equals("explorer_field_color")) {
			((SegmentFigure)getFigure()).setBackgroundColor(GetNodePreferences.fetchPreferenceColor(prefKey));
		} 
		else if(prefKey.equals("explorer_segment_color")) {
			((SegmentFigure)getFigure()).getLabelFigure().setBackgroundColor(GetNodePreferences.fetchPreferenceColor(prefKey));
			// Segment color applies to both the label and, when present, the control bar so they
			// match.
			SegmentControlFigure ctrlFigure = ((SegmentFigure)getFigure()).getNodeControlFigure();
			if(ctrlFigure != null)
				ctrlFigure.setBackgroundColor(GetNodePreferences.fetchPreferenceColor(prefKey));
		}
		else if(prefKey.equals("explorer_segment_font")) {
			((SegmentFigure)getFigure()).getLabelFigure().setFont(GetNodePreferences.fetchPreferenceFont(prefKey));
			((SegmentGEFModel) getModel()).setSize(-1, -1);
		} 
		else if(prefKey.equals("explorer_segment_expand_all_flag")) {
				// The expand-all flag is read back from the store and applied to all nodes through
				// the database model, not only this segment.
				IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
			    boolean expandAll = store.getBoolean(prefKey);
			    ((SegmentGEFModel) getModel()).getDbGEFModel().propAllNodesExpandChange(expandAll);
		}
	}
	
	protected List<ConnectionGEFModel> getModelSourceConnections() 
	{
		// Connections for which this segment is the source come from the model's parent connection
		// list.
		List<ConnectionGEFModel> sourceConnections = ((SegmentGEFModel) getModel()).getParentConnections();
		return sourceConnections;
	}

	protected List<ConnectionGEFModel> getModelTargetConnections() 
	{
		// Connections for which this segment is the target come from the model's child connection
		// list.
		List<ConnectionGEFModel> targetConnection =  ((SegmentGEFModel) getModel()).getChildConnections();
		return targetConnection;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createConnection(java.lang.Object)
	 */
	protected ConnectionEditPart createConnection(Object iModel) 
	{
		// The viewer registry maps models to edit parts; a found part must be a
		// NodeConnectionEditPart or the cast fails.
		NodeConnectionEditPart connectPart =(NodeConnectionEditPart) getRoot().getViewer().getEditPartRegistry().get(iModel);
		// Reuse the edit part already registered for this model, if any
		if (connectPart == null)
		{
			// A new part is only created when the registry has none for this model.
			connectPart = new NodeConnectionEditPart();
			connectPart.setModel(iModel);
		}
		return connectPart;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart iConnection)
	{
		// Stays null when the child terminal matches neither anchor name or an error is caught.
		NodeAnchorConnection connection = null;
		try{			
			ConnectionGEFModel connection1 = (ConnectionGEFModel) iConnection.getModel();
			// For the source side the connection's child terminal names the anchor.
			if(connection1.getChildTerminal().equals(ANCHOR_TOP))
			   connection = m_anchorTop;
			else if(connection1.getChildTerminal().equals(ANCHOR_BOTTOM))
				connection = m_anchorBtn;
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "getSourceConnectionAnchor(ConnectionEditPart iConnection)", e);
			logger.error(e);
		}
		return connection;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart iConnection) 
	{
		NodeAnchorConnection connection = null;
		try{			
			ConnectionGEFModel connection1 = (ConnectionGEFModel) iConnection.getModel();
			// For the target side the connection's parent terminal names the anchor, the reverse
			// of the source case.
			if(connection1.getParentTerminal().equals(ANCHOR_TOP))
				connection = m_anchorTop;
			else if(connection1.getParentTerminal().equals(ANCHOR_BOTTOM))
				connection = m_anchorBtn;
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "getTargetConnectionAnchor(ConnectionEditPart iConnection)", e);
			logger.error(e);
		}
		return connection;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getSourceConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request iRequest) 
	{
		// During connection creation or reconnection, the anchor nearest to the pointer is used.
		return getClosestAnchor(iRequest);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.NodeEditPart#getTargetConnectionAnchor(org.eclipse.gef.Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request iRequest) 
	{
		return getClosestAnchor(iRequest);
	}
	
	/**
	 * Update the location of the top and bottom anchors relative to the figure.
	 */
	private void updateAnchorsLocations()
	{
		Dimension size = m_nodeFigure.getPreferredSize();
		// Centers the anchor horizontally: for a preferred width of 100, the offset is (100 - 6) /
		// 2 = 47; the top anchor's vertical offset is not changed here.
		m_anchorTop.setOffsetH((size.width - 6)/2); 
		
		
		m_anchorBtn.setOffsetH((size.width - 6)/2);
		// Places the bottom anchor near the figure's lower edge: a height of 40 gives 40 - 6 = 34.
		m_anchorBtn.setOffsetV(size.height - 6); 
	}

	/**
	 * Get the closest anchor depending on the request (top or bottom anchor).
	 * 
	 * @param iRequest
	 * 
	 * @return inAnchor = top or bottom anchor according to the informations in iRequest.
	 */
	private ConnectionAnchor getClosestAnchor(Request iRequest)
	{
		ConnectionAnchor closest = null;
		
		// The request must be a DropRequest; any other request type fails the cast.
		Point pt = new Point(((DropRequest)iRequest).getLocation());
		
		Point anchor1Location = m_anchorTop.getLocation(null);
		// Squared distances keep the same order as real distances and need no square root.
		long distance1 =  pt.getDistance2(anchor1Location);
		
		Point anchor2Location = m_anchorBtn.getLocation(null);
		long distance2 = pt.getDistance2(anchor2Location);

		// Ties go to the bottom anchor. Example: pointer at (50,0), top at (47,0), bottom at
		// (47,34) gives 9 and 1165, so top wins.
		closest = (distance1 < distance2) ? m_anchorTop : m_anchorBtn;

		return closest;
	}
	
    /*
	 * @see org.eclipse.gef.GraphicalEditPart#getContentPane()
	 */
	public IFigure getContentPane() 
	{
		  // Child figures made for getModelChildren are added to the field list figure, not to the
		  // segment figure itself.
		  return ((SegmentFigure)getFigure()).getFieldListFigure(); 
	}
	
	/**
	 * @return the model children of this segment: the two source segments of a
	 *         concatenated segment, the logical child source segment of a logical
	 *         child, or the list of fields in the order shown.
	 */
	protected List getModelChildren() 
	{
		List retVal = null;
		try{					
			SegmentGEFModel gefSegment = (SegmentGEFModel) getModel();
			// Segment type picks one of three child sources; on any Throwable the method returns
			// null.
			int segType = gefSegment.getSegmentType();
			// concatenated segment
			if (segType == SegmentGEFModel.CONCATENATED){

				// A concatenated segment always contributes exactly two children: its logical
				// child source and its target parent source.
				retVal = new ArrayList<SegmentGEFModel>(2);
				SegmentGEFModel logicalSourceGEFSeg1 = gefSegment.getLogicalChildSourceGEFSegment();
				SegmentGEFModel logicalSourceGEFSeg2 = gefSegment.getTargetParentSourceGEFSegment();
				// Source data not included: show only the key fields of the logical child source
				if (gefSegment.getSegmentModel().getLogicalChildSourceData() == DBDConstants.N){
					// When source data is N, the source segment's own fields list is replaced with
					// its sequence fields only, changing that shared model.
					Vector keyFields = getKeyFields(logicalSourceGEFSeg1);
					logicalSourceGEFSeg1.setFieldsList(keyFields);
				}
				// Source data not included: show only the key fields of the target parent source
				if (gefSegment.getSegmentModel().getTargetParentSourceData() == DBDConstants.N){
					Vector keyFields = getKeyFields(logicalSourceGEFSeg2);
					logicalSourceGEFSeg2.setFieldsList(keyFields);
				}
				
				retVal.add(logicalSourceGEFSeg1);
				retVal.add(logicalSourceGEFSeg2);
				
			}
			// logical child segment
			else if (segType == SegmentGEFModel.LOGICAL){
				// A logical child segment shows a single child, its logical child source.
				retVal = new ArrayList<SegmentGEFModel>(1);
				retVal.add(gefSegment.getLogicalChildSourceGEFSegment());
			}
			else 
			{
				// A PSB diagram shows sensitive fields; otherwise the model's filtered field list
				// is used.
				boolean psb = gefSegment.getDbGEFModel().isPsb();
				if (psb) {
					retVal = getSenfldList(gefSegment);	
				} else {
					retVal = gefSegment.getFilteredFieldsList();
				}
			}
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "", e);
			logger.error(e);
		}
			
		return retVal;
	}

private List getSenfldList(SegmentGEFModel gefSegment) throws ModelException, CoreException {
		List retVal = null;
        // In the application view, virtual key fields from the parents come first, followed by the
        // sensitive fields.
        if(gefSegment.getDbGEFModel().editorPage.inApplicationView )
        {
			// The returned list is a fresh ArrayList, so appending the sensitive fields is
			// allowed.
			retVal = getVFKFields(gefSegment);	
			// Add senflds to VFK list
			retVal.addAll(getSenflds(gefSegment));
        }
        else
        {
      	  retVal = getSenflds(gefSegment);
        }
        return retVal;
	}

	private List getSenflds(SegmentGEFModel gefSegment) throws ModelException, CoreException {
		ArrayList<FieldGEFModel> retVal = null;
		//check for senfields that correspond to the Logical Child
		SensegModel senseg = gefSegment.getSenSeg();
		// With sensitive fields defined, one FieldGEFModel is built per senfield, in senfield
		// order.
		if (senseg != null && !senseg.getSenfields().isEmpty()){
		
			List<SenfieldModel> senflds = senseg.getSenfields();

			retVal = new ArrayList<FieldGEFModel>(senflds.size());
			for (int i = 0; i < senflds.size(); i++) 
			{
				SenfieldModel currSenfld = senflds.get(i);
				SegmentModel segmentModel = currSenfld.getSegmentModel();
				FieldModel fieldModel = null;
				
				// For a logical segment the field is looked up in its source segments, after
				// giving the segment the project name.
				if(segmentModel.getDBDAccessType()==DBDConstants.LOGICAL) {
					//The sensegment that this field is part of is a logical segment so try and 
					//locate the actual field.
					segmentModel.setProjectName(gefSegment.getDbGEFModel().getProjectName());
					if(segmentModel.hasSegmentSource()) {
						fieldModel = segmentModel.getLogicalSourceSegment().getFieldWithImsNameOrAlias(currSenfld.getName());
					} else 	if(segmentModel.hasConcatenatedSegmentSource()){
						//Use the data in the sensegment.
						fieldModel = segmentModel.getLChildSourceSegment().getFieldWithImsNameOrAlias(currSenfld.getName());
						// In a concatenated source, the logical child source is searched first and
						// the target parent source only if no match.
						if (fieldModel == null)
							fieldModel = segmentModel.getTargetParentSourceSegment().getFieldWithImsNameOrAlias(currSenfld.getName());
					} 
								 
				} else {
					fieldModel=segmentModel.getFieldWithImsNameOrAlias(currSenfld.getName());
				}
				//set field model for senfield here 
				currSenfld.setFieldModel(fieldModel);
				retVal.add(new FieldGEFModel(gefSegment, currSenfld.getFieldModel(),currSenfld));
			}					

		} else {
			//If a senfields don't exist under the SenSeg then check as its possible to be a logical difference.
			SegmentModel lchildSrcSeg = gefSegment.getLogicalChildSourceSegment();
			SegmentModel targetParentSrcSeg = gefSegment.getTargetParentSourceSegment();
			// Both source segments present and no senfields: fields come from the concatenated
			// list for the current PCB name.
			if (lchildSrcSeg != null && targetParentSrcSeg != null) {
				//We have a logical difference.
				SegmentModel segModel = gefSegment.getSegmentModel();
				String pcbName = gefSegment.getDbGEFModel().getPcbModel().getPcbNameOrLabel();
				Vector<FieldModel> fields = segModel.getConcatenatedFieldList(lchildSrcSeg, targetParentSrcSeg, pcbName, false);
				retVal = new ArrayList<FieldGEFModel>(fields.size());

				for (int i = 0; i < fields.size(); i++) {
					FieldModel currField = fields.get(i);
					retVal.add(new FieldGEFModel(gefSegment, currField,null));
				}
			} else {
				//We have a normal segment as there is no Logical Child.
				SegmentModel segModel = null;
				// Only a logical child source present: its fields are shown in place of the
				// segment's own.
				if (lchildSrcSeg != null) {
					//Show the LC as this is what the application view class shows.
					segModel = gefSegment.getLogicalChildSourceSegment();
				} else {
					segModel = gefSegment.getSegmentModel();
				}

				Vector<FieldModel> fields = segModel.getFieldList(true, false);
				retVal = new ArrayList<FieldGEFModel>(fields.size());

				for (int i = 0; i < fields.size(); i++) {
					FieldModel currField = fields.get(i);
					retVal.add(new FieldGEFModel(gefSegment, currField,null));
				}
			}
		}
		// a collapsed segment shows only its sequence fields
		if(!gefSegment.isExpand())
		{
			ArrayList<FieldGEFModel> retVal1=new ArrayList<FieldGEFModel>();
			Iterator<FieldGEFModel> iter = retVal.iterator();
			while (iter.hasNext()) {
				FieldGEFModel currentField = iter.next();
				if(currentField.isSeq())
					retVal1.add(currentField);
			}
			return retVal1;	
		}
		return retVal;
	}
	
	/*
	 * Gets the sequence fields of all of the parents of the current segment.
	 * 
	 */
	private List<FieldGEFModel> getVFKFields(SegmentGEFModel gefSeg)throws ModelException {
		List<FieldGEFModel> retVal = new ArrayList<FieldGEFModel>();
		boolean seqFieldFound = false;

		// Walks from the direct parent up to the root, taking the first field of each parent whose
		// sequence type is U.
		SegmentGEFModel parentSegment = gefSeg.getParent();
		while (parentSegment != null)
		{  
			List<FieldModel> fields = parentSegment.getSegmentModel().getFieldList(false,true);

			// The seqFieldFound check ends the inner loop after the first U field; it is reset
			// after each parent.
			for (int i = 0; fields != null && !seqFieldFound && i < fields.size(); i++) 
			{
				FieldModel fieldModel = fields.get(i);
				DBDConstants seqType = fieldModel.getSeqType();
				if(seqType != null && seqType==DBDConstants.U)
				{
					SenfieldModel senfieldModel = new SenfieldModel(fieldModel.getImsName());
					FieldGEFModel  fieldGEFModel =new FieldGEFModel(gefSeg, fieldModel,senfieldModel);
					// Virtual key names carry the parent segment name: parent ROOT and field KEY
					// give ROOT_KEY, unless the alias already starts with ROOT_.
					String prefix=parentSegment.getSegmentName()+"_";
					if(!fieldGEFModel.getAlias().startsWith(prefix))
					{
						String newValue=prefix+fieldModel.getName();
						fieldGEFModel.setAlias(newValue, false);
					}
					fieldGEFModel.setVirtualKey(true);
					// Inserting at index 0 puts ancestors first: parent key A then grandparent key
					// B gives [B, A].
					retVal.add(0,fieldGEFModel);
					seqFieldFound = true;
				}
			}
			// to reset  seqFieldsFound 
			seqFieldFound = false;
			parentSegment = parentSegment.getParent();
		}
		return retVal;
	}

	private Vector<FieldGEFModel> getKeyFields (SegmentGEFModel logicalSourceGEFSeg){
		List<FieldGEFModel> fields = logicalSourceGEFSeg.getFieldsList();
		// A null fields list yields an empty vector rather than null.
		int size = (fields != null) ? fields.size() : 0;
		
		//Set the actual size when adding. The actual size
		//might be smaller than the original size due to removals.
		Vector<FieldGEFModel> addedVector = new Vector<FieldGEFModel>(size);
		if (fields != null)
		{
			Iterator<FieldGEFModel> iter = fields.iterator();
			while(iter != null && iter.hasNext())
			{
				FieldGEFModel aField = iter.next();
				// Only sequence fields are kept, in their original order.
				if (aField.isSeq())	
					addedVector.add(aField);
			}
		}
		return addedVector;
	}

	public void mousePressed(MouseEvent me) {
		try{			
			
	    	SegmentControlFigure ctrlFigure = ((SegmentFigure)getFigure()).getNodeControlFigure();
	    	// Only a press on the control bar icon toggles expansion; presses elsewhere on the
	    	// figure are ignored.
	    	if(ctrlFigure != null && ctrlFigure.pointOnIcon(me.getLocation())) 
	    	{
	    		SegmentGEFModel gefSegment=(SegmentGEFModel)getModel();
	    		
	    		gefSegment.toggleExpand();
	    		// Expanding or collapsing changes the node size, so the opened database model
	    		// recalculates the whole layout.
	    		gefSegment.getDbGEFModel().getOpenedDbGEFModel().recalculateLayout();
	        }
		} 
		catch (Throwable e){
			logger.throwing(this.getClass().getName(), "mousePressed(MouseEvent me)", e);
			logger.error(e);
		}
	}

	/**
	 * Double-click and release are required by MouseListener but do nothing here.
	 */
	public void mouseDoubleClicked(MouseEvent me) {
	}

	public void mouseReleased(MouseEvent me) {
	}
	
	class MyAccessibleGraphicalEditPart extends AbstractGraphicalEditPart.AccessibleGraphicalEditPart
	{
		MyAccessibleGraphicalEditPart()
		{
			super();
		}
		
		public void getName(AccessibleEvent e)
		{
			// Screen readers receive the segment name as this part's accessible name.
			e.result = ((SegmentGEFModel) getModel()).getSegmentName();
		}
		
	}
	
	@Override
	public DbGEFModel getDbGefModel() {
		// Delegates to the segment model, so the database model is the one that owns this segment.
		return ((SegmentGEFModel) getModel()).getDbGEFModel();
	}

}
