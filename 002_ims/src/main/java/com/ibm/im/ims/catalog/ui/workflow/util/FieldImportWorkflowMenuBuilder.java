package com.ibm.im.ims.catalog.ui.workflow.util;

import com.ibm.im.ims.catalog.ui.workflow.FieldImportWorkflowXViewer;
import com.ibm.im.ims.metadata.workflow.field.WorkflowDataStructureType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowMapCaseType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowSegmentType;
import com.ibm.im.ims.metadata.workflow.field.WorkflowStatusType;
import com.ibm.im.ims.workbench.model.utilities.FieldImportWorkflowUtil;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The workflow manager has a Candidate Structure popup menu and a "State" column editor popup menu.
 * 
 * This class builds the Candidate Structure Menu and the State menu
 *
 */
public class FieldImportWorkflowMenuBuilder 
{
	/**
	 * buildCandidateStructureMenu - builds the Workflow Candidate Structure menu
	 * 
	 *
	 * @param xViewer
	 * @param treeColumn
	 * @param treeItem
	 * @return
	 */
	public static Menu buildCandidateStructureMenu( FieldImportWorkflowXViewer xViewer, TreeColumn treeColumn, TreeItem treeItem )
	{
		Menu menu = null;
		
		// only map case rows get a menu
		if( (treeItem != null) &&
			  (treeItem.getData() != null) &&
		    (treeItem.getData() instanceof WorkflowMapCaseType) )
		{		
	    // A map case row's parent segment provides the candidate structures listed in the menu.
	    WorkflowSegmentType segment = ((WorkflowMapCaseType)treeItem.getData()).getParent();
		  
		  // get the raw swt menu
		  menu = new Menu(treeColumn.getParent());
				
		  /**
		   * build an empty menu item first.  This allows the user to remove the association with any of the candidate structures
		   */
		  MenuItem blankMenuItem = new MenuItem(menu, SWT.NONE);
		  // Empty text and null data identify this item as the clear choice to
		  // FieldImportWorkflowCandidateSelectionListener.
		  blankMenuItem.setText("");
		  blankMenuItem.setData(null);
		  blankMenuItem.addSelectionListener(new FieldImportWorkflowCandidateSelectionListener(xViewer, blankMenuItem, treeItem));
						
		  /**
		   * fill in a menu item for each of the candidates for this segment
		   */
		  for( WorkflowDataStructureType candidate : segment.getWorkflowCandidateDataStructure() )
		  {
		    MenuItem menuItem = new MenuItem(menu, SWT.NONE);
				
		    // the text for the item
		    menuItem.setText(candidate.getName());
				
		    // keep the candidate in the menu item's data for later ;)
		    menuItem.setData(candidate);
				
		    // add a selection change listener
		    menuItem.addSelectionListener(new FieldImportWorkflowCandidateSelectionListener(xViewer, menuItem, treeItem));
		  }
				
		  // if nothing added, don't fool the xviewer into thinking we have a menu!
		  if( menu.getItemCount() == 1 )
		  {
		  	// nothing to show - the user can't do anything with the empty string and the SEGM was not found
		    menu.dispose();
		    menu = null;		
		  }
		}
		// Returns null for rows that are not map cases and when no candidates exist, because then
		// the menu would contain only the blank item.
		return menu;
	}
	
	/**
	 * buildStateMenu - builds the table editor menu to set the state
	 * 
	 * 
	 * @param xViewer
	 * @param treeColumn
	 * @param treeItem
	 * @return
	 */
	public static Menu buildStateMenu( FieldImportWorkflowXViewer xViewer, TreeColumn treeColumn, TreeItem treeItem )
	{
		// Returns null for any row that is not a segment; each item holds its status in setData
		// for FieldImportStateSelectionListener to read.
		Menu menu = null;
		
     // only segment rows get a menu
		if( (treeItem != null) &&
			  (treeItem.getData() != null) &&
		    (treeItem.getData() instanceof WorkflowSegmentType) )				
	  {			
        // get the raw swt menu
        menu = new Menu(treeColumn.getParent());
				
        /***
         * obtain the statuses that the user can choose from
         */
        List <WorkflowStatusType> statuses = FieldImportWorkflowUtil.getUserSelectableStatuses();
				
        /**
         * fill in a menu item for each of the selectable statuses
         */
        for( WorkflowStatusType status : statuses )
        {
            MenuItem menuItem = new MenuItem(menu, SWT.NONE);
				
            // the text for the item
            menuItem.setText ( FieldImportWorkflowUtil.getTranslatedStatusText(status) );
				
            //the image for the menu item
            menuItem.setImage(FieldImportWorkflowImageCache.getImageForWorkflowStatus(status));
				
            // keep the status object in the menu item's data for later ;)
            menuItem.setData(status);
				
            // add a selection change listener
            menuItem.addSelectionListener(new FieldImportStateSelectionListener(xViewer, menuItem, treeItem));
        }
    }	
		return menu;
	}
}
