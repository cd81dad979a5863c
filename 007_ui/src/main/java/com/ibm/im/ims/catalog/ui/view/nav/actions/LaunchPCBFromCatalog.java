/*
 * Opens the PCB editor for each node selected in the catalog navigator, in selection order, by
 * passing every node in turn to Utility.openPCBEditor.
 */
package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchWindow;

public class LaunchPCBFromCatalog extends AbstractHandler {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  public static final String ResourceMultiPageEditorPsbId = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorPsb";
  IWorkbenchWindow window;

  /**
   * Opens the PCB editor for each node selected in the Catalog Repository Browser
   * 
   * @param event the standard ExecutionEvent
   * @return null
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    /*
     * Get valid selection.
     */
    List<CatalogTreeParent> selTreeObjs = Utility.getSelectedNodes(event);
    // There is no try/catch here, unlike the sibling handlers. An exception while opening one
    // editor therefore stops the loop and reaches the command framework, and editors already
    // opened stay open.
    for (CatalogTreeParent selTreeObj : selTreeObjs)
    {
      Utility.openPCBEditor(selTreeObj);
    }
    return null;
  }
}
