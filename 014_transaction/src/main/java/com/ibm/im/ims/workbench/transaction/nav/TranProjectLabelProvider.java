/*
 * Supplies navigator labels: the image comes from a TranTreeObject element, with null for any
 * other element, and the text is the element's toString.
 */
package com.ibm.im.ims.workbench.transaction.nav;

import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TranProjectLabelProvider implements ILabelProvider {
	

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Listeners are not stored, so this provider never fires label change events.
	 */
	public void addListener(ILabelProviderListener arg0) {

	}

	public void dispose() {

	}

	/**
	 * Returning false tells the viewer that no property change needs a label refresh.
	 */
	public boolean isLabelProperty(Object arg0, String arg1) {

		return false;
	}

	public void removeListener(ILabelProviderListener arg0) {

	}

	public Image getImage(Object element) {
		Image retVal = null;
		if (element instanceof TranTreeObject) {
			retVal = ((TranTreeObject) element).getImage();
		}
		return retVal;
	}


	public String getText(Object reciever) {
		return reciever.toString();
	}


}
