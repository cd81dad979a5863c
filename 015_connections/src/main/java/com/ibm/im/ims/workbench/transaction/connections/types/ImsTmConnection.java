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
import com.ibm.im.ims.workbench.transaction.connections.customizers.ImsTmConnectionPreferences;
import com.ibm.im.ims.workbench.transaction.connections.exceptions.ImsTmConnectionException;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.connections.utils.Xlat;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ConnectionFactory;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectExecutionException;
import com.ibm.ims.connect.InputMessage;
import com.ibm.ims.connect.OutputMessage;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.connect.TmInteractionAttributes;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.swt.XSwt;
import com.ibm.ims.transaction.util.TraceWriter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * A connection to IMS Connect for one connection profile. The profile's configuration is read each
 * time it is needed. One persistent socket is kept, and it is reopened on demand before
 * interactions are created or executed. All execution is serialized through connLock.
 */
public class ImsTmConnection extends AbstractConnection implements IImsTmConnection {
	public static final String                          TAG = ImsTmConnection.class.getName();
	private static final IExplorerLogger                 logger             = ExplorerLogger.instance();
	private static ICredentialsManager                   credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();
	private static IConnectionManager                    connectionManager  = ConnectionsPlugin.getDefault().getConnectionManager();
	private ConnectionProfile                            connProfile;
	private Connection                                   connection;
	private IconapiHeartbeat                             heartbeat          = null;
	private Timer                                        heartbeatTimer     = null;
	/**
	 * The lock is reentrant because pingIms holds it and then calls executeTmInteraction, which
	 * takes it again on the same thread.
	 */
	private final Lock                                   connLock           = new ReentrantLock();
	private SSLContext                                   sslContext;
	private SSLSocketFactory                             sslSocketFactory;

