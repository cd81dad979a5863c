package com.ibm.ims.explorer.common;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * Common services of the explorer plug-ins.
 */
public class ExplorerCommonPlugin {

	/**
	 * @return the absolute path of the named jar in the lib folder of the install location, or
	 *         null (logged) when it is not there
	 */
	public static String getLibJarPath(String jarName, IExplorerLogger logger) {
		Location loc = Platform.getInstallLocation();
		if (loc == null) {
			logger.warn("No install location to find " + jarName + " in"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		URL url = loc.getURL();
		File jar = new File(new File(url.getPath(), "lib"), jarName); //$NON-NLS-1$
		if (!jar.isFile()) {
			logger.warn("Cannot find " + jarName + " in " + jar.getParent()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
		return jar.getAbsolutePath();
	}
}
