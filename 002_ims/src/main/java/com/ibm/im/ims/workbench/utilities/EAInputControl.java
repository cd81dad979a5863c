package com.ibm.im.ims.workbench.utilities;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * One labelled input row of a form: the main label (marked with "*" when the value is required),
 * the input control and an icon that shows a validation message in its tool tip. The first row of
 * a form is made on the form's composite with the width of its label column; the next rows are
 * made from the row above them and share its label width, so the inputs line up. A row either
 * makes its own Text or takes a control (Combo, Text) that the caller made on the form.
 */
public class EAInputControl extends Composite {

	private final Label mainLabel;

	private final Control[] inputControls;

	private final Label iconLabel;

	private final int labelWidth;

	/** First row of a form, with its own Text. */
	public EAInputControl(Composite parent, int style, String label, boolean required, int labelWidth) {
		this(parent, style, label, required, labelWidth, null);
	}

	/** A row under the given row, with its own Text. */
	public EAInputControl(EAInputControl previous, String label, boolean required) {
		this(previous.getParent(), SWT.NONE, label, required, previous.labelWidth, null);
	}

	/** A row under the given row, showing the given control. */
	public EAInputControl(EAInputControl previous, String label, boolean required, Control control) {
		this(previous.getParent(), SWT.NONE, label, required, previous.labelWidth, control);
	}

	private EAInputControl(Composite parent, int style, String label, boolean required, int labelWidth,
			Control control) {
		super(parent, style);
		this.labelWidth = labelWidth;
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);

		mainLabel = new Label(this, SWT.NONE);
		mainLabel.setText(required ? "* " + label : label); //$NON-NLS-1$
		GridData gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.widthHint = labelWidth;
		mainLabel.setLayoutData(gd);

		Control input = control;
		if (input == null) {
			input = new Text(this, SWT.BORDER);
		} else if (input.getParent() != this) {
			input.setParent(this);
		}
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		int width = input.getSize().x;
		gd.widthHint = width > 0 ? width : 150;
		if (input.getSize().y > 30) {
			gd.heightHint = input.getSize().y;
		}
		input.setLayoutData(gd);
		inputControls = new Control[] { input };

		iconLabel = new Label(this, SWT.NONE);
		gd = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		gd.widthHint = 16;
		iconLabel.setLayoutData(gd);
	}

	public Control[] getInputControls() {
		return inputControls;
	}

	public void setMainLabelToolTipText(String toolTip) {
		mainLabel.setToolTipText(toolTip);
	}

	/**
	 * Shows the message as the tool tip of an icon of its type (IMessageProvider INFORMATION,
	 * WARNING or ERROR); a null message clears it.
	 */
	public void setValidationMessage(String message, int type) {
		Image image = null;
		if (message != null) {
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			switch (type) {
			case IMessageProvider.INFORMATION:
				image = images.getImage(ISharedImages.IMG_OBJS_INFO_TSK);
				break;
			case IMessageProvider.WARNING:
				image = images.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
				break;
			case IMessageProvider.ERROR:
				image = images.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				break;
			default:
				break;
			}
		}
		iconLabel.setImage(image);
		iconLabel.setToolTipText(message == null ? null : Utility.formatMessage(message));
	}
}
