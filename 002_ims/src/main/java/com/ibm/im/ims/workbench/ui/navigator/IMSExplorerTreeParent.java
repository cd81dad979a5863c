/*
 * Abstract base for tree nodes that have children, which IMSExplorerContentProvider obtains by
 * calling getChildren when a node is expanded.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import java.util.List;

public abstract class IMSExplorerTreeParent extends IMSExplorerTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	public IMSExplorerTreeParent(Object parent, String name) {
		super(parent, name);
	}
	
	/**
	 * Implementations build a new list on each call and return an empty list, not null, when there
	 * are no children.
	 */
	public abstract List<IMSExplorerTreeObject> getChildren();

}
