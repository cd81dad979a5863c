/*
 * Callback contract notified when a connection profile connects or disconnects.
 */
package com.ibm.im.ims.workbench.imsdb.connections.listeners;

import com.ibm.cics.core.connections.ConnectionProfile;

public interface IConnServiceListener {
    public void connProfileDisconnected(ConnectionProfile profile);
    public void connProfileConnected(ConnectionProfile profile);
}
