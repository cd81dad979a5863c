/*
 * Tree node that owns an ordered list of children and keeps each child's parent link in step with
 * that list. The list stays null until the first addChild, which lets isChildLoaded tell a
 * never-loaded node from one loaded with no children. One child can be marked as a pending
 * placeholder and removed later.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import java.util.ArrayList;

/**
 * This class is superclass for objects in the navigator tree view that can have children.
 */
public class CatalogTreeParent extends CatalogTreeObject {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp."; //$NON-NLS-1$
	
	private ArrayList<CatalogTreeObject> children = null;

	private CatalogTreeObject pendingNode = null;
	
	/**
	 * Set on the PSB nodes that a connection node creates, and read by the content provider to
	 * decide whether to load a PSB model.
	 */
	public boolean isUserPsbConnection = false;
	public boolean isCatalogPsbConnection = false;
	
	public CatalogTreeParent(String name, String type, String path) {
		super(name, type, path);
	}
	
	public CatalogTreeParent(String name, String type) {
		super(name, type);
	}
	
	public CatalogTreeParent(String name, String type, CatalogTreeConnection treeConn) {
		super(name, type, treeConn);
	}

	public void addChild(CatalogTreeObject child) {
		if (children == null) {
			children = new ArrayList<CatalogTreeObject>();
		}
		children.add(child);
		child.setParent(this);
	}
	
	public void setPendingNode(CatalogTreeObject pendingNode) {
		this.pendingNode = pendingNode;
	}

	public void removePendingNode() {
		if (children != null) {
			// Removes the placeholder from the list only. The pendingNode field keeps its
			// reference, so a second call finds nothing to remove.
			children.remove(pendingNode);
		}
	}
	
	public void removeChild(CatalogTreeObject child) {
		if (children != null) {
			// The membership check keeps a node that belongs to another parent from losing its
			// parent link.
			if (children.contains(child)) {
				children.remove(child);
				child.setParent(null);
			}
		}
	}
	
	public void removeChildren() {
		if (children != null) {
			// Empties the list but keeps it, so isChildLoaded still returns true afterwards.
			children.clear();
		}
	}
	
	public CatalogTreeObject[] getChildren() {
			
			if (children != null) {
				// Returns a new array, so the caller can iterate it while children are added or
				// removed.
				return children.toArray(new CatalogTreeObject[children.size()]);
			} else {
				return new CatalogTreeObject[0];
			}
		}
	
	public boolean hasChildren() {
		if (children != null && children.size() > 0) {
			return true;
		}
		return false;
	}
	
	public boolean isChildLoaded() {
		if (children != null) {
			return true;
		}
		return false;
	}
}
