package com.ibm.ims.gw.controllers;

import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.eclipse.osgi.util.NLS;

/**
 * Generic exception for use by IMS Mobile Server REST resource controllers.
 * 
 *
 */
public class GatewayResourceException extends Exception {

	/**
	 * Copyright information
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Northwind. 5655-TDA (C) Copyright Northwind Ltd. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.";

	private static final long serialVersionUID = 6154859805941003973L;

	/**
	 * Codes that mark a message as informational rather than an error; isInformational matches a
	 * messageCode against this list by exact string equality.
	 */
	public static List<String> informationalMessageCodes = new ArrayList<String>();
	static {
		informationalMessageCodes.add(Bundles.GMOCR.GMOCR0213I.toString());
		informationalMessageCodes.add(Bundles.GMOPR.GMOPR0213I.toString());
		informationalMessageCodes.add(Bundles.GMOSR.GMOSR0213I.toString());
		informationalMessageCodes.add(Bundles.GMOTM.GMOTM0214I.toString());		
	}

	private AdminConnection connection;

	private Response response;
	
	private GatewayResponse<?> gatewayResponse;

	private String messageCode;

	private String message;

	private Object[] args;

	private Throwable cause;

	/**
	 * Standard Constructor 1
	 */
	public GatewayResourceException() {
		super();
	}

	/**
	 * Standard Constructor 2
	 * 
	 * @param message
	 */
	public GatewayResourceException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * Standard Constructor 3
	 * 
	 * @param cause
	 */
	public GatewayResourceException(Throwable cause) {
		super(cause);
		this.cause = cause;
		this.message = super.getMessage();
	}

