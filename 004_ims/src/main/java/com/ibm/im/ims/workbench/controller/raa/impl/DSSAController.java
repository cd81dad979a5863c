package com.ibm.im.ims.workbench.controller.raa.impl;

import com.ibm.im.ims.metadata.raa.ImsExplorer;
import com.ibm.im.ims.metadata.raa.ImsExplorer.DataStructureSegmentAssociations;
import com.ibm.im.ims.metadata.raa.RAAStatus;
import com.ibm.im.ims.workbench.controller.raa.RAAConnection;
import com.ibm.im.ims.workbench.controller.raa.RAAController;
import com.ibm.im.ims.workbench.controller.raa.RAAControllerException;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation.Builder;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * Data Structure-Segment Association controller.
 */
public class DSSAController extends RAAController implements IDSSAController
{
	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " + //$NON-NLS-1$
	"5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$
		   "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Constructor.
	 * 
	 * @param connection
	 *        {@linkplain RAAConnection connection configuration}
	 */
	public DSSAController(RAAConnection connection)
	{
		super(connection);
	}

	/**
	 * Constructor with credentials.
	 * 
	 * @param connection
	 *        {@linkplain RAAConnection connection configuration}
	 * @param username
	 *        user name
	 * @param password
	 *        user password
	 */
	public DSSAController(RAAConnection connection, String username, String password)
	{
		super(connection, username, password);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Returns <code>'/raarest/imsExplorer'</code>.
	 */
	@Override
	public String getJerseyWebTargetPath()
	{
		return "/raarest/imsExplorer"; //$NON-NLS-1$
	}

	/**
	 * Gets all DS-SEG within specified DB & SEG (global)
	 * 
	 * @param dbdName
	 *        Data Base Name
	 * @param segmentName
	 *        Segment Name
	 * 
	 */
	@Override
	public DataStructureSegmentAssociations getDataStructureSegmentAssociations(String dbdName,
		String segmentName) throws RAAControllerException
	{
		return getDataStructureSegmentAssociations(null, dbdName, segmentName);
	}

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
	@Override
	public DataStructureSegmentAssociations getDataStructureSegmentAssociations(String siteName,
		String dbdName, String segmentName) throws RAAControllerException
	{
		log.entering(this.getClass().getSimpleName(),
			"getDataStructureSegmentAssociations(" //$NON-NLS-1$
				+ "siteName={0},dbdName={1},segmentName={2}" //$NON-NLS-1$
				+ ")", //$NON-NLS-1$
			siteName, dbdName, segmentName);
		JerseyWebTarget resource = getJerseyWebTarget();
		// A null, empty or all-sites name adds no site parameter, so the query spans every site;
		// the two-argument overload reaches this path by passing null.
		if (siteName != null && !siteName.isEmpty() && !siteName.equals(ALLSITES))
		{
			resource = resource.queryParam("site", siteName); //$NON-NLS-1$
		}
		// Each filter is optional; with no dbd and no segment the request carries no query
		// parameters at all.
		if (dbdName != null && !dbdName.isEmpty())
		{
			resource = resource.queryParam("dbd", dbdName); //$NON-NLS-1$
		}
		if (segmentName != null && !segmentName.isEmpty())
		{
			resource = resource.queryParam("segment", segmentName); //$NON-NLS-1$
		}
		Response response = null;
		DataStructureSegmentAssociations responseEntity = null;
		// Cleared before the call so that a failure before a response arrives does not report the
		// previous call's response.
		this.lastResponse = null;
		try
		{
			Builder builder = getJerseyInvocationBuilder(resource, false);
			response = builder.get();
			this.lastResponse = response;
			// Buffering lets the entity be read after the status check and keeps it readable for
			// whoever later inspects lastResponse.
			response.bufferEntity();
			// Any status other than 200, including other 2xx codes, is treated as an error and
			// decoded as a status wrapper rather than as data.
			if (response.getStatus() != Response.Status.OK.getStatusCode())
			{
				// Invalid response, raise exception:
				RAAStatusWrapper wrapped = response.readEntity(RAAStatusWrapper.class);
				RAAStatus raaStatus = wrapped.getStatus();
				RAAControllerException rce = RAAControllerException.builder() //
					.connection(getConnection()) //
					.response(this.lastResponse) //
					.raaStatus(raaStatus) //
					.message(raaStatus.getMessage()) //
					.messageCode(raaStatus.getMessage()) //
					.build();
				this.log.error(rce.getMessage(), rce);
				throw rce;
			}

			ImsExplorer wrapped = response.readEntity(ImsExplorer.class);
			responseEntity = wrapped.getDataStructureSegmentAssociations();
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e)
		{
			RAAControllerException rce = RAAControllerException.builder() //
				.connection(getConnection()) //
				.response(this.lastResponse) //
				.cause(e) //
				.message(e.getMessage()) //
				.build();
			this.log.error(rce.getMessage(), rce);
			throw rce;
		}

		log.exiting(this.getClass().getSimpleName(), "getDataStructureSegmentAssociations(String,String)"); //$NON-NLS-1$
		// May return null when the explorer payload holds no association element;
		// isNullOrEmptyResult covers that case.
		return responseEntity;
	}

	/**
	 * 
	 * @return TRUE if dssas is null or empty.
	 */
	@Override
	public boolean isNullOrEmptyResult(DataStructureSegmentAssociations dssas)
	{
		// An association list that is present but empty counts the same as a missing result.
		if (dssas == null //
			|| dssas.getDsSegAssociation() == null //
			|| dssas.getDsSegAssociation().isEmpty())
		{
			return true;
		}
		return false;
	}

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
	@Override
	public boolean isSegmentNotFound(RAAStatus raaStatus)
	{
		// Only a 404 status with a non-empty message is examined; any other status returns false.
		if (raaStatus != null //
			&& raaStatus.getMessage() != null //
			&& !raaStatus.getMessage().isEmpty() //
			&& raaStatus.getCode() != null //
			&& raaStatus.getCode().equals(Response.Status.NOT_FOUND.getStatusCode()))
		{
			int dbdOfs = raaStatus.getMessage().indexOf("dbd="); //$NON-NLS-1$
			int segOfs = raaStatus.getMessage().indexOf("segment="); //$NON-NLS-1$
			// Both markers must appear; a message naming only the dbd is handled by isDBDNotFound
			// instead, so at most one of these two checks is true for a given status.
			if (dbdOfs != -1 && segOfs != -1)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the response entity's message contains dbd that are not found
	 * 
	 * @param raaStatus
	 *        response status entity.
	 * 
	 * @return {@code true} if response message indicates that the entered dbd values were not found.
	 */
	@Override
	public boolean isDBDNotFound(RAAStatus raaStatus)
	{
		if (raaStatus != null //
			&& raaStatus.getMessage() != null //
			&& !raaStatus.getMessage().isEmpty() //
			&& raaStatus.getCode() != null //
			&& raaStatus.getCode().equals(Response.Status.NOT_FOUND.getStatusCode()))
		{
			int dbdOfs = raaStatus.getMessage().indexOf("dbd="); //$NON-NLS-1$
			int segOfs = raaStatus.getMessage().indexOf("segment="); //$NON-NLS-1$
			// The absence of the segment marker separates this case from isSegmentNotFound.
			if (dbdOfs != -1 && segOfs == -1)
			{
				return true;
			}
		}
		return false;
	}

}
