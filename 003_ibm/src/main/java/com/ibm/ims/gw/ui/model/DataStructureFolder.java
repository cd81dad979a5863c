/*
 * Folder node grouping data structures in the message tree, with only the behavior inherited from
 * GwEntityFolder.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Stores data structures in the message navigator
 * 
 */
public class DataStructureFolder extends GwEntityFolder
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Takes the parent first and the name second, the reverse of the superclass constructor, so
	 * the super call swaps them.
	 */
	public DataStructureFolder(GwTreeParent parent, String name)
	{
		super(name, parent);
	}
}
