/*
 * Selects all of a Text widget's contents when it gains focus, once per focus cycle. focusGained
 * selects and clears the flag, and focusLost sets it again, so the next time the widget gains
 * focus its text is selected anew.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Text;

/**
 * Focus listener to highlight all contents on first focus
 *
 */
public class TextFocusHightlightListener implements FocusListener{

  public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  boolean firstFocused = true;

  public void focusGained(FocusEvent event) {
    Object src = event.getSource();

    if(src instanceof Text && firstFocused){
      ((Text) src).selectAll();      
      firstFocused = false;
    }    
  }

  public void focusLost(FocusEvent event) {
    
    firstFocused = true;    
  }

}
