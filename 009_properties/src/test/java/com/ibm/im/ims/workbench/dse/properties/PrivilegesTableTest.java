/*
 * Imports a one-PCB PSB from source and caches it under host localhost, port 5555, datastore /cat
 * and PSB PARTPSB. It then builds a DTP schema named PARTPCB whose connection leads, through
 * hand-wired proxies, to a profile whose URL carries those same four parts. PrivilegesTable is
 * updated with that schema, and the test reads the first row of the Table it adds to its parent
 * composite.
 */
package com.ibm.im.ims.workbench.dse.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.CatPsbCache;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.Function;
import java.util.logging.Level;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionAdapter;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Privileges section of an IMS profile's schema (a PCB): one column per PROCOPT letter, with its meaning. The
 * PSB is the one the catalog cache holds for the profile's URL; the DTP objects are wired by hand.
 */
class PrivilegesTableTest {

	@TempDir
	File dir;

	/**
	 * Returns a dynamic proxy of one interface. Each method with a primitive boolean result
	 * answers false, and any other method answers what the function gives for the method's name,
	 * whatever the arguments.
	 */
	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Function<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getReturnType() == boolean.class ? false : answers.apply(m.getName()));
	}

	@Test
	void schemaShowsItsPcbProcopt() throws Exception {
		// SWT widgets need a display, so without DISPLAY the test is skipped rather than failed.
		assumeTrue(System.getenv("DISPLAY") != null);
		ExplorerLogger.setLogLevel(Level.OFF);
		File f = new File(dir, "psb.txt");
		Files.writeString(f.toPath(), String.join("\n",
				"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=GO,KEYLEN=20",
				"         SENSEG NAME=PART,PARENT=0",
				"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB", "         END", ""));
		// The first model the importer returns is the PSB, and its cache key repeats the parts of
		// the URL below.
		CatPsbCache.putPsbModel((PsbModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0),
				"localhost", "5555", "/cat", "PARTPSB");
		Properties props = new Properties();
		props.setProperty("org.eclipse.datatools.connectivity.db.URL", "jdbc:ims://localhost:5555/PARTPSB:datastoreName=/cat;");
		IConnectionProfile profile = proxy(IConnectionProfile.class,
				name -> name.equals("getProviderId") ? "com.ibm.im.ims.workbench.dtp.connectionProfile" : name.equals("getBaseProperties") ? props : null);
		ConnectionInfo info = proxy(ConnectionInfo.class, name -> name.equals("getConnectionProfile") ? profile : null);
		// getConnectionInfo is overridden so that the chain schema, adapter, info, profile reaches
		// the URL; the wrapped connection answers null to everything.
		Connection adapter = new ConnectionAdapter(null, proxy(Connection.class, name -> null)) {
			@Override
			public ConnectionInfo getConnectionInfo() {
				return info;
			}
		};
		JDBCSchema schema = new JDBCSchema() {
			@Override
			public Connection getConnection() {
				return adapter;
			}
		};
		schema.setName("PARTPCB");

		Shell shell = new Shell(Display.getDefault());
		try {
			Composite parent = new Composite(new Composite(new Composite(shell, SWT.NONE), SWT.NONE), SWT.NONE);
			new PrivilegesTable(parent).update(schema, true);
			// get throws if the parent composite has no Table child.
			Table table = (Table) Arrays.stream(parent.getChildren()).filter(c -> c instanceof Table).findFirst().get();
			// PROCOPT=GO has two letters, so each gets one column with its meaning and the third
			// column is empty.
			assertEquals("G (Get)", table.getItem(0).getText(0));
			assertEquals("O (Read-without-integrity)", table.getItem(0).getText(1));
			assertEquals("", table.getItem(0).getText(2));
		} finally {
			// Disposing the shell disposes every widget made under it, even when an assertion
			// fails.
			shell.dispose();
		}
	}
}
