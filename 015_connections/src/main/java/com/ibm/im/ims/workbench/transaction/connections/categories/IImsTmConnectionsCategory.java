package com.ibm.im.ims.workbench.transaction.connections.categories;

import org.eclipse.ui.IStartup;

/**
 * IMS Transaction connection category interface.
 */
public interface IImsTmConnectionsCategory extends IStartup
{

    /**
     * Registers the IMS Transaction connectable for the connections category.
     */
    void registerConnectable();

}
