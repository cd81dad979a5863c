/*
 * Wraps the server's admin REST calls for services: listing, looking up by name, creating,
 * updating, deleting, starting, stopping and downloading a service archive. Most methods follow
 * the same sequence: build a Jersey target, clear the shared lastResponse and lastGatewayResponse
 * fields inherited from the superclass, issue the request, buffer the body, deserialize it into a
 * GatewayResponse wrapper and check the HTTP status. A rejected status or a client-side
 * ProcessingException, WebApplicationException or IllegalStateException is turned into a
 * GatewayResourceException, using the captured response to log the raw payload. Start, stop and
 * archive download build their URLs directly from the connection's host and port instead of using
 * getJerseyWebTarget.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.io.InputStream;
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
 * The Service Controller provides a service level API for accessing services in
 * the z/OS Connect server using the admin REST API and Jersey client.
 *
 */
public class ServiceController extends GatewayResourceController implements IServiceController {
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
            + "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * java.util.logging logger used only for the FINER traces of request URIs and payloads; entry,
     * exit and error logging go through the inherited log field instead.
     */
    private static final Logger logger = Logger.getLogger(ServiceController.class.getName());

	/**
	 * Sent as the action query parameter by startService; stopService sends SERVICE_STOP the same
	 * way.
	 */
	public static final String SERVICE_START = "start";
	public static final String SERVICE_STOP = "stop";
	
    /**
     * Simple class name passed as the source to the inherited log's entering and exiting calls.
     */
    private static final String sourceClass = ServiceController.class.getSimpleName();

    // Constructors

    public ServiceController(AdminConnection connection) {
        // Connection setup is left to the superclass; this class reads the connection back through
        // getConnection when building URLs and exceptions.
        super(connection);
    }

    /**
     * Variant that also hands a username and password to the superclass; no method in this class
     * reads them directly.
     */
    public ServiceController(AdminConnection connection, String username, String password) {
        super(connection, username, password);
    }

    // Public methods

    public List<String> getServiceNames() throws GatewayResourceException {
        // Names are copied in the order getServices returns the services, one per service, so an
        // empty service list gives an empty name list; a GatewayResourceException from getServices
        // propagates unchanged.
        ArrayList<String> retVal = new ArrayList<>(getServices().size());
        for (Iterator<GatewayService> iter = getServices().iterator(); iter.hasNext();)
            retVal.add(iter.next().getServiceName());
        return retVal;
    }

    /**
     * Lists every service with a GET on the base target and returns the response field of the
     * deserialized wrapper, or an empty list when that field is null; on failure the captured
     * response and wrapper travel inside the thrown exception.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<GatewayService> getServices() throws GatewayResourceException {
        final String methodName = "getServices()";
        log.entering(sourceClass, methodName);
        
        // The plain base target is used, with no name segment or query parameter, so the GET
        // addresses the whole collection.
        JerseyWebTarget resource = getJerseyWebTarget();
        
        Collection<GatewayService> services = null;
        GatewayResponse<Collection<GatewayService>> gatewayResponse = null;
        Response response = null;

        // Reset instance variables used for exception handling
        lastResponse = null;
        // Both shared fields are cleared first so that, if this call fails before the server
        // answers, the catch block sees null and does not report a payload left over from an
        // earlier call.
        lastGatewayResponse = null;
        
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            // The target's string form is built only when FINER is enabled, so normal runs skip
            // that work.
            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            // Issue REST call & get response
            lastResponse = response = builder.get(Response.class);
            // Buffering must come before the first readEntity; without it, the later String read
            // for FINER logging or in readLastResponsePayload would find the entity stream already
            // consumed, and JAX-RS throws IllegalStateException.
            response.bufferEntity();  // Allows for multiple reads
            
            // The anonymous GenericType subclass keeps the full nested generic type at runtime, so
            // the JSON is bound to a wrapper whose response field is a collection of
            // GatewayService. The wrapper is read before the status check because a failure body,
            // when it parses, supplies the message code and text used below.
            lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<Collection<GatewayService>>>() {});
            
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // Any status that isStatusOK rejects becomes a GatewayResourceException. If the body
            // parsed into a wrapper, its message code and message are used; if it deserialized to
            // null, the HTTP status is used instead, so a 404 gives message code "404" and message
            // "Not Found".
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response).gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
                            .message(response.getStatusInfo().getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }

            // On success the result is the wrapper's response field, which may itself be null;
            // that case is handled after the try block.
            services = gatewayResponse.getResponse();
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // The deserialization of the JSON or the de-chunking of the response entity
            // may fail or be rejected (i.e. invalid URI / resource).
            // Reading response entity as a String will aid in debugging.
            if (lastResponse != null) {
                // Reached only when the call returned a response, because lastResponse is assigned
                // only after get completes. The raw payload is then read through
                // readLastResponsePayload and written, with the exception, to both the inherited
                // log and the Eclipse error log.
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            // The rethrown exception keeps the original as its cause and carries whatever response
            // and wrapper were captured; both are null when the request itself failed.
            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse).gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
        
        // Return an empty list rather than null
        if (services == null) {
            // Callers never receive null from this method; an absent collection becomes an
            // immutable empty list.
            services = Collections.emptyList();
        }

        // Exit is logged only on success; both throw paths leave without a matching exiting
        // record.
        log.exiting(sourceClass, methodName);
        return (List<GatewayService>) services;
    }

    /**
     * Fetches one service by name with a GET and returns the wrapper's response field as is, so it
     * can be null; unlike getServices, no default value is substituted.
     */
    @SuppressWarnings("unchecked")
    @Override
    public GatewayService getServiceByName(String serviceName) throws GatewayResourceException {
        GatewayService retVal = null;

        // The name passes through encodeQPVal before either URI form is built, so the same encoded
        // value is used whether it becomes a query parameter or a path segment.
        serviceName = encodeQPVal(serviceName);
        
        JerseyWebTarget resource = getJerseyWebTarget();
        // If connected to zConnect server, add queryParam to URI 
        if (iszConnectClient) {
            // When iszConnectClient is set, the name travels as the resourceName query parameter,
            // so an encoded name N gives base?resourceName=N; otherwise it is appended as a path
            // segment, giving base/N.
            resource = resource.queryParam("resourceName", serviceName);
        } else {
            resource = resource.path(serviceName);
        }
        
        Response response = null;
        GatewayResponse<GatewayService> gatewayResponse = null;
        
        // Reset instance variables used for exception handling
        lastResponse = null;
        lastGatewayResponse = null;

        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            // Issue REST call & get response         
            lastResponse = response = builder.get(Response.class);
            // Buffered for the same reason as in getServices: the entity is read again as a String
            // for FINER logging and by readLastResponsePayload on failure.
            response.bufferEntity();
            
            // Bound as a wrapper around a single GatewayService rather than a collection.
            lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<GatewayService>>() {});
            
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // Failure handling mirrors getServices: the wrapper's code and message when the body
            // parsed, otherwise the HTTP status code and reason phrase.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response).gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
                            .message(response.getStatusInfo().getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }

