/*
 * Disconnects the catalog connection chosen from a context menu and drops its results from the
 * search view. execute takes the first element of the menu selection and finds the CatalogNav
 * view, either as the active part or by its view id in the active page. It then asks that view to
 * disconnect the node. If the search view is open, it also removes the tree held under that
 * connection's name. Errors are caught and logged, and null is returned.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class DisconnectConnection extends AbstractHandler
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    try {
      // Uses the selection the context menu was opened on, so the handler still works when the
      // active part is not CatalogNav.
      IStructuredSelection selection = (IStructuredSelection)HandlerUtil.getActiveMenuSelection(event);
      Object firstElement = selection.getFirstElement();
      if (firstElement instanceof CatalogTreeConnection)
      {
        CatalogTreeConnection connNode = (CatalogTreeConnection)firstElement;
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        CatalogNav view = null;
        if (part instanceof CatalogNav) {
          view = (CatalogNav)part;
        } else {
          // findView only finds a view that is already open in the page; it does not create one.
          view = (CatalogNav)page.findView("com.ibm.im.ims.catalog.ui.view.nav.CatalogNav");
        }
     
        view.disconnectConnection(connNode);
        
        CatalogSearchView searchView = (CatalogSearchView)page.findView("com.ibm.im.ims.catalog.ui.view.search.CatalogSearchView");
        // The search view is optional; when it is not open there are no results to remove.
        if (searchView != null)
        {
          // Removes the results the search view holds under this connection's name.
          searchView.deleteTree(connNode.getName());
        }
      }
    } catch (Throwable e) {
      logger.error(e);
    }
    return null;
  }
}
