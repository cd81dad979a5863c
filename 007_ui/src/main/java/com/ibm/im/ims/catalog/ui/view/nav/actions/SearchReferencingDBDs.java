/*
 * Finds the DBDs referenced by a selected PSB and shows them as a tree in the catalog search view.
 * execute accepts only a PSB node from the context-menu selection. It uses the search view when
 * that view is the active part, or opens it when the command comes from the navigator. It then
 * runs SearchRunnable in a progress dialog, and refresh loads the resulting tree into the view.
 * Afterwards any exception the view recorded is reported, and a closed connection is disconnected
 * when the navigator started the search.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler searches the Catalog for all DBDs referenced by the selected PSB.
 * 
 */

public class SearchReferencingDBDs extends AbstractHandler
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /**
   * Shared with SearchRunnable, which reads it inside run, so it must be assigned before the
   * runnable starts. It also keeps its value between executions of this handler.
   */
  private CatalogSearchView view;

  class SearchRunnable implements IRunnableWithProgress
  {
    /**
     * Starts as the selected PSB and is replaced by the built tree. If buildPsbWithDbds throws,
     * the original node stays, and refresh displays that instead.
     */
    private CatalogTreeParent catalogTreeParent;

    public SearchRunnable(CatalogTreeParent catalogTreeParent)
    {
      this.catalogTreeParent = catalogTreeParent;
    }

    @Override
    public void run(IProgressMonitor monitor)
        throws InterruptedException,
          InvocationTargetException
    {
      // Exceptions are logged here instead of being rethrown, so a failed search does not surface
      // from ProgressMonitorDialog.run; monitor.done is then skipped.
      try
      {
        monitor.beginTask(CatNavMessages.getLabel().getString("CNS_SEARCH_PROGRESS_INDICATOR", new String[]
          { catalogTreeParent.getName() }), IProgressMonitor.UNKNOWN);
        catalogTreeParent = view.buildPsbWithDbds(catalogTreeParent);
        monitor.done();
      }
      catch (Exception e)
      {
        logger.error(e);
      }
    }

    public CatalogTreeParent getNewRoot()
    {
      return catalogTreeParent;
    }
  }

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    IWorkbenchPart part = null;
    CatalogTreeParent treeObject = null;
    try
    {
      IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getActiveMenuSelection(event);
      Object firstElement = selection.getFirstElement();
      if (firstElement instanceof CatalogTreeParent)
      {
        
        treeObject = (CatalogTreeParent) firstElement;
        String objectType = treeObject.getType();
        if (objectType.equals("PSB"))
        {
          part = HandlerUtil.getActivePart(event);
          if (part instanceof CatalogSearchView)
          {
            view = (CatalogSearchView) part;
            SearchRunnable popOp = new SearchRunnable(treeObject);
            // Clearing first means the check after the search sees only an exception from this
            // run.
            view.clearSearchException();
            // fork=true runs the search off the UI thread, and cancelable=false disables Cancel.
            // run blocks until the runnable finishes, so getNewRoot is read only after the search
            // is done.
            new ProgressMonitorDialog(view.getSite().getShell()).run(true, false, popOp);
            this.refresh(popOp.getNewRoot(), treeObject.getName());
          }
          else if (part instanceof CatalogNav)
          {
            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
            // showView opens the search view if needed and brings it to the front, so the results
            // are visible when the search starts from the navigator.
            view = (CatalogSearchView) page.showView("com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView");
    
           SearchRunnable popOp = new SearchRunnable(treeObject);
           view.clearSearchException();
           new ProgressMonitorDialog(view.getSite().getShell()).run(true, false, popOp);
           this.refresh(popOp.getNewRoot(), treeObject.getName());
          }
        }
      }
    }
    catch (Throwable e)
    {
      logger.error(e);
    }
    Throwable excDuringSearch = (view != null) ? view.getSearchException() : null;
    if (excDuringSearch != null)
    {
    	String excStr = excDuringSearch.getMessage();
    	// The match is a case-sensitive substring test: "Connection is closed" matches, while
    	// "connection closed" does not.
    	if ((excStr != null) && (excStr.contains("Connection")) && (excStr.contains("closed")))
    	{
    		// Only the navigator path disconnects; when the search started from the search view,
    		// the exception is just reported below.
    		if (part != null && part instanceof CatalogNav && treeObject != null)
    		{
    	      try
			{
    	    	//If the connection is closed, disconnect it.
				((CatalogNav) part).disconnectConnection(treeObject.getTreeConnectionNode());
			}
    	      catch (SQLException e)
 			{
 				logger.error(e);
 			}
    		}
    	}
      view.processException();
    }
   
    return null;
  } // execute()

  private void refresh(CatalogTreeParent parent, String name)
  {
    CatalogTreeObject[] children = parent.getChildren();
    // A null or empty child array leaves the viewer's previous contents untouched.
    if ((children != null) && (children.length > 0))
    {
      this.view.setText(children[0], name);
      TreeViewer treeViewer = this.view.getViewer();
      treeViewer.setInput(parent);
      treeViewer.refresh();
      treeViewer.getTree().setRedraw(true);
      // Expands the top-level items one level, so their direct children are visible.
      treeViewer.expandToLevel(2);
    }
  }
}
