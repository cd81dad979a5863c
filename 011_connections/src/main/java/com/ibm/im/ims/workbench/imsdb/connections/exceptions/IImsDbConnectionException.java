/*
 * Contract for connection failures that classify their own cause as connectivity, security,
 * certificate or unexpected-response problems, and expose a display message, the exception to show
 * and the related connection.
 */
package com.ibm.im.ims.workbench.imsdb.connections.exceptions;

import com.ibm.cics.core.comm.IConnection;

/**
 * Nested connection exception interface
 *
 */
public interface IImsDbConnectionException {
  public abstract String getExternalMessage();
  public abstract Exception getExternalException();
  public abstract boolean isCausedByConnectivityException();
  public abstract boolean isCausedBySecurityException();
  public abstract boolean isCausedByCertificateException();
  public abstract boolean isCausedByUnexpectedResponse();
  public abstract IConnection getConnection();  
}
