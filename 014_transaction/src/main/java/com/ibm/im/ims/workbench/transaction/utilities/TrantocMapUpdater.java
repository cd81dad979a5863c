/*
 * Keeps each project's TrantocMap in TrantocMapManager in line with transaction files. run walks a
 * list of changed paths and handles each file that still exists by unmarshalling its transaction,
 * registering it in the map and notifying each open MultiPageEditor of the transaction id. It
 * drops the entry of each file that is gone. The static methods rebuild the manager: refresh
 * clears every map and then calls populate, which builds one map from the trantoc of each open
 * project with the transaction nature. run reads the active workbench window, so it needs the UI
 * thread.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.Trantoc;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.transaction.model.utilities.TrantocMap;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.workbench.transaction.editors.MultiPageEditor;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;

public class TrantocMapUpdater implements Runnable {

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static final IExplorerLogger logger = ExplorerLogger.instance();

  /**
   * Each path is read as at least three segments: the project name first and the file name third.
   * The second segment is not read.
   */
  private Vector<IPath> changedTranFiles;

  public TrantocMapUpdater(Vector<IPath> changedTranFiles) {
    this.changedTranFiles = changedTranFiles;
  }

  public void run() {
    try {
      // iterate through list of changedTranFiles and update all trantoc map
      // entries
      for (int i = 0; i < this.changedTranFiles.size(); i++) {
        IPath currChangedFile = this.changedTranFiles.get(i);
        String[] segments = currChangedFile.segments();
        // For example, MyProj/folder/PAYROLL.trn gives project "MyProj", file "PAYROLL.trn" and,
        // below, transaction "PAYROLL".
        String projectName = segments[0];
        String newFileName = segments[2];

        TrantocMap map = TrantocMapManager.getSingletonInstance().getTrantocMap(projectName);
        if (map == null) { // no TrantocMap exists
          // A project without a map gets a new one registered before the file is handled.
          map = TrantocMapManager.addTrantocMap(projectName);
        }
        // A name without ".trn" makes substring throw; the catch below then logs it and the
        // remaining paths are skipped.
        String tranName = newFileName.substring(0, newFileName.indexOf(".trn")); //$NON-NLS-1$
        IFile file = ProjectTreeFileHelper.getTransactionMetadataFile(projectName, tranName);
        // An existing file counts as added or changed, and a missing one as deleted.
        if (file.exists()) {
          Transaction tran = ProjectTreeFileHelper.unmarshallTran(projectName, tranName);
          map.newTranFileAdded(projectName, tran.getId(), newFileName);

          // get all opened editors looking for this transaction
          IEditorReference[] openEditorRefs = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
              .getActivePage().getEditorReferences();
          for (int j = 0; j < openEditorRefs.length; j++) {
            // getEditor(false) does not restore editors that were never instantiated, so those get
            // null, fail the instanceof test and are not notified.
            IEditorPart currEditor = openEditorRefs[j].getEditor(false);
            if (currEditor instanceof MultiPageEditor) {
              ((MultiPageEditor) currEditor).transactionFileChanged(tran.getId().intValue());
            }
          }

        } else { // remove old tran file from the TrantocMap
          map.tranFileRemoved(projectName, newFileName);
        }
      }

    }

    catch (Throwable t) {
      // Any failure ends the loop and is only logged, so later paths in the list are left
      // unprocessed.
      logger.error(t);
    }
  }

  /**
   * Clears entire TrantocMapManager and repopulates.
   * @throws CoreException 
   * @throws JAXBException 
   */
  public static void refreshTrantocMapManager() throws CoreException, JAXBException {
    TrantocMapManager mapMgr = TrantocMapManager.getSingletonInstance();
    // Clearing first means projects closed or deleted since the last fill drop out of the manager.
    mapMgr.clearAllMaps();
    populateTrantocMapManager();
  }

  /**
   * Populates blank trantocmapmanager
   * @throws CoreException
   * @throws JAXBException
   */
  public static void populateTrantocMapManager() throws CoreException, JAXBException {
    // get all transaction projects
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IWorkspaceRoot root = workspace.getRoot();
    IProject[] projects = root.getProjects();
    Vector<String> projectNames = new Vector<String>();

    for (int i = 0; i < projects.length; i++) {
      IProject project = projects[i];
      // Closed projects are skipped because getNature throws CoreException on them.
      if (project.isOpen()) {
        IProjectNature nature = projects[i].getNature("com.ibm.im.ims.workbench.transaction.nature"); //$NON-NLS-1$
        if (nature != null) {
          String projName = projects[i].getName();
          projectNames.add(projName);
        }
      }
    }

    // populate TrantocMapManager
    TrantocMapManager mapMgr = TrantocMapManager.getSingletonInstance();
    for (int i = 0; i < projectNames.size(); i++) {
      String currProjectName = projectNames.get(i);
      // Unmarshalling errors propagate to the caller, and maps already stored for earlier projects
      // stay in the manager.
      Trantoc trantoc = ProjectTreeFileHelper.unmarshallTrantoc(currProjectName);
      TrantocMap map = new TrantocMap(trantoc);
      mapMgr.putTrantocMap(currProjectName, map);

    }
  }
}
