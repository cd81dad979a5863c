/*
 * Wraps one IMS DB JDBC connection for a connection profile and runs catalog queries, metadata
 * lookups and DDL through it. connect takes the instance lock. On secure profiles it then sets up
 * SSL and probes the host certificate. It opens the driver connection from the profile's extended
 * attributes and credentials, checks it with a catalog query, and then registers for credential
 * changes. Most public operations take the lock, call ensureConnected (which reopens the
 * connection once after a connectivity failure), delegate to a private Internal method and release
 * the lock in finally. The Internal methods commit after every call, only log commit errors, and
 * throw any stored failure after that commit.
 */
package com.ibm.im.ims.workbench.imsdb.connections.types;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.im.ims.workbench.imsdb.connections.customizers.ImsDbConnectionPreferences;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionAquireLockException;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionReleaseLockException;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ICredManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbCredentialsManagerListener;
import com.ibm.im.ims.workbench.imsdb.connections.models.ImsDbResourceType;
import com.ibm.im.ims.workbench.imsdb.connections.properties.ResourceLoader;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.Xlat;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.jdbc.IMSDataSource;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 * ImsDbConnection provides the functionality for all IMS DB connections
 *
 */
public class ImsDbConnection extends AbstractConnection
		implements IImsDbConnection, ICredManagerListener {

	
	/**
	 * Used as the source class name in the entering and exiting traces of the connection-test,
	 * setup and property helpers. The data-access methods trace with getClass().getName() instead,
	 * which gives a subclass's name when one is used.
	 */
	public static final String TAG = ImsDbConnection.class.getName();
	
	/**
	 * Connection property key used to track connection timeout settings. 
	 */
	public static final String CONNECT_TIMEOUT_KEY = "CONNECT_TIMEOUT";
	
	/**
	 * Default number of attempts made to acquire the connection lock. 
	 */
	public static final int DEFAULT_TRY_LOCK_ATTEMPTS = 11;
	
	/**
	 * Default time in milliseconds to wait on each lock attempt. 
	 */
	public static final int DEFAULT_TRY_LOCK_TIMEOUT_MS = 3000;
	
	/**
	 * Reference to logging facility. 
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Reference to context used to communicate with secured system. 
	 */
	private SSLContext sslContext;
		
	/**
	 * Built by initSSLConfiguration alongside sslContext and used only by checkConnectionCertChain
	 * for the HTTPS probe. The driver connection gets the trust store, key store and protocol
	 * through properties, not through this factory.
	 */
	private SSLSocketFactory sslSocketFactory;
	
	/**
	 * Reference to credentials manager instance. 
	 */
	private static ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();
	
	/**
	 * Reference to connection manager instance. 
	 */
	private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
	
	/**
	 * The open driver connection, or null when not connected, and isConnected reports exactly this
	 * null check. initDbConnection sets it, while closeConnectionQuietly and disconnect clear it.
	 * Every Internal method dereferences it without a null check, so they rely on ensureConnected
	 * having run first.
	 */
	private Connection connection;

	/**
	 * One lock per instance serialises all use of the connection. Although it is a ReentrantLock,
	 * acquireLock rejects a second acquire by the owning thread. Code that already holds it must
	 * therefore call the Internal methods or ping(false, ...) rather than another public locked
	 * method.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Connects to IMS DB.
	 * 
	 * @throws ConnectionException
	 */
	public void connect() throws ConnectionException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "connect");
		}

		// Order matters here. The SSL context comes first, because initDbConnection reads the
		// protocol from sslContext on secure profiles. The certificate probe follows, so a
		// certificate problem surfaces before any driver login. The catalog query runs last, so a
		// connection that opens but cannot read the catalog counts as failed. The credential
		// listener is registered only after all of that succeeds. If the lock cannot be taken, the
		// failure is logged and thrown as a ConnectionException.
		try {
			// acquireLock sits outside the main try, so a failed acquire never reaches the finally
			// below and never calls releaseLock on a lock this thread does not hold. A thread that
			// already holds the lock also ends here, with a ConnectionException.
			acquireLock();
		} catch (Throwable t) {
			logger.error(t);
			throw new ConnectionException(t);
		}
		
		try {

			// sslContext and sslSocketFactory are only rebuilt on secure profiles, so on a plain
			// profile they keep whatever they held. initDbConnection never reads sslContext there,
			// because it checks the same secure hint.
			if (isSecure()) {
				// Initialize SSL configuration
				initSSLConfiguration();
				// Test for server cert chain on connect invoke
				checkConnectionCertChain();
			}
			
			// Initialize IMS DB connection
			initDbConnection();

			// Verify the new connection with a catalog query
			try {
				testConnection();
			} catch (ImsDbConnectionException e) {
				// Closing here clears the field, so a connection that opened but failed the
				// catalog query leaves isConnected false instead of keeping the handle.
				closeConnectionQuietly();
				throw e;
			}
	
			// If the connection was successfully made then start listening for credential changes
			ImsDbCredentialsManagerListener.addListener(this);

		} catch (final ImsDbConnectionException e) {

			logger.error(e);
			// Certificate-caused failures skip the error dialog and are rethrown wrapped. Every
			// other ImsDbConnectionException gets the dialog and a ConnectionException built from
			// its external message.
			if (e.isCausedByCertificateException()) {
				throw new ConnectionException(e);
			}
			// wrap the exception to ensure that message is displayed correctly in GUI
			final ConnectionConfiguration configuration = getConfiguration();			
			// asyncExec queues the dialog on the SWT UI thread and returns at once, so connect can
			// throw straight away. The configuration was copied into a final local so the runnable
			// can read its name later.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					IStatus status = logger.createMultiStatus(IStatus.ERROR, Xlat.label("VIEW_DETAILS"), e);
					ErrorDialog.openError(XSwt.getActiveShell(), Xlat.label("ERRDLG_TITLE"), Xlat.label("CONNECT_ERROR", configuration.getName()), status);
				}
			});

			throw new ConnectionException(e.getExternalMessage(), e);
		
		} catch (Exception e) {

			// Any other failure, such as an IOException from initSSLConfiguration, is logged and
			// wrapped unchanged, and the credential listener is removed here as well.
			logger.error(e);
			
			// The connection failed, so stop listening for credential changes.
			ImsDbCredentialsManagerListener.removeListener(this);
					
			throw new ConnectionException(e);

		} finally {
			
			try {
				// A release failure is only logged, so it cannot replace the exception or the
				// normal return of connect.
				releaseLock();
			} catch (Throwable t) {
				logger.error(t);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "connect");
		}
	}

	/**
	 * Disconnects from IMS DB.
	 * 
	 * @throws ConnectionException
	 */
	public void disconnect() throws ConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "disconnect");
		}

		// disconnect does not take the lock. Whether close succeeds or throws, the finally removes
		// the credential listener and clears the field. With no connection held it does nothing,
		// including leaving any listener registration alone.
		if (connection!=null) {
			// Close previous connection
			try {
				connection.close();
			} catch (SQLException e) {
				logger.error(e);
			} finally {
				ImsDbCredentialsManagerListener.removeListener(this);
				connection = null;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "disconnect");
		}
	}

	/**
	 * Reports true when a connection is held and false otherwise.
	 * 
	 * @return true when connected and false otherwise
	 */
	public boolean isConnected() {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "isConnected");
		}
		boolean connected = false;
		// This only checks that a handle is held and does not contact the server. A dropped link
		// still reports true until a later test or reconnect attempt clears or replaces the field.
		if (connection != null) {
			connected = true;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "isConnected(): {0}", new Object[] { connected });
		}
		return connected;
	}

	/**
	 * Closes and clears the field without throwing, since any Throwable from close is logged at
	 * FINER. Unlike disconnect, it leaves the credential listener registered.
	 */
	private void closeConnectionQuietly() {
		if (connection != null) {
			try {
				connection.close();
			} catch (Throwable t) {
				logger.finer(t.getMessage());
			}
			connection = null;
		}
	}

	/**
	 * TestConnection runs a simple catalog query and throws an exception if it fails.
	 * @throws ImsDbConnectionException
	 */
	private void testConnection() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "testConnection");
		}

		try {
			// A missing handle is reported as an ImsDbConnectionException with a ConnectException
			// cause. Callers such as ensureConnected and ping pass it through their connectivity
			// check like any other failure.
			if (connection == null) {
				throw new ImsDbConnectionException(new ConnectException("No existing connection."));
			}	
			// Create a statement and run a small query against the catalog header.
			try (Statement stmt = connection.createStatement()) {
				// The row content is never read and the result of next() is ignored, so an empty
				// result still counts as success. Only an exception from creating or running the
				// statement marks the connection as bad.
				ResultSet rsst = stmt.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'PSB' AND IMSNAME = 'DFSCP000'");
				rsst.next();
			} catch (Throwable t) {
				throw new ImsDbConnectionException(t);
			}
		} catch (Throwable t) {
			// Rethrowing an ImsDbConnectionException unchanged keeps the inner wrap from being
			// wrapped a second time.
			if (t instanceof ImsDbConnectionException) {
				throw (ImsDbConnectionException) t;
			}
			throw new ImsDbConnectionException(t);
		} finally {
			try {
				if (connection!=null) {
				  // The commit runs on success and failure alike. Its own failure is logged at
				  // FINER and never replaces the outcome of the query.
				  connection.commit();
				}
			} catch (Throwable t) {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer(t.getMessage());
				}
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "testConnection");
		}
	}

	/**
	 * Returns true or throws; no path returns false, so the if (ensureConnected()) guards in the
	 * public methods always run their body when this returns. A connectivity failure triggers one
	 * reconnect through initDbConnection, followed by a fresh test. If that second attempt also
	 * fails for connectivity reasons, the whole profile is disconnected synchronously before the
	 * error is rethrown. Any other failure is thrown without a reconnect.
	 */
	private boolean ensureConnected() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "ensureConnected");
		}
		
		boolean connected = false;
		
		try {
			testConnection();
			connected = true;
		} catch (ImsDbConnectionException e) {
			if (e.isCausedByConnectivityException()) {
				// The profile is looked up only on the connectivity branch, for the log message
				// and for the disconnect if the reconnect fails too.
				ConnectionProfile profile = connectionManager.getConnectionProfile(getConfiguration().getID());
				try {
					if (logger.isLoggable(Level.INFO)) { 
						logger.info("reconnecting profile {0} due to error {1}", new Object[] {profile.getName(), e.getMessage()});
					}
					initDbConnection();	
					testConnection();
					connected = true;
				} catch (ImsDbConnectionException e1) {
					if (e1.isCausedByConnectivityException()) {
                        ImsDbUtils.doDisconnectSync(profile);
					}
					throw e1;
				}
			} else {
				throw e;
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "ensureConnected");
		}
		
		return connected;
	}
	
	/**
	 * Reports on whether the connection is secure or not
	 * 
	 * @return isSecure, true if is secure, false if not
	 */
	public boolean isSecure() {			
		// Same flag that initDbConnection reads as isSsl, so both decide between secure and plain
		// from one source.
		return getConfiguration().getSecureHint();
	}

	
	/**
	 * Initialize IMS database connection
	 * 
	 * @throws ImsDbConnectionException
	 */
	private void initDbConnection() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "initDbConnection");
		}

		ConnectionConfiguration configuration = null;
		ConnectionProfile profile = null;
		CredentialsConfiguration credential = null;
		
		// The existing handle is closed first, so a failed reopen leaves the field null rather
		// than pointing at the old connection.
		try {
			
			// Initialize field
			closeConnectionQuietly();

			// Get connection configuration object
			configuration = getConfiguration();
			// profile and credential are read before the data source is built, because the catch
			// block below needs them to name the profile and credential in an authority error.
			// They stay null if the failure comes before these lines.
			profile = connectionManager.getConnectionProfile(configuration.getID());
			credential = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());
			
			// Get the ims db connection info from the connection configuration
			// object.
			String hostName = configuration.getHost();
			int portNumber = configuration.getPort();

			// When using client certificates the credentials manager is not used. Any
			// usernames and passwords associated with the configured connection are ignored.
			String userName = null;
			String password = null;
			// With a client certificate, or with no credential found, user and password stay null
			// and are passed to the data source as null.
			if (!isClientCert() && credential != null) {
				userName = credential.getUserID();
				password = String.valueOf(credential.getPasswordAsCharArray());
			}
			
			// Login timeout in seconds, 10 unless LOGIN_TIMEOUT holds an integer. For example "30"
			// gives 30, while "abc" throws NumberFormatException, which is printed and leaves 10.
			int seconds = 10; // default
			String loginTimeoutStr = configuration.getExtendedAttribute("LOGIN_TIMEOUT");
			try {
				 if ((loginTimeoutStr != null) && !(loginTimeoutStr.isEmpty())) {					       
					 seconds = Integer.parseInt(loginTimeoutStr);
				 }
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			final boolean isSsl = configuration.getSecureHint();

			Properties props = new Properties();
			
			String sslTrustStoreLocationStr = "";
			String sslTrustStorePassphraseStr = "";
			String sslKeyStoreLocationStr = "";
			String sslKeyStorePassphraseStr = "";			
			String sslProtocol = "";

			// Each SSL value is added only when non-null and non-empty. A profile whose current
			// key store is empty therefore sends sslConnection and the trust store entries, but no
			// sslKeyStoreLocation or sslKeyStorePassword.
			if (isSsl) {
				sslTrustStoreLocationStr =  ExplorerSecurityHelper.getCurrentTrustStore();
				sslTrustStorePassphraseStr = String.valueOf(ExplorerSecurityHelper.getCurrentTrustStorePassphraseAsCharArray());
				
				sslKeyStoreLocationStr =  ExplorerSecurityHelper.getCurrentKeyStore();
				sslKeyStorePassphraseStr = String.valueOf(ExplorerSecurityHelper.getCurrentKeyStorePassphraseAsCharArray());
				
				sslProtocol = sslContext.getProtocol();

				props.put("sslConnection", "true");
			
				if ((sslTrustStoreLocationStr != null) && !(sslTrustStoreLocationStr.isEmpty())) {
					props.put("sslTrustStoreLocation", sslTrustStoreLocationStr );
				}

				
				if ((sslTrustStorePassphraseStr != null) && !(sslTrustStorePassphraseStr.isEmpty())) {
					props.put("sslTrustStorePassword", sslTrustStorePassphraseStr);
				}	

				if ((sslKeyStoreLocationStr != null) && !(sslKeyStoreLocationStr.isEmpty())) {
					props.put("sslKeyStoreLocation", sslKeyStoreLocationStr);
				}
				
				if ((sslKeyStorePassphraseStr != null) && !(sslKeyStorePassphraseStr.isEmpty())) {
					props.put("sslKeyStorePassword", sslKeyStorePassphraseStr);
				}
				
				if ((sslProtocol != null) && !(sslProtocol.isEmpty())) {
					props.put("sslSecureSocketProtocol", sslProtocol);
				}
			}

			IMSDataSource ds = new IMSDataSource();
			String projectPsbName = configuration.getExtendedAttribute("PROJECT_PSB_NAME");
			String metadataClass = configuration.getExtendedAttribute("METADATA_CLASS");
			String catalogPsbName = configuration.getExtendedAttribute("PSB_NAME");
			String projectName = configuration.getExtendedAttribute("PROJECT_NAME");
			String fileName = configuration.getExtendedAttribute("FILE_LOCATION");
			String metadataSource = configuration.getExtendedAttribute("METADATA_SOURCE");
			// Checks depend on METADATA_SOURCE. PROJECT needs PROJECT_NAME and FILE needs
			// FILE_LOCATION. Then CATALOG needs PSB_NAME, PROJECT needs PROJECT_PSB_NAME and FILE
			// needs METADATA_CLASS, each failure raising a labelled ImsDbConnectionException. A
			// source value other than these three passes every check.
			if (metadataSource.equals("PROJECT") && projectName.isEmpty()) {
				throw new ImsDbConnectionException(Xlat.label("PROJECT_EMPTY"));
			}
			if (metadataSource.equals("FILE") && fileName.isEmpty()) {
				throw new ImsDbConnectionException(Xlat.label("FILE_EMPTY"));
			}
			if (((metadataSource.equals("CATALOG") && catalogPsbName.isEmpty()) || (metadataSource.equals("PROJECT") && (projectPsbName.isEmpty()))) || (metadataSource.equals("FILE") && metadataClass.isEmpty()) ) {
			throw new ImsDbConnectionException(Xlat.label("PSB_EMPTY"));
			}
			
			// The database name follows a fixed precedence, not METADATA_SOURCE. A non-empty
			// PSB_NAME wins, then PROJECT_PSB_NAME, then METADATA_CLASS, and if all are empty no
			// database name is set.
			if ((catalogPsbName != null) && !(catalogPsbName.isEmpty()) ) {
				// Configure IMS Datastore Fields
				ds.setDatabaseName(catalogPsbName);
			} else {
				if ((projectPsbName != null) && !(projectPsbName.isEmpty()) ) {
					String databaseName = "xml://" + projectPsbName + ".psb";
					ds.setDatabaseName(databaseName);
					String xmlMetadataLocationStr = ProjectTreeFileHelper.getProjectFolder(projectName).getLocationURI().getPath().toString();
					props.setProperty("xmlMetadataLocation", xmlMetadataLocationStr);
				} else {
					if ((metadataClass!= null) && !(metadataClass.isEmpty())) {
						ds.setDatabaseName(metadataClass);
					}
				}
			}

			ds.setDatastoreName(configuration.getExtendedAttribute("DATASTORE"));
			ds.setDatastoreServer(hostName);
			ds.setPortNumber(portNumber);
			// Type 4 is the JDBC driver type that connects over the network, here to the datastore
			// server and port set above.
			ds.setDriverType(4);
			ds.setLoginTimeout(seconds);
			ds.setUser(userName);
			ds.setPassword(password);
			
			// Add additional properties to properties object starts here.
			// All additional exposed properties are added to properties object.
			additionalProperties(props, configuration);
			// additionalProperties runs after the SSL and metadata entries and uses put, so a
			// user-supplied entry with the same name replaces them. The exceptions are
			// dbViewLocation and xmlMetadataLocation, which it never copies.
			ds.setProperties(props);
			
			connection = ds.getConnection();
		} catch (Exception exception) {
			// message may be null, in which case StringUtils.containsAny returns false and the
			// original exception is rethrown wrapped.
			Throwable filteredException = exception;
			
			// Get the exception message
			String message = exception.getMessage();
					
			// Message contains information if an authority problem occurred.
			boolean isRacfError = StringUtils.containsAny(message,
					new CharSequence[] { "HWSK2850E", "HWSK2862E", "HWSK2863E", "HWSK2865E" });
						
			// If an authority error occurred then disconnect all active connections that are
			// using this credentials configuration. Then invalidate the credentials configuration.
			if (isRacfError) {

				// We know we have an error where the credentials are bad. We need to do a few things:
				// 1) Disconnect all sessions which use this connection
				// 2) Invalidate the credentials so user is not repeatedly prompted for credentials.
				
				// Put together a better error to pass along.
				message = MessageFormat.format(ResourceLoader.IMS_AUTH_CRED_ERROR, profile.getName(),
						credential != null ? credential.getName() : "");
				// The replacement Exception carries only the formatted message, and the original
				// exception is not attached as its cause.
				filteredException = new Exception(message);
				
				// Only act on the credential if one is configured.
				if (credential != null) {
					
					// Disconnect any existing connections using the current credentials configuration.
					logger.info("Disconnecting all connections that use credential: {0}", new Object[] { credential.getName() });
					ImsDbUtils.disconnectAllWithSameCredential(profile);
					
					// Invalidating the credentials.
					logger.info("Authentication failed so invalidating credential: {0}", new Object[] { credential.getName() });
					credentialsManager.invalidate(credential.getID());
				}
			}					

			// Every failure leaves here as an ImsDbConnectionException. connect turns it into an
			// error dialog unless it is certificate-caused, and ensureConnected and ping inspect
			// it for a connectivity cause.
			throw new ImsDbConnectionException(filteredException);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "initDbConnection");
		}
	}
	
	
	/**
	 * Adds driver options, trace settings and user-supplied additional properties.
	 * 
	 * @param props
	 * @param configuration
	 */
	private void additionalProperties(Properties props, ConnectionConfiguration configuration) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "additionalProperties(props={0},configuration={1})",new Object[]{props.stringPropertyNames(),configuration});	
		}
		
		// Deallocate the PSB on commit
		props.put("dpsbOnCommit", "true");
	
		
		// Set unconditionally alongside dpsbOnCommit. A user entry with the same name in
		// ADDITIONAL_PROPERTIES replaces either value, because those entries are put later.
		props.put("treatInvalidDecimalAsNull", "true");
		
		String traceLevel = configuration.getExtendedAttribute("TRACE_LEVEL");
		
		// Each trace attribute is copied only when it is non-blank after trimming, but the
		// untrimmed text is what gets stored, so " 3" is passed as " 3".
		if ((traceLevel != null) && !(traceLevel.trim().isEmpty())) {
			props.put("traceLevel", traceLevel);
		}
		
		String traceDirectory = configuration.getExtendedAttribute("TRACE_DIRECTORY");
		
		if ((traceDirectory != null) && !(traceDirectory.trim().isEmpty())) {
			props.put("traceDirectory", traceDirectory);
		}			
		
		String traceFile = configuration.getExtendedAttribute("TRACE_FILE");
		
		if ((traceFile != null) && !(traceFile.trim().isEmpty())) {
			props.put("traceFile", traceFile);
		}	
		
		String traceFileAppend = configuration.getExtendedAttribute("TRACE_APPEND");
		
		if ((traceFileAppend != null) && !(traceFileAppend.trim().isEmpty())) {
			props.put("traceFileAppend", traceFileAppend);
		}	

		String addProperties = configuration.getExtendedAttribute("ADDITIONAL_PROPERTIES");
		logger.finer("additional properties: " + addProperties);
		
		Properties additionalProperties = new Properties();
		// An absent or empty ADDITIONAL_PROPERTIES adds nothing, and the empty Properties created
		// above is simply discarded.
		if ((addProperties != null) && !(addProperties.isEmpty())) {			
			additionalProperties = parseProperties(addProperties);							
	
			Iterator<String> propNames = additionalProperties.stringPropertyNames().iterator();
			String propName;
			while (propNames.hasNext()) {
				propName = propNames.next();
				// dbViewLocation and xmlMetadataLocation are never taken from user input.
				// xmlMetadataLocation is instead derived from the project folder in
				// initDbConnection.
				if (!propName.equals("dbViewLocation")) {
    				if (!propName.equals("xmlMetadataLocation")) {
						    String propValue = additionalProperties.getProperty(propName);

							  props.put(propName, propValue);
					    }
				}
			}							
		}			
	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "additionalProperties(Properties,ConnectionConfiguration)");
		}
	}
	
	/**
	 * Parses name=value pairs that each end with a semicolon. The first '=' splits name from
	 * value, and the value runs to the next ';' after it, so "a=b=c;" gives a with value "b=c".
	 * Parsing stops at the first piece lacking either sign or starting with '=': "a=1;b=2" yields
	 * only a, because b has no closing ';'. Nothing is trimmed, so "a=1; b=2;" stores the key "
	 * b", and a repeated name keeps its last value.
	 */
	private Properties parseProperties(String propertiesStr) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "parseProperties(propertiesStr={0})",new Object[]{propertiesStr});
		}

		Properties properties = new Properties();
		int equalsIx = propertiesStr.indexOf("=");
		// With no '=' at all, equalsIx is -1 and indexOf treats the negative start as 0. The loop
		// condition then fails at once, so the result is empty.
		int semicolonIx = propertiesStr.indexOf(";", equalsIx);

		// Entries have the form name=value; and are read one at a time
		while (semicolonIx>0 && equalsIx>0) {
			properties.setProperty(propertiesStr.substring(0, equalsIx), propertiesStr.substring(equalsIx+1, semicolonIx));
			propertiesStr = propertiesStr.substring(semicolonIx+1);
			equalsIx = propertiesStr.indexOf("=");
			semicolonIx = propertiesStr.indexOf(";", equalsIx);
		}
		
		// The entries are copied into a fresh Properties object. The returned object holds the
		// same name/value pairs but is not the instance filled by the loop.
		Properties additionalProperties = null;
		Iterator<String> propNames = properties.stringPropertyNames().iterator();
		String propName;		
		String propValue;
		additionalProperties = new Properties();
		
		while (propNames.hasNext()) {
			propName = propNames.next();
			propValue = properties.getProperty(propName);
			additionalProperties.setProperty(propName, propValue);
		}
		
		if (logger.isLoggable(Level.FINER)) {
			  logger.exiting(TAG, "parseProperties(String})");
		}
		return additionalProperties;
	}
	
	/**
	 * Initialize SSL Configuration for connection to z/OS.
	 * 
	 * @throws IOException
	 */
	private void initSSLConfiguration() throws IOException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "initSSLConfiguration");
		}
		
		// ExplorerSecurityHelper.getSSLContext returns a two-element array: the SSLContext first
		// and a Boolean for extra TLS protocols second, which is only logged here. A
		// client-certificate profile uses the overloads that also take its certificate details, so
		// both the context and the socket factory are built from those details.
		boolean enableExtraTLSProtocols = false;
		
		// Used client certs or custom trust store
		Object helper[] = null;
		
		if (isClientCert()) {		
			
			// Get SSL context using connection certificate details
			helper = ExplorerSecurityHelper.getSSLContext(
					getConfiguration().getName(), getConfiguration().getHost(),
					getConfiguration().getCertificateDetails());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];
			
			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), 
					getConfiguration().getHost(),
					getConfiguration().getCertificateDetails());
		} else {
			helper = ExplorerSecurityHelper.getSSLContext(
					getConfiguration().getName(),
					getConfiguration().getHost());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (Boolean) helper[1];
			
			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), 
					getConfiguration().getHost());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.info("protocol={0},enableExtraTLSProtocols={1}", new Object[] {
					sslContext.getProtocol(), enableExtraTLSProtocols });
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "initSSLConfiguration");
		}
	}

	/**
	 * Check connection certificate chain by opening an SSL connection to the
	 * configured host and port.
	 * 
	 * @throws ImsDbConnectionException
	 */
	private void checkConnectionCertChain()
			throws ImsDbConnectionException {

		// Checks the TLS handshake with the configured host and port before the driver logs in.
		// connect() on an HttpsURLConnection performs the handshake with sslSocketFactory, so an
		// untrusted chain fails here as an IOException. No body is written and no response is
		// read, because the connection is opened and dropped at once. Any IOException, including
		// an unreachable host, surfaces as ImsDbConnectionException.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(TAG, "checkCert");
		}

		ConnectionConfiguration configuration = getConfiguration();
		try {

			// Build the URL of the configured host and port
			URL url = null;
			url = new URL("https://" + configuration.getHost() + ":"
					+ configuration.getPort());

			final HttpsURLConnection urlConn = (HttpsURLConnection) url
					.openConnection();
			urlConn.setSSLSocketFactory(sslSocketFactory);
			// 30000 ms is a 30-second limit on establishing the connection. No read timeout is
			// set, since nothing is read.
			Integer connectTimeout = 30000;
			urlConn.setConnectTimeout(connectTimeout);

			urlConn.setRequestProperty("Content-Type", "application/json");
			urlConn.setRequestProperty("Accept", "application/json");

			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);

			urlConn.setRequestMethod("GET");

			// Open connection to server using the configured socket factory
			urlConn.connect();
			urlConn.disconnect();

		} catch (IOException ioe) {
			throw new ImsDbConnectionException(ioe);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(TAG, "checkCert");
		}
	}
	
	/**
	 * Acts only when the updated credential's old ID matches the credential ID this profile
	 * currently references, and then disconnects the profile synchronously. A missing profile, old
	 * configuration or current credential leaves the connection alone.
	 */
	@Override
	public void credUpdated(CredentialsConfiguration oldCredConfig, CredentialsConfiguration newCredConfig) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "credUpdated(oldCredConfig={0}:{1},newCredConfig={2}:{3})",
					new Object[] {
							oldCredConfig!=null?oldCredConfig.getName():"",
							oldCredConfig!=null?oldCredConfig.getID():"",
							newCredConfig!=null?newCredConfig.getName():"",
							newCredConfig!=null?newCredConfig.getID():""
					});
		}
			
			ConnectionConfiguration configuration = getConfiguration();
			ConnectionProfile profile = connectionManager.getConnectionProfile(configuration.getID());
			CredentialsConfiguration credConfig = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());
	
			if (profile != null && oldCredConfig != null && credConfig != null && StringUtils.equals(oldCredConfig.getID(), credConfig.getID())) {
					ImsDbUtils.doDisconnectSync(profile);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "credUpdated");
		}
	}

	/**
	 * Adding a credential changes nothing for an existing connection, so this only traces.
	 */
	@Override
	public void credAdded(CredentialsConfiguration newCredConfig) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "credAdded(newCredConfig={0}:{1}",
					new Object[] {
							newCredConfig!=null?newCredConfig.getName():"",
							newCredConfig!=null?newCredConfig.getID():""
					});
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "credAdded");
		}
	}

	/**
	 * Same test as credUpdated, but against the removed credential's ID. When it matches this
	 * profile's credential, the profile is disconnected synchronously.
	 */
	@Override
	public void credRemoved(CredentialsConfiguration remCredConfig) {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "credRemoved(remCredConfig={0}:{1}",
					new Object[] {
							remCredConfig!=null?remCredConfig.getName():"",
							remCredConfig!=null?remCredConfig.getID():""
					});
		}

		ConnectionConfiguration configuration = getConfiguration();
		ConnectionProfile profile = connectionManager.getConnectionProfile(configuration.getID());
		CredentialsConfiguration credential = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());

		if (profile != null && remCredConfig != null && credential != null && StringUtils.equals(remCredConfig.getID(), credential.getID())) {
				ImsDbUtils.doDisconnectSync(profile);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "credRemoved");
		}
	}
	

	/**
	 * Reports on whether the connection uses client certificate or not.
	 * 
	 * @return isClientCert, true if connection has client cert associated with
	 *         it, false if it doesnt.
	 */
	public boolean isClientCert() {
		// A client-certificate profile is one with non-null certificate details. For such a
		// profile, initDbConnection skips user and password and initSSLConfiguration picks the
		// certificate-aware overloads.
		if (getConfiguration().getCertificateDetails()!=null) {
			return true;
		}
		return false;
	}
	
	@Override
	public String getId() {
		return getConfiguration().getID();
	}

	@Override
	public String getName() {
		return getConfiguration().getName();
	}
	
	/**
	 * Read from the connection preferences for this configuration, not from the server, so no lock
	 * or connection is needed.
	 */
	@Override
	public String getCurrentSchemaName() {
		return ImsDbConnectionPreferences.getCurrentSchema((getConfiguration()));
	}
	
	@Override
	public String getPsbName() {
		return ImsDbConnectionPreferences.getPsbName((getConfiguration()));
	}

	// IMSDataSource specific methods start here
	
	@Override
	public Object getPCB(Object psbObj, String pcbName) throws ImsDbConnectionException {
		
		// The public data methods share this shape. acquireLock sits outside the try, so a failed
		// acquire skips releaseLock. ensureConnected then tests or reopens the connection, the
		// Internal method does the work, and releaseLock runs in finally. The catch only rethrows
		// the same exception without wrapping or logging.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCB(psbObj={0},pcbName={1}", new Object[] { psbObj, pcbName });
		}

		Object pcbObj = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				pcbObj = getPCBInternal(psbObj, pcbName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCB(Object,String)");
		}
		
		return pcbObj;
	}
	
	/**
	 * psbObj arrives as a plain Object, so the PCB comes from a public getPCB(String) on its
	 * runtime class, called by reflection. An InvocationTargetException is unwrapped so the
	 * driver's own exception becomes the cause. Any other failure, including a null psbObj, is
	 * wrapped as it is. The error is held until after the commit.
	 */
	private Object getPCBInternal(Object psbObj, String pcbName) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCBInternal(psbObj={0},pcbName={1}", new Object[] { psbObj, pcbName });
		}

		Object pcbObj = null;
		ImsDbConnectionException imsConnError = null;
		try {

			Method getPcbMethod = psbObj.getClass().getMethod("getPCB", String.class);
			pcbObj = getPcbMethod.invoke(psbObj, pcbName);
		} catch (InvocationTargetException e) {
			imsConnError = new ImsDbConnectionException(e.getCause());
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			// The commit runs whether the call worked or not, and its failure is only logged, so
			// the held error, if any, is what the caller sees.
			connection.commit();
		} catch (Throwable t) {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer(t.getMessage());
			}
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCBInternal(Object,String)");
		}

		return pcbObj;
	}
	
	@Override
	public Object getPSB() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPSB");
		}

		Object psbObj = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				psbObj = getPSBInternal();			
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPSB");
		}

		return psbObj;
	}
	
	/**
	 * getPSB is not part of java.sql.Connection, so it is looked up on the driver connection's
	 * runtime class and invoked reflectively. Errors are handled as in getPCBInternal.
	 */
	private Object getPSBInternal() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPSBInternal");
		}

		Object psbObj = null;
		ImsDbConnectionException imsConnError = null;
		try {
	
			Method getPsbMethod = connection.getClass().getMethod("getPSB");
			psbObj = getPsbMethod.invoke(connection);
			
		} catch (InvocationTargetException e) {
			imsConnError = new ImsDbConnectionException(e.getCause());
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		}
			
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPSBInternal");
		}
		
		return psbObj;
	}
	
	@Override 
	public List<String> getPsbList() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbList");
		}

		List<String> psbList = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				psbList = getPsbListInternal();
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbList");
		}
		
		return psbList;
	}

	/**
	 * Returns every IMSNAME whose header TYPE is PSB, in the order the driver returns them. An
	 * empty catalog gives an empty list rather than null, and query errors are raised only after
	 * the commit.
	 */
	private List<String> getPsbListInternal() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbListInternal");
		}

		List<String> psbList = new ArrayList<>();
		ImsDbConnectionException imsConnError = null;
		try (Statement stmt = connection.createStatement()) {
			ResultSet rsst = stmt.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'PSB'");
			while(rsst.next()) {
				 psbList.add(rsst.getString(1));
			}
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbListInternal");
		}
		
		return psbList;
	}
	
	@Override 
	public byte[] getCatalogMetaDataAsXML(Object pcbObj, String resourceName, byte[] resourceType) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogMetaDataAsXML(psbObj={0},resourceName={1},resourceType={2}", new Object[] { pcbObj, resourceName, resourceType });
		}
		byte[] catXml = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				catXml = getCatalogMetaDataAsXMLInternal(pcbObj, resourceName, resourceType);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogMetaDataAsXML(Object,String,byte[])");
		}
		
		return catXml;
	}
	
	/**
	 * Calls getCatalogMetaDataAsXML(String, byte[]) on the PCB's runtime class. The result is cast
	 * to byte[], so any other return type fails the cast and is wrapped.
	 */
	private byte[] getCatalogMetaDataAsXMLInternal(Object pcbObj, String resourceName, byte[] resourceType) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogMetaDataAsXMLInternal(psbObj={0},resourceName={1},resourceType={2}", new Object[] { pcbObj, resourceName, resourceType });
		}
		
		byte[] catXml = null;
		ImsDbConnectionException imsConnError = null;
		try {
		
			Method getCatalogMetaDataAsXMLMethod = pcbObj.getClass().getMethod("getCatalogMetaDataAsXML", String.class, byte[].class);
			catXml = (byte[])getCatalogMetaDataAsXMLMethod.invoke(pcbObj, resourceName, resourceType);
		} catch (InvocationTargetException e){
			imsConnError = new ImsDbConnectionException(e.getCause());
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;			
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogMetaDataAsXMLInternal(Object,String,byte[])");
		}
		
		return catXml;
	}
	
	@Override 
	public byte[] getCatalogMetaDataAsXML(Object pcbObj, String resourceName, byte[] resourceType, String timestamp) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogMetaDataAsXML(psbObj={0},resourceName={1},resourceType={2},timestamp={3}", new Object[] { pcbObj, resourceName, resourceType, timestamp});
		}
		
		byte[] catXml = null;

		acquireLock();
		try {
			if (ensureConnected()) 
				catXml = getCatalogMetaDataAsXMLInternal(pcbObj, resourceName, resourceType, timestamp);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogMetaDataAsXML(Object,String,byte[],String)");
		}
		
		return catXml;
	}
	
	/**
	 * Same reflective call as the two-argument form, but using the getCatalogMetaDataAsXML
	 * overload that also takes the timestamp string.
	 */
	private byte[] getCatalogMetaDataAsXMLInternal(Object pcbObj, String resourceName, byte[] resourceType, String timestamp) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogMetaDataAsXMLInternal(psbObj={0},resourceName={1},resourceType={2},timestamp={3}", new Object[] { pcbObj, resourceName, resourceType, timestamp });
		}
		
		byte[] catXml = null;
		ImsDbConnectionException imsConnError = null;
		try {
			
			Method getCatalogMetaDataAsXMLMethod = pcbObj.getClass().getMethod("getCatalogMetaDataAsXML", String.class, byte[].class, String.class);
			catXml = (byte[])getCatalogMetaDataAsXMLMethod.invoke(pcbObj, resourceName, resourceType, timestamp);
		} catch (InvocationTargetException e){
			imsConnError = new ImsDbConnectionException(e.getCause());
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogMetaDataAsXMLInternal(Object,String,byte[],String)");
		}
		
		return catXml;
	}
	
	@Override 
	public List<String> getAllTimestamps(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getAllTimestamps(resourceType={0},resourceName={1}", new Object[] { resourceType, resourceName });
		}

		List<String> allTimestamps = null;
		
		acquireLock();
		try {
			if (ensureConnected()) {
				allTimestamps = getAllTimestampsInternal(resourceType, resourceName);
			}
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getAllTimestamps(ResourceType,String)");
		}		
		
		return allTimestamps;
	}
		
	/**
	 * Lists every TSVERS value for the named resource, in result order and unchanged, including
	 * the literal that getLatestTimestampInternal rewrites. If resourceType's string form is PSB,
	 * the FROM clause reads DFSCAT00.HEADER, DFSCAT00.PSB. An empty list means no rows matched.
	 */
	private List<String> getAllTimestampsInternal(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getAllTimestampsInternal(resourceType={0},resourceName={1}", new Object[] { resourceType, resourceName });
		}

		List<String> allTimestamps = new ArrayList<>();
		ImsDbConnectionException imsConnError = null;
		
		try {
			// The table name comes from the string form of resourceType, while resourceName goes
			// in as a bound parameter. The statement is closed on every path.
			try (PreparedStatement stmt = connection.prepareStatement("SELECT TSVERS FROM DFSCAT00.HEADER, DFSCAT00." + resourceType + " where IMSNAME = ?")) {
			stmt.setString(1, resourceName);
			ResultSet rsst = stmt.executeQuery();
			while(rsst.next()) {
				String currTimestamp = rsst.getString(1);
				allTimestamps.add(currTimestamp);
			}
			}
			
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			connection.commit();	
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getAllTimestampsInternal(ResourceType,String)");
		}		 

		return allTimestamps;
	}
	
	@Override 
	public String getLatestTimestamp(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getLatestTimestamp(resourceType={0},resourceName={1}", new Object[] { resourceType, resourceName});
		}
		
		String latestTimestamp = null;
		
		acquireLock();
		try {
			if (ensureConnected()) 
				latestTimestamp = getLatestTimestampInternal(resourceType, resourceName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getLatestTimestamp(ResourceType,String)");
		}

		return latestTimestamp;
	}
	
	/**
	 * Picks the numerically largest TSVERS, starting from the zero string, which is also the
	 * result when no rows exist. Each value is parsed as a long, so "0000000000120" beats "90"
	 * because 120 > 90. A tie keeps the earlier value in its original text form. A value that is
	 * not a plain number throws NumberFormatException, which is wrapped.
	 */
	private String getLatestTimestampInternal(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getLatestTimestampInternal(resourceType={0},resourceName={1}", new Object[] { resourceType, resourceName });
		}

		String latestTimestamp = "0000000000000";
		ImsDbConnectionException imsConnError = null;
		
		try {
			List<String> timeStamps =  getAllTimestampsInternal(resourceType, resourceName);
			for (int i=0; i<timeStamps.size(); i++) {
				String currTimestamp = timeStamps.get(i);
				
				// A TSVERS equal to this literal is compared as the zero string. Since the test
				// below is strict, it never replaces the starting value and so never wins.
				if (currTimestamp.equals("9936500000000")) {
					currTimestamp = "0000000000000";
				}
				
				if (Long.valueOf(currTimestamp) > Long.valueOf(latestTimestamp)) {
					latestTimestamp = currTimestamp;
				}
			}
		} catch (ImsDbConnectionException e) {
			// An ImsDbConnectionException from the query is passed on unchanged. There is no
			// separate commit here because getAllTimestampsInternal already committed.
			imsConnError = e;
			
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		if (imsConnError != null) {
			throw imsConnError;			
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getLatestTimestampInternal(ResourceType,String)");
		}
		
		return latestTimestamp;
	}

	@Override 
	public List<String> getDbdList() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdList");
		}

		List<String> dbdList = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				dbdList = getDbdListInternal();
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdList");
		}
		
		return dbdList;
	}

	/**
	 * Same as getPsbListInternal, but for header rows whose TYPE is DBD.
	 */
	private List<String> getDbdListInternal() throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdListInternal");
		}

		List<String> dbdList = new ArrayList<>();
		ImsDbConnectionException imsConnError = null;
		try (Statement stmt = connection.createStatement()) {
			ResultSet rsst = stmt.executeQuery("SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'DBD'");
			while(rsst.next()) {
				 dbdList.add(rsst.getString(1));
			}
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;			
		} 
		
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(getClass().getName(), "getDbdListInternal");
		}
		
		return dbdList;
	}
	
	@Override 
	public Vector<String[]> getReferencingPsbs(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getReferencingPsbs(dbdName={0})", new Object[] { dbdName });
		}

		Vector<String[]> psbList = null;
		
		acquireLock();
		try {
			if (ensureConnected()) 
				psbList = getReferencingPsbsInternal(dbdName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getReferencingPsbs(String)");
		}
		
		return psbList;
	}
	
	/**
	 * Returns one [PSBNAME, TSVERS] pair per cross-reference row whose DBD2PSB value lies between
	 * two bounds. Both bounds start with the DBD name padded to eight characters: the lower one
	 * appends a period and spaces, the upper one appends Z and nines.
	 */
	private Vector<String[]> getReferencingPsbsInternal(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getReferencingPsbsInternal(dbdName={0})", new Object[] { dbdName });
		}

		Vector<String[]> psbList = new Vector<>();
		
		// Pad the DBD name to eight characters
		String paddedDbdname = dbdName;
		// Short names are right-padded with spaces, so "DBX" becomes "DBX" plus five spaces. Names
		// of eight or more characters are used as given.
		while (paddedDbdname.length()<8) {				
			paddedDbdname = paddedDbdname + " ";
		}

		String queryParm1 = paddedDbdname + ".                    ";
		String queryParm2 = paddedDbdname + "Z99999999999999999999";

		ImsDbConnectionException imsConnError = null;
		try {
			
			try (PreparedStatement stmt = connection.prepareStatement("SELECT PSBNAME, TSVERS FROM DFSCATSX.DBDXREF WHERE DBD2PSB >= ? AND DBD2PSB <= ?")) {
			stmt.setString(1, queryParm1);
			stmt.setString(2, queryParm2);
			ResultSet rsst = stmt.executeQuery();
			while(rsst.next()) {
				String[] psb = new String[2];
				psb[0] = rsst.getString(1);
				psb[1] = rsst.getString(2);
				
        		psbList.add(psb);
			}
			}
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
				
		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getReferencingPsbsInternal(String)");
		}		 
		
		return psbList;
	}
	
	@Override 
	public String getActiveTimestampFromHeader(String srcName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActiveTimestampFromHeader(srcName={0})", new Object[] { srcName });
		}
		String activeTimestamp  = null;
		
		acquireLock();
		try {
			if (ensureConnected()) 
				activeTimestamp = getActiveTimestampFromHeaderInternal(srcName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActiveTimestampFromHeader(String)");
		}		 
		
		return activeTimestamp;
	}
	
	/**
	 * Public but takes no lock itself, unlike getActiveTimestampFromHeader, which wraps it.
	 * Returns PACTTS of the first header row for the name, or null when there is no row or its
	 * trimmed value equals the literal below.
	 */
	public String getActiveTimestampFromHeaderInternal(String srcName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActiveTimestampFromHeaderInternal(srcName={0})", new Object[] { srcName });
		}

		String activeTimestamp  = null;
		ImsDbConnectionException imsConnError = null;
		
		try {
			try (PreparedStatement stmt = connection.prepareStatement("SELECT PACTTS FROM DFSCAT00.HEADER WHERE IMSNAME = ?")) {
		    stmt.setString(1, srcName);
		    ResultSet rsst = stmt.executeQuery();
			if (rsst.next()) {
				activeTimestamp = rsst.getString(1);
			}
			}
			// The literal is compared after trimming, but any other value is returned with its
			// padding intact.
			if (activeTimestamp != null && activeTimestamp.trim().equals("9936500000000")) {
				activeTimestamp = null;
			}		    
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
				
		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActiveTimestampFromHeaderInternal(String)");
		}		 
		
		return activeTimestamp;
	}
	
	@Override 
	public byte[] getPsbXml(String psbName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbXml(psbName={0})", new Object[] { psbName });
		}

		byte[] psbXml = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				psbXml = getPsbXmlInternal(psbName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbXml(String)");
		}		 
		
		return psbXml;
	}
	
	/**
	 * The PSB and the DFSCAT00 PCB are fetched before the try, so their errors propagate directly,
	 * and each of those calls commits on its own. The active metadata is requested first. When the
	 * resulting message contains the AIB text below, the latest timestamp from the catalog is used
	 * to request that version instead, and any other failure is rethrown.
	 */
	private byte[] getPsbXmlInternal(String psbName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbXmlInternal(psbName={0})", new Object[] { psbName });
		}

		byte[] psbXml = null;
		Object psbObj = getPSBInternal();
		Object pcbObj = getPCBInternal(psbObj, "DFSCAT00");
		boolean notActive = false;
		ImsDbConnectionException imsConnError = null;
		
		try {
			try {
				psbXml = getCatalogMetaDataAsXMLInternal(pcbObj, psbName, PCB.PSB_RESOURCE);
			} catch (Exception e) {
				String eMsg = e.getMessage();
				// The fallback rests on finding this exact text in the exception message; a
				// message without it is rethrown.
				if (eMsg != null && eMsg.contains("AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
					notActive = true;
				} else {
					throw e;
				}
			}
			
			// No active version, so fall back to the latest timestamp
			if (notActive) {
				String latestTimestamp = getLatestTimestampInternal(ImsDbResourceType.PSB, psbName);
				// If the resource has no timestamps, getLatestTimestampInternal returns the zero
				// string, and that is what is requested here.
				psbXml = getCatalogMetaDataAsXMLInternal(pcbObj, psbName, PCB.PSB_RESOURCE, latestTimestamp);
			}
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbXmlInternal(String)");
		}		 
		
		return psbXml;
	}
	
	@Override 
	public byte[] getDbdXml(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdXml(dbdName={0})", new Object[] { dbdName });
		}

		byte[] dbdXml = null;
		
		acquireLock();
		try {
			if (ensureConnected()) 
				dbdXml = getDbdXml_(dbdName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdXml(String)");
		}		 
		
		return dbdXml;
	}
	
	/**
	 * Same steps as getPsbXmlInternal, applied to the DBD resource type and DBD timestamps.
	 */
	private byte[] getDbdXml_(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdXml_(dbdName={0})", new Object[] { dbdName });
		}

		byte[] dbdXml = null;
		Object psb = getPSBInternal();
		Object pcb = getPCBInternal(psb, "DFSCAT00");
		boolean notActive = false;
		ImsDbConnectionException imsConnError = null;
		
		try {
			try {
				dbdXml = getCatalogMetaDataAsXMLInternal(pcb, dbdName, PCB.DBD_RESOURCE);
			} catch (Exception e) {
				String eMsg = e.getMessage();
				if (eMsg != null && eMsg.contains("AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
					notActive = true;
				} else {
					throw e;
				}				
			}
					
			// No active version, so fall back to the latest timestamp
			if (notActive) {
				String latestTimestamp = getLatestTimestampInternal(ImsDbResourceType.DBD, dbdName);
				dbdXml = getCatalogMetaDataAsXMLInternal(pcb, dbdName, PCB.DBD_RESOURCE, latestTimestamp);
			}
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		if (imsConnError != null) {
			throw imsConnError;			
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdXml_(String)");
		}		 
		
		return dbdXml;
	}
	
	@Override 
	public byte[] getPsbXmlByTS(String psbName, String timestamp) throws ImsDbConnectionException  {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbXmlByTS(psbName={0},timestamp={1})", new Object[] { psbName, timestamp });
		}

		byte[] psbXml = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				psbXml = getPsbXmlByTSInternal(psbName, timestamp);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbXmlByTS(String,String)");
		}		 
		
		return psbXml;
	}
	
	/**
	 * Fetches one PSB version by timestamp, with no fallback. The literal below is swapped for the
	 * zero string before the request, as getLatestTimestampInternal does. A null timestamp throws
	 * NullPointerException, which is wrapped.
	 */
	private byte[] getPsbXmlByTSInternal(String psbName, String timestamp) throws ImsDbConnectionException  {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbXmlByTSInternal(psbName={0},timestamp={1})", new Object[] { psbName, timestamp });
		}

		byte[] psbXml = null;
		Object psbObj = getPSBInternal();
		Object pcbObj = getPCBInternal(psbObj, "DFSCAT00");
		ImsDbConnectionException imsConnError = null;
		
		try {
			if (timestamp.equals("9936500000000")) {
				timestamp = "0000000000000";
			}
			
			psbXml = getCatalogMetaDataAsXMLInternal(pcbObj, psbName, PCB.PSB_RESOURCE, timestamp);
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		if (imsConnError != null) {
			throw imsConnError;
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbXmlByTSInternal(String,String)");
		}		 
		
		return psbXml;
	}
	
	@Override 
	public byte[] getDbdXmlByTS(String dbdName, String timestamp) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdXmlByTS(dbdName={0},timestamp={1})", new Object[] { dbdName, timestamp });
		}

		byte[] dbdXml = null;
		acquireLock();
		try {
			if (ensureConnected()) {
				dbdXml = getDbdXmlByTSInternal(dbdName, timestamp);
			}
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdXmlByTS(String,String)");
		}		 
		
		return dbdXml;
	}
	
	/**
	 * Unlike the PSB variant, an error whose message contains the AIB text is dropped and null is
	 * returned; every other error is thrown.
	 */
	private byte[] getDbdXmlByTSInternal(String dbdName, String timestamp) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdXmlByTSInternal(dbdName={0},timestamp={1})", new Object[] { dbdName, timestamp });
		}

		byte[] dbdXml = null;
		Object psbObj = getPSBInternal();
		Object pcbObj = getPCBInternal(psbObj, "DFSCAT00");
		ImsDbConnectionException imsConnError = null;
		
		try {
			if (timestamp.equals("9936500000000")) {
				timestamp = "0000000000000";
			}
			
			dbdXml = getCatalogMetaDataAsXMLInternal(pcbObj, dbdName, PCB.DBD_RESOURCE, timestamp);
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}

		if (imsConnError != null && !StringUtils.contains(imsConnError.getMessage(), "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
			throw imsConnError;
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdXmlByTSInternal(String,String)");
		}	
			
		return dbdXml;
	}
	
	@Override 
	public byte[] getActiveDbdXml(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActiveDbdXml(dbdName={0})", new Object[] { dbdName });
		}

		byte[] dbdXml = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				dbdXml = getActiveDbdXmlInternal(dbdName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActiveDbdXml(String)");
		}		 
		
		return dbdXml;
	}
	
	/**
	 * Requests the active DBD metadata only, without the timestamp fallback of getDbdXml_. When
	 * the error message contains the AIB text, the result is null instead of an exception.
	 */
	private byte[] getActiveDbdXmlInternal(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActiveDbdXmlInternal(dbdName={0})", new Object[] { dbdName });
		}

		byte[] retVal = null;
		Object psbObj = getPSBInternal();
		Object pcbObj = getPCBInternal(psbObj, "DFSCAT00");
		ImsDbConnectionException imsConnError = null;
		
		try {
			retVal = getCatalogMetaDataAsXMLInternal(pcbObj, dbdName, PCB.DBD_RESOURCE);
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		if (imsConnError != null && !StringUtils.contains(imsConnError.getMessage(), "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActiveDbdXmlInternal(String)");
		}		 
		
		return retVal;
	}
	
	@Override 
	public byte[] getActivePsbXml(String psbName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActivePsbXml(psbName={0})", new Object[] { psbName });
		}

		byte[] psbXml = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				psbXml = getActivePsbXmlInternal(psbName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActivePsbXml(String)");
		}		 
		
		return psbXml;
	}
	
	/**
	 * PSB counterpart of getActiveDbdXmlInternal: null when the message contains the AIB text, and
	 * any other error thrown.
	 */
	private byte[] getActivePsbXmlInternal(String psbName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getActivePsbXmlInternal(psbName={0})", new Object[] { psbName });
		}

		byte[] psbXml = null;
		Object psbObj = getPSBInternal();
		Object pcbObj = getPCBInternal(psbObj, "DFSCAT00");
		ImsDbConnectionException imsConnError = null;
		
		try {
			psbXml = getCatalogMetaDataAsXMLInternal(pcbObj, psbName, PCB.PSB_RESOURCE);			
		} catch (ImsDbConnectionException e) {
			imsConnError = e;
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		if (imsConnError != null && !StringUtils.contains(imsConnError.getMessage(), "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338")) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getActivePsbXmlInternal(String)");
		}		 
		
		return psbXml;
	}
	
	/**
	 * Returns the raw DBD version list straight from getAllTimestampsInternal, so the literal that
	 * other methods rewrite appears here as stored.
	 */
	@Override 
	public List<String> getDbdAllTSVersions(String dbdName) throws ImsDbConnectionException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDbdAllTSVersions(dbdName={0})", new Object[] { dbdName });
		}

		List<String> allVersions = null;
		
		acquireLock();
		try {
			if (ensureConnected()) 
				allVersions = getAllTimestampsInternal(ImsDbResourceType.DBD, dbdName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDbdAllTSVersions(String)");
		}		 

		return allVersions;
	}
	
	/**
	 * PSB counterpart of getDbdAllTSVersions, which also traces the result on exit.
	 */
	@Override 
	public List<String> getPsbAllTSVersions(String psbName) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPsbAllTSVersions(psbName={0})", new Object[] { psbName });
		}

		List<String> allVersions = null;
		acquireLock();
		try {
			if (ensureConnected()) 
				allVersions = getAllTimestampsInternal(ImsDbResourceType.PSB, psbName);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPsbAllTSVersions(String): {0}", new Object[] { allVersions});
		}		 
		
		return allVersions;
	}
	
	@Override 
	public void executeDdl(List<String> ddlStmts, IProgressMonitor monitor) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "executeDdl(ddlStmts={0},monitor={1})", new Object[] { ddlStmts, monitor});
		}

		acquireLock();
		try {
			if (ensureConnected()) 
				executeDdlInternal(ddlStmts, monitor);
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "executeDdl(List<String>,IProgressMonitor)");
		}
	}
	
	/**
	 * Splits each list entry on ';' and runs its non-blank pieces, all on one Statement with
	 * autocommit off. For ["CREATE A; CREATE B;", "DROP C"] that is three executes, then COMMIT
	 * DDL and a JDBC commit. Cancellation is checked before each list entry, not between the
	 * pieces of one entry. Both cancel and a failing statement roll back and stop the loop. The
	 * finally closes the statement and restores the saved autocommit mode.
	 */
	private void executeDdlInternal(List<String> ddlStmts, IProgressMonitor monitor) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "executeDdl(ddlStmts={0},monitor={1})", new Object[] { ddlStmts, monitor});
		}
		
		ImsDbConnectionException imsConnError = null;
		Boolean autoCommitSave = null;
		Statement stmt = null;
		boolean canceled = false;
		
		try {
			stmt = connection.createStatement();
			autoCommitSave = connection.getAutoCommit();
			
			// Turn off autocommit
			connection.setAutoCommit(false);
			
			// Execute DDL statements
			for (int i=0; i< ddlStmts.size() && imsConnError==null; i++) {
	            
				// monitor and ddlStmts must be non-null, since both are dereferenced without
				// checks.
				if (monitor.isCanceled()) {
                	connection.rollback();
                	canceled = true;
                	break;
                }
				String currStmt = ddlStmts.get(i);
				try {
					// Split on statement terminators and run each non-empty statement
					String[] statements = currStmt.split(";");
					for (int j = 0; j < statements.length; j++) {
						currStmt = statements[j];
						   if (!currStmt.trim().isEmpty()) {
					            stmt.execute(currStmt);
						   }
					}
				} catch (SQLException e) {
					// A failed statement rolls back and sets imsConnError, which also ends the
					// outer loop through its condition. If the rollback itself throws, the outer
					// catch wraps that instead.
					connection.rollback();
					imsConnError = new ImsDbConnectionException(e);
				}
			}
			
			// Commit DDL statements
			if (ddlStmts.size() > 0 && imsConnError == null && !canceled) {
	        	// "COMMIT DDL" is sent once for the whole batch after the loop, followed by a JDBC
	        	// commit. An empty list, a failed statement or a cancel sends neither.
	        	stmt.execute("COMMIT DDL");
	        	connection.commit();
			}	
			
		} catch (Throwable t) {
			// Wraps failures outside the per-statement catch, such as createStatement,
			// getAutoCommit, the cancel rollback or the final commits. The finally still runs
			// before the exception leaves.
			throw new ImsDbConnectionException(t);
		} finally {
			try {
				if (stmt!=null) {
					stmt.close();
				}
			} catch (SQLException e) {
				logger.finer(e.getMessage());
			}
			
			try {
				// A null save means getAutoCommit never ran, so there is no mode to restore.
				if (autoCommitSave != null) {
					connection.setAutoCommit(autoCommitSave);
				}
			} catch (SQLException e) {
				logger.finer(e.getMessage());
			}
		}
		// A statement that failed was rolled back; its error goes to the caller.
		if (imsConnError != null) {
			throw imsConnError;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "executeDdlInternal(List<String>,IProgressMonitor)");
		}
	}
	
	@Override 
	public void clearCache() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "clearCache");
		}

		acquireLock();
		try {
			if (ensureConnected()) 
				clearCacheInternal();
		} catch (ImsDbConnectionException e) {
			throw e;
			
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "clearCache");
		}
		
	}

	/**
	 * Finds a getPSB method declared on the driver connection's runtime class and invokes it. It
	 * then calls clearDBDCache and clearPSBCache from the methods declared directly on the
	 * superclass of the returned object's class. Only declared methods are scanned. A getPSB
	 * inherited from a parent class, or cache methods declared elsewhere in the hierarchy, are
	 * therefore not found, and the call completes without clearing anything. Every scanned method
	 * name is logged at INFO.
	 */
	private void clearCacheInternal() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "clearCacheInternal");
		}

		ImsDbConnectionException imsConnError = null;
		
		try {
			// Use reflection to clear the driver's DBD cache and PSB cache
			Class<? extends Connection> connectionClazz = connection.getClass();
			logger.info("Methods available in class: " + connectionClazz.getName(), new Object[] {});
			Method[] connectionMethods = connectionClazz.getDeclaredMethods();
			for (int i=0; i<connectionMethods.length; i++) {
				Method connMethod = connectionMethods[i];
				String mname = connMethod.getName();
				
				logger.info(mname, new Object[] {});
				
				if (mname.equals("getPSB")) {
					// Passing null as the argument array makes this a zero-argument call.
					Object t4PsbImpl = connMethod.invoke(connection, null);
					
	   				Class<? extends Object> t4PsbClazz = t4PsbImpl.getClass();
	   				Class<? extends Object> psbImplClazz = t4PsbClazz.getSuperclass();
	   				
	   				logger.info("Methods available in class: " + psbImplClazz.getName(), new Object[] {});
					
					// Get the declared methods and invoke the correct one.
					Method[] psbMethods = psbImplClazz.getDeclaredMethods();
					for (int j=0; j<psbMethods.length; j++) {
						Method psbMethod = psbMethods[j];
						String psbMethodName = psbMethod.getName();
						
						logger.info(psbMethodName, new Object[] {});
						if (psbMethodName.equals("clearDBDCache")) {
							
							logger.info("Invoking method: " + psbMethodName, new Object[] {});
							
							// Clear the DBD cache
							psbMethod.invoke(t4PsbImpl, null);
						} else if (psbMethodName.equals("clearPSBCache")) {
							logger.info("Invoking method: " + psbMethodName, new Object[] {});
							
							// Clear the PSB cache
							psbMethod.invoke(t4PsbImpl, null);
						}
					}
				}
			}
		} catch (InvocationTargetException e) {
			imsConnError = new ImsDbConnectionException(e.getCause());	
			
		} catch (Exception e) {
			imsConnError = new ImsDbConnectionException(e);
		}
		
		try {
			connection.commit();
		} catch (Throwable t) {
			logger.finer(t.getMessage());
		}
		
		if (imsConnError!=null) {
			throw imsConnError;
		} 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "clearCacheInternal");
		}
	}
	
	// IMSDataSource specific methods end here
	
	@Override
	public String nativeSQL(String sqlText) throws ImsDbConnectionException {
		
		// nativeSQL, getCatalog and the two version getters share this shape: the driver call and
		// a commit run inside the lock. Any Throwable is wrapped unless it already is an
		// ImsDbConnectionException. A commit failure here fails the call, whereas the Internal
		// methods only log it.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "nativeSQL(sqlText={0})", new Object[] { sqlText });
		}

		String natSql = null;
		
		acquireLock();
		try {
			if (ensureConnected()) {
				natSql =  connection.nativeSQL(sqlText);
				connection.commit();
			}
		} catch (Throwable t) {
			ImsDbConnectionException imsConnError = null;
			if (t instanceof ImsDbConnectionException) {
				imsConnError = (ImsDbConnectionException)t;
			} else {
				imsConnError = new ImsDbConnectionException(t);
			}
			throw imsConnError;
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "nativeSQL(String): {0}", new Object[] { natSql });
		}
		
		return natSql;
	}
	
	@Override
	public String getCatalog() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalog");
		}

		String catalog = null;
		
		acquireLock();
		try {
			if (ensureConnected()) {
				catalog = connection.getCatalog();
				connection.commit();
			}
		} catch (Throwable t) {
			ImsDbConnectionException imsConnError = null;
			if (t instanceof ImsDbConnectionException) {
				imsConnError = (ImsDbConnectionException)t;
			} else {
				imsConnError = new ImsDbConnectionException(t);
			}
			throw imsConnError;
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalog: {0}", new Object[] { catalog });
		}
		
		return catalog;
	}
	
	@Override
	public int getDatabaseMajorVersion() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDatabaseMajorVersion");
		}

		// -1 stays only when the body is skipped, which ensureConnected never allows because it
		// returns true or throws.
		int dataBaseMajorVersion = -1;
		
		acquireLock();
		try {
			if (ensureConnected()) {
				dataBaseMajorVersion = connection.getMetaData().getDatabaseMajorVersion();
				connection.commit();
			}
		} catch (Throwable t) {
			ImsDbConnectionException imsConnError = null;
			if (t instanceof ImsDbConnectionException) {
				imsConnError = (ImsDbConnectionException)t;
			} else {
				imsConnError = new ImsDbConnectionException(t);
			}
			throw imsConnError;
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDatabaseMajorVersion: {0}", new Object[] { dataBaseMajorVersion });
		}
		
		return dataBaseMajorVersion;
	}
	
	@Override
	public int getDatabaseMinorVersion() throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDatabaseMinorVersion");
		}

		int databaseMinorVersion = -1;
		
		acquireLock();
		try {
			if (ensureConnected()) {
				databaseMinorVersion = connection.getMetaData().getDatabaseMinorVersion();
				connection.commit();
			}
		} catch (Throwable t) {
			ImsDbConnectionException imsConnError = null;
			if (t instanceof ImsDbConnectionException) {
				imsConnError = (ImsDbConnectionException)t;
			} else {
				imsConnError = new ImsDbConnectionException(t);
			}
			throw imsConnError;
		} finally {
			releaseLock();
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDatabaseMinorVersion: {0}", new Object[] { databaseMinorVersion });
		}
		
		return databaseMinorVersion;
	}	
	
	/**
	 * Like ensureConnected, but with both steps optional. locking=false skips the lock for a
	 * caller that already holds it, since acquireLock refuses reentry. With reconnect=false a
	 * connectivity failure returns false instead of reopening. With reconnect=true a second
	 * connectivity failure disconnects the profile and throws. Non-connectivity failures always
	 * throw.
	 */
	@Override
	public boolean ping(boolean locking, boolean reconnect) throws ImsDbConnectionException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "ping(locking={0},reconnect={1})", new Object[] { locking, reconnect });
		}
		
		boolean connected = false;
		if (locking) {
			acquireLock();
		}
		try {			
			testConnection();
			connected = true;
		} catch (ImsDbConnectionException e) {
			if (e.isCausedByConnectivityException()) {
				ConnectionProfile profile = connectionManager.getConnectionProfile(getConfiguration().getID());
				if (reconnect) {
					try {
						if (logger.isLoggable(Level.INFO)) {
							logger.info("reconnecting profile {0} due to error {1}", new Object[] {profile.getName(), e.getMessage()});
						}
						initDbConnection();
						// test connection
						testConnection();
						connected = true;
					} catch (ImsDbConnectionException e1) {
						if (e1.isCausedByConnectivityException()) {
                            ImsDbUtils.doDisconnectSync(profile);    
						}
						throw e1;
					}
				}
			} else {
				throw e;
			}
		} finally {
			if (locking) {
				releaseLock();
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "ping(boolean,boolean): {0}", new Object[] { connected });
		}
		return connected;
	}
	
	/**
	 * Hands out the raw connection, possibly null, without the lock or ensureConnected, so work
	 * done through it is not serialised with the locked methods.
	 */
	@Override
	public Connection getSqlConnection() throws SQLException {
		return connection;
	}
	
	/**
	 * Rejects a thread that already holds the lock. Otherwise it makes up to 11 tryLock attempts
	 * of 3000 ms each, about 33 seconds in all, stopping as soon as the lock is held. An interrupt
	 * or other error during the wait is logged and ends the attempts. Returns true or throws,
	 * never false.
	 */
	@Override
	public boolean acquireLock() throws ImsDbConnectionAquireLockException {

		if (lock.isHeldByCurrentThread()) {
			String message = MessageFormat.format(
					"Thread {0} already owns the lock for connection {1}",
					Thread.currentThread().getId(), getName());
			throw new ImsDbConnectionAquireLockException(message);
		}

		try {
			int attempts = DEFAULT_TRY_LOCK_ATTEMPTS;
			int timeoutMs = DEFAULT_TRY_LOCK_TIMEOUT_MS;
			while (!lock.isHeldByCurrentThread() && attempts > 0) {
				attempts--;
				if (logger.isLoggable(Level.FINE)) {
					String message = MessageFormat
							.format("Thread {0} attempting to aquire lock for connection {1}. {2} attempts remain.",
									Thread.currentThread().getId(), getName(),
									attempts);
					logger.fine(message);
				}
				// The boolean result of tryLock is not needed, because the loop condition
				// re-checks ownership. Thread.yield gives other threads a turn between attempts.
				lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS);
				Thread.yield();
			}

		} catch (Throwable t) {
			logger.error(t);
		}
		if (!lock.isHeldByCurrentThread()) {
			String message = MessageFormat.format(
					"Thread {0} failed to acquire the lock for connection {1}",
					Thread.currentThread().getId(), getName());
			throw new ImsDbConnectionAquireLockException(message);
		} else if (logger.isLoggable(Level.FINE)) {
			String message = MessageFormat.format(
					"Thread {0} acquired the lock for connection {1}", Thread
							.currentThread().getId(), getName());
			logger.fine(message);
		}
		return lock.isHeldByCurrentThread();
	}

	@Override
	public boolean releaseLock() throws ImsDbConnectionReleaseLockException {

		// acquireLock never lets a thread take the lock twice, so the hold count is one and a
		// single unlock frees it. The check afterwards throws if the thread still owns the lock.
		// Returns true or throws.
		if (!lock.isHeldByCurrentThread()) {
			final String message = MessageFormat
					.format("Thread {0} does not own the lock for connection {1}",
							Thread.currentThread().getId(), getName());
			throw new ImsDbConnectionReleaseLockException(message);
		}

		try {
			lock.unlock();
		} catch (IllegalMonitorStateException e) {
			logger.error(e);
		}

		if (lock.isHeldByCurrentThread()) {
			String message = MessageFormat
					.format("Thread {0} failed to release the lock for connection {1}",
							Thread.currentThread().getId(), getName());
			throw new ImsDbConnectionReleaseLockException(message);
		} else if (logger.isLoggable(Level.FINE)) {
			String message = MessageFormat
					.format("Thread {0} released the lock for connection {1}",
							Thread.currentThread().getId(), getName());
			logger.fine(message);
		}
		return !lock.isHeldByCurrentThread();
	}			
}
