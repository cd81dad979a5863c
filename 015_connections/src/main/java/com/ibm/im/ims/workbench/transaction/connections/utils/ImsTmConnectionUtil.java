package com.ibm.im.ims.workbench.transaction.connections.utils;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionUtils;
import com.ibm.cics.core.connections.internal.DisconnectedState;
import com.ibm.im.ims.workbench.transaction.connections.types.IImsTmConnection;
import com.ibm.im.ims.workbench.transaction.connections.types.ImsTmConnectionForJunit;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.widgets.Display;

/**
 * Helpers for connection profiles of the IMS TM connection type, which is always the type id used
 * for profile lookups below.
 */
public class ImsTmConnectionUtil {

	private final static IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * The plugin's managers are fetched once at class load, so the connections plugin must be
	 * available before this class is first used.
	 */
	private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();
	private static IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	private static ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();

	/**
	 * When set, getConnection returns this object for every profile and skips the connection
	 * service entirely.
	 */
	public static ImsTmConnectionForJunit junitConn = null;

	/**
	 * Does nothing for a null profile. With async false the call waits for the connect to finish
	 * in the service.
	 */
	public static void doConnect(ConnectionProfile pProfile, boolean async) {
		if (pProfile != null) {
			if (async) {
				connectionService.connectAsync(pProfile.getId());
			} else {
				connectionService.connect(pProfile.getId());
			}
		}
	}

