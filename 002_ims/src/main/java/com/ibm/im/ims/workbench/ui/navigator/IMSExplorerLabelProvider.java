/*
 * Gives the navigator its labels and icons: PSB files are named by their file name, tree objects
 * supply their own name and image, and any other element gets empty text and no image.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class IMSExplorerLabelProvider implements ILabelProvider {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	//Do nothing
	public void addListener(ILabelProviderListener arg0) {
	}

	//Do nothing
	public void dispose() {
	}

	//Do nothing
	public boolean isLabelProperty(Object arg0, String arg1) {
		// Returning false means no property change ever forces a label to be recomputed.
		return false;
	}

	//Do nothing
	public void removeListener(ILabelProviderListener arg0) {
	}
	
	public Image getImage(Object obj) {
		if(obj instanceof IMSExplorerTreeObject){
			return ((IMSExplorerTreeObject)obj).getImage();
		}
		return null;
	}

	public String getText(Object obj) {
		// The PSB check comes first because a PSB file is an IFile, not a tree object; any other
		// file, including a DBD file, reaches the final empty string.
		if (IMSExplorerTreeObject.isPSBFile(obj)){
			return ((IFile)obj).getName();
		}
		if (obj instanceof IMSExplorerTreeObject){
			return ((IMSExplorerTreeObject)obj).getName();
		}
		return "";
	}
}
