/*
 * Acts as a REST client for gateway properties profiles: it lists, looks up, creates, updates and
 * deletes them through the connection inherited from the base controller. Each request method
 * follows the same sequence. It builds a Jersey target, clears the shared lastResponse and
 * lastGatewayResponse fields, sends the request and buffers the body. It then reads the body into
 * a GatewayResponse wrapper, checks the HTTP status, and either returns the wrapped payload or
 * throws a GatewayResourceException carrying whatever response data was obtained. The two shared
 * fields always describe the most recent request made through this instance.
 * getPropertyNameStrings builds on getPropertyNames.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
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
 * Controller to perform GW properties configuration.
 */
public class PropertiesController extends GatewayResourceController implements IPropertiesController {

	/**
	 * Constant representing the Copyright.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "  //$NON-NLS-1$
			+ "restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The java.util.logging logger is used only for FINER traces of the request target and the raw
	 * JSON body; entry, exit and error records go through the inherited log instead.
	 */
	private static final Logger logger = Logger.getLogger(PropertiesController.class.getName());
	/**
	 * The simple class name is passed as the source class to every entering and exiting call, so
	 * trace records name this class.
	 */
	private static final String sourceClass = PropertiesController.class.getSimpleName();

	/**
	 * Builds a Controller object.
	 * 
	 * @param adminConnection
	 *            the AdminConnection to use
	 */
	public PropertiesController(AdminConnection adminConnection) {
		super(adminConnection);
	}

	/**
	 * Builds a Controller object.
	 * 
	 * @param adminConnection
	 *            the AdminConnection to use
	 * @param user
	 *            Basic authentication user name
	 * @param passwd
	 *            Basic authentication password
	 */
	public PropertiesController(AdminConnection adminConnection, String user, String passwd) {
		super(adminConnection, user, passwd);
	}

