package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.source.HostProvider;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceController;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceType;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.wizard.importdataset.ImportDataSetWizard;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page that lets the user choose the source type of the resources
 * to import and the data sets to search for referenced resources.
 */

public class ImportSourceWizardPage2
extends WizardPage
implements Listener {
	public static final String COPYRIGHT="Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. " + 
            "All Rights Reserved. US Government Users Restricted Rights - " + 
            "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private ImportSourceController impSrcCtrl;
	
	private final static String [] sourceTypes = {
		WorkbenchPlugin.labels.getString("WB005"),
		WorkbenchPlugin.labels.getString("WB801"),
		WorkbenchPlugin.labels.getString("IMPORT_WIZARD009")
	};
	
	private final static Object [] COLON = {
		WorkbenchPlugin.colon.getString("COLON")
	};
	
	private final static String [] sourceTypePrereq = {
		WorkbenchPlugin.descriptions.getString("WB13B",COLON),
		WorkbenchPlugin.descriptions.getString("WB59A",COLON),
		WorkbenchPlugin.descriptions.getString("IMPORT_WIZARD001",COLON)
	};
	
	private final static int margin = 5;
	private final static int width = 400;
	
	private Composite composite;
	private Composite tableComposite;
	
	private Display display;
	private UIHelper uih;
	
	private Label prereqlbl;
	private Label tableLabel;
	private Label autoSearchDscrLabel;
	
	private Combo importSourceTypes;
	private Button autoSearchCheckBox;
	private Button addButton;
	private Button removeButton;
	private Button upButton;
	private Button downButton;
	
	private Table datasetNameTable;
	
	private static final String PREV_ZOS_SOURCE = "ImportSourceWizardPage2.PREV_ZOS_SOURCE"; //$NON-NLS-1$
	
	/*
	 * Constructor for wizard page
	 */
	public ImportSourceWizardPage2(ImportSourceController impSrcCtrl, String pageName) {
		super(pageName);
		
		this.setTitle(WorkbenchPlugin.labels.getString("WB603"));
		this.setImageDescriptor(Utility.getImageDescriptor(
				WorkbenchPlugin.icons.getString("vlImportWizard")));  //$NON-NLS-1$
		this.setPageComplete(false);

        uih = new UIHelper();
        this.impSrcCtrl = impSrcCtrl;
	}
	
	/*
	 * Required method for creating the base user interface (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		
		try	{
			// The page is marked complete as soon as it is built, so the wizard can move on with
			// the default settings; the constructor's false applies only until then.
			setPageComplete(true);
			
			// create primary composite on which to draw
			composite = new Composite(parent, SWT.NONE);
			display = parent.getDisplay();
			uih.setDisplay(display);
			
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			
	        composite.setLayout(layout);
	        FormData compositeData = new FormData();
			composite.setLayoutData(compositeData);
			
			// Create source types
			createSourceTypes();
			// Create source auto search
			createSourceAutoSearch();
			// Create dataset concatenation widgets
			createDatasetConcatenationForSearch();
			
			addListeners();
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ImportResourceWizard"); //$NON-NLS-1$
	
			setControl(composite);
		}
		catch( Throwable e )
		{
			logger.throwing( this.getClass().getName(), "createControl(Composite parent)", e ); //$NON-NLS-1$
			logger.error( e );
		}
	}
	
	/*
	 * Create individual widgets on the composite
	 */
	private void createSourceTypes() {
		
		FormData fd = null;
		
		fd = uih.genFormData(
				new FormAttachment(0, 2),
				null,
				new FormAttachment(0, 0),
				null);
		Label sourceTypeLabel = uih.genLabel(
				composite,
				SWT.LEFT,
				WorkbenchPlugin.labels.getString("WB004"), //$NON-NLS-1$
				uih.black,
				fd
			);
		
		fd = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(sourceTypeLabel, 5),
				null);
		importSourceTypes = new Combo(composite, SWT.READ_ONLY);
		importSourceTypes.setLayoutData(fd);
		importSourceTypes.setItems(sourceTypes);
		
		fd = uih.genFormData(
				new FormAttachment(importSourceTypes, 5),
				null,
				new FormAttachment(0, 0),
				new FormAttachment(100,-margin)
			);
		
		fd.width = width;
		prereqlbl = uih.genLabel(
				composite,
				SWT.WRAP,
				sourceTypePrereq[0], //$NON-NLS-1$
				uih.black,
				fd
			);
	}
	
	private void addListeners(){
		importSourceTypes.addListener(SWT.Selection, this);
		autoSearchCheckBox.addListener(SWT.Selection, this);
		addButton.addListener(SWT.Selection, this);
		removeButton.addListener(SWT.Selection, this);
		upButton.addListener(SWT.Selection, this);
		downButton.addListener(SWT.Selection, this);
		datasetNameTable.addListener(SWT.Selection, this);
	}

	/*
	 * Create individual auto search widgets on the composite
	 */
	private void createSourceAutoSearch() {
		
		FormData fd = null;
		
		fd = uih.genFormData(
				new FormAttachment(prereqlbl, 20),
				null,
				new FormAttachment(0, 0),
				null);
		autoSearchCheckBox = new Button(composite, SWT.CHECK);
		autoSearchCheckBox.setText(WorkbenchPlugin.labels.getString("IMPORT_WIZARD011"));
		autoSearchCheckBox.setLayoutData(fd);
		
		fd = uih.genFormData(
				new FormAttachment(autoSearchCheckBox, 5),
				null,
				new FormAttachment(0, 0),
				new FormAttachment(100,-margin)
			);
		
		fd.width = width;
		autoSearchDscrLabel = uih.genLabel(
				composite,
				SWT.WRAP,
				WorkbenchPlugin.descriptions.getString("IMPORT_WIZARD002",COLON), //$NON-NLS-1$
				uih.black,
				fd
			);
		}
	
	/**
	 * Initialize overall wizard widgets (from persisted values in the import
	 * wizard controller object).
	 */
	private void initWidgetValues() {
		
		ImportSourceType importSourceType = impSrcCtrl.getSourceType();
		
		// Force Catalog source
		if(getWiz().isImportFromCatNav()){
			importSourceType = ImportSourceType.CATALOG;
			impSrcCtrl.setSourceType(importSourceType);
			importSourceTypes.setEnabled(false);
		}
		
		// sourceTypes is indexed in the same order as the enum cases: 0 is LOCAL, 1 is ZOS and 2
		// is CATALOG. getImportSourceType and updateDynWidgets rely on the same order, so the
		// three arrays and these branches must be kept in step. If the type matches none of them,
		// the combo text is left as it is.
		if(importSourceType == ImportSourceType.LOCAL){
			importSourceTypes.setText(sourceTypes[0]);
		}
		else if(importSourceType == ImportSourceType.ZOS){
			importSourceTypes.setText(sourceTypes[1]);
		}
		else if(importSourceType == ImportSourceType.CATALOG){
			importSourceTypes.setText(sourceTypes[2]);
		}
		
		// The checkbox follows the controller rather than the last state of the widget, so the
		// value survives leaving and returning to the page.
		autoSearchCheckBox.setSelection(impSrcCtrl.isAutoImportRefDbds());
	}
	
	/**
	 * Retrieve a reference to the overall wizard. This method returns
	 * a reference to the wizard into which this wizard page is embedded.
	 */
	private ImportSourceWizard getWiz() {
		return (ImportSourceWizard) this.getWizard();
	}
	
	/**
	 * This method enables or disables dynamic widgets based on the 
	 * value of the widgets where they are subservient.
	 */
	private void updateDynWidgets() {

		ImportSourceType newImportSourceType = impSrcCtrl.getSourceType();
		
		boolean isAutoSearch = impSrcCtrl.isAutoImportRefDbds();
		
		// The search table is shown only for z/OS with auto-search enabled. Hiding it does not
		// clear the host provider's search list.
		if(newImportSourceType == ImportSourceType.LOCAL){
			prereqlbl.setText(sourceTypePrereq[0]);
			tableComposite.setVisible(false);
		}
		else if(newImportSourceType == ImportSourceType.ZOS){
			prereqlbl.setText(sourceTypePrereq[1]);
			if(isAutoSearch){
				tableComposite.setVisible(true);
			}
			else{
				tableComposite.setVisible(false);
			}
		}
		else if(newImportSourceType == ImportSourceType.CATALOG){
			prereqlbl.setText(sourceTypePrereq[2]);
			tableComposite.setVisible(false);
		}
	}
	
	/*
	 * Create individual widgets on the composite
	 */
	private void createDatasetConcatenationForSearch() {
		
		FormLayout layout = new FormLayout();
		FormData fd;
		
		// Create the location table composite
		fd = uih.genFormData(
				new FormAttachment(autoSearchDscrLabel, 20),
				new FormAttachment(100),
				new FormAttachment(0,0),
				new FormAttachment(100));
		
		// Starts hidden; updateDynWidgets shows it only for z/OS with auto-search on.
		tableComposite = new Composite(composite, SWT.NONE);
		tableComposite.setVisible(false);
		tableComposite.setLayout(layout);
		tableComposite.setLayoutData(fd);
		
		int[] labelSizes =new int[]{
				Utility.getTextWidth(tableComposite, SWT.NORMAL,WorkbenchPlugin.labels.getString("WB008A")),
				Utility.getTextWidth(tableComposite, SWT.NORMAL,WorkbenchPlugin.labels.getString("WB009A")),
				Utility.getTextWidth(tableComposite, SWT.NORMAL,WorkbenchPlugin.labels.getString("WB033A")),
				Utility.getTextWidth(tableComposite, SWT.NORMAL,WorkbenchPlugin.labels.getString("WB034A"))};
		
		// Every button gets the width of the widest of the four labels plus the margin, so they
		// line up in one column whatever the text lengths are in each language.
		int buttonWidth = Utility.getMaxSize(labelSizes)+margin;
		
		fd = uih.genFormData(
				new FormAttachment(0, 0),
				null,
				new FormAttachment(0, 0),
				null);
		
		tableLabel = uih.genLabel(
				tableComposite,
				SWT.LEFT,
				WorkbenchPlugin.labels.getString("IMPORT_WIZARD012") + 
				WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$
				uih.black,
				fd
			);
		tableLabel.setLayoutData(fd);
		
		fd = uih.genFormData(
				new FormAttachment(tableLabel, 5),
				null,
				null,
				new FormAttachment(100, 0)
			);
		fd.width = buttonWidth;
		addButton = new Button(tableComposite, SWT.CENTER);
		addButton.setText(WorkbenchPlugin.labels.getString("WB008A"));
		addButton.setLayoutData(fd);

		fd = uih.genFormData(
				new FormAttachment(addButton, 5),
				null,
				null,
				new FormAttachment(100, 0)
			);
		fd.width = buttonWidth;
		removeButton = new Button(tableComposite, SWT.CENTER);
		removeButton.setText(WorkbenchPlugin.labels.getString("WB009A"));
		removeButton.setLayoutData(fd);
		// Remove, Up and Down start disabled because the table starts empty with nothing selected;
		// buttonsEnablement recomputes them after each change.
		removeButton.setEnabled(false);
		
		fd = uih.genFormData(
				new FormAttachment(removeButton, 5),
				null,
				null,
				new FormAttachment(100, 0)
			);
		fd.width = buttonWidth;
		upButton = new Button(tableComposite, SWT.CENTER);
		upButton.setText(WorkbenchPlugin.labels.getString("WB033A"));
		upButton.setLayoutData(fd);
		upButton.setEnabled(false);
		
		fd = uih.genFormData(
				new FormAttachment(upButton, 5),
				null,
				null,
				new FormAttachment(100, 0)
			);
		fd.width = buttonWidth;
		downButton = new Button(tableComposite, SWT.CENTER);
		downButton.setText(WorkbenchPlugin.labels.getString("WB034A"));
		downButton.setLayoutData(fd);
		downButton.setEnabled(false);
		
		fd = uih.genFormData(
				new FormAttachment(tableLabel, 5),
				new FormAttachment(100,-5),
				new FormAttachment(0,0),
				new FormAttachment(addButton,-margin)
			);
		datasetNameTable = new Table(tableComposite, SWT.BORDER
				| SWT.MULTI | SWT.FULL_SELECTION);
		datasetNameTable.setLayoutData(fd);
		datasetNameTable.setLinesVisible(true);
		datasetNameTable.setHeaderVisible(false);
				
		// add column for the data set names
		TableColumn tableColumn = new TableColumn(datasetNameTable, SWT.NONE);
		tableColumn.setWidth(width);
		
	}
	
	public void handleEvent(final Event event) {
		
		try	{

			if(event.widget == importSourceTypes){
				final ImportSourceType newImportSourceType = getImportSourceType();
				impSrcCtrl.setSourceType(newImportSourceType);
				updateDynWidgets();
			}
			else if(event.widget == autoSearchCheckBox){
				impSrcCtrl.setAutoImportRefDbds(autoSearchCheckBox.getSelection());
				updateDynWidgets();
				buttonsEnablement();
			}
			else if (event.widget == addButton) {
				addSearchDataSet();
				buttonsEnablement();
			}
			else if (event.widget == removeButton) {
				// Every selected index is passed, highest first, so that the indices still to be
				// removed stay valid as each entry is taken out of the search list.
				int [] selectedIndices = datasetNameTable.getSelectionIndices();
				Arrays.sort(selectedIndices);
				for (int i = selectedIndices.length - 1; i >= 0; i--) {
					getHostProvider().removeSearchPds(selectedIndices[i]);
				}
				refreshTable();
				buttonsEnablement();
			}
			else  if (event.widget == upButton) {
				// The host provider's search list is the source of truth, so the table is rebuilt
				// after each reorder rather than the rows being moved in place, and the selection
				// is lost each time.
				getHostProvider().moveSearchPdsUp(datasetNameTable.getSelectionIndex());
				refreshTable();
				buttonsEnablement();
			}
			else if (event.widget == downButton) {
				getHostProvider().moveSearchPdsDown(datasetNameTable.getSelectionIndex());
				refreshTable();
				buttonsEnablement();
			}
			else if (event.widget == datasetNameTable) {
				buttonsEnablement();
			}
		}
		catch( Throwable e ) {
			logger.throwing( this.getClass().getName(), "handleEvent(final Event event)", e ); //$NON-NLS-1$
			logger.error( e );
		}
		
	}
	
	/**
	 * This method returns a host provider object for the overall wizard,
	 * creating the object if necessary.
	 */
	private HostProvider getHostProvider() {

		// The host provider lives on the controller, so the search list is shared across pages and
		// kept between visits; it is created lazily on first use.
		HostProvider hostProvider = (HostProvider) impSrcCtrl.getHostProvider();
		
		if(hostProvider == null){
			hostProvider = new HostProvider(impSrcCtrl);
			impSrcCtrl.setHostProvider(hostProvider);
		}
		
		return hostProvider;
	}
	
	/**
	 * This method adds a data set name to the list of data set names to
	 * be scanned for IMS related resource names.
	 */
	private void addSearchDataSet() {
		// Launch the import data set wizard
		ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(
				3, true, getLastDatasetName());
		importDataSetWizard.setCallingWizard(getWiz());

		WizardDialog dialog = new WizardDialog( getContainer().getShell(), importDataSetWizard );
		dialog.open();

		Vector<PartitionedDataSet>pdsList = importDataSetWizard.getImpliedPdsList();
		
		// Only a single chosen data set is added; a cancelled dialog, a null list or several data
		// sets leave the search list and the saved name unchanged.
		if(pdsList != null && pdsList.size() == 1){
			HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers = importDataSetWizard.getImpliedPdsMembers();

			PartitionedDataSet pds = pdsList.get(0);
			
			// May be null if the wizard has no member entry for this data set; the null is passed
			// on to HostProvider as it is.
			Vector<Member> allPdsMembers = impliedPdsMembers.get(pds);
			
            getHostProvider().addSearchDataSet(pds, allPdsMembers);
            // Remembered so that the next Add opens the data set wizard on the same name.
            saveDatasetName(pds.getFullPath());

            refreshTable();
		}
	}
	
	/**
	 * Remove all the rows from the search PDS data set table and
	 * then re-add all the row according to what is specified in
	 * the current host provider object.
	 */
	private void refreshTable() {
		// Remove all rows from the data set name table
		datasetNameTable.removeAll();
		
		// Add all the rows according to the datasets specified for search.
		HostProvider hostProvider = getHostProvider();
		Vector<PartitionedDataSet>pdsList = hostProvider.getPdsSearchList();
		
		// The rows are shown by data set name, while the full path is what gets saved as the last
		// name chosen.
		for(int i = 0; i< pdsList.size(); i++){
			PartitionedDataSet currPds = pdsList.get(i);
			final TableItem newTableItem = new TableItem(datasetNameTable, SWT.NONE);
			newTableItem.setText(currPds.getName());
		}
	}
	
	/**
	 * This method enables or disables the buttons based on the following
	 * conditions:
	 * - If the auto search check box is not checked, all the buttons are disabled
	 * - If the auto search check box is checked:
	 * 		- If the data set name list does not have any selected rows, the
	 * 		  add button is the only enabled button
	 * 		- If the data set name list has one or more selected rows, then all
	 * 		  the buttons are enabled except for the up button (or down button)
	 * 		  corresponding to the top item (or bottom item) in the table
	 */
	private void buttonsEnablement() {

		boolean autoSearchSelected = autoSearchCheckBox.getSelection();
		
		addButton.setEnabled(autoSearchSelected);
		
		int [] selectedItems = datasetNameTable.getSelectionIndices();
		
		// At least one row is selected
		boolean someItemsSelected = selectedItems.length>0 && autoSearchSelected;
		
		removeButton.setEnabled(someItemsSelected);
		
		boolean topItemSelected = false;
		boolean bottomItemSelected = false;
		
		// At least one row is selected, see if top item is selected
		if(someItemsSelected){
			
			// All rows are selected
			if(selectedItems.length == datasetNameTable.getItemCount()){
				someItemsSelected = false;
			}
			else{
				for (int i=0; i<selectedItems.length; i++) {
					int currentIndex = selectedItems[i];
					// The bottom test comes first, so with a single-row table index 0 counts only
					// as the bottom; that case is already caught above, because one selected row
					// out of one is every row.
					if (currentIndex == (datasetNameTable.getItemCount()-1)){
						bottomItemSelected = true;
					}
					else if (currentIndex == 0){
						topItemSelected = true;
					}
				}
			}
		}
		
		upButton.setEnabled(someItemsSelected && !topItemSelected);
		downButton.setEnabled(someItemsSelected && !bottomItemSelected);
	}
	
	/**
	 * Override of default visibility which ensures that the previous
	 * selection from the source type is restored upon returning to this
	 * wizard page from the next wizard page.
	 * 
	 */
	@Override
	public void setVisible(boolean visible) {

		super.setVisible(visible);

		try {
			// The page is re-initialised from the controller each time it is shown, because the
			// source type may have been forced or changed while another page was active.
			if( visible ) {
				
				initWidgetValues();

				// Adjust the enablement of widgets as necessary given previous settings of source types
				updateDynWidgets();
			}
		}
		catch( Throwable e ) {
			// The method name recorded in the log is the event handler's, not this method's.
			logger.throwing( this.getClass().getName(), "handleEvent(final Event event)", e ); //$NON-NLS-1$
			logger.error( e );
		}
		
		
	}
	
	/**
	 * This accessor provides access to the source type for resources being imported
	 * provided that it is in sync with the user's selection in the combo box.
	 */
	protected ImportSourceType getImportSourceType() {
		// Returns null when the combo text matches no label, for example before any selection; the
		// caller passes that null on to the controller.
		ImportSourceType retVal = null;
		if(importSourceTypes.getText().equals(sourceTypes[0])){
			retVal = ImportSourceType.LOCAL;
		}
		else if(importSourceTypes.getText().equals(sourceTypes[1])){
			retVal = ImportSourceType.ZOS;
		}
		else if(importSourceTypes.getText().equals(sourceTypes[2])){
			retVal = ImportSourceType.CATALOG;
		}
		return retVal;
	}
	
    /**
     * Persist the name of the last data set chosen by the user.
     */
    private void saveDatasetName(String datasetName){
        // When no dialog settings are returned, the name is quietly not saved.
        IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
        if (settings != null) {
            settings.put(PREV_ZOS_SOURCE, datasetName);
        }
    }

    /**
     * Retrieve the name of the last data set chosen by the user.
     */
    private String getLastDatasetName(){

    	String retVal = null;

        IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());
        if (settings != null) {
        	retVal = settings.get(PREV_ZOS_SOURCE);
        }
        return retVal;
    }
}
