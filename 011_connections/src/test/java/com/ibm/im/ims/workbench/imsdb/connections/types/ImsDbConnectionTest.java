/*
 * Before any test runs, loads a small catalog in the temp folder with CatalogLoader: DBD1, DBD2
 * and PSB1 active, and DBD3 loaded inactive. It registers the connection type by reflection, saves
 * a good and a bad credential, and adds one catalog profile for each. Tests connect through
 * ImsDbUtils, and the listener added at the end of setup records each profile the connection
 * service reports as connected. All static state is shared by every test, and no test disconnects
 * the good profile.
 */
package com.ibm.im.ims.workbench.imsdb.connections.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.cics.core.connections.ConnectionServiceListener;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionCategory;
import com.ibm.cics.core.connections.internal.ConnectionManager;
import com.ibm.cics.core.connections.internal.CredentialsManager;
import com.ibm.im.ims.workbench.imsdb.connections.categories.ImsDbCategory;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.IConnServiceListener;
import com.ibm.im.ims.workbench.imsdb.connections.listeners.ImsDbConnectionServiceListener;
import com.ibm.im.ims.workbench.imsdb.connections.models.ImsDbResourceType;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.jdbc.CatalogLoader;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An IMS DB connection to a stand-in catalog made in a temp folder, connected through the
 * connection service as the program does it.
 */
class ImsDbConnectionTest {

	/**
	 * The ids the descriptor and its category are registered under; both profiles are added with
	 * TYPE.
	 */
	static final String TYPE = "com.ibm.im.ims.workbench.imsdb.connections.type";
	static final String CATEGORY = "com.ibm.im.ims.workbench.imsdb.connections.category";

	/**
	 * Static so the BeforeAll method can write into it; one folder serves the whole class.
	 */
	@TempDir
	static Path dir;

	/**
	 * Filled by the listener added in catalog and never cleared, so it holds every connect from
	 * every test.
	 */
	static final List<String> connected = new ArrayList<>();

	@BeforeAll
	@SuppressWarnings("unchecked")
	static void catalog() throws Exception {
		ExplorerLogger.setLogLevel(Level.OFF); // there is no platform log outside the platform
		// The two %s slots take the DBD name and its 13-digit timestamp.
		String dbd = "<dbd xmlns=\"http://www.ibm.com/ims/DBD\" dbdName=\"%s\" timestamp=\"%s\"/>";
		Files.writeString(dir.resolve("d1.xml"), String.format(dbd, "DBD1", "1234500000001"));
		Files.writeString(dir.resolve("d2.xml"), String.format(dbd, "DBD2", "1234500000002"));
		// PSB1 has one database PCB over DBD1, which makes DBD1 the only DBD a PSB refers to.
		Files.writeString(dir.resolve("p1.xml"), "<psb xmlns=\"http://www.ibm.com/ims/PSB\" psbName=\"PSB1\" timestamp=\"1234500000003\">"
				+ "<dbPCB dbdName=\"DBD1\" keyLength=\"8\"/></psb>");
		Files.writeString(dir.resolve("d3.xml"), String.format(dbd, "DBD3", "1234500000004"));
		String cat = dir.resolve("cat").toString();
		// Arguments are catalog path, user and password, then the files; d3.xml comes after
		// -inactive, which is why DBD3 has no active version below.
		CatalogLoader.main(new String[] { cat, "ADMIN", "secret", dir.resolve("d1.xml").toString(), dir.resolve("d2.xml").toString(),
				dir.resolve("p1.xml").toString(), "-inactive", dir.resolve("d3.xml").toString() });

		// The connection type that plugin.xml declares (no extension registry outside the platform).
		ConnectionManager manager = (ConnectionManager) ConnectionsPlugin.getDefault().getConnectionManager();
		// The private descriptors map is reached by reflection; the descriptor carries
		// ImsDbConnection::new for this type.
		Field f = ConnectionManager.class.getDeclaredField("descriptors");
		f.setAccessible(true);
		((Map<String, ConnectionDescriptor>) f.get(manager)).put(TYPE, new ConnectionDescriptor(TYPE, "IMS DB",
				new ConnectionCategory(CATEGORY, "IMS DB", true), ImsDbConnection::new, null));
		CredentialsManager credentials = (CredentialsManager) ConnectionsPlugin.getDefault().getCredentialsManager();
		// The good credential has the password the catalog was loaded with; the bad one differs.
		credentials.save(new CredentialsConfiguration("good", "good", "ADMIN", "secret".toCharArray()));
		credentials.save(new CredentialsConfiguration("bad", "bad", "ADMIN", "guess".toCharArray()));
		// Both profiles point at the same catalog and PSB name and differ only in their credential
		// id.
		for (String name : new String[] { "good", "bad" }) {
			ConnectionConfiguration cfg = new ConnectionConfiguration(name, name);
			cfg.setHost("localhost");
			cfg.setPort(5555);
			cfg.setCredentialsID(name);
			cfg.setExtendedAttribute("METADATA_SOURCE", "CATALOG");
			cfg.setExtendedAttribute("PSB_NAME", "DFSCP000");
			cfg.setExtendedAttribute("DATASTORE", cat);
			manager.addConnectionProfile(TYPE, cfg);
		}
		new ImsDbCategory().earlyStartup();
		// Only connects are recorded; disconnects are ignored.
		ConnectionsPlugin.getDefault().getConnectionService().addConnectionServiceListener(
				new ImsDbConnectionServiceListener(new IConnServiceListener() {
					public void connProfileDisconnected(ConnectionProfile profile) {
					}

					public void connProfileConnected(ConnectionProfile profile) {
						connected.add(profile.getName());
					}
				}));
	}

