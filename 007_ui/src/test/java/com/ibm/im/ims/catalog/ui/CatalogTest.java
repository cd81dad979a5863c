/*
 * Builds a catalog once per class from inline DBD and PSB assembler source, registers an IMS DB
 * connection profile that points at it, and opens a navigator connection node that every test
 * shares. Two tests read PARTPSB through that node: one builds its PCB folders down to fields, the
 * other lists the DBDs it references and checks that an unknown PSB leaves an exception behind.
 * The other two turn the profile, or a JDBC URL, into a universal-driver connection and check
 * which settings survive editing or parsing.
 */
package com.ibm.im.ims.catalog.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionDescriptor;
import com.ibm.cics.core.connections.ConnectionsPlugin;
import com.ibm.cics.core.connections.internal.ConnectionCategory;
import com.ibm.cics.core.connections.internal.ConnectionManager;
import com.ibm.cics.core.connections.internal.CredentialsManager;
import com.ibm.im.ims.catalog.ui.page.DriverPropertyPage;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatTreeDbPcb;
import com.ibm.im.ims.catalog.ui.view.nav.CatTreePsbModel;
import com.ibm.im.ims.catalog.ui.view.nav.CatTreeSenseg;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.im.ims.workbench.imsdb.connections.categories.ImsDbCategory;
import com.ibm.im.ims.workbench.imsdb.connections.types.ImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.jdbc.CatalogLoader;
import com.ibm.ims.metadata.db.connections.ConnectionProfile;
import com.ibm.im.ims.metadata.driver.connections.UnivDriverConnectionType;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The catalog navigator's jobs that run outside the IDE, against a stand-in catalog made in a temp
 * folder and an IMS DB connection to it: browsing a PSB down to fields and the referenced-DBD
 * search. (The DDL generator reads the platform's preferences when its class loads, so it runs only
 * in the IDE.)
 */
class CatalogTest {

	/**
	 * Both the descriptor put into the manager and the profile added to it use this id.
	 */
	static final String TYPE = "com.ibm.im.ims.workbench.imsdb.connections.type";

	@TempDir
	static Path dir;

	/**
	 * Set once in catalog() and reused by every test; its connection reads the catalog built
	 * there.
	 */
	static CatalogTreeConnection connNode;

	@BeforeAll
	@SuppressWarnings("unchecked")
	static void catalog() throws Exception {
		ExplorerLogger.setLogLevel(Level.OFF); // there is no platform log outside the platform
		// One database: root PART with PARTNO (marked SEQ) and DESCR, and child STOCK with LOC;
		// the tests check these names.
		String dbd = String.join("\n",
				"         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)",
				"         SEGM  NAME=PART,PARENT=0,BYTES=20,DSGROUP=B",
				"         FIELD NAME=(PARTNO,SEQ,U),BYTES=8,START=1,TYPE=C",
				"         FIELD NAME=DESCR,BYTES=12,START=9,TYPE=C",
				"         SEGM  NAME=STOCK,PARENT=PART,BYTES=10",
				"         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C",
				"         DBDGEN", "         FINISH", "         END", "");
		// A PSB with a single DB PCB on PARTDBD, PROCOPT GO, sensitive to PART and its child
		// STOCK; it has no TP or GSAM PCBs, so those folders stay empty.
		String psb = String.join("\n",
				"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=GO,KEYLEN=12",
				"         SENSEG NAME=PART,PARENT=0",
				"         SENSEG NAME=STOCK,PARENT=PART",
				"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB", "         END", "");
		// The catalog lives under the per-class temp folder; the same path becomes the
		// connection's DATASTORE below.
		String cat = dir.resolve("cat").toString();
		// Loads both XML files into the catalog with the user and password that the saved
		// credentials repeat.
		CatalogLoader.main(new String[] { cat, "ADMIN", "secret", xml(dbd, "dbd"), xml(psb, "psb") });

		// The connection type that 011's plugin.xml declares (no extension registry outside the platform).
		ConnectionManager manager = (ConnectionManager) ConnectionsPlugin.getDefault().getConnectionManager();
		// The descriptor map is private, so it is reached by reflection; the descriptor builds
		// ImsDbConnection instances for this type.
		Field f = ConnectionManager.class.getDeclaredField("descriptors");
		f.setAccessible(true);
		((Map<String, ConnectionDescriptor>) f.get(manager)).put(TYPE, new ConnectionDescriptor(TYPE, "IMS DB",
				new ConnectionCategory("com.ibm.im.ims.workbench.imsdb.connections.category", "IMS DB", true), ImsDbConnection::new, null));
		((CredentialsManager) ConnectionsPlugin.getDefault().getCredentialsManager())
				.save(new CredentialsConfiguration("cat", "cat", "ADMIN", "secret".toCharArray()));
		ConnectionConfiguration cfg = new ConnectionConfiguration("cat", "cat");
		cfg.setHost("localhost");
		cfg.setPort(5555);
		cfg.setCredentialsID("cat");
		cfg.setExtendedAttribute("METADATA_SOURCE", "CATALOG");
		cfg.setExtendedAttribute("PSB_NAME", "DFSCP000");
		cfg.setExtendedAttribute("DATASTORE", cat);
		manager.addConnectionProfile(TYPE, cfg);
		new ImsDbCategory().earlyStartup();
		connNode = new CatalogTreeConnection(manager.getConnectionProfile("cat"));
		// Wraps the registered profile in a navigator node and attaches the opened connection,
		// which CatTreePsbModel and buildPsbWithDbds reach through getConnection.
		connNode.setConnection(ImsDbUtils.getConnectionById("cat", true));
	}

