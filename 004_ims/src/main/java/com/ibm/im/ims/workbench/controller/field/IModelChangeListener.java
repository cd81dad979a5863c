package com.ibm.im.ims.workbench.controller.field;

/**
 * Callback interface for updating listener on the state of the model in a
 * controller
 * 
 */
public interface IModelChangeListener {

	public final static String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * Called once per change with the names of the changed attributes, such as START.
	 */
	public void handleModelChange(ModelChangeEvent changeEvent);
}
