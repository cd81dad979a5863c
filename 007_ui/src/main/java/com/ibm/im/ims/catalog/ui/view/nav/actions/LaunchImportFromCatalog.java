package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.im.ims.catalog.resources.utilities.CatNavMessages;
import com.ibm.im.ims.catalog.ui.utilities.Utility;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeConnection;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeObject;
import com.ibm.im.ims.catalog.ui.view.nav.CatalogTreeParent;
import com.ibm.im.ims.workbench.wizard.importsrc.ImportSourceWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

/**
 * This handler for Catalog Repository Browser is called to start the import source wizard.
 * 
 */

public class LaunchImportFromCatalog extends AbstractHandler {
  /**
   * Command handler that imports the selected catalog resources into an existing project.
   */
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /**
   * Calls method to launch Import Source wizard from the Catalog Repository Browser
   * 
   * @param event the standard ExecutionEvent
   * @return null
   */
  public Object execute(ExecutionEvent event) throws ExecutionException {
    try {
      launchImport(event, false);
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "execute()", e);
      logger.error(e);
    }

    return null;
  }

  /**
   * Shared by both import handlers; createNewProject is passed through to the wizard. Returns
   * without any dialog on a null or empty selection.
   */
  public static void launchImport(ExecutionEvent event, boolean createNewProject) throws Exception {
    List<CatalogTreeParent> nodes = Utility.getSelectedNodes(event);
    if ((nodes == null) || (nodes.isEmpty())) {
      return;
    }
    String imsConnName = null;
    Iterator<CatalogTreeParent> iter = nodes.iterator();
    Vector<String> selectedDbds = new Vector<String>();
    Vector<String> selectedPsbs = new Vector<String>();
    boolean instanceCannotBeImported = false;
    boolean specificInstanceSelected = false;
    String instanceTimestamp = null;
    
    while (iter.hasNext()) {
      CatalogTreeObject currNode = iter.next();
      CatalogTreeConnection treeConn = currNode.getTreeConnectionNode();
      // All selected nodes must share one connection, which is passed to the wizard;
      // a mixed selection is rejected.
      if (imsConnName != null && !imsConnName.equals(treeConn.getName()))
      {
        MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
            "Information",
            "Resources from different catalog connections cannot be imported together.");
        return;
      }
      imsConnName = treeConn.getName();
      String name = currNode.getName();
      // A single version is imported by stripping the version suffix from the name and passing its
      // timestamp to the wizard separately.
      if (name.contains(" - "))
      {
        // name of the form <name> - <TS DATE> <TS TIME>
        // for multi-versioned resources, when all versions are selected, name will not have the version timestamp info.
        // if one with a version is selected, name will have the timestamp for the version.
        if (nodes.size() > 1)
        {
          // A specific version can only be imported when it is the sole selection; one versioned
          // node among several stops the loop and the import is refused.
          instanceCannotBeImported = true;
          break;
        }
        else
        {
          specificInstanceSelected = true;
          instanceTimestamp = currNode.getInstanceTimestamp();
          name = currNode.getAllInstancesSearchSubject().getName();
        }
      }
      
      // Anything not typed DBD is treated as a PSB, including other node types.
      if (currNode.getType().equals("DBD"))
      {
        selectedDbds.add(name);
      }
      else
      {
        selectedPsbs.add(name);
      }
    }
    
    if (instanceCannotBeImported)
    {
      MessageDialog.openInformation(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
          "Information",
          CatNavMessages.getError().getString("CSRV_IMPORT_MULT_VERSION_UNSUPPORTED"));
      return;
    }
    
    ImportSourceWizard wiz = new ImportSourceWizard(selectedPsbs, selectedDbds, imsConnName, createNewProject);
    if (specificInstanceSelected)
    {
      wiz.setSpecificInstanceTSVers(instanceTimestamp);
    }
    
    WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wiz);
    dialog.open();
  }
}
