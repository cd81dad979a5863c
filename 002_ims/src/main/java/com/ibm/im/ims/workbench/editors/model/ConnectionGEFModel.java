package com.ibm.im.ims.workbench.editors.model;

import com.ibm.im.ims.workbench.editors.properties.ConnectionProperties;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Graphical model of a connection between a child and a parent segment.
 *
 */
public class ConnectionGEFModel implements IAdaptable{
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private SegmentGEFModel  m_child;
	private SegmentGEFModel m_parent;
	
	private boolean isPhysicalConnection;	
	
	private IPropertySource connectionProperties;
	
	protected String m_childTerminal;
	
	protected String m_parentTerminal;

	/**
	 * ConnectionGEFModel constructor.
	 */
	public ConnectionGEFModel(boolean isPhysicalConnection) {
		this.isPhysicalConnection = isPhysicalConnection;
	}
	
	/**
	 * ConnectionGEFModel constructor
	 * 
	 * @param childGEFSegment child SegmentGEFModel
	 * @param parentGEFSegment parent SegmentGEFModel
	 */
	public ConnectionGEFModel(SegmentGEFModel childGEFSegment, SegmentGEFModel parentGEFSegment) {

		m_child = childGEFSegment;
		m_parent = parentGEFSegment;
		// Child attaches at its top anchor and parent at its bottom anchor, so lines run upward to
		// the parent.
		m_childTerminal = "Anchor_top"; //$NON-NLS-1$
		m_parentTerminal = "Anchor_bottom"; //$NON-NLS-1$
		// The name shown by toString is built from both aliases; this constructor needs both
		// segments non-null.
		m_name = "Connection from " + //$NON-NLS-1$
			childGEFSegment.getSegmentAlias() + " to " + //$NON-NLS-1$
			parentGEFSegment.getSegmentAlias();
	}

	/**
	 * These fields initialise before the constructor body runs, so the body's name overrides the
	 * "Anonymous Connection" default.
	 */
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private String m_name = "Anonymous Connection"; //$NON-NLS-1$
	
	/**
	 * Set the child SegmentGEFModel Object.
	 *
	 * @param iChild the new child SegmentGEFModel
	 */
	public void setChild(SegmentGEFModel iChild){
		m_child = iChild;
	}
	
	/**
	 * Get the child SegmentGEFModel.
	 * 
	 * @return the child SegmentGEFModel
	 */
	public SegmentGEFModel getChild(){
		return m_child;
	}

	/**
	 * Get the parent SegmentGEFModel.
	 * 
	 * @return the parent SegmentGEFModel
	 */
	public SegmentGEFModel getParent(){
		return m_parent;
	}
	
	/**
	 * Set the parent SegmentGEFModel.
	 * 
	 * @param iParent
	 */
	public void setParent(SegmentGEFModel iParent){
		m_parent = iParent;
	}
	
	public void setChildTerminal(String childTerminal){
		m_childTerminal = childTerminal;
	}
	
	public void setParentTerminal(String parentTerminal){
		m_parentTerminal = parentTerminal;
	}
	
	public boolean isPhysicalConnection(){
		return isPhysicalConnection;
	}
	
	public String getChildTerminal(){
		return m_childTerminal;
	}
	
	public String getParentTerminal(){
		return m_parentTerminal;
	}		


	public void setName(String iName) {
		m_name = iName;
	}
	
	/**
	 * Returns the name of this connection.
	 */
	@Override
	public String toString() {
		return m_name;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			
			// Properties are offered only for non-physical connections while related DBDs are
			// shown; this needs a parent already set.
			if  ((m_parent.getDbGEFModel().isInDisplayRelatedDBDsMode()) && (!isPhysicalConnection)){
				if (connectionProperties == null)
					connectionProperties = new ConnectionProperties(this);
				return connectionProperties;
			}
		}
		return null;
	}
	
	/**
	 * @param listener
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	/**
	 * @param listener
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

}
