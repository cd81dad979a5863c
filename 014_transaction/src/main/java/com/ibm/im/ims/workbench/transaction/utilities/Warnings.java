package com.ibm.im.ims.workbench.transaction.utilities;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class extends MessageDialog and allows users to enter an encoding and remarks.
 */
public class Warnings extends MessageDialog {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
 
  /**
   * isDbd is never assigned in this class, so the encoding label always gets the
   * WW_OVERRIDE_ENCODING tooltip unless a subclass changes it.
   */
  private boolean  isDbd = false;
  private boolean  isReadOnly;
  private Text     text;
  private String   warnings;
  private Label    encodingStatus;
  private Label    remarksStatus;
  private Text     encodingText;
  private String   encoding;

 /**
  * Constructor
  * 
  * @param parentShell
  * @param dialogTitle
  * @param dialogTitleImage
  * @param dialogMessage
  * @param dialogImageType
  * @param dialogButtonLabels
  * @param defaultIndex
  */
  public Warnings(Shell parentShell, String dialogTitle, Image dialogTitleImage,
		  String dialogMessage, int dialogImageType, String[] dialogButtonLabels,	int defaultIndex) {
    
	  super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
			  defaultIndex);
  
  }

 /**
  * method to createCustomArea.
  * 
  * @param parent
  * @return Control
  * 
  */
  public Control createCustomArea(Composite parent) {
    
	/***************************************************************
	* Define 3 columns - for encoding field there will be
	* a label a text field and a error icon
	***************************************************************/
	((GridLayout) parent.getLayout()).numColumns = 3;

    GridData gData = new GridData(GridData.FILL_BOTH);
    gData.heightHint = 25;
    gData.verticalIndent = 4;
    
    Label label = new Label(parent, SWT.NONE);
    label.setText(TranMessages.getLabel().getString("IMS_ENCODING") +" (" + 
    		      TranMessages.getLabel().getString("WB477") + ")" + 
    		      TranMessages.getColon().getString("COLON"));
    
    /* If 'isDbd' is true, the tooltip takes a different value */
    if(isDbd) {
    	label.setToolTipText(TranMessages.getDescription().getString("WW_OVERRIDE_DEFAULT"));
    } else {
        label.setToolTipText(TranMessages.getDescription().getString("WW_OVERRIDE_ENCODING"));
    }
    
    label.setLayoutData(gData);

    gData = new GridData(GridData.FILL_BOTH);
    gData.widthHint = 250;
    gData.heightHint = 23;
    
    // Holds the encoding name; it is capped at 25 characters and is seeded from the
    // explorer_dbd_encoding_selection preference.
    encodingText = new Text(parent, SWT.BORDER);
    encodingText.setTextLimit(25);
    encodingText.setLayoutData(gData);
    
    /* You need to get this value from Preferences and set in the encoding field */    
    String encoding = TranMessages.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection");
    encodingText.setText(encoding);

    /* Inserts: the trademark sign and the colon */
    Object[] args = {new String(Character.toChars(8482)),
    		         TranMessages.getColon().getString("COLON")};
    encodingText.setToolTipText(TranMessages.getDescription().getString("WB23A", args));    
    // Encoding check: the text is valid only if it can encode itself, so an unknown charset name
    // shows the error icon.
    encodingText.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent event) {
    	 
    	/* Validate whether the encoding value is valid */
    	if(encodingStatus != null && remarksStatus != null) {
    		encodingStatus.setToolTipText(null);
    		encodingStatus.setVisible(false);
    	    try {
                // The bytes are discarded; only the UnsupportedEncodingException matters. An empty
                // name also throws it, so an empty field counts as invalid.
                encodingText.getText().getBytes(encodingText.getText());
    	    } catch (UnsupportedEncodingException use) {
    		   encodingStatus.setToolTipText(TranMessages.getError().getString("EISRC21"));
    		   encodingStatus.setVisible(true);
    	    }
    	    
    	    // OK stays enabled only while neither field shows its error icon; both listeners
    	    // recompute the same rule so either field can re-enable it.
    	    getButton(OK).setEnabled(! (encodingStatus.isVisible() || remarksStatus.isVisible()));
     	}
      }
    });

    /*************************************************************
    * Set up to display an error icon next to the encoding field
    ************************************************************/
    gData = new GridData(GridData.FILL_BOTH);
    gData.heightHint = 25;
    gData.widthHint = 25;
    // Third column of the encoding row, matching the three-column grid set above; hidden until
    // validation fails.
    encodingStatus = new Label(parent, SWT.NONE);
    encodingStatus.setImage(IconAndMessageDialog.getImage("dialog_message_error_image"));
    encodingStatus.setVisible(false);
    encodingStatus.setLayoutData(gData);

    gData = new GridData(GridData.FILL_BOTH);
    gData.heightHint = 25;
    gData.verticalIndent = 4;
    
    label = new Label(parent, SWT.NONE);
    label.setToolTipText(TranMessages.getDescription().getString("WB099"));    
    label.setText(TranMessages.getLabel().getString("WB019A") + " (" + 
    		      TranMessages.getLabel().getString("WB478") + ")" + TranMessages.getColon().getString("COLON"));
    label.setLayoutData(gData);

    gData = new GridData(GridData.FILL_BOTH);
    gData.widthHint = 250;
    gData.heightHint = 100;
    
    // Remarks field, capped at 255 characters and seeded from setWarnings, which must be called
    // before the dialog is opened.
    text = new Text(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER | SWT.MULTI | SWT.WRAP);
    text.setToolTipText(TranMessages.getDescription().getString("WB100"));    
    text.setLayoutData(gData);
    text.setText((warnings == null) ? "" : warnings);
    text.setTextLimit(255);

    text.addModifyListener(new ModifyListener() {
      public void modifyText(ModifyEvent event) {
    	 
     	// Same guard as the encoding listener: skip until both status labels exist.
     	if(encodingStatus != null && remarksStatus != null) {
     		remarksStatus.setToolTipText(null);
     	    remarksStatus.setVisible(false);
     	    String temp = com.ibm.im.ims.transaction.model.utilities.Utility.getInvalidRemarksCharacter(text.getText());
     	    
     	    if (temp != null) {
     			String[] msgParms = { TranMessages.getLabel().getString("WB019A"), temp };
     			String errorMsg = TranMessages.getError().getString("EISRC11", msgParms);
     			
     			// A single quote gets an extra explanation appended to the standard
     			// invalid-character message.
     			if (temp.equals("'")) {
     				errorMsg = errorMsg + " "+ TranMessages.getError().getString("EISRC11A");
     		    }
     			
     			/* Set up to show the problem to the user */
     		    remarksStatus.setVisible(true);
     		    remarksStatus.setToolTipText(com.ibm.im.ims.transaction.model.utilities.Utility.formatMessage(errorMsg));
      		}
     	    
     	    getButton(OK).setEnabled(! (encodingStatus.isVisible() || remarksStatus.isVisible()));
      	}
       }
     });

    /* Allow the tab key to be used to move around the panel */
    text.addVerifyListener(new VerifyListener() {
      public void verifyText(VerifyEvent e) {
        // Tab and Enter would otherwise insert characters into the multi-line field; they are
        // swallowed and turned into focus traversal and the default action.
        if (e.character == '\t') {
          e.text = null;
          text.traverse(SWT.TRAVERSE_TAB_NEXT);
        } else if (e.character == '\r') {
          e.text = null;
          text.traverse(SWT.TRAVERSE_RETURN, e);
        }
      }
    });

    /*************************************************************
    * Set up to display an error icon next to the remarks field
    ************************************************************/
    gData = new GridData(GridData.FILL_BOTH);
    gData.heightHint = 25;
    gData.widthHint = 25;
    remarksStatus = new Label(parent, SWT.NONE);
    remarksStatus.setImage(IconAndMessageDialog.getImage("dialog_message_error_image"));
    remarksStatus.setVisible(false);
    remarksStatus.setLayoutData(gData);

    // Resizes the area to its preferred size now that all six cells of the two rows exist.
    parent.setSize(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    
    // Read-only is applied after the listeners, so the fields show their initial values but cannot
    // be edited.
    if (isReadOnly) {
      text.setEditable(false);
      encodingText.setEditable(false);
    }

    return parent;
  }

  /**
   * OK keeps the encoding and remarks as they stand, because closing disposes their fields.
   * 
   * @param buttonId
   */
  protected void buttonPressed(int buttonId) {
    if (buttonId == OK) {
      encoding = encodingText.getText();
      warnings = text.getText();
    }
    super.buttonPressed(buttonId);
  }

  /**
   * @return the encoding that OK closed the dialog with, or null
   */
  public String getEncoding() {
    return encoding;
  }

  /**
   * @return the remarks that OK closed the dialog with, else those set by setWarnings
   */
  public String getWarnings() {
    return warnings;
  }

  /**
   * Set the remarks to display on startup.
   * 
   * @param warnings
   */
  public void setWarnings(String warnings) {
    this.warnings = warnings;
  }
}
