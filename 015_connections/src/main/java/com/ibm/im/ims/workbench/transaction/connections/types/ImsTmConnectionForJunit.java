/*
 * Opens a single IMS Connect connection to a host and port passed to the constructor rather than
 * taken from a connection configuration, and lets callers create and execute TM interactions on
 * it. The constructor sets up the factory and connects at once. Interaction calls then use the
 * stored connection as is: there is no lock, no reconnect, no ping and no heartbeat timer.
 * Configuration-based members such as getId, getName, isSecure and initSSLConfiguration read
 * getConfiguration(), so they need a configuration attached through the base class.
 */
package com.ibm.im.ims.workbench.transaction.connections.types;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.ExplorerSecurityHelper;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ConnectionFactory;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectExecutionException;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.connect.TmInteractionAttributes;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;

public class ImsTmConnectionForJunit extends AbstractConnection implements IImsTmConnection {
	public static final String                          TAG = ImsTmConnectionForJunit.class.getName();
	private static final IExplorerLogger                 logger             = ExplorerLogger.instance();
	private static ICredentialsManager                   credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();
	private static IConnectionManager                    connectionManager  = ConnectionsPlugin.getDefault().getConnectionManager();
	private Connection                                   connection;
	private SSLContext                                   sslContext;
	private SSLSocketFactory                             sslSocketFactory;
	/**
	 * Public and filled in by the constructor; connect reads only imsConnFactory, so changing host
	 * or port after construction has no effect unless the factory is updated too.
	 */
	public ConnectionFactory imsConnFactory = null;
	public String host = null;
	public int port = -1;

	/**
	 * Stores host and port, configures the factory, then connects. A constructed object therefore
	 * already holds an open connection, or the constructor throws the ConnectionException raised
	 * by connect.
	 */
	public ImsTmConnectionForJunit(String host1, int port1) 
					throws ImsConnectApiException, ConnectionException {
		this.host = host1;
		this.port = port1;
		imsConnFactory = new ConnectionFactory();
		imsConnFactory.setHostName(this.host);
		imsConnFactory.setPortNumber(this.port);
		imsConnFactory.setSocketConnectTimeout(-1);
		
		// Must come after the factory is configured, because connect builds the connection from
		// imsConnFactory.
		this.connect();	
	}
	
	@Override
	public TmInteraction createTmInteraction(TmInteractionAttributes tmInteractionAttributes) throws ImsTmConnectionException {
		logger.entering(TAG, "createTmInteraction(TmInteractionAttributes)");
		TmInteraction tmInteraction = null;
		try {
			// The stored connection is used directly. After disconnect it is null, so the
			// resulting NullPointerException is caught below and rethrown as
			// ImsTmConnectionException until connect is called again.
			tmInteraction = this.connection.createInteraction(tmInteractionAttributes);
		} catch (Exception e) {
			logger.error(e);
			throw new ImsTmConnectionException(e);
		}
		logger.exiting(TAG, "createTmInteraction():{0}", tmInteraction);
		return tmInteraction;
	}

	@Override
	public TmInteraction createTmInteraction() throws ImsTmConnectionException {
		logger.entering(TAG, "createTmInteraction()");
		TmInteraction tmInteraction = null;
		try {
			tmInteraction = this.connection.createInteraction();
		} catch (Exception e) {
			logger.error(e);
			throw new ImsTmConnectionException(e);
		}
		logger.exiting(TAG, "createTmInteraction():{0}", tmInteraction);
		return tmInteraction;
	}

