/*
 * Callback contract for profile changes, with one method each for an updated, added or removed
 * connection profile.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.connections.ConnectionProfile;

public interface IConnManagerListener {
    public void connProfileUpdated(ConnectionProfile profile);
    public void connProfileAdded(ConnectionProfile profile);
    public void connProfileRemoved(ConnectionProfile profile);
}
