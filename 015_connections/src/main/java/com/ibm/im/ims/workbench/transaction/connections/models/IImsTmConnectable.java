/*
 * Marker type for IMS TM connectables; it adds no members to IConnectable.
 */
package com.ibm.im.ims.workbench.transaction.connections.models;

import com.ibm.cics.core.comm.IConnectable;

public interface IImsTmConnectable extends IConnectable {
}
