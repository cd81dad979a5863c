package com.ibm.im.ims.workbench.controller.raa;

import com.ibm.im.ims.metadata.raa.RAAStatus;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.eclipse.osgi.util.NLS;

public class RAAControllerException extends Exception
{
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final long serialVersionUID = 1L;
	
	public static List<String> informationalMessageCodes = new ArrayList<String>();

	private RAAConnection connection;
	private Response response;
	private RAAStatus raaStatus;
	private String messageCode;
	private String message;
	private Object[] args;
	private Throwable cause;

	public RAAControllerException() {
		super();
	}
	
	public RAAControllerException(String message) {
		super(message);
		this.message = message;
	}
	
	public RAAControllerException(Throwable cause) {
		super(cause);
		this.message = super.getMessage();
		this.cause = cause;
	}
	
	public RAAControllerException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
		this.cause = cause;
	}
	
	public RAAControllerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
	
	public RAAControllerException(Builder builder)
	{
		super();
		this.response = builder.response;
		this.message = builder.message;
		this.messageCode = builder.messageCode;
		this.args = builder.args;
		this.connection = builder.connection;
		this.raaStatus = builder.raaStatus;
		if (message != null && args != null)
		{
			this.message = NLS.bind(message, args);	
		}
		this.cause = builder.cause;
		if (cause != null)
		{
			this.setStackTrace(cause.getStackTrace());
		}
	}
	
	/**
	 * Get the server connection.
	 * @return
	 */
	public RAAConnection getConnection()
	{
		return connection;
	}
	
	/**
	 * Set the server connection.
	 * @param connection
	 */
	public void setConnection(RAAConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Get the exception message.
	 * @return
	 */
	public String getMessage()
	{
		return message;
	}
	
	public String getMessageCode()
	{
		return this.messageCode;
	}
	
	/**
	 * Set the exception message.
	 * @param message
	 */
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	/**
	 * Get arguments to be applied against message
	 * @return
	 */
	public Object[] getArgs()
	{
		return args;
	}
	
	/**
	 * Set arguments to be applied against message
	 * @param args
	 */
	public void setArgs(Object[] args)
	{
		this.args = args;
	}
	/**
	 * Get the causing Throwable
	 */
	public Throwable getCause()
	{
		return cause;
	}
	
	/**
	 * Set the causing throwable
	 * @param cause
	 */
	public void setCause(Throwable cause)
	{
		this.cause = cause;
	}
	
	/**
     * Return a new builder
     * @return new builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Get response from the client object.
     * @return
     */
    public Response getClientResponse()
    {
    	return this.response;
    }
    
    /**
     * Set response
     * @param clientResponse
     */
    public void setClientResponse(Response clientResponse)
    {
    	this.response = clientResponse;
    }
    
    /**
     * Get the RAA status
     * @return
     */
    public RAAStatus getRAAStatus() {
    	return this.raaStatus;
    }
    
    /**
     * Set the RAAStatus
     * @param raaStatus
     */
    public void setRAAStatus(RAAStatus raaStatus) {
    	this.raaStatus = raaStatus;
    }
    
    /**
     * Helper class used to build a {@link RAAControllerException}.
    */
    public static class Builder {

    	private RAAConnection connection;
    	private Response response;
    	private RAAStatus raaStatus;
    	private String message;
    	private String messageCode;
    	private Object[] args;
    	private Throwable cause;
    	
    	Builder() {
        }

        public Builder connection(RAAConnection connection)
        {
        	this.connection = connection;
        	return this;
        }
        
        public Builder response(Response response)
        {
        	this.response = response;
        	return this;
        }
        
        public Builder raaStatus(RAAStatus raaStatus)
        {
        	this.raaStatus = raaStatus;
        	return this;
        }
        
        public Builder message(String message)
        {
        	this.message = message;
        	return this;
        }

        public Builder messageCode(String messageCode)
        {
        	this.messageCode = messageCode;
        	return this;
        }
        
        public Builder args(Object... args)
        {
        	this.args = args;
        	return this;
        }
        
        public Builder cause(Throwable cause)
        {
        	this.cause = cause;
        	return this;
        }
        
        public RAAControllerException build() 
        {
            return new RAAControllerException(this);
        }
    }
  
    /**
	 * Updates the cause and message of the exception for someone using
	 * the SDK. On a security failure the reason phrase of the response is used;
	 * on an unexpected http response the response entity is used.
	 * @return
	 */
	public Throwable updateExceptionForUser () {
		//Check if an SSLException has been thrown or the response was unauthorized
		if (isCausedBySecurityException()) {
			if (response != null) {
				message = response.getStatusInfo().getReasonPhrase();
				cause = new ProcessingException(message);
			}
		} //Check if a ProcessingException has been throw with a given response
		else if ((isCausedByUnexpectedHTTPResponse()) && (response.hasEntity() )) {
		   try {
			   message = response.readEntity(String.class);
			   cause = new ProcessingException(message);
	        } catch (Exception e) {}
		}
		return cause;
	}
	
	/**
	 * We want to return the appropriate message describing the exception to the
	 * user.
	 * @return
	 */
	public String getExceptionMessageForUser() {
		String message = this.message;
		
		//If there is not server name then the default is used
		String serverName = "Default";
		if ((connection != null) && (connection.getName() != null) && (!connection.getName().isEmpty())) {
			serverName = this.connection.getName();
		}	
		
		//Check if a ConnectException has been thrown
		if (isCausedByConnectivityException()) {
			message = WorkbenchModelBundle.getError().getString("RAA_SERVER_CONNECTIVITY_ERROR_MESSAGE", new Object[]{serverName});
		} //Check if an SSLException has been thrown or the response was unauthorized
		else if (isCausedBySecurityException()) {
			message = WorkbenchModelBundle.getError().getString("RAA_SERVER_SECURITY_ERROR_MESSAGE", new Object[]{serverName});
		} //Check if a ProcessingException has been throw with a given response
		else if (isCausedByUnexpectedHTTPResponse()) {
		   	Response.StatusType status = response.getStatusInfo();
		   	message = WorkbenchModelBundle.getError().getString("RAA_SERVER_UNEXPECTED_ERROR_MESSAGE", new Object[]{serverName, status.getStatusCode() + ", " + status.getReasonPhrase()});
		}
		//Otherwise the exception message is returned
		return message;
	}
	
	public boolean isCausedByConnectivityException () {
		boolean isConnectivityException = false;
		if (cause instanceof ProcessingException) {
			if (cause.getCause() instanceof ConnectException) {
				isConnectivityException = true;
			}
			else if (cause.getCause() instanceof SocketException) {
				isConnectivityException = true;
			}
			else if (cause.getCause() instanceof UnknownHostException) {
				isConnectivityException = true;
			}
			else if (cause.getCause() instanceof SocketTimeoutException) {
				isConnectivityException = true;
			}
		}
		return isConnectivityException;
	}
	
	public boolean isCausedBySecurityException () {
		//Check if an SSLException has been thrown
		if ((cause instanceof ProcessingException) && (cause.getCause() instanceof SSLException)) {
			return true;
		} //Check if the response was unauthorized
		else if ((response != null) && (response.getStatus() == Response.Status.UNAUTHORIZED.getStatusCode())) {
			return true;
		}
		return false;
	}
	
	public boolean isCausedByUnexpectedHTTPResponse() {
		if (((cause instanceof ProcessingException) || (cause instanceof WebApplicationException)) && (response != null)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if the messageCode is in the list of informationMessageCodes.
	 * If we find a match, we can use that as a decision to 
	 * display the exception in an informational dialog box.
	 * @return
	 */
	public boolean isInformational() {
		if (this.messageCode != null && RAAControllerException.informationalMessageCodes.contains(this.messageCode)) {
				return true;
		}
		return false;
	}
	
	/**
	 * Static version of the isInformational method.
	 * @param e
	 * @return
	 */
	public static boolean isInformational(Exception e) {
		boolean result = false;
		if (e instanceof RAAControllerException) {
			RAAControllerException gre = (RAAControllerException)e;
			if (gre.getMessageCode() != null && RAAControllerException.informationalMessageCodes.contains(gre.getMessageCode())) {
				result = true;
			}
		}
		return result;
	}
}
