package com.ibm.im.ims.workbench.imsdb.connections.utils;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Utility class used for parsing JDBC URLs.
 * 
 */
public class JDBCURL {

	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Static but reassigned by each constructor, so every instance shares the most recently
	 * fetched logger.
	 */
	private static java.util.logging.Logger logger;

	/**
	 * Set only once property parsing is reached; a URL that returns early leaves it null.
	 */
	private Properties additionalProperties = null;

	private String metadataURL = "";
	private String metadataClassName = "";
	private String port = "";
	private String currentSchema = "";
	private String datastoreServer = "";
	private String dbViewLocation = "";
	private String xmlMetadataLocation = "";
	private String propertiesStr = "";
	private String traceDirectory = "";
	private String traceFile = "";
	private String traceFileAppend = "";
	private String traceLevel = "";
	private String sslConnection = "";
	private String loginTimeout = "";

	// JDBC properties
	public final static String TRACE_DIRECTORY_PROPERTY_NAME = "traceDirectory";
	public final static String TRACE_FILE_PROPERTY_NAME = "traceFile";
	public final static String TRACE_FILE_APPEND_PROPERTY_NAME = "traceFileAppend";
	public final static String TRACE_LEVEL_PROPERTY_NAME = "traceLevel";
	public final static String SSL_CONNECTION_PROPERTY_NAME = "sslConnection";
	public final static String LOGIN_TIMEOUT_PROPERTY_NAME = "loginTimeout";
	public final static String DPSB_ON_COMMIT = "dpsbOnCommit";
	public final static String TREAT_INVALID_DECIMAL_AS_NULL = "treatInvalidDecimalAsNull";

	public final static String DBVIEW_LOCATION = "dbViewLocation";
	public final static String XML_METADATA_LOCATION = "xmlMetadataLocation";
	public final static String CURRENT_SCHEMA = "currentSchema";
	public final static String DATASTORE_NAME = "datastoreName";
	public final static String FETCH_SIZE = "fetchSize";

	/**
	 * True when the metadata part has no "://", meaning it names a catalog entry, not a class.
	 */
	private boolean isCatalogEnabled = false;
	
	public final static String JAVA_METADATA_FOLDER = "IMS Universal Drivers Metadata";
	

	public JDBCURL(String url) {
		logger = java.util.logging.Logger.getLogger(this.getClass().getName());
		parseURL(url);
	}

	public String getDatastoreServer() {
		return datastoreServer;
	}

	public String getPort() {
		return port;
	}

	public String getCurrentSchema() {
		return currentSchema;
	}

	public String getMetadataURL() {
		return metadataURL;
	}

	public String getMetadataClassName() {
		return metadataClassName;
	}

	public boolean isCatalogEnabled() {
		return isCatalogEnabled;
	}

