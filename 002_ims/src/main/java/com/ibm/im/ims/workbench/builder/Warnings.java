package com.ibm.im.ims.workbench.builder;

import com.ibm.im.ims.workbench.WorkbenchPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The builder's warning dialog: the list of warnings and a "do not show again" check box. When it
 * is checked and the dialog closes, the preference named by the warning type is set, so the
 * builder stops showing this type (the Warnings and messages preference page shows the same keys).
 */
public class Warnings extends com.ibm.im.ims.workbench.utilities.Warnings {

	private String warningType;

	private Button checkBoxNoPrompt;

	public Warnings(Shell parentShell, String title, Image titleImage, String message,
			int imageType, String[] buttonLabels, int defaultIndex) {
		super(parentShell, title, titleImage, message, imageType, buttonLabels, defaultIndex);
	}

	public Control createCustomArea(Composite parent) {
		Control area = super.createCustomArea(parent);
		checkBoxNoPrompt = new Button(parent, SWT.CHECK);
		checkBoxNoPrompt.setText(WorkbenchPlugin.labels.getString("WRND_NO_PROMPT")); //$NON-NLS-1$
		return area;
	}

	public boolean close() {
		if (warningType != null && checkBoxNoPrompt != null && !checkBoxNoPrompt.isDisposed()
				&& checkBoxNoPrompt.getSelection()) {
			WorkbenchPlugin.getDefault().getPreferenceStore().setValue(warningType, true);
		}
		return super.close();
	}

	public void setWarningType(String warningType) {
		this.warningType = warningType;
	}
}
