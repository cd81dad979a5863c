package com.ibm.im.ims.workbench.controller.field;

/**
 * Interface for registering listeners on the state of the model in a
 * controller
 * 
 */
public interface IModelChangeNotifier {

	public final static String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * Implementations should notify each registered listener of later model changes.
	 */
	public void addModelChangeListener(IModelChangeListener listener);

	/**
	 * Removing a listener stops further change notifications to it.
	 */
	public void removeModelChangeListener(IModelChangeListener listener);
}
