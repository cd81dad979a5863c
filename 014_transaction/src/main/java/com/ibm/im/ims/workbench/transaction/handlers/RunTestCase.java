/*
 * Runs a project's test cases by launching, in run mode, a launch configuration of type
 * LAUNCH_TYPE. execute finds the project through projectOf and reads the IMS TM connection
 * profiles, and shows a message instead of launching when either is missing. Otherwise
 * getConfiguration finds or creates a configuration for each profile and returns the one for the
 * first profile, which is launched. Errors from any step are logged and shown in a dialog.
 */
package com.ibm.im.ims.workbench.transaction.handlers;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.editors.MultiPageEditor;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Runs the test cases of the selected transaction project (or of the test case editor) in the
 * runtime console: through the project's run configuration of type
 * com.ibm.im.ims.workbench.debug.launchConfigType, one per IMS TM connection, made when missing.
 */
public class RunTestCase extends AbstractHandler {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final String LAUNCH_TYPE = "com.ibm.im.ims.workbench.debug.launchConfigType"; //$NON-NLS-1$

	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			String projectName = projectOf(HandlerUtil.getCurrentSelection(event), HandlerUtil.getActiveEditor(event));
			List<ConnectionProfile> profiles = ImsTmConnectionUtil.getConnectionProfiles();
			// A missing project is reported before missing connections, so NT_PROJNAME is shown
			// when both are absent.
			if (projectName == null || profiles.isEmpty()) {
				MessageDialog.openInformation(HandlerUtil.getActiveShell(event), TranMessages.getLabel().getString("RCW_WINDOW_TITLE"), //$NON-NLS-1$
						TranMessages.getError().getString(projectName == null ? "NT_PROJNAME" : "RCL_NO_CONNECTIONS")); //$NON-NLS-1$ //$NON-NLS-2$
				return null;
			}
			// The launch uses a null progress monitor; the delegate registered for the
			// configuration type does the work.
			getConfiguration(projectName, profiles).launch(ILaunchManager.RUN_MODE, null);
		} catch (Throwable e) {
			logger.error(e);
			UIHelper.displayErrorDialog(HandlerUtil.getActiveShell(event), TranMessages.getLabel().getString("RCW_WINDOW_TITLE"), e); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * @return the project of the selected resource or test case, else of the editor
	 */
	public static String projectOf(ISelection selection, IEditorPart editor) {
		// Only the first selected element counts. From a tree object the loop climbs parents until
		// it reaches an object that is not a tree object, then adapts that object to IResource to
		// get its project. If no resource comes out, an open MultiPageEditor supplies the project
		// name, and any other editor gives null.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			while (obj instanceof TranTreeObject) {
				obj = ((TranTreeObject) obj).getParent();
			}
			IResource res = (obj instanceof IAdaptable) ? ((IAdaptable) obj).getAdapter(IResource.class) : null;
			if (res != null) {
				return res.getProject().getName();
			}
		}
		return (editor instanceof MultiPageEditor) ? ((MultiPageEditor) editor).getProjectName() : null;
	}

	/**
	 * @return the project's run configuration for the first IMS TM connection, after making the
	 *         missing ones (named "project - connection")
	 */
	static ILaunchConfiguration getConfiguration(String projectName, List<ConnectionProfile> profiles) throws Exception {
		// Expects a non-null project name and at least one profile, as execute ensures; with no
		// profiles the result is null.
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationType type = manager.getLaunchConfigurationType(LAUNCH_TYPE);
		ILaunchConfiguration first = null;
		for (ConnectionProfile profile : profiles) {
			ILaunchConfiguration found = null;
			// The search compares the TestProjectName and server attributes with the project and
			// profile names. A later match replaces an earlier one, so found ends as the last
			// matching configuration the manager lists.
			for (ILaunchConfiguration config : manager.getLaunchConfigurations(type)) {
				if (projectName.equals(config.getAttribute("TestProjectName", "")) && profile.getName().equals(config.getAttribute("server", ""))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					found = config;
				}
			}
			if (found == null) {
				// The new name is made unique by the launch manager from "project - connection",
				// for example "P - TM1" for project P and connection TM1 unless that name is
				// taken. It is saved before use.
				ILaunchConfigurationWorkingCopy wc = type.newInstance(null, manager.generateLaunchConfigurationName(projectName + " - " + profile.getName())); //$NON-NLS-1$
				wc.setAttribute("TestProjectName", projectName); //$NON-NLS-1$
				wc.setAttribute("server", profile.getName()); //$NON-NLS-1$
				found = wc.doSave();
			}
			// Configurations for the later profiles are found or created, but only the first
			// profile's configuration is returned.
			if (first == null) {
				first = found;
			}
		}
		return first;
	}
}
