package com.ibm.im.ims.workbench.utilities;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;

/**
 * Selects the whole content of a text widget the first time it gains focus.
 */
public class TextFocusHightlightListener implements FocusListener {
	public static final String
	COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Reset to true on every focus loss, so the select-all happens once per focus gain rather than
	 * once per widget lifetime.
	 */
	boolean firstFocused = true;

    /**
     * Sent when a control gets focus. <code>event</code> contains
     * information about the event.
     *
     * @param event the event
     */
    @Override
	public void focusGained(FocusEvent event) {
        Object src = event.getSource();
        if (src instanceof Text) {
            // Only the first gain after a loss selects; later gains while the flag is false leave
            // the caret alone.
            if (firstFocused) {
            	((Text)src).selectAll();
            	firstFocused = false;
            }
        }
    }
    /**
     * Sent when a control loses focus. <code>event</code> contains information
     * about the event.
     *
     * @param event the event
     */
    @Override
	public void focusLost(FocusEvent event) {
    	// Arms the listener again so the next time focus arrives the content is selected again.
    	firstFocused = true;
    }
}
