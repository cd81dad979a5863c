/*
 * Declares what callers can ask of a connection failure: a displayable message and exception,
 * which kind of cause produced it, and the affected connection.
 */
package com.ibm.im.ims.workbench.transaction.connections.exceptions;

import com.ibm.cics.core.comm.IConnection;

/**
 * Interface for connection exceptions 
 * 
 */
public interface IImsTmConnectionException {

	String getExternalMessage();

	Exception getExternalException();

	boolean isCausedByConnectivityException();
	boolean isCausedBySecurityException();
	boolean isCausedByCertificateException();
	boolean isCausedByUnexpectedResponse();
	
	IConnection getConnection() ;
}
