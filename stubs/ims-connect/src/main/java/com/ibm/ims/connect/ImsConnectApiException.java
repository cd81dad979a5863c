// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: an error of the API itself (a rejected attribute value,
 * an interaction used on a closed connection).
 */
public class ImsConnectApiException extends Exception {

    private static final long serialVersionUID = 1L;

    public ImsConnectApiException(String message) {
        super(message);
    }

    public ImsConnectApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
