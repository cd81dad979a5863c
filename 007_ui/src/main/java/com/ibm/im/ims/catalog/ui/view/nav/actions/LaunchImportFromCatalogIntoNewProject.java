package com.ibm.im.ims.catalog.ui.view.nav.actions;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This handler for Catalog Repository Browser is called to start the import source wizard.
 * 
 */

public class LaunchImportFromCatalogIntoNewProject extends AbstractHandler {
  /**
   * Same as LaunchImportFromCatalog, but asks the wizard to create a new project for the import.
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
      LaunchImportFromCatalog.launchImport(event, true);
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "execute()", e);
      logger.error(e);
    }

    return null;
  }
}
