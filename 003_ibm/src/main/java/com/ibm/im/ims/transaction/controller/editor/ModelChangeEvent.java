package com.ibm.im.ims.transaction.controller.editor;

/**
 * The ModelChangeEvent class is the model change event.
 * 
 */
public class ModelChangeEvent {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	private String[] attrs;

	/**
	 * The constructor for the model change event
	 * 
	 * @param attrs the attributes to be changed
	 */
	public ModelChangeEvent(String[] attrs) {
		// The array is kept by reference, not copied.
		this.attrs = attrs;
	}
	/**
	 * Gets the attributes to be changed
	 * 
	 * @return the attributes to be changed
	 */
	public String[] getAttrs() {
		// Returns the same array that was passed to the constructor.
		return attrs;
	}
}
