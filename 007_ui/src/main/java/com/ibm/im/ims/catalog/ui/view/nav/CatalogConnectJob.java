/*
 * Connects one catalog tree node as an Eclipse background job so the UI thread is not blocked. On
 * success it queues UI work that expands and refreshes the navigator and, when search targets were
 * given, opens a search dialog. On failure it logs the error, then on the UI thread disconnects
 * the node and shows an error dialog. In every case it clears the node's connecting flag and
 * returns OK status.
 */
package com.ibm.im.ims.catalog.ui.view.nav;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.actions.CatalogSearchDialog;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class CatalogConnectJob extends Job {
   /**
    * Field that holds the copyright
    */
   public static final String COPYRIGHT = "Licensed Material - Property of IBM." +
                               " 5655-TDA" +
                               " (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved." +
                               " US Government Users Restricted Rights" +
                               " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract" +
                               " with IBM Corp.";
   
    private static final IExplorerLogger logger = ExplorerLogger.instance();
	private CatalogNav catNav;
	private CatalogTreeConnection connNode;
	/**
	 * When null, no search dialog is opened after connecting.
	 */
	private List<CatalogTreeParent> selTreeObjs = null;
	
	
	public CatalogConnectJob(String name, CatalogNav catNav, CatalogTreeConnection connNode, List<CatalogTreeParent> selTreeObjs) {
		super(name);
		this.catNav = catNav;
		this.connNode = connNode;
		this.selTreeObjs = selTreeObjs;
	}    
    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            // A total of -1 is IProgressMonitor.UNKNOWN, so the progress bar is indeterminate.
            monitor.beginTask(CatNavMessages.getLabel().getString("CN_CONNECTION_PROGRESS_INDICATOR", new String[]{connNode.getName()}), -1);
                    
            // perform connect operation
            connNode.createConnection(catNav);
            
            // SWT widgets may only be touched on the display thread; asyncExec queues this work
            // and lets the job finish without waiting for it.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                	CatalogNav.getSingletonInstance().getViewer().setExpandedState(connNode,true);
                	CatalogNav.getSingletonInstance().refresh();
                    if (selTreeObjs != null) { //open a search dialog i.e. a cataloged search
                    	Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    	try {
                    		CatalogSearchDialog catSearchDialog = new CatalogSearchDialog(activeShell, CatNavMessages.getLabel().getString("CNSD_TITLE"), selTreeObjs);
                    		catSearchDialog.open();
                    	} catch (Exception e) {
							logger.error(e);
						}
                    }
                }
            });
            
            monitor.done();
        }
        catch (Throwable e) { 
            logger.error(e);
            // getMessage() can be null, so toString() is used instead; a message-less
            // NullPointerException then shows its class name.
            final String errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Disconnect errors are caught and logged so the error dialog below still
                        // opens.
                        catNav.disconnectConnection(connNode);
                    } catch (Throwable e) {
                        logger.error(e);
                    }
                    MessageDialog.openError(catNav.getSite().getShell(), CatNavMessages.getError().getString("CATNAV_CONNECT_ERROR"), errorMessage);   
                }
            });
        }
        finally {
            // Runs after success and after failure, so the connecting flag is always reset.
            connNode.testAndSetAttemptingToConnect(false);
        }
        
        // OK is returned even after a failure, which is reported only through the log and the
        // dialog.
        return Status.OK_STATUS;
    }
}
