package com.ibm.im.ims.catalog.ui.workflow.util;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSelectedDataStructureType;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowModelUtil;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * 
 * A listener for the workflow xviewer candidate menu
 *
 */
public class FieldImportWorkflowCandidateSelectionListener implements SelectionListener 
{
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  private FieldImportWorkflowXViewer  workflowXViewer; 
  private MenuItem menuItem;
  private TreeItem treeItem;
  private FieldImportWorkflowController workflowController;
	
	public FieldImportWorkflowCandidateSelectionListener( FieldImportWorkflowXViewer xViewer, MenuItem menuItem, TreeItem treeItem )
	{
		this.workflowXViewer=xViewer;
		this.menuItem = menuItem;
		this.treeItem = treeItem;
		workflowController = workflowXViewer.getWorkflowController();
	}
	
	public void widgetDefaultSelected(SelectionEvent se)
	{
		widgetSelected(se);
	}
	
	
  /**
   * Handles a choice on the Candidate Structure menu of a map case row; the blank item, whose data
   * is null, removes the current selection.
   */
  public void widgetSelected(SelectionEvent se)
  {
  	WorkflowDBD workflowDBD = null;
  	
  	try
  	{
      /**
       * retrieve the WorkflowMapCase object for the segment 
       */
      WorkflowMapCaseType workflowMapCase = (WorkflowMapCaseType)treeItem.getData();
      
      WorkflowSegmentType workflowSegment = workflowMapCase.getParent();
      
      workflowDBD = workflowSegment.getParent();

      /**
       * Check to see if this selection is the one already selected, then return (i.e., don't process) 
       */
      String dsName = menuItem.getText();
      // The structure already selected for this map case, if any; when it is null, only the blank
      // item counts as the same choice.
      WorkflowSelectedDataStructureType selectedDs = workflowMapCase.getWorkflowSelectedDataStructure();
      String selectedDsName = null;
      boolean sameDs = false;
      
      if( selectedDs != null )
      {
        selectedDsName = selectedDs.getName();	
      }
      
      // A blank item on an unselected map case, or a named item equal to the selected name, needs
      // no change. Note that a null item text would throw in the else branch and be logged.
      if( (dsName!=null) && !dsName.isEmpty() )
      {
        if( dsName.equals(selectedDsName) )
        {
          sameDs = true;	
        }
      }
      else
      {
      	if( (selectedDsName == null) &&
      		  dsName.isEmpty() )
      	{
      		sameDs = true;
      	}
      }
      if( sameDs )
      {
        // nothing to do here ... don't need to process this
        // the lock was not acquired, so the finally{} block must not release it
        workflowDBD = null;
        return;	
      }
      
      /**
       * If we made it to here, a different structure was selected on the menu
       * change the data structure 
       * 
       * set it if the dbd is not already locked
       */
      if( workflowXViewer.checkIfDbdIsLocked(workflowDBD, true) )
      {
		    /**
		     * lock the dbd while we make this change 
		     */
		    workflowController.acquireDBDLock( workflowDBD.getName() );

		   /**
		    * DBD editor out of date stuff starts here
		    */
		    String dbdName = workflowDBD.getName();
        String projectName = workflowController.getProjectName();
		    IFile origDbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName,dbdName);
        boolean isDirty = false;
        boolean saveConfirm = false;
        // If the DBD is open with unsaved edits in the DBD editor, the user must save them first;
        // answering No makes the method return and leaves the structure unchanged.
        IEditorPart currEditor = Utility.getDirtyEditor(origDbdFile, projectName);
        isDirty =   Utility.isEditorDirty(origDbdFile, projectName);
        if (isDirty){
           saveConfirm =  MessageDialog
                  .openQuestion(PlatformUI.getWorkbench()
                                  .getActiveWorkbenchWindow().getShell(),
                                  "WARNING",
                                  "This DBD is open and currently being used by IMS DBD Editor in another tab. \nDo you want to save your changes before continuing?");
           if (saveConfirm){
            // the user answers yes to save, then we have to save
            NullProgressMonitor nullMonitor = new NullProgressMonitor();
            // Saves the dirty editor before the import so the import does not overwrite those
            // edits, and the edits are not lost when the editor is closed later.
            currEditor.doSave(nullMonitor);
           }
        }
       /**
        * DBD editor out of date stuff ends here
        */			
      
		    WorkflowDataStructureType workflowCandidateDS =   null;
		    WorkflowSelectedDataStructureType workflowSelectedDS = null;

		    // if the created dsName is to be set as an empty string, then
		    //  the SelectedDS object to create is null
           if (isDirty && !saveConfirm)
            return;
           
	      	// The blank item carries no data, so both the candidate and the selected structure
	      	// stay null and the association is cleared.
	      	if( menuItem.getData() != null)
	      	{
			    workflowCandidateDS = (WorkflowDataStructureType)menuItem.getData();
			    workflowSelectedDS = new WorkflowSelectedDataStructureType();
			    workflowSelectedDS.setName(workflowCandidateDS.getName());
			    workflowSelectedDS.setLocation(workflowCandidateDS.getLocation());    	
	      	}
 
        // import the Data Structure into the dbd
        workflowController.importDataStructure(workflowMapCase, 
        		                                   workflowCandidateDS, 
        		                                   com.ibm.im.ims.workbench.utilities.Utility.isJDBCEnable());
        
        // add the workflow selected data structure to the workflowMapCase
        workflowMapCase.setWorkflowSelectedDataStructure(workflowSelectedDS);	

        //  now write the changes to the wfm file
        workflowController.saveWorkflowDBD( workflowMapCase.getParent().getParent() );

        // refresh the DSE connections
        workflowController.refreshDSEConnections();
        /*
         * If an editor is open for the current DBD, reopen it
         * so that it shows the changes
         */
       
		    //Close the Editor before refresh
        IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(workflowController.getProjectName(),workflowDBD.getName());
        // The open DBD editor is closed and then reopened on the DBD file and on the workflow
        // file, so that both show the imported structure.
        boolean editorWasOpen = Utility.closeOpenedEditorForResourceFile(dbdFile, workflowController.getProjectName());
        if (editorWasOpen){
          IWorkbenchWindow window      = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
  		    IWorkbenchPage   page        = window.getActivePage();
  		    String sourceEditorIdName    = "com.ibm.im.ims.workbench.ui.editors.graphicalviews.ResourceMultiPageEditorDbd";
  		    page.openEditor(new FileEditorInput(dbdFile), sourceEditorIdName);
  		    page.openEditor(
  			new FileEditorInput(
  				FieldImportWorkflowModelUtil
  						.getFieldImportWorkflowFile(workflowController.getProjectName())),
  			"com.ibm.im.ims.catalog.ui.workflow.WorkflowManager");
        }
       
        
      }
      else
      {
        // the lock was not acquired, so the finally{} block must not release it
        workflowDBD = null;
      }
  	}
  	catch( Throwable e )
  	{
  		logger.error(e);
  	}
  	finally
  	{
  		if( workflowDBD != null )
  		{
  	    workflowController.releaseDBDLock( workflowDBD.getName() );
  		}
  	}
  }
}
