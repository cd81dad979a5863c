/*
 * Builds SWT widgets with common settings, reorders table rows, and sizes labels by their text. An
 * instance holds four system colors that setDisplay fills in, and genRequiredLabel reads red, so
 * setDisplay should run first. The gen methods each create a control on the given parent, apply
 * text, colors, layout data or a listener, and return it, while genFormData assembles a FormData
 * from optional attachments. moveUp and moveDown copy every row into TableItemInfo objects, swap
 * two of them, then rebuild the whole table. The label width helpers measure text with a temporary
 * Text widget and keep the largest result.
 */
package com.ibm.im.ims.catalog.ui.utilities;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class UIHelper {
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. " + //$NON-NLS-1$
			"5655-TDA (C) Copyright Examplesoft 2010," +
			" 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure" +
			" restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	/**
	 * Shared by all instances; moveUp and moveDown log the selection index and row count through
	 * it.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * These four colors stay null until setDisplay is called.
	 */
	public Color gray;
	public Color black;
	public Color red;
	public Color green;

	/**
	 * Character sets exposed to callers; numChar and numString hold the same ten digits as chars
	 * and as strings.
	 */
	public final char[] specialChar = { '<', '>', '&', '/', '\\', '!', '%',
			'(', ')', '*', '|', '+', '-', ',', '.', ':', ';', '=', '?', '[',
			']', '{', '}', '^', '_', '`', '~', ' ', '"', '\'' };

	public final char[] numChar = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9' };

	public final String[] numString = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };

	/**
	 * setup the colors to draw the text
	 * @param display
	 */
	public void setDisplay(Display display) {
		// System colors belong to the Display, so callers must not dispose them.
		gray = display.getSystemColor(SWT.COLOR_GRAY);
		black = display.getSystemColor(SWT.COLOR_BLACK);
		red = display.getSystemColor(SWT.COLOR_RED);
		green = display.getSystemColor(SWT.COLOR_GREEN);
	}

	/**
	 * generate a label
	 * @param composite
	 *            parent
	 * @param style
	 * @param text
	 * @param color
	 * @param gridData
	 * @return
	 */
	public Label genLabel(Composite composite, int style, String text,
			Color color, GridData gridData) {
		Label lbl = new Label(composite, style);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(gridData);
		return lbl;
	}

	public Label genLabel(Composite composite, int style, String text,
			Color color, FormData fd) {
		Label lbl = new Label(composite, style);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(fd);
		return lbl;
	}

	public Text genTextField(Composite composite, int style, String text,
			int limit, GridData gridData, Listener listener, int eventType) {
		Text txt = new Text(composite, style);
		txt.setText(text);
		txt.setTextLimit(limit);
		txt.setLayoutData(gridData);
		txt.addListener(eventType, listener);
		return txt;
	}

	/**
	 * A null group is ignored. Only the group's direct children change state, and the group itself
	 * keeps its own enabled state.
	 */
	public void enableGroupInput(Group group, boolean enabled) {
		if (group != null) {
			for (Control c : group.getChildren()) {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * Unlike genRequiredLabel, the star's color here comes from the caller.
	 */
	public Label genRequiredSymbol(Composite composite, int style,
			FormData fd, Color color) {
		Label req = new Label(composite, style);
		req.setText("*");
		req.setForeground(color);
		req.setLayoutData(fd);
		return req;
	}

	/**
	 * The star takes the caller's original left and top attachments, then formData.left is
	 * replaced so the text sits one pixel right of the star. The caller's FormData is changed in
	 * place, and the star is colored red, which is null until setDisplay runs.
	 */
	public Label genRequiredLabel(Composite composite, int style, String text,
			Color color, FormData formData) {
		Label lbl = new Label(composite, style);
		FormData fd = new FormData();
		fd.left = formData.left;
		fd.top = formData.top;
		Label req = new Label(composite, style);
		req.setText("*");
		req.setForeground(red);
		req.setLayoutData(fd);
		lbl.setText(text);
		lbl.setForeground(color);
		formData.left = new FormAttachment(req, 1);
		lbl.setLayoutData(formData);
		return lbl;
	}

	/**
	 * Same layout as the other overload, but bgColor is applied only to the star, not to the text
	 * label.
	 */
	public Label genRequiredLabel(Composite composite, int style, String text,
			Color color, Color bgColor, FormData formData) {
		Label lbl = new Label(composite, style);
		FormData fd = new FormData();
		fd.left = formData.left;
		fd.top = formData.top;
		Label req = new Label(composite, style);
		req.setText("*");
		req.setForeground(red);
		req.setBackground(bgColor);
		req.setLayoutData(fd);
		lbl.setText(text);
		lbl.setForeground(color);
		formData.left = new FormAttachment(req, 1);
		lbl.setLayoutData(formData);
		return lbl;
	}

	public Text genTextField(Composite composite, int style, String text,
			int limit, FormData fd, Listener listener, int eventType) {
		Text txt = new Text(composite, style);
		txt.setText(text);
		txt.setTextLimit(limit);
		txt.setLayoutData(fd);
		txt.addListener(eventType, listener);
		return txt;
	}

	/**
	 * A null argument leaves that side of the FormData unset.
	 */
	public FormData genFormData(FormAttachment top, FormAttachment bottom,
			FormAttachment left, FormAttachment right) {
		FormData fd = new FormData();
		if (top != null) {
			fd.top = top;
		}
		if (bottom != null) {
			fd.bottom = bottom;
		}
		if (left != null) {
			fd.left = left;
		}
		if (right != null) {
			fd.right = right;
		}
		return fd;
	}

	/**
	 * The button kind comes entirely from style, so a check box needs SWT.CHECK passed in.
	 */
	public Button getCheckButton(Composite composite, int style,
			boolean selected, FormData fd) {
		Button button = new Button(composite, style);
		button.setSelection(selected);
		button.setLayoutData(fd);
		return button;
	}

	/**
	 * Bounds are set before layout data, so under a layout manager the x, y, width and height only
	 * hold until the next layout pass.
	 */
	public Button genButton(Composite composite, int style, boolean selection,
			String text, int x, int y, int width, int height, FormData formdata) {
		Button button = new Button(composite, style);
		button.setText(text);
		button.setSelection(selection);
		button.setBounds(x, y, width, height);
		button.setLayoutData(formdata);
		return button;
	}

	/**
	 * Shift the table item up
	 * @param table the table being modified
	 * @param listener
	 */
	public void moveUp(Table table, Listener listener) {
		TableItem[] items = table.getItems();
		int numItems = items.length;
		// getSelectionIndex returns -1 when no row is selected.
		int selected = table.getSelectionIndex();
		logger.info(getClass().getName()
				+ ".subseqMoveUp() - selected: " + selected + " - numItems: " + numItems); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Nothing moves if no row is selected, if there are fewer than two rows, or if the top row
		// is selected.
		if ((selected < 0) || (numItems < 2) || (selected == 0))
			return;

		// Only each row's column-0 text and checked state are copied, so other columns and item
		// data are not carried into the rebuilt rows.
		TableItemInfo[] tiis = new TableItemInfo[items.length];
		for (int i = 0; i < items.length; i++) {
			tiis[i] = new TableItemInfo();
			tiis[i].text = items[i].getText();
			tiis[i].checked = items[i].getChecked();
		}
		// Example: rows A, B, C with index 2 selected become A, C, B, and the selection moves to
		// index 1.
		TableItemInfo temp = tiis[selected - 1];
		tiis[selected - 1] = tiis[selected];
		tiis[selected] = temp;

		// removeAll disposes the old items, so every new item needs the listener added again, not
		// just the two swapped rows.
		table.removeAll();
		for (int i = 0; i < tiis.length; i++) {
			TableItem subSeqTableItem = new TableItem(table, SWT.NONE);
			subSeqTableItem.setText(tiis[i].text);
			subSeqTableItem.setChecked(tiis[i].checked);
			subSeqTableItem.addListener(SWT.Selection, listener);
		}

		// Reselecting the row lets repeated calls keep moving the same entry.
		table.setSelection(selected - 1);
	}

	/**
	 * Shift the selected table item down
	 * @param table the table being modified
	 * @param listener
	 */
	public void moveDown(Table table, Listener listener) {
		TableItem[] items = table.getItems();
		int numItems = items.length;
		int selected = table.getSelectionIndex();
		logger.info(getClass().getName()
				+ ".subseqMoveDown() - selected: " + selected + " - numItems: " + numItems); //$NON-NLS-1$ //$NON-NLS-2$
		// Nothing moves if no row is selected, if there are fewer than two rows, or if the bottom
		// row is selected.
		if ((selected < 0) || (numItems < 2) || (selected == numItems - 1))
			return;

		TableItemInfo[] tiis = new TableItemInfo[items.length];
		for (int i = 0; i < items.length; i++) {
			tiis[i] = new TableItemInfo();
			tiis[i].text = items[i].getText();
			tiis[i].checked = items[i].getChecked();
		}
		// Example: rows A, B, C with index 0 selected become B, A, C, and the selection moves to
		// index 1.
		TableItemInfo temp = tiis[selected];
		tiis[selected] = tiis[selected + 1];
		tiis[selected + 1] = temp;

		table.removeAll();
		for (int i = 0; i < tiis.length; i++) {
			TableItem subSeqTableItem = new TableItem(table, SWT.NONE);
			subSeqTableItem.setText(tiis[i].text);
			subSeqTableItem.setChecked(tiis[i].checked);
			subSeqTableItem.addListener(SWT.Selection, listener);
		}

		table.setSelection(selected + 1);
	}

	/**
	 * Determine width of the label based on its label, and not
	 * 	the width of the widget
	 * @param label for which we will determine the width
	 * @return
	 */
	public int getAverageLabelWidth(Label label) {
		// A throwaway Text with the label's parent, style, text and font reports the width the
		// text needs, not the label's current width. It is disposed right after measuring.
		Text text = new Text(label.getParent(), label.getStyle());
		text.setText(label.getText());
		text.setFont(label.getFont());
		int retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}

	/**
	 * Return the max width of several labels
	 * @param labels to consider
	 * @return the max width (in pixels)
	 */
	public int getAverageLabelWidth(Label[] labels) {
		// An empty array reaches getMaxSize with no elements, which then throws.
		int[] sizes = new int[labels.length];
		for (int i = 0; i < labels.length; i++) {
			sizes[i] = getAverageLabelWidth(labels[i]);
		}
		return getMaxSize(sizes);
	}

	/**
	 * @return the element in the list with the greatest value
	 * @param sizes
	 */
	public int getMaxSize(int[] sizes) {
		// Sorts the caller's array in place. For example, {30, 80, 50} returns 80 and leaves the
		// array as {30, 50, 80}. An empty array throws ArrayIndexOutOfBoundsException.
		Arrays.sort(sizes);
		return sizes[sizes.length - 1];
	}

	/**
	 * Holds one row's text and check state while moveUp or moveDown rebuilds the table.
	 */
	class TableItemInfo {
		public String text;
		public boolean checked;
	}

	/**
	 * Determine the checked rows in a table, and return them
	 * @param table
	 * @return the column 0 value of the checked items
	 */
	public Vector<String> getCheckedTableValues(Table table) {
		TableItem[] items = table.getItems();
		// Returns null for a table with no rows, but an empty Vector when rows exist and none is
		// checked, so callers must handle both cases.
		Vector<String> retVal = null;
		if (items.length > 0) {
			retVal = new Vector<String>();
			for (int i = 0; i < items.length; i++) {
				if (items[i].getChecked()) {
					// getText returns column 0 only.
					retVal.addElement(items[i].getText());
				}
			}
			return retVal;
		}
		return retVal;
	}
}
