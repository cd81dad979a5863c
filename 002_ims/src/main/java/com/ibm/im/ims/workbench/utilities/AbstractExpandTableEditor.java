package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Base editor composite used to edit a row of an expand table.
 */
@SuppressWarnings("javadoc")
public abstract class AbstractExpandTableEditor extends Composite implements SelectionListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Co. 5655-TDA " + "(C) Copyright Example Co. 2010, 2014. All Rights Reserved. US Government Users " + "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Co.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static final String ID = "ID";
	public static final String DEFAULT = "DEFAULT";

	// Layout constants
	public static final int WIDGET_BUFFER = 10;
	public static final int BUTTON_WIDTH = 80;

	private Button cancelButton;
	private Button okButton;

	protected TableColumn[] tableColumns;
	protected TableItem tableItem;
	protected ArrayList<String> tableColumnNames;

	protected Composite mainComp;
	protected Composite actionComp;

	protected Button cloneButton;

	private ExpandTable parentExpandTable;
	private ArrayList<Control> arrayMainCompInputs;

	/**
	 * @param parent
	 */
	public AbstractExpandTableEditor(Composite parent) {
		super(parent, SWT.NO_FOCUS);
		init();
	}

	/**
	 * @param parent
	 * @param style
	 */
	public AbstractExpandTableEditor(Composite parent, int style) {
		super(parent, style);
		init();
	}

	/**
	 * Build the main and action composites and register the input widgets.
	 */
	private void init() {
		// Calls super directly because this class overrides setLayout to do nothing; the editor's
		// own layout is fixed here as a FormLayout and cannot be replaced afterwards.
		super.setLayout(new FormLayout());
		super.setBackground(this.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// Composite control main
		mainComp = new Composite(this, SWT.BORDER);
		FormData fd1 = new FormData();
		fd1.top = new FormAttachment(0, 5);
		fd1.left = new FormAttachment(0, WIDGET_BUFFER);
		fd1.bottom = new FormAttachment(100, -(WIDGET_BUFFER + 5));
		fd1.right = new FormAttachment(100, -WIDGET_BUFFER);
		// Subclasses build their inputs here, while the constructor is still running, so subclass
		// fields set in the subclass constructor are not yet assigned when this is called.
		createMainControl(mainComp);
		mainComp.setLayoutData(fd1);

		actionComp = new Composite(this, SWT.BORDER);

		FormData fd2 = new FormData();
		fd2 = new FormData();
		fd2.left = new FormAttachment(0, WIDGET_BUFFER);
		fd2.bottom = new FormAttachment(100, -(WIDGET_BUFFER + 5));
		fd2.right = new FormAttachment(100, -WIDGET_BUFFER);
		createActionControl(actionComp);
		actionComp.setLayout(new FormLayout());
		actionComp.setLayoutData(fd2);

		// The bottom of mainComp is first pinned to the editor's bottom and is only reattached
		// here to the top of actionComp, once that composite exists, so the main area ends where
		// the buttons begin.
		fd1.bottom = new FormAttachment(actionComp, 0, SWT.TOP);
		mainComp.setLayoutData(fd1);

		// Must run after createMainControl, because it only records the widgets present in
		// mainComp at this point; inputs added later are not restored by restoreInputDefault.
		setArrayMainCompInputs();

		addEditorListeners();
	}

	/**
	 * Create the main control of the editor.
	 */
	public abstract void createMainControl(Composite parent);

	/**
	 * Create the OK and Cancel buttons in the action composite.
	 */
	public void createActionControl(Composite actionControl) {
		UIHelper uih = new UIHelper();
		Display display = actionControl.getDisplay();
		uih.setDisplay(display);
		FormData fd = new FormData();
		// The Cancel button is anchored to the right edge with a WIDGET_BUFFER inset, and OK is
		// then placed 10 pixels to the left of Cancel, so Cancel must be created first.
		fd = uih.genFormData(null, null, null, new FormAttachment(100, -WIDGET_BUFFER));
		cancelButton = new Button(actionControl, SWT.PUSH);
		cancelButton.setText("Cancel");
		fd.width = 80;
		cancelButton.setLayoutData(fd);
		cancelButton.addSelectionListener(this);
		fd = uih.genFormData(null, null, null, new FormAttachment(cancelButton, -10));
		okButton = new Button(actionControl, SWT.PUSH);
		okButton.setText("OK");
		fd.width = 80;
		okButton.setLayoutData(fd);
		okButton.addSelectionListener(this);
	}

	/**
	 * @return the expand table associate with this editor.
	 */
	public ExpandTable getExpandTable() {
		// Returns null until setExpandTable has been called; callers such as cloneTabItem and
		// widgetSelected use the table without checking for null.
		if (parentExpandTable != null) {

			return parentExpandTable;
		}
		return null;
	}

	/**
	 * @param control
	 * @return the default input string stored in the control data.
	 */
	public String getInputDefault(Control control) {
		if (control != null)
			return (String) control.getData(DEFAULT);

		return null;
	}

	/**
	 * Method to restore all the fields to the default value
	 */
	public void restoreInputDefault() {

		for (int i = 0; i < arrayMainCompInputs.size(); i++) {
			if (arrayMainCompInputs.get(i) instanceof Text) {
				Text text = (Text) arrayMainCompInputs.get(i);

				String defaultInputStr = this.getInputDefault(text);
				if (defaultInputStr != null)
					text.setText(defaultInputStr);
			} else if (arrayMainCompInputs.get(i) instanceof Combo) {
				Combo combo = (Combo) arrayMainCompInputs.get(i);

				String defaultInputStr = this.getInputDefault(combo);
				if (defaultInputStr != null)
					combo.setText(defaultInputStr);
			} else if (arrayMainCompInputs.get(i) instanceof Button) {
				Button button = (Button) arrayMainCompInputs.get(i);

				String str = this.getInputDefault(button);

				// A check box or radio default counts as selected only for the exact string
				// "true"; a null or any other value clears the selection.
				if (str != null && str.equals("true")) {
					button.setSelection(true);
				} else {
					button.setSelection(false);
				}
			}
		}
	}

	/**
	 * Method to execute after this editor is loaded. Does nothing by default.
	 */
	public void loaded() {

	}

	/**
	 * Load the input widgets from the current table item.
	 */
	public void setEditorData() {
		Control[] children = mainComp.getChildren();

		setEditorData(children);

	}

	/**
	 * Setter method
	 * 
	 * @param expandTable
	 */
	public void setExpandTable(ExpandTable expandTable) {
		this.parentExpandTable = expandTable;
	}

	/**
	 * Method to set layout manager for this. Override methods to be empty.
	 */
	@Override
	public void setLayout(Layout layout) {
	}

	/**
	 * Store the table item as a field, add the table column names to an array
	 * list and load the input widgets from the item.
	 */
	public void setEditorData(TableItem item) {
		tableItem = item;
		// The column array is captured from the first item's table and kept for all later items,
		// so the table's columns must not change after the first call.
		if (tableColumns == null) {
			tableColumns = tableItem.getParent().getColumns();
		}

		// Column names are rebuilt on every call; a widget whose ID matches a column header is
		// bound to that column's text, and any other ID is bound to the item's data under that
		// key.
		tableColumnNames = new ArrayList<String>(tableColumns.length);

		for (int i = 0; i < tableColumns.length; i++) {
			tableColumnNames.add(i, tableColumns[i].getText());
		}
		Control[] children = mainComp.getChildren();

		setEditorData(children);

	}

	public TableItem getTableItem() {
		return tableItem;
	}

	/**
	 * Create the clone button to be used to clone the data from a selected row
	 * to a new one.
	 */
	public Button createCloneButton() {
		cloneButton = new Button(actionComp, SWT.CENTER);
		cloneButton.setText(WorkbenchPlugin.labels.getString("WB090"));

		cloneButton.addMouseListener(new MouseListener() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
			}

			@Override
			public void mouseDown(MouseEvent e) {
			}

			@Override
			public void mouseUp(MouseEvent e) {
				// Clones on mouse up rather than on selection, so the new row is added even when
				// the press started elsewhere and the pointer was released over the button.
				cloneTabItem(tableItem);
			}
		});

		return cloneButton;
	}

	/**
	 * Handle the clone button to map the UI to an existing table item and clone
	 * all the values to a new row.
	 * 
	 * Loop through all the children of the tab item and if any of those
	 * children is an input text or combo box and it has data with the variable
	 * ID in it then check to see whether the id is a table column name or not.
	 * If it is a column name then pick up the value by the index of that column
	 * from the table, otherwise pick up the value associated with its id in the
	 * table item data. Set that value into the input or combo box that we are
	 * currently processing in the loop.
	 * 
	 * @param item
	 */
	public void cloneTabItem(TableItem item) {
		// Add the new row and copy the values into it.
		TableItem item2 = getExpandTable().addItem("");

		Control[] children = mainComp.getChildren();

		cloneTabItem(item, item2, children);
		this.setEditorData();
	}

	/**
	 * This method is used to clone the contents of one row of the expand table
	 * to another row. It needs to take the second table item as input instead
	 * of creating a new one using flags if applicable.
	 * 
	 * Loop through all the children of the tab item and if any of those
	 * children is an input text or combo box and it has data with the variable
	 * ID in it then check to see whether the id is a table column name or not.
	 * If it is a column name then pick up the value by the index of that column
	 * from the table, otherwise pick up the value associated with its id in the
	 * table item data. Set that value into the input or combo box that we are
	 * currently processing in the loop.
	 * 
	 * @param item
	 * @param item2
	 * @param children
	 */
	private void cloneTabItem(TableItem item, TableItem item2, Control[] children) {

		// Does nothing until setEditorData(TableItem) has filled tableColumns and
		// tableColumnNames; buttons are not copied, and nested composites are walked recursively.
		if (children.length > 0 && item != null && item2 != null && tableColumns != null) {

			for (int k = 0; k < children.length; k++) {
				if (children[k] instanceof Text) {
					Text text = (Text) children[k];

					String controlId = (String) text.getData(ID);
					if (controlId != null) {
						// need to set the item text and not the rest data
						if (tableColumnNames.contains(text.getData(ID))) {
							item2.setText(tableColumnNames.indexOf(text.getData(ID)),
									item.getText((tableColumnNames.indexOf(text.getData(ID)))));
						} else {
							String string = (String) item.getData((String) text.getData(ID));
							if (string != null) {
								text.setText(string);
							} else {
								text.setText("");
							}
							// Stores null on the new row when the source item has no data under
							// this ID.
							item2.setData(controlId, string);
						}
					}
				} else if (children[k] instanceof Combo) {
					Combo combo = (Combo) children[k];

					String controlId = (String) combo.getData(ID);
					if (controlId != null) {
						String string;
						// need to set the item text and not the rest data
						if (tableColumnNames.contains(combo.getData(ID))) {
							string = item.getText(tableColumnNames.indexOf(combo.getData(ID)));
							item2.setText(tableColumnNames.indexOf(combo.getData(ID)), string);
						} else {
							string = (String) item.getData((String) combo.getData(ID));
							item2.setData(controlId, string);
						}
						if (string != null) {
							combo.setText(string);
						}
					}
				}
				// found composite
				else if (children[k] instanceof Composite) {
					Composite composite = (Composite) children[k];
					cloneTabItem(item, item2, composite.getChildren());
				}

			}
		}
	}

	/**
	 * Method to set the id and default value for an input.
	 * 
	 * @param control
	 * @param controlId
	 * @param defaultString
	 */
	protected void setInputDefault(Control control, String controlId, Object defaultString) {
		if (control != null) {
			if (control instanceof Text) {
				Text text = (Text) control;
				text.setData(ID, controlId);
				text.setData(DEFAULT, defaultString);
			} else if (control instanceof Combo) {
				Combo combo = (Combo) control;
				combo.setData(ID, controlId);
				combo.setData(DEFAULT, defaultString);
			} else if (control instanceof Button) {
				Button button = (Button) control;
				button.setData(ID, controlId);
				button.setData(DEFAULT, defaultString);
			}

		}
	}

	/**
	 * Method to get a list of all the input widgets.
	 */
	private void setArrayMainCompInputs() {
		if (arrayMainCompInputs == null)
			arrayMainCompInputs = new ArrayList<Control>(0);

		Control[] children = mainComp.getChildren();

		setArrayMainCompInputs(children);
	}

	/**
	 * Recursive method to add all the input widgets to an array list.
	 * 
	 * @param children
	 */
	private void setArrayMainCompInputs(Control[] children) {
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Text) {
				arrayMainCompInputs.add((Text) children[i]);
			} else if (children[i] instanceof Combo) {
				arrayMainCompInputs.add((Combo) children[i]);
			} else if (children[i] instanceof Button) {
				arrayMainCompInputs.add((Button) children[i]);
			}
			// found composite
			else if (children[i] instanceof Composite) {
				Composite composite = (Composite) children[i];
				setArrayMainCompInputs(composite.getChildren());
			}
		}
	}

	/**
	 * @param children
	 */
	private void setEditorData(Control[] children) {
		String controlId;
		// Does nothing before a table item has been supplied; a text with no value is cleared,
		// while a combo with no value keeps its current text.
		if (children.length > 0 && tableItem != null && tableColumns != null) {

			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Text) {
					Text text = (Text) children[i];

					controlId = (String) text.getData(ID);
					if (controlId != null) {
						if (tableColumnNames.contains(controlId)) {
							text.setText(tableItem.getText(tableColumnNames.indexOf(controlId)));
						} else {
							String dataStr = (String) tableItem.getData(controlId);
							if (dataStr != null) {
								text.setText(dataStr);
							} else {
								text.setText("");
							}

						}
					}
				} else if (children[i] instanceof Combo) {
					Combo combo = (Combo) children[i];

					controlId = (String) combo.getData(ID);
					if (controlId != null) {
						String dataStr;

						if (tableColumnNames.contains(controlId)) {
							dataStr = tableItem.getText(tableColumnNames.indexOf(controlId));
						} else {
							dataStr = (String) tableItem.getData(controlId);
						}

						if (dataStr != null) {
							combo.setText(dataStr);
						}
					}
				} else if (children[i] instanceof Button) {
					Button button = (Button) children[i];
					controlId = (String) button.getData(ID);
					if (controlId != null) {
						String buttonLabelStr = null;

						if (tableColumnNames.contains(controlId)) {
							int colIndex = tableColumnNames.indexOf(controlId);
							buttonLabelStr = tableItem.getText(colIndex);
						} else {
							buttonLabelStr = (String) tableItem.getData(controlId);
						}

						// A button is selected only when its own label equals the stored value.
						// This lets several radio buttons share one ID, each standing for one
						// value.
						if (button.getText().equals(buttonLabelStr)) {
							button.setSelection(true);
						} else {
							button.setSelection(false);
						}
					}
				}
				// Found composite recrurse...
				else if (children[i] instanceof Composite) {
					Composite composite = (Composite) children[i];
					setEditorData(composite.getChildren());
				}

			}

		}
	}

	/**
	 * Set the information about an item in a table.
	 */
	public void setTableItemData() {
		Control[] children = mainComp.getChildren();
		setTableItemData(children);
	}

	/**
	 * Set the information about an item in a table.
	 * 
	 * @param children
	 */
	private void setTableItemData(Control[] children) {
		Object widgetId;
		if (children.length > 0 && tableItem != null && tableColumns != null) {

			for (int i = 0; i < children.length; i++) {
				if (children[i] instanceof Text) {
					Text text = (Text) children[i];

					widgetId = text.getData(ID);
					// A text with a null ID is not in the column names, so it falls through to the
					// else branch, where the null check skips it.
					if (tableColumnNames.contains(widgetId)) {
						String widgetValueStr = text.getText();
						int widgetIndex = tableColumnNames.indexOf(widgetId);
						tableItem.setText(widgetIndex, widgetValueStr);
					} else {
						String string = text.getText();
						if (string != null && widgetId != null) {
							// one data per column
							tableItem.setData((String) widgetId, string);
						}
					}
				} else if (children[i] instanceof Combo) {
					Combo combo = (Combo) children[i];

					widgetId = combo.getData(ID);

					if (tableColumnNames.contains(widgetId)) {
						int widgetIndex = tableColumnNames.indexOf(widgetId);
						String widgetValueStr = combo.getText();

						tableItem.setText(widgetIndex, widgetValueStr);

					} else if (widgetId != null) {
						String widgetValueStr = combo.getText();

						tableItem.setData((String) widgetId, widgetValueStr);
					}

				} else if (children[i] instanceof Button) {
					Button button = (Button) children[i];
					widgetId = (String) button.getData(ID);

					if (widgetId != null) {
						// Only the selected button stores its label
						boolean selected = button.getSelection();
						if (selected) {
							String buttonLabelStr = button.getText();

							if (tableColumnNames.contains(widgetId)) {
								int widgetIndex = tableColumnNames.indexOf(widgetId);

								tableItem.setText(widgetIndex, buttonLabelStr);
							} else {
								tableItem.setData((String) widgetId, buttonLabelStr);
							}
						}
					}

				}
				// found composite
				else if (children[i] instanceof Composite) {
					Composite composite = (Composite) children[i];
					setTableItemData(composite.getChildren());
				}

			}

		}
	}

	/**
	 * Add control listeners to assign methods to be run on various event types.
	 */
	private void addEditorListeners() {

		/*
		 * Assign a control listener to the editor component. Call method to be
		 * run once the editor control has been loaded.
		 */
		this.addControlListener(new ControlListener() {

			@Override
			public void controlMoved(ControlEvent e) {

				// Any move of the editor while it is attached to a table counts as being loaded,
				// so loaded() may run more than once.
				if (getExpandTable() != null)
					loaded();
			}

			@Override
			public void controlResized(ControlEvent e) {
			}
		});
	}

	/**
	 * Default selection events are ignored.
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Handle clicks on the OK and Cancel buttons.
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == cancelButton) {
			// Fails with a NullPointerException if the buttons are clicked before setExpandTable
			// has been called.
			parentExpandTable.cancelClicked();
		} else if (e.widget == okButton) {
			parentExpandTable.okClicked();
		}

	}

	protected void comboFocusGained(FocusEvent e) {

	}

}
