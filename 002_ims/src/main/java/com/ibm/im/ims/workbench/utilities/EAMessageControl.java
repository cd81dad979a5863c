package com.ibm.im.ims.workbench.utilities;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Class which implements the message reporting control used to display
 * descriptive messages.
 * 
 */
public class EAMessageControl {

	/**
	 * Copyright notice
	 */
	public static final String COPYRIGHT = 
		"Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** Information message */
	public static final int INFO = 1;
	/** Warning message */
	public static final int WARNING = 2;
	/** Fatal error message */
	public static final int ERROR = 3;

	/** Map used to store the association between a field and an icon label */
	private HashMap<Control, Label> iconLabelMap = new HashMap<Control, Label>();

	/**
	 * Default Constructor. No visual element is created here.
	 * 
	 * @param enclosingTabItem
	 *            not used
	 */
	public EAMessageControl(Composite enclosingTabItem) {
		super();
	}

	/**
	 * Secondary constructor.
	 */
	public EAMessageControl() {
		// do nothing
	}

	/**
	 * Adds an icon label for the specified control.
	 * 
	 * @param ctrl
	 *            The SWT control to add
	 */
	public void addControl(Control ctrl) {
		// The label shares the control's parent, so the parent must use a FormLayout for the
		// attachment set in layoutIconLabel to apply. Calling this twice for one control replaces
		// the map entry without disposing the earlier label.
		Label msgLabel = new Label(ctrl.getParent(), SWT.LEFT | SWT.WRAP);
		this.iconLabelMap.put(ctrl, msgLabel);
	}

	/**
	 * Removes the specified control and disposes its icon label.
	 * 
	 * @param ctrl
	 *            The SWT control to remove
	 */
	public void removeControl(Control ctrl) {
		Label lbl = iconLabelMap.get(ctrl);

		if (lbl != null) {
			// The entry is removed before disposal so the map never holds a disposed label; a
			// control never added is ignored.
			iconLabelMap.remove(ctrl);
			lbl.dispose();
		}
	}

	/**
	 * Clears the reason associated with the given control from display.
	 * 
	 * @param ctrl
	 *            SWT control containing value to be validated
	 */
	public void clearValidationMessage(Control ctrl) {
		setValidationMessage(ctrl, null, 0);
	}

	/**
	 * Sets the reason associated with the given control for display.
	 * 
	 * @param ctrl
	 *            SWT control containing value to be validated
	 * @param messageText
	 *            message reporting the reason for status reported
	 * @param messageType
	 *            INFO, WARNING, or ERROR
	 */
	public void setValidationMessage(Control ctrl, String messageText,
			int messageType) {
		if (ctrl == null) {
			return;
		}

		// Null when addControl was never called for this control, so the setImage calls below
		// would throw.
		Label iconLabel = getIconLabel(ctrl);

		if (messageText != null) {
			Image image = null;

			// Any type other than INFO, WARNING or ERROR leaves the image null, so a message with
			// an unknown type hides the icon while still setting the tooltip.
			switch (messageType) {
			case INFO: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(
						"IMG_OBJS_INFO_TSK"); //$NON-NLS-1$
				break;
			}
			case WARNING: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(
						"IMG_OBJS_WARN_TSK"); //$NON-NLS-1$
				break;
			}
			case ERROR: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(
						"IMG_OBJS_ERROR_TSK"); //$NON-NLS-1$
				break;
			}
			}

			iconLabel.setImage(image);
			iconLabel.setToolTipText(Utility.formatMessage(messageText));
		} else {
			// Only the image is cleared; the old tooltip text stays on the label.
			iconLabel.setImage(null);
		}

		layoutIconLabel(ctrl);
		iconLabel.pack();
	}

	/**
	 * Layout the icon label in the UI
	 * 
	 * @param ctrl
	 *            the control to have message reporting for
	 */
	private void layoutIconLabel(Control ctrl) {
		// FormData used for the icon position
		Label iconLabel = getIconLabel(ctrl);

		if (iconLabel != null) {
			FormData iconFD = new FormData();
			// Attaching the top to the control's centre places the label's top edge at the
			// control's vertical midpoint, with the left edge flush against the control's right
			// side.
			iconFD.top = new FormAttachment(ctrl, 0, SWT.CENTER);
			iconFD.left = new FormAttachment(ctrl, 0, SWT.RIGHT);
			iconLabel.setLayoutData(iconFD);
		}

		// Relayout is needed so the new FormData and image size take effect immediately.
		ctrl.getParent().layout();
	}

	/**
	 * Retrieve the associated Label object (if exist), associated with the
	 * given control.
	 * 
	 * @param ctrl
	 *            the control for which an associated label might exist
	 * @return a Label if it exist, <code>null</code> otherwise.
	 */
	private Label getIconLabel(Control ctrl) {
		return iconLabelMap.get(ctrl);
	}
}
