/*
 * Represents one connection profile as a tree node and builds its children lazily: a DBD folder, a
 * PSB folder, an optional user PSB node chosen from profile attributes, and the catalog PSB node.
 * The node keeps the profile, its ID and the live IImsDbConnection. That connection stays null
 * until setConnection is called, and the content provider treats a null connection as
 * disconnected. The clear methods detach children so that the next getChildren call rebuilds them.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class is used by the tree view to represent a connection
 */
public class CatalogTreeConnection extends CatalogTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp."; //$NON-NLS-1$

	private ConnectionProfile connProf;
	private String connProfId;
	/**
	 * Read and written through the synchronized testAndSetAttemptingToConnect.
	 */
	private boolean attemptingToConnect = false;
	private String password = null;
	private String projectName = null;
	private IImsDbConnection connection;
	
	// Folders that are children of this connection
	private CatalogTreeParent dbdFolder;
	private CatalogTreeParent psbFolder;
	// PSB nodes that are children of this connection
	private CatTreePsbModel userPsbNode;
	private CatTreePsbModel catPsbNode;

	public CatalogTreeConnection(ConnectionProfile connProf) {
		super(connProf.getName(), CatalogTreeObject.TYPE_CATALOG_CONNECTION);
		this.connProf = connProf;
		connProfId = connProf.getId();
		
		// A blank project name is stored as null, so getProjectName never returns an empty string.
		projectName = (String)connProf.getAttributes().get("PROJECT_NAME"); //$NON-NLS-1$
		if (projectName != null && projectName.isEmpty()){
			projectName = null;
		}
		
		// The node is its own connection node, so getTreeConnectionNode returns this node whether
		// it is called on the node itself or on a child created with it.
		super.setTreeConnectionNode(this);
	}
	
	@Override
	public IImsDbConnection getConnection() {
		return connection;
	}
	
	public void setConnection(IImsDbConnection connection) {
		this.connection = connection;
	}
	
	/** The JDBC connection of a connected node, or null when it has none. */
	public Connection getImsConnection() {
		try {
			// A SQLException from getSqlConnection is swallowed and reported as null, the same as
			// having no connection at all.
			return (connection != null) ? connection.getSqlConnection() : null;
		} catch (SQLException e) {
			return null;
		}
	}

	/** Connects the node's profile; the navigator takes the connection when it is made. */
	public void createConnection(CatalogNav catNav) throws SQLException {
		ImsDbUtils.doConnect(connProf, false);
	}

	public String getConnectionProfileId() {
		return connProfId;
	}
	
	public ConnectionProfile getConnectionProfile() {
		return connProf;
	}

	public void setConnectionProfile(ConnectionProfile connProf) {
		this.connProf = connProf;
	}
	
	/**
	 * Returns the previous flag and stores the new one in a single synchronized step. When several
	 * callers pass true, the first sees false and may go on, and the rest see true until some
	 * caller passes false.
	 */
	public synchronized boolean testAndSetAttemptingToConnect(boolean isAttemptingToConnect) {
		boolean retVal = attemptingToConnect;
		attemptingToConnect = isAttemptingToConnect;
		return retVal;
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	@Override
	public CatalogTreeObject[] getChildren() {
		// Children are built before the inherited list is read, so even the first call returns the
		// folders and PSB nodes.
		populateChildren();
		return super.getChildren();
	}

	// Lazily creates the DBD/PSB folders and the user and catalog PSB nodes
	private void populateChildren() {
		if (dbdFolder == null) {
			dbdFolder = new CatalogTreeParent("DBD", CatalogTreeObject.TYPE_DBD_FOLDER, this); //$NON-NLS-1$
			this.addChild(dbdFolder);
		}
		
		if (psbFolder == null) {
			psbFolder = new CatalogTreeParent("PSB", CatalogTreeObject.TYPE_PSB_FOLDER, this); //$NON-NLS-1$
			this.addChild(psbFolder);
		}
		
		if (userPsbNode == null) {
			// The profile is looked up again by ID so that attributes changed since construction
			// are used, and the result replaces the stored profile.
			connProf = ImsDbUtils.getConnectionProfileById(connProfId);
			String psbName = (String)connProf.getAttributes().get("PSB_NAME");
			// Attributes are tried in this order: a non-empty PSB_NAME; then PROJECT_PSB_NAME when
			// PROJECT_NAME is non-empty; then METADATA_CLASS when FILE_LOCATION is non-empty. When
			// none of these applies, no user node is made and the lookup repeats on every later
			// call.
			if (psbName != null && !psbName.isEmpty()) {
				userPsbNode = new CatTreePsbModel(psbName, this);
			} else {
				// This local reads the refreshed profile and shadows the field that was set in the
				// constructor.
				String projectName = (String)connProf.getAttributes().get("PROJECT_NAME");
				if (projectName != null && !projectName.isEmpty()) {
					psbName = (String)connProf.getAttributes().get("PROJECT_PSB_NAME");
					userPsbNode = new CatTreePsbModel(psbName, this);
					
				} else {
					String fileLocation = (String)connProf.getAttributes().get("FILE_LOCATION");
					if (fileLocation != null && !fileLocation.isEmpty()) {
						String localFilePsbName = (String)connProf.getAttributes().get("METADATA_CLASS");
						userPsbNode = new CatTreePsbModel(localFilePsbName, this);
					}
				}
			}
			
			if (userPsbNode != null) {
				userPsbNode.isUserPsbConnection = true;
				this.addChild(userPsbNode);
			}
		}
		
		// Each null guard keeps repeated calls from adding duplicates. A part recreated after a
		// clear is appended after the remaining children, so after clearDbdPsbFolders the folders
		// follow the PSB nodes.
		if (catPsbNode == null) {
			catPsbNode = new CatTreePsbModel(CATALOG_PSB_NAME, this);
			catPsbNode.isCatalogPsbConnection = true;
			this.addChild(catPsbNode);
		}
	}
	
	public CatalogTreeParent getDbdFolder() {
		return dbdFolder;
	}
	
	public CatalogTreeParent getPsbFolder() {
		return psbFolder;
	}
	
	public void clearDbdPsbFolders() {
		// removeChild ignores a node that is not a child, so clearing before the folders exist
		// changes nothing.
		this.removeChild(dbdFolder);
		dbdFolder = null;
		this.removeChild(psbFolder);
		psbFolder = null;
	}
	
	public void clearPsbNodes() {
		this.removeChild(userPsbNode);
		userPsbNode = null;
		this.removeChild(catPsbNode);
		catPsbNode = null;
	}
}
