/*
 * Defines the starting workbench layout for the IMS transaction perspective and lets other code
 * check whether that perspective is the one now shown. createInitialLayout receives a fresh page
 * layout. It splits the space around the editor area into four named folders, fills three of them
 * with views, then registers view and new-wizard shortcuts. isActive walks from the workbench to
 * the active page's perspective and compares that perspective's id with ID.
 */
package com.ibm.im.ims.workbench.transaction;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.logging.Level;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class IMSTransactionPerspective
    implements IPerspectiveFactory
{
  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2024. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /**
   * Perspective id that isActive compares against, and that IMSTransactionPerspectiveAdapter
   * checks when a perspective opens.
   */
  public static final String ID = "com.ibm.im.ims.workbench.IMSTransactionPerspective";

  /**
   * Folder ids. LEFT_TOP is also the reference part that the bottom-left folder is split from.
   */
  private static final String LEFT_TOP = "top_left";  //$NON-NLS-1$
  private static final String RIGHT_TOP = "top_right";  //$NON-NLS-1$
  private static final String LEFT_BOT = "bottom_left";  //$NON-NLS-1$
  private static final String BOTTOM = "bottom";  //$NON-NLS-1$

  public IMSTransactionPerspective()
  {
    super();
  }

  @Override
  public void createInitialLayout(
      IPageLayout layout)
  {
    try
    {
      if (logger.isLoggable(Level.FINER))
      {
        logger.entering(this.getClass().getName(), "createInitialLayout(IPageLayout layout)");
      }

      String editorArea = layout.getEditorArea();

      // Under Eclipse's split rule the left or top part gets the ratio. So the new left folder
      // takes 25% of the width, and the right folder below takes 27% of what remains because the
      // editor keeps 0.73 of it.
      IFolderLayout lefttop = layout.createFolder(LEFT_TOP, IPageLayout.LEFT, 0.25F, editorArea);

      IFolderLayout righttop = layout.createFolder(RIGHT_TOP, IPageLayout.RIGHT, 0.73F, editorArea);

      // This must come after LEFT_TOP is created, since it splits that folder in half vertically.
      layout.createFolder(LEFT_BOT, IPageLayout.BOTTOM, 0.5F, LEFT_TOP);

      IFolderLayout bottom = layout.createFolder(BOTTOM, IPageLayout.BOTTOM, 0.7F, editorArea);

      /**
       * Defaults for views...
       */
      // Eclipse Project Explorer view
      lefttop.addView(IPageLayout.ID_PROJECT_EXPLORER);
      // Remote System Explorer view
      righttop.addView("org.eclipse.rse.ui.view.systemView");

      /*
       * Add the following views: Connections view Properties view Progress view Problems view
       */
      
      bottom.addView("com.ibm.cics.explorer.connections_view");
      bottom.addView(IPageLayout.ID_PROP_SHEET);
      bottom.addView(IPageLayout.ID_PROGRESS_VIEW);
      bottom.addView(IPageLayout.ID_PROBLEM_VIEW);

      // Add shortcuts for views in addition to default.

      layout.addShowViewShortcut(IPageLayout.ID_PROJECT_EXPLORER);
      layout.addShowViewShortcut("com.ibm.cics.explorer.connections_view");
      layout.addShowViewShortcut(IPageLayout.ID_PROGRESS_VIEW);
      layout.addShowViewShortcut(IPageLayout.ID_PROBLEM_VIEW);

      layout.addActionSet(editorArea);
      layout.addNewWizardShortcut("com.ibm.im.ims.workbench.transaction.project.wizard");
      layout.addNewWizardShortcut("com.ibm.im.ims.workbench.transaction.testcase.wizard");

      if (logger.isLoggable(Level.FINER))
      {
        logger.exiting(this.getClass().getName(), "createInitialLayout(IPageLayout layout)");
      }
    }
    catch (Throwable e)
    {
      // Any failure is logged, and the layout keeps whatever folders and views were added before
      // it.
      logger.throwing(this.getClass().getName(), "createInitialLayout(IPageLayout layout)", e);
    }
  }

  public static boolean isActive()
  {
    boolean active = false;
    try
    {
      // A null anywhere in this chain, such as no active window or page, throws and is caught
      // below, so the method returns false instead of failing.
      final IWorkbench workbench = PlatformUI.getWorkbench();
      final IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
      final IWorkbenchPage page = window.getActivePage();
      final IPerspectiveDescriptor perspective = page.getPerspective();
      active = IMSTransactionPerspective.ID.equals(perspective.getId());
    }
    catch (Exception e)
    {
      logger.throwing(IMSTransactionPerspective.class.getCanonicalName(), "isActive()", e);
    }
    return active;
  }

}