	@Override
	public void executeTmInteraction(TmInteraction tmInteraction) throws ImsTmConnectionException {
		logger.entering(TAG, "executeTmInteraction(TmInteraction)");
		ConnectionConfiguration configuration = null;
		ConnectionProfile       profile = null;
		CredentialsConfiguration credential = null;
		try {
			// The profile and credential are looked up only when a configuration is attached;
			// without one, the interaction is executed directly. Credentials are looked up
			// only so authentication failures can invalidate them; they are never set on the
			// interaction.
			configuration = getConfiguration();
			if (configuration != null) {
				profile = connectionManager.getConnectionProfile(configuration.getID());
				credential = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());	
			}
				tmInteraction.execute();
		} catch (Exception e) {
			logger.error(e);
			if(e instanceof ImsConnectExecutionException) {
				ImsConnectExecutionException execException = (ImsConnectExecutionException)e;
				// Authentication is treated as failed when the RACF return code is positive or the
				// error message starts with HWS0043E. For example, return code 8 invalidates the
				// credential, while code 0 with any other message just rethrows. Nothing is
				// invalidated when no configuration, and so no credential, was found.
				if(credential!=null && (execException.getracfReturnCode()>0 || StringUtils.startsWith(execException.getErrorMessage(), "HWS0043E"))) {
					logger.info("Authentication failed so invalidating credential: {0}", credential.getName());
					credentialsManager.invalidate(credential.getID());
		  			//Also, when RACF authentication fails, disconnect all existing connections that use that same credential. 
		  			logger.info("Disconnecting all connections that use credential: {0}", credential.getName());
		  			ImsTmConnectionUtil.disconnectAllWithSameCredential(profile);
				}
			}
			throw new ImsTmConnectionException(e);
		} 
		logger.exiting(TAG, "executeTmInteraction(TmInteraction)");
	}
	

	/**
	 * Each call asks the factory for a new Connection, stores it and opens it. Any failure,
	 * including one from getConnection, is logged and wrapped in ConnectionException.
	 */
	public void connect() throws ConnectionException {
		logger.entering(TAG, "connect()");
		try {
			this.connection = imsConnFactory.getConnection();
			this.connection.connect();
		} catch (Exception e) {	
			logger.error(e);
    		throw new ConnectionException(e);
		}
		logger.exiting(TAG, "connect()");
	}
	
	
	/**
	 * An ImsConnectApiException from the socket close is logged and not rethrown. The finally
	 * block always clears the field, so isConnected reports false afterwards.
	 */
	public void disconnect() throws ConnectionException {
		logger.entering(TAG, "disconnect()");

		try {
			if(this.connection!=null) {
				this.connection.disconnect();
			}
		} catch (ImsConnectApiException e) {
			logger.error(e);
		} finally {
			this.connection = null;
		}

		logger.exiting(TAG, "disconnect()");
	}
	
	/**
	 * True only when a connection object exists and that object reports itself connected.
	 */
	public boolean isConnected() {
		logger.entering(TAG, "isConnected()");
		boolean connected = false;
		if (this.connection!=null && this.connection.isConnected()) {
			connected = true;
		}
		logger.exiting(TAG, "isConnected():{0}", connected);
		return connected;
	}	
	
	/**
	 * Uses the certificate-aware helper calls when certificate details are present. Each helper
	 * returns an array with the SSLContext at index 0 and a boolean flag at index 1, which is only
	 * logged.
	 */
	public void initSSLConfiguration() throws IOException {
		logger.entering(TAG, "initSSLConfiguration()");
		Object[] helper = null;
		// Set up our SSL context - protocol, keystore to use
		boolean enableExtraTLSProtocols = false;
		if(isClientCert()) {
			helper = (Object[]) ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost(), getConfiguration().getCertificateDetails());
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (boolean) helper[1];

			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost(), getConfiguration().getCertificateDetails());
		}
		else {
			helper = (Object[]) ExplorerSecurityHelper.getSSLContext(getConfiguration().getName(), getConfiguration().getHost());	
			sslContext = (SSLContext) helper[0];
			enableExtraTLSProtocols = (boolean) helper[1];

			sslSocketFactory = ExplorerSecurityHelper.getSSLSocketFactory(getConfiguration().getName(), getConfiguration().getHost());
		}
		logger.info("protocol={0},enableExtraTLSProtocols={1}",sslContext.getProtocol(),enableExtraTLSProtocols);
		logger.exiting(TAG, "initSSLConfiguration()");
	}

	
	/**
	 * True exactly when the attached configuration carries certificate details.
	 */
	public boolean isClientCert() {
	
		if(getConfiguration().getCertificateDetails()!=null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Reflects the configuration's secure hint, so a configuration must be attached.
	 */
	public boolean isSecure() {
		return getConfiguration().getSecureHint();
	}
	
	@Override
	public String getId() {
		return this.getConfiguration().getID();
	}
	
	@Override
	public String getName() {
		return this.getConfiguration().getName();
	}
	
	/**
	 * Does nothing, so the connection stays open until disconnect is called directly.
	 */
	@Override
	public void triggerDisconnect() {
			return;
	}
}
