package com.ibm.im.ims.workbench.imsdb.connections.utils;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener to highlight entire text field string when the user clicks on the
 * text field for first time. 
 * 
 */
public class TextFocusHightlightListener implements FocusListener {

  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * True until the field takes focus, and reset on losing focus, so each new entry selects the
   * whole text again.
   */
  boolean firstFocused = true;
  
  public void focusGained(FocusEvent e) {
    Object src = e.getSource();
    if (src instanceof Text && firstFocused) {
      ((Text) src).selectAll();
      firstFocused = false;
    }
  }

  public void focusLost(FocusEvent e) {
    firstFocused = true;
  }
  
}