	/**
	 * Returns at once; the disconnects run later on the display thread, so callers must not expect
	 * them to be done on return.
	 */
	public static void disconnectAllWithSameCredential(final ConnectionProfile profile) {
		if (profile != null) {
			// Run the disconnects on the display thread
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					disconnectAllWithSameCred(profile);
				}
			});
		}

	}

	/**
	 * The given profile is disconnected first, even if it has no credentials. Others are then
	 * disconnected only when their credentials ID matches.
	 */
	private static void disconnectAllWithSameCred(final ConnectionProfile profile) {
		doDisconnect(profile);
		CredentialsConfiguration credsConfig = profile.getCredentials();
		if (credsConfig == null) {
			return;
		}

		// Disconnect all server connections using the same credentials
		for (ConnectionProfile nextProfile : connectionManager
				.getConnectionProfiles("com.ibm.im.ims.workbench.transaction.connections.type")) { //$NON-NLS-1$
			// Skips the profile already disconnected above. Profiles with no credentials never
			// match.
			if (!StringUtils.equals(nextProfile.getId(), profile.getId())) {
				CredentialsConfiguration nextCredsConfig = nextProfile.getCredentials();
				if (nextCredsConfig != null) {
					if (StringUtils.equals(nextCredsConfig.getID(), credsConfig.getID())) {
						doDisconnect(nextProfile);
					}
				}
			}
		}
	}

	public static void doDisconnect(ConnectionProfile pProfile) {
		if (pProfile != null) {
			try {
				// The service disconnects by category, not by profile. When several connections
				// share a category, the category's active connection must first be switched to
				// this profile, or another connection would be closed instead.
				if (ConnectionUtils.supportsMultipleConnections(pProfile.getConnectionDescriptor())) {
				// preprocess to check if our connection to be disconnected is
				// connected at the moment
				// if not we try to switch to the connection to be disconnected
				multiConnectionPreDisconnect(pProfile);
				}
				// Disconnect is keyed on the category id, so it acts on whichever connection is
				// currently active in that category.
				connectionService.disconnect(pProfile.getConnectionDescriptor().getCategory().getId());
			} catch (ConnectionException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Makes the given profile the active connection of its category, but only if it is connected.
	 * A disconnected profile is left as is, and the following disconnect then applies to the
	 * current active one.
	 */
	private static void multiConnectionPreDisconnect(ConnectionProfile connectionProfile) {
		String connectionCategoryId = connectionProfile.getConnectionDescriptor().getCategory().getId();
		IConnectionState state = connectionService.getConnectionState(connectionCategoryId);
		String ID = state.getID();
		// A null state ID means no connection is active in the category.
		if (ID == null || !ID.equals(connectionProfile.getId())) {
			// this means that our connection is not connected, but some other
			// maybe
			// lets switch to our needed connection that we are going to
			// disconnect
			IConnectionState desirableState = connectionService.getConnectionState(connectionProfile);
			if (desirableState instanceof ConnectedState) {
				IConnection connection = ((ConnectedState) desirableState).getConnection();
				// now lets switch to desirable connection
				((ConnectionService) connectionService).switchToAlreadyConnected(connection, connectionProfile);
			}
		}
	}

	/**
	 * Gets all ImsTmConnections
	 * 
	 * @param pConnect
	 *            if true, open the connections
	 * @return the list of IImsTmConnection instances we defined
	 */
	public static List<IImsTmConnection> getConnections(boolean pConnect) {

		List<IImsTmConnection> retVal = new ArrayList<IImsTmConnection>();

		List<ConnectionProfile> connectionProfiles = connectionManager
				.getConnectionProfiles("com.ibm.im.ims.workbench.transaction.connections.type"); //$NON-NLS-1$

		// Profiles that are not connected, or whose connection is not an IImsTmConnection, are
		// left out, so the list may be shorter than the profile list or empty.
		for (ConnectionProfile profile : connectionProfiles) {
			IImsTmConnection connection = getConnection(profile, pConnect);
			if (connection != null) {
				retVal.add(connection);
			}
		}
		return retVal;
	}

	/**
	 * Gets all ImsTmConnections
	 * 
	 * We will not attempt to connect to them
	 * 
	 * @return the list of IImsTmConnection instances we defined
	 */
	public static List<IImsTmConnection> getConnections() {
		return getConnections(false);
	}

	/**
	 * Get the IImsTmConnection data we need for this profile
	 * 
	 * @param pProfile
	 *            the profile
	 * @param pConnect
	 *            IF true, open the connection
	 * @return the IImsTmConnection implementation
	 */
	public static IImsTmConnection getConnection(final ConnectionProfile pProfile, boolean pConnect) {
		IImsTmConnection retVal = null;

		// junitConn is only set by junits
		if (junitConn == null) {
			// The state is read again after connecting because the earlier DisconnectedState
			// object does not change.
			IConnectionState connectionState = connectionService.getConnectionState(pProfile);
			if (connectionState instanceof DisconnectedState) {
				// not connected, ask for open it
				if (pConnect) {
					// Synchronous connect. If it fails, the new state is not ConnectedState and
					// null is returned.
					connectionService.connect(pProfile.getId());
					connectionState = connectionService.getConnectionState(pProfile);
				}
			}

			if (connectionState instanceof ConnectedState) {
				// connected we use the connection.
				IConnection connection = ((ConnectedState) connectionState).getConnection();
				if (connection instanceof IImsTmConnection) {
					retVal = (IImsTmConnection) connection;
				}
			}
		} else {
			// This is junits ONLY
			retVal = junitConn;
		}

		// Null when the profile is not connected, or its connection is of another type.
		return retVal;
	}

	/**
	 * get all connections for our type
	 * 
	 * @return list of profiles
	 */
	public static List<ConnectionProfile> getConnectionProfiles() {
		return connectionManager.getConnectionProfiles("com.ibm.im.ims.workbench.transaction.connections.type"); //$NON-NLS-1$
	}

	public static String getServerNameWithHostAndPort(ConnectionProfile pProfile) {
		if (pProfile != null && pProfile.getConnectionConfiguration() != null) {
			ConnectionConfiguration config = pProfile.getConnectionConfiguration();
			return getServerNameWithHostAndPort(config);
		}

		return StringUtils.EMPTY;
	}

	public static String getServerNameWithHostAndPort(ConnectionConfiguration config) {
		if (config == null) {
			return StringUtils.EMPTY;
		}

		StringBuilder serverName = new StringBuilder();
		// For example, name "A", host h, port 80 gives "A" (h:80) with the quotes included.
		serverName.append("\""); //$NON-NLS-1$
		serverName.append(config.getName());
		serverName.append("\" ("); //$NON-NLS-1$
		serverName.append(config.getHost());
		serverName.append(":"); //$NON-NLS-1$
		serverName.append(config.getPort());
		serverName.append(")"); //$NON-NLS-1$
		return serverName.toString();
	}

	/**
	 * Get the credentials configuration for the credentials of a given
	 * connection configuration
	 * 
	 * @param pConfiguration
	 *            the connection configuration
	 * @return credential configuration
	 */
	public static CredentialsConfiguration getCredentialsConfiguration(ConnectionConfiguration pConfiguration) {
		// Throws if pConfiguration is null; no null check is made here.
		return credentialsManager.findCredentialsConfigurationByID(pConfiguration.getCredentialsID());
	}

}
