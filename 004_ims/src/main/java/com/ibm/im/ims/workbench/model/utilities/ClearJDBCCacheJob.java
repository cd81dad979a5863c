package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Background job that clears the driver's metadata caches of the given connection profiles.
 */
public class ClearJDBCCacheJob extends Job {
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final Vector<String> profiles;

	public ClearJDBCCacheJob(String name, Vector<String> profiles) {
		super(name);
		this.profiles = profiles;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getName(), profiles.size());
		for (String profile : profiles) {
			try {
				ClearJDBCCache.clearCache(profile);
			} catch (Exception e) {
				// One profile that cannot be cleared does not stop the others.
				logger.error(e);
			}
			monitor.worked(1);
		}
		monitor.done();
		return Status.OK_STATUS;
	}
}
