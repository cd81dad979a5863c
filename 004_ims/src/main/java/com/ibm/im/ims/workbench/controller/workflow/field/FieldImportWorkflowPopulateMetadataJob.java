package com.ibm.im.ims.workbench.controller.workflow.field;

import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * FieldImportWorkflowPopulateMetadataJob encapsulates the task of fetching
 * the DBDs of a workflow controller into memory, reporting progress and
 * honoring cancellation.
 * 
 */
public class FieldImportWorkflowPopulateMetadataJob extends Job {

    /** The logger class */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private FieldImportWorkflowController wfController = null;
    private IProgressMonitor monitor = null;

    /**
     * constructor
     */
    public FieldImportWorkflowPopulateMetadataJob(
            FieldImportWorkflowController wfController) {
        super(WorkbenchModelBundle.getLabel().getString("WFM_TITLE")); //$NON-NLS-1$
        this.wfController = wfController;
    }

    /**
     * run implements the Job abstract method. It fetches the remaining DBDs
     * into memory, checking after each step whether the progress monitor
     * indicates an attempt to cancel the job. If so, the
     * <code>Status.CANCEL_STATUS</code> object is returned to indicate that the
     * cancel signal has been honored.
     * 
     * @param monitor the progress monitor to be used.
     * @return a status code indicating if the method completed normally or not.
     */
    @Override
    protected IStatus run(IProgressMonitor monitor) {

        try {

            // set the progress
            this.monitor = monitor;

            // get the number of DBDs
            int numDbds = this.wfController.getNumDBDs();
            // The index is zero-based and -1 means nothing fetched yet; with 10 DBDs and index 3,
            // 10 - (3 + 1) = 6 units of work remain.
            int lastDbdFetchedIx = this.wfController.getLastDbdFetchedIx();

            monitor.beginTask(
                    WorkbenchModelBundle.getLabel()
                            .getString("WFM_READING_DBD_METADATA"), //$NON-NLS-1$
                    numDbds - (lastDbdFetchedIx + 1));

            // we loop until every DBD has been fetched
            while (lastDbdFetchedIx + 1 < numDbds) {
                // Cancellation is checked before each fetch, so a fetch in progress always
                // completes before the job stops.
                if (monitor.isCanceled()) {
                    return Status.CANCEL_STATUS;
                }
                // fetch the next DBDs into memory
                this.wfController.fetchDbdsIntoMemory();

                int previousDbdFetchedIx = lastDbdFetchedIx;
                // A fetch may load several DBDs; the delta since the previous index is reported,
                // e.g. 3 to 7 reports 4 units.
                lastDbdFetchedIx = this.wfController.getLastDbdFetchedIx();

                // report the number of DBDs fetched in this step
                monitor.worked(lastDbdFetchedIx - previousDbdFetchedIx);
            }

        } catch (Throwable e) { // catch Throwable so that any error is logged
            logger.error(e);
            return new Status(IStatus.ERROR, getClass().getName(), e.getMessage(), e);
        } finally {
            // done() runs on every path, including the cancel return.
            monitor.done();
        }

        return Status.OK_STATUS;
    }

    /**
     * getMonitor returns the progress monitor.
     * 
     * @return the monitor instance.
     */
    public IProgressMonitor getMonitor() {
        // Null until run() has started.
        return this.monitor;
    }

}
