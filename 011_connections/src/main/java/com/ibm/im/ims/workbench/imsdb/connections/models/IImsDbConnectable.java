package com.ibm.im.ims.workbench.imsdb.connections.models;

import com.ibm.cics.core.comm.IConnectable;

/**
 * Connectable object for IMS DB connections, as opposed to a connection object.
 */
public interface IImsDbConnectable extends IConnectable {
}
