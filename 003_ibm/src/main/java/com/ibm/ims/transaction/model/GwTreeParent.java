package com.ibm.ims.transaction.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the gateway tree that holds other nodes.
 */
public class GwTreeParent extends GwTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final List<GwTreeObject> children = new ArrayList<GwTreeObject>();

	public GwTreeParent(String name, GwTreeParent parent) {
		super(name, parent);
	}

	/**
	 * Adds the child and makes this node its parent.
	 */
	public void addChild(GwTreeObject child) {
		children.add(child);
		child.setParent(this);
	}

	public void removeChild(GwTreeObject child) {
		children.remove(child);
		child.setParent(null);
	}

	public void removeChildren() {
		for (GwTreeObject child : children) {
			child.setParent(null);
		}
		children.clear();
	}

	/**
	 * @return a copy of the children, in the order they were added
	 */
	public GwTreeObject[] getChildren() {
		return children.toArray(new GwTreeObject[children.size()]);
	}
}
