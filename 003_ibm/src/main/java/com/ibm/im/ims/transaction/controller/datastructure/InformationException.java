/*
 * Checked exception that carries a message plus a list of resource names. Callers append names
 * with addToResourceList and read them back through getResourceList.
 */
package com.ibm.im.ims.transaction.controller.datastructure;

import java.util.ArrayList;
import java.util.List;

/**
 * Information exception carrying a list of the affected resources
 *
 */

public class InformationException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final long serialVersionUID = -3128717559013792479L;

	String resource = null;

	private List<String> resourceList = new ArrayList<String>();

	public InformationException() {

	}

	public InformationException(String s) {
		super(s);
	}

	/**
	 * The given resource becomes the first list entry; a null resource is stored as an element.
	 */
	public InformationException(String s, String resource) {
		super(s);
		if (resourceList == null) {
			resourceList = new ArrayList<String>();
		}
		resourceList.add(resource);
	}

	public void addToResourceList(String ds) {

		if (resourceList == null) {
			resourceList = new ArrayList<String>();
		}

		resourceList.add(ds);

	}

	/**
	 * Returns the live list, not a copy, so a caller's changes appear in the exception.
	 */
	public List<String> getResourceList() {

		return resourceList;

	}

}
