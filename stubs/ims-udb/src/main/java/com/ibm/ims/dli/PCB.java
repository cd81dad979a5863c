/*
 * Stand-in for the IMS Universal DL/I driver's PCB (stubs/ims-udb). The catalog PCB DFSCAT00 reads
 * the stand-in IMS catalog: the DBD/PSB XML that was loaded into it (tables DFSCAT00.DBD and
 * DFSCAT00.PSB, one row per version TSVERS; DFSCAT00.HEADER.PACTTS names the active version), and
 * retrieve calls (GU/GN) along a hierarchic path, where a child segment's table carries the key
 * columns of its parent under the same names.
 */
package com.ibm.ims.dli;

import com.ibm.ims.drda.base.DrdaException;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCB {

	public static final byte[] DBD_RESOURCE = "DBD".getBytes(StandardCharsets.US_ASCII);

	public static final byte[] PSB_RESOURCE = "PSB".getBytes(StandardCharsets.US_ASCII);

	/** PACTTS of a resource that has no active version. */
	public static final String NO_ACTIVE_VERSION = "9936500000000";

	/** The text the project's code looks for when a resource has no active version. */
	static final String NOT_ACTIVE = "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338";

	private final Connection catalog;
	private final String name;
	private ResultSet cursor;

	PCB(Connection catalog, String name) {
		this.catalog = catalog;
		this.name = name;
	}

	/** The XML of the active version of a DBD or PSB. */
	public byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType) throws DLIException {
		String type = type(resourceType);
		String active;
		try (PreparedStatement stmt = catalog.prepareStatement(
				"SELECT PACTTS FROM " + name + ".HEADER WHERE TYPE = ? AND IMSNAME = ?")) {
			stmt.setString(1, type);
			stmt.setString(2, resourceName);
			ResultSet rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new DrdaException(type + " " + resourceName + " is not defined in the IMS catalog.");
			}
			active = rs.getString(1);
		} catch (SQLException e) {
			throw new DrdaException(e.getMessage(), e);
		}
		if (active == null || NO_ACTIVE_VERSION.equals(active.trim())) {
			throw new DrdaException(type + " " + resourceName + " has no active version in the IMS catalog. "
					+ NOT_ACTIVE);
		}
		return getCatalogMetaDataAsXML(resourceName, resourceType, active);
	}

	/** The XML of one version (timestamp TSVERS) of a DBD or PSB. */
	public byte[] getCatalogMetaDataAsXML(String resourceName, byte[] resourceType, String timestamp)
			throws DLIException {
		String type = type(resourceType);
		try (PreparedStatement stmt = catalog.prepareStatement(
				"SELECT XMLDATA FROM " + name + "." + type + " WHERE IMSNAME = ? AND TSVERS = ?")) {
			stmt.setString(1, resourceName);
			stmt.setString(2, timestamp);
			ResultSet rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new DrdaException(type + " " + resourceName + " version " + timestamp
						+ " is not defined in the IMS catalog.");
			}
			return rs.getBytes(1);
		} catch (SQLException e) {
			throw new DrdaException(e.getMessage(), e);
		}
	}

	private static String type(byte[] resourceType) throws DLIException {
		if (Arrays.equals(resourceType, DBD_RESOURCE)) {
			return "DBD";
		}
		if (Arrays.equals(resourceType, PSB_RESOURCE)) {
			return "PSB";
		}
		throw new DLIException("Resource type " + Arrays.toString(resourceType) + " is not DBD or PSB.");
	}

	/** The hierarchic path from the top segment to the bottom one. */
	public SSAList getSSAList(String topSegment, String bottomSegment) throws DLIException {
		List<String> segments = new ArrayList<>();
		for (String s : new String[] { topSegment, bottomSegment }) {
			if (!s.matches("[A-Za-z0-9_#@$]+")) {
				throw new DLIException("Segment name " + s + " is not valid.");
			}
			if (!segments.contains(s.toUpperCase())) {
				segments.add(s.toUpperCase());
			}
		}
		return new SSAList(segments);
	}

	/** Get unique: positions on the first occurrence of the bottom segment that the SSAs qualify. */
	public boolean getUnique(Path path, SSAList ssaList, boolean holdForUpdate) throws DLIException {
		StringBuilder sql = new StringBuilder("SELECT * FROM (SELECT * FROM ");
		for (int i = 0; i < ssaList.segments.size(); i++) {
			sql.append(i > 0 ? " NATURAL JOIN " : "").append(name).append('.').append(ssaList.segments.get(i));
		}
		sql.append(") P");
		if (ssaList.condition.length() > 0) {
			sql.append(" WHERE ").append(ssaList.condition);
		}
		try {
			if (cursor != null) {
				cursor.getStatement().close();
			}
			PreparedStatement stmt = catalog.prepareStatement(sql.toString());
			for (int i = 0; i < ssaList.values.size(); i++) {
				stmt.setObject(i + 1, ssaList.values.get(i));
			}
			cursor = stmt.executeQuery();
		} catch (SQLException e) {
			throw new DLIException(e.getMessage(), e);
		}
		return getNext(path, ssaList, holdForUpdate);
	}

	/** Get next: the next occurrence after the position that the last get unique set. */
	public boolean getNext(Path path, SSAList ssaList, boolean holdForUpdate) throws DLIException {
		if (cursor == null) {
			throw new DLIException("PCB " + name + " has no position: call getUnique first.");
		}
		try {
			if (!cursor.next()) {
				return false;
			}
			ResultSetMetaData md = cursor.getMetaData();
			Map<String, Object> row = new HashMap<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i).toUpperCase(), cursor.getObject(i));
			}
			path.set(row);
			return true;
		} catch (SQLException e) {
			throw new DLIException(e.getMessage(), e);
		}
	}
}
