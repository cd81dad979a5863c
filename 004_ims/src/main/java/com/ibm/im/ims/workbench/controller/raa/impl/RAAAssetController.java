/*
 * Fetches the list of RAA sites over REST and collects the RAA servers defined in the Eclipse
 * server registry. getSites sends a GET to the "site" segment under the base path from
 * getJerseyWebTargetPath and stores the response in the inherited lastResponse field. A 200 body
 * is decoded as a list of RAASite; any other status, or a client-side failure, becomes a logged
 * RAAControllerException. getRaaServers is static and needs no connection.
 */
package com.ibm.im.ims.workbench.controller.raa.impl;

import com.ibm.im.ims.metadata.raa.RAASite;
import com.ibm.im.ims.metadata.raa.RAAStatus;
import com.ibm.im.ims.workbench.controller.raa.RAAConnection;
import com.ibm.im.ims.workbench.controller.raa.RAAController;
import com.ibm.im.ims.workbench.controller.raa.RAAControllerException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.glassfish.jersey.client.JerseyInvocation.Builder;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * The RAA Asset controller.
 */
public class RAAAssetController extends RAAController implements IRAAAssetController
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
	 *        {@linkplain RAAConnection connection configuration}.
	 */
	public RAAAssetController(RAAConnection connection)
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
	public RAAAssetController(RAAConnection connection, String username, String password)
	{
		super(connection, username, password);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This returns <code>'/raarest/assets'</code>.
	 */
	@Override
	public String getJerseyWebTargetPath()
	{
		// getSites adds the "site" segment to the web target it gets from getJerseyWebTarget.
		return "/raarest/assets"; //$NON-NLS-1$
	}

	/**
	 * Gets the list of sites.
	 */
	@Override
	public List<RAASite> getSites() throws RAAControllerException
	{
		this.log.entering(this.getClass().getSimpleName(), "getSites()"); //$NON-NLS-1$
		JerseyWebTarget resource = getJerseyWebTarget();
		resource = resource.path("site"); //$NON-NLS-1$
		Response response = null;
		// Stays an empty list unless a 200 response is decoded.
		List<RAASite> responseEntity = Collections.emptyList();
		// Cleared first so that a failure before the GET completes does not attach a response left
		// over from an earlier call.
		this.lastResponse = null;
		try
		{
			Builder builder = getJerseyInvocationBuilder(resource, true);
			response = builder.get();
			this.lastResponse = response;
			// Buffering lets the body be read again after readEntity, for example through
			// lastResponse or the exception's response.
			response.bufferEntity();
			if (response.getStatus() != Response.Status.OK.getStatusCode())
			{
				// Invalid response, raise exception:
				RAAStatusWrapper wrapped = response.readEntity(RAAStatusWrapper.class);
				// A non-200 body is read as an RAAStatusWrapper, and its message fills both
				// message and messageCode of the exception.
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
			// The anonymous GenericType subclass keeps the List<RAASite> type argument at runtime,
			// which List.class alone could not carry.
			responseEntity = response.readEntity(new GenericType<List<RAASite>>()
			{
			});
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e)
		{
			// Client and decoding errors are wrapped with their cause and whatever response was
			// received so far.
			RAAControllerException rce = RAAControllerException.builder() //
				.connection(getConnection()) //
				.response(this.lastResponse) //
				.cause(e) //
				.message(e.getMessage()) //
				.build();
			this.log.error(rce.getMessage(), rce);
			throw rce;
		}

		this.log.exiting(this.getClass().getSimpleName(), "getSites()"); //$NON-NLS-1$
		return responseEntity;
	}

	/**
	 * Collects the configured RAA servers, keyed by server name.
	 */
	public static Map<String, IServer> getRaaServers()
	{
		// An empty map is returned when no servers exist; servers sharing a name keep only the
		// last one seen.
		Map<String, IServer> retVal = new HashMap<String, IServer>();
		IServer[] allAvailServers = ServerCore.getServers();
		if (allAvailServers != null && allAvailServers.length > 0)
		{
			for (IServer server : allAvailServers)
			{
				// Servers without a server type are skipped before the id is compared.
				if (server.getServerType() != null
					&& server.getServerType().getId().equals(
						"com.ibm.im.ims.catalog.ui.workflow.raa.server.RaaServer"))
				{
					retVal.put(server.getName(), server);
				}
			}
		}
		return retVal;
	}
}