	private void parseURL(String url) {
		logger.entering(this.getClass().getName(), "parseURL()", url);

		// Each early return leaves every remaining field at its default, and a URL without a colon
		// keeps nothing.
		int colonIndex = url.indexOf(':');
		if (colonIndex < 0)
			return;

		String remainingURL = url.substring(colonIndex + 1);
		colonIndex = remainingURL.indexOf(':');
		if (colonIndex < 0)
			return;

		remainingURL = remainingURL.substring(colonIndex + 1);
		colonIndex = remainingURL.indexOf(':');
		if (colonIndex < 0)
			return;

		datastoreServer = remainingURL.substring(2, colonIndex);

		logger.finest("datastoreServer: "
				+ datastoreServer);

		remainingURL = remainingURL.substring(colonIndex + 1);
		logger.finest("remainingURL: "
				+ remainingURL);

		int fwdSlashIndex = remainingURL.indexOf('/');
		if (fwdSlashIndex < 0)
			return;
		// Whatever lies between the host colon and the first slash is kept as the port string
		// without any number check, so 5555 from the example above.
		port = remainingURL.substring(0, fwdSlashIndex);
		logger.finest("port: "
				+ port);

		remainingURL = remainingURL.substring(fwdSlashIndex + 1);
		logger.finest("remainingURL: "
				+ remainingURL);

		colonIndex = remainingURL.indexOf(":");

		if (remainingURL.contains("://")) { // datastore specified
			if (colonIndex < 0) { // No extra properties after datastore name
				metadataURL = remainingURL;
			} else {
				colonIndex = remainingURL.indexOf(":", colonIndex + 1);
				// If there is no second colon, the whole rest is the metadata URL.
				if (colonIndex >= 0) {
					metadataURL = remainingURL.substring(0, colonIndex);
					remainingURL = remainingURL.substring(colonIndex + 1);
				} else {
					metadataURL = remainingURL;
				}
			}
		} else {
			// Catalog form: the first colon ends the name, so PSB1:currentSchema=S; gives metadata
			// URL PSB1.
			if (colonIndex < 0) { // No extra properties after metadata name
				metadataURL = remainingURL;
			} else {
				metadataURL = remainingURL.substring(0, colonIndex);
				remainingURL = remainingURL.substring(colonIndex + 1);
			}
			isCatalogEnabled = true;
		}

		if (metadataURL.contains("://")) {
			// The class name is everything after "://", for example a.b.PSB1DatabaseView.
			metadataClassName = metadataURL.substring(metadataURL.indexOf("://") + 3);
		}

		logger.finest("metadataClassName: "
				+ metadataClassName);

		// When no properties follow, this still holds the metadata part, but with no "=" followed
		// by ";" it yields no properties.
		propertiesStr = remainingURL;

		logger.finest("properties: "
				+ propertiesStr);

		Properties properties = parseProperties(propertiesStr);

		Iterator<String> propNames = properties.stringPropertyNames().iterator();

		additionalProperties = new Properties();

		// Known keys are stored only when their value is non-empty, so an empty value keeps the
		// field's empty default.
		while (propNames.hasNext()) {
			String propName = propNames.next();

			if (propName.equals(TRACE_DIRECTORY_PROPERTY_NAME)) {
				String traceDirectoryStr = properties.getProperty(TRACE_DIRECTORY_PROPERTY_NAME);
				if (traceDirectoryStr != null && !traceDirectoryStr.isEmpty()) {
					traceDirectory = traceDirectoryStr;
					logger.finest("traceDirectory: "
							+ traceDirectory);
				}
			} else if (propName.equals(TRACE_FILE_PROPERTY_NAME)) {
				String traceFileStr = properties.getProperty(TRACE_FILE_PROPERTY_NAME);
				if (traceFileStr != null && !traceFileStr.isEmpty()) {
					traceFile = traceFileStr;
					logger.finest("traceFile: "
							+ traceFile);
				}
			} else if (propName.equals(TRACE_FILE_APPEND_PROPERTY_NAME)) {
				String traceFileAppendStr = properties.getProperty(TRACE_FILE_APPEND_PROPERTY_NAME);
				if (traceFileAppendStr != null && !traceFileAppendStr.isEmpty()) {
					traceFileAppend = traceFileAppendStr;
					logger.finest("traceFileAppend: "
							+ traceFileAppend);
				}
			} else if (propName.equals(TRACE_LEVEL_PROPERTY_NAME)) {
				String traceLevelStr = properties.getProperty(TRACE_LEVEL_PROPERTY_NAME);
				if (traceLevelStr != null && !traceLevelStr.isEmpty()) {
					traceLevel = traceLevelStr;
					logger.finest("traceLevel: "
							+ traceLevel);
				}
			} else if (propName.equals(SSL_CONNECTION_PROPERTY_NAME)) {
				String sslConnectionStr = properties.getProperty(SSL_CONNECTION_PROPERTY_NAME);
				if (sslConnectionStr != null && !sslConnectionStr.isEmpty()) {
					sslConnection = sslConnectionStr;
					logger.finest("sslConnection: "
							+ sslConnection);
				}
			} else if (propName.equals(LOGIN_TIMEOUT_PROPERTY_NAME)) {
				String loginTimeoutStr = properties.getProperty(LOGIN_TIMEOUT_PROPERTY_NAME);
				if (loginTimeoutStr != null && !loginTimeoutStr.isEmpty()) {
					loginTimeout = loginTimeoutStr;
					logger.finest("loginTimeout: "
							+ loginTimeout);
				}
			} else if (propName.equals(CURRENT_SCHEMA)) {
				String currentSchemaStr = properties.getProperty(CURRENT_SCHEMA);
				if (currentSchemaStr != null && !currentSchemaStr.isEmpty()) {
					currentSchema = currentSchemaStr;
					logger.finest("currentSchema: "
							+ currentSchema);
				}
			} else if (propName.equals(DBVIEW_LOCATION)) {
				String dbViewLocStr = properties.getProperty(DBVIEW_LOCATION);
				if (dbViewLocStr != null && !dbViewLocStr.isEmpty()) {
					dbViewLocation = dbViewLocStr;
					logger.finest("dbViewLocation: "
							+ dbViewLocation);
				}
			} else if (propName.equals(XML_METADATA_LOCATION)) {
				String xmlMetadataLocStr = properties.getProperty(XML_METADATA_LOCATION);
				if (xmlMetadataLocStr != null && !xmlMetadataLocStr.isEmpty()) {
					xmlMetadataLocation = xmlMetadataLocStr;
					logger.finest("xmlMetadataLocation: "
							+ xmlMetadataLocation);
				}
			} else if (propName.equals(DPSB_ON_COMMIT)
					|| propName.equals(TREAT_INVALID_DECIMAL_AS_NULL)) {
				// not kept as additional properties
			} else {
				// Any key not recognized above is passed on here unchanged, so callers can forward
				// it to the driver.
				additionalProperties.setProperty(propName, properties.getProperty(propName));
			}
		}

		logger.exiting(this.getClass().getName(), "parseURL()");
	}

