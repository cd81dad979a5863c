/*
 * Supplies the tree that the navigator shows for PSB and DBD files and keeps it current when
 * workspace files change. getChildren turns a PSB file into three PCB folders (TP, DB, GSAM) built
 * over the PsbModel that ResourceManager loads, turns a DBD file into a single root-segment node,
 * and asks any tree parent for its own children. The constructor registers this provider as a
 * post-change resource listener and dispose removes it, so each created provider must be disposed.
 * On every workspace change, resourceChanged walks the delta through visit, which drops changed
 * files from ResourceManager's cache and queues a Project Explorer refresh so the next getChildren
 * call reads a freshly parsed model.
 */
package com.ibm.im.ims.workbench.ui.navigator;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.resources.ProjectExplorer;

public class IMSExplorerContentProvider 
        implements ITreeContentProvider, IResourceChangeListener, IResourceDeltaVisitor {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

    private static final IExplorerLogger logger = ExplorerLogger.instance();
    
	public IMSExplorerContentProvider() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this,IResourceChangeEvent.POST_CHANGE);
	}
	
	public Object[] getChildren(Object obj) {
		if(IMSExplorerTreeObject.isPSBFile(obj)){
			// Instead of a generic get info, we are simply adding { tp pcbs, db pcbs, gsam pcbs }
			PsbModel psbFileData = null;
			// Any Throwable from loading the model is logged and swallowed; psbFileData then stays
			// null and control falls through to the empty array, so a PSB that fails to parse
			// shows no children instead of breaking the viewer.
			try{
			 psbFileData = ResourceManager.getPsbModel((IFile)obj);
			}catch(Throwable e){
				logger.throwing(this.getClass().getName(), "getChildren(Object obj)", e);
			}
			if (psbFileData != null){
				
				// The folder's parent object is the PsbModel itself, which
				// IMSExplorerTreeFolder.getChildren casts to read the PCB lists; the IFile is kept
				// separately as the parent file.
				IMSExplorerTreeFolder tpFolder = new IMSExplorerTreeFolder(psbFileData, IMSExplorerTreeFolder.PCB_TP);
				tpFolder.setParentFile((IFile)obj);
				IMSExplorerTreeFolder dbFolder = new IMSExplorerTreeFolder(psbFileData, IMSExplorerTreeFolder.PCB_DB);
				dbFolder.setParentFile((IFile)obj);
				IMSExplorerTreeFolder gsamFolder = new IMSExplorerTreeFolder(psbFileData, IMSExplorerTreeFolder.PCB_GSAM);
				gsamFolder.setParentFile((IFile)obj);
				
				return new IMSExplorerTreeFolder[] {
						tpFolder,
						dbFolder,
						gsamFolder};
			}
		} 
		else if(IMSExplorerTreeObject.isDBDFile(obj)){
			return getDbdChildren((IFile)obj);
		}
		else if(obj instanceof IMSExplorerTreeParent){ 
			// Tree parents build new child objects on every call, so nodes are not reused between
			// expansions.
			return ((IMSExplorerTreeParent)obj).getChildren().toArray();
		}
		return new Object[0];
	}
	/**
	 * Root elements go through the same dispatch, so a PSB or DBD file given as input yields its
	 * folders or root segment at the top level.
	 */
	public Object[] getElements(Object arg0) {
		return getChildren(arg0);
	}
	public Object getParent(Object element) {
		return null;
	}
	public boolean hasChildren(Object obj) {
		// All objects are reported as having children.
		return true;
	}
	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
    	// No need to handle here.
	}

	public void resourceChanged(IResourceChangeEvent rscEvent) {
		IResourceDelta delta = rscEvent.getDelta();
		try {
			// accept calls visit for each node in the delta tree; a CoreException from the walk is
			// logged and the event is otherwise ignored.
			delta.accept(this);
		} catch (CoreException e) {
			logger.throwing(this.getClass().getName(), "resourceChanged(IResourceChangeEvent rscEvent)", e);
		}
	}
    
    private Object[] getDbdChildren(IFile dbdFile){
    	if (dbdFile != null){
    		try {
    			// Any exception here, including one from a null model on the next line, is logged
    			// and the method returns the empty array.
    			DbdModel dbdModel = ResourceManager.getDbdModel(dbdFile);
    			SegmentModel rootSegment = dbdModel.getRootSegment();
    			// A DBD without a root segment also yields an empty array.
    			if (rootSegment != null){
    				return new Object[] {
    						new IMSExplorerSegmentTreeObject(dbdFile, rootSegment) }; 
    			} 
    		}catch(Exception e){
    			logger.throwing(this.getClass().getName(), "getDbdChildren(IFile dbdFile)", e);
    		}
    	}
    	return new Object[0]; 
    }
	
	@Override
	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource res = delta.getResource();
		
		// Returning true makes the delta walk descend into that resource's children, so folders,
		// projects and the root are passed through until changed files are reached; other resource
		// types stop the descent.
		switch (res.getType()) {
		case IResource.FILE:
			final IFile file = (IFile) res;
			// The cache entry is dropped at once on the notifying thread, before the queued
			// refresh runs, so the refresh rebuilds the model from the changed file.
			ResourceManager.removeResourceFromCache(file);
			// Refresh the changed file in the Project Explorer
			Display.getDefault ().asyncExec (
					new Runnable() {
						
						public void run () {
							
							// The runnable executes later on the UI thread, by which time the
							// workbench may be shutting down or have no active window or page.
							if (PlatformUI.getWorkbench().isClosing())
								return;
							
							IWorkbenchWindow iw = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							if (iw == null || iw.getActivePage() == null)
								return;
							// Only a Project Explorer open in the active page is refreshed; if the
							// view is not there, nothing is redrawn until the tree is next
							// expanded.
							IViewPart peView = iw.getActivePage().findView("org.eclipse.ui.navigator.ProjectExplorer");
							if (peView instanceof ProjectExplorer)
								((ProjectExplorer)peView).getCommonViewer().refresh(file);
						}
					});

			return true;
			
		case IResource.FOLDER:
			// Do nothing in case of folder -> we should allow refresh at folder level
			return true;
			
		case IResource.PROJECT:
			return true; 
		case IResource.ROOT:
			return true;
		default:
			return false;  
		}
	}
}
