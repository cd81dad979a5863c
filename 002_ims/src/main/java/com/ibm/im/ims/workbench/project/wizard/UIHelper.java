package com.ibm.im.ims.workbench.project.wizard;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Stateless helpers for building SWT wizard controls, plus table reordering and an error dialog
 * helper. The color fields are null until setDisplay is called.
 */
public class UIHelper {

	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final static IExplorerLogger logger = ExplorerLogger.instance();



	public Color gray;
	public Color black;
	public Color red;
	public Color green;
	/**
	 * Must be called before any genRequiredLabel overload, since those paint the asterisk with the
	 * red field. System colors belong to the display and must not be disposed by callers.
	 */
	public void setDisplay(Display d) {
		gray  = d.getSystemColor(SWT.COLOR_GRAY);
		black = d.getSystemColor(SWT.COLOR_BLACK);
		red   = d.getSystemColor(SWT.COLOR_RED);
		green = d.getSystemColor(SWT.COLOR_GREEN);
	}


	// Special (non-alphanumeric) characters
	public final char[] specialChar = { '<', '>', '&', '/', '\\', '!', '%', '(', ')', '*', '|', '+', '-', ',', '.', ':',
				';', '=', '?', '[', ']', '{', '}', '^', '_', '`', '~', ' ', '"', '\'' };

	/**
	 * The trailing commas add no elements; each array holds exactly ten digits.
	 */
	public final char[] numChar = {'0','1','2','3','4','5','6','7','8','9',};
	public final String[] numString = {"0","1","2","3","4","5","6","7","8","9",};


	/**
	 * Generate a Label Item with specified parent composite, text color and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of label -- SWT.LEFT, SWT.CENTER, etc.
	 * @param text - the text to appear on the label
	 * @param gd - the GridData for the label
	 * @return Label - the newly created label
	 */
	public Label genLabel(Composite parent, int type,  String text, Color color, GridData gd) {
		Label lbl = new Label(parent, type);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(gd);
		return lbl;
	}

	/**
	 * Generate a Label Item with specified parent composite, text color and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of label -- SWT.LEFT, SWT.CENTER, etc.
	 * @param text - the text to appear on the label
	 * @param fd - the FormData for the label
	 * @return Label - the newly created label
	 */
	public Label genLabel(Composite parent, int type,  String text, Color color, FormData fd) {
		Label lbl = new Label(parent,type);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(fd);
		return lbl;
	}

	/**
	 * Generate a Text Item with specified parent composite, text value and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of text field -- SWT.MULTI, SWT.SINGLE
	 * @param text - the text that appears in this field when it is created
	 * @param limit - the number of characters that can be entered into this field at once
	 * @param gd - the GridData for the text field
	 * @param listener - the Listener that will handle events of the given type
	 * @param eventType - the event type the listener is registered for
	 * @return Text - the newly created text field
	 */
	public Text genTextField(Composite parent, int type, String text, int limit, GridData gd, Listener listener, int eventType) {
		Text txtLabel = new Text(parent, type);
		txtLabel.setText(text);
		txtLabel.setTextLimit(limit);
		txtLabel.setLayoutData(gd);
		txtLabel.addListener(eventType, listener);
		return txtLabel;
	}

	/**
	 * Set the enabled value of the all the control in the given group.
	 *
	 * @param group - the Group that contains the Controls
	 * @param enabled - boolean value indicating whether or not the Controls should be enabled.
	 */
	public void enableGroupInput(Group group, boolean enabled) {
		if (group != null) {
			Control[] controls = group.getChildren();
			for (Control c: controls) {
				c.setEnabled(enabled);
			}
		}
	}

	/**
	 * Generate the required symbol.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of label -- SWT.LEFT, SWT.CENTER, etc.
	 * @param fd - the FormData for the label
	 * @param color - the foreground color of the symbol
	 * @return Label - the newly created label
	 */
	public Label genRequiredSymbol(Composite parent, int type, FormData fd, Color color) {

		Label lbl = new Label(parent,type);
		lbl.setText("*");
		lbl.setForeground(color);
		lbl.setLayoutData(fd);
		return lbl;

	}

