/*
 * Client-side controller that creates, updates, deletes and looks up transaction messages through
 * a gateway REST service, using the Jersey client. Every method follows the same path: take the
 * inherited target from getJerseyWebTarget, add query parameters or path segments, send the
 * request, buffer the entity, parse it as a GatewayResponse envelope, then check the HTTP status.
 * A failing status becomes a GatewayResourceException built from the envelope's message code and
 * text, or from the HTTP status when no envelope was parsed. Jersey client errors are logged with
 * the raw payload and rewrapped in the same exception type. Each call first clears and then sets
 * the inherited lastResponse and lastGatewayResponse fields, so they describe only the most recent
 * call on this instance.
 */
package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.Collection;
import java.util.Collections;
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
 * The Class TransactionMessageController.
 */
public class TransactionMessageController extends GatewayResourceController implements ITransactionMessageController {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA "
					+ "(C) Copyright IBM Corp. 2010, 2014."
					+ " All Rights Reserved."
					+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted"
					+ " by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Used only to decide whether to trace the request target and raw JSON at FINER level; entry,
	 * exit and error logging goes through the inherited log instead.
	 */
	private static final Logger logger = Logger.getLogger(TransactionMessageController.class.getName());

	public TransactionMessageController(final AdminConnection aConnection) {
		super(aConnection);
	}

	/**
	 * Passes the credentials to the superclass together with the connection; this class never
	 * reads them directly.
	 */
	public TransactionMessageController(final AdminConnection aConnection, final String username,
			final String password) {
		super(aConnection, username, password);
	}

