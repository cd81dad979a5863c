/*
 * Stand-in for the IMS Universal JDBC driver's database metadata (stubs/ims-udb). The product is
 * IMS 15.1; the schemas are the DB PCBs of the connection's PSB (a PCB's name, else its label) and
 * each schema's tables are the segments it is sensitive to, under the segment names of their DBD
 * (the DBD's segment name for its IMS name, else the SENSEG name), read from the PSB and DBD XML
 * that the stand-in catalog holds. Everything else is H2's answer.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSB;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.SimpleResultSet;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class IMSDatabaseMetaData {

	private IMSDatabaseMetaData() {
	}

	static DatabaseMetaData create(Connection owner, Connection catalog, String psbName) throws java.sql.SQLException {
		DatabaseMetaData h2 = catalog.getMetaData();
		return (DatabaseMetaData) Proxy.newProxyInstance(IMSDatabaseMetaData.class.getClassLoader(),
				new Class<?>[] { DatabaseMetaData.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getConnection": return owner;
					case "getDatabaseProductName": return "IMS";
					case "getDatabaseProductVersion": return "IMS15.1";
					case "getDatabaseMajorVersion": return 15;
					case "getDatabaseMinorVersion": return 1;
					case "getDriverName": return "IMS Universal JDBC driver (stand-in)";
					case "getCatalogs": return result(new String[] { "TABLE_CAT" });
					case "getSchemas": {
						SimpleResultSet rs = result(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" });
						for (String pcb : pcbs(catalog, psbName).keySet()) {
							if (args == null || like(pcb, (String) args[1])) {
								rs.addRow(pcb, null);
							}
						}
						return rs;
					}
					case "getTables": {
						SimpleResultSet rs = result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS" });
						for (Map.Entry<String, List<String>> pcb : pcbs(catalog, psbName).entrySet()) {
							if (like(pcb.getKey(), (String) args[1])) {
								for (String table : pcb.getValue()) {
									if (like(table, (String) args[2])) {
										rs.addRow(null, pcb.getKey(), table, "TABLE", null);
									}
								}
							}
						}
						return rs;
					}
					default:
						try {
							return method.invoke(h2, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					}
				});
	}

	private static SimpleResultSet result(String[] columns) {
		SimpleResultSet rs = new SimpleResultSet();
		for (String column : columns) {
			rs.addColumn(column, Types.VARCHAR, 128, 0);
		}
		return rs;
	}

	/** A JDBC name pattern (% and _) matched against a name; null matches all. */
	private static boolean like(String name, String pattern) {
		return pattern == null || name.matches(pattern.replaceAll("([^%_\\w])", "\\\\$1").replace("%", ".*").replace("_", "."));
	}

	/** The DB PCBs of the PSB, each with the segment names it is sensitive to. */
	private static Map<String, List<String>> pcbs(Connection catalog, String psbName) throws Exception {
		Map<String, List<String>> pcbs = new LinkedHashMap<>();
		if (psbName == null || PSB.isCatalogPsb(psbName)) {
			return pcbs;
		}
		PCB cat = new PSB(catalog, "DFSCP000").getPCB(PSB.CATALOG_PCB);
		NodeList dbPcbs = parse(cat.getCatalogMetaDataAsXML(psbName, PCB.PSB_RESOURCE)).getElementsByTagNameNS("*", "dbPCB");
		for (int i = 0; i < dbPcbs.getLength(); i++) {
			Element dbPcb = (Element) dbPcbs.item(i);
			String name = dbPcb.getAttribute("name");
			NodeList labels = dbPcb.getElementsByTagNameNS("*", "label");
			if (name.isEmpty() && labels.getLength() > 0) {
				name = labels.item(0).getTextContent().trim();
			}
			Map<String, String> segmentNames = new HashMap<>();
			try {
				NodeList segments = parse(cat.getCatalogMetaDataAsXML(dbPcb.getAttribute("dbdName"), PCB.DBD_RESOURCE))
						.getElementsByTagNameNS("*", "segment");
				for (int j = 0; j < segments.getLength(); j++) {
					Element segment = (Element) segments.item(j);
					segmentNames.put(segment.getAttribute("imsName"), segment.getAttribute("name"));
				}
			} catch (Exception noDbd) {
				// the SENSEG names stand
			}
			List<String> tables = new ArrayList<>();
			NodeList sensegs = dbPcb.getElementsByTagNameNS("*", "senseg");
			for (int j = 0; j < sensegs.getLength(); j++) {
				String senseg = ((Element) sensegs.item(j)).getAttribute("name");
				String table = segmentNames.get(senseg);
				tables.add(table == null || table.isEmpty() ? senseg : table);
			}
			pcbs.put(name, tables);
		}
		return pcbs;
	}

	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}
}
