/*
 * Imports data structures into one segment of the DBD picked in the field import workflow tree,
 * then records the results in the workflow model. run maps the selected tree item to a workflow
 * DBD and segment, takes the controller's lock on that DBD, loads the DBD model and opens an
 * ImportDataStructureWizard driven by an ImportDsToDbdController. When the wizard ends with OK,
 * each segment association the controller reports is saved as a data structure file, added as a
 * candidate to its workflow segment and imported into the matching map case. The workflow files
 * are then written, open editors reopened and the viewer refreshed. The finally block releases the
 * lock whenever workflowDBD is still set.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.etools.tdlang.TDLangElement;
import com.ibm.im.ims.cam.walkers.util.DataStructureContainer;
import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.DSSA;
import com.ibm.im.ims.workbench.controller.importer.datastructure.ImportDsToDbdController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.wizard.importds.ImportDataStructureWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Keeps the viewer, the controller taken from it, and a tree item that is either given to the
 * constructor or filled in by the first run and reused by later runs of the same instance.
 */
public class FieldImportWorkflowImportDSAction extends Action {
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private FieldImportWorkflowXViewer workflowXViewer;
  private FieldImportWorkflowController workflowController;
  /**
   * Null means run takes the viewer's right-click selection instead.
   */
  private TreeItem selectedItem = null;

  /**
   * The label and icon come from the plugin's resource bundles, and the controller is read from
   * the viewer once, at construction time.
   */
  public FieldImportWorkflowImportDSAction(FieldImportWorkflowXViewer workflowXViewer) {
    super(WorkbenchPlugin.labels.getString("WFM_IMPORT_COBOL"), Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("sImportDSWizard")));
    