	/** Reads assembler source into its model and writes the model's XML for the catalog loader. */
	static String xml(String source, String kind) throws Exception {
		// Writes the source to kind.txt, imports it, and writes the model's XML beside it; for
		// kind "dbd" that gives dbd.txt and dbd.xml, whose path the loader takes.
		Path src = Files.writeString(dir.resolve(kind + ".txt"), source);
		IImsResourceModel model = (IImsResourceModel) new IMSSourceImporter().importImsResource(src.toString()).get(0);
		Path xml = dir.resolve(kind + ".xml");
		model.getClass().getMethod("marshall", File.class).invoke(model, xml.toFile()); // DbdModel and PsbModel
		return xml.toString();
	}

	static String[] names(CatalogTreeObject[] nodes) {
		return Arrays.stream(nodes).map(CatalogTreeObject::getName).toArray(String[]::new);
	}

	@Test
	void browsesAPsbDownToFields() throws Exception {
		CatTreePsbModel psbNode = new CatTreePsbModel("PARTPSB", connNode);
		// Runs the read on the test thread, so the tree is complete when it returns.
		psbNode.populatePsbModelFromCatalog();
		CatalogTreeObject[] folders = psbNode.getChildren();
		// The TP, DB and GSAM folders, in the order populatePsbModelFromCatalog indexes them.
		assertEquals(3, folders.length);
		CatTreeDbPcb pcb = (CatTreeDbPcb) folders[1].getChildren()[0];
		assertEquals("PARTDBD", pcb.getDbdName());
		assertEquals("GO", pcb.getProcopt());
		CatalogTreeObject[] sensegs = pcb.getChildren();
		assertEquals(Arrays.asList("PART", "STOCK"), Arrays.asList(names(sensegs)));
		// PART is declared with PARENT=0, so it has no parent segment; STOCK names PART.
		assertNull(((CatTreeSenseg) sensegs[0]).getParentSegmentName());
		assertEquals("PART", ((CatTreeSenseg) sensegs[1]).getParentSegmentName());
		// Fields come from PARTDBD's PART segment in DBD order; had the DBD read failed, this list
		// would be empty.
		assertEquals(Arrays.asList("PARTNO", "DESCR"), Arrays.asList(names(sensegs[0].getChildren())));
	}

