/*
 * Shows the sensitive fields held by a controller in a table inside a wizard page, and lets the
 * user add, edit or remove them through a nested edit wizard. The page is built in createControl,
 * which lays out a help link, a table and a column of Add/Edit/Remove buttons, then fills the
 * table from the controller. Every button press and table selection arrives at widgetSelected. It
 * dispatches to a handler, and each handler that changes data reloads the whole table from the
 * controller. Button enablement depends on how many rows are selected and on the controller's
 * read-only flag, and is recomputed after each event.
 */
package com.ibm.im.ims.workbench.wizard.managesenfld;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditSenfldController;
import com.ibm.im.ims.workbench.controller.field.ManageSenfldsController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SenfieldModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class ManageSenfldsWizardPage1 extends WizardPage implements SelectionListener
{
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp. 2010, 2014. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * Supplies the field list, lookups, removals and the read-only flag, and is handed on to each
	 * nested edit wizard so edits act on the same model.
	 */
	private ManageSenfldsController msfController;
	private Composite composite;
	private Display display;
	private UIHelper uih;
	private Group fieldGrp;
  private Table fieldTab;
  private Button addButton;
  private Button editButton;
  private Button removeButton;
	/**
	 * Pixel spacing used for both layouts' margins and as padding added to the widest button
	 * label.
	 */
	private static final int margin = 5;
	
	/**
	 * Only stores the controller and sets page title, description and image; no widgets exist
	 * until createControl runs.
	 */
	protected ManageSenfldsWizardPage1(String pageName, ManageSenfldsController msfController)
	{
		super(pageName);
		this.msfController = msfController;
		ImageDescriptor descriptor = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_wizard_large"));
		setImageDescriptor(descriptor);
		setDescription(WorkbenchPlugin.descriptions.getString("WB605"));
		setTitle(WorkbenchPlugin.labels.getString("WB038B"));
	}
	
	
	/**
	 * Any Throwable is logged and swallowed, so a failure part-way leaves the page without its
	 * later widgets, and possibly without a control if setControl was not reached.
	 */
	public void createControl(Composite parent)	{
		try	{
			uih = new UIHelper();
			composite = new Composite(parent,SWT.NONE);
			display = parent.getDisplay();
			uih.setDisplay(display);

			// Set a layout for this wizard page
			FormLayout layout = new FormLayout();
			layout.marginHeight = margin;
			layout.marginWidth = margin;
			composite.setLayout(layout);

			// Set a FormData for this wizard page
			FormData fd = new FormData();
			composite.setLayoutData(fd);

		  FormLayout fldFL = new FormLayout();
		  fldFL.marginHeight = margin;		  
		  fldFL.marginWidth = margin;
		  
			// Create the field group
			fd = uih.genFormData(new FormAttachment(0,4),
                       new FormAttachment(100,0), 
                       new FormAttachment(0,0), 
                       new FormAttachment(100,0));			
			fieldGrp = new Group(composite, SWT.NONE);
			fieldGrp.setText(WorkbenchPlugin.labels.getString("WB047A"));
			fieldGrp.setLayout(fldFL);
			fieldGrp.setLayoutData(fd);
			
			// Create the help link
			fd = uih.genFormData(new FormAttachment(fieldGrp,0),
		                      null, 
		                      new FormAttachment(0,0), 
		                      new FormAttachment(100,0));
			// The group is not laid out yet at this point, so its client area width may not
			// reflect the final size.
			fd.width = fieldGrp.getClientArea().width;
			final Link fldHelpLink = new Link(fieldGrp,SWT.LEFT);
			String textLink = WorkbenchPlugin.descriptions.getString("WB078A") + "  <a>" + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";
	    fldHelpLink.setText(textLink);
	    fldHelpLink.setLayoutData(fd);
			fldHelpLink.addListener(SWT.Selection,new Listener () {
				public void handleEvent(Event event) {
					PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.im.ims.workbench.ies1_wb_senfld"); 
				 }
			});
						
			// Determine number of pixels needed for the label having the largest string
			String[] labels = {WorkbenchPlugin.labels.getString("WB008A"),
			                   WorkbenchPlugin.labels.getString("WB042A"),
			                   WorkbenchPlugin.labels.getString("WB009A")};
			
			// The three buttons share one width, the widest label plus margin. For example, label
			// widths of 30, 28 and 45 pixels give 50 for every button.
			int[] labelSizes = {Utility.getTextWidth(parent, SWT.NONE, labels[0]),
	                        Utility.getTextWidth(parent, SWT.NONE, labels[1]),
	                        Utility.getTextWidth(parent, SWT.NONE, labels[2])};
			
			int buttonWidth = Utility.getMaxSize(labelSizes) + margin;
			
			// Create Add button
			fd = uih.genFormData(new FormAttachment(fldHelpLink,10),
			                     null,
			                     null,
			                     new FormAttachment(100,0));
			fd.width = buttonWidth;
			addButton = new Button(fieldGrp, SWT.CENTER);
			addButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
			addButton.setLayoutData(fd);				
			addButton.addSelectionListener(this);
			// Add starts enabled; Edit and Remove wait for a selection, and enableButtons later
			// adjusts all of them.
			addButton.setEnabled(true);
			
			// Create Edit button
			fd = uih.genFormData(new FormAttachment(addButton,10),
			                     null,
			                     null,
			                     new FormAttachment(100,0));
			fd.width = buttonWidth;
			editButton = new Button(fieldGrp, SWT.CENTER);
			editButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
			editButton.setLayoutData(fd);			
			editButton.addSelectionListener(this);
			editButton.setEnabled(false);
			
			// Create Remove Button
			fd = uih.genFormData(new FormAttachment(editButton,10),
			                     null,
			                     null,
			                     new FormAttachment(100,0));
			fd.width = buttonWidth;
			removeButton = new Button(fieldGrp, SWT.CENTER);
			removeButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
			removeButton.setLayoutData(fd);
			removeButton.addSelectionListener(this);
			removeButton.setEnabled(false);
			
			// Create Table to view Fields
			fd = uih.genFormData(new FormAttachment(fldHelpLink,10),
			                     new FormAttachment(100,0),
			                     new FormAttachment(0,0),
			                     new FormAttachment(addButton,-10));
			fieldTab = new Table(fieldGrp,SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
			// Row selections go to widgetSelected too, where no button branch matches and only
			// enableButtons and setPageComplete run.
			fieldTab.addSelectionListener(this);
			String[] columnLabels = {WorkbenchPlugin.noxlatlabels.getString("WB059"),
    	                         WorkbenchPlugin.noxlatlabels.getString("WB061"),
			                         WorkbenchPlugin.noxlatlabels.getString("WB071")};
			
			fieldTab.setLinesVisible(true);
			fieldTab.setHeaderVisible(true);
			fieldTab.setLayoutData(fd);
			// Column order here must match the cell indexes written in populateTableItemFromField:
			// name, start, replace.
			setColumns(fieldTab, columnLabels);

		    
		  // Register a Listener to adjust the size of the Table Column to fit the Group's width
		  fieldGrp.addControlListener(new ControlAdapter() {
		      // Splits the usable width evenly across the columns with integer division. For
		      // example, a client width of 604 with a 2-pixel border gives 600, so each of the 3
		      // columns becomes 200 wide. This replaces the content-based widths that pack() sets.
		      public void controlResized(ControlEvent e) {
		          Rectangle area = fieldGrp.getClientArea();
		          int width= area.width-2*fieldTab.getBorderWidth();
		          TableColumn[] tableColumns= fieldTab.getColumns();
		          fieldTab.setSize(area.width,area.height);
		          for(int i=0;i<tableColumns.length;i++)
		              tableColumns[i].setWidth(width/tableColumns.length);
		      }
		  });			
			
			// Create a tab list for the Group
			Control[] fieldGrpTabList = {fldHelpLink, fieldTab, addButton, editButton, removeButton};
			fieldGrp.setTabList(fieldGrpTabList);
			
			// Sets a minimum size for the shell that hosts the whole wizard, not just this page.
			getContainer().getShell().setMinimumSize(600,500);
			setControl(composite);
			// Fills the table only after all buttons exist, because refreshSenfldTable disables
			// Edit and Remove.
			refreshSenfldTable();
			// In read-only mode all three buttons start disabled, overriding the enablement set
			// above.
			if (msfController.isReadOnly()){
				addButton.setEnabled(false);
				editButton.setEnabled(false);
				removeButton.setEnabled(false);
			}
			
		}	catch (Throwable e)	{
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
	}
	
	
  /**
   * Adds one movable, resizable column to the end of the table, so columns appear in call order.
   */
  public void setColumn(Table table, String columnLabel)
  {
      TableColumn tableColumn = new TableColumn(table, SWT.NONE);
      tableColumn.setMoveable(true);
      tableColumn.setResizable(true);
      tableColumn.setText(columnLabel);
  }


	public void setColumns(Table table, String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; i++) {
			setColumn(table, columnsLabels[i]);
		}		
	}
	
	
	/**
	 * Rebuilds the table from a fresh controller list. Clearing first means rows never duplicate,
	 * and a null list leaves the table empty. Edit and Remove are disabled because removeAll drops
	 * the selection.
	 */
	private void refreshSenfldTable() throws ModelException{		
        ArrayList<SenfieldModel> allFields = msfController.getFreshSenfldList();		
		
		fieldTab.removeAll();
		if (allFields != null) {			
			populateTableFromFields(allFields);
		}
		
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
	}
	
  /**
   * Creates one row per field in list order, then packs every column to fit the new content.
   */
  private void populateTableFromFields(ArrayList<SenfieldModel> senflds)
  {		
      for (int i = 0; i < senflds.size(); i++)
      {
          SenfieldModel currField = senflds.get(i);
          TableItem newTableItem = new TableItem(fieldTab, SWT.NONE);
          populateTableItemFromField(newTableItem, currField);
      }
      TableColumn[] cols = fieldTab.getColumns();
      for (int i = 0; i < cols.length; i++)
      {
          cols[i].pack();
      }
  }
  
  
  /**
   * Cell texts are what the handlers later pass back to msfController.getSenfield to find the
   * model, so they must stay consistent with that lookup. The start value is written in decimal,
   * e.g. 12 becomes "12".
   */
  private void populateTableItemFromField(TableItem currentTableItem, SenfieldModel senfldModel)  {
	  String fieldNameStr = senfldModel.getName();
	  currentTableItem.setText(0,fieldNameStr);
	  
	  int startInt = senfldModel.getStart();
	  String startStr = Integer.toString(startInt);
	  currentTableItem.setText(1,startStr);
	  
	  DBDConstants repl = senfldModel.getReplace();
	  currentTableItem.setText(2,repl.toString());
  }  
	
	
	/**
	 * Errors from a handler are logged and swallowed, skipping enableButtons and setPageComplete
	 * for that event. The page is marked complete after any handled event.
	 */
	public void widgetSelected(SelectionEvent e){
		logger.entering(this.getClass().getName(), "widgetSelected(SelectionEvent e)", new Object[]{});
		try	{			
			if (e.widget == addButton) {
      logger.finest("Add button was clicked");
      handleAdd();
      } else if (e.widget == editButton) {      	
          logger.finest("Edit button was clicked");
          handleEdit();          
      } else if (e.widget == removeButton) {
          logger.finest("Remove button was clicked.");
          handleRemove();
      }    
			enableButtons();
		  setPageComplete(true);		  
		} catch (Throwable err)	{
			logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", err);
			logger.error(err);
		}
		logger.exiting(this.getClass().getName(), "widgetSelected(SelectionEvent e)", new Object[]{});
		
	}


	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	private void handleAdd() throws ModelException {
		// Passes a null field and "ADD" so the edit wizard creates a new entry through the shared
		// controller.
		EditSenfldController esfController = new EditSenfldController(null, msfController, "ADD", msfController.isReadOnly());
		EditSenfldWizard editSenfldWizard = new EditSenfldWizard(esfController);
		WizardDialog dialog = new WizardDialog(getContainer().getShell(), editSenfldWizard);
		dialog.create();
		dialog.open();
		// The table is reloaded only when the dialog ends with OK; a cancelled dialog leaves the
		// rows as they were.
		if (dialog.getReturnCode() == WizardDialog.OK) {
		    // refresh senfld table
			refreshSenfldTable();
		}		
	}
	
	/**
	 * Assumes at least one row is selected; when enabled by enableButtons, Edit is only reachable
	 * with exactly one selected row.
	 */
	private void handleEdit() throws ModelException {
    // retrieve selected item and senfld from senfld table
    TableItem selectedItem = fieldTab.getSelection()[0];
    // Finds the model by the three cell texts of the selected row rather than by row index.
    SenfieldModel selectedSenfld = msfController.getSenfield(selectedItem.getText(0), selectedItem.getText(1), selectedItem.getText(2));
		EditSenfldController esfController = new EditSenfldController(selectedSenfld, msfController, "EDIT", msfController.isReadOnly());
	  EditSenfldWizard editFieldWizard = new EditSenfldWizard(esfController);
	  WizardDialog dialog = new WizardDialog(getContainer().getShell(), editFieldWizard);
      dialog.create();
	  dialog.open();			
	  if (dialog.getReturnCode() == WizardDialog.OK) {
		// refresh senfld table      
		refreshSenfldTable();
	  }		
	}
	
	
	/**
	 * Removes each selected row's field one at a time by looking it up from its cell texts. The
	 * table is reloaded only once, after the loop, so the selected items stay valid while they are
	 * read. With no selection, it just reloads.
	 */
	private void handleRemove() throws ModelException {
        TableItem[] selectedItems = fieldTab.getSelection();
        for (int i = 0; i < selectedItems.length; i++) {
            // get name of selected field
            String senfldName = selectedItems[i].getText(0);
            // getStart of selected field
            String senfldStart = selectedItems[i].getText(1);
            // getReplace of selected field
            String senfldRepl = selectedItems[i].getText(2);
            SenfieldModel senfld = msfController.getSenfield(senfldName, senfldStart, senfldRepl);
            msfController.removeSenfld(senfld);        
        }
		// refresh senfld table
        refreshSenfldTable();		
	}
	
	/**
	 * With one selected row both Edit and Remove are enabled; with several only Remove is, since
	 * editing takes a single field.
	 */
	private void enableButtons() {
	  int numSelected = fieldTab.getSelectionCount();
	  if (numSelected == 0) {
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
	  } else if (numSelected == 1) {
		editButton.setEnabled(true);
		removeButton.setEnabled(true);
	  } else if (numSelected > 1) {
		editButton.setEnabled(false);
		removeButton.setEnabled(true);
	  }  
	  // Read-only mode turns off Add and Remove after the count check, but leaves Edit as set
	  // above. Edit then opens the nested wizard with the read-only flag.
	  if (msfController.isReadOnly()){
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

}
