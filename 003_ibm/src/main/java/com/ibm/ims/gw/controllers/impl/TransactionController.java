package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceController;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.JerseyInvocation;
import org.glassfish.jersey.client.JerseyWebTarget;

/**
 * Issues transaction REST calls through the shared connection and delegates message queries to a
 * TransactionMessageController built with the same credentials.
 */
public class TransactionController extends GatewayResourceController
        implements ITransactionController
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems.";

    private static final Logger logger = Logger.getLogger(TransactionController.class.getName());

    /**
     * Created in each constructor with the same connection and credentials as this controller.
     */
    TransactionMessageController messageController;

    /**
     * Method description:
     * Constructs a new controller with default id and password values.
     *
     * @param connection            The AdminConnection to use for interaction with the IMS Management
     *                                Server.
     *
     */
    public TransactionController(AdminConnection connection)
    {
        super(connection);

        // The message controller gets the same connection so both controllers address the same
        // server.
        messageController = new TransactionMessageController(connection);
    }

    /**
     * Method description:
     * Constructs a new controller.
     *
     * @param connection            The AdminConnection to use for interaction with the IMS Management
     *                                Server.
     * @param userid                The user ID to use for REST authentication
     * @param password              The password to use for REST authentication
     */
    public TransactionController(AdminConnection connection, String userid, String password)
    {
        super(connection, userid, password);

        // The same user ID and password are passed on so message calls authenticate like this
        // controller's calls.
        messageController = new TransactionMessageController(connection, userid, password);
    }

    /**
     * Method description:
     * Returns a list of transaction codes.
     *
     * @return A list of transaction codes.
     * @throws GatewayResourceException Thrown if the call to the REST API returns
     *                                    a JAX-RS exception (WebApplicationException,
     *                                    IllegalStateException, etc.) or if the REST
     *                                    API returns a non-successful response.
     */
    @Override
    public GatewayGenericList<String> getTransactionCodes()
            throws GatewayResourceException
    {
        log.entering(getClass().getSimpleName(), "getTransactionCodes()");
        GatewayGenericList<String> messageEntity;
        JerseyWebTarget resource = getJerseyWebTarget();
        // A z/OS Connect client uses the base target as is; otherwise the transactionCodes path
        // segment is appended.
        if (!iszConnectClient) {
            resource = resource.path("transactionCodes");
        }
        Response response = null;
        GatewayResponse<GatewayGenericList<String>> gatewayResponse = null;
        messageEntity = null;

        // Cleared first so the fields never describe a previous call if this one fails before a
        // response arrives.
        this.lastResponse = null;
        this.lastGatewayResponse = null;

        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }

            this.lastResponse = response = builder.get();
            // Buffering lets the entity be read more than once: first as the typed
            // GatewayResponse, then as a String for FINER logging or in the catch block. Removing
            // it would make the later readEntity calls fail on a consumed stream.
            response.bufferEntity();

            // The body is parsed before the status check so that an error response can supply its
            // own message code and message to the exception.
            this.lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<GatewayGenericList<String>>>() {
                    });

            if (logger.isLoggable(Level.FINER)) {
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // On a non-OK status the server's message code and text are preferred; only when no
            // body could be parsed do the HTTP status code and reason phrase stand in for them.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder()
                            .connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response)
                            .gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    gre = GatewayResourceException.builder()
                            .connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo()
                                    .getStatusCode()))
                            .message(response.getStatusInfo()
                                    .getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }
            // Reached only when the status is OK, so gatewayResponse is assumed non-null here.
            messageEntity = gatewayResponse.getResponse();
        } catch (ProcessingException | WebApplicationException
                | IllegalStateException e) {
            // lastResponse is null when the failure happened before or during the GET itself, so
            // there is no payload to log in that case.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: "
                        + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            // The JAX-RS exception is wrapped so callers see only GatewayResourceException, with
            // whatever response and parsed body were captured before the failure.
            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection())
                    .cause(e)
                    .message(e.getMessage())
                    .response(lastResponse)
                    .gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
        // An OK response with no list yields an empty list rather than null, so callers never need
        // a null check.
        if (messageEntity == null) {
            messageEntity = new GatewayGenericList<>();
        }
        log.exiting(getClass().getSimpleName(), "getTransactionCodes()");
        return messageEntity;
    }

    /**
     * Method description:
     * Delete the transaction with the provided transactionCode
     *
     * @param transactionCode the code for the transaction to delete
     * @return True once the transaction was deleted successfully
     * @throws GatewayResourceException Thrown if the call to the REST API returns
     *                                    a JAX-RS exception (WebApplicationException,
     *                                    IllegalStateException, etc.) or if the REST
     *                                    API returns a non-successful response.
     */
    @Override
    public boolean deleteTransaction(String transactionCode)
            throws GatewayResourceException
    {
        log.entering(getClass().getSimpleName(),
                "deleteTransaction(transactionCode={0})",
                transactionCode);
        // Make sure the transactionCode is suitable for use in the request
        transactionCode = encodeQPVal(transactionCode);


        JerseyWebTarget resource = getJerseyWebTarget();
        // A z/OS Connect client names the transaction in the resourceName query parameter; other
        // clients address it as a path segment under the base target.
        if (iszConnectClient) {
            resource = resource
                    .queryParam(
                            "resourceName",
                            transactionCode);
        } else {
            resource = resource.path(transactionCode);
        }

        Response response = null;
        GatewayResponse<?> gatewayResponse = null;
        // Cleared first so the fields never describe a previous call if this one fails before a
        // response arrives.
        this.lastResponse = null;
        this.lastGatewayResponse = null;

        boolean deleted = false;
        try {
            JerseyInvocation.Builder builder = getJerseyInvocationBuilder(resource);
            if (logger.isLoggable(Level.FINER)) {
                String restCallStr = resource.toString();
                logger.finer("restCallStr: " + restCallStr);
            }


            this.lastResponse = response = builder.delete();
            // Buffering lets the entity be read again for FINER logging or in the catch block
            // after it is parsed.
            response.bufferEntity();

            // The body is parsed with a wildcard type because only its message code and message
            // matter here.
            this.lastGatewayResponse = gatewayResponse = response
                    .readEntity(new GenericType<GatewayResponse<?>>() {
                    });

            if (logger.isLoggable(Level.FINER)) {
                String responsePayload = response.readEntity(String.class);
                logger.finer("JSON payload: " + responsePayload);
            }

            // Any non-OK status throws, so the method never returns false; true means the server
            // reported success.
            if (!isStatusOK(response)) {
                GatewayResourceException gre;
                if (gatewayResponse != null) {
                    gre = GatewayResourceException.builder()
                            .connection(getConnection())
                            .messageCode(gatewayResponse.getMessageCode())
                            .message(gatewayResponse.getMessage())
                            .response(response)
                            .gatewayResponse(gatewayResponse)
                            .build();
                } else {
                    // With no parsed body, the HTTP status code and reason phrase become the
                    // message code and message.
                    gre = GatewayResourceException.builder()
                            .connection(getConnection())
                            .messageCode(String.valueOf(response.getStatusInfo()
                                    .getStatusCode()))
                            .message(response.getStatusInfo()
                                    .getReasonPhrase())
                            .response(response)
                            .build();
                }
                throw gre;
            }
        } catch (ProcessingException | WebApplicationException
                | IllegalStateException e) {
            // No payload exists to log when the DELETE itself failed before returning a response.
            if (lastResponse != null) {
                String responseJson = readLastResponsePayload();
                String msg = e.getMessage() + " - JSON payload: "
                        + responseJson;
                log.error(msg);
                EclipseLogger.logError(msg, e);
            }

            GatewayResourceException gre = GatewayResourceException.builder()
                    .connection(getConnection())
                    .cause(e)
                    .message(e.getMessage())
                    .response(lastResponse)
                    .gatewayResponse(lastGatewayResponse)
                    .build();
            throw gre;
        }
        // Reached only after an OK status, since every failure path above throws.
        deleted = true;
        log.exiting(getClass().getSimpleName(), "deleteTransaction(String)");
        return deleted;
    }

    /**
     * Method description: Returns the controller used for transaction messages.
     *
     */
    public TransactionMessageController getTransactionMessageController() {
        return this.messageController;
    }

    /**
     * Method description:
     * Returns a collection of all the messages for this transaction
     *
     * @param tranCode the code of the transaction
     * @return A collection of GatewayTransactionMessage objects.
     * @throws GatewayResourceException Thrown if the call to the REST API returns
     * a JAX-RS exception (WebApplicationException,
     * IllegalStateException, etc.) or if the REST
     * API returns a non-successful response.
     */
    @Override
    public Collection<GatewayTransactionMessage> getTranMessages(String tranCode)
            throws GatewayResourceException {
        return this.messageController.getTranMessages(tranCode);

    }

    /**
     * Method description:
     * Returns a collection of all the messages for this transaction
     *
     * @param tranCode  the code of the transaction
     * @param direction the direction to filter on
     * @return A collection of GatewayTransactionMessage objects.
     * @throws GatewayResourceException Thrown if the call to the REST API returns
     * a JAX-RS exception (WebApplicationException,
     * IllegalStateException, etc.) or if the REST
     * API returns a non-successful response.
     */
    @Override
    public Collection<GatewayTransactionMessage> getTranMessages(
            String tranCode, int direction) throws GatewayResourceException {
        // The int direction is boxed because the delegate takes an Integer.
        return this.messageController.getTranMessages(tranCode, Integer.valueOf(direction));
    }
}
