package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gw.ui.model.GwServerNode;

/**
 * Listener that is told when an admin connection, given as its GwServerNode, is added, updated or
 * deleted, with one method for each of these three events.
 */
public interface IAdminConnChangeListener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public void adminConnAdded(GwServerNode srvNode);
    public void adminConnUpdated(GwServerNode srvNode);
    public void adminConnDeleted(GwServerNode srvNode);
}