	/**
	 * Get the list of all configured machines/listeners/resources.
	 * 
	 * @return List of resources
	 */
	@Override
	public List<GatewayProperties> getProperties() throws GatewayResourceException {
		// Keeping the method name in one variable makes the entering and exiting records match
		// exactly.
		final String methodName = "getProperties()"; //$NON-NLS-1$
		log.entering(sourceClass, methodName);
		// The base target is used with no extra path or query parameter, so the list is whatever
		// the connection's base resource returns.
		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<Collection<GatewayProperties>> gatewayResponse = null;
		Collection<GatewayProperties> properties = null;
		// Clearing both shared fields first means a request that fails before a response arrives
		// leaves them null, so the catch block cannot report a previous call's response as this
		// call's.
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			// The chained assignment stores the response in the shared field before anything reads
			// it, so the catch block can still log the payload if deserialization throws.
			lastResponse = response = builder.get();
			// Buffering is required because the body is read more than once: as the typed wrapper,
			// as a String when FINER is on, and possibly again by readLastResponsePayload. Without
			// buffering, a second readEntity fails with IllegalStateException.
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<Collection<GatewayProperties>>>() {
			});
			// The raw payload is logged only after the typed read, and only at FINER, so the extra
			// String read costs nothing at normal log levels.
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}

			/* Check the results */
			if (!isStatusOK(response)) {

				// Error responses may lack a parsable wrapper. When a wrapper was read, its own
				// message code and message are used; otherwise the HTTP status supplies them. For
				// example, a 404 with no body gives messageCode "404" and message "Not Found".
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}
				throw gre;
			}
			// The wrapper's payload can be null even on success, for instance when the body has no
			// response value; that case is normalized after the try block.
			properties = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			// The payload is logged only when a response was actually received. A connection
			// failure inside builder.get leaves lastResponse null, so only the wrapped exception
			// below is produced.
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			// Every JAX-RS processing, web-application or state failure is converted to a
			// GatewayResourceException that keeps the original cause and message plus the response
			// and wrapper, either of which may be null.
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		// A null payload becomes an empty list, so callers of this method never receive null.
		if (properties == null) {
			properties = Collections.emptyList();
		}
		log.exiting(sourceClass, methodName);
		// The cast requires the deserialized collection to be a List; the empty-list fallback
		// already is one.
		return (List<GatewayProperties>) properties;
	}

	/**
	 * Find the resource by profile name
	 * 
	 * @param name
	 *            Search criteria (exact match)
	 * @return The matching resource
	 */
	@Override
	public GatewayProperties getProfileByName(String name) throws GatewayResourceException {
		// The name is logged as given, before encoding; the exit record later shows the encoded
		// form.
		log.entering(sourceClass, "getProfileByName(name={0})", name); //$NON-NLS-1$
		// The name is encoded once here and then used unchanged, either as a query value or as a
		// path segment.
		name = encodeQPVal(name);
		JerseyWebTarget resource = getJerseyWebTarget();
		// The client type selects the addressing. For a profile named P1, a zConnect client
		// requests base?resourceName=P1, and any other client requests base/P1.
		if (iszConnectClient) {
			resource = resource.queryParam("resourceName", name); //$NON-NLS-1$
		} else {
			resource = resource.path(name);
		}

		Response response = null;
		GatewayResponse<GatewayProperties> gatewayResponse = null;
		// Unlike the list methods, a null payload is not replaced here, so this method can return
		// null when the wrapper holds no profile.
		GatewayProperties retVal = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			// A plain GET; the buffering and double read that follow serve the same purposes as in
			// getProperties.
			lastResponse = response = builder.get();
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayProperties>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			// Any status other than OK is treated as failure, including other 2xx codes.
			if (!isStatusOK(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}
				throw gre;
			}

			// The single profile is taken from the wrapper only after the status check has passed.
			retVal = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		// The exit record logs the encoded name, because the parameter was reassigned above.
		log.exiting(sourceClass, "getProfileByName({0})", name); //$NON-NLS-1$
		return retVal;
	}

	/*
	 * Returns the profile names of all configured properties.
	 */
	public List<String> getPropertyNameStrings() throws GatewayResourceException {
		// getPropertyNames is called twice, so two separate GET requests are sent. The first
		// result only presizes the ArrayList, which still grows if the second returns more items;
		// each call also resets the shared response fields.
		final ArrayList<String> retVal = new ArrayList<String>(getPropertyNames().size());
		Iterator<GatewayProperties> iter =  getPropertyNames().iterator();
		while (iter.hasNext()) {
			// Only the profile name of each element is kept, in iteration order; an empty
			// collection yields an empty list.
			retVal.add(iter.next().getProfileName());
		}
		return retVal;
	}
	
	/**
	 * Get the list of all configured machines/listeners/resources.
	 * 
	 * @return List of machine/listener/resources names
	 */
	@Override
	public Collection<GatewayProperties> getPropertyNames() throws GatewayResourceException {
		log.entering(sourceClass, "getPropertyNames()"); //$NON-NLS-1$
		// The request is identical to the one in getProperties; the two differ only in the
		// declared return type and the cast.
		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<Collection<GatewayProperties>> gatewayResponse = null;
		Collection<GatewayProperties> propertyNames = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			lastResponse = response = builder.get();
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<Collection<GatewayProperties>>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			if (!isStatusOK(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}
				throw gre;
			}
			// The payload is stored as the unchecked Collection; null is replaced below.
			propertyNames = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		// An empty list stands in for a null payload, so the caller can iterate without checking
		// for null.
		if (propertyNames == null) {
			propertyNames = Collections.emptyList();
		}
		log.exiting(sourceClass, "getPropertyNames()"); //$NON-NLS-1$
		return propertyNames;
	}

	/**
	 * Gets the profiles with names that match the provided names.
	 * 
	 * @return List of GatewayProperties or an empty list if none match.
	 */
	@Override
	public List<GatewayProperties> getProfilesByName(List<String> names)
			throws GatewayResourceException {
		// getClass() is used here rather than sourceClass, so a subclass instance logs its own
		// simple name.
		log.entering(getClass().getSimpleName(), "getProfilesByName(names={0})", names); //$NON-NLS-1$

		JerseyWebTarget resource = getJerseyWebTarget();
		// Each name adds another query parameter with the same key. For ["A","B"], a non-zConnect
		// client sends ?names=A&names=B and a zConnect client sends
		// ?resourceName=A&resourceName=B. An empty list leaves the base target unchanged, which is
		// the same request as getProperties, and a null list throws NullPointerException here.
		for (String name : names) {
			name = encodeQPVal(name);
			if (iszConnectClient) {
				resource = resource.queryParam("resourceName", name); //$NON-NLS-1$
			} else {
				resource = resource.queryParam("names", name); //$NON-NLS-1$
			}
		}
		Response response = null;
		GatewayResponse<Collection<GatewayProperties>> gatewayResponse = null;
		Collection<GatewayProperties> matchedProfiles = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			// get(Response.class) yields the raw Response just as get() does, so the handling
			// below is the same as in the other methods.
			lastResponse = response = builder.get(Response.class);
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<Collection<GatewayProperties>>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			if (!isStatusOK(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}
				throw gre;
			}
			matchedProfiles = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		// As in getProperties, a null payload becomes an empty list; no exit record is logged on
		// this path.
		if (matchedProfiles == null) {
			matchedProfiles = Collections.emptyList();
		}
		// The cast again requires the deserialized collection to be a List.
		return (List<GatewayProperties>) matchedProfiles;
	}

	/**
	 * Creating a Profile
	 * 
	 * @param requestEntity
	 *            Resource content to create.
	 * @return The resource created
	 */
	@Override
	public GatewayProperties createProperty(GatewayProperties requestEntity)
			throws GatewayResourceException {
		final String methodName = "createProperty()"; //$NON-NLS-1$
		log.entering(sourceClass, methodName);
		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<GatewayProperties> gatewayResponse = null;
		GatewayProperties properties = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			// The entity is serialized as JSON and POSTed to the base target; no name or path
			// segment is added.
			lastResponse = response = builder.post(Entity.json(requestEntity));
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayProperties>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			// Creation succeeds only with the Created status, so even an OK reply from the server
			// is turned into an exception.
			if (!isStatusCreated(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}

				throw gre;
			}
			// The returned profile is the server's copy from the wrapper, not the requestEntity
			// argument.
			properties = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		log.exiting(sourceClass, methodName);
		return properties;
	}

	/**
	 * Updating a Resource
	 * 
	 * @param requestEntity
	 *            Resource information.
	 * @return The updated resource
	 */
	@Override
	public GatewayProperties updateProperty(GatewayProperties requestEntity)
			throws GatewayResourceException {
		final String methodName = "updateProperty()"; //$NON-NLS-1$
		log.entering(sourceClass, methodName);
		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<GatewayProperties> gatewayResponse = null;
		GatewayProperties properties = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			// The PUT goes to the base target with no profile name in the URL, so only the JSON
			// body identifies which profile is updated.
			lastResponse = response = builder.put(Entity.json(requestEntity));
			response.bufferEntity();

			/* Process the REST response */
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<GatewayProperties>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			// Unlike createProperty, the update expects the OK status.
			if (!isStatusOK(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}

				throw gre;
			}

			// As with creation, the caller receives the server's version of the profile, which can
			// be null if the wrapper holds none.
			properties = gatewayResponse.getResponse();
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {

				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		log.exiting(sourceClass, methodName);
		return properties;
	}

	/**
	 * Delete a resource using its name
	 * 
	 * @param profileName
	 *            The resource name (exact match)
	 * @return true if deleted
	 */
	@Override
	public boolean deletePropertyByName(String profileName) throws GatewayResourceException {
		log.entering(sourceClass, "deletePropertyByName(profileName={0})", profileName); //$NON-NLS-1$
		// The name is encoded and then addressed in the same two ways as in getProfileByName.
		profileName = encodeQPVal(profileName);
		// The flag is set only after a successful status check, so the method either returns true
		// or throws; it never returns false.
		boolean deleted = false;
		// Here the try block also covers building the target, so a failure while adding the path
		// or query parameter is wrapped the same way as a request failure.
		try {
			JerseyWebTarget resource = getJerseyWebTarget();
			if (iszConnectClient) {
				resource = resource.queryParam("resourceName", profileName); //$NON-NLS-1$
			} else {
				resource = resource.path(profileName);
			}

			Response response = null;
			GatewayResponse<?> gatewayResponse = null;
			lastResponse = null;
			lastGatewayResponse = null;

			JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
			if (logger.isLoggable(Level.FINER)) { 
				String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr); //$NON-NLS-1$
			}
			lastResponse = response = builder.delete(Response.class);
			response.bufferEntity();
			// The wrapper is read with a wildcard payload type because only its message code and
			// message matter, and only when the delete fails.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<?>>() {
			});
			if (logger.isLoggable(Level.FINER)) { 
				String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload); //$NON-NLS-1$
			}
			if (!isStatusOK(response)) {

				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(gatewayResponse.getMessageCode())
							.message(gatewayResponse.getMessage())
							.response(response)
							.gatewayResponse(gatewayResponse)
							.build();
				} else {
					gre = GatewayResourceException.builder()
							.connection(this.getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase())
							.response(response)
							.build();
				}
				throw gre;
			}
		} catch (ProcessingException | WebApplicationException | IllegalStateException e) {
			if (lastResponse != null) {
				String responseJson = readLastResponsePayload();
				String msg = e.getMessage() + " - JSON payload: " + responseJson; //$NON-NLS-1$
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			GatewayResourceException gre = GatewayResourceException.builder()
					.connection(this.getConnection())
					.cause(e)
					.message(e.getMessage())
					.response(lastResponse)
					.gatewayResponse(lastGatewayResponse)
					.build();
			throw gre;
		}
		// Reaching this line means the DELETE returned the OK status.
		deleted = true;
		// The exit record shows the encoded name together with the result, which is always true at
		// this point.
		log.exiting(sourceClass, "deletePropertyByName({0}): {1}", profileName, deleted); //$NON-NLS-1$
		return deleted;
	}

}
