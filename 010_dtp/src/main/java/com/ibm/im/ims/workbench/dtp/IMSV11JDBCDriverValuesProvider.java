/*
 * Supplies Eclipse DTP with a default driver jar for the IMS V11 JDBC template. When the framework
 * asks createDefaultValue for the "jarList" key, locateDriverJar asks getLibPath for the first
 * directory named lib under the platform install location. It appends imsudb.jar to that directory
 * and returns the path only if the file exists. Every other key yields null, as does a missing
 * directory or file, and getLibPath logs its own failures and returns null. The template
 * descriptor is only stored and handed back through its getter and setter.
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
public class IMSV11JDBCDriverValuesProvider implements IDriverValuesProvider {

    public final static String COPYRIGHT =

    "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
        + "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private TemplateDescriptor templateDescriptor = null;
    /**
     * Static yet assigned in the constructor, so every new instance reassigns the one shared
     * logger, named after the runtime class; it is set before any instance method can run.
     */
    private static Logger logger;

    /**
     * Default Constructor
     */
    public IMSV11JDBCDriverValuesProvider() {
        logger = Logger.getLogger(this.getClass().getName());

    }

    /**
     * Returns the default value for the given driver property key.
     * 
     * @return String
     */
    public String createDefaultValue(String key) {
        logger.fine("Driver Value Key: " + key);
        String newKeyValue = null;
        // Only the jar list gets a computed default, and the stored template descriptor is not
        // consulted here.
        if (key.equals("jarList")) {
            newKeyValue = locateDriverJar();
        }

        return newKeyValue;

    }

    /**
     * Returns the driver template.
     * 
     * @return TemplateDescriptor
     */
    public TemplateDescriptor getDriverTemplate() {
        return templateDescriptor;
    }

    /**
     * Sets the driver template.
     */
    public void setDriverTemplate(TemplateDescriptor templateDescriptor) {
        this.templateDescriptor = templateDescriptor;

    }

    private String locateDriverJar() {
        String imsDriverPath = null;
        try {
            String libDir = getLibPath();
            if (libDir != null && !libDir.isEmpty()) {
                // With a libDir of "<install>/lib" on a Unix-like system this gives
                // "<install>/lib/imsudb.jar".
                imsDriverPath = libDir + File.separator + "imsudb.jar";
                logger.finer("Expected location of imsudb.jar :" + libDir);
                File driverJar = new File(imsDriverPath);
                if (driverJar.exists()) {
                    logger.finest("imsudb.jar found");
                } else {
                    logger.finest("imsudb.jar not found");
                    // A path to an absent file is discarded, so the caller gets null instead of an
                    // entry naming a file that does not exist.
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
     * @return The path of /<IMS-Explorer-Installation-dir>/lib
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
            // Only the first child directory named exactly "lib" is taken, compared
            // case-sensitively. If none exists, libDir stays null, the getAbsolutePath call below
            // throws, and the catch logs the exception and returns null. A null result from
            // listFiles, for an install path that is not a readable directory, fails the same way.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() && files[i].getName().equals("lib")) {
                    libDir = files[i];
                    break;
                }
            }

            logger.fine("v11 Driver Path: " + libDir.getAbsolutePath());
            return libDir.getAbsolutePath();
        } catch (Exception e) {
            logger.throwing(this.getClass().getName(), "", e);

            EclipseLogger.logError(e);

        }
        return null;
    }

}
