package com.ibm.im.ims.workbench.transaction.preferences;

import com.ibm.im.ims.transaction.model.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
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
 * Preferences page for user controlled error/warning messages.
 */
public class EnWPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance(); 
	
	// Private instance field to hold the preferences
	private IPreferenceStore store = Activator.getDefault().getPreferenceStore();
	private Table warningsTable;
	private Button selectAllButton, deselectAllButton;
		
	// Preference keys
	private static final String PREFIX = "PPEW_"; //$NON-NLS-1$
	/**
	 * These indices address messageTypes and errorCodes. Both arrays must stay the same length and
	 * in the same order, because table row i stands for entry i of each.
	 */
	public static final int FIELD_VALUES_MISSING = 0;
	public static final int WILL_CHANGE_TESTCASES = 1;
	
	/**
	 * Each entry is both the preference store key and the suffix of its message key. For example,
	 * "FIELD_VALUES_MISSING" is stored under that name, and its text is read from
	 * "PPEW_FIELD_VALUES_MISSING".
	 */
	public static final String[] messageTypes = {"FIELD_VALUES_MISSING", "WILL_CHANGE_TESTCASES"}; //$NON-NLS-1$ //$NON-NLS-2$
	/**
	 * errorCodes[i] is the prefix shown on table row i.
	 */
	public static final String[] errorCodes = {"[E4D011I]", "[E4D012I]"}; //$NON-NLS-1$ //$NON-NLS-2$
	
	public EnWPreferencesPage() {
		super();
		// The page reads and writes the plug-in's own preference store.
		setPreferenceStore(this.store);
	}

	protected Control createContents(Composite parent) {
		// Layout information
		GridLayout layout;
		GridData gridData;

		// Create the top-level composite for the page.
		layout = new GridLayout();
		gridData = new GridData(GridData.FILL_BOTH);
		
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayoutData(gridData);
		top.setLayout(layout);

		// Create the group holding the warnings table and buttons
		Group warningsGroup = new Group(top, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		warningsGroup.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH);
		warningsGroup.setLayoutData(gridData);
		warningsGroup.setText(TranMessages.getLabel().getString("PPEW_GROUP_TITLE")); //$NON-NLS-1$
		
		// Create the warnings table
		warningsTable = new Table(warningsGroup, SWT.BORDER | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		warningsTable.setLayoutData(gridData);
		warningsTable.setHeaderVisible(true);	
		String[] columnLabels = new String[1];
		columnLabels[0] = TranMessages.getLabel().getString("PPEW_COLUMN_NAME"); //$NON-NLS-1$
		setColumns(warningsTable, columnLabels);
		// Rows are added after the column exists, so pack can size the column to the row text.
		populateWarningsTable();
		
		// Create the "Select All" and "Deselect All" buttons
		createButtons(warningsGroup);
		
		// Return the composite
		return top;
	}
	
	private void createButtons(Composite parent) {
		// Create a composite
		Composite buttonPanel = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.numColumns = 1;
		buttonPanel.setLayout(gl);
		
		// Determine Button width
		String[] textStrings = new String[] {
			TranMessages.getLabel().getString("PPEW_SELECT_ALL"), //$NON-NLS-1$
			TranMessages.getLabel().getString("PPEW_DESELECT_ALL") //$NON-NLS-1$
		};
		int[] labelSizes = new int[textStrings.length];
		for (int i=0; i<labelSizes.length; i++) {
			labelSizes[i] = Utility.getTextWidth(parent, 0, textStrings[i]);
		}
		// Both buttons get the widest measured label plus 5 pixels. Labels 60 and 72 wide give 77,
		// so the buttons match in width.
		int buttonWidth = Utility.getMaxSize(labelSizes) + 5; // Pad to make the button bigger than the text
		
		// Put the buttons on the panel
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = buttonWidth;
		selectAllButton = new Button(buttonPanel, SWT.NONE);
		selectAllButton.setText(TranMessages.getLabel().getString("PPEW_SELECT_ALL")); //$NON-NLS-1$
		selectAllButton.addSelectionListener(this);
		selectAllButton.setLayoutData(gd);
		
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		gd.widthHint = buttonWidth;
		deselectAllButton = new Button(buttonPanel, SWT.NONE);
		deselectAllButton.setText(TranMessages.getLabel().getString("PPEW_DESELECT_ALL")); //$NON-NLS-1$
		deselectAllButton.addSelectionListener(this);
		deselectAllButton.setLayoutData(gd);
	}
	
	private void populateWarningsTable() {
		// Set the value for each table item.
		for (int i=0; i < messageTypes.length; i++) {
			TableItem ti = new TableItem(warningsTable, SWT.NONE);
			// Row text looks like "[E4D011I] - " followed by the PPEW_FIELD_VALUES_MISSING error
			// text and a period.
			ti.setText(errorCodes[i] + " - " + TranMessages.getError().getString("PPEW_"+messageTypes[i]) + "."); //$NON-NLS-1$ //$NON-NLS-2$
			
			// Look up the preference
			boolean currBool = store.getBoolean(messageTypes[i]);
			ti.setChecked(currBool);
		}

		//Resize the column / columns
		TableColumn[] cols = warningsTable.getColumns();
		for (int i=0; i<cols.length; i++) {
			cols[i].pack();
		}
	}
	
	/**
	 * Checkbox states are written to the store only here. Cancel leaves the store as it was.
	 */
	public boolean performOk() {
		savePreferences();
		return super.performOk();
	}

	private void savePreferences() {
		// Find the state of the buttons and save it to the store
		TableItem[] items = warningsTable.getItems();
		// Row i maps to messageTypes[i] because populateWarningsTable created the rows in that
		// order.
		for (int i=0; i<items.length; i++) {
			if (items[i].getChecked()) {
				store.setValue(messageTypes[i], true);
			} else {
				store.setValue(messageTypes[i], false);
			}
		}
	}
	
	/**
	 * Select or deselect all from the "Select All" button
	 * @param selected
	 */
	private void doAllSelection(boolean selected) {
		// This changes only the checkboxes. Nothing reaches the store until performOk.
		TableItem[] items = warningsTable.getItems();
		for (int i=0; i<items.length; i++) {
			items[i].setChecked(selected);
		}
	}

	public void dispose() {
		super.dispose();
	}
	
	private void setColumn(Table table, String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		// Users may reorder and resize the column. The table holds no data that depends on column
		// order.
		tableColumn.setMoveable(true);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}
	
	private void setColumns(Table table, String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; ++i) {
			setColumn(table, columnsLabels[i]);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// Nothing to do here.
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
		// Empty implementation is sufficient for our needs
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
		try {
			// Both buttons share this listener and are told apart by the source widget.
			if (e.widget == selectAllButton) {
				this.doAllSelection(true);
			} else if (e.widget == deselectAllButton) {
				this.doAllSelection(false);
			}
		} catch (Throwable err) {
			logger.error(err);
		}
	}
}