	@Test
	void readsTheCatalog() throws Exception {
		// true asks for a connect if needed; the result is null when the profile cannot be
		// connected.
		IImsDbConnection conn = ImsDbUtils.getConnectionById("good", true);
		assertTrue(connected.contains("good"));
		// All three DBDs are listed, DBD3 included although it has no active version.
		assertEquals(List.of("DBD1", "DBD2", "DBD3"), conn.getDbdList());
		assertEquals(List.of("PSB1"), conn.getPsbList());
		assertTrue(new String(conn.getDbdXml("DBD1")).contains("dbdName=\"DBD1\""));
		assertTrue(new String(conn.getPsbXml("PSB1")).contains("psbName=\"PSB1\""));
		// PSB1's PCB names DBD1, so PSB1 is the first referencing PSB, while DBD2 has none.
		assertEquals("PSB1", conn.getReferencingPsbs("DBD1").get(0)[0]);
		assertTrue(conn.getReferencingPsbs("DBD2").isEmpty());
		// DBD3 has no active version: its latest one is read instead.
		assertNull(conn.getActiveTimestampFromHeader("DBD3"));
		// The 13-digit timestamp written into d3.xml.
		assertEquals("1234500000004", conn.getLatestTimestamp(ImsDbResourceType.DBD, "DBD3"));
		assertTrue(new String(conn.getDbdXml("DBD3")).contains("dbdName=\"DBD3\""));
		// DBD2 was loaded once, so it has a single version.
		assertEquals(List.of("1234500000002"), conn.getDbdAllTSVersions("DBD2"));
	}

	@Test
	void refusesAResourceTheCatalogDoesNotHold() {
		IImsDbConnection conn = ImsDbUtils.getConnectionById("good", true);
		// NODBD is not in the catalog, and the message must name it.
		ImsDbConnectionException e = assertThrows(ImsDbConnectionException.class, () -> conn.getDbdXml("NODBD"));
		assertTrue(e.getMessage().contains("NODBD"));
		// PSB1 exists, but not with this timestamp.
		assertThrows(ImsDbConnectionException.class, () -> conn.getPsbXmlByTS("PSB1", "1111111111111"));
		// DDL that the catalog refuses is reported to the submit dialog
		assertThrows(ImsDbConnectionException.class,
				() -> conn.executeDdl(List.of("ALTER TABLE NOSEG IN DATABASE NODBD MAXBYTES 30"), new org.eclipse.core.runtime.NullProgressMonitor()));
	}

	@Test
	void connectsOnlyToACatalogItCanRead() throws Exception {
		// A failed connect is also shown in an error dialog, which needs a display.
		assumeTrue(System.getenv("DISPLAY") != null);
		// Made here rather than added to the manager; its datastore is an in-memory database URL
		// that holds no catalog, so the first connect fails.
		ConnectionConfiguration cfg = new ConnectionConfiguration("direct", "direct");
		cfg.setCredentialsID("good");
		cfg.setExtendedAttribute("METADATA_SOURCE", "CATALOG");
		cfg.setExtendedAttribute("PSB_NAME", "DFSCP000");
		cfg.setExtendedAttribute("DATASTORE", "jdbc:h2:mem:nocatalog");
		ImsDbConnection conn = new ImsDbConnection();
		conn.setConfiguration(cfg);
		// The failed connect throws ConnectionException and leaves the connection unconnected.
		assertThrows(ConnectionException.class, conn::connect);
		assertFalse(conn.isConnected());
		// An additional property whose value holds a ';'
		cfg.setExtendedAttribute("DATASTORE", dir.resolve("cat").toString());
		// With the real catalog folder, connect must succeed despite the ';' inside a property
		// value.
		cfg.setExtendedAttribute("ADDITIONAL_PROPERTIES", "a=x;y;fetchSize=100;");
		conn.connect();
		assertTrue(conn.isConnected());
		conn.disconnect();
	}

	@Test
	void refusesAWrongPassword() {
		// The refusal is also shown in an error dialog, which needs a display.
		assumeTrue(System.getenv("DISPLAY") != null);
		IImsDbConnection good = ImsDbUtils.getConnectionById("good", true);
		List<Exception> errors = new ArrayList<>();
		// Collects each exception the connection service reports as an event; this listener stays
		// registered for later tests.
		ConnectionsPlugin.getDefault().getConnectionService().addConnectionServiceListener(new ConnectionServiceListener() {
			public void event(ConnectionServiceEvent event) {
				if (event instanceof ExceptionEvent) {
					errors.add(((ExceptionEvent) event).getException());
				}
			}
		});
		// Connecting with the bad credential yields null instead of throwing.
		assertNull(ImsDbUtils.getConnectionById("bad", true));
		assertTrue(errors.get(0).getMessage().contains("The IMS DB connection \"bad\" was refused"), errors.get(0).getMessage());
		// The credential is invalidated so that it is not tried again.
		assertEquals(0, ConnectionsPlugin.getDefault().getCredentialsManager().findCredentialsConfigurationByID("bad")
				.getPasswordAsCharArray().length);
		// The refused connection is closed later on the UI thread; the other connection stays open.
		ErrorDialog.AUTOMATED_MODE = true;
		// AUTOMATED_MODE keeps the error dialog from waiting for a user; the loop runs queued UI
		// work until none is left, including the queued close of the refused connection.
		while (Display.getDefault().readAndDispatch()) {
		}
		// The same object as before, so closing the refused connection did not drop the good one.
		assertSame(good, ImsDbUtils.getConnectionById("good", false));
	}
}