	@Test
	void findsTheDbdsAPsbReferences() {
		CatalogSearchView view = new CatalogSearchView();
		// Builds a detached root holding the PSB node and one child per distinct DBD, without
		// using the view's tree or controls.
		CatalogTreeParent root = view.buildPsbWithDbds(new CatalogTreeParent("PARTPSB", CatalogTreeObject.TYPE_PSB, connNode));
		assertNull(view.getSearchException());
		CatalogTreeObject psb = root.getChildren()[0];
		assertEquals("PARTPSB", psb.getName());
		assertEquals(Arrays.asList("PARTDBD"), Arrays.asList(names(psb.getChildren())));

		// Reading an unknown PSB fails; the exception is stored rather than thrown, and its
		// message must name the PSB.
		view.buildPsbWithDbds(new CatalogTreeParent("NOPSB", CatalogTreeObject.TYPE_PSB, connNode));
		assertTrue(view.getSearchException().getMessage().contains("NOPSB"), view.getSearchException().getMessage());
	}

	/** The driver page of a connection made from a database-explorer profile: a name edit is validated, an emptied login timeout and a removed fetch size are not kept. */
	@Test
	void driverPageSavesWhatIsEdited() throws Exception {
		// A universal-driver copy of the shared profile, given a database-explorer profile name, a
		// login timeout and a fetch size to be edited.
		UnivDriverConnectionType udb = Utility.toUnivDriverConnection(connNode.getConnectionProfile());
		udb.setDtpConnProfileName("DSE");
		udb.setLoginTimeout(BigInteger.valueOf(30));
		udb.setFetchSize(BigInteger.valueOf(500));
		ConnectionProfile dse = new ConnectionProfile();
		dse.profileName = "DSE";
		DriverPropertyPage page = new DriverPropertyPage();
		page.setProperties(udb, dse);
		Shell shell = new Shell();
		try {
			page.createControl(shell);
			Text name = field(page, "connectionNameText");
			name.setText("");
			// An empty connection name makes the page invalid; a non-empty one restores it.
			assertFalse(page.isValid());
			name.setText("CAT2");
			assertTrue(page.isValid());
			((Text) field(page, "loginTimeoutText")).setText("");
			((Table) field(page, "propertiesTable")).removeAll();
			// With the timeout text emptied and every property row removed, performOk stores both
			// as null instead of keeping 30 and 500.
			page.performOk();
			UnivDriverConnectionType saved = page.getUnivDriverConnection();
			assertEquals(Arrays.asList("DSE", "CAT2", null, null),
					Arrays.asList(saved.getDtpConnProfileName(), saved.getConnName(), saved.getLoginTimeout(), saved.getFetchSize()));

			DriverPropertyPage noProfile = new DriverPropertyPage(); // a connection made in Host Connections
			noProfile.setProperties(Utility.toUnivDriverConnection(connNode.getConnectionProfile()), null);
			noProfile.createControl(shell);
			((Text) field(noProfile, "connectionNameText")).setText("CAT3");
			assertTrue(noProfile.isValid());
		} finally {
			// Disposed even when an assertion fails, freeing the pages' widgets.
			shell.dispose();
		}
	}

	/** A connection built from a database-explorer profile's URL: the fetch size is optional, as on the driver page. */
	@Test
	void connectionFromAUrlWithoutAFetchSize() {
		// The URL carries the PSB, datastore and loginTimeout but no fetchSize, so that setting
		// stays null.
		UnivDriverConnectionType conn = Utility.intializeConnection("DSE", "CAT",
				new JDBCURL("jdbc:ims://localhost:5555/DFSCP000:datastoreName=/tmp/imscat;loginTimeout=30;"));
		assertEquals(Arrays.asList("DFSCP000", "/tmp/imscat", BigInteger.valueOf(30), null),
				Arrays.asList(conn.getPsbName(), conn.getDatastoreName(), conn.getLoginTimeout(), conn.getFetchSize()));
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the field must be declared
		// there, not inherited.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
