package com.ibm.im.ims.workbench.builder;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * The warning dialog with the list of warnings and no "do not show again" check box: the message
 * is shown every time.
 */
public class WarningsWithoutCheckboxNoPrompt extends com.ibm.im.ims.workbench.utilities.Warnings {

	public WarningsWithoutCheckboxNoPrompt(Shell parentShell, String title, Image titleImage,
			String message, int imageType, String[] buttonLabels, int defaultIndex) {
		super(parentShell, title, titleImage, message, imageType, buttonLabels, defaultIndex);
	}
}
