/*
 * Base for the tree's folder nodes, letting each reach the server node it belongs to.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

public class GwEntityFolder extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public GwEntityFolder(String name, GwTreeParent parent)
	{
		super(name, parent);
	}

	/**
	 * Casts the direct parent, so any parent that is not a GwServerNode throws ClassCastException;
	 * a null parent returns null.
	 */
	public GwServerNode getServerNode()
	{
		return (GwServerNode) this.getParent();
	}
}
