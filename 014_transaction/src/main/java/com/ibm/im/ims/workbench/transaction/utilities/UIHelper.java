/*
 * Builds SWT widgets (labels, text fields, buttons and FormData) for this plugin's forms, and
 * reorders rows in check tables. The required-field label methods create a red asterisk label and
 * then change the caller's FormData so the text label sits just to the asterisk's right. The color
 * fields stay null until setDisplay runs, so it must come before any method that uses red. moveUp
 * and moveDown copy every row, rebuild the table and reselect the moved row. displayErrorDialog
 * turns an exception's stack trace into a status tree for an error dialog and also logs it.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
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

public class UIHelper {

	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved." +
		" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * The four colors are null until setDisplay is called. They are Display system colors, so the
	 * Display owns them and nothing here disposes them.
	 */
	public Color gray = null;
	public Color black = null;
	public Color red = null;
	public Color green = null;

	// Characters that are not allowed in names.
	public final char [] specialChar = {'<','>', '&','/','\\','!','%','(',')','*','|','+','-',',','.',':',';','=','?','[',']','{','}','^','_','`','~',' ','"','\''};
	public final char [] numChar = { '0','1','2','3','4','5','6','7','8','9'};
	public final String[] numString = { "0","1","2","3","4","5","6","7","8","9"};

	/**
	 * Must run before genRequiredLabel or the isRequired genLabel, because those always paint the
	 * asterisk with red.
	 */
	public void setDisplay(Display display){
		gray = display.getSystemColor(SWT.COLOR_GRAY);
		black = display.getSystemColor(SWT.COLOR_BLACK);
		red = display.getSystemColor(SWT.COLOR_RED);
		green = display.getSystemColor(SWT.COLOR_GREEN);
	}

	/**************************************************************************************************************
	 *  Genarates a label based on parameters
	 * @param composite
	 * @param style
	 * @param text
	 * @param color
	 * @param gridData
	 * @return
	 **************************************************************************************************************/
	public Label genLabel(Composite composite, int style, String text, Color color, GridData gridData){
		Label lbl = new Label(composite, style);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(gridData);

		return lbl;
	}

	/**************************************************************************************************************
	 *  Genarates a label based on parameters
	 * @param composite
	 * @param style
	 * @param text
	 * @param color
	 * @param fd
	 * @return
	 **************************************************************************************************************/
	public Label genLabel(Composite composite, int style, String text, Color color, FormData fd){
		Label lbl = new Label(composite, style);
		lbl.setText(text);
		lbl.setForeground(color);
		lbl.setLayoutData(fd);

		return lbl;
	}

	public Text genTextField(Composite composite, int style, String text, int limit, GridData gridData, Listener listener, int eventType){
		Text txt = new Text(composite, style);
		txt.setText(text);
		txt.setTextLimit(limit);
		txt.setLayoutData(gridData);
		txt.addListener(eventType, listener);

		return txt;
	}

	/**
	 * A null group is ignored. Only the group's direct children are enabled or disabled; controls
	 * nested inside a child composite keep their own state.
	 */
	public void enableGroupInput(Group group, boolean enabled){
		Control [] controls;
		if(group != null){
			controls = group.getChildren();

			for(Control c : controls)
				c.setEnabled(enabled);
		}
	}

	/**
	 * Unlike genRequiredLabel, the asterisk takes the caller's color instead of the red field.
	 */
	public Label genRequiredSymbol(Composite composite, int style, FormData fd, Color color){
		Label req = new Label(composite, style);
		req.setText("*");
		req.setForeground(color);
		req.setLayoutData(fd);

		return req;
	}

	/**
	 * The asterisk gets a new FormData that holds the same left and top attachment objects as
	 * formData. formData itself is then changed so the label's left edge attaches 1 pixel to the
	 * right of the asterisk, and the caller's object is altered as a result.
	 */
	public Label genRequiredLabel(Composite composite, int style, String text, Color color, FormData formData){
		Label lbl = new Label(composite, style);
		FormData fd = new FormData();

		fd.left = formData.left;
		fd.top = formData.top;

		Label req = new Label(composite, style);
		req.setText("*");
		// Uses the red field whatever color is passed, so the asterisk has no set foreground until
		// setDisplay has run.
		req.setForeground(red);
		req.setLayoutData(fd);

		lbl.setText(text);
		lbl.setForeground(color);
		formData.left = new FormAttachment(req,1);
		lbl.setLayoutData(formData);

		return lbl;
	}

	/**
	 * The asterisk is always created and only hidden when isRequired is false, so the label shifts
	 * right by the same amount either way and required and optional labels line up. formData.top
	 * must not be null, or reading its control throws a NullPointerException.
	 */
	public Label genLabel(Composite composite, int style, String text, Color color, FormData formData, boolean isRequired){
		FormData fd = new FormData();		
		// The asterisk attaches 10 pixels below the control that formData.top refers to, and gets
		// no left attachment.
		fd.top = new FormAttachment(formData.top.control, 10);
		
		Label req = new Label(composite, style);
		req.setText("*");
		req.setForeground(red);
		req.setLayoutData(fd);
		req.setVisible(isRequired);

		Label lbl = new Label(composite, style);
		lbl.setText(text);
		lbl.setForeground(color);
		formData.left = new FormAttachment(req,1);
		lbl.setLayoutData(formData);

		return lbl;
	}
	
	/**
	 * Same layout steps as the other genRequiredLabel, but the asterisk also gets bgColor as its
	 * background.
	 */
	public Label genRequiredLabel(Composite composite, int style, String text, Color color, Color bgColor,  FormData formData){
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
		formData.left = new FormAttachment(req,1);
		lbl.setLayoutData(formData);

		return lbl;
	}

	public Text genTextField(Composite composite, int style, String text, int limit, FormData fd, Listener listener, int eventType){
		Text txt = new Text(composite, style);
		txt.setText(text);
		txt.setTextLimit(limit);
		txt.setLayoutData(fd);
		txt.addListener(eventType, listener);

		return txt;
	}

	/**
	 * A null argument leaves that side of the FormData unset, so FormLayout falls back to its
	 * default for that edge.
	 */
	public FormData genFormData(FormAttachment top, FormAttachment bottom, FormAttachment left, FormAttachment right){
		FormData fd = new FormData();

		if(top != null)
			fd.top = top;

		if(bottom != null)
			fd.bottom = bottom;

		if(left != null)
			fd.left  = left;

		if(right != null)
			fd.right = right;

		return fd;
	}

	public Button getCheckButton(Composite composite, int style, boolean selected, FormData fd){
		Button button = new Button(composite, style);
		button.setSelection(selected);
		button.setLayoutData(fd);

		return button;
	}

	/**
	 * The bounds are set first, but if the parent has a layout, its next layout pass replaces them
	 * with the result from formdata.
	 */
	public Button genButton(Composite composite, int style, boolean selection, String text, int x, int y, int width, int height, FormData formdata){
		Button button = new Button(composite, style);
		button.setText(text);
		button.setSelection(selection);
		button.setBounds(x, y, width, height);
		button.setLayoutData(formdata);

		return button;
	}

	/*******************************************************************************************************
	 * Sub Sequent move up.
	 * @param table
	 * @param listener
	 *******************************************************************************************************/
	public void moveUp(Table table, Listener listener){
		// SWT has no way to move a TableItem, so the method copies every row, swaps the selected
		// row with the one above, rebuilds all rows and selects the moved row. For example, rows
		// A,B,C with B selected (index 1) become B,A,C with index 0 selected.
		TableItem[] items = table.getItems();
		int numItems = items.length, selected = table.getSelectionIndex();
		logger.info(getClass().getName() + ".subseqMoveUp() - selected: " 
							+selected + " - numItems: " + numItems);

		// Does nothing when nothing is selected (index -1), when the table has fewer than two
		// rows, or when the first row is selected.
		if(selected >= 0 && numItems >= 2 && selected != 0){
			TableItemInfo[] tiis = new TableItemInfo[items.length];
			// This stores the current state of the subSequent table.
			for(int i = 0; i < items.length; i++){
				tiis[i] = new TableItemInfo();
				tiis[i].text = items[i].getText();
				tiis[i].checked = items[i].getChecked();
			}
			// swap
			TableItemInfo temp;
			temp = tiis[selected-1];
			tiis[selected-1] = tiis[selected];
			tiis[selected] = temp;

			// removes the table items
			table.removeAll();   

			// regenerates the the table items
			for(int i = 0; i < tiis.length; i++){
				TableItem subSeqTableItem = new TableItem(table, SWT.NONE);

				// Each rebuilt row keeps only its first-column text and its checked state, and the
				// listener is added again because the old items are gone.
				subSeqTableItem.setText(tiis[i].text);
				subSeqTableItem.setChecked(tiis[i].checked);
				subSeqTableItem.addListener(SWT.Selection, listener);
			}
			table.setSelection(selected-1);
		}
	}

	/***********************************************************************************************************
	 * Subseq move down
	 * @param table
	 * @param listener
	 **********************************************************************************************************/
	public void moveDown(Table table, Listener listener){
		// Mirror of moveUp: rows A,B,C with B selected (index 1) become A,C,B with index 2
		// selected.
		TableItem[] items = table.getItems();
		int numItems = items.length, selected = table.getSelectionIndex();
		logger.info(getClass().getName() + ".subseqMoveDown() - selected: " 
							+selected + " - numItems: " + numItems);

		// Does nothing when nothing is selected, when there are fewer than two rows, or when the
		// last row is selected.
		if(selected >= 0 && numItems >= 2 && selected != numItems-1){
			TableItemInfo[] tiis = new TableItemInfo[items.length];

			for(int i = 0; i < items.length; i++){
				tiis[i] = new TableItemInfo();
				tiis[i].text = items[i].getText();
				tiis[i].checked = items[i].getChecked();
			}

			// swap
			TableItemInfo temp;

			temp = tiis[selected];
			tiis[selected] = tiis[selected+1];
			tiis[selected+1] = temp;

			// removes the table items
			table.removeAll();   				

			// regenerates the the table items
			for(int i = 0; i < tiis.length; i++){
				TableItem subSeqTableItem = new TableItem(table, SWT.NONE);

				subSeqTableItem.setText(tiis[i].text);
				subSeqTableItem.setChecked(tiis[i].checked);
				subSeqTableItem.addListener(SWT.Selection, listener);
			}
			table.setSelection(selected + 1);
		}
	}


	/**
	 * Measures one label by building a throwaway Text with the same parent, style, text and font.
	 * It returns that Text's preferred width and then disposes it.
	 */
	public int getAverageLabelWidth(Label label){
		Text text = new Text(label.getParent(), label.getStyle());
		int retVal = 0;

		//Temporarily change text of the labels to Text objects
		text.setText(label.getText());
		text.setFont(label.getFont());

		retVal = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		text.dispose();

		return retVal;
	}

	/**
	 * Returns the widest label's width. An empty array throws ArrayIndexOutOfBoundsException
	 * inside getMaxSize.
	 */
	public int getAverageLabelWidth(Label[] labels){
		int[] sizes = new int[labels.length];		

		for(int i = 0; i < labels.length; i++){
			sizes[i] = getAverageLabelWidth(labels[i]);
		}		

		return getMaxSize(sizes);
	}	

	/**
	 * Sorts the caller's array in place and returns the last element. For example, {40,25,60}
	 * becomes {25,40,60} and 60 is returned. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	public int getMaxSize(int[] sizes){
		Arrays.sort(sizes);

		return sizes[sizes.length-1];
	}

	/**
	 * Holds one row's text and checked state while moveUp or moveDown rebuilds the table.
	 */
	class TableItemInfo{
		public String text;
		public boolean checked;
	}

	/**
	 * Returns null for a table with no rows. It returns an empty Vector when rows exist but none
	 * is checked, so callers must handle both cases.
	 */
	public Vector<String> getCheckedTableValues(Table table){
		TableItem[] items = table.getItems();
		Vector<String> retVal = null;

		if(items.length > 0){
			retVal = new Vector<String>();

			for(int i = 0; i < items.length; i++)
				if(items[i].getChecked())
					retVal.addElement(items[i].getText());
		}

		return retVal;
	}
	
	/**
	 * Each stack frame becomes its own ERROR child status, so the dialog's details list the trace
	 * one frame per line. The dialog shows the localized UNEXPECTED_ERROR text, and the same text
	 * is logged along with e.
	 */
	public static void displayErrorDialog(final Shell shell, final String title, final Throwable e) {

    	Throwable userException = e;
		List<IStatus> childStatus = new ArrayList<IStatus>();

		// A null e is replaced by a new Exception, so the dialog shows the stack of this call
		// instead of failing.
		if (userException == null) {
			userException = new Exception();
		}

		StackTraceElement[] stackTrace = userException.getStackTrace();
		for (StackTraceElement ele : stackTrace) {
			childStatus.add(new Status(IStatus.ERROR, "com.ibm.im.ims.workbench.transaction", ele.toString()));
		}

		// The top status takes its message from the exception, while the exception attached to it
		// is the original e, which may still be null.
		MultiStatus status = new MultiStatus("com.ibm.im.ims.workbench.transaction", IStatus.ERROR, childStatus.toArray(new IStatus[0]),
				userException.getMessage(), e);

		String message = TranMessages.getError().getString("UNEXPECTED_ERROR");
		ErrorDialog.openError(shell, title, message, status);

		logger.error(message, e);

    }
}
