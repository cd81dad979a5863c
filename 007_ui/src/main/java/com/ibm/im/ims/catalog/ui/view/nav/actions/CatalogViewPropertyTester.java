/*
 * Decides menu enablement for the catalog view's popup menus by answering named property tests.
 * Most tests return true only when the receiver is a CatalogTreeParent whose type string matches
 * the property. The notVersionObject test instead checks that the node's name has no hyphen. The
 * isSameDBDorPSB test ignores the receiver and reads the selection held by CatalogSearchView. Any
 * thrown error is logged and the answer stays false, and entry and exit are logged with the
 * result.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;

/**
 * This class provides the logic for menu enablement for the catalog view popup
 * menus.
 * 
 */

public class CatalogViewPropertyTester extends PropertyTester {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp."
			+ " 2010, 2014. All Rights Reserved. US Government Users Restricted " +
			"Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " +
			"Contract with Example Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * These values are the property names the menu enablement expressions pass in, so changing one
	 * stops its expression from matching.
	 */
	private static final String SENSEG = "isSenseg"; //$NON-NLS-1$
	private static final String PSB = "isPSBObject"; //$NON-NLS-1$
	private static final String DBD = "isDBDObject"; //$NON-NLS-1$
	private static final String DB_PCB = "isDBPCBObject"; //$NON-NLS-1$
	private static final String DBD_FOLDER = "isDBDFolderObject"; //$NON-NLS-1$
	private static final String PSB_FOLDER = "isPSBFolderObject"; //$NON-NLS-1$
	private static final String CONNECTION = "isConnectionObject"; //$NON-NLS-1$
	private static final String CONNS_FOLDER = "isConnectionFolderObject"; //$NON-NLS-1$
	private static final String IS_SAME_DBD_PSB = "isSameDBDorPSB"; //$NON-NLS-1$
	private static final String NOT_VERSION = "notVersionObject";

	/**
	 * This method handles the receiver and propertyName
	 */
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		logger.entering(this.getClass().getName(), "test(Object receiver, String property, Object[] args, Object expectedValue)", new Object[0]);
		boolean retVal = false;
		try {

			// Every property in this group needs a CatalogTreeParent receiver; any other receiver
			// leaves the result false.
			if (PSB.equals(property) || DBD.equals(property)
					|| DB_PCB.equals(property) || DBD_FOLDER.equals(property)
					|| PSB_FOLDER.equals(property) || SENSEG.equals(property) 
					|| NOT_VERSION.equals(property)) {

				
				if (receiver instanceof CatalogTreeParent) {

					CatalogTreeParent treeObject = (CatalogTreeParent) receiver;
					// A node named "ABC-2" yields false, while one named "ABC" yields true.
					if (NOT_VERSION.equals(property))
						retVal = treeObject.getName().indexOf("-") < 0;
					else {
						// Each property matches only its own type string, so isDBDObject tested on
						// a node of type "PSB" returns false.
						String objectType = treeObject.getType();
						// check the object type
						if (PSB.equals(property) && objectType.equals("PSB"))
							retVal = true;
						else if (DBD.equals(property) && objectType.equals("DBD"))
							retVal = true;
						else if (DB_PCB.equals(property) && objectType.equals("PCB DB"))
							retVal = true;
						else if (DBD_FOLDER.equals(property) && objectType.equals("DBD FOLDER"))
							retVal = true;
						else if (PSB_FOLDER.equals(property) && objectType.equals("PSB FOLDER"))
							retVal = true;
						else if (SENSEG.equals(property) && objectType.equals("SENSEG"))
							retVal = true;
					}
				}
			} else if (CONNECTION.equals(property)) {

				if (receiver instanceof CatalogTreeParent) {

					CatalogTreeParent treeObject = (CatalogTreeParent) receiver;
					// The type string compared here is the same one the search dialog uses to
					// recognize a single connection node.
					if (treeObject.getType().equals("IMS CATALOG CONNECTION"))
						retVal = true;
				}
			} else if (CONNS_FOLDER.equals(property)) {

				if (receiver instanceof CatalogTreeParent) {

					CatalogTreeParent treeObject = (CatalogTreeParent) receiver;
					if (treeObject.getType().equals("ALL CONNECTIONS"))
						retVal = true;
				}
			} else if (IS_SAME_DBD_PSB.equals(property)){
				// The receiver is not used here; the result depends on the selection held in
				// CatalogSearchView's static field.
				ISelection selection = CatalogSearchView.selection;
				List<CatalogTreeParent> selObjects = Utility.getSelectedNodes(selection);
				// A null list, an empty selection or two or more selected nodes all give false.
				if (selObjects != null && selObjects.size() == 1){
					retVal = true;
				}
			}
		} catch (Throwable e) {

			// An error such as a null type or name is logged here, and the method still returns
			// false rather than throwing.
			logger.throwing(this.getClass().getName(),
					"test(Object receiver, String property, Object[] args, Object expectedValue)",
					e);
			logger.error(e);
		}
		logger.exiting(
				this.getClass().getName(),
				"test(Object receiver, String property, Object[] args, Object expectedValue)",
				new Object[] { new String("For Object: " + receiver
						+ " For property: " + property + " returning: "
						+ retVal) });
		// Property names that match no branch fall through to the initial false.
		return retVal;
	}

}
