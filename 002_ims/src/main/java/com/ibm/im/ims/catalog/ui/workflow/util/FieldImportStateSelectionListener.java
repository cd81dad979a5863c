package com.ibm.im.ims.catalog.ui.workflow.util;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDBD;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.controller.workflow.field.FieldImportWorkflowController;
import com.ibm.im.ims.workbench.controller.workflow.field.WFMStateChangeException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * Handles a choice on the State menu of a segment row; the menu item carries the chosen
 * WorkflowStatusType and the tree item carries the WorkflowSegmentType.
 */
public class FieldImportStateSelectionListener implements SelectionListener 
{
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  private FieldImportWorkflowXViewer  workflowXViewer; 
  private MenuItem menuItem;
  private TreeItem treeItem;
  private FieldImportWorkflowController workflowController;
	
	public FieldImportStateSelectionListener( FieldImportWorkflowXViewer xViewer, 
			                                 MenuItem menuItem,
			                                 TreeItem treeItem )
	{
		this.workflowXViewer=xViewer;
		this.menuItem = menuItem;
		this.treeItem = treeItem;
		workflowController = workflowXViewer.getWorkflowController();
	}
	
	public void widgetDefaultSelected( SelectionEvent se )
	{
		widgetSelected( se );
	}
	
  /**
   * The DBD lock is released in the finally block only when workflowDBD is still non-null, so
   * every early exit before acquireDBDLock must clear it first.
   */
  public void widgetSelected( SelectionEvent se )
  {
  	WorkflowDBD workflowDBD = null;
  	
  	try
  	{
      /**
       * retrieve the WorkflowSegment object 
       */
      WorkflowSegmentType workflowSegment = (WorkflowSegmentType)treeItem.getData();
      
      /**
       * retrieve the selected status object 
       */
      WorkflowStatusType workflowStatus = (WorkflowStatusType)menuItem.getData();
      
      /**
       * set it if the dbd is not already locked
       */
      workflowDBD = workflowSegment.getParent();
      // checkIfDbdIsLocked returns false when the change must not go ahead; clearing workflowDBD
      // then keeps the finally block from releasing a lock this call never took.
      if( !workflowXViewer.checkIfDbdIsLocked(workflowDBD, true) )
      {
      	// it is locked 
      	workflowDBD = null;			// this will prevent the finally{} block from unlocking
      	return;
      }
      
      /**
       * lock the dbd while we make this change 
       */
      workflowController.acquireDBDLock( workflowDBD.getName() );
      
      /**
       * change the status ( will perform state validation if called for )
       */
      try
      {
      	// this will throw if the status cannot be changed
        workflowController.checkSegmentStatusChange(workflowSegment, workflowStatus);	
        
        // if we got here, then the status can be changed
        workflowController.setSegmentStatus(workflowSegment, workflowStatus);
      }
      catch( WFMStateChangeException e )
      {
      	int imageType;
      	String msgDialogTitle;
      	
      	// An ERROR leaves the status unchanged; any other exception type is only a warning, so the
      	// status is still set before the dialog opens.
      	if( e.getExceptionType()== WFMStateChangeException.ExceptionType.ERROR)
      	{
      		imageType = MessageDialog.ERROR;
      		msgDialogTitle = WorkbenchModelBundle.getLabel().getString("WB496N");
      	}
      	else
      	{
      		imageType = MessageDialog.WARNING;
      		
      		// change the status
          workflowController.setSegmentStatus(workflowSegment, workflowStatus);
      		
      		msgDialogTitle = WorkbenchModelBundle.getLabel().getString("WB496P");
      	}
      	
        MessageDialog.open(imageType, 
        		               PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
        		               msgDialogTitle, 
        		               e.getMessage(), 
        		               MessageDialog.NONE);
      }
      
      //  now write the changes to the wfm file
      workflowController.saveWorkflowDBD( workflowSegment.getParent() );
  	}
  	catch( Throwable e )
  	{
  		// Every failure, including a failed save, is logged and reported to the user.
  		logger.error(e);
  		MessageDialog.open(MessageDialog.ERROR, 
  		                   PlatformUI.getWorkbench().getDisplay().getActiveShell(), 
  		                   WorkbenchModelBundle.getLabel().getString("WB496N"), 
  		                   e.getMessage() != null ? e.getMessage() : e.toString(), 
  		                   MessageDialog.NONE);
  	}
  	finally
  	{
  		if( workflowDBD != null )
  		{
  	    // Runs on normal return and after any Throwable, so a lock taken at acquireDBDLock is
  	    // always released.
  	    workflowController.releaseDBDLock( workflowDBD.getName() );
  		}
  	}
  }
}
