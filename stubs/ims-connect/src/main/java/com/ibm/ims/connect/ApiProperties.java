// Stand-in for the IMS Connect client API (com.ibm.ims.connect), written from its callers in 003, 014 and 015.
package com.ibm.ims.connect;

/**
 * Stand-in for the IMS Connect client API: constants of the API.
 */
public interface ApiProperties {

    /** Trace level that writes every message sent and received, with its bytes. */
    int TRACE_LEVEL_INTERNAL = 3;
}
