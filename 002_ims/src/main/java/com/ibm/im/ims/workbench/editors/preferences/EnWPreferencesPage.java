package com.ibm.im.ims.workbench.editors.preferences;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Used to modify user preferences as to which warnings and messages
 * are enabled.
 */
public class EnWPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. " +
			"5655-TDA " +
			"(C) Copyright IBM Corp. 2010, 2014. " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication " +
			"or disclosure restricted by GSA ADP Schedule Contract with " +
			"IBM Corp.";

private static final IExplorerLogger logger = ExplorerLogger.instance();

	private IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();

	private Table warningsTable;

	private Button selectAllButton;
	private Button deselectAllButton;

	private static final String PREFIX = "PPEW_";
	
	public static final String EDITORS_READ_ONLY = "EDITORS_READ_ONLY";
	public static final String WFM_DS_IMPORT_WARNING = "WFM_DS_IMPORT_WARNING";
	public static final String EDITORS_SENSEG_WARNING = "EDITORS_SENSEG_WARNING";
	public static final String DDL_SUCCESSFULLY_RAN = "DDL_SUCCESSFULLY_RAN";
	public static final String GSAM_NO_SEGM = "GSAM_NO_SEGM";
	
	/**
	 * Order matters: row i of the table maps to key indices[i], both when reading checked state in
	 * populateWarningsTable and when writing it back in savePreferences. Append new keys at the
	 * end only; reordering shifts stored values onto other rows.
	 */
	String[] indices = {
			EDITORS_READ_ONLY,
			WFM_DS_IMPORT_WARNING,
			EDITORS_SENSEG_WARNING,
			DDL_SUCCESSFULLY_RAN,
			GSAM_NO_SEGM,
			"MISSING_CONV_INFO",
			"SEGS_WITHOUT_USER_FIELDS",
			"BAD_PSB_NAME",
			"BAD_PCB_NAME",
			"PCB_WITHOUT_NAME",
			"PSB_MISSING_DBD",
			"FIELDS_DO_NOT_FIT",
			"NO_PCBS_HAVE_NAMES",
			"ALL_DBDS_MISSING",
	};

	/**
	 * Constructor for EnWPreferencesPage.
	 */
	public EnWPreferencesPage() {
		super();
		// Binds the page to the plugin store so the inherited preference page machinery works on
		// the same store this page reads and writes directly.
		setPreferenceStore(store);
	}

	/**
	 * Generates all GUI controls and layout the panels. 
	 */
	@Override
	protected Control createContents(Composite parent) {

		GridLayout layout = new GridLayout();
		GridData gridData = new GridData(GridData.FILL_BOTH);

		Composite top = new Composite(parent, SWT.NONE);
		top.setLayoutData(gridData);
		top.setLayout(layout);

		Group warningsGroup = new Group(top, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		warningsGroup.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH);
		warningsGroup.setLayoutData(gridData);
		warningsGroup.setText(WorkbenchPlugin.labels.getString(PREFIX+"GROUP_TITLE"));

		// SWT.CHECK gives every row its own checkbox; that checked state is the preference value
		// itself.
		warningsTable = new Table(warningsGroup, SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		warningsTable.setLayoutData(gridData);
		warningsTable.setHeaderVisible(true);

		// A single column only; setColumns would create one column per label, and every column is
		// packed after the rows are added.
		String[] columnLabels = { WorkbenchPlugin.labels.getString(PREFIX + "COLUMN_NAME"), };

		setColumns(warningsTable, columnLabels);
		populateWarningsTable();
		createButtons(warningsGroup);
		return top;
	}

	/**
	 * GUI builder. Create the select all and deselect all buttons.
	 * @param parent The widget to parent these controls.
	 */
	private void createButtons(Composite parent) {
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		buttonPanel.setLayout(gl);

		int[] labelSizes = { Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString(PREFIX + "SELECT_ALL")),
				Utility.getTextWidth(parent, SWT.NONE, WorkbenchPlugin.labels.getString(PREFIX + "DESELECT_ALL")) };
		// Both buttons share one width, the wider of the two label texts plus a 5 pixel margin, so
		// they line up whatever the translated labels are.
		int buttonWidth = Utility.getMaxSize(labelSizes) + 5;

		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = buttonWidth;

		selectAllButton = new Button(buttonPanel, SWT.NONE);
		selectAllButton.setText(WorkbenchPlugin.labels.getString(PREFIX + "SELECT_ALL"));
		selectAllButton.addSelectionListener(this);
		selectAllButton.setLayoutData(gd);

		// A fresh GridData is needed here, because SWT layout data must not be shared between two
		// controls.
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = buttonWidth;

		deselectAllButton = new Button(buttonPanel, SWT.NONE);
		deselectAllButton.setText(WorkbenchPlugin.labels.getString(PREFIX + "DESELECT_ALL"));
		deselectAllButton.addSelectionListener(this);
		deselectAllButton.setLayoutData(gd);
	}

	/**
	 * Fill the Warnings and Messages table with all of the information
	 * stored thus far. Then set the column size based on the size being shown
	 * within the table. 
	 */
	private void populateWarningsTable() {

		for (int i = 0; i < indices.length; i++) {

			String currWarnTypeStr = indices[i];

			TableItem ti = new TableItem(warningsTable, SWT.NONE);
			// Row text is the untranslated message ID, then " - ", then the translated message and
			// a full stop, all found by the same key with different prefixes.
			ti.setText(WorkbenchPlugin.noxlatlabels.getString("EAWC_" + currWarnTypeStr) + " - " + WorkbenchPlugin.errors.getString(PREFIX + currWarnTypeStr) + ".");
			// A key missing from the store reads as false, so its row starts unchecked.
			boolean currBool = store.getBoolean(currWarnTypeStr);
			ti.setChecked(currBool);
		}

		// Columns are packed only after every row exists, so the width fits the longest entry.
		TableColumn[] cols = warningsTable.getColumns();
		for (int i = 0; i < cols.length; i++) {
			cols[i].pack();
		}
	}

	@Override
	public boolean performOk() {
		// Preferences are written only when OK is pressed; Cancel leaves the store as it was.
		savePreferences();
		return super.performOk();
	}

	/**
	 * Stores the warnings and messages preferences.
	 */
	private void savePreferences() {

		// Need to save changes made to the preferences
		TableItem[] items = warningsTable.getItems();
		// Relies on items[i] still matching indices[i]; rows are never added or removed after
		// populateWarningsTable, so the counts stay equal.
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked()) {
				store.setValue(indices[i], true);
			} else {
				store.setValue(indices[i], false);
			}
		}
	}

	/**
	 * Enable or disable all warnings and messages.
	 * 
	 * @param selected Enable or disable the selection.
	 */
	private void doAllSelection(boolean selected) {
		// Changes only the checkboxes; nothing is stored until performOk.
		TableItem[] items = warningsTable.getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].setChecked(selected);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Add a column to the given table.
	 * 
	 * @param table The table we'll be appending to.
	 * @param columnLabel The column header for this table.
	 */
	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}

	/**
	 * Set multiple columns, given a list of column titles.
	 * 
	 * @param table The table we'll be appending to.
	 * @param columnsLabels The column headers for this table.
	 */
	private void setColumns(Table table, String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; i++) {
			setColumn(table, columnsLabels[i]);
		}
	}

	@Override
	public void init(IWorkbench arg0) {
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			// The page is the listener for both buttons, so the source widget decides whether to
			// check or clear every row.
			if (e.widget == selectAllButton) {
				doAllSelection(true);
			} else if (e.widget == deselectAllButton) {
				doAllSelection(false);
			}
		} catch (Throwable err) {
			logger.error(err);
		}

	}
}
