/*
 * Supplies the text and icon for each cell of the catalog search tree. For each cell, update
 * builds a fresh styled string holding the name of parent nodes only. It picks an icon from the
 * node's type string and pushes the text, image and style ranges into the cell before letting the
 * superclass finish. Icons come from static images held by the catalog navigation label provider
 * or, for folder-like types, from the workbench's shared folder image.
 */
package com.ibm.im.ims.catalog.ui.view.search;

import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogViewLabelProvider;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Class is simple label provider for each node in the catalog search view.
 * 
 */
public class CatalogSearchLabelProvider extends StyledCellLabelProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014." //$NON-NLS-1$
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted" //$NON-NLS-1$
			+ " by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * Rebuilt on every update call, so it only ever holds the label of the cell being updated at
	 * that moment.
	 */
	private StyledString text;

	@Override
	public void update(ViewerCell cell) {

		Object element = cell.getElement();
		// A new string per call keeps one cell's label and styles from leaking into the next cell.
		text = new StyledString();

		// Only CatalogTreeParent elements get a name; any other element is shown with empty text
		// but can still receive an icon.
		if (element instanceof CatalogTreeParent) {
			CatalogTreeParent treeObject = (CatalogTreeParent) element;
			String objName = treeObject.getName();
			text.append(objName);
		}

		cell.setImage(getImage(element));
		cell.setText(text.toString());
		cell.setStyleRanges(text.getStyleRanges());

		// Called last so that the superclass's repaint picks up the text, image and style ranges
		// set just above.
		super.update(cell);
	}

	/**
	 * @param obj
	 *            the tree element
	 * @return the icon for the element's node type, or null if none applies
	 */
	@SuppressWarnings("deprecation")
	private Image getImage(Object obj) {
		CatalogTreeObject node = null;
		Image iconImage = null;

		// Elements that are not CatalogTreeObject, including null, skip every branch and get no
		// icon.
		if (obj instanceof CatalogTreeObject) {
			node = (CatalogTreeObject) obj;

			// Map icons.
			if (node.getType() == "IMS CATALOG CONNECTION") { //$NON-NLS-1$
				iconImage = CatalogViewLabelProvider.CatalogConnectionOpen_image;
			}
			else if (node.getType() == "DBD FOLDER") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.DBDFolderOpen_image;
			}
			else if (node.getType() == "DBD") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.Dbd_image;
			}
			else if (node.getType() == "SEGMENT") { //$NON-NLS-1$
				// Segments reuse the table icon, just as fields further down reuse the column
				// icon.
				iconImage =  CatalogViewLabelProvider.Table_image;
			}
			else if (node.getType() == "PSB FOLDER") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.PSBFolderOpen_image;
			}
			else if (node.getType() == "PCB TP" ||  //$NON-NLS-1$
					node.getType() == "PCB DB" || //$NON-NLS-1$
					node.getType() == "PCB GSAM") { //$NON-NLS-1$
				// All three PCB kinds share one icon.
				iconImage =  CatalogViewLabelProvider.Schema_image;
			}
			else if (node.getType() == "PSB") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.Psb_image;
			}
			else if (node.getType() == "SENSEG") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.Sensegs_image;
			}
			else if (node.getType() == "PCB TP FOLDER" ||  //$NON-NLS-1$
					node.getType() == "PCB DB FOLDER" || //$NON-NLS-1$
					node.getType() == "PCB GSAM FOLDER" //$NON-NLS-1$
					|| node.getType() == "ALL CONNECTIONS" //$NON-NLS-1$
					|| node.getType() == "FAVORITES") { //$NON-NLS-1$
				// Folder-like nodes with no catalog-specific icon use the workbench's shared
				// folder image.
				iconImage =  PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			}
			else if (node.getType() == "FIELD") { //$NON-NLS-1$
				iconImage =  CatalogViewLabelProvider.Column_image;
			}
		}

		// Null when the element is not a catalog tree object or its type matches none of the
		// branches above.
		return iconImage;
	}
}
