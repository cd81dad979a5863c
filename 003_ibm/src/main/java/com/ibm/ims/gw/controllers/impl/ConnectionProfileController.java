package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * Controller for IMS Gateway Administration REST API for 
 * performing RESTful API methods on Connection Profiles
 */
public class ConnectionProfileController extends GatewayResourceController implements IConnectionProfileController
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	// Logger
	private static final Logger logger = Logger.getLogger(ConnectionProfileController.class.getName());
	
	public ConnectionProfileController(AdminConnection connection)
	{
		super(connection);
	}
	
	public ConnectionProfileController(AdminConnection connection, String username, String password)
	{
		super(connection, username, password);
	}
		
	/**
	 * Returns a list of all the profile names on the connected system
	 */
	@Override
	public List<String> getProfileNames() throws GatewayResourceException
	{
		// The trace entry and exit are logged only on the successful path; thrown exceptions skip
		// the exiting call.
		final String METHOD_NAME = "getProfileNames()";
		log.entering(getClass().getSimpleName(), METHOD_NAME);

		// The list of values returned by this method.
		ArrayList<String> retVal = new ArrayList<String>();
		// The logical URI value which targets the root path for connection profiles.
		JerseyWebTarget resource = getJerseyWebTarget();
		// Dependent object initialization.
		Response response  = null;
		Collection<GatewayConnection> matchedProfiles = null;
		GatewayResponse<Collection<GatewayConnection>> gatewayResponse = null;
		// Clear the shared last-call fields first, so a failure in this call never reports the
		// response from an earlier call.
		lastResponse = null;
		lastGatewayResponse = null;
		
		try
		{
			// Set up the get request with the simplified URI string.
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) 
			{
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			
			// Invoke the get request.
			lastResponse = response = builder.get();
			// Cache the input stream for later access.
			response.bufferEntity();
			// Convert the JSON serialized [GatewayResponse] reference into the corresponding object.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<Collection<GatewayConnection>>>(){});
			
			// Set traceing if needed:
			if (logger.isLoggable(Level.FINER)) 
			{
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);	
			};
			// A non-OK status is turned into a GatewayResourceException. The server's message code
			// and text are preferred when the body parsed into a GatewayResponse. Otherwise the
			// HTTP status code and reason phrase are used.
			if(!isStatusOK(response))
			{
				if(gatewayResponse != null)
				{
					// If there is a tangible response, return the information from that response into the exception:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(gatewayResponse.getMessageCode())
														.message(gatewayResponse.getMessage())
														.response(response)
														.gatewayResponse(gatewayResponse)
														.build();
					throw gre;
				}
				else
				{
					// If there is no tangible gateway response entity, report on the raw return code:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
														.message(response.getStatusInfo().getReasonPhrase())
														.response(response)
														.build();
				
					throw gre;
				}
			}
			// If the status code indicates successful result, return...
			matchedProfiles = gatewayResponse.getResponse();
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e1)
		{
			// lastResponse is still null when the exception comes from get() itself, for example
			// when the server is unreachable. In that case there is no body to log.
			if (lastResponse != null)
			{
				// This re-read works only because the entity was buffered above.
				String responseJson = readLastResponsePayload();
				String msg = e1.getMessage()+" - JSON payload: "+responseJson;
				log.error(msg);	
				EclipseLogger.logError(msg, e1);
			}
			// Transport, HTTP and stream-state failures are all wrapped in one
			// GatewayResourceException. It carries whatever response and parsed body were captured
			// before the failure, and either may be null.
			GatewayResourceException gre 
				= GatewayResourceException.builder().connection(getConnection())
												.cause(e1)
												.message(e1.getMessage())
												.response(lastResponse)
												.gatewayResponse(lastGatewayResponse)
												.build();
			throw gre;
		}
		
		// Convert the collection holding the connection profiles into a list of the profile names.
		if (matchedProfiles == null)
		{
			// A successful response with no payload gives an empty list rather than a
			// NullPointerException.
			matchedProfiles = Collections.emptyList();
		}
		Iterator<GatewayConnection> iter = matchedProfiles.iterator();
		while (iter.hasNext())
		{
			GatewayConnection currConn = iter.next();
			// One name is added per profile, in the order the server returned them. Duplicates are
			// kept as they are.
			retVal.add(currConn.getProfileName());
		}
		log.exiting(getClass().getSimpleName(), METHOD_NAME);

		return retVal;
	}

	/**
	 * Retrieves the desired [<code>GatewayConnection</code>] object
	 * with the indicated name
	 * @param profileName
	 * 		The name of the desired [<code>GatewayConnection</code>] object
	 * @return
	 * 		The desired [<code>GatewayConnection</code>] -or- <code>null</code> if not available.
	 * @throws GatewayResourceException
	 */
	@Override
	public GatewayConnection getProfileByName(String profileName) throws GatewayResourceException
	{
		final String METHOD_NAME = "getProfileByName(String profileName)";
		log.entering(getClass().getSimpleName(), METHOD_NAME, profileName);

		// The encoded value of the parameter passed into this method.
		profileName = encodeQPVal(profileName);
		// The logical URI value which targets the root path for connection profiles.
		JerseyWebTarget resource = getJerseyWebTarget();
		
		// zConnect clients address the profile through a resourceName query parameter, while other
		// clients append the name as a path segment. For example, a name of P1 yields
		// ?resourceName=P1 in the first case and /P1 in the second.
		if(iszConnectClient){
			resource = resource.queryParam("resourceName", profileName);
		}else{
			resource = resource.path(profileName);
		}
		// Dependent object initialization.
		Response response  = null;
		GatewayConnection matchedProfile = null;
		GatewayResponse<GatewayConnection> gatewayResponse = null;
		lastResponse = null;
		lastGatewayResponse = null;
		
		try
		{
			// Set up the get request with the simplified URI string.
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) 
			{
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			
			// Invoke the get request.
			lastResponse = response = builder.get();
			// Cache the input stream for later access.
			response.bufferEntity();
			// Convert the JSON serialized [GatewayResponse] reference into the corresponding object.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayConnection>>(){});
			
			// Set traceing if needed:
			if (logger.isLoggable(Level.FINER)) 
			{
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);	
			};
			// Only an OK status is accepted here; any other status, including a not-found, is
			// thrown as an exception rather than returned.
			if(!isStatusOK(response))
			{
				if(gatewayResponse != null)
				{
					// If there is a tangible response, return the information from that response into the exception:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(gatewayResponse.getMessageCode())
														.message(gatewayResponse.getMessage())
														.response(response)
														.gatewayResponse(gatewayResponse)
														.build();
					throw gre;
				}
				else
				{
					// If there is no tangible gateway response entity, report on the raw return code:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
														.message(response.getStatusInfo().getReasonPhrase())
														.response(response)
														.build();
				
					throw gre;
				}
			}
			// If the status code indicates successful result, return...
			matchedProfile = gatewayResponse.getResponse();
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e1)
		{
			if (lastResponse != null)
			{
				String responseJson = readLastResponsePayload();
				String msg = e1.getMessage()+" - JSON payload: "+responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e1);	
			}
			// If we got here we caught an exception, wrap it and throw up.
			GatewayResourceException gre 
			= GatewayResourceException.builder().connection(getConnection())
												.cause(e1)
												.message(e1.getMessage())
												.response(lastResponse)
												.gatewayResponse(lastGatewayResponse)
												.build();
			throw gre;
		}
		log.exiting(getClass().getSimpleName(), METHOD_NAME);
		// This can be null when the server reports success but the payload holds no profile.
		return matchedProfile;
	}
	
	/**
	 * Creates the profile corresponding to the supplied [<code>GatewayConnection</code>]
	 * @param connProfile
	 * 		The new connection profile to create
	 * @return
	 * 		The [<code>GatewayConnection</code>] object that was created by this method
	 * @throws GatewayResourceException
	 */
	@Override
	public GatewayConnection createProfile(GatewayConnection connProfile) throws GatewayResourceException
	{
		final String METHOD_NAME = "createProfile(connProfile={0})";
		// connProfile must not be null, because its name is read for tracing before any request is
		// made.
		log.entering(getClass().getSimpleName(), METHOD_NAME, connProfile.getProfileName());

		// The logical URI value which targets the root path for connection profiles.
		JerseyWebTarget resource = getJerseyWebTarget();
		// Dependent object initialization.
		Response response  = null;
		GatewayConnection respConnProfile = null;
		GatewayResponse<GatewayConnection> gatewayResponse = null;
		lastResponse = null;
		lastGatewayResponse = null;
		
		try
		{
			// Set up the request with the simplified URI string.
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) 
			{
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			
			// Invoke the post request.
			lastResponse = response = builder.post(Entity.json(connProfile));
			// Cache the input stream for later access.
			response.bufferEntity();
			// Convert the JSON serialized [GatewayResponse] reference into the corresponding object.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayConnection>>(){});
			
			// Set traceing if needed:
			if (logger.isLoggable(Level.FINER)) 
			{
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);	
			};
			// Creation is judged by the Created status, not by OK. An OK reply to this POST is
			// therefore reported as a failure.
			if(!isStatusCreated(response))
			{
				if(gatewayResponse != null)
				{
					// If there is a tangible response, return the information from that response into the exception:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(gatewayResponse.getMessageCode())
														.message(gatewayResponse.getMessage())
														.response(response)
														.gatewayResponse(gatewayResponse)
														.build();
					throw gre;
				}
				else
				{
					// If there is no tangible gateway response entity, report on the raw return code:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
														.message(response.getStatusInfo().getReasonPhrase())
														.response(response)
														.build();
				
					throw gre;
				}
			}
			// If the status code indicates successful result, return...
			respConnProfile = gatewayResponse.getResponse();
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e1)
		{
			if (lastResponse != null)
			{
				String responseJson = readLastResponsePayload();
				String msg = e1.getMessage()+" - JSON payload: "+responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e1);	
			}
			GatewayResourceException gre 
			= GatewayResourceException.builder().connection(getConnection())
												.cause(e1)
												.message(e1.getMessage())
												.response(lastResponse)
												.gatewayResponse(lastGatewayResponse)
												.build();
			throw gre;
		}
		log.exiting(getClass().getSimpleName(), "createProfile(GatewayConnection)");
		return respConnProfile;
	}
	
	/**
	 * Updates the profile corresponding to the supplied [<code>GatewayConnection</code>]
	 * @param connProfile
	 * 		The connection profile to update
	 * @return
	 * 		The [<code>GatewayConnection</code>] object that was updated by this method
	 * @throws GatewayResourceException
	 */
	@Override
	public GatewayConnection updateProfile(GatewayConnection connProfile) throws GatewayResourceException
	{
		final String METHOD_NAME = "updateProfile(connProfile={0})";
		log.entering(getClass().getSimpleName(), METHOD_NAME, connProfile.getProfileName());

		// The logical URI value which targets the root path for connection profiles.
		JerseyWebTarget resource = getJerseyWebTarget();
		// Dependent object initialization.
		Response response  = null;
		GatewayConnection respConnProfile = null;
		GatewayResponse<GatewayConnection> gatewayResponse = null;
		lastResponse = null;
		lastGatewayResponse = null;
		
		try
		{
			// Set up the request with the simplified URI string.
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) 
			{
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			
			// Invoke the put request.
			lastResponse = response = builder.put(Entity.json(connProfile));
			// Cache the input stream for later access.
			response.bufferEntity();
			// Convert the JSON serialized [GatewayResponse] reference into the corresponding object.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayConnection>>(){});
			
			// Set traceing if needed:
			if (logger.isLoggable(Level.FINER)) 
			{
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);	
			};
			// Updates expect OK, in contrast to create, which expects Created.
			if(!isStatusOK(response))
			{
				if(gatewayResponse != null)
				{
					// If there is a tangible response, return the information from that response into the exception:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(gatewayResponse.getMessageCode())
														.message(gatewayResponse.getMessage())
														.response(response)
														.gatewayResponse(gatewayResponse)
														.build();
					throw gre;
				}
				else
				{
					// If there is no tangible gateway response entity, report on the raw return code:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
														.message(response.getStatusInfo().getReasonPhrase())
														.response(response)
														.build();
				
					throw gre;
				}
			}
			// If the status code indicates successful result, return...
			respConnProfile = gatewayResponse.getResponse();
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e1)
		{
			if (lastResponse != null)
			{
				String responseJson = readLastResponsePayload();
				String msg = e1.getMessage()+" - JSON payload: "+responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e1);	
			}
			GatewayResourceException gre 
			= GatewayResourceException.builder().connection(getConnection())
												.cause(e1)
												.message(e1.getMessage())
												.response(lastResponse)
												.gatewayResponse(lastGatewayResponse)
												.build();
			throw gre;
		}
		log.exiting(getClass().getSimpleName(), "updateProfile(GatewayConnection)");
		return respConnProfile;
	}

	/**
	 * Deletes the profile with the specified name
	 * @param profileName
	 * 		The name of the profile to delete
	 * @return
	 * 		<code>true</code> if deleted successfully
	 * @throws GatewayResourceException
	 * 		Thrown if the delete fails
	 */
	@Override
	public boolean deleteProfileByName(String profileName) throws GatewayResourceException
	{
		final String METHOD_NAME = "deleteProfileByName(profileName={0})";
		log.entering(getClass().getSimpleName(), METHOD_NAME, profileName);

		// The encoded value of the parameter passed into this method.
		profileName = encodeQPVal(profileName);
		// The logical URI value which targets the root path for connection profiles.
		JerseyWebTarget resource = getJerseyWebTarget();
		
		// This uses the same addressing rule as getProfileByName: a query parameter for zConnect
		// clients, a path segment otherwise.
		if(iszConnectClient){
			resource = resource.queryParam("resourceName", profileName);
		}else{
			resource = resource.path(profileName);
		}
		// Dependent object initialization.
		Response response  = null;
		// A wildcard type is used because only the message code and text of the delete reply are
		// used, never its payload.
		GatewayResponse<?> gatewayResponse = null;
		boolean deleted = false;
		lastResponse = null;
		lastGatewayResponse = null;
		
		try
		{
			// Set up the request with the simplified URI string.
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) 
			{
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			
			// Invoke the delete request.
			lastResponse = response = builder.delete();
			// Cache the input stream for later access.
			response.bufferEntity();
			// Convert the JSON serialized [GatewayResponse] reference into the corresponding object.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<?>>(){});
			
			// Set traceing if needed:
			if (logger.isLoggable(Level.FINER)) 
			{
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);	
			};
			if(!isStatusOK(response))
			{
				if(gatewayResponse != null)
				{
					// If there is a tangible response, return the information from that response into the exception:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(gatewayResponse.getMessageCode())
														.message(gatewayResponse.getMessage())
														.response(response)
														.gatewayResponse(gatewayResponse)
														.build();
					throw gre;
				}
				else
				{
					// If there is no tangible gateway response entity, report on the raw return code:
					GatewayResourceException gre 
						= GatewayResourceException.builder().connection(getConnection())
														.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
														.message(response.getStatusInfo().getReasonPhrase())
														.response(response)
														.build();
				
					throw gre;
				}
			}
		}
		catch (ProcessingException | WebApplicationException | IllegalStateException e1)
		{
			if (lastResponse != null)
			{
				String responseJson = readLastResponsePayload();
				String msg = e1.getMessage()+" - JSON payload: "+responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e1);	
			}
			GatewayResourceException gre 
			= GatewayResourceException.builder().connection(getConnection())
												.cause(e1)
												.message(e1.getMessage())
												.response(lastResponse)
												.gatewayResponse(lastGatewayResponse)
												.build();
			throw gre;
		}
		// If the status code indicates successful result, return...
		deleted = true;
		log.exiting(getClass().getSimpleName(), "deleteProfileByName(String)");
		return deleted;
	}
}
