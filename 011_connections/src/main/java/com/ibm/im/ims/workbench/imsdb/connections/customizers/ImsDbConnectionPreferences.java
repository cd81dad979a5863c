/*
 * Static helpers that store and read IMS DB connection settings as string extended attributes on a
 * ConnectionConfiguration, keyed by the constants declared here. Each accessor logs its entry and
 * exit. An exception from the configuration, including one caused by a null configuration, is
 * logged and swallowed, so a setter then stores nothing and a getter returns null or a partial
 * result. Only the PSB name and current schema have accessors here; the other keys are plain
 * constants.
 */
package com.ibm.im.ims.workbench.imsdb.connections.customizers;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

public class ImsDbConnectionPreferences {

	public static final String TAG = ImsDbConnectionPreferences.class.getName();
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final String METADATA_SOURCE = "METADATA_SOURCE";
	public static final String CURRENT_SCHEMA = "CURRENT_SCHEMA";
	
	public static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
	public static final String PSB_NAME = "PSB_NAME";
	
	public static final String METADATA_CLASS = "METADATA_CLASS";
	public static final String FILE_LOCATION = "FILE_LOCATION";
	public static final String TRACE_LEVEL = "TRACE_LEVEL";
	public static final String TRACE_DIRECTORY = "TRACE_DIRECTORY";
	public static final String TRACE_FILE = "TRACE_FILE";
	public static final String TRACE_APPEND = "TRACE_APPEND";
	public static final String LOGIN_TIMEOUT = "LOGIN_TIMEOUT";
	
	public static final String DATASTORE = "DATASTORE";
	public static final String ADDITIONAL_PROPERTIES = "ADDITIONAL_PROPERTIES";	
		
	public static final String PROJECT_NAME = "PROJECT_NAME";
	/**
	 * getPsbName reads this key only when PSB_NAME is null or empty.
	 */
	public static final String PROJECT_PSB_NAME = "PROJECT_PSB_NAME";
	public static final String DBVIEW = "DBVIEW";

	/**
	 * Method to setPsbName
	 * 
	 * @param value
	 *            input java.lang.String
	 * @param configuration
	 *            input com.ibm.cics.core.comm.ConnectionConfiguration
	 */

	public static void setPsbName(java.lang.String value,
			ConnectionConfiguration configuration) {
		logger.entering(TAG, "setPsbName(value={0},configuration={1})", new Object[]{value, configuration});

		try {
			// String.valueOf turns a null value into the text "null", so a null input is stored as
			// that string rather than removing the attribute; getPsbName then returns "null" and
			// does not fall back.
			configuration.setExtendedAttribute(PSB_NAME,
					String.valueOf(value));
		} catch (Exception e) {
			logger.error(e);
		}
		logger.exiting(TAG, "setPsbName(String,ConnectionConfiguration)",
				new Object[0]);
	}

	/**
	 * Returns the PSB name, falling back to the project PSB name when none is set.
	 */
	public static java.lang.String getPsbName(
			ConnectionConfiguration configuration) {
		logger.entering(TAG, "getPsbName(configuration={0})", new Object[]{configuration});
		java.lang.String retVal = null;

		try {
			retVal = configuration.getExtendedAttribute(PSB_NAME);
			// Example: PSB_NAME set to "" and PROJECT_PSB_NAME set to "P1" returns "P1". If the
			// project key is absent as well, its own result, possibly null, is returned.
			if ((retVal == null) || retVal.isEmpty()) {
				retVal = configuration.getExtendedAttribute(PROJECT_PSB_NAME);
			}
		} catch (Exception e) {
			// If the first lookup throws, null is returned. If the fallback lookup throws, the
			// null or empty first value is returned.
			logger.error(e);
		}
		logger.exiting(TAG, "getPsbName(ConnectionConfiguration)",
				new Object[0]);
		return retVal;
	}
	
	/**
	 * Method to setCurrentSchema
	 * 
	 * @param value
	 *            input java.lang.String
	 * @param configuration
	 *            input com.ibm.cics.core.comm.ConnectionConfiguration
	 */

	public static void setCurrentSchema(java.lang.String value,
			ConnectionConfiguration configuration) {
		logger.entering(TAG, "setCurrentSchema(value={0},configuration={1})", new Object[]{value, configuration});

		try {
			// As with the PSB name, a null value is stored as the text "null".
			configuration.setExtendedAttribute(CURRENT_SCHEMA,
					String.valueOf(value));
		} catch (Exception e) {
			logger.error(e);
		}
		logger.exiting(TAG, "setCurrentSchema(String,ConnectionConfiguration)",
				new Object[0]);
	}

	public static java.lang.String getCurrentSchema(
			ConnectionConfiguration configuration) {
		logger.entering(TAG, "getCurrentSchema(configuration={0})", new Object[]{configuration});
		java.lang.String retVal = null;

		try {
			// Unlike getPsbName there is no fallback key, so an unset attribute or an error gives
			// null.
			retVal = configuration.getExtendedAttribute(CURRENT_SCHEMA);
		} catch (Exception e) {
			logger.error(e);
		}
		logger.exiting(TAG, "getCurrentSchema(ConnectionConfiguration)",
				new Object[0]);
		return retVal;
	}

	
	
}
