package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog box for giving the user the functionality to check a "Do not show
 * again" checkbox to enable and disable related warnings, depending on the
 * warning type.
 */
public class InfoDialog extends MessageDialog {

	/**
	 * Constant used in the copyright notice
	 */
	public final static String COPYRIGHT = "Licensed Material - Property of "
			+ "Acme Ltd. 5655-TDA (C) Copyright Acme Ltd. 2010, 2014. All "
			+ "Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Warning type flag
	 */
	private String infoType;

	/**
	 * Checkbox for informing that the user will not get warnings for this same
	 * warning type any more
	 */
	private Button checkBoxNoPrompt;

	/**
	 * Constructor
	 * 
	 * @param parentShell
	 * @param dialogTitle
	 * @param dialogTitleImage
	 * @param dialogMessage
	 * @param dialogImageType
	 * @param dialogButtonLabels
	 * @param defaultIndex
	 */
	public InfoDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);

	}

	/**
	 * Overrides method from MessageDialog; adds the "do not prompt" check box
	 * to the given parent.
	 * 
	 * @return the parent composite
	 * @see org.eclipse.jface.dialogs.MessageDialog#createCustomArea(Composite)
	 */
	public Control createCustomArea(Composite parent) {

		// Create the "do not prompt" check box
		checkBoxNoPrompt = new Button(parent, SWT.CHECK);
		// The check box is created here, so close() depends on this having run first.
		checkBoxNoPrompt.setText(WorkbenchPlugin.labels
				.getString("WRND_NO_PROMPT"));

		// set composite size to compute the vertical alignment
		parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return parent;

	}

	/**
	 * Overrides method from Dialog
	 * 
	 * @see org.eclipse.jface.window.Window#close()
	 */
	@Override
	public boolean close() {

		// The "do not show again" choice is only stored when the dialog ends with OK; cancelling
		// ignores the box.
		if (super.getReturnCode() == OK) {
			IPreferenceStore store = WorkbenchPlugin.getDefault()
					.getPreferenceStore();
			if (checkBoxNoPrompt.getSelection()) {
				// Only these three warning types are stored. An unknown or unset type leaves the
				// preferences unchanged.
				if ("EDITORS_READ_ONLY".equals(infoType))
					store.setValue("EDITORS_READ_ONLY", true);
				else if ("WFM_DS_IMPORT_WARNING".equals(infoType))
					store.setValue("WFM_DS_IMPORT_WARNING", true);
				else if ("EDITORS_SENSEG_WARNING".equals(infoType))
					store.setValue("EDITORS_SENSEG_WARNING", true);
			}
		}

		return super.close();

	}

	/**
	 * Set the warning type
	 * 
	 * @param warningType
	 */
	public void setWarningType(String warningType) {
		infoType = warningType;
	}

}
