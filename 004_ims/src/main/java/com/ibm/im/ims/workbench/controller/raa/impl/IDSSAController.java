package com.ibm.im.ims.workbench.controller.raa.impl;

import com.ibm.im.ims.metadata.raa.ImsExplorer.DataStructureSegmentAssociations;
import com.ibm.im.ims.metadata.raa.RAAStatus;
import com.ibm.im.ims.workbench.controller.raa.RAAControllerException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

/**
 * Data Structure-Segment Association controller.
 */
public interface IDSSAController
{
	/**
	 * Localized label meaning all sites.
	 */
	public static final String ALLSITES = WorkbenchModelBundle.getLabel().getString(
		"WFM_ALL_SITES");

	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + //$NON-NLS-1$
	"5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		   "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Gets all DS-SEG within specified DB & SEG (global)
	 * 
	 * @param dbdName
	 *        Data Base Name
	 * @param segmentName
	 *        Segment Name
	 * 
	 */

	public DataStructureSegmentAssociations getDataStructureSegmentAssociations(String dbdName,
		String segmentName) throws RAAControllerException;

	/**
	 * Gets all DS-SEG within specified DB & SEG
	 * 
	 * @param siteName
	 *        Site Name
	 * @param dbdName
	 *        Data Base Name
	 * @param segmentName
	 *        Segment Name
	 * 
	 * @return the {@link DataStructureSegmentAssociations} read from the REST response.
	 * 
	 */

	public DataStructureSegmentAssociations getDataStructureSegmentAssociations(String siteName,
		String dbdName, String segmentName) throws RAAControllerException;

	/**
	 * 
	 * @return TRUE if dssas is null or empty.
	 */
	public boolean isNullOrEmptyResult(DataStructureSegmentAssociations dssas);

	/**
	 * Checks if the response entity's message contains dbd &
	 * segment that are not found
	 * 
	 * @param raaStatus
	 *        response status entity.
	 * 
	 * @return {@code true} if response message indicates that the entered dbd/segment values were not
	 *         found.
	 */
	public boolean isSegmentNotFound(RAAStatus raaStatus);

	/**
	 * Checks if the response entity's message contains dbd that are not found
	 * 
	 * @param raaStatus
	 *        response status entity.
	 * 
	 * @return {@code true} if response message indicates that the entered dbd values were not found.
	 */
	public boolean isDBDNotFound(RAAStatus raaStatus);

}
