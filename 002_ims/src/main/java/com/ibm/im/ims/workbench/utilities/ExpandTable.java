package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class implements an expandable SWT table. An expandable table is a table
 * with an editor allowing the user to edit the existing rows. To edit a row,
 * simply click on it and an editor portion will be displayed between this row
 * and the next one. From here, you can edit the row content and close the
 * editor by clicking another row or removing the current row. To add a row, you
 * can click on the "Add" button.
 */
public class ExpandTable {

	/**
	 * Constant used in the copyright notice
	 */
	public final static String COPYRIGHT = "Licensed Material - Property of Acme Ltd. "
			+ "5655-TDA (C) Copyright Acme Ltd. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Composite is the top parent.
	 */
	private Composite composite;

	/**
	 * Table is the main object in this class. This table contains all the rows.
	 * Some may be filler rows so there is room for the editor part.
	 */
	private Table table;

	/**
	 * Add button used to add new rows.
	 */
	private Button addButton;

	/**
	 * Delete button used to delete rows.
	 */
	private Button delButton;

	/**
	 * TableItem used to determine the position of the "Add" row.
	 */
	private TableItem addButtonRow;
	/**
	 * The row whose editor is currently shown, or null when none is expanded. When set, exactly
	 * expandedRowCount filler rows follow it directly in the table.
	 */
	private TableItem expandedRow;

	/**
	 * Editor displayed under every expanded row allowing editing its values.
	 */
	private AbstractExpandTableEditor editor;

	/**
	 * Scroll bars used to listen whenever the user does any scroll event.
	 */
	private ScrollBar verticalBar;
	private ScrollBar horizontalBar;

	/**
	 * Image displayed when an item is expanded or collapsed.
	 */
	private Image imageExpanded;
	private Image imageCollapsed;

	/**
	 * Horizontal offset of a row's content with the toggle image width taken off. The editor width
	 * is reduced by it so the editor lines up with the row.
	 */
	private int itemX;
	/**
	 * Height of one row. It converts the editor's pixel height into a whole number of filler rows.
	 */
	private int itemHeight;
	private int gridLineWidth;

	/**
	 * Table bounds
	 */
	private Rectangle recTableBounds;

	/**
	 * Add button row count.
	 */
	private int addButtonRowCount;

	/**
	 * Expanded row count
	 */
	private int expandedRowCount;

	/**
	 * Scroll bar visibility indicators
	 */
	private boolean verticalBarVisible;
	/**
	 * Last seen bar selections, so scroll events only relay out when the position actually
	 * changed.
	 */
	private int verticalBarSelection;
	private boolean horizontalBarVisible;
	private int horizontalBarSelection;

	/**
	 * Flag determining whether the last event done on the table was done using
	 * the keyboard or not.
	 */
	private boolean keyEvent;

	/**
	 * Width of the image displayed when the row is collapsed.
	 */
	private int imageWidth = 0;

	/**
	 * Vector of listeners
	 */
	private Vector<RowExpansionListener> rowExpansionListeners = null;

	/**
	 * Method to initialize the table and its listeners.
	 * 
	 */
	private void init(Composite parent, int style) {
		// Create the components parent
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FormLayout());

		// Create layout data information
		FormData tableFD = new FormData();
		tableFD.top = new FormAttachment(0, 0);
		tableFD.left = new FormAttachment(0, 0);
		tableFD.right = new FormAttachment(100, 0);
		tableFD.bottom = new FormAttachment(100, 0);

		// Create the table
		table = new Table(composite, style);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setLayoutData(tableFD);

