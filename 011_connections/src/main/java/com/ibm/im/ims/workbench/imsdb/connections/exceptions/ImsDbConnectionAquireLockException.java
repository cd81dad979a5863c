package com.ibm.im.ims.workbench.imsdb.connections.exceptions;

/**
 * The connection's lock could not be taken.
 */
public class ImsDbConnectionAquireLockException extends ImsDbConnectionException {

    private static final long serialVersionUID = 1L;

    public ImsDbConnectionAquireLockException(String message) {
        super(message);
    }
}
