/*
 * Stand-in IMS catalog loader (stubs/ims-udb): creates the stand-in IMS catalog (an H2 database in
 * a folder, or at an H2 URL) with the user and password that connections must give, and loads DBD
 * and PSB XML files into it, each as a new version that becomes the active one unless -inactive.
 *
 *   java -cp com.ibm.ims.udb-1.0.0.jar:h2-2.3.232.jar com.ibm.ims.jdbc.CatalogLoader \
 *        <catalog folder or H2 URL> <user> <password> [-inactive] <DBD or PSB XML file>...
 */
package com.ibm.ims.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CatalogLoader {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: CatalogLoader <catalog folder or H2 URL> <user> <password> [-inactive] <DBD or PSB XML file>...");
			System.exit(2);
		}
		Properties info = new Properties();
		info.setProperty("user", args[1]);
		info.setProperty("password", args[2].toUpperCase()); // kept in upper case, as IMSDataSource gives it
		try (Connection catalog = org.h2.Driver.load().connect(IMSDataSource.catalogUrl(args[0], false), info)) {
			createTables(catalog);
			boolean activate = true;
			for (int i = 3; i < args.length; i++) {
				if (args[i].equals("-inactive")) {
					activate = false;
				} else {
					System.out.println(load(catalog, Files.readAllBytes(Paths.get(args[i])), activate));
				}
			}
		}
	}

	static void createTables(Connection catalog) throws Exception {
		try (InputStream in = CatalogLoader.class.getResourceAsStream("catalog.sql"); Statement stmt = catalog.createStatement()) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";")) {
				if (!sql.isBlank()) {
					stmt.execute(sql);
				}
			}
		}
	}

	/** Loads one DBD or PSB XML document as a new version; returns what was loaded. */
	static String load(Connection catalog, byte[] xml, boolean activate) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
		String type = root.getLocalName().toUpperCase();
		if (!type.equals("DBD") && !type.equals("PSB")) {
			throw new IllegalArgumentException("Not a DBD or PSB document: <" + root.getLocalName() + ">");
		}
		String name = root.getAttribute(type.toLowerCase() + "Name");
		String ts = root.getAttribute("timestamp");
		if (!ts.matches("\\d{13}")) {
			String now = new SimpleDateFormat("yyDDDHHmmssSSS").format(new Date());
			ts = now.substring(0, 13);
		}
		update(catalog, "MERGE INTO DFSCAT00.HEADER (TYPE, IMSNAME) KEY (TYPE, IMSNAME) VALUES (?, ?)", type, name);
		update(catalog, "MERGE INTO DFSCAT00." + type + " (IMSNAME, TSVERS, XMLDATA) KEY (IMSNAME, TSVERS) VALUES (?, ?, ?)", name, ts, xml);
		if (activate) {
			update(catalog, "UPDATE DFSCAT00.HEADER SET PACTTS = ? WHERE TYPE = ? AND IMSNAME = ?", ts, type, name);
		}
		if (type.equals("PSB")) {
			Set<String> dbds = new LinkedHashSet<>();
			NodeList all = root.getElementsByTagNameNS("*", "*");
			for (int i = 0; i < all.getLength(); i++) {
				String dbd = ((Element) all.item(i)).getAttribute("dbdName");
				if (!dbd.isEmpty()) {
					dbds.add(dbd);
				}
			}
			for (String dbd : dbds) {
				update(catalog, "MERGE INTO DFSCATSX.DBDXREF (DBD2PSB, PSBNAME, TSVERS) KEY (DBD2PSB) VALUES (?, ?, ?)",
						String.format("%-8s%-8s%s", dbd, name, ts), name, ts);
			}
		}
		catalog.commit();
		return type + " " + name + " version " + ts + (activate ? " (active)" : "") + " loaded";
	}

	private static void update(Connection catalog, String sql, Object... values) throws SQLException {
		try (PreparedStatement stmt = catalog.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		}
	}
}