	/**
	 * Generate a Label Item preceded by a red required symbol, with specified parent
	 * composite, text color, symbol background color and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of label -- SWT.LEFT, SWT.CENTER, etc.
	 * @param text - the text to appear on the label
	 * @param color - the foreground color of the label
	 * @param bgColor - the background color of the required symbol
	 * @param fd - the FormData for the label
	 * @return Label - the newly created label
	 */
	public Label genRequiredLabel(Composite parent, int type,  String text, Color color, Color bgColor, FormData fd) {

		// The asterisk takes over the caller's left and top attachments, and the label is then
		// attached one pixel to the right of it. The caller's FormData is changed in place, so it
		// should not be shared with another control.
		Label lbl = new Label(parent,type);
		FormData labelFD = new FormData();
		labelFD.left = fd.left;
		labelFD.top = fd.top;
		Label req = genRequiredSymbol(parent, type, labelFD, red);
		req.setBackground(bgColor);


		lbl.setText(text);
		lbl.setForeground(color);
		// Setting this after the asterisk's FormData has copied the original left attachment keeps
		// the asterisk where the label would have been.
		fd.left = new FormAttachment(req, 1);
		lbl.setLayoutData(fd);
		return lbl;
	}

	/**
	 * Generate a Label Item preceded by a red required symbol, with specified parent
	 * composite, text color and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of label -- SWT.LEFT, SWT.CENTER, etc.
	 * @param text - the text to appear on the label
	 * @param color - the foreground color of the label
	 * @param fd - the FormData for the label
	 * @return Label - the newly created label
	 */
	public Label genRequiredLabel(Composite parent, int type,  String text, Color color, FormData fd) {
		// Same layout as the overload above, but the asterisk keeps the default background.
		Label lbl = new Label(parent,type);
		FormData labelFD = new FormData();
		labelFD.left = fd.left;
		labelFD.top = fd.top;
		Label req = genRequiredSymbol(parent, type, labelFD, red);


		lbl.setText(text);
		lbl.setForeground(color);
		fd.left = new FormAttachment(req, 1);
		lbl.setLayoutData(fd);
		return lbl;
	}

	/**
	 * Generate a Text Item with specified parent composite, text value and layout data.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of text field -- SWT.MULTI, SWT.SINGLE
	 * @param text - the text that appears in this field when it is created
	 * @param limit - the number of characters that can be entered into this field at once
	 * @param fd - the FormData for the text field
	 * @param listener - the Listener that will handle events of the given type
	 * @param eventType - the event type the listener is registered for
	 * @return Text - the newly created text field
	 */
	public Text genTextField(Composite parent, int type, String text, int limit, FormData fd, Listener listener, int eventType) {
		Text txtLabel = new Text(parent, type);
		txtLabel.setText(text);
		txtLabel.setTextLimit(limit);
		txtLabel.setLayoutData(fd);
		txtLabel.addListener(eventType, listener);
		return txtLabel;
	}

	/**
	 * Generate a FormData Item with the locations given.
	 *
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 * @return FormData - the newly created FormData
	 */
	public FormData genFormData(FormAttachment top, FormAttachment bottom, FormAttachment left, FormAttachment right) {
		FormData data = new FormData();
		// Null arguments leave that side of the FormData unset rather than clearing it.
		if (top != null) 		data.top = top;
		if (bottom != null) 	data.bottom = bottom;
		if (left != null) 		data.left = left;
		if (right !=  null) 	data.right = right;
		return data;
	}

	/**
	 * Get the CheckButton.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of button
	 * @param value - whether or not it will be selected
	 * @param fd - the FormData for the button
	 * @return Button - the new button
	 */
	public Button getCheckButton(Composite parent, int type, boolean value, FormData fd) {
		Button button = new Button(parent, type);
		button.setSelection(value);
		button.setLayoutData(fd);
		return button;
	}

