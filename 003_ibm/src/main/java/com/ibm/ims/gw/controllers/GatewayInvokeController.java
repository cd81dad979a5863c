/*
 * Sends a JSON request body to the gateway's service-invoke endpoint and returns the JSON response
 * body as a map. The path comes from the InvokeConnection, not from the base class's path tables.
 * It is otherwise built the same way as the other controllers, through the inherited target and
 * request-builder helpers. Each call resets the inherited last-response fields and records the raw
 * response before reading it. That lets failures carry the response and, when it can be read
 * again, its payload. Non-200 replies and failed client calls both end in a
 * GatewayResourceException.
 */
package com.ibm.ims.gw.controllers;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.metadata.connection.InvokeConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

public class GatewayInvokeController extends GatewayResourceController {

	/*--------------------------------------------*/
	/* Field Summary                              */
	/*--------------------------------------------*/

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //
      + "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //
      + "US Government Users Restricted Rights - Use, duplication or disclosure " //
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final Logger logger = Logger
		.getLogger(ConnectionProfileController.class.getName());


	/**
	 * The same object handed to the superclass, kept with its subtype so the invoke path can be
	 * read and changed; setInvokePath therefore changes the path for every controller sharing this
	 * connection.
	 */
	private InvokeConnection invokeConnection;
	
	/*--------------------------------------------*/
	/* Constructor Summary                        */
	/*--------------------------------------------*/
	
	/**
	 * Creates an invoke controller.
	 * 
	 * @param ivTestInvokeConnection   the <code>InvokeConnection</code>
	 * @param username                 the user id
	 * @param password                 the password             
	 */
	public GatewayInvokeController(InvokeConnection ivTestInvokeConnection, String username, String password) {
		// The superclass creates and stores an HTTP client on the connection only when the
		// connection has none yet.
		super(ivTestInvokeConnection, username, password);
		
		this.invokeConnection = ivTestInvokeConnection;
	}
	
	/**
	 * Creates an invoke controller with userId and password from
	 * {@link InvokeConnection}.
	 * 
	 * @param ivTestInvokeConnection the <code>InvokeConnection</code>
	 */
	public GatewayInvokeController(InvokeConnection ivTestInvokeConnection) {
		super(ivTestInvokeConnection);
		
		this.invokeConnection = ivTestInvokeConnection;
	}
	
	/*--------------------------------------------*/
	/* Method Summary                             */
	/*--------------------------------------------*/

	public <T> HashMap<String, T> invoke(HashMap<String, T> ivRequest)
		throws GatewayResourceException {

		// Delegates with no query parameters, so the target URI is just the invoke path.
		return invoke(ivRequest, (MultivaluedMap<String, String>)null);
	}
	
	/**
	 * 
	 * @param ivRequest  a <code>java.util.HashMap</code> for the request body
	 * <br>
	 * @return a <code>java.util.HashMap</code> representing the response body
	 * 
	 * @throws GatewayResourceException
	 */
	
