// Stand-in for the outside usage registry (com.ibm.etools.zusage.core), written from its callers.
package com.ibm.etools.zusage.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

import com.ibm.etools.zusage.core.model.IOfferingUsageRegistry;

/**
 * Gives the usage registry. It records each reported offering on this machine only (nothing is sent anywhere):
 * in memory, and in the file offerings.properties in this bundle's data area when it runs in OSGi, one line per
 * offering: <id>=<name>|<times reported>|<first reported, ms>|<last reported, ms>.
 */
public final class UsagePlugin {

	private static final Logger LOGGER = Logger.getLogger(UsagePlugin.class.getName());
	private static Registry registry;

	private UsagePlugin() {
	}

	public static synchronized IOfferingUsageRegistry getOfferingRegistry() {
		if (registry == null) {
			registry = new Registry(dataFile());
		}
		return registry;
	}

	private static File dataFile() {
		Bundle bundle = FrameworkUtil.getBundle(UsagePlugin.class);
		BundleContext context = bundle == null ? null : bundle.getBundleContext();
		return context == null ? null : context.getDataFile("offerings.properties");
	}

	private static final class Registry implements IOfferingUsageRegistry {
		private final Properties offerings = new Properties();
		private final File file;

		Registry(File file) {
			this.file = file;
			if (file != null && file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					offerings.load(in);
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, "Cannot read " + file, e);
				}
			}
		}

		@Override
		public synchronized void findOrRegisterOffering(String offeringId, String offeringName) {
			long now = System.currentTimeMillis();
			String[] old = offerings.getProperty(offeringId, "").split("\\|");
			long count = old.length == 4 ? Long.parseLong(old[1]) + 1 : 1;
			String first = old.length == 4 ? old[2] : Long.toString(now);
			offerings.setProperty(offeringId, offeringName + "|" + count + "|" + first + "|" + now);
			if (file != null) {
				try (OutputStream out = new FileOutputStream(file)) {
					offerings.store(out, "Offerings reported as in use");
				} catch (IOException e) {
					LOGGER.log(Level.WARNING, "Cannot write " + file, e);
				}
			}
		}
	}
}
