package com.ibm.im.ims.transaction.controller.editor;

/**
 * The IModelChangeListener interface is a listener which will
 * be notified of model content changes.
 * 
 */
public interface IModelChangeListener {
	
	/**
	 * An interface field, so it is implicitly public, static and final.
	 */
	String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	/**
	 * Handles the model event
	 * 
	 * @param event the model change event.
	 */
	void handleModelChange(ModelChangeEvent event);

}
