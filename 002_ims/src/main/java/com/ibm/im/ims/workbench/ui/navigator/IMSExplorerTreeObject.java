/*
 * Base node for every item in the tree, holding its parent and display name. Static helpers
 * classify workspace files by extension (psb, dbd, trn, ttc), getImage picks an icon from the
 * node's runtime subclass, and testAttribute implements the action filter that lets menu
 * contributions test whether a node's PCB refers to a DBD through the hasDbd flag.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.ui.core.Utility;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class IMSExplorerTreeObject implements IActionFilter {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * May be a PsbModel, an IFile or another tree node, depending on the subclass that built this
	 * node.
	 */
	protected Object parent;
	protected String name;
	/**
	 * The Images are created once and shared by every node, so nodes do not allocate their own
	 * SWT resources.
	 */
	private static Image SEGMENT_IMAGE = Utility.getImageDescriptor(
			WorkbenchPlugin.icons.getString("segm")).createImage();

	/**
	 * Fallback icon returned by getImage for any node that is not a folder, sensitive segment or
	 * segment, which covers the PCB nodes.
	 */
	private static Image nodeLabelPCBNameImage = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("newPSBWizardSmall")).createImage();
	private static Image nodeLabelSensegImage = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("appView")).createImage();
	
    // Action filter property telling whether the PCB refers to a DBD
    protected final String CONTAINS_DBD_PROP = "IMSExplorerPCBTreeObject.containsDBD"; //$NON-NLS-1$
    protected final String YES = "yes"; //$NON-NLS-1$
    /**
     * Starts as "no"; the DB PCB constructor in IMSExplorerPCBTreeObject sets it to YES.
     */
    protected String hasDbd = "no"; //$NON-NLS-1$
    
    public IMSExplorerTreeObject(Object parent, String name) {
		super();
		this.parent = parent;
		this.name = name;
	}
    
	public Object getParent() {
		return parent;
	}
	
	public void setParent(Object parent) {
		this.parent = parent;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the value it stored, so callers can assign and use the name in one expression.
	 */
	public String setName(String name) {
		this.name = name;
		return name;
	}
	
	/**
	 * The extension comparison ignores case, so "A.PSB" matches; a file without an extension gives
	 * a null extension, and equalsIgnoreCase(null) is false.
	 */
	public static boolean isPSBFile(Object obj){
		if ((obj instanceof IFile)
				&& "psb".equalsIgnoreCase(((IFile)obj).getFileExtension())){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	public static boolean isDBDFile(Object obj){
		if ((obj instanceof IFile)
				&& "dbd".equalsIgnoreCase(((IFile)obj).getFileExtension())){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	public static boolean isTRANFile(Object obj){
		if ((obj instanceof IFile)
				&& "trn".equalsIgnoreCase(((IFile)obj).getFileExtension())){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	public static boolean isTCFile(Object obj){
		if ((obj instanceof IFile)
				&& "ttc".equalsIgnoreCase(((IFile)obj).getFileExtension())){ //$NON-NLS-1$
			return true;
		}
		return false;
	}
	
	/**
	 * Checks run in order, so a folder gets the workbench's shared folder icon before any
	 * subclass-specific image is considered.
	 */
	public Image getImage() {
		if (this instanceof IMSExplorerTreeFolder) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
		}
		if (this instanceof IMSExplorerSensegTreeObject) {
			return nodeLabelSensegImage;
		}
		if (this instanceof IMSExplorerSegmentTreeObject) {
			return SEGMENT_IMAGE;
		}

		if (this instanceof IMSExplorerSegmentTreeObject) {
			return SEGMENT_IMAGE;
		}
		return nodeLabelPCBNameImage;	
	}

    @Override
    public boolean testAttribute(Object target, String name, String value) {
        if (name != null) {
            // Test if the selected PCB contains the DBD file
            if (name.equals(CONTAINS_DBD_PROP)) {
                // Test if the PCB hasDbd is YES
                if (value != null && value.equals(hasDbd))
                    return true;
            }
        }
        
        return false;
    }
}
