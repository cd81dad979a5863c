/*
 * Provides a wizard page that shows the controller's templates in a two-column table (name, var
 * string), with add, edit and remove buttons. Add and edit open a nested EditTemplateWizard
 * dialog, built on a fresh EditTemplateController tied to the shared ManageTemplateController.
 * Remove passes the selected names to that controller. After each change the table is rebuilt from
 * the controller's list, so the controller, not the table, holds the template data. Every
 * selection event ends by setting page completeness from the controller's edited flag, and the
 * button states follow the row selection count.
 */
package com.ibm.im.ims.workbench.wizard.managetemplate;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.EditTemplateController;
import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.im.ims.workbench.model.TemplateModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class ManageTemplateWizardPage1 extends WizardPage implements SelectionListener, ModifyListener{
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final String PAGE_NAME = "TEMPLATE";
	
	public static final int BUTTON_WIDTH = 100;
	
	private ManageTemplateController mtController;
	
	private Button addTemplateButton;
	private Button editTemplateButton;
	private Button removeTemplateButton;
	
	private Link templateHelpLink;
	
	private Table templateTable;
	
	// Initial template name passed to the add template dialog.
	private String templateName;
	
	/**
	 * Extra pixels added to the widest button label to get the common button width.
	 */
	private int margin = 5;
	
	public ManageTemplateWizardPage1(ManageTemplateController mtController) {
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_2"));
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("manage_template_wizard")));
		setDescription(WorkbenchPlugin.descriptions.getString("MANAGE_TEMPLATE_3"));
		
		this.mtController = mtController;
		
	}

	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)");
		try{
			
			
			UIHelper uih = new UIHelper();
			
			Composite composite = new Composite(parent, SWT.NONE);
	
			Display display = parent.getDisplay();
			uih.setDisplay(display);
	
			// All three buttons share the width of the widest label plus margin. For example,
			// label widths 60, 45 and 70 give a button width of 75.
			int[] labelSizes = {
					Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB008A")),
					Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB042A")),
					Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB009A"))
			};
			int buttonWidth = Utility.getMaxSize(labelSizes)+margin;
			
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			
			FormData formData;
			
			FormLayout templateFL = new FormLayout();
			templateFL.marginHeight = 5;
			templateFL.marginWidth = 5;
			
			formData = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			Group templateGrp = new Group(composite, SWT.NONE);
			templateGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_4"));
			templateGrp.setLayout(templateFL);
			templateGrp.setLayoutData(formData);
			
			formData = uih.genFormData(new FormAttachment(templateGrp,0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			// The width comes from the group's client area at creation time, before any layout has
			// run.
			formData.width = templateGrp.getClientArea().width;
			
			templateHelpLink = new Link(templateGrp, SWT.LEFT);
			templateHelpLink.setText("");
			templateHelpLink.setLayoutData(formData);
			
			formData = uih.genFormData(new FormAttachment(templateHelpLink,10), null, null, new FormAttachment(100, 0));
			formData.width = buttonWidth;
			
			addTemplateButton = new Button(templateGrp, SWT.CENTER);
			addTemplateButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
			addTemplateButton.setLayoutData(formData);
			addTemplateButton.setEnabled(true);
			
			formData = uih.genFormData(new FormAttachment(addTemplateButton,10), null, null, new FormAttachment(100, 0));
			formData.width = buttonWidth;
			
			editTemplateButton = new Button(templateGrp, SWT.CENTER);
			editTemplateButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
			editTemplateButton.setLayoutData(formData);
			// Edit and remove start disabled and are switched on only by enableTemplateButtons.
			editTemplateButton.setEnabled(false);
			
			formData = uih.genFormData(new FormAttachment(editTemplateButton,10), null, null, new FormAttachment(100, 0));
			formData.width = buttonWidth;
			
			removeTemplateButton = new Button(templateGrp, SWT.CENTER);
			removeTemplateButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
			removeTemplateButton.setLayoutData(formData);
			removeTemplateButton.setEnabled(false);
			
			formData = uih.genFormData(new FormAttachment(templateHelpLink,10), new FormAttachment(100, 0), new FormAttachment(0, 0), new FormAttachment(addTemplateButton, -10));
			formData.height = 100;
			
			// MULTI lets several rows be selected at once, which is how remove can receive more
			// than one name.
			templateTable = new Table(templateGrp, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL);
			String[] columnLabels = { WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_5"), WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_6")};
			templateTable.setLinesVisible (true);
			templateTable.setHeaderVisible (true);
			templateTable.setLayoutData(formData);
		
			// Columns are created in label order, so index 0 holds the name and index 1 the var
			// string. populateTableItemFromTemplate and every getText(0) lookup rely on this.
			setColumns(templateTable, columnLabels);
			
			setControl(composite);
			// The page stays incomplete until a selection event finds that the controller has been
			// edited.
			setPageComplete(false);
			setErrorMessage(null);
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,"com.ibm.im.ims.workbench.wb_template_over");
			
			// Initialize default values for the widgets.
			initWidgetValues();
					
			// Add listeners to widgets.
			addListeners();
			
			// On resize, each column gets an equal share of the table width (the client width less
			// the margins and the button column) minus both borders.
			// For example, table width 500 and border 1 give 498, so each column is 249.
			templateGrp.addControlListener(new ControlAdapter(){
				@Override
				public void controlResized(ControlEvent e){
					Rectangle area = templateGrp.getClientArea();
					// The extra 10 matches the gap the table keeps from the button column. Integer
					// division drops any remainder, so a width of 499 over two columns gives 249
					// each and leaves one pixel unused.
					int tableWidth = area.width - 2*templateFL.marginWidth - buttonWidth - 10;
					int width = tableWidth - 2*templateTable.getBorderWidth();
	
				    TableColumn [] tableColumns = templateTable.getColumns();
			
					templateTable.setSize(tableWidth, area.height);
	
					for (int i = 0; i < tableColumns.length; i++) {
						tableColumns[i].setWidth(width/tableColumns.length);
					}
				}
			});
			
			// Resize the containing shell
			getContainer().getShell().setMinimumSize(550,550);
		
		} catch(Throwable e){
			// If the failure happens before setControl, the page has no control.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
			logger.error(e);
		}
		
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)");
	}
	
	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn (table, SWT.NONE);
		// Moving a column changes only its on-screen order; getText(0) still reads the
		// first-created name column.
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}
	
	private void setColumns(Table table,String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; i++) {
			setColumn(table,columnsLabels[i]);
		}

	}
	
	private void addListeners(){
		templateHelpLink.addSelectionListener(this);
	    addTemplateButton.addSelectionListener(this);
	    editTemplateButton.addSelectionListener(this);
	    removeTemplateButton.addSelectionListener(this);
	    templateTable.addSelectionListener(this);
	}
	
	private void initWidgetValues(){
	
       //Initialize the selection of template page widgets.
	   populateTableFromTemplates(mtController.getTemplates());
	   if(templateTable.getItemCount()>0){
		   // A programmatic setSelection fires no SWT selection event, so the buttons keep their
		   // createControl state until the user changes the selection.
		   templateTable.setSelection(0);
	   }
	   
	}
	
	private void populateTableFromTemplates(List<TemplateModel> tm){
		// Appends one row per template in list order and does not clear existing rows, so a
		// refresh must empty the table first.
		for ( int i=0; i< tm.size(); i++ ) {
			TemplateModel currTemplate = tm.get(i);
			TableItem newTableItem = new TableItem (templateTable, SWT.NONE);
			populateTableItemFromTemplate(newTableItem,currTemplate);
		}
	}
	
	private void populateTableItemFromTemplate(TableItem currentTableItem,TemplateModel templateModel){
		String templateName = templateModel.getTemplateName();
		String varString = templateModel.getVarString();
		
		currentTableItem.setText(0,templateName);
		currentTableItem.setText(1,varString);
	}
	
	/**
	 * Default selection, such as a double-click or Enter, is ignored.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
	}
	
	public void widgetSelected(SelectionEvent event) {
		if(event.widget == templateHelpLink){
			PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.im.ims.workbench.wb_template_over");
			
		}else if(event.getSource() == templateTable){
			// A table selection change only updates the button states.
			enableTemplateButtons();						
			
		}else if(event.getSource() == addTemplateButton){
			// handle add button
			try{
				handleTemplateAdd();
				
			}catch(Throwable e){
				logger.throwing(this.getClass().getName(), "createControl handle for add)", e);
				logger.error(e);
			}
				
		}else if(event.getSource() == editTemplateButton){
			// handle edit button
			try{
				handleTemplateEdit();
				
			}catch(Throwable e){
				logger.throwing(this.getClass().getName(), "createControl handle for edit", e);
				logger.error(e);
			}
			
		}else if(event.getSource() == removeTemplateButton){
			// handle remove button
			handleRemoveTemplate();
 		}
		
		// Runs after every branch, so any action on the page brings completeness back in line with
		// the controller.
		setPageComplete(mtController.hasBeenEdited());
		
	}
	
	private void handleRemoveTemplate(){
		// Names come from column 0 of every selected row. For example, three selected rows send
		// three names in one removeTemplate call.
		TableItem[] templateItems = templateTable.getSelection();
		String[] templateNames = new String[templateItems.length];

		for(int i=0;i<templateItems.length;i++){
			templateNames[i] = templateItems[i].getText(0);
		}
		
		mtController.removeTemplate(templateNames);
		
		refreshTemplateTable();
		
		// After removal the first remaining row is selected; if the table is now empty nothing is
		// selected and both buttons are disabled.
		if(templateTable.getItemCount() > 0){
			templateTable.setSelection(0);
		}
		
		enableTemplateButtons();
	}
	
	private void refreshTemplateTable(){
		// The table is always rebuilt from the controller's current list, so rows never drift from
		// the model.
		if (templateTable.getItemCount()>0){
			templateTable.removeAll();
		}
						
		populateTableFromTemplates(mtController.getTemplates());

	}
	
	private void handleTemplateEdit() throws InvalidInputException{		
		// Only the first selected row is edited. The edit button is enabled only when exactly one
		// row is selected.
		if(templateTable.getSelection() != null && templateTable.getSelection().length != 0){
			EditTemplateWizard editTemplateWizard;
			EditTemplateController etController;

			TableItem selectedItem = templateTable.getSelection()[0];
			String templatename = selectedItem.getText(0);
		
			etController = new EditTemplateController(mtController,templatename,"EDIT");
			editTemplateWizard = new EditTemplateWizard(etController);
	
			WizardDialog dialog = new WizardDialog(getContainer().getShell(), editTemplateWizard);
			// create() must come first: it builds the dialog shell and the pages, so any minimum
			// size set during page creation exists before setSize reads it. The wizard's getShell
			// is the dialog's shell.
			dialog.create();
			dialog.getShell().setSize(editTemplateWizard.getShell().getMinimumSize());
			// A JFace Dialog blocks on open by default, so the return code below reflects how the
			// user closed it.
			dialog.open();
	 
			// Only Finish (OK) refreshes the table; Cancel leaves the rows as they were.
			if(dialog.getReturnCode() == Window.OK){
				refreshTemplateTable();
				enableTemplateButtons();
			}
		}
	}
	
	private void handleTemplateAdd() throws InvalidInputException{
		EditTemplateWizard editTemplateWizard = null;
		EditTemplateController etController = null;
				
		// The templateName field supplies the initial name for the new template.
		etController = new EditTemplateController(mtController,templateName,"ADD");
		editTemplateWizard = new EditTemplateWizard(etController);
		
		WizardDialog dialog = new WizardDialog(getContainer().getShell(), editTemplateWizard);
		dialog.create();
		dialog.getShell().setSize(editTemplateWizard.getShell().getMinimumSize());
		dialog.open();
 
		if(dialog.getReturnCode() == Window.OK){
			
			refreshTemplateTable();
			// The name is read back after finishing because the user may have changed it in the
			// dialog.
			String addedTemplateName = etController.getTemplateName();
			
			TableItem tabItem = getTableItemForTemplate(addedTemplateName);
			int tiIndex = templateTable.indexOf(tabItem);
		
			// select() adds to the selection. refreshTemplateTable has just cleared all rows, so
			// only the new row ends up selected.
			templateTable.select(tiIndex);					
			enableTemplateButtons();
		}	

	}

	/*
	 * Enables the edit and remove buttons according to the number of selected templates.
	 */
	private void enableTemplateButtons(){
		// Edit needs exactly one row, while remove accepts one or more. For example, with three
		// rows selected, edit is disabled and remove is enabled.
		int numSelected = templateTable.getSelectionCount();

		if(numSelected == 0){
			editTemplateButton.setEnabled(false);
			removeTemplateButton.setEnabled(false);
		}else if(numSelected == 1){
			editTemplateButton.setEnabled(true);
			removeTemplateButton.setEnabled(true);
		
		}else if(numSelected > 1){
			editTemplateButton.setEnabled(false);
			removeTemplateButton.setEnabled(true);
		}
	}
	
	private TableItem getTableItemForTemplate(String templateName) {
		// Returns the first row whose name cell equals the given text exactly, or null when none
		// matches.
		for (TableItem ti : templateTable.getItems()) {
			
		    if (ti.getText(0).equals(templateName))
		    	return ti;
		    
		}
		return null;
	}
	
	public void modifyText(ModifyEvent e) {
		try{
			Object source = e.getSource();
						
			if( source == templateTable ){
				if(templateTable.getItemCount() > 0){
					setPageComplete(true);
				}else{
					setPageComplete(false);
				}
			}
			
		}catch(Exception err) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err);
			logger.error(err);
		}
	}
	
}
