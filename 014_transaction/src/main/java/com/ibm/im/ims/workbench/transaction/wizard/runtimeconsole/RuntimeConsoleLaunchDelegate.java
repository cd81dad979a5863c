/*
 * Handles a launch by reading the server and TestProjectName attributes of the configuration. On
 * the display thread it then finds the IMS TM connection profile with that server name and opens
 * the runtime console wizard for the project, connection and configuration name. The work is
 * queued with asyncExec, so launch returns without waiting for it. A missing profile is reported
 * through the same log-and-dialog path as any other failure.
 */
package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Runs a launch configuration of type com.ibm.im.ims.workbench.debug.launchConfigType: opens the
 * runtime console on the test project (attribute TestProjectName) and the IMS TM connection
 * named by the attribute server.
 */
public class RuntimeConsoleLaunchDelegate implements ILaunchConfigurationDelegate {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public void launch(final ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// A missing attribute reads as an empty string, which then matches only a profile with an
		// empty name.
		final String serverName = configuration.getAttribute("server", ""); //$NON-NLS-1$ //$NON-NLS-2$
		final String projectName = configuration.getAttribute("TestProjectName", ""); //$NON-NLS-1$ //$NON-NLS-2$
		Display.getDefault().asyncExec(() -> {
			try {
				ConnectionProfile profile = null;
				// Names are compared exactly; if several profiles share the name, the last one
				// listed is used.
				for (ConnectionProfile p : ImsTmConnectionUtil.getConnectionProfiles()) {
					if (p.getName().equals(serverName)) {
						profile = p;
					}
				}
				if (profile == null) {
					// Thrown so that the catch below logs the missing connection and shows it like
					// any other error.
					throw new IllegalStateException(TranMessages.getError().getString("RCL_NO_CONNECTION", new Object[] { serverName })); //$NON-NLS-1$
				}
				new RuntimeConsoleWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						new RuntimeConsoleWizard(projectName, serverName, profile.getId(), configuration.getName())).open();
			} catch (Throwable e) {
				logger.error(e);
				UIHelper.displayErrorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						TranMessages.getLabel().getString("RCW_WINDOW_TITLE"), e); //$NON-NLS-1$
			}
		});
	}
}
