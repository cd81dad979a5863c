/*
 * Deletes the catalog connection chosen in the navigator once the user confirms it. execute acts
 * only when the active part is the CatalogNav view. It takes the first selected node, asks for
 * confirmation using the connection's name, and then has the view delete the connection. The view
 * is refreshed afterwards even when nothing was deleted. Any failure is caught and logged, and
 * null is returned.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogNav;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteImsConnection extends AbstractHandler
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  
  public Object execute(ExecutionEvent event) throws ExecutionException
  {
    try
    {
      IWorkbenchPart part = HandlerUtil.getActivePart(event);
      if (part instanceof CatalogNav)
      {
        CatalogNav view = (CatalogNav)part;
        List<CatalogTreeParent> nodes = Utility.getSelectedNodes(event);
        // Only the first node counts, so any further selected nodes are ignored; an empty list
        // makes get(0) throw, and the catch below logs it.
        CatalogTreeParent selectedNode = nodes.get(0);
        if (selectedNode instanceof CatalogTreeConnection)
        {
          CatalogTreeConnection connNode = (CatalogTreeConnection)selectedNode;
          // openConfirm returns true only for OK, so Cancel or closing the dialog leaves the
          // connection in place.
          if (MessageDialog.openConfirm(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                CatNavMessages.getLabel().getString("CD_CONFIRMATION"),
                CatNavMessages.getLabel().getString("CD_DELETE_CONN_CONFIRM", new Object[] { connNode.getName() })))
          {
            view.deleteConnection(connNode);
          }
        }
        
        // Runs for non-connection selections and for cancelled confirmations as well, so the tree
        // is redrawn even when nothing was removed.
        view.refresh();
      }
    }
    catch (Throwable e)
    {
      logger.error(e);
    }
    return null;
  }
}
