package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;

/**
 * This class is used by the tree to represent a folder {PCB TP FOLDER, PCB DB FOLDER, PCB GSAM FOLDER}
 */
public class CatalogPSBTreeFolder extends CatalogTreeParent {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
	"5655-TDA (C) Copyright IBM Corp. 2010, 2014. " +
	"All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Both labels are looked up once, when this class is first loaded. The GSAM label is a fixed
	 * string and is not read from CatNavMessages.
	 */
	public static String PCB_TP_FOLDER = CatNavMessages.getLabel().getString("CN_ALT_PCB_FOLDER"); //$NON-NLS-1$
	public static String PCB_DB_FOLDER = CatNavMessages.getLabel().getString("CN_DB_PCB_FOLDER"); //$NON-NLS-1$
	public static String PCB_GSAM_FOLDER =  "GSAM PCBs"; //$NON-NLS-1$
	
	
	private Object parent;
	
	/**
	 * The parent given here is kept in its own field; the tree parent is set separately when a
	 * folder is passed to addChild.
	 */
	public CatalogPSBTreeFolder(Object parent, String name, String type) {
		super(name, type);
		this.parent = parent;
	}
	
	public CatalogPSBTreeFolder(Object parent, String name, String type, CatalogTreeConnection treeConn) {
		super(name, type, treeConn);
		this.parent = parent;
	}
}
