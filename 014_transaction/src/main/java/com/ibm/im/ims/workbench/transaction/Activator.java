package com.ibm.im.ims.workbench.transaction;

import com.ibm.im.ims.workbench.transaction.preferences.EnWPreferencesPage;
import com.ibm.im.ims.workbench.transaction.utilities.TrantocMapUpdater;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator
 * 
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IResourceChangeListener
{
  public static final String COPYRIGHT="Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";                            //$NON-NLS-1$

  public static final String PLUGIN_ID = "com.ibm.im.ims.workbench.transaction";                                                                           //$NON-NLS-1$

  public static final String TC_EDITOR_ID = "com.ibm.im.ims.workbench.transaction.editors.TestCaseEditor";                                                 //$NON-NLS-1$

  // static used to keep this object unique.
  private static Activator plugin;

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /*
   * Called by the Eclipse framework when the plugin is started.
   * 
   * @param BundleContext context
   * 
   * @throws Exception
   */
  @Override
  public void start(
      BundleContext context)
          throws Exception
  {
    // Any failure during startup, including from super.start, is logged and swallowed, so the
    // bundle still starts; plugin may then stay null or the listener may not be registered.
    try
    {
      super.start(context);
      logger.entering(this.getClass().getName(), "start(BundleContext context)"); //$NON-NLS-1$
      // Set before the listener and map population run so that getDefault() is usable from code
      // reached during startup.
      plugin = this;
      // you'll need to refresh if you add or delete Transaction files.
      ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
      // Fills the trantoc map once from the current workspace; later edits reach it only through
      // resourceChanged.
      TrantocMapUpdater.populateTrantocMapManager();

      logger.exiting(this.getClass().getName(), "start(BundleContext context)"); //$NON-NLS-1$
    }
    catch (Throwable e)
    {
      logger.error(e);
    }
  }

  /*
   * Called by the Eclipse framework when the plugin is stopped.
   * 
   * @param BundleContext context
   * 
   * @throws Exception
   */
  @Override
  public void stop(
      BundleContext context)
          throws Exception
  {
    // Cleared before super.stop, so getDefault() returns null from here on. The resource change
    // listener added in start is removed here.
    ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
    plugin = null;
    super.stop(context);
  }

  /**
   * Returns the shared instance
   * 
   * @return the shared instance
   */
  public static Activator getDefault()
  {
    return plugin;
  }

  /**
   * Returns an image descriptor for the image file at the given plug-in relative path
   * 
   * @param path the path
   * @return the image descriptor
   */
  public static ImageDescriptor getImageDescriptor(
      String path)
  {
    return imageDescriptorFromPlugin(PLUGIN_ID, path);
  }

  /*
   * Listens for workspace resource changes, such as Transaction files being added or removed.
   * 
   * @param IResourceChangeEvent event The event.
   */
  @Override
  public void resourceChanged(
                              IResourceChangeEvent event)
  {
    try
    {
      // Only POST_CHANGE events are registered, which carry a delta; a null delta would throw and
      // be logged here rather than reach the workspace.
      event.getDelta().accept(new DeltaVisitor());
    }
    catch (Throwable e)
    {
      logger.error(e);
    }
  }

  /*
   * Visits the resource deltas and keeps the trantoc map up to date.
   */
  class DeltaVisitor
      implements IResourceDeltaVisitor
  {
    public DeltaVisitor()
    {}

    @Override
    public boolean visit(
        IResourceDelta delta)
            throws CoreException
    {
      // Returning true lets the visitor descend into children; false stops descent below a handled
      // Transactions folder.
      boolean retVal = true;
      try
      {
        // current tran file founds
        Vector<IPath> changedTranFiles = new Vector<IPath>();

        int deltaKind = delta.getKind();

        // if we find a changed "Transactions" folder and this is a
        // CHANGE (addition or removal of files)
        if (deltaKind == IResourceDelta.CHANGED)
        {
          IResource resource = delta.getResource();
          if (resource instanceof IFolder)
          {
            // Matches any folder named exactly "Transactions" (case-sensitive) in any project, not
            // only projects with this plugin's nature.
            if (resource.getFullPath().lastSegment().equals("Transactions")) //$NON-NLS-1$
            {
              // the children resources are the Transaction files
              IResourceDelta resourceDeltas[] = delta.getAffectedChildren();

              // collect the paths of the changed Transaction files
              for (int i = 0; i < resourceDeltas.length; i++)
              {
                IPath fullPath = resourceDeltas[i].getFullPath();

                if (fullPath != null)
                {
                  // Every affected child is collected, whether added, removed or changed, and
                  // whether file or subfolder.
                  changedTranFiles.add(fullPath);
                }
              }

              if (changedTranFiles.size() > 0)
              {
                TrantocMapUpdater updater = new TrantocMapUpdater(changedTranFiles);
                // The map update is queued on the UI thread rather than run in the listener; it
                // runs after this event finishes, so later workspace changes may already have
                // happened.
                PlatformUI.getWorkbench().getDisplay().asyncExec(updater);
              }
              // The Transactions folder's children were handled above, so the visitor does not
              // walk into them again.
              retVal = false;
            }
          }
          // case where TC project is renamed
          else if (resource instanceof IWorkspaceRoot)
          {
            IResourceDelta resourceDeltas[] = delta.getAffectedChildren();

            for (int i = 0; i < resourceDeltas.length; i++)
            {
              IResource currResource = resourceDeltas[i].getResource();

              // getNature throws on closed or missing projects, so those are skipped first.
              if ((currResource instanceof IProject) && currResource.exists() && ((IProject) currResource).isOpen())
              {
                IProjectNature nature = ((IProject) currResource).getNature(Activator.PLUGIN_ID + ".nature"); //$NON-NLS-1$

                if (nature != null)
                {
                  // if we can find the old name of the TC project
                  IPath oldPath = resourceDeltas[i].getMovedFromPath();

                  // A moved-from path on an open project with this nature means it was renamed;
                  // one full refresh covers all such projects, so the loop stops at the first
                  // match.
                  if (oldPath != null)
                  {
                    TrantocMapUpdater.refreshTrantocMapManager();
                    // True lets the visitor keep descending from the root, so Transactions folders
                    // in the same event are still handled.
                    return retVal;
                  }
                }
              }
            }
          }
        }
      }
      catch (Throwable e)
      {
        // Errors are logged and the visitor returns true, so one bad delta does not stop the rest
        // of the walk.
        logger.error(e);
      }
      return retVal;
    }
  }

  /**
   * Initialize default preferences. Assign the preference values that will be used if the user does not change them.
   * 
   * @param IPreferenceStore store The prefenence store for the plugin.
   */
  @Override
  protected void initializeDefaultPreferences(
      IPreferenceStore store)
  {
    // Relies on messageTypes holding at least two entries; fewer would throw
    // ArrayIndexOutOfBoundsException.
    store.setDefault(EnWPreferencesPage.messageTypes[0], false);
    store.setDefault(EnWPreferencesPage.messageTypes[1], false);

    // Initialize IPC default preferences
    initializeDefaultInteractionPreferences(store);

    // Initialize default data converter preferences
    initializeDefaultMobileDataConversionOptions(store);
  }

  /*
   * Initialize the mobile data conversion default options.
   */
  private void initializeDefaultMobileDataConversionOptions(
      IPreferenceStore store)
  {
    // Same key and value as set in initializeDefaultInteractionPreferences; setting it twice is
    // harmless, but changing one without the other makes the result depend on call order, and this
    // call runs last.
    store.setDefault("IPC_IMS_DATASTORE_NAME", "MYDSTRNM"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /*
   * Initialize the Interaction default preferences.
   */
  private void initializeDefaultInteractionPreferences(
      IPreferenceStore store)
  {
    store.setDefault("IPC_IMS_DATASTORE_NAME", "MYDSTRNM");                     //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_IMS_CONNECT_USER_EXIT", "*SAMPL1*"); //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_INPUT_MSG_INCLUDE_LLZZ", true); //$NON-NLS-1$
    store.setDefault("IPC_OUTPUT_MSG_INCLUDE_LLZZ", true); //$NON-NLS-1$
    store.setDefault("IPC_RESPONSE_INCLUDE_LLLL", true); //$NON-NLS-1$
    store.setDefault("IPC_ACK_PROVIDER", 0); //$NON-NLS-1$
    store.setDefault("IPC_INPUT_MESSAGE_OPTIONS", 0); //$NON-NLS-1$

    store.setDefault("IPC_RESUME_TPIPE_PROCESSING", 16); //$NON-NLS-1$
    store.setDefault("IPC_RETURN_MFS_MOD_NAME", false); //$NON-NLS-1$
    store.setDefault("IPC_COMMIT_MODE", 0x40); //$NON-NLS-1$
    store.setDefault("IPC_SYNC_LEVEL", 1); //$NON-NLS-1$
    store.setDefault("IPC_INTERACTION_TYPE_DESC", "SENDRECV"); //$NON-NLS-1$ //$NON-NLS-2$

    // Eight blanks rather than an empty string, so the default already has the field's full width.
    store.setDefault("IPC_LTERM_OVERRIDE_NAME", "        "); //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_PURGE_UNDELIVERABLE_OUTPUT", false); //$NON-NLS-1$
    store.setDefault("IPC_REROUTE_NAME", "        "); //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_REROUTE_UNDELIVERABLE_OUTPUT", false); //$NON-NLS-1$
    store.setDefault("IPC_RESUMETPIPE_ALTERNATE_CLIENTID", "        "); //$NON-NLS-1$ //$NON-NLS-2$

    store.setDefault("IPC_IMS_CONNECT_TIMEOUT", 0); //$NON-NLS-1$
    // Stored as -1, a negative sentinel distinct from the 0 used for the connect timeout above.
    store.setDefault("IPC_INTERACTION_TIMEOUT", -1); //$NON-NLS-1$
    store.setDefault("IPC_IMS_CONNECT_CODEPAGE", "CP037"); //$NON-NLS-1$ //$NON-NLS-2$

    // RACF defaults
    store.setDefault("IPC_RACF_USERID", ""); //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_RACF_GROUP_NAME", ""); //$NON-NLS-1$ //$NON-NLS-2$
    store.setDefault("IPC_RACF_APPL_NAME", ""); //$NON-NLS-1$ //$NON-NLS-2$

  }

}
