/*
 * Tree node for one connection profile; it adds no state or behavior and hands its display name
 * and parent node straight to the GwTreeObject constructor.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Represents an individual connection profile in the Gateway navigator tree.
 */
public class ConnectionProfileNode extends GwTreeObject
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public ConnectionProfileNode(String name, GwTreeParent parent)
	{
		super(name, parent);
	}
}
