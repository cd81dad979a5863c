package com.ibm.cics.core.connections;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.internal.ConnectedState;
import com.ibm.cics.core.connections.internal.ConnectionCategory;
import com.ibm.cics.core.connections.internal.ConnectionManager;
import com.ibm.cics.core.connections.internal.ConnectionService;
import com.ibm.cics.core.connections.internal.CredentialsManager;
import com.ibm.cics.core.connections.internal.DisconnectedState;
import com.ibm.cics.core.connections.internal.PropertiesStore;
import com.ibm.cics.zos.comm.ZOSConnectable;
import com.ibm.cics.zos.comm.ZOSConnection;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectionServiceTest {

	private static final String CATEGORY = ZOSConnectable.CATEGORY_ID;

	private final Map<String, String> preferences = new HashMap<String, String>();
	private final List<String> events = new ArrayList<String>();

	private PropertiesStore store(String key) {
		return new PropertiesStore(() -> preferences.get(key), text -> preferences.put(key, text));
	}

	private ConnectionManager manager(CredentialsManager credentials) {
		ConnectionDescriptor type = new ConnectionDescriptor("zos.type", "z/OS", new ConnectionCategory(CATEGORY, "z/OS", true), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				ZOSConnection::new, null);
		return new ConnectionManager(store("profiles"), credentials, List.of(type)); //$NON-NLS-1$
	}

	private ConnectionProfile profile(ConnectionManager manager, String id, String folder) {
		ConnectionConfiguration configuration = new ConnectionConfiguration(id, "name-" + id); //$NON-NLS-1$
		configuration.setExtendedAttribute(ZOSConnection.FOLDER, folder);
		configuration.setCredentialsID("cred"); //$NON-NLS-1$
		return manager.addConnectionProfile("zos.type", configuration); //$NON-NLS-1$
	}

	private ConnectionServiceListener recorder() {
		return new ConnectionServiceListener() {
			@Override
			public void event(ConnectionServiceEvent event) {
				events.add(event.getClass().getSimpleName() + " " + event.getConnectionProfile().getId()); //$NON-NLS-1$
			}
		};
	}

	@Test
	void connectAndDisconnectFireEventsAndMoveTheCurrentConnection(@TempDir Path folder) throws Exception {
		CredentialsManager credentials = new CredentialsManager(store("credentials")); //$NON-NLS-1$
		credentials.save(new CredentialsConfiguration("cred", "c", "USER1", "pw".toCharArray())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ConnectionManager manager = manager(credentials);
		ConnectionProfile a = profile(manager, "a", folder.toString()); //$NON-NLS-1$
		ConnectionProfile b = profile(manager, "b", folder.toString()); //$NON-NLS-1$
		ConnectionService service = new ConnectionService(manager);
		ZOSConnectable connectable = new ZOSConnectable();
		service.setConnectable(CATEGORY, connectable);
		service.addConnectionServiceListener(recorder());

		service.connect("a"); //$NON-NLS-1$
		service.connect("b"); //$NON-NLS-1$
		ConnectedState stateA = assertInstanceOf(ConnectedState.class, service.getConnectionState(a));
		assertEquals("USER1", stateA.getConnection().getConfiguration().getUserID()); //$NON-NLS-1$
		assertEquals("b", service.getConnectionState(CATEGORY).getID()); //$NON-NLS-1$
		assertSame(((ConnectedState) service.getConnectionState(b)).getConnection(), connectable.getConnection());

		service.disconnect(CATEGORY);
		assertInstanceOf(DisconnectedState.class, service.getConnectionState(b));
		assertEquals("a", service.getConnectionState(CATEGORY).getID()); //$NON-NLS-1$
		assertSame(stateA.getConnection(), connectable.getConnection());
		service.disconnect(a);
		assertNull(connectable.getConnection());
		assertEquals(List.of("ConnectingEvent a", "ConnectedEvent a", "ConnectingEvent b", "ConnectedEvent b", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"DisconnectedEvent b", "DisconnectedEvent a"), events); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void failedConnectIsAnExceptionEventAndStaysDisconnected(@TempDir Path folder) {
		ConnectionManager manager = manager(new CredentialsManager(store("credentials"))); //$NON-NLS-1$
		ConnectionProfile profile = profile(manager, "a", folder.resolve("missing").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		ConnectionService service = new ConnectionService(manager);
		service.addConnectionServiceListener(recorder());
		service.connect("a"); //$NON-NLS-1$
		assertEquals(List.of("ConnectingEvent a", "ExceptionEvent a"), events); //$NON-NLS-1$ //$NON-NLS-2$
		assertInstanceOf(DisconnectedState.class, service.getConnectionState(profile));
	}

	@Test
	void profilesAndCredentialsAreKeptAcrossARestart(@TempDir Path folder) {
		CredentialsManager credentials = new CredentialsManager(store("credentials")); //$NON-NLS-1$
		credentials.save(new CredentialsConfiguration("cred", "c", "USER1", "pw".toCharArray())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		profile(manager(credentials), "a", folder.toString()); //$NON-NLS-1$

		CredentialsManager restarted = new CredentialsManager(store("credentials")); //$NON-NLS-1$
		ConnectionProfile profile = manager(restarted).getConnectionProfile("a"); //$NON-NLS-1$
		assertEquals(folder.toString(), profile.getAttributes().get(ZOSConnection.FOLDER));
		assertArrayEquals("pw".toCharArray(), profile.getCredentials().getPasswordAsCharArray()); //$NON-NLS-1$

		List<CredentialsConfiguration> replaced = new ArrayList<CredentialsConfiguration>();
		restarted.addCredentialsManagerListener(new CredentialsManagerListener() {
			@Override
			public void event(CredentialsManagerEvent event) {
				replaced.add(((CredentialModifiedEvent) event).getExisting());
			}
		});
		restarted.invalidate("cred"); //$NON-NLS-1$
		assertEquals("USER1", replaced.get(0).getUserID()); //$NON-NLS-1$
		assertArrayEquals(new char[0], new CredentialsManager(store("credentials")).findCredentialsConfigurationByID("cred") //$NON-NLS-1$ //$NON-NLS-2$
				.getPasswordAsCharArray());
	}
}
