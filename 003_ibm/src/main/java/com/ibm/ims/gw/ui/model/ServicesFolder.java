package com.ibm.ims.gw.ui.model;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Folder in the navigator tree holding the services of a Gateway server
 * instance.
 * 
 */
public class ServicesFolder extends GwEntityFolder
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The label comes from the message bundle, so the displayed folder name depends on the active
	 * locale.
	 */
	public ServicesFolder(GwTreeParent parent)
	{
		super(GwMessages.getLabel().getString("GW_NAV_SERVICES_FOLDER"), parent); //$NON-NLS-1$
	}
}