	public <T> HashMap<String, T> invoke(HashMap<String, T> ivRequest,
			MultivaluedMap<String, String> ivRequestParam)
		throws GatewayResourceException {

		// Built from the invoke path, since getJerseyWebTargetPath is overridden below.
		JerseyWebTarget resource = getJerseyWebTarget(); 
		if(ivRequestParam!=null){
		for( Map.Entry<String, List<String>> param: ivRequestParam.entrySet()){
			
			// queryParam returns a new target, so it must be reassigned; each value is added under
			// the same key, e.g. key "a" with values ["1","2"] gives a=1&a=2.
			resource = resource.queryParam(param.getKey(), param.getValue().toArray());
		}
		}
		
		// Runs before the try block, so a map the shared mapper cannot convert fails with the
		// mapper's own exception rather than a GatewayResourceException.
		JsonNode requestNode =  objectMapper.convertValue(ivRequest,JsonNode.class);

		// Cleared first so that a failure before the request is sent never reports a previous
		// call's response.
		lastResponse = null;
		lastGatewayResponse = null;

		HashMap<String, T> responseMap = null;
		
		try {
			JerseyInvocation.Builder builder = this.getJerseyInvocationBuilder(resource);
			
			if (logger.isLoggable(Level.FINER)) {
			String restCallStr  = resource.toString();
			logger.finer(new StringBuilder()
			.append("restCallStr: ")
			.append(restCallStr)
			.toString());
			}
			
			final Response response;
			// The static client-mode flag picks the HTTP method: PUT for zConnect servers, POST
			// otherwise.
			if (GatewayResourceController.iszConnectClient) {
				response = builder.put(Entity.json(requestNode));
			} else {				
				response = builder.post(Entity.json(requestNode));
			}
			// Stored before any reading so the catch block below can attach the response and its
			// payload.
			lastResponse = response;
			 
			// Buffering lets the body be read more than once: as a map, then as text for logging
			// or error reporting.
			response.bufferEntity();

			//return the status code from the response object
			Response.StatusType status = response.getStatusInfo();

			// Any status other than 200, including other 2xx codes, or a reply without a body is
			// treated as an error.
			if((status.getStatusCode() != Response.Status.OK.getStatusCode()) || (response == null || !response.hasEntity())){
				
				GatewayResponse<?> entity = null;
				
				  // The error body is read as the gateway's standard response model to get its
				  // message and message code.
				  entity = response
					.readEntity(new GenericType<GatewayResponse<?>>() {
					});
				 
				 String entityMessage = null;
					String entityCode = null;

					if(entity != null){
						entityMessage = entity.getMessage();
						entityCode = entity.getMessageCode();
					}
					else {
						// With no readable model the same fallback text serves as both message and
						// code.
						entityMessage = "No entity available";
						entityCode = entityMessage;
					}
				
				 // lastGatewayResponse is never set in this method, so the exception carries null
				 // there and only the raw response is attached.
				 GatewayResourceException gre = GatewayResourceException
							.builder()
							.message(entityMessage)
							.messageCode(entityCode)
							.response(lastResponse)
							.gatewayResponse(lastGatewayResponse)
							.build();
						throw gre;
			}
			
				// The anonymous GenericType keeps HashMap in the type token, but T is erased, so
				// map values arrive as whatever types the JSON provider produces.
				responseMap = response
					.readEntity(new GenericType<HashMap<String, T>>() {
					});

			if (logger.isLoggable(Level.FINER)) {
				// Works only because the entity was buffered; without it this second read would
				// fail.
				String responsePayload = lastResponse.readEntity(String.class);
				logger.finer(new StringBuilder().append("JSON payload: ").append(responsePayload).toString());
			}
		} catch (ProcessingException|WebApplicationException|IllegalStateException e) {
			// The payload is logged only when a response arrived; a connection failure leaves
			// lastResponse null.
			if (lastResponse != null)
			{
				String responseJson = readLastResponsePayload();
				String msg = new StringBuilder()
				.append(e.getMessage())
				.append(" - JSON payload: ")
				.append(responseJson)
				.toString();
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			// Client-side failures are wrapped with the original exception as cause and its
			// message reused.
			GatewayResourceException gre = GatewayResourceException
				.builder()
				.cause(e)
				.message(e.getMessage())
				.response(lastResponse)
				.gatewayResponse(lastGatewayResponse)
				.build();
			
			throw gre;
		}

		return responseMap;
	}

	/**
	 * Sets the invokePath in the
	 * {@link com.ibm.ims.gw.metadata.connection.InvokeConnection InvokeConnection}
	 * 
	 * @param ivInvokePath the invokePath
	 */
	public void setInvokePath(String ivInvokePath) {
		this.invokeConnection.setInvokePath(ivInvokePath);
	}

	@Override
	public String getJerseyWebTargetPath() {
		return this.invokeConnection.getInvokePath();
	}

}
