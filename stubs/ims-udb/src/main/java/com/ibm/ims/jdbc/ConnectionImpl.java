/*
 * Stand-in for the IMS Universal JDBC driver's connection (stubs/ims-udb): a connection to the
 * stand-in IMS catalog on H2. The SQL goes on to H2, turned from IMS SQL where the two differ:
 * tables listed in FROM with commas are segments on one hierarchic path, joined on their parent's
 * key columns (a NATURAL JOIN in a derived table named after the last one), and COMMIT DDL
 * commits. getPSB gives the PSB that the connection names (its database name); the metadata
 * shows that PSB's PCBs as schemas and their segments as tables (IMSDatabaseMetaData), in no catalog.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PSB;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectionImpl implements Connection {

	private static final Pattern FROM = Pattern.compile("(?is)(\\bFROM\\s+)([\\w.$#@]+(?:\\s*,\\s*[\\w.$#@]+)+)(?=\\s+(?:WHERE|GROUP|ORDER)\\b|\\s*$)");

	private final Connection h2;
	private final String psbName;

	ConnectionImpl(Connection h2, String psbName) {
		this.h2 = h2;
		this.psbName = psbName;
	}

	/** IMS SQL as H2 runs it. */
	static String toH2(String sql) {
		if (sql.trim().matches("(?i)COMMIT\\s+DDL;?")) {
			return "COMMIT";
		}
		Matcher m = FROM.matcher(sql);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String[] tables = m.group(2).split("\\s*,\\s*");
			String last = tables[tables.length - 1];
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "(SELECT * FROM " + String.join(" NATURAL JOIN ", tables)
					+ ") " + last.substring(last.lastIndexOf('.') + 1)));
		}
		return m.appendTail(sb).toString();
	}

	/** The PSB that this connection allocates: a catalog PSB or one that the catalog holds. */
	public PSB getPSB() throws DLIException {
		if (psbName == null || !PSB.isCatalogPsb(psbName)) {
			try (PreparedStatement stmt = h2.prepareStatement(
					"SELECT IMSNAME FROM DFSCAT00.HEADER WHERE TYPE = 'PSB' AND IMSNAME = ?")) {
				stmt.setString(1, psbName);
				if (!stmt.executeQuery().next()) {
					throw new DLIException("PSB " + psbName + " is not defined in the IMS catalog.");
				}
			} catch (SQLException e) {
				throw new DLIException(e.getMessage(), e);
			}
		}
		return new PSB(h2, psbName);
	}

	private Statement wrap(Statement statement, Class<? extends Statement> type) {
		return (Statement) Proxy.newProxyInstance(ConnectionImpl.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					if (args != null && args.length > 0 && args[0] instanceof String sql
							&& (method.getName().startsWith("execute") || method.getName().equals("addBatch"))) {
						args[0] = toH2(sql);
					}
					try {
						return method.invoke(statement, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public Statement createStatement() throws SQLException { return wrap(h2.createStatement(), Statement.class); }
	public Statement createStatement(int t, int c) throws SQLException { return wrap(h2.createStatement(t, c), Statement.class); }
	public Statement createStatement(int t, int c, int h) throws SQLException { return wrap(h2.createStatement(t, c, h), Statement.class); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return h2.prepareStatement(toH2(sql)); }
	public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return h2.prepareStatement(toH2(sql), t, c); }
	public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return h2.prepareStatement(toH2(sql), t, c, h); }
	public PreparedStatement prepareStatement(String sql, int k) throws SQLException { return h2.prepareStatement(toH2(sql), k); }
	public PreparedStatement prepareStatement(String sql, int[] k) throws SQLException { return h2.prepareStatement(toH2(sql), k); }
	public PreparedStatement prepareStatement(String sql, String[] k) throws SQLException { return h2.prepareStatement(toH2(sql), k); }
	public CallableStatement prepareCall(String sql) throws SQLException { return h2.prepareCall(toH2(sql)); }
	public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return h2.prepareCall(toH2(sql), t, c); }
	public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return h2.prepareCall(toH2(sql), t, c, h); }
	public String nativeSQL(String sql) throws SQLException { return h2.nativeSQL(toH2(sql)); }
	public void setAutoCommit(boolean a) throws SQLException { h2.setAutoCommit(a); }
	public boolean getAutoCommit() throws SQLException { return h2.getAutoCommit(); }
	public void commit() throws SQLException { h2.commit(); }
	public void rollback() throws SQLException { h2.rollback(); }
	public void close() throws SQLException { h2.close(); }
	public boolean isClosed() throws SQLException { return h2.isClosed(); }
	public DatabaseMetaData getMetaData() throws SQLException { return IMSDatabaseMetaData.create(this, h2, psbName); }
	public void setReadOnly(boolean r) throws SQLException { h2.setReadOnly(r); }
	public boolean isReadOnly() throws SQLException { return h2.isReadOnly(); }
	public void setCatalog(String c) throws SQLException { h2.setCatalog(c); }
	public String getCatalog() { return null; } // IMS has no catalogs
	public void setTransactionIsolation(int l) throws SQLException { h2.setTransactionIsolation(l); }
	public int getTransactionIsolation() throws SQLException { return h2.getTransactionIsolation(); }
	public SQLWarning getWarnings() throws SQLException { return h2.getWarnings(); }
	public void clearWarnings() throws SQLException { h2.clearWarnings(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return h2.getTypeMap(); }
	public void setTypeMap(Map<String, Class<?>> m) throws SQLException { h2.setTypeMap(m); }
	public void setHoldability(int h) throws SQLException { h2.setHoldability(h); }
	public int getHoldability() throws SQLException { return h2.getHoldability(); }
	public Savepoint setSavepoint() throws SQLException { return h2.setSavepoint(); }
	public Savepoint setSavepoint(String n) throws SQLException { return h2.setSavepoint(n); }
	public void rollback(Savepoint s) throws SQLException { h2.rollback(s); }
	public void releaseSavepoint(Savepoint s) throws SQLException { h2.releaseSavepoint(s); }
	public Clob createClob() throws SQLException { return h2.createClob(); }
	public Blob createBlob() throws SQLException { return h2.createBlob(); }
	public NClob createNClob() throws SQLException { return h2.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return h2.createSQLXML(); }
	public boolean isValid(int t) throws SQLException { return h2.isValid(t); }
	public void setClientInfo(String n, String v) throws SQLClientInfoException { h2.setClientInfo(n, v); }
	public void setClientInfo(Properties p) throws SQLClientInfoException { h2.setClientInfo(p); }
	public String getClientInfo(String n) throws SQLException { return h2.getClientInfo(n); }
	public Properties getClientInfo() throws SQLException { return h2.getClientInfo(); }
	public Array createArrayOf(String t, Object[] e) throws SQLException { return h2.createArrayOf(t, e); }
	public Struct createStruct(String t, Object[] a) throws SQLException { return h2.createStruct(t, a); }
	public void setSchema(String s) throws SQLException { h2.setSchema(s); }
	public String getSchema() throws SQLException { return h2.getSchema(); }
	public void abort(Executor e) throws SQLException { h2.abort(e); }
	public void setNetworkTimeout(Executor e, int ms) throws SQLException { h2.setNetworkTimeout(e, ms); }
	public int getNetworkTimeout() throws SQLException { return h2.getNetworkTimeout(); }
	/**
	 * An interface this connection does not implement is asked of the H2 connection, so unwrap can
	 * return H2's own connection object, and SQL run on that object skips toH2; the IMS Universal
	 * JDBC driver has no H2 connection to return.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { return iface.isInstance(this) ? iface.cast(this) : h2.unwrap(iface); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this) || h2.isWrapperFor(iface); }
}
