/*
 * Perspective listener that traces each perspective opening at FINER level. Between the entry and
 * exit traces it passes the event to the base adapter and compares the opened perspective's id
 * with the IMS transaction perspective id.
 */
package com.ibm.im.ims.workbench.transaction;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

public class IMSTransactionPerspectiveAdapter
    extends PerspectiveAdapter
{
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  @Override
  public void perspectiveOpened(
      IWorkbenchPage page,
      IPerspectiveDescriptor perspective)
  {
    if (logger.isLoggable(Level.FINER))
    {
      // The opened perspective's id is logged as the entry parameter, so the trace shows which
      // perspective was opened.
      logger.entering(this.getClass().getName(), "perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)", perspective.getId());
    }

    super.perspectiveOpened(page, perspective);

    boolean isIMSPerspectiveId = perspective.getId().equals(IMSTransactionPerspective.ID);

    if (logger.isLoggable(Level.FINER))
    {
      logger.exiting(this.getClass().getName(), "perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective)");
    }
  }
}