	private Properties parseProperties(String propertiesStr) {
		Properties properties = new Properties();
		// Only pairs ended by ";" are read, and the key must be at least one character long.
		// a=1;b=2; gives a=1 and b=2, while a=1;b=2 gives only a=1. The search for ";" starts from
		// the "=", so a value cannot contain ";".
		int equalsIx = propertiesStr.indexOf("=");
		int semicolonIx = propertiesStr.indexOf(";", equalsIx);

		// The loop stops at the first chunk that lacks either separator, and everything after that
		// chunk is ignored.
		while (semicolonIx > 0 && equalsIx > 0) {
			properties.setProperty(
					propertiesStr.substring(0, equalsIx),
					propertiesStr.substring(equalsIx + 1, semicolonIx));

			propertiesStr = propertiesStr.substring(semicolonIx + 1);
			equalsIx = propertiesStr.indexOf("=");
			semicolonIx = propertiesStr.indexOf(";", equalsIx);
		}

		return properties;
	}

	public String getTraceDirectory() {
		return traceDirectory;
	}

	public String getTraceFile() {
		return traceFile;
	}

	public String getTraceFileAppend() {
		return traceFileAppend;
	}

	public String getTraceLevel() {
		return traceLevel;
	}

	public String getSslConnection() {
		return sslConnection;
	}

	public String getDbViewLocation() {
		return dbViewLocation;
	}
	
	public String getXmlMetadataLocation() {
		return xmlMetadataLocation;
	}

	public String getProjectName() {
		String dbViewLocStr = getDbViewLocation();
		// Splits on both the platform separator and "/", so Windows and Unix paths work. Returns
		// the path segment just before the metadata folder, such as MyProj for
		// /ws/MyProj/<folder>/x, and null if the folder is absent or comes first.
		StringTokenizer tokr = new StringTokenizer(dbViewLocStr, File.separator + "/", false);
		String prevTok = null;
		String currTok = null;
		String projectName = null;
		while (tokr.hasMoreTokens()) {
			currTok = tokr.nextToken();
			if (currTok.equals(JAVA_METADATA_FOLDER)) {
				projectName = prevTok;
				break;
			}
			prevTok = currTok;
		}
		return projectName;
	}

	public String getPsbName() {
		String psbName = null;
		// In catalog form the metadata URL is the PSB name itself. In class form the name is the
		// last dotted segment without its DatabaseView suffix, so a.b.PSB1DatabaseView gives PSB1.
		// A segment that starts with that suffix is kept whole.
		if (isCatalogEnabled) {
			psbName = getMetadataURL();
		} else {
			String metadataClassNameStr = getMetadataClassName();
			psbName = metadataClassNameStr.substring(metadataClassNameStr
					.lastIndexOf(".") + 1);
			if (psbName.indexOf("DatabaseView") > 0) {
				psbName = psbName.substring(0, psbName.indexOf("DatabaseView"));
			}
		}

		return psbName;
	}

	public String getLoginTimeout() {
		return loginTimeout;
	}

	public Properties getAdditionalProperties() {
		return additionalProperties;
	}
}
