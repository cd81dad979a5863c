/*
 * Supplies Eclipse DTP with a default driver jar for the IMS V12 JDBC template. A request to
 * createDefaultValue for "jarList" runs locateDriverJar, which takes the lib/V12 directory found
 * by getLibPath under the platform install location. It appends imsudb.jar to that directory and
 * returns the path only when the file exists. Other keys, and a missing directory or file, give
 * null, and getLibPath logs its own failures and returns null too. The template descriptor is just
 * stored and returned for the framework.
 */
package com.ibm.im.ims.workbench.dtp;

import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import java.io.File;
import java.net.URL;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.datatools.connectivity.drivers.IDriverValuesProvider;
import org.eclipse.datatools.connectivity.drivers.models.TemplateDescriptor;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * This class returns default values for various IMS JDBC Driver Attributes.
 */
public class IMSV12JDBCDriverValuesProvider implements IDriverValuesProvider {

	public final static String COPYRIGHT =

	"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private TemplateDescriptor templateDescriptor = null;
	/**
	 * Static but set by each constructor call, so all instances share one logger named after the
	 * runtime class, assigned before any instance method runs.
	 */
	private static Logger logger;

	/**
	 * Default Constructor
	 */
	public IMSV12JDBCDriverValuesProvider() {
		logger = Logger.getLogger(this.getClass().getName());

	}

	/**
	 * @see org.eclipse.datatools.connectivity.drivers.IDriverValuesProvider#createDefaultValue(java.lang.String)
	 */
	public String createDefaultValue(String key) {
		logger.fine("Driver Value Key: " + key);
		String newKeyValue = null;
		// Any key other than "jarList" returns null without touching the file system.
		if (key.equals("jarList")) {
			newKeyValue = locateDriverJar();
		}

		return newKeyValue;

	}

	/**
	 * @see org.eclipse.datatools.connectivity.drivers.IDriverValuesProvider#getDriverTemplate()
	 */
	public TemplateDescriptor getDriverTemplate() {
		return templateDescriptor;
	}

	/**
	 * @see org.eclipse.datatools.connectivity.drivers.IDriverValuesProvider#setDriverTemplate(org.eclipse.datatools.connectivity.drivers.models.TemplateDescriptor)
	 */
	public void setDriverTemplate(TemplateDescriptor templateDescriptor) {
		this.templateDescriptor = templateDescriptor;

	}

	private String locateDriverJar() {
		String imsDriverPath = null;
		try {
			String libDir = getLibPath();
			if (libDir != null && !libDir.isEmpty()) {
				// For a libDir of "<install>/lib/V12" the candidate becomes
				// "<install>/lib/V12/imsudb.jar" on a Unix-like system.
				imsDriverPath = libDir + File.separator + "imsudb.jar";
				logger.finer("Expected location of imsudb.jar :" + libDir);

				File driverJar = new File(imsDriverPath);
				if (driverJar.exists()) {
					logger.finest("imsudb.jar found");
				} else {
					logger.finest("imsudb.jar not found");
					imsDriverPath = null;
				}
			} else {
				logger.finer("lib dir containing imsudb.jar not found.");
			}
		} catch (Throwable e) {
			EclipseLogger.logError(e);
		}

		return imsDriverPath;
	}

	/**
	 * @return The path of /<IMS-Explorer-Installation-dir>/lib/V12
	 */
	private String getLibPath() {
		try {
			// get IMS Explorer installation directory location
			Location loc = Platform.getInstallLocation();
			URL url = loc.getURL();
			String installPathStr = url.getPath();

			File folder = new File(installPathStr);
			File[] files = folder.listFiles();
			File libDir = null;
			File v12LibDir = null;
			// Takes the first child directory named exactly "lib" and, inside it, the first
			// directory named exactly "V12". The outer break ends the scan whether or not V12 was
			// found, and because the comparisons are case-sensitive, a folder named "v12" is not
			// matched.
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory() && files[i].getName().equals("lib")) {
					libDir = files[i];
					File[] subFiles = libDir.listFiles();
					for (int j = 0; j < subFiles.length; j++) {
						if (subFiles[j].isDirectory() && subFiles[j].getName().equals("V12")) {
							v12LibDir = subFiles[j];
							break;
						}
					}

					break;
				}
			}

			// The absence of lib or of lib/V12 is turned into an exception so that the catch below
			// logs it and returns null. A null listFiles result reaches the same catch through the
			// dereference.
			if (v12LibDir == null) {
				throw new Exception("IMS Explorer cannot find file imsudb.jar in dir: "
						+ installPathStr + "/lib/V12");
			}

			logger.fine("v12 Driver Path: " + v12LibDir.getAbsolutePath());
			return v12LibDir.getAbsolutePath();
		} catch (Exception e) {
			logger.throwing(this.getClass().getName(), "", e);

			EclipseLogger.logError(e);

		}
		return null;
	}
}
