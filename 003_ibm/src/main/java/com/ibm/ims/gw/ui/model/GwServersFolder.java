/*
 * Folder node for server entries; it extends GwTreeParent directly rather than GwEntityFolder, so
 * it has no getServerNode lookup.
 */
package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

public class GwServersFolder extends GwTreeParent
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public GwServersFolder(String name, GwTreeParent parent)
	{
		super(name, parent);
	}
}
