/*
 * Looks up IMS DB connection profiles, which are filtered by one fixed profile type, and drives
 * their connect and disconnect through the connection service. It also builds server labels and
 * measures SWT text sizes. The manager, service and credentials manager are fetched once, when the
 * class loads, and every method shares them. Lookups scan the typed profile list, read the
 * profile's connection state, can connect first, and return the live connection only when it is an
 * IMS DB one. Disconnects act on a connection category, so a profile in a multi-connection
 * category is first made that category's active connection.
 */
package com.ibm.im.ims.workbench.imsdb.connections.utils;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionManagerListener;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.IConnectionManager;
import com.ibm.cics.core.connections.IConnectionService;
import com.ibm.cics.core.connections.IConnectionState;
import com.ibm.cics.core.connections.ICredentialsManager;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.ConnectionUtils;
import com.ibm.cics.core.connections.internal.DefaultConnectionService;
import com.ibm.cics.core.connections.internal.DisconnectedState;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Utility class for some of the connection specific code.
 */

public class ImsDbUtils {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Resolved at class load, so the connections plugin must already be started when this class is
	 * first used.
	 */
	private static IConnectionManager connectionManager = ConnectionsPlugin.getDefault().getConnectionManager();

	private static IConnectionService connectionService = ConnectionsPlugin.getDefault().getConnectionService();
	private static ICredentialsManager credentialsManager = ConnectionsPlugin.getDefault().getCredentialsManager();

	/**
	 * Registers the listener with the shared connection manager, so it hears about every profile
	 * that manager handles, not only IMS DB ones.
	 */
	public static void addListener(ConnectionManagerListener listener) {
		connectionManager.addListener(listener);
	}

	/**
	 * Get the IMS DB connection associated with the connection profile id.
	 * 
	 * @param connProfId - The id of the connection profile
	 * @param connect - If true and the profile is currently disconnected, connect
	 * to it now
	 * @return The IMS DB connection associated with the profile, or null.
	 */
	public static IImsDbConnection getConnectionById(String connProfId, boolean connect) {

		// Stays null when the id matches no IMS DB profile, when the profile is not connected, or
		// when its connection is of another type.
		IImsDbConnection retVal = null;
		ConnectionProfile connProf = getConnectionProfileById(connProfId);
		if (connProf == null) {
			return retVal;
		}
		IConnectionState connectionState = connectionService.getConnectionState(connProf);

		// The connect call is synchronous, so the state read straight after it shows the result; a
		// failed connect leaves a non-connected state and null is returned.
		if (connectionState instanceof DisconnectedState && connect) {
			connectionService.connect(connProf.getId());
			connectionState = connectionService.getConnectionState(connProf);
		}

		if (connectionState instanceof ConnectedState) {
			ConnectedState cState = (ConnectedState) connectionState;
			IConnection connection = cState.getConnection();
			if (connection instanceof IImsDbConnection) {
				retVal = ((IImsDbConnection) connection);
			}
		}
		return retVal;
	}

	/**
	 * Same as getConnectionById, but the profile is matched by its exact, case-sensitive display
	 * name. When two profiles share a name, the first one in the manager's list is used.
	 */
	public static IImsDbConnection getConnectionByName(String connProfName, boolean connect) {

		IImsDbConnection retVal = null;
		ConnectionProfile connProf = getConnectionProfileByName(connProfName);
		IConnectionState connectionState;

		if (connProf != null) {
			connectionState = connectionService.getConnectionState(connProf);

			if (connectionState instanceof DisconnectedState && connect) {
				connectionService.connect(connProf.getId());
				connectionState = connectionService.getConnectionState(connProf);
			}

			if (connectionState instanceof ConnectedState) {
				ConnectedState cState = (ConnectedState) connectionState;
				IConnection connection = cState.getConnection();
				if (connection instanceof IImsDbConnection) {
					retVal = ((IImsDbConnection) connection);
				}
			}
		}
		return retVal;
	}

	/**
	 * Reaches into the internal service implementation to ask its default-connection tracker; the
	 * cast assumes the plugin's service is a ConnectionService.
	 */
	public static boolean isDefaultConnectionProfile(ConnectionProfile profile) {
		IConnectionService cs = ConnectionsPlugin.getDefault().getConnectionService();
		DefaultConnectionService dcs = ((ConnectionService) cs).getDefaultConnectionService();
		return dcs.isDefault(profile);
	}

