/*
 * Opens the catalog search dialog for the current navigator selection after making sure a live
 * connection is behind it. The connection is the single one the selection implicates; otherwise it
 * is the first connection under the navigator's first top-level node, which gets expanded and
 * selected. If that connection has no JDBC Connection or it is closed, the node is disconnected,
 * the error is reported and no dialog opens. Every failure ends in the catch, which logs it.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.access.Cat;
import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogViewContentProvider;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.sql.Connection;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LaunchSearchDialogFromCatalog extends AbstractHandler
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    try
    {
      List<CatalogTreeParent> selTreeObjs = Utility.getSelectedNodes(event);
      // Example: two nodes under one connection give a single implicated connection, and that one
      // is used; nodes from two different connections give two, so the fallback branch runs.
      List<CatalogTreeConnection> conns = CatalogNav.getImplicatedConns(selTreeObjs);
  
      CatalogTreeConnection connNode = null;
      // If the selection implicates exactly one connection, that connection is used; otherwise the
      // first connection in the navigator tree is expanded and selected.
      if (conns.size() == 1)
      {
        connNode = conns.get(0);
      }
      else
      {
        CatalogNav catNav = CatalogNav.getSingletonInstance();
        if (catNav.getConnectionProfiles().size() > 0)
        {
          TreeViewer viewer = catNav.getViewer();
    
          // Refreshes before reading the content provider, so the first child reflects the current
          // profiles.
          viewer.refresh(true);
          CatalogViewContentProvider contentProvider = (CatalogViewContentProvider) viewer.getContentProvider();
          // The invisible root's first child is the top-level node; its children are cast to
          // CatalogTreeConnection below.
          CatalogTreeParent parent = (CatalogTreeParent) contentProvider.getInvisibleRoot().getChildren()[0];
          viewer.setExpandedState(parent, true);
          if (parent.hasChildren())
          {
            connNode = (CatalogTreeConnection) parent.getChildren()[0];
            // Passing true reveals the chosen connection, so the user sees which one the search
            // will use.
            viewer.setSelection(new StructuredSelection(connNode), true);
          }
        }
      }
      // With no profiles, or an empty top-level node, connNode stays null and the handler does
      // nothing.
      if (connNode != null)
      {
        Connection conn = connNode.getImsConnection();
        if ((conn == null) || (Cat.isConnectionClosed(conn)))
        {
          CatalogNav catNav = CatalogNav.getSingletonInstance();
          catNav.disconnectConnection(connNode);
          Exception e = new Exception("Connection is closed");
          catNav.processException(e); 
          // Rethrowing after processException skips opening the dialog and lets the catch log the
          // error as well.
          throw e;
        }
        Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        // The dialog receives the original selection rather than only the chosen connection node.
        CatalogSearchDialog catSearchDialog = new CatalogSearchDialog(activeShell, CatNavMessages.getLabel()
            .getString("CNSD_TITLE"), selTreeObjs);
        catSearchDialog.open();
      }
    }
    catch (Throwable e)
    {
      logger.error(e);
    }

    return null;
  }
}
