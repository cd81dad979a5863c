/*
 * Carries the names of changed model attributes to each registered listener; the sensitive-field
 * edit controller sends one holding START after a name change resets the start position.
 */
package com.ibm.im.ims.workbench.controller.field;

/**
 * Indicates state change in the model maintained by controller
 * 
 */
public class ModelChangeEvent {

    public final static String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	private String[] attrs;

	/**
	 * Keeps the caller's array itself rather than a copy, so later changes to its elements show
	 * through getAttrs.
	 */
	public ModelChangeEvent(String[] attrs) {
		this.attrs = attrs;
	}

	public String[] getAttrs() {
		return attrs;
	}
}