		// Initialize images to be displayed in row when they are expanded or
		// not
		ImageDescriptor imgDesc = Utility.getImageDescriptor(WorkbenchPlugin.icons
				.getString("togexpanded"));
		imageExpanded = imgDesc.createImage();
		ImageDescriptor imgDesc2 = Utility.getImageDescriptor(
				WorkbenchPlugin.icons.getString("togcollapsed"));
		imageCollapsed = imgDesc2.createImage();
		table.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				imageExpanded.dispose();
				imageCollapsed.dispose();
			}
		});

		// Get the position of the image in a table item
		TableItem item = addItem("");
		Rectangle recItem = item.getBounds();

		// Subtracting the collapsed image width gives the x where the image starts, not where the
		// text starts.
		itemX = recItem.x - imageCollapsed.getImageData().width;
		itemHeight = recItem.height;

		// Store table grid line width
		gridLineWidth = table.getGridLineWidth();

		// Removing the probe row keeps getItemCount() at zero for a freshly built table.
		table.remove(table.indexOf(item));

		verticalBar = table.getVerticalBar();
		verticalBarVisible = verticalBar.isVisible();
		verticalBarSelection = verticalBar.getSelection();

		horizontalBar = table.getHorizontalBar();
		horizontalBarVisible = horizontalBar.isVisible();
		horizontalBarSelection = horizontalBar.getSelection();

		keyEvent = false;

		// Now initialize listeners
		addTableInitListener();
		addTableSelectionListener();
		addTableKeyListener();
		addTableResizeListener();
		addTableScrollBarListener();
		addTableScrolledListener();
	}

	/**
	 * Sets the tool tip text for all the columns. The array must contain at
	 * least one text per existing column.
	 * 
	 * @param text
	 */
	public void setColumnToolTipText(String[] text) {
		TableColumn[] tabCol = table.getColumns();
		// Throws ArrayIndexOutOfBoundsException if text has fewer entries than there are columns;
		// extra entries are ignored.
		for (int i = 0; i < tabCol.length; i++)
			tabCol[i].setToolTipText(text[i]);
	}

	/**
	 * Create this table with the given style.
	 * 
	 * @param parent
	 * @param style
	 */
	public ExpandTable(Composite parent, int style) {
		init(parent, style);
	}

	/**
	 * Remove the "Add" item.
	 */
	public void removeAddButton() {
		if (addButton != null) {
			addButton.dispose();
			addButton = null;
			delButton.dispose();
			delButton = null;

			// Removes the rows that follow addButtonRow first, always at the next index, then
			// removes addButtonRow itself.
			if (addButtonRow != null) {
				for (int i = 0; i < addButtonRowCount - 1; i++)
					table.remove(table.indexOf(addButtonRow) + 1);
				table.remove(table.indexOf(addButtonRow));
			}
		}
	}

	/**
	 * Create the Add and Delete buttons at the bottom of the table, separated
	 * by 10 pixels.
	 */
	public void createAddButton(String addButtonText, String delButtonText) {
		if (addButton == null && delButton == null) {
			addButton = new Button(composite, SWT.CENTER);
			addButton.setText(addButtonText);
			delButton = new Button(composite, SWT.CENTER);
			delButton.setText(delButtonText);

			setLayout(SWT.RIGHT);

			// With no rows there is nothing to delete, so Delete starts disabled. addItem enables
			// it again.
			if (getItemCount() == 0)
				delButton.setEnabled(false);

			layoutChildren();
			// Add listeners
			addAddDelButtonClickListener();
		}
	}

	/**
	 * Create the Add and Delete buttons at the bottom of the table, separated
	 * by 10 pixels. With SWT.LEFT the buttons are placed on the left, any
	 * other value places them on the right.
	 */
	public void createAddButton(String addButtonText, String delButtonText,
			int style) {
		if (addButton == null && delButton == null) {
			addButton = new Button(composite, SWT.CENTER);
			addButton.setText(addButtonText);
			delButton = new Button(composite, SWT.CENTER);
			delButton.setText(delButtonText);

			setLayout(style);

			if (getItemCount() == 0)
				delButton.setEnabled(false);

			layoutChildren();
			// Add listeners
			addAddDelButtonClickListener();
		}
	}

	/**
	 * Set the table's layout manually
	 */
	private void setLayout(int style) {
		// ForAdd button
		FormData addButtonFD = new FormData();

		// SWT.LEFT chains Add from the left edge and Delete 10 px to its right. Any other style
		// chains Delete to the right edge and Add 10 px to its left.
		if (style == SWT.LEFT)
			addButtonFD.left = new FormAttachment(0, 0);
		else
			// default value
			addButtonFD.right = new FormAttachment(delButton, -10);

		addButtonFD.bottom = new FormAttachment(100, -10);

		// For Delete Button
		FormData delButtonFD = new FormData();

		if (style == SWT.LEFT)
			delButtonFD.left = new FormAttachment(addButton, 10);
		else
			// default value
			delButtonFD.right = new FormAttachment(100, 0);

		delButtonFD.bottom = new FormAttachment(100, -10);

		// For Table
		FormData tableFD = (FormData) table.getLayoutData();

		// The table now ends 10 px above the Add button instead of at the composite bottom,
		// leaving room for the buttons.
		tableFD.bottom = new FormAttachment(addButton, -10);

		// Set layout data
		delButton.setLayoutData(delButtonFD);
		addButton.setLayoutData(addButtonFD);
		table.setLayoutData(tableFD);
	}

	/**
	 * Add an item in the table and return it.
	 * 
	 * @return new item just added to the table
	 */
	public TableItem addItem(String text) {
		TableItem tableItem;
		// While addButtonRow exists, new rows are inserted before it so that it stays last.
		if (addButtonRow != null) {
			tableItem = addItem(text, table.indexOf(addButtonRow));
		} else {
			tableItem = new TableItem(table, SWT.NONE);
			tableItem.setImage(imageCollapsed);
			tableItem.setText(text);
			layoutChildren();
		}

		if (delButton != null)
			if (!delButton.isEnabled()) {
				delButton.setEnabled(true);
			}

		return tableItem;
	}

	/**
	 * Add an item to the table at given index and return it.
	 * 
	 * @return new item just added to the table
	 */
	public TableItem addItem(String text, int index) {
		TableItem tableItem = new TableItem(table, SWT.NONE, index);
		tableItem.setImage(0, imageCollapsed);
		tableItem.setText(text);

		if (delButton != null)
			if (!delButton.isEnabled()) {
				delButton.setEnabled(true);
			}

		layoutChildren();
		return tableItem;
	}

	public Button getAddButton() {
		return addButton;
	}

	public Button getDelButton() {
		return delButton;
	}

	/**
	 * @return Currently associated editor
	 */
	public AbstractExpandTableEditor getEditor() {
		return editor;
	}

	/**
	 * Get the editor's parent.
	 * 
	 * @return Composite
	 */
	public Composite getEditorParent() {
		return table;
	}

	/**
	 * @return all table columns
	 */
	public TableColumn[] getColumns() {
		return table.getColumns();
	}

	/**
	 * @return table item at given index
	 */
	public TableItem getItem(int index) {
		// Maps a logical index past the expanded row over its fillers. For example, with the
		// expansion at 2 and 3 fillers, logical 3 is table row 6.
		if (expandedRow != null && index > table.indexOf(expandedRow)) {
			return table.getItem(index + expandedRowCount);
		} else {
			return table.getItem(index);
		}
	}

	/**
	 * @return number of non-filler rows
	 */
	public int getItemCount() {
		int itemCount;
		if (expandedRow != null) {
			// Fillers are not counted as items.
			itemCount = table.getItemCount() - expandedRowCount;

		} else {
			itemCount = table.getItemCount();
		}
		return itemCount;
	}

	/**
	 * @return all table items
	 */
	public TableItem[] getItems() {
		// Returns null, not an empty array, when there are no items.
		if (getItemCount() < 1) {
			return null;
		}

		TableItem[] items = new TableItem[getItemCount()];

		for (int i = 0; i < getItemCount(); i++) {
			items[i] = getItem(i);
		}

		return items;
	}

	/**
	 * @return table
	 */
	public Table getTable() {
		return table;
	}

	/**
	 * Set the action bar background, i.e. where the Add and Delete buttons are
	 * placed.
	 */
	public void setActionBarBackground(Color color) {
		composite.setBackground(color);
	}

	/**
	 * Set a column at end of the table with a given label.
	 * 
	 * @param columnLabel
	 */
	public void setColumn(String columnLabel) {
		TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
		tableColumn.setMoveable(false);
		tableColumn.setResizable(true);
		tableColumn.setText(columnLabel);
	}

	/**
	 * Set columns at end of the table with the given labels.
	 * 
	 * @param columnsLabels
	 */
	public void setColumns(String[] columnsLabels) {
		for (int i = 0; i < columnsLabels.length; i++)
			setColumn(columnsLabels[i]);
	}

	/**
	 * * Associate an editor to be displayed when a row is selected. An editor
	 * cannot be shared by multiple rows, so the one referred by this table will
	 * be associated to this table only.
	 * 
	 * @param editor
	 */
	public void setEditor(AbstractExpandTableEditor editor) {
		TableItem row = expandedRow;
		collapseRow();
		this.editor = editor;
		editor.setExpandTable(this);

		// Collapsing and re-expanding rebuilds the filler rows to the height of the new editor.
		if (row != null) {
			expandRow(row);
		} else {
			// A newly set editor stays hidden until a row is expanded.
			editor.setVisible(false);
		}
	}

	/**
	 * Sets the layout data associated with the receiver to the argument.
	 * 
	 * @param layoutData
	 */
	public void setLayoutData(Object layoutData) {
		composite.setLayoutData(layoutData);
	}

	/**
	 * Add a filler at the end of the table.
	 * 
	 * @return new item just added to the table
	 */
	public TableItem addFillerItem() {
		TableItem tableItem = new TableItem(table, SWT.NONE);
		return tableItem;
	}

	/**
	 * Add a filler at given index in the table.
	 * 
	 * @return new item just added to the table
	 */
	public TableItem addFillerItem(int index) {
		TableItem tableItem = new TableItem(table, SWT.NONE, index);
		return tableItem;
	}

	/**
	 * Collapses the current expanded row.
	 */
	private void collapseRow() {
		if (expandedRow != null) {
			// Each removal takes the row just after expandedRow, so all fillers go while the row
			// itself stays.
			for (int i = 0; i < expandedRowCount; i++)
				table.remove(table.indexOf(expandedRow) + 1);

			editor.setVisible(false);
			expandedRow.setImage(0, imageCollapsed);
			expandedRow = null;

			layoutChildren();
		}
	}

	/**
	 * Expands the given item. If no editor is set, only the listeners are
	 * notified.
	 */
	private void expandRow(TableItem item) {

		// Notify to listeners that the current row is expanded
		notifyRowExpansionListeners(0);

		if (editor != null) {

			Rectangle recTable = table.getBounds();

			expandedRow = item;
			// Rounds up so the fillers cover the whole editor. For example, a 50 px editor with 18
			// px rows needs ceil(2.78) = 3 fillers.
			expandedRowCount = (int) Math.ceil((double) editor.computeSize(
					recTable.width, SWT.DEFAULT).y
					/ itemHeight);

			// Each filler is inserted right after expandedRow, so the block always sits directly
			// under it.
			for (int i = 0; i < expandedRowCount; i++) {
				addFillerItem(table.indexOf(expandedRow) + 1);
			}

			editor.setVisible(true);
			table.setSelection(table.indexOf(expandedRow));

			editor.setEditorData(expandedRow);
			expandedRow.setImage(0, imageExpanded);

			layoutChildren();
		}

		// Notify to listeners that expansion finished
		notifyRowExpansionListeners(1);
	}

	/**
	 * Refresh display.
	 */
	private void layoutChildren() {
		final Rectangle recTable = table.getBounds();

		// Before the first non-zero size, no layout is done.
		if (recTable.width > 0)
			if (expandedRow != null)
				layoutEditor();
	}

	/**
	 * Arrange the columns width over the available table size.
	 */
	private void layoutColumns() {
		Rectangle recTable = table.getBounds();
		TableColumn[] tableColumns = table.getColumns();

		if (recTable.width > 0 && tableColumns.length > 0) {
			int tableWidth = table.getBounds().width;
			// Every column gets the same width. For example, a 400 px table with 4 columns and a 1
			// px border gives 99 px per column.
			int columnWidth = tableWidth / tableColumns.length
					- table.getBorderWidth();

			for (int i = 0; i < tableColumns.length; i++)
				tableColumns[i].setWidth(columnWidth);
		}
	}

	/**
	 * Dynamically computes the size of the editor to adjust it inside the
	 * table.
	 * 
	 */
	private void layoutEditor() {
		int x;
		int y;
		int width;
		int height;

		Rectangle recTable = table.getBounds();
		Rectangle recRow = expandedRow.getBounds();

		x = 0;
		// The editor starts just below the expanded row's grid line.
		y = recRow.y + recRow.height + gridLineWidth;
		// Covers the fillers plus the grid lines between them. For example, 3 rows of 18 px with 1
		// px lines gives 54 + 2 = 56.
		height = itemHeight * expandedRowCount + (expandedRowCount - 1)
				* gridLineWidth;

		// With no scroll bars the editor fills the table width past itemX. Otherwise it is sized
		// from the horizontal bar's range, or from the visible width when that range is smaller.
		if (!verticalBarVisible && !horizontalBarVisible)
			width = recTable.width - itemX;

		else if ((horizontalBar.getIncrement() * horizontalBar.getMaximum()) < recTable.width
				- itemX - verticalBar.getSize().x) {
			// The editor's width have to be computed according to the
			// horizontal bar's data and the table's width
			width = recTable.width - itemX;

			// If the verticalBar is visible, substract its width
			if (verticalBarVisible)
				width -= verticalBar.getSize().x;

		} else
			width = (horizontalBar.getIncrement() * horizontalBar.getMaximum());

		editor.setBounds(x, y, width, height);
	}

	/**
	 * Listener used at the table initialization.
	 */
	private void addTableInitListener() {
		table.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				final Rectangle rec = table.getBounds();

				recTableBounds = rec;

				// Runs only until the table first gets a real width; then the columns are sized
				// once and this listener removes itself.
				if (rec.width > 0) {
					layoutColumns();
					layoutChildren();

					table.removeControlListener(this);
				}
			}
		});
	}

	/**
	 * Listener handling the table for resize events.
	 */
	private void addTableResizeListener() {
		table.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				final Rectangle rec = table.getBounds();

				// Check if the dimensions change
				if (!recTableBounds.equals(rec)) {
					recTableBounds = rec;
					layoutChildren();
				}
			}
		});
	}

	/**
	 * Listener handling the table for key events.
	 */
	private void addTableKeyListener() {
		table.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				// Arrow navigation collapses any open editor so the cursor does not move into
				// filler rows.
				if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP
						|| e.keyCode == SWT.ARROW_RIGHT
						|| e.keyCode == SWT.ARROW_LEFT) {
					if (expandedRow != null)
						collapseRow();
				}
			}

			public void keyReleased(KeyEvent e) {
				if (e.character == SWT.DEL || e.character == SWT.BS) {
					if (expandedRow != null)
						collapseRow();

					table.remove(table.getSelectionIndices());
					layoutChildren();

					if (getItemCount() == 0 && delButton != null)
						delButton.setEnabled(false);
				} else
					// INSERT adds a new row and expands it
					if (e.keyCode == SWT.INSERT) {
						// The new row is added after collapsing so that it is not placed among old
						// fillers. Editor defaults are applied only when an editor is set.
						collapseRow();
						TableItem tableItem = addItem("");

						expandRow(tableItem);
						if (editor != null) {
							editor.restoreInputDefault();
							editor.setTableItemData();
						}
						table.forceFocus();
					}
			}
		});
	}

	/**
	 * Add listeners to perform required operations as a consequence of the
	 * scroll bars visibility state.
	 */
	private void addTableScrollBarListener() {
		table.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			public void controlResized(ControlEvent e) {
				// Check the visibility of the vertical bar
				if (verticalBar.isVisible() != verticalBarVisible) {
					verticalBarVisible = verticalBar.getVisible();
					verticalBarSelection = verticalBar.getSelection();
					layoutChildren();

				}

				// Check the visibility of the horizontal bar
				if (horizontalBar.isVisible() != horizontalBarVisible) {
					horizontalBarVisible = horizontalBar.getVisible();
					horizontalBarSelection = horizontalBar.getSelection();
					layoutChildren();

				}
			}
		});
	}

	/**
	 * Add listeners to perform required operations as a consequence of the
	 * scroll bars movements.
	 */
	private void addTableScrolledListener() {
		verticalBar.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				if (verticalBar.getSelection() != verticalBarSelection) {
					layoutChildren();
					verticalBarSelection = verticalBar.getSelection();
				}
			}
		});

		horizontalBar.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				if (horizontalBar.getSelection() != horizontalBarSelection) {
					layoutChildren();
					horizontalBarSelection = horizontalBar.getSelection();
				}
			}
		});
	}

	/**
	 * Add a selection listener on items referring to row expansion or
	 * collapsing.
	 */
	private void addTableSelectionListener() {
		table.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Only single-row selections expand or collapse; multi-selection is left alone.
				if (editor != null && table.getSelectionCount() == 1
						&& !keyEvent) {
					if (expandedRow != null) {
						int selIndex = table.getSelectionIndex();

						int expandedRowIndex = table.indexOf(expandedRow);

						// Check it's not a filler row or the same row
						// expanded/collapsed
						if (selIndex == expandedRowIndex) {
							collapseRow();
						} else if (selIndex > expandedRowIndex
								&& selIndex <= expandedRowIndex
										+ expandedRowCount) {
							table.select(expandedRowIndex);
							layoutChildren();
							collapseRow();
						}

						else {
							collapseRow();
							expandRow((TableItem) e.item);
						}
					} else {
						expandRow((TableItem) e.item);
					}
				}
				keyEvent = false;
			}
		});
	}

	/**
	 * Add buttons listener.
	 */
	private void addAddDelButtonClickListener() {

		addButton.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
				// Any open editor is closed first, so the new row goes in without fillers in
				// between.
				collapseRow();

				TableItem tableItem = addItem("");
				expandRow(tableItem);
				if (editor != null) {
					editor.restoreInputDefault();
					editor.setTableItemData();
				}
				table.forceFocus();

			}

		});

		delButton.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseUp(MouseEvent e) {
				// Update selection indices with the uncounted filler row

				int[] selIndices = table.getSelectionIndices();

				if (expandedRow != null) {

					// The selection is adjusted ahead of collapseRow, which removes the fillers
					// and shifts later rows up by expandedRowCount.
					for (int i = 0; i < selIndices.length; i++) {
						if (selIndices[i] > table.indexOf(expandedRow))
							selIndices[i] -= expandedRowCount;
					}

					collapseRow();
				}

				table.remove(selIndices);
				layoutChildren();

				// Delete is disabled once no real rows remain.
				if (getItemCount() == 0)
					if ((delButton != null) & delButton.isEnabled())
						delButton.setEnabled(false);
			}
		});
	}

	/**
	 * Adds a listener for row expansion events.
	 * 
	 * @param listener
	 */
	public void addRowExpansionListener(RowExpansionListener listener) {
		if (rowExpansionListeners == null)
			rowExpansionListeners = new Vector<RowExpansionListener>();

		rowExpansionListeners.add(listener);
	}

	/**
	 * Notifies all row expansion listeners with an event of the given type.
	 * 
	 * @param expansionEventType
	 */
	private void notifyRowExpansionListeners(int expansionEventType) {
		if (rowExpansionListeners != null) {
			for (int i = 0; i < rowExpansionListeners.size(); i++) {
				// A fresh Event is made for each listener, so one listener changing it cannot
				// affect the next.
				Event event = new Event();
				event.type = expansionEventType;
				event.data = this;
				rowExpansionListeners.get(i)
						.handleRowExpansionEvent(event);
			}
		}
	}

	/**
	 * Method called whenever an OK event is sent by the editor. Replace the
	 * editor with its values on the row.
	 */
	public void okClicked() {
		// The row data is stored before collapsing, because collapseRow hides the editor and
		// clears expandedRow.
		editor.setTableItemData();
		collapseRow();
	}

	/**
	 * Method called whenever a cancel event is sent by the editor. Collapses
	 * the row without storing the editor's values.
	 */
	public void cancelClicked() {
		collapseRow();
	}

}
