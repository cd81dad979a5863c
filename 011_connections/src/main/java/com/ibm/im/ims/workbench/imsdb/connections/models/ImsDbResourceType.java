package com.ibm.im.ims.workbench.imsdb.connections.models;

/**
 * The kinds of IMS catalog resource; the name is also the catalog table that holds the resource's
 * versions (DFSCAT00.DBD, DFSCAT00.PSB).
 */
public enum ImsDbResourceType {
	DBD, PSB
}
