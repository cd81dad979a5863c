package com.ibm.ims.gw.ui.model;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * Folder in the navigator tree holding the interaction properties profiles of
 * a Gateway server instance.
 * 
 */
public class PropertiesProfilesFolder extends GwEntityFolder
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * The label comes from the message bundle, so the displayed folder name follows the active
	 * locale instead of a literal string.
	 */
	public PropertiesProfilesFolder(GwTreeParent parent)
	{
		super(GwMessages.getLabel().getString("GW_NAV_INTERACTION_PROPERTIES_PROFILE_FOLDER"), parent); //$NON-NLS-1$
	}

}
