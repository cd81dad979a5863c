/*
 * Callback contract for credential additions, removals and updates, where an update receives both
 * old and new configuration; getId supplies the registration key.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.comm.CredentialsConfiguration;

public interface ICredManagerListener {
  public abstract void credUpdated(CredentialsConfiguration oldConfig, CredentialsConfiguration newConfig);
  public abstract void credAdded(CredentialsConfiguration config);
  public abstract void credRemoved(CredentialsConfiguration config);
  public abstract String getId();
}
