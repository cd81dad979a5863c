package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class is used to display two tables with buttons that allow the moving of
 * row and row related data between the two tables.  The left table is referred to as the "available" table,
 * the right table is the "selected" table.
 *
 */
public class PickList extends Composite implements SelectionListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";   
	private Table availableTable;
	private Table selectedTable;
	private Button addButton;
	private Button addAllButton;
	private Button removeButton;
	private Button removeAllButton;

	private Vector<ModifyListener> modifyListeners;
	/**
	 * Percent positions across the composite: the left table ends at 44%, the buttons span 46% to
	 * 54%, and the right table starts at 56%, with marginNumerator 1 giving each gap.
	 */
	private int leftButtonNumerator = 45;
	/**
	 * The setters for these numerators only affect widgets laid out after the call, because the
	 * constructors read them once.
	 */
	private int rightButtonNumerator = 55;
	
	private final int marginNumerator = 1;
	private final int buttonMargin = 5;

	
	
	private boolean isReadOnly;


	/**
	 * The constructor.
	 * 
	 * @param parent
		the parent composite
	 * @param style
	 * the SWT table style constants.  You can specify multiple values, for example, SWT.CHECK | SWT.MULTI
	 * @param isReadOnly when true then all the buttons on this pick list should be disabled.
	 *
	 */
	public PickList(Composite parent, int style, boolean isReadOnly) {		
		super(parent, SWT.NONE);
		// Read-only turns all four buttons off here and again every time the button state is
		// refreshed, so no selection can turn them back on.
		this.isReadOnly = isReadOnly;
		setLayout(new FormLayout()); 	
		
		availableTable = new Table(this, style);
		FormData fd = new FormData();
		fd.height = 200;
		fd.top = new FormAttachment(0);
		fd.bottom = new FormAttachment(100);
		fd.left = new FormAttachment(0);
	    fd.right = new FormAttachment(leftButtonNumerator-marginNumerator);	
	    availableTable.setLayoutData(fd);	    
	    
	    selectedTable = new Table(this, style);
	    fd = new FormData();
	    fd.height = 200;
	    fd.top = new FormAttachment(0);
		fd.bottom = new FormAttachment(100);
	    fd.left = new FormAttachment(rightButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(100);	
	    selectedTable.setLayoutData(fd);
	    
	    //button_margin is the space between the add/remove buttons
	    
	    // Move Selected button
	    addButton = new Button(this, SWT.PUSH);
	    addButton.setText(">");	 
	    addButton.setEnabled(false);
	    addButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB009"));
	    fd = new FormData();
	    // The first button sits 20 pixels below the top of the available table, and the others
	    // stack below it.
	    fd.top = new FormAttachment(availableTable, 20, SWT.TOP);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    addButton.setLayoutData(fd);
	    
	    // Move selected back button
	    removeButton = new Button(this, SWT.PUSH);
	    removeButton.setText("<");
	    removeButton.setEnabled(false);
	    removeButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB009A"));
	    fd = new FormData();
	    fd.top = new FormAttachment(addButton, buttonMargin);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    removeButton.setLayoutData(fd);
	    
	    // Move ALL to selected button
	    addAllButton = new Button(this, SWT.PUSH);
	    addAllButton.setText(">>");
	    addAllButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB050A"));
	    fd = new FormData();
	    // The wider 15-pixel gap separates the single-item buttons from the move-all pair.
	    fd.top = new FormAttachment(removeButton, 15);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    addAllButton.setLayoutData(fd);
	    
	    // move ALL from selected button
	    removeAllButton = new Button(this, SWT.PUSH);
	    removeAllButton.setText("<<");
	    removeAllButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB050B"));
	    fd = new FormData();
	    fd.top = new FormAttachment(addAllButton, buttonMargin);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    removeAllButton.setLayoutData(fd);
	    
		if (isReadOnly) {
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
		}
	    addListeners();
	    }
	
	

	/**
	 * The constructor.  Unlike the previous constructor, this one allows you to specify headers for the two tables
	 * 
	 * @param parent
		the parent composite
	 * @param style
	 * the SWT table style constants.  You can specify multiple values, for example, SWT.CHECK | SWT.MULTI
	 * @param isReadOnly when true then all the buttons on this pick list should be disabled.
     *@param  availText label text of left table
     *@param selectedText label text of right table
	 */
	public PickList(Composite parent, int style, boolean isReadOnly, String availText, String selectedText) {
		super(parent, SWT.NONE);
		this.isReadOnly = isReadOnly;
		setLayout(new FormLayout()); 
		
	    Label availLabel = new Label(this, SWT.NONE);  
	    availLabel.setText(availText); 
	    FormData fd = new FormData();
	 
	    fd.top = new FormAttachment(0);
	    fd.left = new FormAttachment(0);
	    fd.right = new FormAttachment(leftButtonNumerator-marginNumerator);
	    availLabel.setLayoutData(fd);
	    
	    Label selectedLabel = new Label(this, SWT.NONE);  
	    selectedLabel.setText(selectedText); 		    	    
	    fd = new FormData();	 
	    fd.top = new FormAttachment(0);
	    fd.left = new FormAttachment(rightButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(100);
	    selectedLabel.setLayoutData(fd);
	    
	    availableTable = new Table(this, style);
	    fd = new FormData();
	    fd.height = 200;
	    fd.top = new FormAttachment(availLabel);
		fd.bottom = new FormAttachment(100);
	    fd.left = new FormAttachment(0);
	    fd.right = new FormAttachment(leftButtonNumerator-marginNumerator);	    
	    availableTable.setLayoutData(fd);	    
	    
	    selectedTable = new Table(this, style);
	    fd = new FormData();
	    fd.height = 200;
	    fd.top = new FormAttachment(selectedLabel);
		fd.bottom = new FormAttachment(100);
	    fd.left = new FormAttachment(rightButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(100);	    
	    selectedTable.setLayoutData(fd);
	    
	    //button_margin is the space between the add/remove buttons
	    
	    // Move Selected button
	    addButton = new Button(this, SWT.PUSH);
	    addButton.setText(">");	 
	    addButton.setEnabled(false);
	    addButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB009"));
	    fd = new FormData();
	    fd.top = new FormAttachment(availableTable, 20, SWT.TOP);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    addButton.setLayoutData(fd);
	    
	    // Move selected back button
	    removeButton = new Button(this, SWT.PUSH);
	    removeButton.setText("<");
	    removeButton.setEnabled(false);
	    removeButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB009A"));
	    fd = new FormData();
	    fd.top = new FormAttachment(addButton, buttonMargin);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    removeButton.setLayoutData(fd);
	    
	    // Move ALL to selected button
	    addAllButton = new Button(this, SWT.PUSH);
	    addAllButton.setText(">>");
	    addAllButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB050A"));
	    fd = new FormData();
	    fd.top = new FormAttachment(removeButton, 15);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    addAllButton.setLayoutData(fd);
	    
	    // move ALL from selected button
	    removeAllButton = new Button(this, SWT.PUSH);
	    removeAllButton.setText("<<");
	    removeAllButton.setToolTipText(WorkbenchModelBundle.getLabel().getString("WB050B"));
	    fd = new FormData();
	    fd.top = new FormAttachment(addAllButton, buttonMargin);
	    fd.bottom = null;
	    fd.left = new FormAttachment(leftButtonNumerator+marginNumerator);
	    fd.right = new FormAttachment(rightButtonNumerator-marginNumerator);
	    removeAllButton.setLayoutData(fd);
	    
		// Both labels become columns in both tables, so each table gets two columns.
		String[] columns = { availText, selectedText};		
		setColumns(columns);
		
		if (isReadOnly) {
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
		}
	    addListeners();
	}

	/**
	 * use this to add event listeners
	 */
	private void addListeners() {
		availableTable.addSelectionListener(this);
	    selectedTable.addSelectionListener(this);
		addButton.addSelectionListener(this);
	    removeButton.addSelectionListener(this);
	    addAllButton.addSelectionListener(this);
	    removeAllButton.addSelectionListener(this);
	}

	public void setColumns(String[] columnLabels){
		// Every label is added to both tables, so the two tables always have the same column
		// count.
		for (int i = 0; i < columnLabels.length; i++){
			setColumn(availableTable, columnLabels[i]);
			setColumn(selectedTable, columnLabels[i]);				
		}
	}
	
	public void setAvailableColumnHeader(String columnLabel){
		setColumn(availableTable, columnLabel);	
	}
	
	public void setSelectedColumnHeader(String columnLabel){									
		setColumn(selectedTable, columnLabel);				
	}
		
	private void setColumn(final Table table, String columnLabel){
		   TableColumn tableColumn = new TableColumn(table, SWT.NONE);
		   tableColumn.setMoveable(true);
		   tableColumn.setResizable(true);
		   tableColumn.setText(columnLabel);		
	}
	
	public void setAvailableItems(Object itemArray [][]){			
			availableTable.removeAll();
			int numCols = availableTable.getColumnCount();
			// Values at index numCols or higher are kept as item data under their index as a
			// string key ("2", "3", ...), so hidden values move along when rows are transferred.
			for (int i = 0; i < itemArray.length; i++){//set text for each column of the row
					 TableItem newTableItem = new TableItem(availableTable, SWT.NONE);
					 for (int j = 0; j < itemArray[i].length; j++){	
				 		 if (j < numCols){		
							 // Each value must be non-null, otherwise toString throws.
							 newTableItem.setText(j, itemArray[i][j].toString());
				 		 }
				 		 else {
				 			 newTableItem.setData(Integer.toString(j),itemArray[i][j]);
				 		 }					 
					}
			}
	}
	
	/**
	 * Fills the selected table with the given rows.
	 * 
	 * @param itemArray the elements up to the column count are used as the column texts of the Table.Item,
	 * all others will be contained insides the Table.Item as data
	 * 
	 */
	public void setSelectedItems(Object itemArray [][]){
			selectedTable.removeAll();
			int numCols = selectedTable.getColumnCount();
			for (int i = 0; i < itemArray.length; i++){//set text for each column of the row
					 TableItem newTableItem = new TableItem(selectedTable, SWT.NONE);
					 for (int j = 0; j < itemArray[i].length; j++){	
				 		 if (j < numCols){	
							 newTableItem.setText(j, itemArray[i][j].toString());
				 		 }
				 		 else {
				 			 newTableItem.setData(Integer.toString(j),itemArray[i][j]);
				 		 }					 
					}
			}		
	}
	
	/**
	 * Draw lines below rows.
	 * @param value true to have lines below rows.
	 */
	public void setLinesVisible(boolean value){
		availableTable.setLinesVisible(value);
		selectedTable.setLinesVisible(value);
	}
	
	
	/**
	 * Display headers are the top of the tables.
	 * @param value true to to display headers.
	 */
	public void setHeaderVisible(boolean value){
		availableTable.setHeaderVisible(value);
		selectedTable.setHeaderVisible(value);
	}
	
	
	
	@Override
	public void pack(){		
		packAvailableTable();
		packSelectedTable();
		super.pack();
	}

	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	
	public void widgetSelected(SelectionEvent e) {
		// A table click only updates the buttons; listeners are told only after a move button is
		// pressed.
		if (e.widget == availableTable || e.widget == selectedTable)	{
			enableButtons();
			return;
		} else if (e.widget == addButton) {
			handleAdd(false);
			enableButtons();
		} else if (e.widget == removeButton) {
			handleRemove(false);
			enableButtons();
	    } else if (e.widget == addAllButton) {
	    	handleAdd(true);
    		enableButtons();
	    } else if (e.widget == removeAllButton) {
	    	handleRemove(true);
    		enableButtons();
	    }
		// This runs for any button press, even if no row moved, for example when the selection was
		// empty.
		notifyListeners();					    
	}
	
	/**
	 * Notifies listeners that a modify event occurred.
	 */
	private void notifyListeners(){
		// With no listener added yet, the list is still null and nothing is sent.
		if (modifyListeners != null && modifyListeners.size() > 0){
			Event event = new Event();
		    event.widget = this;
		    ModifyEvent e = new ModifyEvent(event);
			for (int i = 0; i < modifyListeners.size(); i++){
				modifyListeners.get(i).modifyText(e);
			}
		}
	}

	/**
	 *  moves selected available table items to the right table.
	 * @param addAll when true, move all available table items to the right table.
	 */
	private void handleAdd(boolean addAll) {
		if (addAll) {
			int numItems = availableTable.getItemCount();
			// With an empty table this selects from 0 to -1, which selects nothing, so no rows
			// move.
			availableTable.setSelection(0, numItems - 1);
		}
		int[] selIndices = availableTable.getSelectionIndices();
		int numCols = availableTable.getColumnCount();
		for (int i = 0; i < selIndices.length; i++) {
			TableItem oldItem = availableTable.getItem(selIndices[i]);
			TableItem newItem = new TableItem(selectedTable, SWT.NONE);
			int j;
			// After the text copy j equals the column count, so the data copy starts at the first
			// hidden index.
			for (j = 0; j < numCols; j++) {
				newItem.setText(j, oldItem.getText(j));
			}
			boolean dataNotNull = true;
			// Hidden data is copied until the first missing key, so a null at one index drops
			// every later value for that row.
			while (dataNotNull) {
				Object currData = oldItem.getData(Integer.toString(j));
				if (currData == null) {
					dataNotNull = false;
				} else {
					newItem.setData(Integer.toString(j), currData);
					j++;
				}
			}
		}
		packSelectedTable();
		// Source rows are removed only after every copy is made, because removing earlier would
		// shift the selection indices.
		availableTable.remove(selIndices);
	}

	/**
	 * moves selected or all items from the right table
	 * to the left table
	 * @param removeAll
	 * when true, move all items to left table
	 * and
	 * when false, move only selected items to the left table.
	 */
	public void handleRemove(boolean removeAll) {
		if (removeAll) {
			int numItems = selectedTable.getItemCount();
			selectedTable.setSelection(0, numItems - 1);
		}
		int[] selIndices = selectedTable.getSelectionIndices();
		int numCols = selectedTable.getColumnCount();
		for (int i = 0; i < selIndices.length; i++) {
			TableItem oldItem = selectedTable.getItem(selIndices[i]);
			TableItem newItem = new TableItem(availableTable, SWT.NONE);
			int j;
			for (j = 0; j < numCols; j++) {
				newItem.setText(j, oldItem.getText(j));
			}
			boolean dataNotNull = true;
			while (dataNotNull) {
				Object currData = oldItem.getData(Integer.toString(j));
				if (currData == null) {
					dataNotNull = false;
				} else {
					newItem.setData(Integer.toString(j), currData);
					j++;
				}
			}
		}
		packAvailableTable();
		selectedTable.remove(selIndices);
	}	
	
	/**
	 * This will clear the contents of all items in the available and selected tables.
	 * No listeners are notified of this change.
	 */
	public void clearAll(){
		availableTable.clearAll();
		selectedTable.clearAll();
	}
	
	public void removeAll(){
		availableTable.removeAll();
		selectedTable.removeAll();
	}

	/**
	 * reset the size of columns in the right table.
	 */
	public void packSelectedTable(){
		 TableColumn [] cols = selectedTable.getColumns();
		 for (int i = 0; i < cols.length; i++){
			// Each column gets an equal share of the table width; a table 300 pixels wide with 2
			// columns gets 150 each. Before the table is first laid out its width is 0, so the
			// columns get width 0.
			cols[i].setWidth(selectedTable.getSize().x / cols.length);	
		 }
	}

	/**
	 * reset the size of columns in the left table.
	 */
	public void packAvailableTable(){
		 TableColumn [] cols = availableTable.getColumns();
		 for (int i = 0; i < cols.length; i++){
			cols[i].setWidth(availableTable.getSize().x / cols.length);
		 }
	}
	
	/**
	 * Display appropriate buttons based upon amount of items within the tables.
	 * if a table is empty then disable all buttons that move the items out of it.
	 */
	public void refreshAllButtons(){
		int availCount = availableTable.getItemCount();
		int selCount = selectedTable.getItemCount();
		// Only the move-all buttons depend on row counts; the single-item buttons follow the
		// selection in enableButtons.
		if (availCount > 0){
			addAllButton.setEnabled(true);
		}
		else {
			addAllButton.setEnabled(false);
		}
		
		if (selCount > 0){
			removeAllButton.setEnabled(true);
		}
		else {
			removeAllButton.setEnabled(false);
		}

		if (isReadOnly) {
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
		}
	}
	
	private void enableButtons(){
		int availSelCount = availableTable.getSelectionCount();
		int selSelCount = selectedTable.getSelectionCount();
		
		if (availSelCount > 0){
			addButton.setEnabled(true);			
		}
		else {
			addButton.setEnabled(false);
		}
		if (selSelCount > 0){
			removeButton.setEnabled(true);			
		}
		else {
			removeButton.setEnabled(false);
		}
		if (isReadOnly) {
			addButton.setEnabled(false);
			addAllButton.setEnabled(false);
			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
		}
	}
	
	/**
	 * Adds a listener that is notified when items are moved between the tables.
	 *
	 * @see ModifyEvent
	 */
	public void addModifyListener(ModifyListener listener){
		if (modifyListeners == null){
			modifyListeners = new Vector<ModifyListener>();
		}
		modifyListeners.add(listener);
	}
	
	 /**
 * Returns the item in the right table.
 * 
 * @return the items in the selected table 
 */
public TableItem[] getSelectedItems(){
		return selectedTable.getItems();
	}



public int getLeftButtonNumerator() {
	return leftButtonNumerator;
}



public void setLeftButtonNumerator(int leftButtonNumerator) {
	this.leftButtonNumerator = leftButtonNumerator;
}



public int getRightButtonNumerator() {
	return rightButtonNumerator;
}



public void setRightButtonNumerator(int rightButtonNumerator) {
	this.rightButtonNumerator = rightButtonNumerator;
}



public int getSelectedTableLeftNumerator() {
	// This assumes marginNumerator stays 1, matching the left edge used for the right table.
	return this.rightButtonNumerator + 1;
}
	
}
