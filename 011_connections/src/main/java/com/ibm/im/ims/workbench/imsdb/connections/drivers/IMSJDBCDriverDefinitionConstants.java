package com.ibm.im.ims.workbench.imsdb.connections.drivers;

public class IMSJDBCDriverDefinitionConstants {

	/**
	 * Constant value - com.ibm.ims.datatools.connectivity.db.driverCategory
	 */
	public static final String DATABASE_CATEGORY_ID = "com.ibm.ims.datatools.connectivity.db.driverCategory";


	/**
	 * Constant value - com.ibm.ims.datatools.connectivity.db. Common prefix
	 * of the property ID's below
	 */
	public static final String PROP_PREFIX = "com.ibm.ims.datatools.connectivity.db.";

	
	/**
	 * The DATABASE_VENDOR_PROP_ID property is the identifier of the name of
	 * vendor type for the database
	 */
	public static final String DATABASE_VENDOR_PROP_ID =PROP_PREFIX + "vendor";

	/**
	 * The Database version number Property ID is used to identify the version
	 * level
	 */
	public static final String DATABASE_VERSION_PROP_ID = PROP_PREFIX + "version";

	/**
	 * The Driver class name Property ID is used to identify the full
	 * driver rdbms driver classname.
	 */
	public static final String DRIVER_CLASS_PROP_ID = PROP_PREFIX + "driverClass";

	/**
	 * Database name Property ID - the name of the database being connected to
	 */
	public static final String DATABASE_NAME_PROP_ID = PROP_PREFIX + "databaseName";

	/**
	 * The URL Property ID is the URL for connecting to the database & database
	 * name
	 */
	public static final String URL_PROP_ID = PROP_PREFIX + "URL";

	/**
	 * The Username Property ID - the username is used to connect to the data
	 * source
	 */
	public static final String USERNAME_PROP_ID = PROP_PREFIX + "username";

	/**
	 * The Password Property ID - the password is used to connect to the data
	 * source.
	 */
	public static final String PASSWORD_PROP_ID = PROP_PREFIX + "password";

	/**
	 * Any optional properties needed on the connection string
	 */
	public static final String OPTIONAL_PROPERTIES = PROP_PREFIX + "connectionProperties";

	/**
	 * Constant Host name - The actual hostname on which the DB server resides
	 */
	public static final String HOSTNAME_PROP_ID =  PROP_PREFIX+ "hostname";

	/**
	 * Constant Port - the port on which the DB server is listening for
	 * connections.
	 */
	public static final String PORT_PROP_ID = PROP_PREFIX + "port";
	
	/**
	 * Full IDs not built from PROP_PREFIX; they must match the registered profile and property
	 * page IDs exactly.
	 */
	public static final String CONNECTION_PROFILE_ID = "com.ibm.ims.datatools.connectivity.db.generic.connectionProfile";

	public static final String CONNECTION_PROPERTY_PAGE_ID = "com.ibm.ims.datatools.connectivity.db.generic.profileProperties";
	
	
	
	/**
	 * Same string as OPTIONAL_PROPERTIES, so both constants address one property.
	 */
	public static final String CONNECTION_PROPERTIES_PROP_ID = PROP_PREFIX + "connectionProperties";
	
	/**
	 * Like the other derived IDs, this resolves to PROP_PREFIX followed by the suffix, giving
	 * "com.ibm.ims.datatools.connectivity.db.savePWD".
	 */
	public static final String SAVE_PASSWORD_PROP_ID = PROP_PREFIX + "savePWD";
	/**
	 * Constant Default Schema - the default schema for database objects.
	 */
	public static final String DEFAULT_SCHEMA_PROP_ID = PROP_PREFIX + "defaultSchema";

}
