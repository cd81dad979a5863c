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

import org.eclipse.jface.window.Window;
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

/**
 * This class is part of the Manage Mapping Wizard. This represents the second
 * page (i.e. the Mapping Overview page) of the Manage Mapping Wizard.
 * 
 */
public class ManageMappingWizardPage2 extends WizardPage implements
		SelectionListener {
	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = 
		"Licensed Material - Property of IBM. "+ //$NON-NLS-1$ 
		"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "+ //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure "+ //$NON-NLS-1$
		"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	// widgets
	private Button addMappingButton;
	private Button editMappingButton;
	private Button removeMappingButton;
	private Button addCaseButton;
	private Button editCaseButton;
	private Button removeCaseButton;
	private Link mappingHelpLink;
	private Link caseHelpLink;
	private Table mappingTable;
	private Table caseTable;

	// running variables
	private ManageMappingController mmController;

	public static final String PAGE_NAME = "MAPPING"; //$NON-NLS-1$

	private static final int margin = 5;

	public ManageMappingWizardPage2(ManageMappingController mmController) {
		super(PAGE_NAME);
		// The segment name fills the placeholder in the page title, so the controller must already
		// hold a cloned segment model when the page is built.
		Object[] inserts = { mmController.getClonedSegmentModel().getName() };
		setTitle(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_2", inserts)); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons
				.getString("mapping_wizard_large"))); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_3")); //$NON-NLS-1$
		this.mmController = mmController;
	}

	
	/*
	 * This method initializes the GUI of the page
	 * 
	 * @see
	 * org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets
	 * .Composite)
	 */
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(),
				"createControl(Composite parent)", new Object[0]);
		try{
		UIHelper uih = new UIHelper();
		// Create main Composite
		Composite composite = new Composite(parent, SWT.NONE);
		Display display = parent.getDisplay();
		uih.setDisplay(display);
		FormLayout ftl = new FormLayout();
		ftl.marginHeight = margin;
		ftl.marginWidth = margin;
		composite.setLayout(ftl);

		// **************************************************************
		// figure out max width for the buttons
		int[] rc = new int[] {
				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels
						.getString("WB008A")),
				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels
						.getString("WB042A")),
				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels
						.getString("WB009A")) };
		// Every button in both groups gets this one width, so the widest of the Add, Edit and
		// Remove labels sets it. For example, label widths of 30, 28 and 45 pixels give 45 + 5 =
		// 50.
		int width = Utility.getMaxSize(rc) + margin;

		// *************************************************************
		// Mapping group
		// *************************************************************
		FormLayout mapFL = new FormLayout();
		mapFL.marginHeight = margin;
		mapFL.marginWidth = margin;

		// container for mapping table/buttons
		FormData fd = uih.genFormData(new FormAttachment(0, 0),
				null, new FormAttachment(0, 0),
				new FormAttachment(100, 0));

		Group mappingGrp = new Group(composite, SWT.NONE);
		mappingGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_4"));
		mappingGrp.setLayout(mapFL);
		mappingGrp.setLayoutData(fd);

		// mapping table help link
		fd = uih.genFormData(new FormAttachment(mappingGrp, 0), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		fd.width = mappingGrp.getClientArea().width; // expand help

		mappingHelpLink = new Link(mappingGrp, SWT.LEFT);
		String textLink = WorkbenchPlugin.descriptions.getString("MANAGE_MAPPING_1")//$NON-NLS-1$
		  + "  <a>" //$NON-NLS-1$
		  + WorkbenchPlugin.descriptions.getString("WB070") + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$
		mappingHelpLink.setText(textLink);
		mappingHelpLink.setLayoutData(fd);

		// add button
		fd = uih.genFormData(new FormAttachment(mappingHelpLink,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		addMappingButton = new Button(mappingGrp, SWT.CENTER);
		addMappingButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
		addMappingButton.setLayoutData(fd);
		addMappingButton.setEnabled(true);
		// edit button
		fd = uih.genFormData(new FormAttachment(addMappingButton,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		editMappingButton = new Button(mappingGrp, SWT.CENTER);
		editMappingButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
		editMappingButton.setLayoutData(fd);
		editMappingButton.setEnabled(false);
		// remove button
		fd = uih.genFormData(new FormAttachment(editMappingButton,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		removeMappingButton = new Button(mappingGrp, SWT.CENTER);
		removeMappingButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
		removeMappingButton.setLayoutData(fd);
		removeMappingButton.setEnabled(false);

		// mapping table
		fd = uih.genFormData(new FormAttachment(mappingHelpLink,
				10), new FormAttachment(100, 0), new FormAttachment(
				0, 0), new FormAttachment(addMappingButton, -10));
		// This is only a preferred height; the resize listener later sets the table to the group's
		// full client area.
		fd.height = 120;
		mappingTable = new Table(mappingGrp, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.BORDER | SWT.VIRTUAL);
		String[] columns = new String[] {
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_5"), //$NON-NLS-1$
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_6")};//$NON-NLS-1$
		mappingTable.setLinesVisible(true);
		mappingTable.setHeaderVisible(true);
		mappingTable.setLayoutData(fd);

		// finish setting up the mapping table
		setColumns(mappingTable, columns);

		// ********************************************************************
		// Case group
		FormLayout caseFL = new FormLayout();
		caseFL.marginHeight = margin;
		caseFL.marginWidth = margin;

		// container for case table/buttons
		fd = uih.genFormData(new FormAttachment(
				mappingGrp, 10), new FormAttachment(
				100, 0), new FormAttachment(0, 0), new FormAttachment(
				100, 0));
		Group caseGrp = new Group(composite, SWT.NONE);
		caseGrp.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_9"));
		caseGrp.setLayout(caseFL);
		caseGrp.setLayoutData(fd);

		// case help link
		fd = uih.genFormData(new FormAttachment(
				caseGrp, 0), null, new FormAttachment(0, 0),
				new FormAttachment(100, 0));
		fd.width = caseGrp.getClientArea().width; // expand help
		caseHelpLink = new Link(caseGrp, SWT.LEFT);
		Object[] inserts = { mmController.getClonedSegmentModel().getName() };
		String caseTextLink = WorkbenchPlugin.descriptions.getString("MANAGE_MAPPING_2", inserts)//$NON-NLS-1$
		  + "  <a>" //$NON-NLS-1$
		  + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";//$NON-NLS-1$//$NON-NLS-2$
		caseHelpLink.setText(caseTextLink);
		caseHelpLink.setLayoutData(fd);
		// add button
		fd = uih.genFormData(new FormAttachment(caseHelpLink,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		addCaseButton = new Button(caseGrp, SWT.CENTER);
		addCaseButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
		addCaseButton.setLayoutData(fd);
		addCaseButton.setEnabled(false);
		// edit button
		fd = uih.genFormData(new FormAttachment(addCaseButton,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		editCaseButton = new Button(caseGrp, SWT.CENTER);
		editCaseButton.setText(WorkbenchPlugin.labels.getString("WB042A"));
		editCaseButton.setLayoutData(fd);
		editCaseButton.setEnabled(false);
		// remove button
		fd = uih.genFormData(new FormAttachment(editCaseButton,
				10), null, null, new FormAttachment(100, 0));
		fd.width = width;
		removeCaseButton = new Button(caseGrp, SWT.CENTER);
		removeCaseButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
		removeCaseButton.setLayoutData(fd);
		removeCaseButton.setEnabled(false);

		// attach case table
		fd = uih.genFormData(new FormAttachment(caseHelpLink,
				10), new FormAttachment(100, 0), new FormAttachment(
				0, 0), new FormAttachment(addCaseButton, -10));
		fd.height = 200;
		// case table
		caseTable = new Table(caseGrp, SWT.MULTI | SWT.FULL_SELECTION
				| SWT.BORDER | SWT.VIRTUAL);
		columns = new String[] {
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_7"),//$NON-NLS-1$
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_8"),//$NON-NLS-1$
				WorkbenchPlugin.labels.getString("MANAGE_MAPPING_5")}; //$NON-NLS-1$
		caseTable.setLinesVisible(true);
		caseTable.setHeaderVisible(true);
		caseTable.setLayoutData(fd);
		// finish setting up the case table
		setColumns(caseTable, columns);

		//force a tab selection order
		Control[] fulltabList = new Control[] {
				caseHelpLink, caseTable, addCaseButton,
				editCaseButton, removeCaseButton};
		// Only the case group gets an explicit tab order, placing the table before its buttons.
		caseGrp.setTabList(fulltabList);

		/*
		 * Set these and get them out of the way
		 */
		setControl(composite);
		// The page starts incomplete and only becomes complete once the controller reports an edit
		// (see the end of widgetSelected).
		setPageComplete(false);
		setErrorMessage(null);                                           
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,      
				"com.ibm.im.ims.workbench.wb_mapping_over");

		// Widget values must be set before the listeners are added, so selecting the first row
		// here does not go through widgetSelected.
		initWidgetValues();
		addListeners();

		/*
		 * Lets make the table columns all the same size when resizing
		 */
		mappingGrp.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {

				Rectangle area = mappingGrp.getClientArea();
				// The column share is the client width minus the table border on both sides, split
				// evenly with integer division. For example, a 400 pixel area with a 1 pixel
				// border gives 398 / 2 = 199 pixels per column in a two-column table. Any
				// remainder is left unused.
				int width = area.width - 2 * mappingTable.getBorderWidth();

				TableColumn[] tableColumns = mappingTable.getColumns();

				// This overrides the FormData size with the whole client area of the group each
				// time the group is resized.
				mappingTable.setSize(area.width, area.height);

				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});

		/*
		 * Lets make the table columns all the same size when resizing
		 */
		caseGrp.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {

				Rectangle area = caseGrp.getClientArea();
				// This works the same way as the mapping table, split across three columns. For
				// example, 400 - 2 = 398 gives 132 pixels per column, leaving 2 pixels unused.
				int width = area.width - 2 * caseTable.getBorderWidth();

				TableColumn[] tableColumns = caseTable.getColumns();

				caseTable.setSize(area.width, area.height);

				for (int i = 0; i < tableColumns.length; i++) {
					tableColumns[i].setWidth(width / tableColumns.length);
				}
			}
		});
		} catch (Throwable t) {
            // Any failure while the page is built is logged and not rethrown, so the wizard still
            // opens.
            logger.throwing(this.getClass().getName(),
            		"createControl(Composite parent)", t);
            logger.error(t);
        }
        logger.exiting(this.getClass().getName(),
        		"createControl(Composite parent)", new Object[0]);
	}

	// *************************************************************************
	// support methods
	// *************************************************************************
	private void addListeners() {
		// help link
		mappingHelpLink.addSelectionListener(this);
		caseHelpLink.addSelectionListener(this);
		// buttons
		addMappingButton.addSelectionListener(this);
		editMappingButton.addSelectionListener(this);
		removeMappingButton.addSelectionListener(this);
		addCaseButton.addSelectionListener(this);
		editCaseButton.addSelectionListener(this);
		removeCaseButton.addSelectionListener(this);

		// tables and labels that need listeners
		mappingTable.addSelectionListener(this);
		caseTable.addSelectionListener(this);
	}

	// initializes selection/checkbox values
	private void initWidgetValues() {
		// *******************************
		// Mapping Table
		populateTableFromMappings(mmController.getMappings());
		// When the page opens, the first mapping is selected and its cases are shown. With no
		// mappings, the case table stays empty.
		if (mappingTable.getItemCount() > 0) {
			// select the first row if there is one
			mappingTable.setSelection(0);
			refreshCaseTable();
			enableMappingButtons();
			enableCaseButtons();
		}
		// read only mode disables adding and removing
		if(mmController.isReadOnly()){
			addMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
			addCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		}
	}

	/*
	 * This method loops over an iterator of MappingModels and creates
	 * corresponding table items in the Mapping Table
	 */
	private void populateTableFromMappings(Iterator<MappingModel> mappings) {
		// The iterator is consumed here and adds one row per mapping, in the controller's order.
		// Later code relies on that order when it reselects a row by its index.
		while (mappings.hasNext()) {
			MappingModel currMapping = mappings.next();
			TableItem newTableItem = new TableItem(mappingTable, SWT.NONE);
			populateTableItemFromMapping(newTableItem, currMapping);
		}
	}

	/*
	 * This method takes a TableItem and a MappingModel, and populates the
	 * TableItem with values from the MappingModel.
	 */
	private void populateTableItemFromMapping(TableItem currentTableItem,
			MappingModel mappingModel) {
		String mappingName = mappingModel.getName();
		String controlField = mappingModel.getDependingOnField();
		// Column 0 holds the mapping name, which the rest of the page uses as the key to look the
		// mapping up in the controller.
		currentTableItem.setText(0, mappingName);
		currentTableItem.setText(1, controlField);
	}

	/*
	 * This method takes a TableItem and a MappingCaseModel, and populates the
	 * TableItem with values from the MappingCaseModel.
	 */
	private void populateTableItemFromCase(TableItem currentTableItem,
			MappingCaseModel caseModel) {
		String caseName = caseModel.getName();
		String controlFieldValue = caseModel
				.getDependingOnFieldValue().getValue();
		// The third column copies the name of the selected mapping. This relies on exactly one
		// mapping being selected, which refreshCaseTable checks before it adds any case rows.
		TableItem selectedItem = mappingTable.getSelection()[0];
		String mappingName = selectedItem.getText(0);
		currentTableItem.setText(0, caseName);
		currentTableItem.setText(1, controlFieldValue);
		currentTableItem.setText(2, mappingName);
	}

	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.NULL);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}

	private void setColumns(Table table, String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; i++) {
			setColumn(table, columnsLabels[i]);
		}
	}

	// *******************************************************************************************
	// Event handlers
	// *******************************************************************************************
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
	 * .swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		// Both help links open the same help context that createControl attaches to the page.
		if (e.widget == mappingHelpLink || e.widget == caseHelpLink) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp(
							"com.ibm.im.ims.workbench.wb_mapping_over");
		}
		// mapping table
		else if (e.getSource() == mappingTable) { // update buttons
			// A change in the mapping selection affects the case table, so the mapping buttons,
			// the case rows and the case buttons are all updated in that order.
			enableMappingButtons();
			// update the case table
			refreshCaseTable();
			enableCaseButtons();
		}
		// case table
		else if (e.getSource() == caseTable) {
			// update the case buttons
			enableCaseButtons();
		}
		else if (e.getSource() == addMappingButton) {
			// opens Add Mapping wizard and sets focus appropriately
			handleMappingAdd();
		}
		// Add Case button
		else if (e.getSource() == addCaseButton) {
			// get the currently selected mapping
			TableItem selectedItem = mappingTable.getSelection()[0];
			String mappingName = selectedItem.getText(0);
			// Create EditCaseController for ADD (mapping)
			// Open the case wizard
			EditCaseController ecController = new EditCaseController(
					mappingName, null, mmController,
					"ADD");
			EditCaseWizard editCaseWiz = new EditCaseWizard(ecController);
			WizardDialog dialog = new WizardDialog(getContainer().getShell(),
					editCaseWiz);
			dialog.create();
			// The dialog has to be created first so that its shell exists. The shell is then sized
			// to the wizard shell's minimum size.
			dialog.getShell().setSize(editCaseWiz.getShell().getMinimumSize());
			// display the Case Wizard
			dialog.open();
			// The case table is rebuilt whether the case wizard finished or was cancelled.
			refreshCaseTable();
			enableCaseButtons();
		}
		// Edit Mapping button
		else if (e.getSource() == editMappingButton) {
			handleMappingEdit();
		}
		// Edit Case button
		else if (e.getSource() == editCaseButton) {
			// get the selected mapping
			TableItem selectedItem = mappingTable.getSelection()[0];
			String mappingName = selectedItem.getText(0);
			// get the selected case
			TableItem selectedCaseItem = caseTable.getSelection()[0];
			String caseName = selectedCaseItem.getText(0);
			// open the case wizard
			EditCaseController ecController = new EditCaseController(
					mappingName, caseName, mmController,
					"EDIT");
			EditCaseWizard editCaseWiz = new EditCaseWizard(ecController);
			WizardDialog dialog = new WizardDialog(getContainer().getShell(),
					editCaseWiz);
			dialog.create();
			dialog.getShell().setSize(editCaseWiz.getShell().getMinimumSize());
			// display the Case Wizard
			dialog.open();
			// update the case table
			refreshCaseTable();
			enableCaseButtons();
		}
		// Remove Case button
		else if (e.getSource() == removeCaseButton) {
			handleRemoveCase();
		}
		// Remove Mapping button
		else if (e.getSource() == removeMappingButton) {
			handleRemoveMapping();
		}
		// The enable* methods called above can turn the add and remove buttons back on. Read-only
		// mode therefore has to disable them again after every event.
		if (mmController.isReadOnly()) {
			addMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
			addCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		}
		// Page completion is modifed on any changes to the controller
		setPageComplete(mmController.hasBeenEdited());
	} // end widgetSelected()

	// *******************************************************************************************
	// Private methods for toolbar handling
	// *******************************************************************************************
	/*
	 * Removes the selected cases from the controller, repopulates the table,
	 * and then updates the buttons as appropriate.
	 */
	private void handleRemoveCase() {
		// get currently selected mapping
		String mappingName = mappingTable.getSelection()[0].getText(0);

		// Get names of selected cases
		TableItem[] selectedCaseItems = caseTable.getSelection();
		// Case names are collected from column 0 of every selected row, so multiple cases are
		// removed together in one controller call.
		String[] caseNames = new String[selectedCaseItems.length];
		for (int i = 0; i < selectedCaseItems.length; i++) {
			caseNames[i] = selectedCaseItems[i].getText(0);
		}
		// remove the selected Cases from the controller
		mmController.removeCases(mappingName, caseNames);

		refreshCaseTable();
		enableCaseButtons();
	}

	/*
	 * This method removes all the selected mappings from the controller and
	 * then updates the mapping table and buttons accordingly.
	 */
	private void handleRemoveMapping() {
		// Get names of selected mappings
		TableItem[] mappingItems = mappingTable.getSelection();
		// Every selected mapping is removed in one call. After that, the first remaining row is
		// selected, or nothing is selected if the table is empty.
		String[] mappingNames = new String[mappingItems.length];
		for (int i = 0; i < mappingItems.length; i++) {
			mappingNames[i] = mappingItems[i].getText(0);
		}
		// remove the mappings from the controller
		mmController.removeMappings(mappingNames);

		refreshMappingTable();
		// if there are still items in the mapping table, select the first
		if (mappingTable.getItemCount() > 0) {
			mappingTable.setSelection(0);
		}
		// update buttons
		enableMappingButtons();
		// refresh the case table, then the case buttons from its new selection
		refreshCaseTable();
		enableCaseButtons();
	} // end handleRemoveMapping()

	/*
	 * This method updates the case table so that it always the currently
	 * selected mapping's cases.
	 */
	private void refreshCaseTable() { 
		// if the number of currently selected mapping is 1...
		if (mappingTable.getSelectionCount() == 1) {
			// remove all cases from the case table
			if (caseTable.getItemCount() > 0) {
				caseTable.removeAll();
			}
			// Get currently selected mapping
			TableItem item = mappingTable.getSelection()[0];
			String mappingName = item.getText(0);
			// The mapping is looked up by the name shown in column 0, so that text has to match a
			// name that the controller knows.
			MappingModel mapping = mmController.getMapping(mappingName);
			// populate the case table with items from that mapping's cases
			Iterator<MappingCaseModel> caseIter = mapping.getMappingCases();
			while (caseIter.hasNext()) {
				MappingCaseModel currCase = caseIter.next();
				TableItem newTableItem = new TableItem(caseTable, SWT.NONE);
				populateTableItemFromCase(newTableItem, currCase);
			}
		}
		// Otherwise clear the case table
		else {
			if (caseTable.getItemCount() > 0) {
				caseTable.removeAll();
			}
		}
	}

	/*
	 * This method updates the mapping table so that when mappings are
	 * changed/added they can be reflected on the table.
	 */
	private void refreshMappingTable() {
		// The mapping table is rebuilt from the controller rather than patched, which drops the
		// current selection. Callers must select a row again afterwards.
		if (mappingTable.getItemCount() > 0) {
			mappingTable.removeAll();
		}
		populateTableFromMappings(mmController.getMappings());
	}

	/*
	 * This method sets the enable/disabled state of the Mapping Buttons
	 * depending on the number of selected mapping rows.
	 */
	public void enableMappingButtons() {
		// Edit needs exactly one selected mapping. Remove accepts one or more.
		int numSelected = mappingTable.getSelectionCount();
		// No mappings selected
		if (numSelected == 0) {
			editMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(false);
		}
		// 1 mapping selected
		else if (numSelected == 1) {
			editMappingButton.setEnabled(true);
			removeMappingButton.setEnabled(true);
		}
		// > 1 mapping selected
		else if (numSelected > 1) {
			editMappingButton.setEnabled(false);
			removeMappingButton.setEnabled(true);
		}
	}

	/*
	 * This method sets the enable/disabled state of the Case Buttons depending
	 * on the number of selected mapping and case rows.
	 */
	public void enableCaseButtons() {
		// Add Case depends only on the mapping selection. Edit and Remove depend only on the case
		// selection, following the same one-or-many rule as the mapping buttons.
		int numMappingSelected = mappingTable.getSelectionCount();
		int numSelected = caseTable.getSelectionCount();

		// trying to add a case to a mapping: allowed if and only if 1 mapping
		// is selected
		if (numMappingSelected == 1) {
			addCaseButton.setEnabled(true);
		} else {
			addCaseButton.setEnabled(false);
		}

		// trying to edit or remove a case
		// No cases selected
		if (numSelected == 0) {
			editCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(false);
		}
		// 1 case selected
		else if (numSelected == 1) {
			editCaseButton.setEnabled(true);
			removeCaseButton.setEnabled(true);
		}
		// > 1 case selected
		else if (numSelected > 1) {
			editCaseButton.setEnabled(false);
			removeCaseButton.setEnabled(true);
		}
	}

	/*
	 * This method opens the EditMappingWizard in ADD mode, which will allow the
	 * user to add a new mapping to the MappingController
	 */
	private void handleMappingAdd() {
		// Create the controller for the EditMapping Wizard
		EditMappingController emController = new EditMappingController(
				null, mmController, "ADD");

		// Create the wizard
		EditMappingWizard editMappingWizard = new EditMappingWizard(
				emController, false);

		WizardDialog dialog = new WizardDialog(getContainer().getShell(),
				editMappingWizard);
		dialog.open();

		// It is possible that the user could cancel the edit mapping wizard, so
		// only if they click Finish should anything be updated. Otherwise if
		// they hit cancel do nothing and let's continue on.
		if (dialog.getReturnCode() == Window.OK) {
			refreshMappingTable();
			// After the rebuild, the new mapping is found by its name and selected so that its
			// cases are shown.
			String addedMappingName = emController.getMappingName();
			TableItem tabItem = getTableItemForMapping(addedMappingName);
			int tiIndex = mappingTable.indexOf(tabItem);
			mappingTable.select(tiIndex);
			enableMappingButtons();
			refreshCaseTable();
			enableCaseButtons();
		}
	}

	/*
	 * This method opens the EditMappingWizard in EDIT mode, which will allow
	 * the user to edit an existing mapping in the MappingController
	 */
	private void handleMappingEdit() {
		// get the selected mapping's index
		TableItem selectedItem = mappingTable.getSelection()[0];
		// The row index is captured before the table is rebuilt and reused afterwards. This relies
		// on the controller returning the mappings in the same order.
		int tiIndex = mappingTable.indexOf(selectedItem);
		String mappingName = selectedItem.getText(0);

		// Create the controller for the EditMapping Wizard
		EditMappingController emController = new EditMappingController(
				mappingName, mmController, "EDIT");

		EditMappingWizard editMappingWizard = new EditMappingWizard(
				emController, false);

		WizardDialog dialog = new WizardDialog(getContainer().getShell(),
				editMappingWizard);

		dialog.open();

		if (dialog.getReturnCode() == Window.OK) {
			// refresh and select only if it's OK
			refreshMappingTable();
			// The mapping row is reselected, then the case table and the buttons are refreshed.
			mappingTable.select(tiIndex);
			enableMappingButtons();
			refreshCaseTable();
			enableCaseButtons();
		}
	}

	/**
	 * This returns the first row whose name in column 0 equals the given name, or null if no row
	 * matches.
	 */
	private TableItem getTableItemForMapping(String mappingName) {
		TableItem retTi = null;
		for (TableItem ti : mappingTable.getItems()) {
			if (ti.getText(0).equals(mappingName)) {
				retTi = ti;
				break;
			}
		}
		return retTi;
	}
}