            // Taken directly from the wrapper; it is null when the server's response field is
            // empty.
            retVal = gatewayResponse.getResponse();
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // The deserialization of the JSON or the de-chunking of the response entity
            // may fail or be rejected (i.e. invalid URI / resource). Reading response 
            // entity as a String will aid in debugging.
            if (lastResponse != null) {
                // Runs only if get returned, so a connection failure skips the payload dump and
                // goes straight to the wrapped exception.
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            // The original exception is kept as the cause, with any response and wrapper captured
            // before the failure.
            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse).gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
        
        return retVal;
    }

    /**
     * Creates a service by POSTing requestEntity as JSON to the base target. Only the status check
     * differs from the other methods: success is decided by isStatusCreated rather than
     * isStatusOK. Entry and exit are logged, with exit only on success.
     */
    @Override
    public GatewayService createService(GatewayService requestEntity) throws GatewayResourceException {
        final String methodName = "createService()";
        log.entering(sourceClass, methodName);
        JerseyWebTarget resource = getJerseyWebTarget();
        
        Response response = null;
        GatewayService retVal = null;
        GatewayResponse<GatewayService> gatewayResponse = null;
        
        // Reset instance variables used for exception handling
        lastResponse = null;
        lastGatewayResponse = null;
        
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            // Entity.json marks the body as application/json; the object itself is serialized by
            // the client's JSON provider when the request is sent.
            Entity<?> entityJson = Entity.json(requestEntity);
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("entityJson.toString(): " + entityJson.toString());
            }

            // Issue REST call & get response
            lastResponse = response = builder.post(entityJson);
            // Buffered so the body can be read as a wrapper, as a String for FINER logging, and
            // again by readLastResponsePayload if a later step throws.
            response.bufferEntity();
            
            lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<GatewayService>>() {});
            
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // Only isStatusCreated decides success here; the exception fields follow the same rule
            // as elsewhere, wrapper code and message when present, HTTP status code and reason
            // phrase otherwise.
            if (!isStatusCreated(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response).gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
                            .message(response.getStatusInfo().getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }

            // The returned service is whatever the server sends back in the wrapper, not the
            // requestEntity that was posted.
            retVal = gatewayResponse.getResponse();
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // lastResponse is non-null only if post returned, so a connection failure skips the
            // payload dump.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse).gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }

        // Reached only when the status passed isStatusCreated and no client exception occurred.
        log.exiting(sourceClass, methodName);
        return retVal;
    }

    /**
     * Deletes a service by name with a DELETE. Every failure path throws, so the method either
     * returns true or raises a GatewayResourceException and never returns false.
     */
    @Override
    public boolean deleteService(String serviceName) throws GatewayResourceException {
        log.entering(sourceClass, "deleteService(serviceName={0})", serviceName);

        // The entry log above records the name as given, while the exit log below records it after
        // this reassignment to the encoded form.
        serviceName = encodeQPVal(serviceName);

        boolean deleted = false;
        JerseyWebTarget resource;
        
        try {
            resource = getJerseyWebTarget();
            // If connected to zConnect server, add queryParam to URI 
            if (iszConnectClient) {
                // Same two URI forms as getServiceByName: the resourceName query parameter when
                // iszConnectClient is set, a path segment otherwise.
                resource = resource.queryParam("resourceName", serviceName);
            } else {
                resource = resource.path(serviceName);
            }
            
            Response response = null;
            GatewayResponse<?> gatewayResponse = null;
            
            // Reset instance variables used for exception handling
            lastResponse = null;
            lastGatewayResponse = null;

            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            // Issue REST call & get response
            lastResponse = response = builder.delete(Response.class);
            response.bufferEntity();
            
            // Read with a wildcard type because only the message code and message are needed when
            // building an exception; the response field is never used here.
            lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<?>>() {});
            
            if (logger.isLoggable(Level.FINER)) {
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // Success is judged by isStatusOK alone; on failure the exception uses the wrapper
            // fields when the body parsed, else the HTTP status code and reason phrase.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response).gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
                            .message(response.getStatusInfo().getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // Only a response that actually arrived has its payload logged; the exception then
            // wraps the original cause with the captured response and wrapper.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse).gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
        
        // If we made it this far, the delete was successful
        deleted = true;

        // The name logged here is the encoded value, because serviceName was reassigned before the
        // request was built.
        log.exiting(sourceClass, "deleteService({0}): {1}", serviceName, deleted);
        return deleted;
    }

    /**
     * Replaces a service by PUTting serviceEntity as JSON to the base target. The URI holds no
     * service name, so only the body identifies the service. Nothing is returned; the wrapper read
     * from the reply is used only to build an exception on failure.
     */
    @Override
    public void updateService(GatewayService serviceEntity) throws GatewayResourceException {
        JerseyWebTarget resource = getJerseyWebTarget();
        
        Response response = null;
        GatewayResponse<GatewayService> gatewayResponse = null;
        
        // Reset instance variables used in case an exception is thrown
        lastResponse = null;
        lastGatewayResponse = null;
        
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                final String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            // Serialized as application/json by the client's JSON provider when the request is
            // sent.
            Entity<?> entityJson = Entity.json(serviceEntity);
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("entityJson.toString(): " + entityJson.toString());
            }

            // Issue REST call & get response
            lastResponse = response = builder.put(entityJson);
            // Buffered so the body can be read as a wrapper, as a String for FINER logging, and by
            // readLastResponsePayload on failure.
            response.bufferEntity();
            
            lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<GatewayService>>() {});
            
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                final String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // A status rejected by isStatusOK throws with the wrapper's code and message when the
            // body parsed, otherwise with the HTTP status code and reason phrase.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response).gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder().connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
                            .message(response.getStatusInfo().getReasonPhrase())
                            .build();
                }
                throw gre;
            }
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // Runs only if put returned a response; the raw payload is logged, then the original
            // exception is wrapped and rethrown.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse).gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
    }
    
	/**
	 * Starts a named service with a POST that has no body, sent to a URL built here rather than
	 * through getJerseyWebTarget. The reply is handled as plain text, not a GatewayResponse, so
	 * lastGatewayResponse stays null for the whole call.
	 */
	@Override
	public void startService(String serviceName) throws GatewayResourceException {
        // With host h and port p, the target is the protocol prefix followed by h:p and the fixed
        // services path; the encoded name is then added as a path segment and action=start as a
        // query parameter.
        JerseyWebTarget resource = getConnection().getClient()
                .target(getProtocolPrefix() + getConnection().getHost() + ":" + getConnection().getPort()
                		+ "/imsmobile/services");
        
        serviceName = encodeQPVal(serviceName);
		// The name always becomes a path segment here, whatever iszConnectClient holds.
		resource = resource.path(serviceName);
		resource = resource.queryParam("action", SERVICE_START);
        String zosConnectResponse = null;
        Response response = null;
        
        // Reset instance variables used for exception handling
        lastResponse = null;
        lastGatewayResponse = null;
        
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

		    // Issue REST call & get response
		    lastResponse = response = builder.post(null);
		    // Buffering lets the text body be read here and again for FINER logging or by
		    // readLastResponsePayload.
		    response.bufferEntity();
	       
	       // Kept as raw text and used as the exception message on failure, so any error text the
	       // server returns reaches the caller unchanged.
	       zosConnectResponse = response.readEntity(String.class);
		    
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // No message code is set on this exception; only the text body and the response are
            // attached.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                gre = GatewayResourceException.builder().connection(getConnection())
                        .message(zosConnectResponse)
                        .response(response)
                        .build();
                throw gre;
            }
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // The deserialization of the JSON or the de-chunking of the response entity
            // may fail or be rejected (i.e. invalid URI / resource).
            // Reading response entity as a String will aid in debugging.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            // No wrapper is attached because this method never reads one.
            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse)
                    .build();
            throw gre;
        }
	}
	
	/**
	 * Same as startService except that the action query parameter is SERVICE_STOP; the URL
	 * building and error handling are repeated here, so a change to one method needs the same
	 * change in the other.
	 */
	@Override
	public void stopService(String serviceName) throws GatewayResourceException {
        JerseyWebTarget resource = getConnection().getClient()
                .target(getProtocolPrefix() + getConnection().getHost() + ":" + getConnection().getPort()
                		+ "/imsmobile/services");
        
        serviceName = encodeQPVal(serviceName);
		resource = resource.path(serviceName);
		resource = resource.queryParam("action", SERVICE_STOP);
        String zosConnectResponse = null;
        Response response = null;
        
        // Reset instance variables used for exception handling
        lastResponse = null;
        lastGatewayResponse = null;
        
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

		    // Issue REST call & get response
		    lastResponse = response = builder.post(null);
		    response.bufferEntity();
	       
	       zosConnectResponse = response.readEntity(String.class);
		    
            if (logger.isLoggable(Level.FINER)) {
                // Print out JSON payload for easier debugging
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                gre = GatewayResourceException.builder().connection(getConnection())
                        .message(zosConnectResponse)
                        .response(response)
                        .build();
                throw gre;
            }
        } catch (ProcessingException | WebApplicationException | IllegalStateException e) {
            // The deserialization of the JSON or the de-chunking of the response entity
            // may fail or be rejected (i.e. invalid URI / resource).
            // Reading response entity as a String will aid in debugging.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: " + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection()).cause(e)
                    .message(e.getMessage())
                    .response(lastResponse)
                    .build();
            throw gre;
        }
	}

	/**
	 * Downloads a service's archive with a GET carrying action=getArchive and returns the body as
	 * an InputStream. The request goes to a different fixed services path from the one used by
	 * startService and stopService.
	 */
	@Override
	public InputStream getSarFile(String serviceName) throws GatewayResourceException {
	    final String methodName = "getSarFile(String serviceName)";
	    log.entering(sourceClass, methodName);
	    
	    InputStream responsePayload = null;
	    JerseyWebTarget resource;

	    // Built from the protocol prefix, host and port as in startService; the encoded name is
	    // added as a path segment.
	    resource = getConnection().getClient()
	                .target(getProtocolPrefix() + getConnection().getHost() + ":" + getConnection().getPort()
	                        + "/zosConnect/services");
	    serviceName = encodeQPVal(serviceName);
	    resource = resource.path(serviceName);
	    resource = resource.queryParam("action", "getArchive");
	    
	    Response response = null;
	    
	    // Reset instance variables used for exception handling
	    lastResponse = null;
	    lastGatewayResponse = null;
	    
	    try {
	        JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
	        
	        if (logger.isLoggable(Level.FINER)) {
	            String restCallStr = resource.toString();
	            logger.finer("restCallStr: " + restCallStr);
	        }
	        
	        // Issue REST call & get response
	        lastResponse = response = builder.get();
	        // bufferEntity reads the whole archive into memory, so the returned stream reads from
	        // that buffer rather than from the open connection, and the full archive is held in
	        // memory.
	        response.bufferEntity();
	        
	        // The stream is taken before the status check; on failure it is dropped, and the
	        // exception carries only the connection and the response.
	        responsePayload = response.readEntity(InputStream.class);
	
	        if (!isStatusOK(response)) {
	            GatewayResourceException gre;
	            gre = GatewayResourceException.builder().connection(getConnection())
	                    .response(response)
	                    .build();
	            throw gre;
	        }
	    } catch (ProcessingException | WebApplicationException | IllegalStateException e){
	        // Unlike the other methods, this catch neither reads the last payload nor attaches
	        // lastResponse; it logs the wrapped exception through the inherited log and rethrows
	        // it.
	        GatewayResourceException gre = GatewayResourceException.builder()
	                .connection(getConnection()).cause(e)
	                .message(e.getMessage())
	                .build();
	        log.error(gre.getMessage(), gre);
	        throw gre;
	    }
	    
	    log.exiting(sourceClass, methodName);
	    // Exit is logged only on success; the returned stream is the caller's to read and close.
	    return responsePayload;
	}
}
// end ServiceController.java
