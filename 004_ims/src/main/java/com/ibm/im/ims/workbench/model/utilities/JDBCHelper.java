package com.ibm.im.ims.workbench.model.utilities;

import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCURL;
import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.jdbc.IMSDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnection;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.IManagedConnection;
import org.eclipse.datatools.connectivity.ProfileManager;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfoImpl;

/**
 * The JDBCHelper is a static class that provides utility operations
 * for connections, connection profiles and JDBCURL manipulation.
 */
public class JDBCHelper {

	public final static String COPYRIGHT = //$NON-NLS-1$
		"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, \u0032\u0030\u0031\u0034."+ //$NON-NLS-1$
		" All Rights Reserved. US Government Users Restricted Rights - Use, duplication " + //$NON-NLS-1$
		"or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$


	/** Connection Type */
	public static final String CONNECTION_TYPE = 
	"org.eclipse.datatools.connectivity.sqm.core.connection.ConnectionInfo"; //$NON-NLS-1$
	/** IMS connectionProfile id */
	public static final String imsProviderId = 
	"com.ibm.im.ims.workbench.dtp.connectionProfile"; //$NON-NLS-1$
	/** Catalog PSB */
	public static final String CATALOG_PSB = "DFSCP000"; //$NON-NLS-1$
	/** Catalog PSB with updates */
	public static final String CATALOG_PSB_WITH_UPDATE = "DFSCP001"; //$NON-NLS-1$


	  /**
	   * Returns the list of connection profiles with
	   * the IMS provider id.
	   * 
	   * @return Vector containing the the collection of IConnectionProfile
	   * objects of the IMS provider type.
	   */
	  public static Vector<IConnectionProfile> getIMSConnectionProfiles(){
		  // Only profiles whose provider id equals imsProviderId are kept; an empty profile list
		  // gives an empty Vector, never null.
		  IConnectionProfile[] profiles = ProfileManager.getInstance()
		  .getProfiles(false);
		  Vector<IConnectionProfile> filteredProfiles = 
				new Vector<IConnectionProfile>();
		  for (int i = 0; i < profiles.length; i++) {
			  IConnectionProfile profile = profiles[i];
			  if (profile.getProviderId().equals(imsProviderId)){
				  filteredProfiles.add(profile);
			  } 				
		  }
		  return filteredProfiles;
	  }
	  
