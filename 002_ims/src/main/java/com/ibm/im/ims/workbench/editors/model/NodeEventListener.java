package com.ibm.im.ims.workbench.editors.model;

/**
 * Listener interface used to implement event listeners for Model Nodes
 */
public interface NodeEventListener {
	String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Called with an event whose getEventType value says which one of its model getters is
	 * non-null.
	 */
	public void handleEvent(NodeEvents event);
}
