/*
 * Finds PSB and DBD metadata for a connection profile. Without catalog mode it reads files from a
 * workspace project. With catalog mode it fetches XML over the IMS DB connection named by the
 * profile and turns it into a file through ProjectTreeFileHelper. The IConnectionProfile overloads
 * first build a ConnectionProfile from the profile's JDBC URL with toConnectionProfile, then reuse
 * the ConnectionProfile methods. Any exception they meet is rethrown as an SQLException.
 */
package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.ims.metadata.db.connections.ConnectionProfile;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;

import org.eclipse.core.resources.IFile;
import org.eclipse.datatools.connectivity.IConnectionProfile;

public class ConnectionMetadataHelper {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Acme Systems 2010, 2017. All Rights Reserved. " +  //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure " +  //$NON-NLS-1$
			"restricted by GSA ADP Schedule Contract with Acme Systems.";  //$NON-NLS-1$
	
	/**
	 * Returns null when no PSB file is found; otherwise it parses the file contents into a
	 * PsbModel.
	 */
	public static PsbModel getPsb(ConnectionProfile connProf) throws Exception
	{
		PsbModel retVal = null;
		
		IFile psbFile = getPsbFile(connProf);
		
		if( psbFile != null )
		{
			retVal = new PsbModel(psbFile.getContents());
		}
		
		return( retVal );
	}

	public static IFile getPsbFile(ConnectionProfile connProf) throws Exception
	{
		IFile retVal = null;
		
		if( connProf.isCatalogEnabled == false )
		{//not a catalog metadata project
			
			String projectName = connProf.projectName;
			
			// A null project or PSB name leaves the result null. The PSB name is upper-cased
			// before the lookup, so "mypsb" and "MYPSB" find the same file.
			if( projectName != null )
			{
				String psbName = connProf.psbName;
				
				if( psbName != null )
				{
					psbName = psbName.toUpperCase();
					
					retVal = ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
				}
			}
		}
		else
		{
			// In catalog mode the PSB name is used exactly as given, with no upper-casing. The
			// fetched XML is parsed into a PsbModel first, and ProjectTreeFileHelper then supplies
			// a file for it.
			IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProf.profileName, true);
				
			String psbName = connProf.psbName;
	
			//get the psb xml from the connection
			byte[] xmlFileBytes = conn.getPsbXml(psbName);
			
			PsbModel psbModel = new PsbModel( new ByteArrayInputStream(xmlFileBytes));
			
			retVal = ProjectTreeFileHelper.getPsbCatalogMetadataFile(psbModel);
		}
		
		return( retVal );
	}
	

	public static IFile getDbdFile(ConnectionProfile connProf, String dbdName) throws Exception
	{
		IFile retVal = null;
		
		if( connProf.isCatalogEnabled == false )
		{//not a catalog metadata project
			
			// Unlike in getPsbFile, nothing is checked for null here, so a null dbdName throws
			// NullPointerException.
			dbdName = dbdName.toUpperCase();
			
			retVal = ProjectTreeFileHelper.getDbdMetadataFile(connProf.projectName, dbdName);
		}
		else
		{
			IImsDbConnection conn = ImsDbUtils.getConnectionByName(connProf.profileName, true);
			
			//get the dbd xml from the connection
			byte[] xmlFileBytes = conn.getDbdXml(dbdName);
			
			DbdModel dbdModel = new DbdModel( new ByteArrayInputStream(xmlFileBytes));
			
			// The parsed DBD is handed to marshallDbdToReadOnlyProject, and the file that call
			// returns is the result.
			retVal = ProjectTreeFileHelper.marshallDbdToReadOnlyProject(dbdModel);
		}
		
		return( retVal );
	}

	/**
	 * The same lookups for a Data Source Explorer profile: its JDBC URL says whether the metadata
	 * comes from the catalog (over the IMS DB connection of the profile's name) or from a project.
	 * A failure comes back as an SQLException.
	 */
	public static PsbModel getPsb(IConnectionProfile dtpProf) throws SQLException
	{
		try {
			// The ConnectionProfile overload throws Exception, so any failure from it is converted
			// here.
			return getPsb(toConnectionProfile(dtpProf));
		} catch (Exception e) {
			throw asSQLException(e);
		}
	}

	public static byte[] getPsbBytes(IConnectionProfile dtpProf) throws SQLException
	{
		try {
			ConnectionProfile connProf = toConnectionProfile(dtpProf);
			// Always fetches over the connection, whatever the catalog flag says. For catalog
			// profiles, psbName holds the metadata URL set by toConnectionProfile.
			return ImsDbUtils.getConnectionByName(connProf.profileName, true).getPsbXml(connProf.psbName);
		} catch (Exception e) {
			throw asSQLException(e);
		}
	}

	public static byte[] getDbdBytes(IConnectionProfile dtpProf, String dbdName) throws SQLException
	{
		try {
			// Uses the profile name directly; the JDBC URL is not parsed here.
			return ImsDbUtils.getConnectionByName(dtpProf.getName(), true).getDbdXml(dbdName);
		} catch (Exception e) {
			throw asSQLException(e);
		}
	}

	public static DbdModel getDbdModel(IConnectionProfile dtpProf, String dbdName) throws SQLException
	{
		try {
			IFile dbdFile = getDbdFile(toConnectionProfile(dtpProf), dbdName);
			// A missing DBD file gives a null model rather than an exception.
			return (dbdFile == null) ? null : new DbdModel(dbdFile.getContents());
		} catch (Exception e) {
			throw asSQLException(e);
		}
	}

	private static SQLException asSQLException(Exception e)
	{
		// An SQLException passes through unchanged; anything else is wrapped, keeping its message
		// and cause.
		return (e instanceof SQLException) ? (SQLException) e : new SQLException(e.getMessage(), e);
	}

	private static ConnectionProfile toConnectionProfile(IConnectionProfile dtpProf)
	{
		JDBCURL url = new JDBCURL(dtpProf.getBaseProperties().getProperty("org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
		ConnectionProfile connProf = new ConnectionProfile();
		connProf.profileName = dtpProf.getName();
		connProf.projectName = url.getProjectName();
		connProf.isCatalogEnabled = url.isCatalogEnabled();
		// In catalog mode the PSB name slot is filled with the URL's metadata URL, and that value
		// is what getPsbFile later sends to getPsbXml.
		connProf.psbName = connProf.isCatalogEnabled ? url.getMetadataURL() : url.getPsbName();
		return connProf;
	}
}