	  /**
	   * Resolve a named JDBCURL.
	   * @param profileName the name of the connection profile
	   * @return the JDBCURL or null
	   */
	  public static JDBCURL getProfile(String profileName) {
		  Vector<IConnectionProfile> profiles = getIMSConnectionProfiles();
		  
		  for(Iterator<IConnectionProfile> i = 
			  profiles.iterator(); i.hasNext();) {
			  IConnectionProfile profile = i.next();
			  // The first IMS profile whose name equals profileName wins; a null profileName
			  // matches nothing and gives null.
			  if(profile.getName().equals(profileName)) {
				  return getJDBCURL(profile);
			  }
		  }
		  return null;
	  }
	  
	  
	/**
	 * Returns a list of IMS connection profiles whose XML metadata
	 * location contains the given project name.
	 * @param projectName project name
	 * @return a Vector of connection profile objects
	 */
  public static Vector<IConnectionProfile> getIMSConnectionProfilesBasedOnProject(String projectName){
	  Vector<IConnectionProfile> filteredProfiles =getIMSConnectionProfiles();
	  Vector<IConnectionProfile> retVal = new 
		Vector<IConnectionProfile>();
	  for (int i = 0; i < filteredProfiles.size(); i++) {
			IConnectionProfile profile = filteredProfiles.get(i);
			Properties prop = profile.getBaseProperties();
			JDBCURL jdbcUrl = new JDBCURL(prop.getProperty(
					"org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
			String xmlMetadataLocation = jdbcUrl.getXmlMetadataLocation();
			// Matching is a plain substring test, so a project name that is part of a longer name
			// in the path also matches; profiles with a null or empty metadata location are never
			// returned.
			if(xmlMetadataLocation!=null && !xmlMetadataLocation.isEmpty() && 
					xmlMetadataLocation.contains(projectName)){
				retVal.add(profile);
			}
		}
	  return retVal;
  }
	
	/**
	 * Is the catalog enabled for the named connection profile?
	 * @param connProfileName
	 * @return true if the profile's JDBCURL has the catalog enabled
	 */
	public static boolean isCatalogConnection(String connProfileName) {
		boolean retVal=false;
		IConnectionProfile profileToConnect=null;
		Vector<IConnectionProfile> connProfiles =getIMSConnectionProfiles();
		// No IMS profiles means false; a null connProfileName with at least one profile throws
		// NullPointerException at the equals call.
		if(connProfiles.size()<1){
			return retVal;
		}
		for(int i=0;i<connProfiles.size();i++){
			IConnectionProfile currConnProf = connProfiles.get(i);
			// Names are compared exactly and case-sensitively, and the first match is used if
			// several profiles share a name.
			if(connProfileName.equals(currConnProf.getName())){
				profileToConnect = currConnProf;
				break;
			}
		}
		
		if(profileToConnect!=null){
			Properties prop = profileToConnect.getBaseProperties();
			JDBCURL jdbcUrl = new JDBCURL(prop.getProperty(
					"org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
			retVal = jdbcUrl.isCatalogEnabled();
		}				
		return retVal;
	}
	
	/**
	 * @param connProfileName the connection profile name
	 * @return the shared JDBC connection of the profile, or null
	 * @throws SQLException 
	 */
	public static Connection getConnection(String connProfileName) 
	throws  SQLException{
		Connection retVal=null;
		IConnectionProfile profileToConnect=null;
		Vector<IConnectionProfile> connProfiles =getIMSConnectionProfiles();
		// Returns null both when no IMS profile exists and when none has the given name.
		if(connProfiles.size()<1){
			return retVal;
		}
		for(int i=0;i<connProfiles.size();i++){
			IConnectionProfile currConnProf = connProfiles.get(i);
			if(connProfileName.equals(currConnProf.getName())){
				profileToConnect = currConnProf;
				break;
			}
		}
		
		if(profileToConnect!=null){
			// A null IConnection means the profile is not yet connected, so connect() is called
			// once and the managed connection is read again; the result is the shared connection
			// of the profile, not a new one.
			IManagedConnection mngdConn = profileToConnect.getManagedConnection(
					CONNECTION_TYPE);
			IConnection iConn = mngdConn.getConnection();
			if(iConn==null){
				IStatus status = profileToConnect.connect();
				iConn = mngdConn.getConnection();
				if(iConn==null){
					throw new SQLException(status.getMessage());
				}
			}
			// The raw connection is cast to ConnectionInfoImpl; a profile whose connection has
			// another type fails here with ClassCastException.
			ConnectionInfoImpl rawConn = (ConnectionInfoImpl)iConn.getRawConnection();
			retVal = rawConn.getSharedConnection();
		}				
		return retVal;
	}
	
	/**
	 * Opens a connection through an IMSDataSource built from the JDBCURL.
	 * @param jdbcUrl the connection profile URL
	 * @param connProfProps user name, password  if necessary
	 * @param databaseOverride database name to use instead of the metadata URL
	 * @return a ConnectionImpl
	 * @throws SQLException
	 */
	public static ConnectionImpl getConnection(
			JDBCURL jdbcUrl, Properties connProfProps, String databaseOverride)
			throws SQLException {
		ConnectionImpl retVal=null;
		
		IMSDataSource ds = new IMSDataSource();
        // A non-empty override wins over the metadata URL as the database name; both null and ""
        // fall back to jdbcUrl.getMetadataURL().
        if (databaseOverride != null && ! databaseOverride.isEmpty()) {
        	ds.setDatabaseName(databaseOverride);            
        } else {
        	String metadata = jdbcUrl.getMetadataURL();
        	
        	ds.setDatabaseName(metadata);	
        }
		Properties additionalProps = jdbcUrl.getAdditionalProperties();
		// The properties object comes from jdbcUrl and is changed in place here, so dpsbOnCommit
		// and, when the catalog is off, dbViewLocation are added to it before it is handed to the
		// data source.
		additionalProps.put("dpsbOnCommit","true");
		ds.setDatastoreServer(jdbcUrl.getDatastoreServer());
		ds.setPortNumber(new Integer(jdbcUrl.getPort()));
		String datastoreName = additionalProps.getProperty("datastoreName");
		if (datastoreName != null && ! datastoreName.isEmpty()) 
        	ds.setDatastoreName(datastoreName);
		// Driver type 4 is always set here; no caller value can change it.
		ds.setDriverType(4);
        // With null profile properties, user and password are left unset on the data source.
        if (connProfProps != null) {
        	ds.setUser(connProfProps.getProperty(
        			"org.eclipse.datatools.connectivity.db.username")); //$NON-NLS-1$
        	ds.setPassword(connProfProps.getProperty(
        			"org.eclipse.datatools.connectivity.db.password")); //$NON-NLS-1$
        	}

		// The view location is passed only when the catalog is disabled; with the catalog enabled
		// the data source gets no dbViewLocation property from this method.
		if (!jdbcUrl.isCatalogEnabled()) {
			String dbViewLocation = jdbcUrl.getDbViewLocation();
			additionalProps.put("dbViewLocation", dbViewLocation); //$NON-NLS-1$
		}        
		ds.setProperties(additionalProps);
		
		retVal = (ConnectionImpl) ds.getConnection();
		
		return retVal;
	}

	/**
	 * Disconnect the current connection
	 * @param connProfileName the current connection profile name
	 * @throws SQLException
	 */
	public static void disconnect(String connProfileName) 
	throws SQLException {
		Vector<IConnectionProfile> connProfiles =getIMSConnectionProfiles();
		IConnectionProfile profileToConnect=null;
		if(connProfiles.size()<1){
			return;
		}
		for(int i=0;i<connProfiles.size();i++){
			IConnectionProfile currConnProf = connProfiles.get(i);
			if(connProfileName.equals(currConnProf.getName())){
				profileToConnect = currConnProf;
				break;
			}
		}
		
		if(profileToConnect!=null){
			// The returned managed connection is not used; only the disconnect() call on the
			// matched profile has effect, and an unknown name does nothing.
			profileToConnect.getManagedConnection(
					CONNECTION_TYPE);
			profileToConnect.disconnect();
		}				
	}
	
	/**
	 * Get the JDBCURL for the connection profile name
	 * @param connProfileName the connection profile name
	 * @return a JDBCURL or null
	 */
	public static JDBCURL getJDBCURL(String connProfileName) {
		JDBCURL retVal=null;
		IConnectionProfile profileToConnect=null;
		Vector<IConnectionProfile> connProfiles =getIMSConnectionProfiles();
		// Returns null when there are no IMS profiles or no profile of that name.
		if(connProfiles.size()<1){
			return retVal;
		}
		for(int i=0;i<connProfiles.size();i++){
			IConnectionProfile currConnProf = connProfiles.get(i);
			if(connProfileName.equals(currConnProf.getName())){
				profileToConnect = currConnProf;
				break;
			}
		}
		
		if(profileToConnect!=null){
			retVal = getJDBCURL(profileToConnect);
		}				
		return retVal;
	}

	/**
	 * Get the JDBCURL for the connection profile
	 * @param profileToConnect the connection profile
	 * @return the JDBCURL built from the profile's URL property
	 */
	public static JDBCURL getJDBCURL(IConnectionProfile profileToConnect) {
		JDBCURL retVal=null;
		Properties prop = profileToConnect.getBaseProperties();
		// The URL is read from the profile's base properties under the DTP URL key and parsed into
		// a JDBCURL.
		retVal = new JDBCURL(prop.getProperty(
				"org.eclipse.datatools.connectivity.db.URL")); //$NON-NLS-1$
		return retVal;
	}
	
	/**
	 * Get a connection profile by name
	 * @param name the name of the connection profile
	 * @return the IConnection profile or null
	 */
	public static IConnectionProfile getConnProfile(String name) {
		Vector<IConnectionProfile> connProfiles = getIMSConnectionProfiles();
		for(int i=0;i<connProfiles.size();i++){
			IConnectionProfile retVal = connProfiles.get(i);
			// Unlike the other lookups, the name is the argument of equals, so a null name returns
			// null instead of throwing.
			if (retVal.getName().equals(name))
				return retVal;
		}
		return null;
		
	}
}