	/**
	 * Standard Constructor 4
	 * 
	 * @param message
	 * @param cause
	 */
	public GatewayResourceException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.cause = cause;
	}

	/**
	 * Standard Constructor 5
	 * 
	 * @param message
	 * @param cause
	 * @param enableSuppression
	 * @param writableStackTrace
	 */
	public GatewayResourceException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
		this.message = message;
		this.cause = cause;
	}

	/**
	 * Constructor, requires builder for arguments
	 * 
	 */
	public GatewayResourceException(Builder builder) {
		
		// This constructor calls no super constructor, so Throwable's own message and cause stay
		// null; getMessage and getCause are overridden to read the fields set here instead.
		this.response = builder.response;
		
		this.gatewayResponse = builder.gatewayResponse;
		
		this.message = builder.message;
		this.messageCode = builder.messageCode;
		this.args = builder.args;
		this.connection = builder.connection;

		// The message is treated as an NLS pattern only when args are also given, so a builder
		// message without args is kept verbatim, placeholders included.
		if (this.message != null && this.args != null) {
			this.message = NLS.bind(this.message, this.args);
		}

		// The cause is kept in a field rather than passed to the super constructor, so the
		// exception reports the cause's stack trace, not the site where build() was called.
		this.cause = builder.cause;
		if (this.cause != null) {
			this.setStackTrace(cause.getStackTrace());
		}

	}

	/**
	 * Return active IMS Mobile Server admin connection reference.
	 * 
	 * @return
	 */
	public AdminConnection getConnection() {
		return this.connection;
	}

	/**
	 * Set active IMS Mobile Server admin connection reference
	 * 
	 * @param connection
	 */
	public void setConnection(AdminConnection connection) {
		this.connection = connection;
	}

	/*
	 * 
	 * @param message
	 */
	@Override
	public String getMessage() {
		// Returns the field, which every constructor that receives a message or cause sets.
		return this.message;
	}

	public String getMessageCode() {
		return this.messageCode;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the args
	 */
	public Object[] getArgs() {
		return args;
	}

	/**
	 * @param args
	 *            the args to set
	 */
	public void setArgs(Object[] args) {
		this.args = args;
	}

	/*
	 * 
	 * @param cause
	 */
	@Override
	public Throwable getCause() {
		// Returns the field, which every constructor that receives a cause sets.
		return this.cause;
	}

	/**
	 * @param cause
	 *            the cause to set
	 */
	public void setCause(Throwable cause) {
		this.cause = cause;
	}

	/**
	 * Return new instance of builder.
	 * 
	 * @return Builder
	 */
	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Get gatewayResponse
	 * 
	 * @return GatewayResponse<?>
	 */
	public GatewayResponse<?> getGatewayResponse() {
		return gatewayResponse;
	}

	/**
	 * set gatewayResponse
	 * 
	 * @param gatewayResponse
	 */
	public void setGatewayResponse(GatewayResponse<?> gatewayResponse) {
		this.gatewayResponse = gatewayResponse;
	}


	/**
	 * Get Response
	 * 
	 * @return Response
	 */
	public Response getResponse() {
		return response;
	}

	/**
	 * set Response
	 * 
	 * @param response
	 */
	public void setResponse(Response response) {
		this.response = response;
	}


	/**
	 * Builder class
	 * 
	 *
	 */
	public static class Builder {
		private AdminConnection connection;

		private Response response;
		
		private GatewayResponse<?> gatewayResponse;

		private String message;

		private String messageCode;
	
		private Object[] args;

		private Throwable cause;

		/**
		 * Should only be called by GatewayResourceException
		 */
		Builder() {
		}

		/**
		 * Set IMS Mobile Server admin connection reference
		 * 
		 * @param connection
		 * @return Builder
		 */
		public Builder connection(AdminConnection connection) {
			this.connection = connection;
			return this;
		}

		/**
		 * Set jersey Response
		 * 
		 * @param response
		 * @return Builder
		 */
		public Builder response(Response response) {
			this.response = response;
			return this;
		}
				
		/**
		 * Set gatewayResponse
		 * 
		 * @param gatewayResponse
		 * @return Builder
		 */
		public Builder gatewayResponse(GatewayResponse<?> gatewayResponse) {
			this.gatewayResponse = gatewayResponse;
			return this;
		}

		/**
		 * Set message
		 * 
		 * @param message
		 * @return Builder
		 */
		public Builder message(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set messageCode
		 * 
		 * @param messageCode
		 * @return
		 */
		public Builder messageCode(String messageCode) {
			this.messageCode = messageCode;
			return this;
		}
		
		/**
		 * Set arguments for message
		 * 
		 * @param args
		 * @return Builder
		 */
		public Builder args(Object... args) {
			this.args = args;
			return this;		
		}

		/**
		 * Set thrown cause
		 * 
		 * @param cause
		 * @return Builder
		 */
		public Builder cause(Throwable cause) {
			this.cause = cause;
			return this;
		}

		/**
		 * Build GatewayResourceException from local instance data
		 * 
		 * @return GatewayResourceException
		 */
		public GatewayResourceException build() {
			return new GatewayResourceException(this);
		}

	}

	/**
	 * Capture exception scenarios and update exception content with specific
	 * cause and message to be rendered to user.
	 * 
	 * @return Throwable object with content to be rendered to user
	 */
	public Throwable updateExceptionForUser() {

		// security issue
		if (isCausedBySecurityException() && response!=null) {
			// The HTTP reason phrase, such as "Unauthorized" for a 401, replaces the message and
			// is wrapped in a new ProcessingException as the cause.
			message = response.getStatusInfo().getReasonPhrase();
			cause = new javax.ws.rs.ProcessingException(message);
		}

		// unexpected HTTP response: use its body as the message
		else if (isCausedByUnexpectedHTTPResponse() && response!=null && response.hasEntity()) {
			// readEntity can fail on a body that cannot be read as a String; any such failure
			// keeps the message and cause as they were.
			try {
				message = response.readEntity(String.class);
				cause = new javax.ws.rs.ProcessingException(message);
			} catch (Exception ex) {
				// keep the original message and cause
			}
		}

		// connectivity issue
		else if (isCausedByConnectivityException()
				&& cause.getCause() instanceof IllegalStateException) {
			// The connectivity check already proved cause is a ProcessingException, so
			// cause.getCause() cannot throw here; only the IllegalStateException case is rewritten
			// as a ConnectException.
			message = GwMessages.getError().getString("IGN_CONNECT_ERROR");
			cause = new javax.ws.rs.ProcessingException(message,
					new java.net.ConnectException(message));
		}

		// Checks run in the order security, unexpected response, connectivity, and at most one
		// branch changes message and cause; if none applies the cause is returned unchanged,
		// possibly null.
		return cause;
	}

	/**
	 * Extracts error message from resource exception and prepares customized
	 * version of the message to return to the admin portal.
	 * 
	 * @return String message to render to user
	 */
	public String getExceptionMessageForUser() {

		String userMessage = this.message;
		// Falls back to "Default" when the connection or its name is null or empty.
		String serverName = "Default";
		if (this.connection != null && this.connection.getName() != null
				&& !this.connection.getName().isEmpty())
			serverName = this.connection.getName();

		// cannot connect to IMS Mobile Server
		if (this.isCausedByConnectivityException()) {
			userMessage = GwMessages
					.getError()
					.getString(
							"IMS_MOBILE_SERVER_CONNECTIVITY_ERROR_MESSAGE",
							new Object[] { serverName });

		}
		// security related error
		else if (this.isCausedBySecurityException()) {
			userMessage = GwMessages
					.getError()
					.getString(
							"IMS_MOBILE_SERVER_SECURITY_ERROR_MESSAGE",
							new Object[] { serverName });
		}

		// unexpected HTTP response
		else if (this.isCausedByUnexpectedHTTPResponse()) {
			// isCausedByUnexpectedHTTPResponse only returns true when response is non-null, so
			// this dereference cannot fail; the status becomes a second argument such as "500,
			// Internal Server Error".
			Response.StatusType status = this.response.getStatusInfo();
			userMessage = GwMessages
					.getError()
					.getString(
							"IMS_MOBILE_SERVER_UNEXPECTED_ERROR_MESSAGE",
							new Object[] { serverName, status.getStatusCode() + ", "
									+ status.getReasonPhrase() });
		}

		return userMessage;
	}

	/**
	 * Does the GatewayResourceException contain at least one of the following
	 * cause exception types? 1) ProcessingException 2) ConnectException 3)
	 * SocketException 4) UnknownHostException 5) SocketTimeoutException 6)
	 * IllegalStateException
	 * 
	 * @return true if the exception was caused by communication problems.
	 */
	public boolean isCausedByConnectivityException() {
		
		boolean isConnectivityException = false;
		
		// Only the direct cause of the ProcessingException is inspected; a ConnectException nested
		// deeper is not recognized.
		if (this.cause instanceof javax.ws.rs.ProcessingException
				&& (this.cause.getCause() instanceof java.net.ConnectException
						|| this.cause.getCause() instanceof java.net.SocketException
						|| this.cause.getCause() instanceof java.net.UnknownHostException
						|| this.cause.getCause() instanceof java.net.SocketTimeoutException || this.cause
						.getCause() instanceof IllegalStateException)) {
			
			// is communication issues if we are not expecting a gateway response
			if (gatewayResponse!=null) {
				isConnectivityException = false;
			}
			else {
				isConnectivityException = true;
			}
			
		}

		return isConnectivityException;
	}

	/**
	 * does the GatewayResourceException contain at least one of the following
	 * cause exception types? 1) ProcessingException 2) SSLException
	 * 
	 * @return true if the exception was caused by a security error.
	 */
	
	public boolean isCausedBySecurityException() {

	
		// there can be an SSL exception
		if (this.cause instanceof javax.ws.rs.ProcessingException
				&& this.cause.getCause() instanceof javax.net.ssl.SSLException) {
			return true;
		}

		// the response can be 401 Unauthorized
		else if (response!=null && (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode())) {
			return true;
		}
		// otherwise no security exception found
		else {
			return false;
		}
		
	}



	/**
	 * does the exception contain a ProcessingException and response without a
	 * gatewayResponse instance? This can be that we expected a
	 * gatewayResponse but the returned response was invalid
	 * 
	 * @return true if the exception was caused by an unexpected http response
	 */
	public boolean isCausedByUnexpectedHTTPResponse() {
		
		// Either a ProcessingException or a WebApplicationException cause qualifies; a null cause
		// returns false.
		if (!(this.cause instanceof javax.ws.rs.ProcessingException) && !(this.cause instanceof javax.ws.rs.WebApplicationException)) {
			return false;			
		}
		else if ((gatewayResponse!=null) || (response==null)) {
			return false;
		}
		// javax.ws.rs.ProcessingException or WebApplicationException, gatewayResponse null and response not null
		else {
			return true; 
		}
		
	}

	/**
	 * was the exception caused by a connectivity problem, a security error or
	 * an unexpected http response?
	 * 
	 * @return true if the exception was caused by a communication problem
	 */
	public boolean isCommunicationException() {
		// True when the exception matches any one of the three categories.
		if (isCausedByConnectivityException() || isCausedBySecurityException() || isCausedByUnexpectedHTTPResponse() ) {
			return true;
		}		
		else {
			return false; 
		}
		
	}

	/**
	 * is the message a informational message?
	 * 
	 * @return true if the GatewayResourceException contains a messageCode for informational message
	 */
	public boolean isInformational() {
		// The null check is needed because the list contains no null entry; a missing code is
		// therefore never informational.
		if (messageCode!=null && informationalMessageCodes.contains(messageCode)) {
			return true;
		}
		else {
		    return false;
		}
	
	}	

	/**
	 * is the message a informational message?
	 * 
	 * @param e
	 * @return true if the GatewayResourceException contains a messageCode for informational message
	 */
	public static boolean isInformational(Exception e) {
		boolean result = false;
		// Any exception that is not a GatewayResourceException, null included, returns false.
		if (e instanceof GatewayResourceException) {
			GatewayResourceException gre = (GatewayResourceException) e;
			if (gre.getMessageCode() != null && informationalMessageCodes.contains(gre.getMessageCode())) {
				result = true;
			}		
		}
		return result;
	
	}	

}