	@Override
	public TmInteraction createTmInteraction(TmInteractionAttributes tmInteractionAttributes) throws ImsTmConnectionException {
		logger.entering(TAG, "createTmInteraction(TmInteractionAttributes)");
		TmInteraction tmInteraction = null;
		connLock.lock();
		try {
			// If the socket cannot be reopened, this returns null instead of throwing, so callers
			// must check for null.
			if (ensureConnected()) {
				tmInteraction = this.connection.createInteraction(tmInteractionAttributes);
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ImsTmConnectionException(e);
		} finally {
			connLock.unlock();
		}
		logger.exiting(TAG, "createTmInteraction():{0}", tmInteraction);
		return tmInteraction;
	}

	@Override
	public TmInteraction createTmInteraction() throws ImsTmConnectionException {
		logger.entering(TAG, "createTmInteraction()");
		TmInteraction tmInteraction = null;
		connLock.lock();
		try {
			if (ensureConnected()) {
				tmInteraction = this.connection.createInteraction();
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ImsTmConnectionException(e);
		} finally {
			connLock.unlock();
		}
		logger.exiting(TAG, "createTmInteraction():{0}", tmInteraction);
		return tmInteraction;
	}

	@Override
	public void executeTmInteraction(TmInteraction tmInteraction) throws ImsTmConnectionException {
		logger.entering(TAG, "executeTmInteraction(TmInteraction)");
		// The lock is taken before the try block so the finally block only unlocks a lock this
		// thread actually holds.
		connLock.lock();
		ConnectionConfiguration configuration = null;
		ConnectionProfile       profile = null;
		CredentialsConfiguration credential = null;
		try {
			configuration = getConfiguration();
			profile = connectionManager.getConnectionProfile(configuration.getID());
			credential = credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());		
	    	// The socket is re-established under the lock, so a heartbeat ping and a user
	    	// interaction cannot both reopen it at once.
	    	if (ensureConnected()) {
	    		//RACF user and password are set on each interaction unless a client certificate is used
				if(!isClientCert() && credential!=null) {
				    tmInteraction.setRacfUserId(credential.getUserID());
				    // The password is turned into a String here because the interaction API takes
				    // a String, not a char array.
				    tmInteraction.setRacfPassword(String.valueOf(credential.getPasswordAsCharArray()));
				}
	    		tmInteraction.execute();
	    	}
		} catch (Exception e) {
			logger.error(e);
			if(e instanceof ImsConnectExecutionException) {
				ImsConnectExecutionException execException = (ImsConnectExecutionException)e;
				// A positive RACF return code or an HWS0043E message counts as an authentication
				// failure. Any other execution failure leaves the credential valid. This check
				// needs the credential lookup to have succeeded before execute threw.
				if(credential!=null && (execException.getracfReturnCode()>0 || StringUtils.startsWith(execException.getErrorMessage(), "HWS0043E"))) {
					logger.info("Authentication failed so invalidating credential: {0}", credential.getName());
					credentialsManager.invalidate(credential.getID());
		  			//Also, when RACF authentication fails, disconnect all existing connections that use that same credential. 
		  			logger.info("Disconnecting all connections that use credential: {0}", credential.getName());
		  			ImsTmConnectionUtil.disconnectAllWithSameCredential(profile);
				}
			}
			throw new ImsTmConnectionException(e);
		} finally {
			connLock.unlock();
		}
		logger.exiting(TAG, "executeTmInteraction(TmInteraction)");
	}
	

	/**
	 * Opens the socket and checks it with a ping. If the preferences ask for it, this also starts
	 * a recurring heartbeat so the socket survives the IMS Connect idle timeout. The order
	 * matters: SSL setup must finish before initTmConnection, which reads sslContext.
	 */
	public void connect() throws ConnectionException {
		logger.entering(TAG, "connect()");
		try {
			ConnectionConfiguration configuration = getConfiguration();
			this.connProfile = connectionManager.getConnectionProfile(configuration.getID());
			if(isSecure()) {
				initSSLConfiguration();
			}

			initTmConnection();	// connection is instantiated in method
			
			// 1) Ping IMS
			pingIms();

			// 2) In order to prevent an IMS Connect idle timeout from causing the
			// connection to be
			// closed, start a timer and set it to repeat so it will ping iconapi
			// every x number of seconds
			boolean iconPingValue = ImsTmConnectionPreferences.getImsConnectPing(configuration);
			if (iconPingValue) {
				int pingInterval = ImsTmConnectionPreferences.getImsConnectPingInterval(configuration);
				// The value is passed straight to Timer as both the delay and the period, so it is
				// read in milliseconds. Each connect starts a new Timer and replaces the heartbeat
				// field, so only the most recent task can be cancelled by disconnect.
				setPreventIdleTOTimer(pingInterval);	
			}
		} catch (ImsTmConnectionException e) {
			// If there is a certificate error, we need to throw this upwards
			// to the Connections package instead of displaying it here
			logger.error(e);
			// Certificate errors go to the caller so the connections framework can handle them.
			// Every other failure shows a dialog on the UI thread and is still rethrown.
			if (e.isCausedByCertificateException()) {
				throw new ConnectionException(e);
			} else {
				final ConnectionConfiguration configuration = getConfiguration();
				// asyncExec is used because connect may run off the UI thread, and this thread
				// must not wait for the dialog to close.
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						IStatus status = logger.createMultiStatus(IStatus.ERROR, Xlat.label("VIEW_DETAILS"), e);

						ErrorDialog.openError(XSwt.getActiveShell(),
								Xlat.label("ERRDLG_TITLE"), 
								Xlat.label("CONNECT_ERROR", configuration.getName()), 
								status);
					}
				});
				throw new ConnectionException(e.getExternalMessage(),e);
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ConnectionException(e);
		}
		logger.exiting(TAG, "connect()");
	}
	
	/**
	 * Replaces this.connection with a fresh socket each time. The previous Connection object is
	 * not disconnected here.
	 */
	private void initTmConnection() throws ImsTmConnectionException {
		logger.entering(TAG, "initTmConnection()");
		ConnectionConfiguration configuration = getConfiguration();
		ConnectionFactory imsConnFactory = null;
		try {
			imsConnFactory = new ConnectionFactory();
			imsConnFactory.setHostName(configuration.getHost());
			imsConnFactory.setPortNumber(configuration.getPort());
			// A socket type of 16 selects the persistent socket that the heartbeat keeps alive.
			imsConnFactory.setSocketType((byte) 16);	// persistent socket
			imsConnFactory.setUseSslConnection(isSecure());
			this.connection = imsConnFactory.getConnection();
			if(isSecure()) {
				// The custom context has to be set before connect(), because the TLS handshake
				// happens during connect.
				connection.setCustomSslContext(sslContext);
			}
			connection.connect();			
		} catch (Exception e) {
			throw new ImsTmConnectionException(e);
		}		
		logger.exiting(TAG, "initTmConnection()");
	}


	public void disconnect() throws ConnectionException {
		logger.entering(TAG, "disconnect()");

		connLock.lock();
		try {
			if(this.connection!=null) {
				this.connection.disconnect();
			}
		} catch (ImsConnectApiException e) {
			logger.error(e);
		} finally {
			// The connection is cleared even if disconnect threw, so the next ensureConnected
			// builds a new socket. The heartbeat and its Timer thread are cancelled.
			this.connection = null;
			if (heartbeat != null) {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Cancelling heartbeat.");
				}
				heartbeat.cancel();
				heartbeat = null;
			}
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
			}
			connLock.unlock();
		}

		logger.exiting(TAG, "disconnect()");
	}
	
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
	 * Tries to reconnect once if the socket is down, and returns whether it is up afterwards.
	 */
	public boolean ensureConnected() throws ImsTmConnectionException {
		logger.entering(TAG, "ensureConnected()");
		if(!isConnected()) {
			initTmConnection();
		}		
		logger.exiting(TAG, "ensureConnected()");
		return isConnected();
	}    
	
	public void initSSLConfiguration() throws IOException {
		logger.entering(TAG, "initSSLConfiguration()");
		Object[] helper = null;
		// Set up our SSL context - protocol, keystore to use
		boolean enableExtraTLSProtocols = false;
		if(isClientCert()) {
			// The helper returns an array: index 0 is the SSLContext and index 1 is a Boolean flag
			// that is only logged. When certificate details are present, a client certificate is
			// presented.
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

	
	public boolean isClientCert() {
	
		if(getConfiguration().getCertificateDetails()!=null) {
			return true;
		}
		else {
			return false;
		}
	}
	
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
	 * Sends "PING IMS_CONNECT" with an empty trancode. The text is encoded in code page 037
	 * (EBCDIC) because IMS Connect expects EBCDIC. The interaction is used only to prove the
	 * socket works, and output is read only for tracing.
	 */
	private void pingIms() throws ImsTmConnectionException,
			ImsConnectApiException, UnsupportedEncodingException {

		connLock.lock();
		try {
			// 1. Get a TmInteraction:
			TmInteraction tmInteraction = createTmInteraction();

			// 2. Retrieve and configure the InputMessage:
			// Configure an IMS datastore wanted to target if a pref is set
			String datastoreName = ImsTmConnectionPreferences.getImsDatastoreName();
			if (datastoreName != null && !datastoreName.isEmpty()) {
				tmInteraction.setImsDatastoreName(datastoreName);
			}

			// The data segment holds only the command text. The API adds the LLZZ prefix and there
			// is no trancode.
			tmInteraction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(false);
			tmInteraction.setTrancode("");

			InputMessage inMsg = tmInteraction.getInputMessage();
			String inputMsgStr = "PING IMS_CONNECT";
			byte[][] byteArray = new byte[1][];
			byteArray[0] = inputMsgStr.getBytes("037");
			TraceWriter tw = null;
			// dispay what was sent
			if (logger.isLoggable(Level.FINEST)) {
				// tw is only created at FINEST, and the output trace below is guarded by the same
				// level check. If the log level changed between the two checks, tw could be null
				// when the output is traced.
				tw = new TraceWriter();
				for (int i = 0; i < (byteArray.length); i++) {
					tw.traceBuffer(byteArray[i], 0, byteArray[i].length, 1);
				}
			}

			inMsg.setInputMessageData(byteArray);

			// 3. Execute the interaction, and retrieve and display the Output
			// Message:
			executeTmInteraction(tmInteraction);
			OutputMessage outMsg = tmInteraction.getOutputMessage();
			byte[][] outputByteArray = outMsg.getDataAsArrayOfByteArrays();
			if (logger.isLoggable(Level.FINEST)) {
				// dispay what came back
				for (int i = 0; i < (outputByteArray.length); i++) {
					tw.traceBuffer(outputByteArray[i], 0, outputByteArray[i].length, 2);
				}
			}	
		} finally {
			connLock.unlock();
		}		
	}

	private void setPreventIdleTOTimer(int pingInterval) {
		Timer timer = new Timer();
		heartbeatTimer = timer;

		if (logger.isLoggable(Level.FINER)) {
			logger.finer("Scheduling recurring timer!");
		}
		heartbeat = new IconapiHeartbeat(this);
		timer.scheduleAtFixedRate(heartbeat, pingInterval, pingInterval);
	}
	
	private class IconapiHeartbeat extends TimerTask {
		private ImsTmConnection conn = null;
		
		public IconapiHeartbeat(ImsTmConnection conn) {
			this.conn = conn;
		}
		
		@Override
		public void run() {
			try {
				if (logger.isLoggable(Level.FINER)) {
					// This message is fixed text and does not reflect the configured interval.
					logger.finer("27 seconds have passed!");
					logger.finer("Pinging IMS to keep iconapi connection open.");
				}
				conn.connLock.lock();
				try {
					if (conn.heartbeat != this) {
						return;
					}
					conn.pingIms();
				} finally {
					conn.connLock.unlock();
				}
			} catch (UnsupportedEncodingException e) {
				logger.warn(
						"Exception occurred while pinging IMS: "
								+ e.getMessage());
			} catch (ImsTmConnectionException | ImsConnectApiException e) {
				// If it is any other API exception, then the
				// iconapi connection to IMS has been lost.
				String errorMsg = "IMS Connect connection lost. Failure occurred while attempting to ping IMS Connect in order to prevent an Idle Timeout: "
						+ e.getMessage();

				boolean isDisconnectException = false;
				// A socket or EOF failure means the connection is gone,
				// so it gets disconnected as well.
				if (errorMsg.contains("socket")
						|| errorMsg.contains("EOFException")) {
					isDisconnectException = true;
				}

				// Create a runnable which will display an error popup message
				// on the UI thread, since that is the only one that is allowed
				// to invoke SWT calls here.
				ImsTmConnection imsTmConnForDisconnect = null;
				if (isDisconnectException) {
					// Disconnect this connection from ImsTm since an error
					// did occur
					imsTmConnForDisconnect = conn;
				}
				RunDialog runErrorPopup = new RunDialog(errorMsg, "Error",
						imsTmConnForDisconnect);

				// Launch the runnable from the UI thread.
				Display.getDefault().syncExec(runErrorPopup);
			}
		}
	}
	
	/**
	 * This class will be used to create a runnable which will only execute
	 * on the UI thread. This is necessary in order to display the
	 * error popup message for pinging failures to IconApi only on the UI thread.
	 */
	private class RunDialog implements Runnable {
	    private String title;
	    private String errorMsg;
	    private ImsTmConnection connection;
	    
	    public RunDialog(String errorMsg, String title, ImsTmConnection connection) {
	        this.errorMsg = errorMsg;
	        this.title = title;
	        this.connection = connection;
	    }
	    @Override
	    public void run() {
	    	
	    	// A null connection means the failure was not socket-related, so only the popup is
	    	// shown.
	    	if (this.connection != null) {
				// Disconnect the connection directly since the heartbeat 
	    		// is the one instigating the disconnect, and it will also be
	    		// stopped if we use the disconnect button to do the disconnect
				this.connection.triggerDisconnect();
	    	}
	    	
	    	// Create and display the error popup message
	        MessageDialog.openError( 
	                Display.getDefault().getActiveShell(),
	                title, errorMsg); 
	        
	    } 
	}
	
	public void setConnProfile(ConnectionProfile connProfile) {
		this.connProfile = connProfile;
	}

	@Override
	public void triggerDisconnect() {
		// Disconnects through the profile, so the framework's connection state is updated too, not
		// just this socket. connProfile is null until connect or setConnProfile has been called.
		ImsTmConnectionUtil.doDisconnect(connProfile);
	}

}
