package com.ibm.im.ims.workbench.transaction.connections.exceptions;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.ims.connect.ImsConnectCommunicationException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLHandshakeException;
import javax.xml.bind.JAXBException;

/**
 * Generic connection exception
 * 
 */
public class ImsTmConnectionException extends Exception implements IImsTmConnectionException {

	private static final long serialVersionUID = 1L;
	/**
	 * Null unless a constructor taking a connection was used.
	 */
	private IConnection connection;
	
	public ImsTmConnectionException() {
		super();
	}

	/**
	 * 
	 * @param message
	 * @param cause
	 */
	public ImsTmConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
	
	/**
	 * Constructor for generic exception with throwable and connection
	 * 
	 * @param message
	 * @param cause
	 * @param connection
	 */
	public ImsTmConnectionException(String message, Throwable cause, IConnection connection) {
		super(message, cause);
		this.connection = connection;
	}

	/**
	 * Constructor for generic exception with throwable and connection
	 * @param throwable
	 * @param connection
	 */
	public ImsTmConnectionException(Throwable throwable, IConnection connection) {
		super(throwable);
		this.connection = connection;
	}

	/**
	 * Constructor for generic exception with message and connection
	 * @param message
	 * @param connection
	 */
	public ImsTmConnectionException(String message, IConnection connection) {
		super(message);
		this.connection = connection;
	}

	public ImsTmConnectionException(String message) {
		super(message);
	}

	public ImsTmConnectionException(Throwable cause) {
		super(cause);
	}

	@Override
	public Exception getExternalException() {
		return this;
	}

	@Override
	public String getExternalMessage() {
		return getMessage();
	}

	/**
	 * Calculates a reasonable message option for the given {@link Throwable}.
	 * 
	 * @param t
	 *            the error that needs describing
	 * @return a reasonable message
	 */
	public static String getMessage(Throwable t) {
		// Falls back to the throwable's own message, which may be null; t itself must not be null.
		String retVal = t.getMessage();

		if (t instanceof JAXBException) {
			String msg = getMessage((JAXBException) t);
			// A null from the JAXB lookup keeps the original message rather than replacing it.
			if (msg != null) {
				retVal = msg;
			}
		}

		return retVal;
	}

	/**
	 * Attempts to find a more precise message for the given {@link JAXBException}.
	 * 
	 * @param e
	 *            the JAXB error
	 * @return the message
	 */
	private static String getMessage(JAXBException e) {
		// Prefers the linked exception's message when it is non-null and non-empty, otherwise
		// keeps the JAXB message, which may itself be null.
		String retVal = e.getMessage();

		Throwable linked = e.getLinkedException();
		if (linked != null && linked.getMessage() != null && !linked.getMessage().isEmpty()) {
			retVal = linked.getMessage();
		}

		return retVal;
	}

	/**
	 * True only when the direct cause is a ConnectException, SocketException, UnknownHostException
	 * or SocketTimeoutException; a wrapped cause deeper in the chain is not examined.
	 */
	@Override
	public boolean isCausedByConnectivityException() {
		boolean isConnectivityException = false;

		Throwable cause = getCause();
		if ((cause instanceof ConnectException) ||
			(cause instanceof SocketException)  ||
			(cause instanceof UnknownHostException) ||
			(cause instanceof SocketTimeoutException))
		{
			isConnectivityException = true;
		}

		return isConnectivityException;
	}

	@Override
	public boolean isCausedBySecurityException() {
		// Always false for this generic type.
		return false;
	}
	@Override
	public boolean isCausedByUnexpectedResponse() {
		return false;
	}
	/**
	 * Looks through at most one ImsConnectCommunicationException wrapper, then requires an
	 * SSLHandshakeException whose own cause is a CertificateException; any other chain shape
	 * yields false.
	 */
	@Override
	public boolean isCausedByCertificateException() {
		boolean result = false; 
		
		Throwable cause = getCause();
		if (cause instanceof ImsConnectCommunicationException) {
			cause = cause.getCause();		// get SSLHandshakeException
		}
		if ((cause instanceof SSLHandshakeException) &&
			(cause.getCause() instanceof CertificateException)) {
			result = true;
		}
		return result;
	}

	/**
	 * Get a user readable message for the given {@link StackTraceElement}. Typically of the
	 * format <code>somePackage.SomeClass.aMethod(SomeClass.java:27)</code>
	 * 
	 * @param ele
	 *            the element to get the message for, may not be <code>null</code>
	 * @return the formated message
	 */
	public static String getExternalMessage(StackTraceElement ele) {
		StringBuilder msgBuf = new StringBuilder();
		msgBuf.append(ele.getClassName());
		msgBuf.append("."); //$NON-NLS-1$
		msgBuf.append(ele.getMethodName());
		msgBuf.append("("); //$NON-NLS-1$

		if (ele.isNativeMethod()) {
			msgBuf.append("Native Method");
		} 
		else if (ele.getFileName() != null) {
			msgBuf.append(ele.getFileName());

			// Negative line numbers mean unknown, so only the file name is shown, e.g.
			// "a.B.m(B.java)".
			if (ele.getLineNumber() >= 0) {
				msgBuf.append(":"); //$NON-NLS-1$
				msgBuf.append(ele.getLineNumber());
			}

		} 
		else {
			msgBuf.append("Unknown Source");
		}

		msgBuf.append(")"); //$NON-NLS-1$ 

		return msgBuf.toString();
	}

	@Override
	public IConnection getConnection() {
		return this.connection;
	}
}
