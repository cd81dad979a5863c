package com.ibm.im.ims.workbench.controller.raa.impl;

import com.ibm.im.ims.metadata.raa.RAASite;
import com.ibm.im.ims.workbench.controller.raa.RAAControllerException;

import java.util.List;

/**
 * The RAA Asset controller.
 */
public interface IRAAAssetController
{
	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + //$NON-NLS-1$
	"5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		   "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Gets the list of sites.
	 */
	public List<RAASite> getSites() throws RAAControllerException;
}
