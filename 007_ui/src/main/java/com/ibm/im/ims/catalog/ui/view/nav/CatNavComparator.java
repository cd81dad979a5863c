package com.ibm.im.ims.catalog.ui.view.nav;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class CatNavComparator extends ViewerComparator {

	public CatNavComparator() {
		super(); 
	}

	/**
	 * Lower categories sort first: favorites, then all connections, then DBD and PSB folders, then
	 * PSBs. Any other type gets -1 and sorts ahead of all of them.
	 */
	public int category(Object element) {
		int retVal=-1;
		
		// Every element must be a CatalogTreeObject, or the cast throws ClassCastException.
		String type = ((CatalogTreeObject)element).getType();
		if(type=="FAVORITES"){
			retVal = 1;
		}
		else if(type=="ALL CONNECTIONS"){
			retVal = 2;
		}
		else if(type == "DBD FOLDER" || type == "PSB FOLDER"){
			retVal = 3;
		}
		else if(type == "PSB"){
			retVal = 4;
		}
		return retVal;
	}
	
	/**
	 * Returns a negative, zero, or positive number depending on whether
	 * the first element is less than, equal to, or greater than
	 * the second element.
	 * <p>
	 * The default implementation of this method is based on
	 * comparing the elements' categories as computed by the <code>category</code>
	 * framework method. Elements within the same category are further
	 * subjected to a case insensitive compare of their label strings, either
	 * as computed by the content's label provider, or their displayed text
	 * in the viewer if no label provider is available.
	 * Subclasses may override.
	 * </p>
	 *
	 * @param viewer the viewer
	 * @param e1 the first element
	 * @param e2 the second element
	 * @return a negative number if the first element is less than the 
	 *  second element; the value <code>0</code> if the first element is
	 *  equal to the second element; and a positive number if the first
	 *  element is greater than the second element
	 */
	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Uses the inherited order unchanged: category first, then a case-insensitive label
		// compare.
		return super.compare(viewer, e1, e2);
	}
	
}
