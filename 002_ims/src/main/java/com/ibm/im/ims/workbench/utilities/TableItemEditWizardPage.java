/*
 * An abstract wizard-page base that copies values between one SWT TableItem and the input widgets
 * on a page. Each Text, Combo or Button is tagged with a key under the ID data key, and
 * setInputDefault also stores a default under DEFAULT. When a key equals a table column header,
 * the value lives in that column's text; otherwise it lives in the item's data under that key.
 * initWidgetValues fills the widgets from the item and updateTableItemDataFromWidgets writes them
 * back, both by walking the control tree recursively. initWidgetsWithInputDefaults fills the same
 * widgets from the stored defaults instead.
 */
package com.ibm.im.ims.workbench.utilities;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public abstract class TableItemEditWizardPage extends WizardPage 
    implements SelectionListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted " //$NON-NLS-1$
			+ "by GSA ADP Schedule Contract with Acme Software."; //$NON-NLS-1$

   // Table item whose values are edited on this wizard page
	protected TableItem tableItem;	
    
	/**
	 * The item is kept for the page's lifetime; its parent table provides the column headers used
	 * as keys.
	 */
	protected TableItemEditWizardPage(
        String pageName,
        TableItem tableItem) {
        super(pageName);
        this.tableItem = tableItem;
    }    	

	/**
	 * For example, with headers ["Name","Type"], a Text tagged "Type" gets getText(1), and a Text
	 * tagged "len" gets the item's "len" data, or "" when that data is absent. The Composite
	 * branch must stay last, because Combo is itself a Composite and would otherwise be walked
	 * into instead of filled.
	 */
	public void recursiveInitWidgetValues(Control[] children, ArrayList<String> tableColumnNames) {
		if (children.length > 0) {
    		for (int i = 0; i < children.length; i++) {
    			if (children[i] instanceof Text) {
 	    			Text text = (Text)children[i];
	 	    		String controlId = (String)text.getData(ID);
		 			if (controlId != null) {
		 				if (tableColumnNames.contains(controlId)) {
		 	    			// If two columns share a header, indexOf picks the first of them.
		 	    			text.setText(tableItem.getText(tableColumnNames.indexOf(controlId)));		 					
		 				} else {
		 					String dataStr = (String)tableItem.getData(controlId);
			 	    		if (dataStr != null) {
			 	    			text.setText(dataStr);
			 	    		} else {
			 	    			text.setText(""); //$NON-NLS-1$
			 	    		}
		 					}
		 				}
		 		} else if (children[i] instanceof Combo) {
		 			Combo combo = (Combo)children[i];
		 			String controlId = (String)combo.getData(ID);
		 			if (controlId != null) {
		 				String dataStr = null;
		 				if (tableColumnNames.contains(controlId)) {
		 					dataStr = tableItem.getText(tableColumnNames.indexOf(controlId));
		 				} else {
		 					dataStr = (String)tableItem.getData(controlId);
		 				}
		 				// Unlike a Text, a Combo keeps its current text when no value is stored.
		 				if (dataStr != null) combo.setText(dataStr);
		 			}	
		 		} else if (children[i] instanceof Button) {
		 			Button button = (Button)children[i];
					String controlId = (String)button.getData(ID);
					if (controlId != null) {
						String buttonLabelStr = null;
						if (tableColumnNames.contains(controlId)) {
							int colIndex = tableColumnNames.indexOf(controlId);
							buttonLabelStr = tableItem.getText(colIndex);
						} else {
							buttonLabelStr = (String)tableItem.getData(controlId);			
						}
						// Buttons that share a key act as a group: only the button whose label
						// equals the stored value is selected, and a null value deselects them
						// all.
						if (button.getText().equals(buttonLabelStr)) {
							button.setSelection(true);
						} else {
							button.setSelection(false);							
						}
					}
				} else if (children[i] instanceof Composite) {
					recursiveInitWidgetValues(((Composite)children[i]).getChildren(), tableColumnNames);
				}
    		}
		}
	}
    


	protected void initWidgetValues(Control[] children) {
    	// Column names are read again from the table's headers on each call, so they follow any
    	// header changes.
    	ArrayList<String> tableColumnNames = getTableColumnNames();
    	recursiveInitWidgetValues(children, tableColumnNames);
	}


	private ArrayList<String> getTableColumnNames() {
		TableColumn[] tableColumns =  tableItem.getParent().getColumns();
		// List position equals column index, so indexOf on this list gives the index that
		// TableItem.getText and setText expect.
		ArrayList<String> tableColumnNames = new ArrayList<String>(tableColumns.length);
		for (int i = 0; i < tableColumns.length; i++) {
			tableColumnNames.add(i, tableColumns[i].getText());
		}
		return tableColumnNames;
	}
	
	protected void updateTableItemDataFromWidgets(Control[] children) {
		ArrayList<String> tableColumnNames = getTableColumnNames();
		recursiveUpdateTableItemDataFromWidgets(children, tableColumnNames);
	}

	private void recursiveUpdateTableItemDataFromWidgets(Control[] children, ArrayList<String> tableColumnNames) {
		if (children.length > 0) {
    		for (int i = 0; i < children.length; i++) {
    			if (children[i] instanceof Text) {
	    			Text text = (Text)children[i];
	    			Object widgetId = text.getData(ID);
	    			if (tableColumnNames.contains(widgetId)) {
	    				String widgetValueStr = text.getText();
	    				int widgetIndex = tableColumnNames.indexOf(widgetId);
	    				tableItem.setText(widgetIndex, widgetValueStr);
	    			} else {
		    			String textValue = text.getText();
		    			// A Text that has no ID and is not a column is skipped.
		    			if (textValue != null && widgetId != null) {
		    				tableItem.setData((String)widgetId, textValue);
		    			}      				
	    			}
	    		} else if (children[i] instanceof Combo) {
		 			Combo combo = (Combo)children[i];
		 			Object widgetId = combo.getData(ID);
		 			if (tableColumnNames.contains(widgetId)) {
	    				int widgetIndex = tableColumnNames.indexOf(widgetId);		 				
	    				String widgetValueStr = combo.getText();
	    				tableItem.setText(widgetIndex, widgetValueStr);
		 			} else {
		       			if (widgetId != null) {
		    				String widgetValueStr = combo.getText();
		    				tableItem.setData((String)widgetId, widgetValueStr);
		       			}
		       		}
		 		} else if (children[i] instanceof Button) {
	    			Button button = (Button)children[i];
					String widgetId = (String)button.getData(ID);
					if (widgetId != null) {
						boolean selected = button.getSelection(); 
						// Unselected buttons write nothing, so in a radio group only the selected
						// button stores its label; if none is selected, the old value stays.
						if (selected) {
							String buttonLabelStr = button.getText();
			 				if (tableColumnNames.contains(widgetId)) {
			    				int widgetIndex = tableColumnNames.indexOf(widgetId);		 				
								tableItem.setText(widgetIndex, buttonLabelStr);
			 				} else {
			 					tableItem.setData(widgetId, buttonLabelStr);
			 				}
						}
					}
	    		} else if(children[i] instanceof Composite) {
		 			Composite composite = (Composite)children[i];
		 			recursiveUpdateTableItemDataFromWidgets(composite.getChildren(), tableColumnNames);
		 		}
	 		}
	    }
	}
	
	
	/**
	 * A Button is selected only when its default is exactly "true", so a missing default clears
	 * it. A Text or Combo with no default keeps its current text. Combo is checked before
	 * Composite here for the same reason as in recursiveInitWidgetValues.
	 */
	public void initWidgetsWithInputDefaults(Control[] arrayMainCompInputs ) {
		for(int i = 0; i < arrayMainCompInputs.length; i++)	{
			if( arrayMainCompInputs[i] instanceof Text)	{
				Text text = (Text)arrayMainCompInputs[i];
				String defaultInputStr = getInputDefault(text);
				if( defaultInputStr != null) {
					text.setText(defaultInputStr);
				}
			} else if( arrayMainCompInputs[i] instanceof Combo) {
				Combo combo = (Combo)arrayMainCompInputs[i];
				String defaultInputStr = getInputDefault(combo);
				if( defaultInputStr != null) {
					combo.setText(defaultInputStr);
				}
			} else if( arrayMainCompInputs[i] instanceof Button) {
				Button button = (Button)arrayMainCompInputs[i];
				String defaultBoolean = getInputDefault(button);
				if( defaultBoolean != null && defaultBoolean.equals("true")) { //$NON-NLS-1$
					button.setSelection(true);
				} else {
					button.setSelection(false);
				}
			} else if( arrayMainCompInputs[i] instanceof Composite) {
				initWidgetsWithInputDefaults(((Composite)arrayMainCompInputs[i]).getChildren());
			}
		}	
	}
	
	/**
	 * Returns null for a null control or for a control with no DEFAULT data.
	 */
	public String getInputDefault(Control control) {
		if( control != null)
		{
			return (String)control.getData(DEFAULT);
		}
		return null;
	}
	

	// Data key holding the table column name or data key of a widget
	public static final String ID = "ID"; //$NON-NLS-1$
	/**
	 * Only Text, Combo and Button are tagged; other control types are ignored. The default should
	 * be a String or null, because getInputDefault casts it to String.
	 */
	protected void setInputDefault(Control control, String controlId, Object defaultString) {
		if( control != null)
		{
			if( control instanceof Text)
			{
				Text text = (Text)control;
				text.setData(ID, controlId );
				text.setData(DEFAULT, defaultString);
			} else if(control instanceof Combo){
				
				Combo combo = (Combo)control;
				combo.setData(ID, controlId);
				combo.setData(DEFAULT, defaultString);
			} else if(control instanceof Button){
				Button button = (Button)control;
				button.setData(ID, controlId);
				button.setData(DEFAULT, defaultString);
			}
		}
	}
	/**
	 * Data key under which setInputDefault stores a widget's default value.
	 */
	public static final String DEFAULT = "DEFAULT"; //$NON-NLS-1$


	/**
	 * Empty selection handlers; subclasses can override them to react to their own widgets.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	public void widgetSelected(SelectionEvent e) {
	}
}
