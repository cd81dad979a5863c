/*
 * Replaces the icons of project folders with folder images based on the folder name: one image for
 * DBD, one for PSB, and a shared source-folder image for the four source folder names. It leaves
 * every other element's icon and all labels unchanged. decorateImage creates each image on first
 * use and keeps it in a field until dispose releases it. refreshDecoration posts a label-change
 * event to the UI thread so that viewers ask for decorations again.
 */
package com.ibm.im.ims.workbench.ui.decorator;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Extends LabelProvider so that listener bookkeeping and fireLabelProviderChanged come from the
 * base class.
 */
public class ResourceDecorator extends LabelProvider implements
		ILabelDecorator {

	/**
	 * The COPYRIGHT property indicates the copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " + //$NON-NLS-1$
		      "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users " + //$NON-NLS-1$
		      "Restricted Rights - Use, duplication or disclosure restricted by " + //$NON-NLS-1$
		      "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
     * Logger
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Each image is built lazily on first use and reused afterwards. dispose() releases
	 * them.
	 */
	private Image topDbdFolder = null;
	private Image topPsbFolder = null;
	private Image sourceFolder = null;
	private Image transactionFolder = null;
	private Image testCaseFolder = null;
	private Image messageFolder = null;
	private Image inputMessageFolder = null;
	private Image outputMessageFolder = null;
	private Image segmentFolder = null;
	private Image dataStructureFolder = null;
	private Image newTransaction = null;
	private Image newMessage = null;
	private Image newSegment = null;
	private Image newDataStructure = null;
	private Image newTestCase = null;

	/**
	 * Returns the image passed in when the element is not a folder, when the name matches none of
	 * the cases, or when any Throwable is thrown while building an image. The error is logged and
	 * decoration still yields a usable icon.
	 */
	public Image decorateImage(Image image, Object element) {
		try {
            if (element instanceof IFolder) { 

                IFolder folder = (IFolder) element; 
                String folderName = folder.getName();
                
				if (folderName.equals("DBD")) { //$NON-NLS-1$
					if(topDbdFolder == null) {
						// Unlike the other cases, this icon file name is written out directly
						// rather than looked up in WorkbenchPlugin.icons.
						ImageDescriptor imageDesc = Utility.getImageDescriptor("database_folder_open_16.gif"); //$NON-NLS-1$
						// Created straight from the descriptor rather than through
						// Utility.getImage, so this decorator owns the image and must free it in
						// dispose.
						topDbdFolder = imageDesc.createImage();
					}
					image = topDbdFolder;
				} else if (folderName.equals("PSB")) { //$NON-NLS-1$
					if(topPsbFolder == null) {
						ImageDescriptor imageDesc = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("program_folder_open")); //$NON-NLS-1$
						topPsbFolder = imageDesc.createImage();
					}
					image = topPsbFolder;
				} else if (folderName.equals(ProjectTreeFileHelper.TOP_DBD_SOURCE_FOLDER)
				    || folderName.equals(ProjectTreeFileHelper.TOP_PSB_SOURCE_FOLDER)
			    || folderName.equals(ProjectTreeFileHelper.GENED_SOURCE_FOLDER)
			    || folderName.equals(ProjectTreeFileHelper.IMPORTED_SOURCE_FOLDER)    
			    ) {
					// All four source folder names share one cached image.
					if(sourceFolder == null) {
						ImageDescriptor imageDesc = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("source_folder_open")); //$NON-NLS-1$
						sourceFolder = imageDesc.createImage();
					}
					image = sourceFolder;
				} 
			}
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "decorateImage(Image image, Object element)",  e); //$NON-NLS-1$ 
            logger.error(e);
		}
		return image;
	}

	public String decorateText(String label, Object element) {		
		return label;
	}

	/**
	 * Registers the listener with the LabelProvider listener list so that
	 * fireLabelProviderChanged can notify it.
	 */
	public void addListener(ILabelProviderListener listener) {
		super.addListener(listener);
	}

	public void dispose() {
		// Each field is set to null after disposal, so a later decorateImage call builds a fresh
		// image instead of reusing a disposed one.
		if (topDbdFolder != null) { topDbdFolder.dispose(); topDbdFolder = null; }
		if (topPsbFolder != null) { topPsbFolder.dispose(); topPsbFolder = null; }
		if (sourceFolder != null) { sourceFolder.dispose(); sourceFolder = null; }
	}

	public boolean isLabelProperty(Object element, String property) {
		// Always false, so no property change on an element requires its decoration to be
		// recomputed.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		super.removeListener(listener);
	}

    /**
     * Refreshes the decoration of the given elements.
     * 
     * @param elements
     *            The elements whose decoration changed.
     */
    public void refreshDecoration(Object[] elements) {
    	fireLabelChangedEvent(new LabelProviderChangedEvent(this, elements));
    }
    
    protected void fireLabelChangedEvent(
    	final LabelProviderChangedEvent event) {
    	try {
    		// asyncExec queues delivery on the UI thread without blocking the caller, so listeners
    		// run later. The catch covers only scheduling, not failures inside run.
    		Display.getDefault().asyncExec(new Runnable() {
    			public void run() {
    				fireLabelProviderChanged(event);
    			}
    		});

    	} catch (Throwable e) {
    		logger.throwing(getClass().getName(), "fireLabelChangedEvent(final LabelProviderChangedEvent event)",  e); //$NON-NLS-1$ 
    		logger.error(e);
    	}
    }
    
}
