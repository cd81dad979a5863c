package com.ibm.im.ims.workbench.transaction.connections.types;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.connect.TmInteractionAttributes;

/**
 * Main functionality is to execute interactions
 */
public interface IImsTmConnection extends IConnection {

	/** identifier */
	final String CATEGORY_ID = "com.ibm.im.ims.workbench.transaction.connections.category";

	/** identifier */
	final String CONNECTION_ID = "com.ibm.im.ims.workbench.transaction.connections.type";

	/**
	 * Obtain the identifier of this connection
	 * @return the instance identifier
	 */
    String getId();

	/**
	 * Obtain the display name of this connection
	 * @return the display name
	 */
    String getName();

    /**
     * Allocates an interaction with the properties from the connection
     * @return interaction
     * @throws ImsTmConnectionException
     */
	TmInteraction createTmInteraction() throws ImsTmConnectionException;

    /**
     * Allocates an interaction with the given properties, and properties from the connection
     * if needed
     * @return interaction
     * @throws ImsTmConnectionException
     */
    TmInteraction createTmInteraction(TmInteractionAttributes tmInteractionAttributes) throws ImsTmConnectionException;

    /**
     * Executes the interaction which has been populated with IMS transaction request 
     * information
     * @param tmInteraction
     * @throws ImsTmConnectionException
     */
    void executeTmInteraction(final TmInteraction tmInteraction) throws ImsTmConnectionException;
    
    /** Triggers the disconnect of this connection */
    public void triggerDisconnect();
}
