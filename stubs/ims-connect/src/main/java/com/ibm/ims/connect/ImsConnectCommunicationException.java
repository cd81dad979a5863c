// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: the socket to IMS Connect failed (refused, closed, timed
 * out, TLS handshake). The cause is the underlying socket or SSL exception and the message names
 * the socket.
 */
public class ImsConnectCommunicationException extends ImsConnectApiException {

    private static final long serialVersionUID = 1L;

    public ImsConnectCommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
