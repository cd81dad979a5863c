package com.ibm.im.ims.workbench.wizard.managemapping;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.mapping.EditCaseController;
import com.ibm.im.ims.workbench.controller.mapping.EditMappingController;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;

import org.eclipse.jface.dialogs.IDialogConstants;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class ManageMappingWizardPage1 extends WizardPage implements SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. "
		+ "5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or "
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
										  /**
										   * IExplorerLogger used for logging
										   */
	                                       private static final IExplorerLogger logger = ExplorerLogger.instance();
	// Controls
	private Button               addMappingButton;
	private Button               editMappingButton;
	private Button               removeMappingButton;
	private Button               addCaseButton;
	private Button               editCaseButton;
	private Button               removeCaseButton;
	private Link				 mappingHelpLink;
	private Link                 caseHelpLink;
	private Table                mappingTable;
	private Table                caseTable;
	

	// Controller
	private ManageMappingController mmController;
	
	// various other globals
	/** The name of this wizard page */
	public static final String    PAGE_NAME = "MAPPING";           //$NON-NLS-N$
	private static final int           margin = 5;
	
	//--------------------------------------------------------------
	// Methods

	/**
	 * Constructor 
	 */
	public ManageMappingWizardPage1( ManageMappingController controller )
	{
		super(PAGE_NAME);
		
		Object[] inserts = new Object[1];
		// The controller must already hold a cloned segment model, because its name is used in the
		// title.
		inserts[0] = controller.getClonedSegmentModel().getName();
	
		setTitle(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_2",inserts));
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("mapping_wizard_large")));
		setDescription(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_3"));
		
	    mmController = controller;
	}
	

	public void createControl(Composite parent) 
	{
	    logger.entering(this.getClass().getName(),
                "createControl(Composite parent)");

	    try {
		UIHelper uih = new UIHelper();
		
		Composite composite = new Composite(parent, SWT.NONE);
		Display display = parent.getDisplay();	

		uih.setDisplay(display);
		
		FormLayout layout = new FormLayout();
		layout.marginHeight = margin;
		layout.marginWidth = margin;
		composite.setLayout(layout);	
		
		// Find the largest width string in the list of button labels
		int[] labelSizes = new int[3];
		labelSizes[0] = Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB008A"));
		labelSizes[1] = Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB042A"));
		labelSizes[2] = Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB009A")); 
		int maxLabelWidth = Utility.getMaxSize(labelSizes);
		// Every button uses this one width so the button columns line up. For example, labels
		// measuring 48, 60 and 55 give 60 + 5 = 65.
		int maximumButtonWidth = maxLabelWidth + margin;
		
		FormLayout mappingFL = new FormLayout();
		mappingFL.marginHeight = margin;
		mappingFL.marginWidth = margin;
		
		// first group box for mapping table
		FormData formData = uih.genFormData( new FormAttachment(0, 0), null, new FormAttachment(0,0),
				                new FormAttachment(100,0));
		// create the mapping Group control
		Group mappingGrp = new Group(composite, SWT.NONE);
		mappingGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_4"));
		mappingGrp.setLayout(mappingFL);
		mappingGrp.setLayoutData(formData);
		
		// first helpLink for mapping
		formData = uih.genFormData( new FormAttachment(mappingGrp, 0), null, new FormAttachment(0,0),
                new FormAttachment(100,0) );
		// This width is read while the page is being built, before the group has been laid out.
		formData.width = mappingGrp.getClientArea().width;	
		mappingHelpLink = new Link(mappingGrp, SWT.LEFT );
		String textLink = WorkbenchPlugin.descriptions.getString("MANAGE_MAPPING_1") + 
		  		  "  <a>" + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";
		mappingHelpLink.setText(textLink);
		mappingHelpLink.setLayoutData(formData);
		
		// first job button for mapping (ADD)
		formData = uih.genFormData( new FormAttachment(mappingHelpLink, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		// All six buttons share this style value and the shared width.
		addMappingButton = new Button(mappingGrp, SWT.CENTER);
		addMappingButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
		addMappingButton.setLayoutData(formData);
		addMappingButton.setEnabled(true);
		
		// 2nd job button for mapping (EDIT)
		formData = uih.genFormData( new FormAttachment(addMappingButton, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		editMappingButton = new Button(mappingGrp, SWT.CENTER);
		editMappingButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
		editMappingButton.setLayoutData(formData);
		// Edit and remove start disabled. enableMappingButtons changes them once a selection event
		// arrives.
		editMappingButton.setEnabled(false);
		
		// 3rd job button for mapping (REMOVE)
		formData = uih.genFormData( new FormAttachment(editMappingButton, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		removeMappingButton = new Button(mappingGrp, SWT.CENTER);
		removeMappingButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
		removeMappingButton.setLayoutData(formData);
		removeMappingButton.setEnabled(false);
		
		// first Table for mapping table
		formData = uih.genFormData( new FormAttachment(mappingHelpLink, margin*2), new FormAttachment(100,0), new FormAttachment(0,0),
                new FormAttachment(addMappingButton,-10) );
		// This is the table's preferred height. The resize listener later stretches the table over
		// the group.
		formData.height = 120;
		// SWT.MULTI allows the multi-row removal below, and SWT.FULL_SELECTION highlights whole
		// rows.
		mappingTable = new Table(mappingGrp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI); //$NON-NLS-N$		
		
		String[] columnLabels = new String[3];
		columnLabels[0] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_5");		//// Mapping
		columnLabels[1] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_14");		//// Segment
		columnLabels[2] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_6");		//// Field
		
		//Set the table up with the correct headers
		mappingTable.setLinesVisible(true);
		mappingTable.setHeaderVisible(true);
		mappingTable.setLayoutData(formData);
		// Set the columns
        setColumns(mappingTable, columnLabels);	
		
		FormLayout caseFL = new FormLayout();
		caseFL.marginHeight = margin;
		caseFL.marginWidth = margin;
		
		// second group box for case table
		formData = uih.genFormData( new FormAttachment(mappingGrp, 10), new FormAttachment(100,0), new FormAttachment(0,0),
				                new FormAttachment(100,0) );
		// create the case Group control
		Group caseGrp = new Group(composite, SWT.NONE);
		caseGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_9"));
		caseGrp.setLayout(caseFL);
		caseGrp.setLayoutData(formData);		
		
		// second helpLink for cases
		formData = uih.genFormData( new FormAttachment(caseGrp, 0), null, new FormAttachment(0,0),
                new FormAttachment(100,0) );
		formData.width = caseGrp.getClientArea().width;	
		caseHelpLink = new Link(caseGrp, SWT.LEFT );
		Object arg[] = new Object[1];
		arg[0] = mmController.getClonedSegmentModel().getName();
		String caseTextLink = WorkbenchPlugin.descriptions.getString("MANAGE_MAPPING_2", arg) + 
	  		  "  <a>" + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";
		caseHelpLink.setText(caseTextLink);
		caseHelpLink.setLayoutData(formData);
		
		// first job button for cases (ADD)
		formData = uih.genFormData( new FormAttachment(caseHelpLink, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		addCaseButton = new Button(caseGrp, SWT.CENTER);
		addCaseButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
		addCaseButton.setLayoutData(formData);
		// Case add stays disabled until a mapping selection event reaches enableCaseButtons.
		addCaseButton.setEnabled(false);		

		// 2nd job button for cases (EDIT)
		formData = uih.genFormData( new FormAttachment(addCaseButton, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		editCaseButton = new Button(caseGrp, SWT.CENTER);
		editCaseButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
		editCaseButton.setLayoutData(formData);
		editCaseButton.setEnabled(false);		
		
		// 3rd job button for cases (REMOVE)
		formData = uih.genFormData( new FormAttachment(editCaseButton, 10), null, null,
                new FormAttachment(100,0) );
		formData.width = maximumButtonWidth;
		removeCaseButton = new Button(caseGrp, SWT.CENTER);
		removeCaseButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
		removeCaseButton.setLayoutData(formData);
		removeCaseButton.setEnabled(false);			
		
		// second Table for case table
		formData = uih.genFormData( new FormAttachment(caseHelpLink, margin*2), new FormAttachment(100,0), new FormAttachment(0,0),
                new FormAttachment(addCaseButton,-10) );
		formData.height = 200;
		caseTable = new Table(caseGrp, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI); 
	
		String[] caseColumnLabels = new String[3];
		caseColumnLabels[0] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_7");	// Case Name
		caseColumnLabels[1] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_8");	// Case Value
		caseColumnLabels[2] = WorkbenchPlugin.labels.getString("MANAGE_MAPPING_5");	// Mapping Name	
		
		caseTable.setLinesVisible(true);
		caseTable.setHeaderVisible(true);
		caseTable.setLayoutData(formData);
		// Set the columns
		setColumns(caseTable, caseColumnLabels);		

		
	    // The tab order inside the case group is link, table, then the three buttons, regardless
	    // of the order the controls were created.
	    Control[] caseGrpTabList = new Control[] {
	    	caseHelpLink,
	    	caseTable,
	    	addCaseButton,
	    	editCaseButton,
	    	removeCaseButton          
	    };
	    caseGrp.setTabList(caseGrpTabList);
	
		

		setControl(composite);

		// Page was created and there are no errors to report
		setPageComplete(false);
		setErrorMessage(null);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.wb_mapping_over");
		
		// initWidgetValues runs before addListeners, so selecting row 0 and filling the case table
		// here fires no handler. The enable methods are also not called, so edit and remove start
		// disabled even though a mapping is selected.
		initWidgetValues();
		addListeners();
		
		// Spread the table columns evenly over the group width on resize
		mappingGrp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = mappingGrp.getClientArea();
				int width = area.width - 2 * mappingTable.getBorderWidth();
				TableColumn[] tableColumns = mappingTable.getColumns();
				// The table is resized to the whole group client area on every resize, replacing
				// what the form layout set.
				mappingTable.setSize(area.width, area.height);

				// Integer division spreads the width evenly and drops any remainder. For example,
				// a client width of 400 with a 1-pixel border gives 398 / 3 = 132 per column,
				// leaving 2 pixels unused.
				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});
		
		caseGrp.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Rectangle area = caseGrp.getClientArea();
				int width = area.width - 2 * caseTable.getBorderWidth();
				TableColumn[] tableColumns = caseTable.getColumns();
				caseTable.setSize(area.width, area.height);

				// Same even split as the mapping table. The case table always has three columns,
				// so no division by zero occurs.
				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});
	    } catch (Throwable e) {
	    	logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);
	    	logger.error(e);
	    }

	    logger.exiting(this.getClass().getName(),
	                   "createControl(Composite parent)");	
	}
	
	private void addListeners() {		
		mappingHelpLink.addSelectionListener(this);
		caseHelpLink.addSelectionListener(this);
		addMappingButton.addSelectionListener(this);
		editMappingButton.addSelectionListener(this);
		removeMappingButton.addSelectionListener(this);
		addCaseButton.addSelectionListener(this);		
		editCaseButton.addSelectionListener(this);		
		removeCaseButton.addSelectionListener(this);
		mappingTable.addSelectionListener(this);
		caseTable.addSelectionListener(this);		
	}
	
	/*
	 * Initialize the controls with their state
	 */
	private void initWidgetValues()
	{
		populateTableFromMappings(mmController.getMappings());
		if( mappingTable.getItemCount() > 0 ) {
			mappingTable.setSelection(0);
			refreshCaseTable();
			enableMappingButtons();
			enableCaseButtons();
		}
		// Read-only mode disables add and remove for both tables once the rows have been filled.
		if (mmController.isReadOnly() == true) {
			addMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
			addCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		}
	}
	
	/**
	 * Populates the mapping table from the given mappings
	 */
	private void populateTableFromMappings(Iterator<MappingModel> mappings) {
		while( mappings.hasNext() ) {
			MappingModel currMapping = mappings.next();
			TableItem newTableItem = new TableItem(mappingTable, SWT.NONE);
			populateTableItemFromMapping(newTableItem, currMapping);
		}//end while
	}	

	
	/**
	 * Populates the passed in TableItem using the passed in MappingModel
	 * @param currentTableItem
	 * @param mappingModel
	 */
	private void populateTableItemFromMapping( TableItem currentTableItem, MappingModel mappingModel ) {
		String mappingName = mappingModel.getName();
		String controlField = mappingModel.getDependingOnField();
		String controlSegment = mappingModel.getControlSegmentName();
		currentTableItem.setText(0, mappingName);
		// A mapping with no control segment name is shown against the segment being edited.
		if( controlSegment != null && !controlSegment.isEmpty() )
			currentTableItem.setText(1, controlSegment);
		else
		   currentTableItem.setText(1, mmController.getClonedSegmentModel().getName());
		// A field that is not controlled by a segment still fills column 2 with whatever
		// getDependingOnField returns.
		currentTableItem.setText(2, controlField);
	}
	

	/**
	 * Populates the passed in TableItem using the passed in MappingCaseModel
	 * @param currentTableItem
	 * @param caseModel
	 */
	private void populateTableItemFromCase( TableItem currentTableItem, MappingCaseModel caseModel ) {
		String caseName = caseModel.getName();
		String controlFieldValue = caseModel.getDependingOnFieldValue().getValue();
		// Precondition: exactly one mapping row is selected. refreshCaseTable only calls this
		// after checking that, and every case row gets that mapping's name in column 2.
		TableItem selectedItem = mappingTable.getSelection()[0];
		String mappingName = selectedItem.getText(0);
		currentTableItem.setText(0, caseName);
		currentTableItem.setText(1, controlFieldValue);
		currentTableItem.setText(2, mappingName);
	}	
	
	/**
	 * Used to set a single column in a table
	 * @param table
	 * @param columnLabel
	 */
	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}
	
	/**
	 * Used to set up the columns in a table from a string array
	 * @param table
	 * @param columnsLabels
	 */
	private void setColumns(Table table, String[] columnsLabels ) {
		for( int i=0 ; i < columnsLabels.length; i++ )
			setColumn(table, columnsLabels[i]);
	}	
	
	public void widgetDefaultSelected(SelectionEvent event) {
	}


	/**
	 * Handle help link, table and button events
	 * 
	 * 
	 * @param event the selection event of one of the links, tables or buttons.
	 * 
	 */
	public void widgetSelected(SelectionEvent event) {

		// Link description
		if( event.widget == mappingHelpLink || event.widget == caseHelpLink ) {
	    	// Both links open the same help topic that is registered for the page composite.
	    	PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.im.ims.workbench.wb_mapping_over"); //$NON-NLS-1$
		}
		else if( event.getSource() == mappingTable ) {
			enableMappingButtons();
			refreshCaseTable();
			enableCaseButtons();
		}
		else if( event.getSource() == caseTable ) {
			enableCaseButtons();
		}
		
		else if( event.getSource() == this.addMappingButton ) {
			handleMappingAdd();
		}
		
		else if( event.getSource() == this.addCaseButton ) {
			// Launch the wizard for Edit Case to add a case
			TableItem selectedItem = mappingTable.getSelection()[0];
			String mappingName = selectedItem.getText(0);
			EditCaseController ecController = new EditCaseController( mappingName,                     // Mapping name
					                                                  null,                            // Case name
					                                                  mmController,
					                                                  "ADD");		// Action is ADD
			EditCaseWizard editCaseWiz = new EditCaseWizard(ecController);
		
			WizardDialog dialog = new WizardDialog(this.getContainer().getShell(), editCaseWiz);
			dialog.create();
			// The dialog shell is sized to the wizard shell's minimum size, once create has built
			// both.
			dialog.getShell().setSize(editCaseWiz.getShell().getMinimumSize());
			dialog.open();

			// The case table is rebuilt after the dialog closes whatever the return code, so a
			// cancelled dialog just redraws the same cases.
			refreshCaseTable();
			enableCaseButtons();
		}
		
		else if( event.getSource() == this.editMappingButton ) {
			handleMappingEdit();
		}
		
		else if( event.getSource() == this.editCaseButton ) {
			// Launch the wizard for Edit Case
			TableItem selectedItem = mappingTable.getSelection()[0];
			String mappingName = selectedItem.getText(0);
			
			// The edit-case button is enabled only when exactly one case is selected, and a case
			// row exists only when one mapping is selected.
			TableItem selectedCaseItem = caseTable.getSelection()[0];
			String caseName = selectedCaseItem.getText(0);
			
			EditCaseController ecController = new EditCaseController( mappingName,					// Mapping name
					                                                  caseName,						// Case name
					                                                  mmController,
					                                                  "EDIT");		// Action is EDIT
			EditCaseWizard editCaseWiz = new EditCaseWizard(ecController);
		
			WizardDialog dialog = new WizardDialog(this.getContainer().getShell(), editCaseWiz);
			dialog.create();
			dialog.getShell().setSize(editCaseWiz.getShell().getMinimumSize());
			dialog.open();

			refreshCaseTable();
			enableCaseButtons();
		}
		
		else if( event.getSource() == this.removeCaseButton ) {
			handleRemoveCase();
		}
			
		else if( event.getSource() == this.removeMappingButton ) {
			handleRemoveMapping();
		}
		
		// This runs after every handler because the handlers call enableMappingButtons and
		// enableCaseButtons, which turn add and remove back on. It keeps read-only mode in force.
		// The edit buttons are left alone here, so they still follow the selection.
		if (mmController.isReadOnly() == true) {
			addMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
			addCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		}
		
		// The Finish state tracks the controller's edited flag after every event, so a mapping or
		// case change is needed before the page can complete.
		setPageComplete(mmController.hasBeenEdited());
	}


	/**
	 * Handles remove button action for case table
	 */
	private void handleRemoveCase() {
		// Get the name of the mapping and the cases
		String mappingName = mappingTable.getSelection()[0].getText(0);
		// The table is SWT.MULTI, so several cases can be removed at once. All of them belong to
		// the single selected mapping.
		TableItem[] selectedCaseItems = caseTable.getSelection();
		String[] caseNames = new String[selectedCaseItems.length];
		for (int i=0; i<selectedCaseItems.length; i++){
			caseNames[i] = selectedCaseItems[i].getText(0) ;
		}
	
		// Remove cases from model
		mmController.removeCases(mappingName, caseNames);
		
		// Refresh case table
		refreshCaseTable();
		enableCaseButtons();
	}

	/**
	 * Handles remove button action for mapping table
	 */
	private void handleRemoveMapping() {
		// Every selected mapping is removed in one controller call. The edit button is disabled
		// for multi-selection, but remove is not.
		TableItem[] mappingItems = mappingTable.getSelection();
		String[] mappingNames = new String[mappingItems.length];
		for (int i=0; i<mappingItems.length; i++){
			mappingNames[i] = mappingItems[i].getText(0) ;
		}
		
		// Remove mapping from model
		mmController.removeMappings(mappingNames);
		
		// Refresh mapping table
		refreshMappingTable();
		// The first remaining row is selected so the case table below repopulates from a single
		// mapping instead of being cleared.
		if( mappingTable.getItemCount() > 0 ) {
			mappingTable.setSelection(0);
		}
		enableMappingButtons();
		enableCaseButtons();
		
		// Refresh case table - in case it lost the selection of a mapping on refresh
		refreshCaseTable();
		enableCaseButtons();
	}	
	
	/**
	 * Re-generates the case table based on a selected mapping table item.
	 * If multiple or no items are selected in the mapping table, 
	 * the case table is cleared	 
	 */
	private void refreshCaseTable() {
		// populate the case table based on the selected mapping table item
		if( mappingTable.getSelectionCount() == 1 ) {	// only populate with one selected item		
			// Old rows are always cleared first, so switching mappings never mixes cases from two
			// mappings.
			if( caseTable.getItemCount() > 0 )
				caseTable.removeAll();
			// Only reached when the selection count is exactly 1, so index 0 is safe. The mapping
			// is looked up by the name shown in column 0.
			TableItem item = mappingTable.getSelection()[0];
			String mappingName = item.getText(0);
			MappingModel mapping = mmController.getMapping(mappingName);
			Iterator<MappingCaseModel> caseIter = mapping.getMappingCases();
			while( caseIter.hasNext() ) {
				MappingCaseModel currCase = caseIter.next();
				TableItem newTableItem = new TableItem(caseTable, SWT.NONE);
				populateTableItemFromCase(newTableItem, currCase);							
			}		
		}
		else {	// adjust case table for the following conditions:	1. multiple items selected in table
			                                                        // 2. no selection
			if( caseTable.getItemCount() > 0 )
				caseTable.removeAll();
		}
	}
	
	/**
	 * Refresh mapping table
	 */
	private void refreshMappingTable() {
		// Refresh mapping table
		if( mappingTable.getItemCount() > 0 )
			mappingTable.removeAll();
		// The rows are rebuilt from the controller, so any selection made earlier is lost.
		populateTableFromMappings(mmController.getMappings());
	}
	

	/**
	 * Enables and disables the buttons associated with the mapping table
	 * when selecting items in the table.
	 */
	public void enableMappingButtons() {
		int numSelected = mappingTable.getSelectionCount();
		// Edit needs exactly one mapping. Remove accepts one or more.
		if (numSelected == 0) {
			editMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
		} else if (numSelected == 1) {
			editMappingButton.setEnabled(true);
			removeMappingButton.setEnabled(true);
		} else if (numSelected > 1) {
			editMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(true);
		}
	}
	
	/**
	 * Enables and disables the buttons associated with the case table
	 * when selecting items in the mapping and case tables.
	 */
	public void enableCaseButtons() {
		int numMappingSelected = mappingTable.getSelectionCount();
		int numSelected = caseTable.getSelectionCount();
		// enable ADD CASE button if exactly one item in mapping table is selected
		if( numMappingSelected == 1 ) {
			addCaseButton.setEnabled(true);
		} 
		else {
			addCaseButton.setEnabled(false);
		}
		// enable EDIT and REMOVE CASE if one or more selected items in the CASE table 
		if (numSelected == 0) {
			editCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		} else if (numSelected == 1) {
			editCaseButton.setEnabled(true);
			removeCaseButton.setEnabled(true);
		} else if (numSelected > 1) {
			editCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(true);
		}
	}	
	
	/**
	 * Handle the add button action in the map table control
	 */
	private void handleMappingAdd() {

		// Launch edit mapping wizard
		EditMappingController emController = new EditMappingController( null,					// Mapping name
				                                                        mmController,
				                                                        "ADD");       	//// the action is ADD
		EditMappingWizard editMappingWizard = new EditMappingWizard(emController, true);		// populateFields = true
		WizardDialog dialog = new WizardDialog(getContainer().getShell(), 
				                               editMappingWizard);
		dialog.open();

		// The table is refreshed and the new mapping reselected only when the wizard finished with
		// OK.
		if (dialog.getReturnCode() == IDialogConstants.OK_ID) {
			// Refresh mapping table
			refreshMappingTable();
			// Reselect the item that was newly added
			String addedMappingName = emController.getMappingName();
			// The name comes from the edit controller after the wizard finished. Lookup is by
			// column-0 text, so the row is found only if that name matches a mapping returned by
			// getMappings.
			TableItem tabItem = getTableItemForMapping(addedMappingName);
            int tiIndex = mappingTable.indexOf(tabItem);
			// select adds to the selection rather than replacing it, but the table was just
			// rebuilt with no selection, so only the new row ends up selected.
			mappingTable.select(tiIndex);
			enableMappingButtons();
			
			refreshCaseTable();
			enableCaseButtons();
		}
	}
	
	/**
	 * Handle the edit button action in the map table control
	 */
	private void handleMappingEdit() {
		// Determine which is selected then launch edit mapping wizard
		TableItem selectedItem = mappingTable.getSelection()[0];
        // The index is captured before the dialog opens because refreshMappingTable disposes and
        // rebuilds every row, so the old TableItem cannot be reselected afterwards. Reselecting by
        // position assumes getMappings returns the mappings in the same order after the edit.
        int tiIndex = mappingTable.indexOf(selectedItem);

		String mappingName = selectedItem.getText(0);
		EditMappingController emController = new EditMappingController( mappingName,					// Mapping name
				                                                        mmController,
				                                                        "EDIT");  // action is Edit
		EditMappingWizard editMappingWizard = new EditMappingWizard(emController, true);		// populateFields = true
		WizardDialog dialog = new WizardDialog(getContainer().getShell(), 
				                               editMappingWizard);
		dialog.open();

		// A cancelled edit leaves the table and its selection untouched.
		if (dialog.getReturnCode() == IDialogConstants.OK_ID) {
			// Refresh mapping table
			refreshMappingTable();
			// Reselect the item that was selected before edit, then refresh the case table and
			// the buttons.
			mappingTable.select(tiIndex);
			enableMappingButtons();
			refreshCaseTable();
			enableCaseButtons();
		}
	}
	
	/**
	 * Get the Mapping Table item for specified mapping
	 * @param mappingName
	 * @return the table item whose first column matches the mapping name, or null if none does
	 */
	private TableItem getTableItemForMapping (String mappingName) {
		TableItem tabItem = null;
		for (TableItem ti : mappingTable.getItems()) {
			// The first row whose column-0 text matches wins. The method returns null when no row
			// matches.
			if (ti.getText(0).equals(mappingName)) {
				tabItem = ti;
				break;
			}
		}
		return tabItem;
	}	

}
