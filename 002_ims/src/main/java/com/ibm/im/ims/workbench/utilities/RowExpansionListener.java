package com.ibm.im.ims.workbench.utilities;

import org.eclipse.swt.widgets.Event;

/**
 * The listener interface for receiving row expansion events.
 * The class that is interested in processing a row expansion
 * event implements this interface. When
 * the row expansion event occurs, that object's appropriate
 * method is invoked.
 *
 */
public interface RowExpansionListener {
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    
    /**
     * These two values are the expansion phases a listener can tell apart, if the source puts one
     * of them in the event.
     */
    final public static int ABOUT_TO_EXPAND = 0;
    final public static int FINISHED_EXPANSION = 1;
    
    /**
     * Called on each row expansion event; the event alone says which phase was reached.
     */
    public void handleRowExpansionEvent(Event e);
}
