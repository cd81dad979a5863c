/*
 * Opens the map and case management wizard for a segment picked in the field import workflow tree,
 * either the segment itself or the parent of a map case. run loads the DBD model, refuses virtual
 * logical child segments, then takes the DBD lock and offers to save a DBD editor with unsaved
 * changes, reloading the model after the save. The wizard dialog is sized and placed relative to
 * the workbench window. When it ends with OK, the DBD, the workflow DBD and the generated DBD file
 * are written, the controller is told which map cases changed, and editors and the viewer are
 * refreshed.
 */
package com.ibm.im.ims.catalog.ui.workflow.actions;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.wizard.managemapping.ManageMappingWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class ManageMapCaseAction extends Action {
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private FieldImportWorkflowXViewer workflowXViewer;
  private FieldImportWorkflowController workflowController;
  /**
   * Null means run takes the viewer's right-click selection; once filled in, it is reused by later
   * runs of the same instance.
   */
  private TreeItem selectedItem = null;

  public ManageMapCaseAction(FieldImportWorkflowXViewer workflowXViewer) {
    super(WorkbenchPlugin.labels.getString("WFM_ADDEDIT_MAP"), Utility.getImageDescriptor("ManageMap_16.gif"));
    
    this.workflowXViewer = workflowXViewer;
    this.workflowController = workflowXViewer.getWorkflowController();
  }

  public ManageMapCaseAction(FieldImportWorkflowXViewer workflowXViewer, 
                             TreeItem selectedItem) {
    super(WorkbenchPlugin.labels.getString("WFM_ADDEDIT_MAP"), Utility.getImageDescriptor("ManageMap_16.gif"));
    
    this.workflowXViewer = workflowXViewer;
    this.workflowController = workflowXViewer.getWorkflowController();
    this.selectedItem = selectedItem;
  }

  @Override
  public void run() {
    // The lock is released in finally only when it was acquired by this action.
    WorkflowDBD workflowDBD = null;
    boolean lockAcquired = false;
    try {
      workflowDBD = null;
      WorkflowSegmentType workflowSegment = null;
      
      if (this.selectedItem == null) {
        this.selectedItem = 
          this.workflowXViewer.getRightClickSelectedItem();
      }

      Object workflowObject = this.selectedItem.getData();
      
      // Only segment and map case items give a segment; a map case goes up to its segment and then
      // to that segment's DBD.
      if (workflowObject instanceof WorkflowSegmentType) {
        workflowSegment = (WorkflowSegmentType)workflowObject;
        workflowDBD = workflowSegment.getParent();
      } else if (workflowObject instanceof WorkflowMapCaseType) {
        workflowSegment = ((WorkflowMapCaseType)workflowObject).getParent();
        workflowDBD = workflowSegment.getParent();
      }
      
      String projectName = this.workflowController.getProjectName();
      // The model is read before any lock is taken because the virtual logical child check needs
      // it. Returning from that check leaves lockAcquired false.
      DbdModel dbdModel = ProjectTreeFileHelper.unmarshalDbd(
                                                workflowDBD.getName(),
                                                projectName);
      
      SegmentModel segmentModel = dbdModel.getSegment(workflowSegment.getName());

      if (segmentModel.isVirtualLogicalChild()) {
    	  MessageDialog.openError(null, WorkbenchPlugin.errors.getString("DHB1703"), 
                					   WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_MAPS_VLC"));
          return;
      } else {
    	  // When the check fails, nothing was acquired, so returning here releases nothing.
    	  if (!this.workflowXViewer.checkIfDbdIsLocked(workflowDBD, true)) {
    		  workflowDBD = null;
    		  return;
    	  }
      
	      this.workflowController.acquireDBDLock(workflowDBD.getName());      
      
	      // The flag is set only after acquireDBDLock returns, so an exception inside that call
	      // does not lead to a release.
	      lockAcquired = true;
	      IFile origDbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());
	      
	      boolean isDirty = false;
	      boolean saveConfirm = false;
	      IEditorPart currEditor = com.ibm.im.ims.workbench.model.utilities.Utility.getDirtyEditor(origDbdFile, projectName);
	      isDirty = com.ibm.im.ims.workbench.model.utilities.Utility.isEditorDirty(origDbdFile, projectName);
	      if (isDirty) {
	      	saveConfirm = MessageDialog.openQuestion(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "WARNING", "This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?");
	      	if (saveConfirm) {
	      	  NullProgressMonitor nullMonitor = new NullProgressMonitor(); 
	      	  currEditor.doSave(nullMonitor);
	      	  
	      	  // After saving, the DBD is reloaded from its file so that the wizard edits the saved
	      	  // content rather than the model read before the save.
	      	  dbdModel = ProjectTreeFileHelper.unmarshalDbd(workflowDBD.getName(),projectName);
	          segmentModel = dbdModel.getSegment(workflowSegment.getName());
	      	}
	      }
	      
	      // Declining the save skips the wizard entirely.
	      if (!isDirty || saveConfirm) {
	      
		      ManageMappingController controller = new ManageMappingController(segmentModel, false);
		      ManageMappingWizard wizard = new ManageMappingWizard(controller);
		      
		      Shell windowShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		      WizardDialog dialog = new WizardDialog(windowShell, wizard);
		      // create() builds the shell before open() so it can be resized. For example, a
		      // 1600x1000 window gives a 1200x750 dialog placed at (192,120).
		      dialog.create();
		      
		      Shell dialogShell = dialog.getShell();
		      Point windowSize = windowShell.getSize();
		      int width = (int) (windowSize.x * .75);
		      int height = (int) (windowSize.y * .75);
		      dialogShell.setSize(width, height);
		      int xPos = (int) (windowSize.x * .12);
		      int yPos = (int) (windowSize.y * .12);
		      dialogShell.setLocation(xPos, yPos);
		
		      dialog.open();
		      
		      if (dialog.getReturnCode() == WizardDialog.OK) {
		        // The DBD is written before the controller is told about the edited map cases, and
		        // the workflow DBD is written after it.
		        ProjectTreeFileHelper.marshallDBD(dbdModel,projectName);
		        
		        this.workflowController.mapCasesEdited(workflowSegment, 
		                                               segmentModel);
		        this.workflowController.notifySegmentChanged(workflowSegment);
		        
		        FieldImportWorkflowModelUtil.marshallWorkflowDBD(workflowDBD, 
		                                                         projectName);
		        
		        IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, workflowDBD.getName());                
		        // Reopening the DBD editor when it was open makes it show the file just written,
		        // and the workflow editor is opened after it.
		        boolean editorWasOpen = com.ibm.im.ims.workbench.model.utilities.Utility.closeOpenedEditorForResourceFile(dbdFile, projectName);
		
		        if (editorWasOpen) {
		          IWorkbenchWindow window = PlatformUI
		                                              .getWorkbench()
		                                              .getActiveWorkbenchWindow();
		                              
		          IWorkbenchPage page = window.getActivePage();
		                  
		          page.openEditor(new FileEditorInput(dbdFile), "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd");        
		      
		          //Re-open the field import workflow
		          IFile wfFile =  FieldImportWorkflowModelUtil.getFieldImportWorkflowFile(projectName);
		          page.openEditor(new FileEditorInput(wfFile), "com.ibm.im.ims.catalog.ui.workflow.WorkflowManager");                	  
		        }    
		        
		        // Need to resave the generated DBD file
		        ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
		        
		        this.workflowXViewer.segmentChanged(workflowSegment);
		        
		        this.selectedItem.setExpanded(true);
		        this.workflowXViewer.refresh(this.selectedItem, true);
		        
		        // Re-init the model to notify ds explorer.
		        this.workflowController.refreshDSEConnections();
		      }
	      }
      }
    } catch (Exception e) {
      // Only Exceptions are caught and logged; Errors propagate, though the finally block still
      // runs.
      logger.error(e);
    } finally {
      if (lockAcquired) {
        this.workflowController.releaseDBDLock(workflowDBD.getName());
      }
    }
  }
}
