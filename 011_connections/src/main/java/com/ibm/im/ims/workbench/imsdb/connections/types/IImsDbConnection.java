/*
 * Declares what callers can ask of an IMS DB connection: the catalog's DBDs and PSBs as lists, as
 * XML by name, by timestamp or in their active version, and the PSBs that refer to a DBD. It also
 * covers DDL submission, a few JDBC-style queries, a ping and a lock. Most methods report failure
 * as ImsDbConnectionException, while getSqlConnection throws SQLException and the two lock methods
 * throw their own lock exceptions. PSB and PCB handles are typed as Object.
 */
package com.ibm.im.ims.workbench.imsdb.connections.types;

import com.ibm.cics.core.comm.IConnection;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionAquireLockException;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionException;
import com.ibm.im.ims.workbench.imsdb.connections.exceptions.ImsDbConnectionReleaseLockException;
import com.ibm.im.ims.workbench.imsdb.connections.models.ImsDbResourceType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An IMS DB connection: the IMS catalog and the driver's PSB, PCBs and SQL behind one connection
 * profile.
 */
public interface IImsDbConnection extends IConnection {

	String getId();

	String getName();

	String getCurrentSchemaName();

	String getPsbName();

	Object getPSB() throws ImsDbConnectionException;

	Object getPCB(Object psbObj, String pcbName) throws ImsDbConnectionException;

	List<String> getPsbList() throws ImsDbConnectionException;

	/**
	 * Lists DBD names; a DBD with only an inactive version appears too, as DBD3 does in the
	 * connection test.
	 */
	List<String> getDbdList() throws ImsDbConnectionException;

	byte[] getCatalogMetaDataAsXML(Object pcbObj, String resourceName, byte[] resourceType) throws ImsDbConnectionException;

	byte[] getCatalogMetaDataAsXML(Object pcbObj, String resourceName, byte[] resourceType, String timestamp) throws ImsDbConnectionException;

	List<String> getAllTimestamps(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException;

	String getLatestTimestamp(ImsDbResourceType resourceType, String resourceName) throws ImsDbConnectionException;

	/**
	 * Element 0 of each entry is a referencing PSB's name; the vector is empty when no PSB refers
	 * to the DBD.
	 */
	Vector<String[]> getReferencingPsbs(String dbdName) throws ImsDbConnectionException;

	/**
	 * Null when the resource has no active version.
	 */
	String getActiveTimestampFromHeader(String srcName) throws ImsDbConnectionException;

	byte[] getPsbXml(String psbName) throws ImsDbConnectionException;

	/**
	 * With no active version the latest one is read; a name the catalog lacks throws, with that
	 * name in the message.
	 */
	byte[] getDbdXml(String dbdName) throws ImsDbConnectionException;

	/**
	 * Throws when the PSB has no version with that timestamp.
	 */
	byte[] getPsbXmlByTS(String psbName, String timestamp) throws ImsDbConnectionException;

	byte[] getDbdXmlByTS(String dbdName, String timestamp) throws ImsDbConnectionException;

	byte[] getActiveDbdXml(String dbdName) throws ImsDbConnectionException;

	byte[] getActivePsbXml(String psbName) throws ImsDbConnectionException;

	List<String> getDbdAllTSVersions(String dbdName) throws ImsDbConnectionException;

	List<String> getPsbAllTSVersions(String psbName) throws ImsDbConnectionException;

	/**
	 * Throws ImsDbConnectionException when the catalog refuses a statement.
	 */
	void executeDdl(List<String> ddlStmts, IProgressMonitor monitor) throws ImsDbConnectionException;

	void clearCache() throws ImsDbConnectionException;

	String nativeSQL(String sqlText) throws ImsDbConnectionException;

	String getCatalog() throws ImsDbConnectionException;

	int getDatabaseMajorVersion() throws ImsDbConnectionException;

	int getDatabaseMinorVersion() throws ImsDbConnectionException;

	boolean ping(boolean locking, boolean reconnect) throws ImsDbConnectionException;

	Connection getSqlConnection() throws SQLException;

	boolean acquireLock() throws ImsDbConnectionAquireLockException;

	boolean releaseLock() throws ImsDbConnectionReleaseLockException;
}