	/**
	 * POSTs the message as JSON to the base target and returns the response field of the parsed
	 * envelope, not the message that was passed in. Success requires the status accepted by
	 * isStatusCreated.
	 */
	@Override
	public GatewayTransactionMessage createMessage(final GatewayTransactionMessage inMessage)
			throws GatewayResourceException {
		log.entering(this.getClass().getSimpleName(), "createMessage(inMessage={0})", inMessage);

		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<GatewayTransactionMessage> gatewayResponse = null;
		GatewayTransactionMessage outMessage = null;
		// Both fields are cleared before the call, so that if building or sending the request
		// fails, the catch block sees a null lastResponse and skips the payload read. Callers
		// reading these fields then also see nothing left over from an earlier call.
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			// The chained assignment stores the response in the inherited field, which is how the
			// catch block reaches it, because the local variable is out of scope there.
			lastResponse = response = builder.post(Entity.json(inMessage));
			// Buffering lets the entity be read several times: as the typed envelope here, as a
			// String for the FINER trace, and again by readLastResponsePayload in the catch block.
			// Without it, a second read of the stream would fail with IllegalStateException.
			response.bufferEntity();
			// The body is parsed before the status is checked, so an error body's code and message
			// can go into the exception. A body that is not a valid envelope makes readEntity
			// throw ProcessingException, which lands in the catch below.
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<GatewayTransactionMessage>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				// Re-reads the same buffered bytes as plain text, and only when FINER is enabled,
				// so the extra read costs nothing otherwise.
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			// Any status other than the created status, including a plain OK, is treated as a
			// failure here.
			if (!isStatusCreated(response)) {
				GatewayResourceException gre;
				// The gateway's own message code and text are preferred because they carry more
				// detail than the HTTP status line.
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					// Fallback when no envelope was parsed: a 404 response, for example, gives
					// messageCode "404" and the message "Not Found" from the reason phrase.
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
			outMessage = gatewayResponse.getResponse();
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				// This reread works only because the entity was buffered right after the call. If
				// the failure came before bufferEntity, this read can itself throw; the payload is
				// then logged as null and the original exception is kept.
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			// Unlike the status-failure path, no connection is attached here, and the response and
			// envelope may still be null if the failure came before they were assigned.
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		log.exiting(getClass().getSimpleName(), "createMessage(GatewayTransactionMessage)");
		return outMessage;
	}

	/**
	 * PUTs the message as JSON to the base target. It only ever returns true, because every
	 * failure leaves by throwing GatewayResourceException.
	 */
	@Override
	public boolean updateMessage(final GatewayTransactionMessage inMessage) throws GatewayResourceException {
		log.entering(getClass().getSimpleName(), "updateMessage(inMessage={0})");

		JerseyWebTarget resource = getJerseyWebTarget();
		Response response = null;
		GatewayResponse<GatewayTransactionMessage> gatewayResponse = null;
		lastResponse = null;
		lastGatewayResponse = null;
		boolean updated = false;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			lastResponse = response = builder.put(Entity.json(inMessage));
			response.bufferEntity();
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<GatewayTransactionMessage>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			// An update must come back with the OK status; any other status, even a created
			// status, throws.
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				// Same buffered reread as in createMessage; the payload is null when the read
				// itself fails.
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		// Reached only when no exception was thrown, so updated is never false on return.
		updated = true;
		log.exiting(getClass().getSimpleName(), "updateMessage(GatewayTransactionMessage)");
		return updated;
	}

	/**
	 * Sends a DELETE that names the message by transaction code and message name as query
	 * parameters. Like updateMessage, it returns true or throws.
	 */
	@Override
	public boolean deleteMessage(String transactionCode, String messageName) throws GatewayResourceException {
		log.entering(getClass().getSimpleName(), "deleteMessage(transactionCode={0},messageName={1})", transactionCode,
				messageName);
		// Both values pass through encodeQPVal before being added as query parameters, so the raw
		// arguments never reach the target directly.
		transactionCode = encodeQPVal(transactionCode);
		messageName = encodeQPVal(messageName);
		JerseyWebTarget resource = getJerseyWebTarget();
		// The inherited iszConnectClient flag changes only the parameter name that carries the
		// transaction code: resourceName when set, transactionCode otherwise. messageName is the
		// same in both cases.
		if (iszConnectClient) {
			resource = resource.queryParam("resourceName", transactionCode);
		} else {
			resource = resource.queryParam("transactionCode", transactionCode);
		}
		resource = resource.queryParam("messageName", messageName);

		Response response = null;
		GatewayResponse<?> gatewayResponse = null;
		lastResponse = null;
		lastGatewayResponse = null;
		boolean deleted = false;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			// No entity is sent; the request is defined entirely by the target's query parameters.
			lastResponse = response = builder.delete(Response.class);
			response.bufferEntity();
			// A wildcard envelope type is used because only the message code and message are
			// needed from a delete response, never its payload.
			lastGatewayResponse = gatewayResponse = response.readEntity(new GenericType<GatewayResponse<?>>() {
			});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			// As with update, only the OK status counts as success.
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				// Logged payload comes from the buffered entity; if reading fails, null is logged
				// and the original exception is kept.
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		// Reached only after a successful status check; a failure never yields false.
		deleted = true;
		log.exiting(this.getClass().getSimpleName(), "deleteMessage(String, String)");
		return deleted;
	}

	/**
	 * GETs one message using the same query parameters as deleteMessage and returns the envelope's
	 * response field.
	 */
	@Override
	public GatewayTransactionMessage getMessage(String transactionCode, String messageName)
			throws GatewayResourceException {
		log.entering(this.getClass().getSimpleName(), "getMessage(transactionCode={0},messageName={1})",
				transactionCode, messageName);
		transactionCode = encodeQPVal(transactionCode);
		messageName = encodeQPVal(messageName);
		JerseyWebTarget resource = getJerseyWebTarget();
		// Uses the same parameter-name choice as deleteMessage, so a lookup and a delete for the
		// same message address it the same way.
		if (iszConnectClient) {
			resource = resource.queryParam("resourceName", transactionCode);
		} else {
			resource = resource.queryParam("transactionCode", transactionCode);
		}
		resource = resource.queryParam("messageName", messageName);

		Response response = null;
		GatewayResponse<GatewayTransactionMessage> gatewayResponse = null;
		GatewayTransactionMessage messageEntity = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			lastResponse = response = builder.get(Response.class);
			response.bufferEntity();
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<GatewayTransactionMessage>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			// Only the OK status is accepted; the envelope is read first so an error body can
			// supply the exception details.
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
			// gatewayResponse is read only after the status check passes; on a failure the method
			// has already thrown.
			messageEntity = gatewayResponse.getResponse();
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		log.exiting(this.getClass().getSimpleName(), "getMessage(String, String)");
		return messageEntity;
	}

	/**
	 * GETs every message from the base target with no parameters and returns the envelope's
	 * collection.
	 */
	@Override
	public Collection<GatewayTransactionMessage> getMessages() throws GatewayResourceException {
		log.entering(this.getClass().getSimpleName(), "getMessages()");
		JerseyWebTarget resource = getJerseyWebTarget();

		Response response = null;
		GatewayResponse<Collection<GatewayTransactionMessage>> gatewayResponse = null;
		Collection<GatewayTransactionMessage> messageEntity = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			lastResponse = response = builder.get(Response.class);
			response.bufferEntity();
			// The generic type token keeps the element type, so Jersey can map the JSON array to
			// GatewayTransactionMessage objects instead of generic maps.
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<Collection<GatewayTransactionMessage>>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
			messageEntity = gatewayResponse.getResponse();
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			// This is the only method that also logs the wrapped exception itself before
			// rethrowing, so a failure here is logged twice: as the payload message and as the
			// exception.
			log.error(gre.getMessage(), gre);
			throw gre;
		}
		// A missing collection in the envelope is replaced by an empty list, so callers can
		// iterate without checking for null. The list from Collections.emptyList cannot be
		// changed, so adding to it throws UnsupportedOperationException.
		if (messageEntity == null) {
			messageEntity = Collections.emptyList();
		}
		log.exiting(this.getClass().getSimpleName(), "getMessage(String, String)");
		return messageEntity;
	}

