/*
 * Background job that fills a DBD or PSB folder in the catalog navigator with one child node per
 * resource name fetched from the folder's connection. setFolder must be called before the job is
 * scheduled, because run reads the folder it stores, and it also reports whether the parent
 * connection node holds a connection. While adding children, run posts periodic refreshes of the
 * folder to the UI thread and then one full navigator refresh. Failures go back to the navigator's
 * exception handler on the UI thread.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class PopulateFolderJob extends Job {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Set by setFolder and captured by the UI-thread refresh runnables that run posts.
     */
    private CatalogTreeParent folder;
    /**
     * Receives any Exception raised while fetching or adding nodes.
     */
    private CatalogNav catNav;

    public PopulateFolderJob(String name, CatalogNav catNav) {
        super(name);
        this.catNav = catNav;
    }

    /**
     * Returns false when the parent connection node has no connection, so the caller can decide
     * not to schedule. The folder's parent must be a CatalogTreeConnection or the cast throws, and
     * an SQLException from getConnection propagates to the caller.
     */
    public boolean setFolder(CatalogTreeParent folder) throws SQLException {
        boolean connectionGood = true;
        this.folder = folder;
        CatalogTreeConnection treeConnectionNode = (CatalogTreeConnection) folder.getParent();
        IImsDbConnection conn = treeConnectionNode.getConnection();
        try {
            if (conn == null)
                connectionGood = false;
        } catch (Exception e) {
            connectionGood = false;
        }
        return connectionGood;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            // Total work is UNKNOWN because the list size is known only after the fetch returns.
            monitor.beginTask(CatNavMessages.getLabel().getString("CN_RETRIEVE_RESOURCE_LIST"), IProgressMonitor.UNKNOWN);

            CatalogTreeConnection treeConnectionNode = (CatalogTreeConnection) folder.getParent();
            BigInteger fetchSize = new BigInteger("200");
            IImsDbConnection conn = treeConnectionNode.getConnection();
            String resourceType = null;
            List<String> resourceList = new ArrayList<String>();
            String dbdOrPsb = null;
            // Any folder not typed as a PSB folder is treated as a DBD folder, so its children
            // become DBD nodes.
            if (folder.getType() == "PSB FOLDER") {
                resourceType = "PSB";
                resourceList = conn.getPsbList();
                // dbdOrPsb is filled only when FINER logging is on, matching its single use in the
                // log message below.
                if (logger.isLoggable(Level.FINER))
                    dbdOrPsb = "PSB_FOLDER";
            } else {
                resourceType = "DBD";
                resourceList = conn.getDbdList();
                if (logger.isLoggable(Level.FINER))
                    dbdOrPsb = "DBD";
            }

            // Refresh the display every fetchSize rows
            int counter = 0;
            for (; counter < resourceList.size(); counter++) {
                String resourceName = resourceList.get(counter);
                CatalogTreeParent resourceNode = new CatalogTreeParent(resourceName, resourceType, treeConnectionNode);
                folder.addChild(resourceNode);
                // The refresh fires when counter is a multiple of 200. For 450 names it fires at
                // 0, 200 and 400, so the first node appears at once and later ones appear in
                // batches without a UI runnable for every row.
                if (counter % fetchSize.intValue() == 0) {
                    PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            CatalogNav.getSingletonInstance().refresh(folder);
                        }
                    });
                }
            }

            if (logger.isLoggable(Level.FINER))
                logger.finer(counter + " user " + dbdOrPsb + " names retrieved.");

            // This final full refresh shows children added after the last batched refresh, such as
            // names 401 to 449 in a list of 450.
            PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    CatalogNav.getSingletonInstance().refresh();
                }
            });
        } catch (final Exception e) {
            // report the exception on the UI thread
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    catNav.processException(e);
                }
            });
        } catch (final Throwable t) {
            // Errors that are not Exceptions are only logged and are never shown to the user.
            logger.error(t);
        } finally {
            monitor.done();
        }
        // The job reports OK even after a failure, because errors are surfaced through
        // processException or the log rather than through the job status.
        return Status.OK_STATUS;
    }
}
