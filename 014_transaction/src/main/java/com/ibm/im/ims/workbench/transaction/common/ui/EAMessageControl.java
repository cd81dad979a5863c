/*
 * Gives each registered control its own wrapping label, created in the control's parent, and uses
 * it to show an error, information or warning icon with the message as tooltip. The label map is
 * the only state, and addControl must be called for a control before setValidationMessage, because
 * the label lookup returns null for unregistered controls and is then dereferenced. Each message
 * change re-attaches the label to the right of the control and lays out the whole parent, so the
 * parent needs a FormLayout.
 */
package com.ibm.im.ims.workbench.transaction.common.ui;

import com.ibm.im.ims.transaction.model.utilities.Utility;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class EAMessageControl {

	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Keys are the watched controls; each label is owned here and disposed only through
	 * removeControl.
	 */
	private HashMap<Control, Label> iconLabelMap = new HashMap<Control, Label>();
	
	public void addControl(Control ctrl){
		Label msgLabel = new Label(ctrl.getParent(), SWT.LEFT | SWT.WRAP);
		iconLabelMap.put(ctrl, msgLabel);
	}
	
	public void removeControl(Control ctrl){
		Label lbl = iconLabelMap.get(ctrl);
		if (lbl != null){
			iconLabelMap.remove(ctrl);
			lbl.dispose();
		}		
	}
	
	/**
	 * Passing null text removes only the icon, so the tooltip keeps the last message text.
	 */
	public void clearValidationMessage(Control ctrl) {
	    setValidationMessage(ctrl, null, 0);
	}
	
	// messageType: 1 = error, 2 = information, 4 = warning
	public void setValidationMessage(Control ctrl, String messageText,
			                         int messageType){

		if (ctrl == null) {
			return;
		}

		Label iconLabel = getIconLabel(ctrl);
		if (messageText != null) {
			Image image = null;
			switch (messageType) {
			case 1: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				break;
			}
			case 2: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK);
				break;
			}
			case 4: {
				image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
				break;
			}
			// Any other type leaves the image null while the tooltip is still set.
			default: {
				break;
			}
			}
            
			iconLabel.setImage(image);
			iconLabel.setToolTipText(Utility.formatMessage(messageText));
		} else {
			iconLabel.setImage(null);
		}
		
		layoutIconLabel(ctrl);
		
	}
	
	private void layoutIconLabel(Control ctrl){
		Label iconLabel = getIconLabel(ctrl);
		if (iconLabel != null){
			FormData iconFD = new FormData();
			iconFD.top = new FormAttachment(ctrl, 0, SWT.CENTER);
			iconFD.left = new FormAttachment(ctrl, 0, SWT.RIGHT );
            iconLabel.setLayoutData(iconFD);
		}
		
		// The deep relayout makes the new attachment and icon size take effect for all
		// descendants.
		ctrl.getParent().layout(true, true);
		
	}
	
	private Label getIconLabel(Control ctrl){
		return iconLabelMap.get(ctrl);
	}
	


}