	/**
	 * Generates a button with the parameters given.
	 *
	 * @param parent - the parent composite
	 * @param type - the type (style) of button
	 * @param value - whether or not it will be checked / selected
	 * @param text - the text that appears on the button
	 * @param locationx - x for bounds
	 * @param locationy - y for bounds
	 * @param sizex - width for bounds
	 * @param sizey - height for bounds
	 * @param fd - the FormData for the button
	 * @return Button - the new button
	 */
	public Button genButton(Composite parent, int type, boolean value, String text, int locationx, int locationy, int sizex, int sizey, FormData fd) {
		Button button = new Button(parent,type);
		button.setText(text);
		button.setSelection(value);
		// When the parent uses a layout, that layout will usually override these bounds on its
		// next pass.
		button.setBounds(locationx, locationy, sizex, sizey);
		button.setLayoutData(fd);
		return button;
	}

	/**
	 * Move a sub-sequence value up in the Table.
	 *
	 * @param table
	 * @param listener
	 */
	public void moveUp(Table table, Listener listener) {
		// Does nothing when there is no selection, when there are fewer than two items, or when
		// the first row is selected.
		TableItem[] items = table.getItems();
		int numItems = items.length;
		int selected = table.getSelectionIndex();
		logger.info(this.getClass().getName()+".subseqMoveUp() - selected: "+selected+" - numItems: "+numItems, new Object[]{});
		if (selected >= 0) {
			if (numItems >= 2) {
				if (selected != 0) {
					// Each row's text and checked state are copied before removeAll, because
					// removeAll disposes the existing TableItems. Other item data, such as images
					// or listeners added elsewhere, is not carried over.
					TableItemInfo[] tiis = new TableItemInfo[items.length];
					for (int i=0; i<items.length; i++) {
						tiis[i] = new TableItemInfo();
						tiis[i].text = items[i].getText();
						tiis[i].checked = items[i].getChecked();
					}

					// do the swap
					TableItemInfo temp = tiis[selected-1];
					tiis[selected-1] = tiis[selected];
					tiis[selected] = temp;

					table.removeAll();
					for (int i=0; i<tiis.length; i++) {
						TableItem subSeqTableItem = new TableItem(table, SWT.NONE);
						subSeqTableItem.setText(tiis[i].text);
						subSeqTableItem.setChecked(tiis[i].checked);
						// The items are recreated, so the listener has to be attached again to
						// every item, not only the moved one.
						subSeqTableItem.addListener(SWT.Selection, listener);
					}
					// The selection follows the moved row. For example, selecting row 3 of 5
					// leaves the selection on row 2.
					table.setSelection(selected-1);
				}
			}
		}
	}

	/**
	 * Move a sub-sequence value down in the Table.
	 *
	 * @param table
	 * @param listener
	 */
	public void moveDown(Table table, Listener listener) {
		// Does nothing when there is no selection, when there are fewer than two items, or when
		// the last row is selected.
		TableItem[] items = table.getItems();
		int numItems = items.length;
		int selected = table.getSelectionIndex();
		logger.info(this.getClass().getName()+".subseqMoveDown() - selected: "+selected+" - numItems: "+numItems, new Object[]{});
		if (selected >= 0) {
			if (numItems >= 2) {
				if (selected != numItems-1) {
					// Same copy-and-rebuild approach as moveUp; only the direction of the swap
					// differs.
					TableItemInfo[] tiis = new TableItemInfo[items.length];
					for (int i=0; i<items.length; i++) {
						tiis[i] = new TableItemInfo();
						tiis[i].text = items[i].getText();
						tiis[i].checked = items[i].getChecked();
					}

					// do the swap
					TableItemInfo temp = tiis[selected];
					tiis[selected] = tiis[selected+1];
					tiis[selected+1] = temp;

					table.removeAll();
					for (int i=0; i<tiis.length; i++) {
						TableItem subSeqTableItem = new TableItem(table, SWT.NONE);
						subSeqTableItem.setText(tiis[i].text);
						subSeqTableItem.setChecked(tiis[i].checked);
						subSeqTableItem.addListener(SWT.Selection, listener);
					}
					// The selection follows the moved row down one index, so row 2 becomes row 3.
					table.setSelection(selected+1);
				}
			}
		}
	}

