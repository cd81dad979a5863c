// Stand-in for the outside com.ibm.cics.core.comm library (host-connection framework), written from its callers.
package com.ibm.cics.core.comm;

/**
 * A connection could not be opened, used or closed.
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(Throwable cause) {
		super(cause);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
