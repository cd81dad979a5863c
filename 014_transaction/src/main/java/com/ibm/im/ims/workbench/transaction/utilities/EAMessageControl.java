package com.ibm.im.ims.workbench.transaction.utilities;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Keeps one icon label per registered control and shows an info, warning or error icon with a
 * tooltip to the right of that control.
 */
public class EAMessageControl {

	public static final String COPYRIGHT = "Licensed Material - Property " //$NON-NLS-1$
			+"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " //$NON-NLS-1$
			+"Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+"Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
			+"Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Message type codes for setValidationMessage; any other value, such as 0, leaves the icon
	 * blank.
	 */
	public static final int INFO = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;

	private HashMap<Control, Label>iconLabelMap = new HashMap<Control, Label>();

	/**
	 * The composite is not used; labels are created on each control's own parent.
	 */
	public EAMessageControl(Composite composite) {
	}

	public EAMessageControl() {
	}
	
	/**
	 * Add a control and its associated icon label to the control map.
	 * 
	 * @param ctrl
	 */
	public void addControl(Control ctrl) {
		// The label is a sibling of the control so FormAttachment can place it beside the control;
		// the parent should use a FormLayout.
		Label msgLabel = new Label(ctrl.getParent(), SWT.LEFT | SWT.WRAP);
		iconLabelMap.put(ctrl, msgLabel);
	}
	/**
	 * Remove the control from the management map.
	 * 
	 * @param ctrl
	 */
	public void removeControl(Control ctrl) {
		Label lbl = iconLabelMap.get(ctrl);
		if (lbl != null) {
			iconLabelMap.remove(ctrl);
			// The label is disposed as well as removed, so a removed control cannot be passed to
			// setValidationMessage with text again.
			lbl.dispose();
		}
	}

	/**
	 * Clear the validation message for the given control.
	 * 
	 * @param ctrl
	 */
	public void clearValidationMessage(Control ctrl) {
		// Passing type '0' to delete it...
		setValidationMessage(ctrl, null, 0);
	}

	/**
	 * Set the error, warning, or information message for the control. 
	 * The message type is set based on a constant.
	 * Use null to clear.
	 * 
	 * @param ctrl
	 * @param messageText 
	 * @param messageType
	 */
	public void setValidationMessage(Control ctrl, String messageText, int messageType) {

		// A null control is ignored rather than raising an exception.
		if (ctrl == null) {
			return;
		}

		Label iconLabel = getIconLabel(ctrl);

		// Text given with a control that was never added reaches iconLabel.setImage with a null
		// label and throws; only clearing checks for null.
		if (messageText != null) {

			Image image = null;
			switch (messageType) {
				case INFO:
					image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK);
					break;
				case WARNING:
					image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
					break;
				case ERROR:
					image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
					break;
			}
			// An unknown messageType sets a null image while the tooltip is still set.
			iconLabel.setImage(image);
			iconLabel.setToolTipText(Utility.formatMessage(messageText));


		} else if (iconLabel != null) {
			iconLabel.setImage(null);
		}

		// Layout runs even when the control has no label, so the parent is always laid out again.
		layoutIconLabel(ctrl);
		if (iconLabel != null) {
			iconLabel.pack();
		}
	}

	/**
	 * Layout the Error Information icon label.
	 */
	private void layoutIconLabel(Control ctrl) {

		Label iconLabel = getIconLabel(ctrl);

		if (iconLabel != null) {
			FormData iconFD = new FormData();
			// Centres the icon vertically on the control and puts its left edge at the control's
			// right edge.
			iconFD.top = new FormAttachment(ctrl, 0, SWT.CENTER);
			iconFD.left = new FormAttachment(ctrl, 0, SWT.RIGHT);

			iconLabel.setLayoutData(iconFD);
		}
		ctrl.getParent().layout();
	}
	
	private Label getIconLabel(Control ctrl) {
		return iconLabelMap.get(ctrl);
	}
}