	/**
	 * Return the width of the label by creating a Text element, setting the text
	 * and font, and then returning the x size of the computed size of the Text element.
	 *
	 * @param label
	 * @return int - the width of the Label
	 */
	public int getAverageLabelWidth(Label label) {
		int retVal = 0;
		// A temporary Text is used to measure the label's string with the label's font; it is
		// disposed right away so it never stays in the parent's layout.
		Text text = new Text(label.getParent(), label.getStyle());
		text.setText(label.getText());
		text.setFont(label.getFont());
		retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();
		return retVal;
	}

	/**
	 * Return the largest width of the given labels, each computed as in
	 * getAverageLabelWidth(Label).
	 *
	 * @param labels
	 * @return int, the largest width of the Labels
	 */
	public int getAverageLabelWidth(Label[] labels) {
		// An empty array makes getMaxSize throw ArrayIndexOutOfBoundsException.
		int maxSize = 0;
		int retVal = 0;
		int[] sizes = new int[labels.length];
		for (int i=0; i<labels.length; i++) {
			sizes[i] = getAverageLabelWidth(labels[i]);
		}
		maxSize = getMaxSize(sizes);
		retVal = maxSize;
		return retVal;
	}

	/**
	 * Get the max size of an int array.  The array is sorted in place and
	 * its last element is returned.
	 *
	 * @param sizes
	 * @return int
	 */
	public int getMaxSize(int[] sizes) {
		int retSize = 0;
		// The caller's array is sorted in place. For example, {40, 90, 65} becomes {40, 65, 90}
		// and 90 is returned. An empty array throws.
		Arrays.sort(sizes);
		retSize = sizes[sizes.length-1];
		return retSize;
	}

	class TableItemInfo {
		public String text;
		public boolean checked;
	}

	/**
	 * Get Vector of String values from checked items in given table
	 *
	 * @param table
	 * @return Vector<String>, String values from checked items in given table, or null if the table has no items
	 */
	public Vector<String> getCheckedTableValues(Table table) {
		// Returns null, not an empty Vector, when the table has no items. If there are items but
		// none are checked, an empty Vector is returned instead.
		TableItem[] items = table.getItems();
		Vector<String> retVal = null;
		if (items.length > 0) {
			retVal = new Vector<String>();
			for (int i=0; i<items.length; i++) {
				if (items[i].getChecked()) {
					retVal.addElement(items[i].getText());
				}
			}
		}
		return retVal;
	}



	/**
	 * Opens an Error Dialog detailing the Exception just caught.
	 *
	 * @param title - Title of the Dialog
	 * @param message - Message in Dialog
	 * @param e - Exception that will have it's StackTrace displayed.
	 * @return Throwable, used to return a user generated Exception when null was passed.
	 */
	public static Throwable displayErrorDialog(String title, String message, Exception e) {
		// A null exception is replaced by a new Exception so that there is still a stack trace to
		// show. That trace points at this method.
		Throwable userException = e;
		List<IStatus> childStatus = new ArrayList<IStatus>();

		if (userException == null) {
			userException = new Exception();
		}

		StackTraceElement[] lines = userException.getStackTrace();
		// Each stack frame becomes its own child status, so the dialog's details section lists one
		// frame per line.
		for(StackTraceElement ele : lines){
		    childStatus.add(new Status(IStatus.ERROR, "com.ibm.im.ims.workbench", ele.toString()));
		}
		MultiStatus ms = new MultiStatus("com.ibm.im.ims.workbench", IStatus.ERROR, childStatus
				.toArray(new IStatus[0]), userException.getMessage(), e);
		// Throws NullPointerException if no workbench window is active, for example when called
		// off the UI thread.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell();
		ErrorDialog.openError(shell, title, message, ms);
		return userException;
	}

	/**
	 * Check if a string is null or empty.
	 * @param value
	 * @return true if the string is neither null nor empty
	 */
	public static boolean isSet(String value) {
		// A string of only whitespace still counts as set.
		if (value == null || value.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

}
