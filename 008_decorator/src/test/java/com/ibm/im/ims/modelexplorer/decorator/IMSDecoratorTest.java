/*
 * Feeds IMSDecorator hand-built DTP objects: a PSB imported from assembler source is put into the
 * catalog cache, and a proxied profile supplies a URL whose host, port, datastore and PSB match
 * that cache entry. A schema named after the PCB and tables named after its sensitive segments are
 * decorated, and the suffixes the decorator adds are collected and compared.
 */
package com.ibm.im.ims.modelexplorer.decorator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.CatPsbCache;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Properties;
import java.util.logging.Level;

import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCSchema;
import org.eclipse.datatools.connectivity.sqm.core.rte.jdbc.JDBCTable;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionAdapter;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.jface.viewers.IDecoration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Data Source Explorer decorations of an IMS profile's schema (a PCB: its PROCOPT) and tables (segments: their
 * parent). The PSB is the one the catalog cache holds for the profile's URL; the DTP objects are wired by hand.
 */
class IMSDecoratorTest {

	/**
	 * A non-static field, so JUnit gives each test its own folder.
	 */
	@TempDir
	File dir;

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, java.util.function.Function<String, Object> answers) {
		// Methods returning boolean answer false, since null cannot be unboxed to a primitive;
		// other calls are answered by method name.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getReturnType() == boolean.class ? false : answers.apply(m.getName()));
	}

	/**
	 * Concatenates every addSuffix argument; other IDecoration calls do nothing.
	 */
	static String decorate(Object element) {
		StringBuilder suffix = new StringBuilder();
		new IMSDecorator().decorate(element, (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
				new Class<?>[] { IDecoration.class }, (p, m, a) -> m.getName().equals("addSuffix") ? suffix.append(a[0]) : null));
		return suffix.toString();
	}

	@Test
	void schemaShowsProcoptAndTableItsParent() throws Exception {
		ExplorerLogger.setLogLevel(Level.OFF);
		File f = new File(dir, "psb.txt");
		Files.writeString(f.toPath(), String.join("\n",
				"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=GO,KEYLEN=20",
				"         SENSEG NAME=PART,PARENT=0",
				"         SENSEG NAME=STOCK,PARENT=PART",
				"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB", "         END", ""));
		// Cached under localhost, 5555, /cat and PARTPSB, the same parts as the profile URL below.
		CatPsbCache.putPsbModel((PsbModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0),
				"localhost", "5555", "/cat", "PARTPSB");

		Properties props = new Properties();
		props.setProperty("org.eclipse.datatools.connectivity.db.URL", "jdbc:ims://localhost:5555/PARTPSB:datastoreName=/cat;");
		// Only getProviderId and getBaseProperties are answered; other methods return null.
		IConnectionProfile profile = proxy(IConnectionProfile.class,
				name -> name.equals("getProviderId") ? "com.ibm.im.ims.workbench.dtp.connectionProfile" : name.equals("getBaseProperties") ? props : null);
		ConnectionInfo info = proxy(ConnectionInfo.class, name -> name.equals("getConnectionProfile") ? profile : null);
		// getConnectionInfo is overridden so the schema's connection leads back to the proxied
		// profile.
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

		assertEquals(" [PROCOPT=GO]", decorate(schema));
		// PART is declared with PARENT=0 and shows as root; STOCK shows its parent PART.
		assertEquals(" [**ROOT**]", decorate(table(schema, "PART")));
		assertEquals(" [->PART]", decorate(table(schema, "STOCK")));
	}

	static JDBCTable table(JDBCSchema schema, String name) {
		JDBCTable table = new JDBCTable();
		// Links the table to the schema, so the connection can be found from the table.
		table.basicSetSchema(schema, null);
		table.setName(name);
		return table;
	}
}
