/*
 * Supplies the navigator viewer with its tree. On the first getElements call for the view site it
 * builds an invisible root that holds one connections folder, with one connection node per
 * profile. getChildren then loads lazily by node type: empty DBD and PSB folders get a pending
 * placeholder and a background PopulateFolderJob, PSB model nodes start an async load, and
 * disconnected connection nodes show nothing. Each call returns whatever is loaded at that moment.
 * The lookup methods find the connections folder and connection nodes by type and profile ID, so
 * they need the root to have been built.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.cics.core.connections.ConnectionProfile;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.workbench.imsdb.connections.types.IImsDbConnection;
import com.ibm.im.ims.workbench.imsdb.connections.utils.ImsDbUtils;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The content provider class is responsible for providing objects to the view.
 */
public class CatalogViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private CatalogNav catalogNav;
	
	/**
	 * Null until initialize runs from getElements; the lookup and add methods dereference it.
	 */
	private CatalogTreeParent invisibleRoot;
	
	public CatalogViewContentProvider(CatalogNav catalogNav) {
		this.catalogNav = catalogNav;
	}

	@Override
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {}
	
	@Override
	public void dispose() {}

	public CatalogTreeParent getInvisibleRoot() {
		return invisibleRoot;
	}
	
	@Override
	public Object[] getElements(Object parent) {
		// Only the view site input builds and reads the root; any other input is treated as a tree
		// node.
		if (parent.equals(catalogNav.getViewSite())) {
			if (invisibleRoot == null)
				initialize();
			return getChildren(invisibleRoot);
		}
		return getChildren(parent);
	}
	
	public static final String[] psbNames = new String[0];
	public static final String[] dbdNames = new String[0];

	@Override
	public Object getParent(Object child) {
		if (child instanceof CatalogTreeObject) {
			return ((CatalogTreeObject)child).getParent();
		}
		return null;
	}
	
	@Override
	public Object [] getChildren(Object parent) {
		
		// Stays empty when the node is not a CatalogTreeParent, when it is a disconnected
		// connection node, or when an error is thrown before it is assigned.
		Object[] retVal = new Object[0];
		boolean isDisconnectedConnNode = false;
		
		try {
		if (parent instanceof CatalogTreeParent) {
			
			boolean addedPendingNode = false;
			
			String type = ((CatalogTreeParent)parent).getType();
			// Types are compared by identity with the CatalogTreeObject constants.
			if (type == CatalogTreeObject.TYPE_FAVORITES) {
				// Favorites need no special handling
			} else if (type == CatalogTreeObject.TYPE_DBD_FOLDER) {
				
				// A folder is loaded only when it has no children. A folder that holds loaded
				// entries or the pending node therefore schedules no second job.
				if (((CatalogTreeParent) parent).getChildren().length == 0) {
					PopulateFolderJob popDbdsJob = new PopulateFolderJob(CatNavMessages.getDescription().getString("CN_LOAD_DBD_LIST"), catalogNav); //$NON-NLS-1$
					// setFolder reports whether the folder's connection can be used. When it
					// returns false, no placeholder is added and no job runs, so the folder stays
					// empty.
					boolean connectionGood = popDbdsJob.setFolder((CatalogTreeParent) parent);
					
					if (connectionGood) {
						// Add a pending node
						CatalogTreeParent newPending = new CatalogTreeParent(CatNavMessages.getDescription().getString("CN_PENDING"), CatalogTreeObject.TYPE_PENDING); //$NON-NLS-1$
						((CatalogTreeParent) parent).addChild(newPending);
						((CatalogTreeParent) parent).setPendingNode(newPending);
						addedPendingNode = true;
						// The placeholder is added before the job is scheduled, so the array
						// returned by this call already contains it.
						popDbdsJob.schedule();
					}
				}

			} else if (type == CatalogTreeObject.TYPE_PSB_FOLDER) {
				
				if (((CatalogTreeParent) parent).getChildren().length == 0) {
					PopulateFolderJob popPsbsJob = new PopulateFolderJob(CatNavMessages.getDescription().getString("CN_LOAD_PSB_LIST"), catalogNav); //$NON-NLS-1$
					boolean connectionGood = popPsbsJob.setFolder((CatalogTreeParent) parent);
					
					if (connectionGood) {
						// Add a pending node
						CatalogTreeParent newPending = new CatalogTreeParent(CatNavMessages.getDescription().getString("CN_PENDING"), CatalogTreeObject.TYPE_PENDING); //$NON-NLS-1$
						((CatalogTreeParent) parent).addChild(newPending);
						((CatalogTreeParent) parent).setPendingNode(newPending);
						addedPendingNode = true;
						popPsbsJob.schedule();
					}
				}

			} else if (type == CatalogTreeObject.TYPE_CATALOG_CONNECTION) {
				
				CatalogTreeConnection connNode = (CatalogTreeConnection)parent;
				IImsDbConnection conn = connNode.getConnection();
				
				if (conn == null) {
					
					// The connection node's own getChildren, which builds its folders, is then
					// never called, so a disconnected node neither shows nor creates children.
					isDisconnectedConnNode = true;
					
				}
				
			} else if (parent instanceof CatTreePsbModel) {
				
				// Reached only for a node whose type matched none of the earlier branches. A PSB
				// model is requested only when none is loaded yet. The async call returns at once,
				// and the children read below are those present at this moment.
				if (((CatTreePsbModel) parent).isUserPsbConnection) {
					
					if (((CatTreePsbModel) parent).getPsbModel() == null) {
						((CatTreePsbModel) parent).populatePsbModelFromCatalogAsync();
					}
			
				}  else if (((CatTreePsbModel) parent).isCatalogPsbConnection){
					
					if (((CatTreePsbModel) parent).getPsbModel() == null) {
						((CatTreePsbModel) parent).populatePsbModelFromCatalogAsync();
					}
					
				}
			
			} else if (type == CatalogTreeObject.TYPE_NONE) {
				
				retVal = ((CatalogTreeParent)parent).getChildren();
						
			}
			
			if (addedPendingNode == false) {
				// On every call that did not just add a placeholder, the placeholder of a DBD or
				// PSB folder is removed. This includes a call made while the job is still running.
				if (type == CatalogTreeObject.TYPE_PSB_FOLDER || type == CatalogTreeObject.TYPE_DBD_FOLDER) {
					// Remove the pending node if one exists
					((CatalogTreeParent) parent).removePendingNode();
				}
			}
			
			// Children may be populated asynchronously; return whatever is currently loaded.
			// A disconnected connection node shows no children.
			if (!isDisconnectedConnNode) {
				// For a CatalogTreeConnection, this call runs populateChildren first.
				retVal = ((CatalogTreeParent)parent).getChildren();
			}
		}
		
		}
		catch (Throwable e) {
		
			// Any error, including a failed cast, is logged, and the call returns the array built
			// so far instead of throwing into the viewer.
			logger.error(e);
		
		}
		
		return retVal;
		
		
	}
	
	@Override
	public boolean hasChildren(Object parent) {

		// The element must be a CatalogTreeObject, or this cast throws. Types not listed below,
		// including folders not yet loaded, report true; the viewer then offers to expand them,
		// and getChildren triggers the load.
		if (((CatalogTreeObject)parent).getType() == CatalogTreeObject.TYPE_FIELD) {
			return false;
		}
		
		else if (((CatalogTreeObject)parent).getType() == CatalogTreeObject.TYPE_PENDING) {
			return false;
		}
		
		else if (((CatalogTreeObject)parent).getType() == CatalogTreeObject.TYPE_DBD) {
			return false;
		}
		
		// PSB nodes that are not PSB models have no children
		else if (((CatalogTreeObject)parent).getType() == CatalogTreeObject.TYPE_PSB && !(parent instanceof CatTreePsbModel)) {
			return false;
		}
		
		// a connection node only has children while it is connected
		else if (parent instanceof CatalogTreeConnection) {
			IImsDbConnection conn = ((CatalogTreeConnection) parent).getConnection();
			
			try {

				if (conn != null) {
					// True only while a connection object is set, so a disconnected node shows no
					// expander until it connects.
					return true;
				}
				else
					return false;
				
			} catch (Exception e) {
				return true;
			}

		}

		else {		
			//allow everything else to return true
			return true;
		}
	}
	
	/**
	 * Synchronously add PCB folders to a PSB folder
	 * 
	 * @param parent
	 */
	public static void populatePcbFolders(CatalogTreeParent parent) {
		
		// The new folders take the parent's connection node, so their getConnection reaches the
		// same connection.
		CatalogTreeConnection treeConnectionNode = parent.getTreeConnectionNode();
		
		// TP PCB Folder
		CatalogPSBTreeFolder pcbTp = new CatalogPSBTreeFolder(parent, CatalogPSBTreeFolder.PCB_TP_FOLDER, CatalogTreeObject.TYPE_PCB_TP_FOLDER, treeConnectionNode);
		// DB PCB Folder
		CatalogPSBTreeFolder pcbDb= new CatalogPSBTreeFolder(parent, CatalogPSBTreeFolder.PCB_DB_FOLDER, CatalogTreeObject.TYPE_PCB_DB_FOLDER, treeConnectionNode);
		// GSAM PCB Folder
		CatalogPSBTreeFolder pcbGsam = new CatalogPSBTreeFolder(parent, CatalogPSBTreeFolder.PCB_GSAM_FOLDER, CatalogTreeObject.TYPE_PCB_GSAM_FOLDER, treeConnectionNode);
		
		// Each call appends three new folders in TP, DB, GSAM order; nothing checks for folders
		// already present.
		parent.addChild(pcbTp);
		parent.addChild(pcbDb);
		parent.addChild(pcbGsam);
			
	}
	
	private void populateConnections(CatalogTreeParent parent) {
		
		
		// Adds one node per profile, in list order, with no duplicate check.
		List<ConnectionProfile> connProfs = ImsDbUtils.getConnectionProfiles();
		
		for (int i = 0; i < connProfs.size(); i++)
		{
			ConnectionProfile connProf = connProfs.get(i);
			CatalogTreeConnection connNode = createConnNode(connProf);
			parent.addChild(connNode);
		}
	}
		
	public CatalogTreeConnection addConnection(ConnectionProfile newConnProf) {
		CatalogTreeConnection connNode = createConnNode(newConnProf);
		
		// create the underlying node for the connection profile
		CatalogTreeParent connsFolder = getConnsFolder();
		connsFolder.addChild(connNode);
		
		return connNode;
	}

	private CatalogTreeConnection createConnNode(
			ConnectionProfile connProf) {
		return new CatalogTreeConnection(connProf);
	}

	public void removeConnection(ConnectionProfile connProf) {
		// If no node has this profile ID, getConnNode returns null and removeChild finds nothing
		// to remove.
		CatalogTreeConnection connNode = getConnNode(connProf.getId());
		CatalogTreeParent connsFolder = getConnsFolder();
		connsFolder.removeChild(connNode);
	}
	
	private boolean isNewConnection(CatalogTreeParent parent, String connProfId) {

			// test to see if we have seen this connection profile before
			for (int i = 0; i < parent.getChildren().length; i++)
			{
				CatalogTreeConnection currConnNode = (CatalogTreeConnection) parent.getChildren()[i];
				if (currConnNode.getConnectionProfileId().equals(connProfId))
				{
					// we found a connection node that matches this Connection Profile, so it's not new
					return false;
				}			
			}
			
			return true;

	}
	
	private void initialize() {
		
		CatalogTreeParent connsFolder = new CatalogTreeParent(CatNavMessages.getLabel().getString("CN_CONNECTIONS"), CatalogTreeObject.TYPE_ALL_CONNECTIONS); //$NON-NLS-1$
		populateConnections(connsFolder);
		// The connections folder is the root's only child, which getAllConnections relies on when
		// it takes index 0.
		invisibleRoot = new CatalogTreeParent("", CatalogTreeObject.TYPE_NONE); //$NON-NLS-1$
		invisibleRoot.addChild(connsFolder);
	}

	public List<CatalogTreeConnection> getAllConnections() {
		
		CatalogTreeParent root = (CatalogTreeParent) invisibleRoot
				.getChildren()[0]; // This should be the container called
									// Connections

		List<CatalogTreeConnection> conns = new ArrayList<CatalogTreeConnection>();
		for (CatalogTreeObject obj : root.getChildren()) {
			// Every child added to this folder by populateConnections and addConnection is a
			// connection node, so the cast holds for those children.
			CatalogTreeConnection ctc = (CatalogTreeConnection) obj;
			conns.add(ctc);
		}

		return conns;
		
	}

	/**
	 * Wraps catalogNav.refresh for one connection node, so the refresh can be passed to code that
	 * takes a Runnable.
	 */
	class CatNavRefreshRunner implements Runnable {
		
		private CatalogTreeConnection connNode;
		
		public CatNavRefreshRunner(CatalogTreeConnection connNode) {
			this.connNode = connNode;
		}

		@Override
		public void run() {
			catalogNav.refresh(connNode);
		}
		
	}
	
	public CatalogTreeConnection getConnNode(String connProfId) {
		
		CatalogTreeConnection retVal = null;
		
		// First lets get the CatalogTreeParent for "All Connections" 
		// CatalogTreeParent invisibleRoot gets a list of all children 
		CatalogTreeObject nodes[] = invisibleRoot.getChildren();
		CatalogTreeObject currNode;
		CatalogTreeParent connsFolder = null;
		
		for (int i = 0; i < nodes.length; i++) {
			
			currNode = nodes[i];
			// Searches the root's children by type rather than by position. If no connections
			// folder is found, the method returns null.
			if (currNode.getType() == CatalogTreeObject.TYPE_ALL_CONNECTIONS){
				connsFolder = (CatalogTreeParent) currNode;
				break;
			}
		}
		
		if (connsFolder != null) {
			
			// find the connection node with the matching ID
			nodes = connsFolder.getChildren();
			for (int i = 0; i < nodes.length; i++) {
				
				currNode = nodes[i];
				CatalogTreeConnection currConnNode = (CatalogTreeConnection) currNode;
				
				// The first node whose profile ID matches is returned; null means there was no
				// match.
				if (currConnNode.getConnectionProfileId().equals(connProfId))
				{
					retVal = currConnNode;
					break;
				}			
			}
		}
		
		return retVal;
	}
	
	public CatalogTreeParent getConnsFolder() {
		
		CatalogTreeParent retVal = null;
		
		// First lets get the CatalogTreeParent for "All Connections" 
		// CatalogTreeParent invisibleRoot gets a list of all children 
		CatalogTreeObject nodes[] = invisibleRoot.getChildren();
		CatalogTreeObject currNode;
		
		for (int i = 0; i < nodes.length; i++) {
			
			currNode = nodes[i];
			// Returns null when no child of the root has the connections type.
			if (currNode.getType() == CatalogTreeObject.TYPE_ALL_CONNECTIONS){
				retVal = (CatalogTreeParent) currNode;
				break;
			}
		}
		
		return retVal;
	}
	
}
