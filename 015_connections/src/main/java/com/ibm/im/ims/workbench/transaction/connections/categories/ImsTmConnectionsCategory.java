package com.ibm.im.ims.workbench.transaction.connections.categories;

import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.im.ims.workbench.transaction.connections.models.ImsTmConnectable;

/**
 * IMS Transaction connection category. This class provides lifecycle handling
 * for the IMS Transaction connection category.
 * <p>
 * This class is stateless.
 * </p>
 * 
 * @see com.ibm.im.ims.workbench.transaction.connections.models.ImsTmConnectable
 */
public class ImsTmConnectionsCategory implements IImsTmConnectionsCategory
{
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IStartup#earlyStartup()
     */
    @Override
    public void earlyStartup()
    {
        // Runs on the workbench's early-startup thread, so the connectable is registered without
        // waiting for any view of this plug-in to open.
        registerConnectable();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.im.ims.workbench.transaction.connections.categories.
     * IImsTmConnectionsCategory#registerConnectable()
     */
    @Override
    public void registerConnectable()
    {
        // The category ID must match the ID declared for the connections category in the extension
        // registry; a mismatch leaves IMS Transaction connections with no connectable.
        ConnectionsPlugin.getDefault().getConnectionService()
                .setConnectable("com.ibm.im.ims.workbench.transaction.connections.category", new ImsTmConnectable());
    }
}
