/*
 * Base node of the navigator tree. It holds a display name, a type string, an optional path, the
 * parent set by CatalogTreeParent, and the connection node that getConnection delegates to.
 * Several flags and a timestamp describe the instance a node shows; here they are only stored and
 * returned. A plain node reports no children, and CatalogTreeParent overrides getChildren.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;

/**
 * This class is the superclass for each object in the navigator tree view
 */
public class CatalogTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp."; //$NON-NLS-1$
	
	// tree related
	public static final String TYPE_CATALOG_CONNECTION = "IMS CATALOG CONNECTION"; //$NON-NLS-1$
	/**
	 * The content provider compares types with ==. A node must therefore be given one of these
	 * constants, or an identical literal, which Java interns, and not an equal string built at run
	 * time.
	 */
	public static final String TYPE_DBD = "DBD"; //$NON-NLS-1$
	public static final String TYPE_SEGMENT = "SEGMENT"; //$NON-NLS-1$
	public static final String TYPE_SENSEG = "SENSEG"; //$NON-NLS-1$
	public static final String TYPE_FIELD = "FIELD"; //$NON-NLS-1$
	public static final String TYPE_DBD_FOLDER = "DBD FOLDER"; //$NON-NLS-1$
	public static final String TYPE_PSB_FOLDER = "PSB FOLDER"; //$NON-NLS-1$
	public static final String TYPE_PSB = "PSB"; //$NON-NLS-1$
	public static final String TYPE_PCB_TP_FOLDER = "PCB TP FOLDER"; //$NON-NLS-1$
	public static final String TYPE_PCB_DB_FOLDER = "PCB DB FOLDER"; //$NON-NLS-1$
	public static final String TYPE_PCB_GSAM_FOLDER = "PCB GSAM FOLDER"; //$NON-NLS-1$
	public static final String TYPE_PCB_TP = "PCB TP"; //$NON-NLS-1$
	public static final String TYPE_PCB_DB = "PCB DB"; //$NON-NLS-1$
	public static final String TYPE_PCB_GSAM = "PCB GSAM"; //$NON-NLS-1$
	public static final String TYPE_NONE = "NONE"; //$NON-NLS-1$
	public static final String TYPE_ALL_CONNECTIONS = "ALL CONNECTIONS"; //$NON-NLS-1$
	public static final String TYPE_PENDING = "PENDING"; //$NON-NLS-1$
	public static final String TYPE_FAVORITES = "FAVORITES"; //$NON-NLS-1$
	
	/**
	 * Name given to the catalog PSB node that each connection node adds.
	 */
	public static final String CATALOG_PSB_NAME = "DFSCP000"; //$NON-NLS-1$
	
	private String name;
	
	/** Parent of the tree object. */
	private CatalogTreeParent parent;
	private String type;
	
	private CatalogTreeObject allInstancesSearchSubject;
	
	private String path = null;
	
	private boolean isCurrActive = false;
	
	private boolean isLatestInstance = false;
	
	private boolean currentActiveExistsForResource = false;
	
	private String instanceTimestamp = null;
	
	/**
	 * Set by the three-argument constructor or by the setter. The other constructors leave it
	 * null, and getConnection then returns null.
	 */
	private CatalogTreeConnection treeConnectionNode; 
	
	public CatalogTreeObject(String name, String type, String path) {
		this.name = name;
		this.type = type;
		this.path = path;
	}
	
	/**
	 * Leaves both path and connection node null.
	 */
	public CatalogTreeObject(String name, String type) {
		this.name = name;
		this.type = type;
	}
	
	public CatalogTreeObject(String name, String type, CatalogTreeConnection treeConn) {
		this.name = name;
		this.type = type;
		this.treeConnectionNode = treeConn;
	}
	
	public CatalogTreeObject getAllInstancesSearchSubject() {
		return allInstancesSearchSubject;
	}
	
	public void setAllInstancesSearchSubject(CatalogTreeObject searchSubject) {
		allInstancesSearchSubject = searchSubject;
	}
	
	public String getName() {
		return name;
	}
	
	public void setParent(CatalogTreeParent parent) {
		this.parent = parent;
	}
	
	public CatalogTreeParent getParent() {
		return parent;
	}
	
	@Override
	public String toString() {
		// Returns the current name, so setName also changes this string.
		return getName();
	}

	public String getType() {
		return type;
	}
	
	/**
	 * Gets the connection object for this element from the connection node
	 * it belongs to, or null if it has no connection node.
	 */
	public IImsDbConnection getConnection() {
		
		if (this.treeConnectionNode == null){
			return null;
		}
		
		// CatalogTreeConnection overrides getConnection to return its own field. This call
		// therefore does not come back here, even though that node is its own connection node.
		return treeConnectionNode.getConnection();
	}
	
	public CatalogTreeConnection getTreeConnectionNode() {
		return treeConnectionNode;
	}

	/**
	 * Sets the particular connection node of this tree object.
	 * 
	 * @param treeConnectionNode
	 */
	public void setTreeConnectionNode(CatalogTreeConnection treeConnectionNode) {
		this.treeConnectionNode = treeConnectionNode;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isCurrActive() {
		return isCurrActive;
	}

	public void setCurrActive(boolean isCurrActive) {
		this.isCurrActive = isCurrActive;
	}

	public boolean isLatestInstance() {
		return isLatestInstance;
	}

	public void setLatestInstance(boolean isLatestInstance) {
		this.isLatestInstance = isLatestInstance;
	}
	
	public String getInstanceTimestamp() {
		return instanceTimestamp;
	}

	public void setInstanceTimestamp(String instanceTimestamp) {
		this.instanceTimestamp = instanceTimestamp;
	}
	
	public boolean isCurrentActiveExistsForResource() {
		return currentActiveExistsForResource;
	}

	public void setCurrentActiveExistsForResource(
			boolean currentActiveExistsForResource) {
		this.currentActiveExistsForResource = currentActiveExistsForResource;
	}

	public void setName(String newName) {
		this.name = newName;
	}

	/** A plain node has no children; CatalogTreeParent holds them. */
	public CatalogTreeObject[] getChildren() {
		// A new empty array rather than null, so callers can read its length without a null check.
		return new CatalogTreeObject[0];
	}
	
}
