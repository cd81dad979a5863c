/*
 * Holds a node's name and its parent link, and uses the name as its display text.
 */
package com.ibm.ims.transaction.model;

/**
 * A node of the gateway tree (servers, their folders, connections, services, transactions and
 * interface fields).
 */
public class GwTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String name;
	private GwTreeParent parent;

	public GwTreeObject(String name, GwTreeParent parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public GwTreeParent getParent() {
		return parent;
	}

	/**
	 * Package-private, so only code in this package, such as GwTreeParent's add and remove
	 * methods, can change the link, keeping it in step with the parent's child list.
	 */
	void setParent(GwTreeParent parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		return name;
	}
}
