/*
 * Information dialog with an extra check box for suppressing future prompts. When the dialog
 * closes with the box ticked, it sets a boolean preference. The preference key is chosen by
 * finding a known error code inside the dialog's message text.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.preferences.EnWPreferencesPage;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class InfoDialog extends MessageDialog {
	public static final String COPYRIGHT = "Licensed Material - Property " //$NON-NLS-1$
			+"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " //$NON-NLS-1$
			+"Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+"Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
			+"Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * An index into the preference page's message tables, set by setWarningType after
	 * construction.
	 */
	private int messageTypeIx;
	private Button checkBoxNoPrompt;

	public InfoDialog(Shell parentShell, String dialogTitle, Image image, String message,
			int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, image, message, dialogImageType, dialogButtonLabels, defaultIndex);
	}
	
	@Override
	public Control createCustomArea(Composite parent) {
		// The check box label is read from the label bundle under WRND_NO_PROMPT.
		checkBoxNoPrompt = new Button(parent, SWT.CHECK);
		checkBoxNoPrompt.setText(TranMessages.getLabel().getString("WRND_NO_PROMPT")); //$NON-NLS-1$
		// The parent is resized to its preferred size so that the added check box fits.
		parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		return parent;
	}

	@Override
	public boolean close() {
		// checkBoxNoPrompt exists only after createCustomArea has run, so close depends on the
		// dialog having been created.
		boolean selected = checkBoxNoPrompt.getSelection();
		if (selected) {
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			// The error code embedded in the message decides the key. For example, a message from
			// InfoDialogRunner starting with errorCodes[FIELD_VALUES_MISSING] + " - " sets
			// messageTypes[FIELD_VALUES_MISSING] to true. Messages without either code store
			// nothing.
			if (message.contains(EnWPreferencesPage.errorCodes[EnWPreferencesPage.FIELD_VALUES_MISSING])) {
				store.setValue(EnWPreferencesPage.messageTypes[EnWPreferencesPage.FIELD_VALUES_MISSING], true);
			} else if (message.contains(EnWPreferencesPage.errorCodes[EnWPreferencesPage.WILL_CHANGE_TESTCASES])) {
				store.setValue(EnWPreferencesPage.messageTypes[EnWPreferencesPage.WILL_CHANGE_TESTCASES], true);
			}
		}
		// The preference is written before super.close() disposes the widgets, because the check
		// box state can no longer be read after that.
		return super.close();
	}

	public void setWarningType(int messageTypeIx) {
		this.messageTypeIx = messageTypeIx;
	}
}