	/**
	 * Lists the messages for one transaction code. The address depends on the iszConnectClient
	 * flag: a resourceName query parameter when set, or the path segments code/messages under the
	 * base target otherwise.
	 */
	@Override
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode)
			throws GatewayResourceException {
		log.entering(getClass().getSimpleName(), "getTranMessages(transactionCode={0})", transactionCode);
		// encodeQPVal is applied even on the branch that uses the value as a path segment rather
		// than as a query parameter.
		transactionCode = encodeQPVal(transactionCode);
		JerseyWebTarget resource = getJerseyWebTarget();
		if (iszConnectClient) {
			resource = resource.queryParam("resourceName", transactionCode);
		} else {
			// For a code T1 on the non-flag branch, the request goes to the base target followed
			// by /T1/messages.
			resource = resource.path(transactionCode);
			resource = resource.path("messages");
		}
		Response response = null;
		GatewayResponse<Collection<GatewayTransactionMessage>> gatewayResponse = null;
		Collection<GatewayTransactionMessage> messageEntity = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			lastResponse = response = builder.get(Response.class);
			response.bufferEntity();
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<Collection<GatewayTransactionMessage>>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
			// Success also needs an envelope, since its response field is read without a null
			// check on gatewayResponse.
			messageEntity = gatewayResponse.getResponse();
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		// Same rule as getMessages: a missing collection comes back as an unchangeable empty list
		// rather than null.
		if (messageEntity == null) {
			messageEntity = Collections.emptyList();
		}
		log.exiting(this.getClass().getSimpleName(), "getTranMessages(String)");
		return messageEntity;
	}

	/**
	 * Lists the messages for one transaction code filtered by direction. Unlike the one-argument
	 * overload, the non-flag branch adds no messages segment, so T1 with direction 1 targets the
	 * base path plus /T1?direction=1.
	 */
	@Override
	public Collection<GatewayTransactionMessage> getTranMessages(String transactionCode, Integer direction)
			throws GatewayResourceException {
		log.entering(getClass().getSimpleName(), "getTranMessages(transactionCode={0},direction={1})", transactionCode,
				direction);
		transactionCode = encodeQPVal(transactionCode);
		JerseyWebTarget resource = getJerseyWebTarget();
		if (iszConnectClient) {
			resource = resource.queryParam("resourceName", transactionCode);
			// String.valueOf on a null Integer gives the text "null", so a null direction is sent
			// as direction=null rather than left out.
			resource = resource.queryParam("direction", String.valueOf(direction));
		} else {
			resource = resource.path(transactionCode);
			// Both branches send direction as a query parameter; only the way the transaction code
			// is placed differs.
			resource = resource.queryParam("direction", String.valueOf(direction));
		}
		Response response = null;
		GatewayResponse<Collection<GatewayTransactionMessage>> gatewayResponse = null;
		Collection<GatewayTransactionMessage> messageEntity = null;
		lastResponse = null;
		lastGatewayResponse = null;
		try {
			final JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);

			if (logger.isLoggable(Level.FINER)) {
				final String restCallStr = resource.toString();
				logger.finer("restCallStr: " + restCallStr);
			}
			lastResponse = response = builder.get(Response.class);
			response.bufferEntity();
			// Parsed from the buffered entity, which the catch block can read again when a later
			// step fails.
			lastGatewayResponse = gatewayResponse = response
					.readEntity(new GenericType<GatewayResponse<Collection<GatewayTransactionMessage>>>() {
					});
			if (logger.isLoggable(Level.FINER)) {
				final String responsePayload = response.readEntity(String.class);
				logger.finer("JSON payload: " + responsePayload);
			}
			if (!isStatusOK(response)) {
				GatewayResourceException gre;
				if (gatewayResponse != null) {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(gatewayResponse.getMessageCode()).message(gatewayResponse.getMessage())
							.response(response).gatewayResponse(gatewayResponse).build();
				} else {
					gre = GatewayResourceException.builder().connection(getConnection())
							.messageCode(String.valueOf(response.getStatusInfo().getStatusCode()))
							.message(response.getStatusInfo().getReasonPhrase()).response(response).build();
				}
				throw gre;
			}
			messageEntity = gatewayResponse.getResponse();
		} catch (final ProcessingException | WebApplicationException | IllegalStateException e) {
			// Capture the client access error and convert to a GatewayResourceException
			if (lastResponse != null) {
				final String responseJson = readLastResponsePayload();
				final String msg = e.getMessage() + " - JSON payload: " + responseJson;
				log.error(msg);
				EclipseLogger.logError(msg, e);
			}
			final GatewayResourceException gre = GatewayResourceException.builder().cause(e).message(e.getMessage())
					.response(lastResponse).gatewayResponse(lastGatewayResponse).build();
			throw gre;
		}
		// A missing collection becomes an empty list, so callers never receive null from this
		// overload.
		if (messageEntity == null) {
			messageEntity = Collections.emptyList();
		}
		log.exiting(this.getClass().getSimpleName(), "getTranMessages(String,String)");
		return messageEntity;
	}
}