    this.workflowXViewer = workflowXViewer;
    this.workflowController = workflowXViewer.getWorkflowController();
  }

  /**
   * Use this constructor to act on a specific tree item rather than on the right-click selection.
   */
  public FieldImportWorkflowImportDSAction(FieldImportWorkflowXViewer workflowXViewer, 
                                           TreeItem selectedItem) {
    super(WorkbenchPlugin.labels.getString("WFM_IMPORT_COBOL"), Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("sImportDSWizard")));
    
    this.workflowXViewer = workflowXViewer;
    this.workflowController = workflowXViewer.getWorkflowController();
    this.selectedItem = selectedItem;
  }

  @Override
  public void run() {
    WorkflowDBD workflowDBD = null;
    try {
      workflowDBD = null;
      WorkflowSegmentType workflowSegment = null;
      
      // Once filled in here, the field is not cleared, so a second run of this action acts on the
      // same item.
      if (this.selectedItem == null) {
        this.selectedItem = this.workflowXViewer.getRightClickSelectedItem();
      }

      Object workflowObject = this.selectedItem.getData();
      
      // A DBD item uses its first segment, or none if it has no segments. A segment item uses its
      // parent DBD, and a map case item goes up to its segment and then to that segment's DBD.
      if (workflowObject instanceof WorkflowDBD) {
        workflowDBD = (WorkflowDBD)workflowObject;
        if (workflowDBD.getWorkflowSegment().size() != 0)
          workflowSegment = workflowDBD.getWorkflowSegment().get(0);
      } else if (workflowObject instanceof WorkflowSegmentType) {
        workflowSegment = (WorkflowSegmentType)workflowObject;
        workflowDBD = workflowSegment.getParent();
      } else if (workflowObject instanceof WorkflowMapCaseType) {
        workflowSegment = ((WorkflowMapCaseType)workflowObject).getParent();
        workflowDBD = workflowSegment.getParent();
      }

      // If the check fails, workflowDBD is cleared before returning so that the finally block does
      // not release a lock this action never took.
      if (!this.workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
    	  workflowDBD = null;
    	  return;
      }
      
      this.workflowController.acquireDBDLock(workflowDBD.getName());      

      DbdModel dbdModel = null;
      dbdModel = ProjectTreeFileHelper.unmarshalDbd(
                                                workflowDBD.getName(),
                                                this.workflowController.getProjectName());
      
      SegmentModel segmentModel = null;
      
      // A DBD with no segments gets a placeholder segment named "TEMP" in both the workflow DBD
      // and a new root SegmentModel, which gives the wizard a target. Because the list was empty,
      // the segment just added is the one at index 0.
      if (workflowSegment != null)
        segmentModel = dbdModel.getSegment(workflowSegment.getName());
      else {
        workflowDBD.getWorkflowSegment().add(new WorkflowSegmentType());
        workflowSegment = workflowDBD.getWorkflowSegment().get(0);
        workflowSegment.setName("TEMP");
        
        segmentModel = new SegmentModel(dbdModel);
        segmentModel.setName("TEMP");
        
        dbdModel.setRootSegment(segmentModel);
      }

      ImportDsToDbdController dsImportController = new ImportDsToDbdController(
                                                                              segmentModel,
                                                                              dbdModel,
                                                                              this.workflowController.getProjectName());

      ImportDataStructureWizard wizard = new ImportDataStructureWizard(
                                                                       dsImportController,
                                                                       null);

      // The dialog is built here but is only opened on the path below that passes the virtual
      // logical child check and the dirty-editor check.
      WizardDialog dialog = new WizardDialog(
                                             PlatformUI.getWorkbench()
                                                       .getActiveWorkbenchWindow()
                                                       .getShell(),
                                             wizard);
      
      // For a virtual logical child segment, the wizard is not opened; only the error dialog is
      // shown, and the lock is still released in finally.
      if (workflowSegment != null && segmentModel.isVirtualLogicalChild()) {
    	  MessageDialog.openError(null, WorkbenchPlugin.errors.getString("DHB1703"), 
		              						 WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC"));
      } else {
        String projectName = this.workflowController.getProjectName();
        IFile origDbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());
        
        boolean isDirty = false;
        boolean toSave = false;
        // If the DBD is open with unsaved changes in another editor, the user must agree to save
        // it. Declining leaves toSave false, which skips the whole import.
        IEditorPart currEditor = com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(origDbdFile, projectName);
        isDirty = com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(origDbdFile, projectName);
        if (isDirty) {
        	toSave = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "WARNING", "This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?");
        	if (toSave) {
        	  NullProgressMonitor nullMonitor = new NullProgressMonitor(); 
        	  currEditor.doSave(nullMonitor);
        	}
        }
        
        // Proceed only when there were no unsaved changes or they have just been saved.
        if (toSave || !isDirty) {       
        
          dialog.open();
          // Cancelling the wizard skips every write and refresh below.
          if (dialog.getReturnCode() == WizardDialog.OK) {
            Vector<DSSA> dssaList = dsImportController.getDsSegmentAssociations();

            for (DSSA dssa : dssaList) {
              // The current workflowSegment is reused while the association names the same
              // segment; otherwise it is looked up by name in the DBD. For example, associations
              // for SEGA, SEGA and SEGB cause one lookup for SEGB.
              if (workflowSegment == null || !dssa.segmentName.equals(workflowSegment.getName())) {
                workflowSegment = FieldImportWorkflowModelUtil.getWorkflowSegmentByName(workflowDBD,
                                                                                      dssa.segmentName);
              }
              
              TDLangElement langElement = dsImportController.getLangElement(dssa);
  
              //----------------------------------------------------------------------------
              // Processing to create ds / field paths
              //----------------------------------------------------------------------------
              DataStructureContainer dsContainer = DataStructureContainer.generate(langElement, 
                                                                                  true);
              // The data structure file is saved under the DBD name before the null check below,
              // so it is written even when no workflow segment matched.
              this.workflowController.saveDatastructureFile(dbdModel.getDBDName(),
                                                            dsContainer);

              if (workflowSegment != null) {
  
                // The container is added as a candidate first so that the candidate lookup below
                // can find it by the container's name.
                FieldImportWorkflowModelUtil.addCandidateDS(workflowSegment, 
                                                            dsContainer, true);

                this.workflowController.notifySegmentChanged(workflowSegment);
                
                // The map case is found by the "map/case" name built from the association, or by
                // "Unmapped".
                WorkflowMapCaseType wfMapCaseType = this.getWorkflowMapCaseType(workflowSegment, 
                                                                                dssa); 
                WorkflowDataStructureType wfDSType = this.getWorkflowDataStructureType(workflowSegment, 
                                                                                      dsContainer.getName());
                // The import runs only when both the map case and the candidate data structure are
                // found by name; otherwise the candidate stays added but not imported.
                if (wfMapCaseType != null && wfDSType != null) {
                	
	              boolean isJDBCEnable = com.ibm.im.ims.workbench.utilities.Utility.isJDBCEnable();
                  this.workflowController.importDataStructure(wfMapCaseType, 
                                                              wfDSType, isJDBCEnable);
    
                  // The whole workflow is marshalled inside the loop, once for each association
                  // that was imported.
                  FieldImportWorkflowModelUtil.marshallWorkflow(this.workflowController.getWorkflow(), 
                                                                                   projectName, true);
                  
                  IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());
                  // Closing the DBD editor makes the next open read the file just written. When it
                  // was open, the DBD editor is reopened first and then the workflow editor.
                  boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);
                
                  if (editorWasOpen) {
                    IWorkbenchWindow window = PlatformUI
                                                        .getWorkbench()
                                                        .getActiveWorkbenchWindow();                    
                    IWorkbenchPage page = window.getActivePage();                
                    page.openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd");        

                    //Re-open the field import workflow
                    IFile wfFile =  FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(this.workflowController.getProjectName());
                    page.openEditor(new FileEditorInput(wfFile), "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager");                	  
                  }    
                } 
              }
            }
            
            // The workflow DBD is written once after all associations are processed.
            FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, 
                                                             this.workflowController.getProjectName());

            // After the loop, workflowSegment holds the segment of the last association processed,
            // so only that segment is reported to the viewer.
            if (workflowSegment != null) {
              this.workflowXViewer.segmentChanged(workflowSegment);
            }

            this.selectedItem.setExpanded(true);
            this.workflowXViewer.refresh(this.selectedItem, true);

            // Re-init the model to notify ds explorer.
            this.workflowController.refreshDSEConnections();
          }
        }
      }
      } catch (Throwable e) {
      // Any Throwable, including Errors, is only logged; the user sees no dialog.
      logger.error(e);
    } finally {
      if (workflowDBD != null) {
        this.workflowController.releaseDBDLock(workflowDBD.getName());
      }
    }
  }


  /**
   * Gets the corresponding workflow map case type for this mapping
   * 
   * @param workflowSegment
   * @param dssa
   * @return
   */
  private WorkflowMapCaseType getWorkflowMapCaseType (WorkflowSegmentType workflowSegment,
                                                      DSSA dssa) {
    WorkflowMapCaseType retVal = null;
    List<WorkflowMapCaseType> wfMapCaseTypes = workflowSegment.getWorkflowMapCase();
    // Default key for associations without a full map and case. For example, mapName "M1" and
    // caseName "C2" give "M1/C2", while an empty or null caseName gives "Unmapped".
    String mapCaseName = "Unmapped";
    if (dssa.mapName != null && dssa.caseName != null && !dssa.caseName.isEmpty()) {
      mapCaseName = dssa.mapName + "/" + dssa.caseName;
    }
    for (int i = 0; i < wfMapCaseTypes.size(); i++) {
      WorkflowMapCaseType wfMapCaseType = wfMapCaseTypes.get(i);
      
      // Names are compared exactly and case-sensitively; the first match wins, and null is
      // returned when none matches.
      if (wfMapCaseType.getName().equals(mapCaseName)) {
        retVal = wfMapCaseType; 
        break;
      }
    }
    return retVal;
  }
  
  /**
   * Returns the first candidate data structure of the segment whose name equals dsName exactly, or
   * null when none matches.
   */
  private WorkflowDataStructureType getWorkflowDataStructureType(WorkflowSegmentType workflowSegment, 
                                                                String dsName) {
    WorkflowDataStructureType retVal = null;
    
    List<WorkflowDataStructureType> wfDSTypes = workflowSegment.getWorkflowCandidateDataStructure();
    for (int i = 0; i < wfDSTypes.size(); i++) {
      WorkflowDataStructureType wfDSType = wfDSTypes.get(i);
      
      if (wfDSType.getName().equals(dsName)) {
        retVal = wfDSType; 
        break;
      }
    }
    return retVal;
  }
}
