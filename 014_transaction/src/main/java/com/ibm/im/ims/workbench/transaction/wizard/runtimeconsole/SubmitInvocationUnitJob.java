/*
 * Runs one input/output message pair through the test case editor controller in a background job
 * and hands the result back to the console page. run times the controller's execution, then queues
 * the page's output handling on the SWT display thread with the start and end times. If anything
 * throws, it logs the error, clears the page's running flag and returns an error status.
 */
package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

public class SubmitInvocationUnitJob extends Job {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. " + 
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure " + 
			"restricted by GSA ADP Schedule Contract with IBM Corp.";
	private final static IExplorerLogger logger = ExplorerLogger.instance();
	private IOMessagePairNode iomp;
	private TestcaseEditorController tcEditorController;
	private RuntimeConsoleWizardPage rcPage;
	
	public SubmitInvocationUnitJob(IOMessagePairNode iomp, TestcaseEditorController tcEditorController, RuntimeConsoleWizardPage rcPage) {
		// The job is given an empty name.
		super("");
		this.iomp = iomp;
		this.tcEditorController = tcEditorController;
		this.rcPage = rcPage;
	}
	
	protected IStatus run(final IProgressMonitor monitor) {
		try {
			final String invocableName = iomp.getName();
			// The amount of work is unknown, so progress is shown as indeterminate.
			monitor.beginTask(TranMessages.getLabel().getString("RCW_PROGRESS_MONITOR_TASK", new String[] { invocableName }), IProgressMonitor.UNKNOWN);
			// These wall-clock times bracket only execIomp and are passed to the page as start and
			// end.
			final long start = System.currentTimeMillis();
			tcEditorController.execIomp(iomp);
			final long end = System.currentTimeMillis();
			// Execute the return from this on the SWT thread
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				
				public void run() {
					try {
						// Runs later on the UI thread, possibly after run has returned, so
						// failures here are only logged and never change the job's status.
						rcPage.processOutputReceived(start, end, iomp);
					} catch (Throwable e) {
						logger.error(e);
					}
				}
			});
			// Skipped when execIomp throws; the catch below then ends the task and returns an error
			// status.
			monitor.done();
		} catch (Throwable e) {
			logger.error(e);
			// No output reaches the page, so the run ends here and Run works again.
			rcPage.testAndSetIsTranRunning(false);
			monitor.done();
			// The throwable's message becomes the status message and may be null.
			return new Status(IStatus.ERROR, SubmitInvocationUnitJob.class.getName(), e.getMessage(), e);
		}
		
		return Status.OK_STATUS;
	}
}