	/**
	 * Connect with the supplied profile
	 * 
	 * @param profile    - The profile for the connection required
	 * @param async - If true, connect asynchronously
	 */
	public static void doConnect(ConnectionProfile profile, boolean async) {

		// A null profile is ignored silently; connectAsync returns before the connection exists,
		// so callers that need the connection must pass async false.
		if (profile != null) {
			if (async == true) {
				connectionService.connectAsync(profile.getId());
			} else {
				connectionService.connect(profile.getId());
			}
		}
	}

	/**
	 * Disconnect the connection of the supplied profile
	 * 
	 * @param profile    - The profile for the connection required
	 */
	public static void doDisconnect(final ConnectionProfile profile) {
		if (profile != null) {
			// The work is posted to the display thread and runs after this method returns, so the
			// profile may still be connected when the caller continues.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if (ConnectionUtils.supportsMultipleConnections(profile.getConnectionDescriptor())) {
						multiConnectionPreDisconnect(profile);
					}
					try {
						// The service disconnects by category id, which closes whichever
						// connection is active in that category; the pre-disconnect step above
						// makes sure that is this profile's connection.
						connectionService.disconnect(profile.getConnectionDescriptor().getCategory().getId());
					} catch (ConnectionException e) {
						logger.error(e);
					}
				}
			});
		}
	}

	/**
	 * Disconnect the connection of the supplied profile on the calling thread, as doDisconnect does
	 * later on the UI thread.
	 * 
	 * @param profile    - The profile for the connection to close
	 */
	public static void doDisconnectSync(ConnectionProfile profile) {
		// Runs the same steps as doDisconnect on the caller's thread, so connection state has
		// changed by the time it returns.
		if (profile != null) {
			if (ConnectionUtils.supportsMultipleConnections(profile.getConnectionDescriptor())) {
				multiConnectionPreDisconnect(profile);
			}
			try {
				connectionService.disconnect(profile.getConnectionDescriptor().getCategory().getId());
			} catch (ConnectionException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Used only when a category can hold several connections. If the category's active state
	 * belongs to another profile and this profile is connected, this profile's connection becomes
	 * the active one, so the disconnect by category that follows closes it. A profile that is not
	 * connected is left alone.
	 */
	private static void multiConnectionPreDisconnect(ConnectionProfile connectionProfile) {
		String connectionCategoryId = connectionProfile.getConnectionDescriptor().getCategory().getId();
		IConnectionState state = connectionService.getConnectionState(connectionCategoryId);
		if (!state.getID().equals(connectionProfile.getId())) {
			IConnectionState desirableState = connectionService.getConnectionState(connectionProfile);
			if (desirableState instanceof ConnectedState) {
				IConnection connection = ((ConnectedState) desirableState).getConnection();
				((ConnectionService) connectionService).switchToAlreadyConnected(connection, connectionProfile);
			}
		}
	}

	/**
	 * @return Names of the IMS DB connection profiles
	 */
	public static List<String> getConnectionProfileNames() {
		// Names come back in the manager's order, and duplicate names are kept.
		List<ConnectionProfile> profList = connectionManager.getConnectionProfiles("com.ibm.im.ims.workbench.imsdb.connections.type");

		ArrayList<String> retVal = new ArrayList<String>(profList.size());
		for (int i = 0; i < profList.size(); i++) {
			retVal.add(profList.get(i).getName());
		}
		return retVal;
	}

	/**
	 * @return Collection<ConnectionProfile> of connection profiles 
	 */
	public static List<ConnectionProfile> getConnectionProfiles() {
		return connectionManager.getConnectionProfiles("com.ibm.im.ims.workbench.imsdb.connections.type");
	}

	/**
	 * Get the ConnectionProfile associated with  profileId
	 * 
	 * @param connProfId
	 */
	public static ConnectionProfile getConnectionProfileById(String connProfId) {
		// Comparison is exact string equality; a null id never matches, because equals is called
		// on each stored id.
		ConnectionProfile connectionProfile = null;
		List<ConnectionProfile> connectionProfiles = getConnectionProfiles();
		for (int i = 0; i < connectionProfiles.size(); i++) {
			ConnectionProfile currConnProf = connectionProfiles.get(i);
			if (currConnProf.getId().equals(connProfId)) {
				connectionProfile = currConnProf;
				break;
			}
		}
		return connectionProfile;
	}

	/**
	 * Get the ConnectionProfile associated with  profile name
	 * 
	 * @param connProfName
	 */
	public static ConnectionProfile getConnectionProfileByName(String connProfName) {
		ConnectionProfile connectionProfile = null;
		List<ConnectionProfile> connectionProfiles = getConnectionProfiles();
		for (int i = 0; i < connectionProfiles.size(); i++) {
			ConnectionProfile currConnProf = connectionProfiles.get(i);
			if (currConnProf.getName().equals(connProfName)) {
				connectionProfile = currConnProf;
				break;
			}
		}
		return connectionProfile;
	}

	/**
	 * Posts the work to the display thread; each doDisconnect inside it posts one more
	 * asynchronous task, so the actual disconnects come later still.
	 */
	static public void disconnectAllWithSameCredential(final ConnectionProfile profile) {
		if (profile != null) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					disconnectAllWithSameCred(profile);
				}
			});
		}
	}

	/*
	 * Close the profile's connection, and also close connection(s)
	 * that use the same credentials as that connection.
	 */
	static private void disconnectAllWithSameCred(ConnectionProfile profile) {
		// The given profile is always disconnected. Other profiles are matched only when this one
		// has credentials, so a profile with none closes just itself.
		doDisconnect(profile);

		CredentialsConfiguration credsConfig = profile.getCredentials();
		if (credsConfig == null) {
			return;
		}

		for (ConnectionProfile nextProfile : connectionManager
				.getConnectionProfiles("com.ibm.im.ims.workbench.imsdb.connections.type")) {
			// The profile itself is skipped by id because it was disconnected above; others are
			// closed only when their credentials id equals this one's, and a profile with null
			// credentials never matches.
			if ((StringUtils.equals(nextProfile.getId(), profile.getId())) == false) {
				CredentialsConfiguration nextCredsConfig = nextProfile.getCredentials();
				if (nextCredsConfig != null 
						&& StringUtils.equals(nextCredsConfig.getID(), credsConfig.getID())) {
					doDisconnect(nextProfile);
				}
			}
		}
	}

	// Used to get the server name and host and port
	public static String getServerNameWithHostAndPort(ConnectionProfile profile) {
		// Returns an empty string when the profile or its connection configuration is missing, so
		// callers can put the result straight into a label.
		if ((profile != null) && (profile.getConnectionConfiguration() != null)) {
			ConnectionConfiguration config = profile.getConnectionConfiguration();
			return getServerNameWithHostAndPort(config);
		} else
			return "";
	}

	public static String getServerNameWithHostAndPort(ConnectionConfiguration config) {
		if (config == null)
			return "";
		StringBuilder serverName = new StringBuilder();
		// Builds the name in quotes followed by host and port in brackets, joined by the localized
		// colon from the message bundle; for name PROD, host h1 and port 5555 that is "PROD"
		// (h1<colon>5555).
		serverName.append("\"").append(config.getName()).append("\" (") 
				.append(config.getHost()).append(Xlat.colon())
				.append(config.getPort()).append(")");
		return serverName.toString();
	}

	public static int getTextWidth(Composite composite, int style, String label) {
		// A throwaway Text widget is created with the same style and font so that borders and
		// insets count in the width; it is disposed at once so nothing stays on the composite.
		Text text = new Text(composite, style);
		text.setText(label);
		text.setFont(composite.getFont());
		int retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}

	public static int getTextHeight(Composite composite, int style, int margin) {
		Text text = new Text(composite, style);
		// The GC has to be disposed before the widget it draws on; here it is used only to read
		// the font's character height and average width.
		GC gc = new GC(text);
		FontMetrics fm = gc.getFontMetrics();
		int charHeight = fm.getHeight();
		int charWidth = fm.getAverageCharWidth();
		gc.dispose();
		// Asks for the size of one average-width character, so the height includes the widget's
		// own trim. The margin is added on both sides: margin 3 adds 6 pixels.
		int retVal = text.computeSize(charWidth, charHeight).y;
		text.dispose();
		return retVal + margin * 2;
	}

	public static CredentialsConfiguration getCredentialsConfiguration(
			ConnectionConfiguration configuration) {
		return credentialsManager.findCredentialsConfigurationByID(configuration.getCredentialsID());
	}
	
	public static CredentialsConfiguration getCredentialsConfiguration(
			ConnectionProfile profile) {
		// Expects the profile to have a connection configuration; the lookup uses only its
		// credentials id.
		return credentialsManager.findCredentialsConfigurationByID(
				profile.getConnectionConfiguration().getCredentialsID());
	}
	
	/**
	 * Retrieve a list of IMS DB connection profile names, each paired with its id
	 */
	public static List<Pair<String, String>> getQualifiedProfileNames() {
		/*
		 * Populate profile name.
		 */
		List<Pair<String, String>> profileQNames = new ArrayList<Pair<String, String>>();
		for (ConnectionProfile profile : getConnectionProfiles()) {
			// Each pair is (name, id): the name for display and the id to pick the profile again
			// later, even when names repeat.
			profileQNames.add(Pair.of(profile.getName(), profile.getId()));
		}
		
		return profileQNames;
	}
}
