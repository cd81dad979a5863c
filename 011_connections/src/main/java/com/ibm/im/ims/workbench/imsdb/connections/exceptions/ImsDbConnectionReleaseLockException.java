package com.ibm.im.ims.workbench.imsdb.connections.exceptions;

/**
 * The connection's lock could not be released.
 */
public class ImsDbConnectionReleaseLockException extends ImsDbConnectionException {

    private static final long serialVersionUID = 1L;

    public ImsDbConnectionReleaseLockException(String message) {
        super(message);
    }
}
