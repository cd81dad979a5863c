package com.ibm.im.ims.workbench.imsdb.connections.utils;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * A background job against an IMS DB connection that gathers the errors it meets, so that the job
 * can show them to the user when it ends.
 */
public abstract class ImsDbJob extends Job {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final List<Throwable> errors = new ArrayList<Throwable>();

	public ImsDbJob(String name) {
		super(name);
	}

	public synchronized void addError(Throwable t) {
		errors.add(t);
	}

	public synchronized List<Throwable> getErrors() {
		return new ArrayList<Throwable>(errors);
	}

	/**
	 * Shows each gathered error in an error dialog on the UI thread, and clears them.
	 */
	public void displayErrorDialog() {
		final List<Throwable> shown;
		synchronized (this) {
			shown = getErrors();
			errors.clear();
		}
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				for (Throwable t : shown) {
					IStatus status = logger.createMultiStatus(IStatus.ERROR, Xlat.label("VIEW_DETAILS"), t);
					ErrorDialog.openError(XSwt.getActiveShell(), Xlat.label("ERRDLG_TITLE"), getName() + ": " + t.getMessage(), status);
				}
			}
		});
	}
}
