/*
 * Shows a form with a required message-name field and a multi-line remarks field, and fills both
 * from the message node when one is being edited. Each edit of the name reruns validatePage, and
 * the result sets whether the page is complete. A name is accepted when it is not blank after
 * trimming and no other message in the same direction of the transaction already uses it. The
 * edited node's own original name is exempt from that check. In the remarks field, Tab and Return
 * are intercepted and passed to focus traversal instead of being typed. The wizard reads
 * getMessageName and getRemarks on finish.
 */
package com.ibm.im.ims.workbench.transaction.wizard.editmessage;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class EditMessageWizardPage extends WizardPage implements VerifyListener, ModifyListener {
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private Label       labelRemarks;
	private Label       labelMessageName;
	private Text        textRemarks;
	private Text        textMessageName;
	/**
	 * Pixel margin on every side of the FormLayout.
	 */
	private static final int margin=5;

  private TranMessageModel msgNode;
  private Transaction      tran;
  private int              messageType;
  private UIHelper         uih;

  public EditMessageWizardPage(String pageName, Transaction tran, TranMessageModel msgNode, int messageType) {
    super(pageName);
    setTitle(pageName);
    setDescription(TranMessages.getLabel().getString("EM_TITLE"));
    // Type 0 shows the input-message image; any other value shows the output-message image.
    if (messageType == 0) {
      setImageDescriptor(Utility.getImageDescriptor("message_input_wizard_64.gif"));
    } else { 
      setImageDescriptor(Utility.getImageDescriptor("message_output_wizard_64.gif"));
    }
    // The helper receives its Display only in createControl, so its colours and form-data helpers
    // are used only after that point.
    uih = new UIHelper();
    this.msgNode = msgNode;
    this.tran    = tran;
    this.messageType = messageType;
  }

  public void createControl(Composite parent) {
 	  try {
      Composite composite = new Composite(parent, SWT.NONE);
      Display display = parent.getDisplay();
      uih.setDisplay(display);
      FormLayout layout = new FormLayout();
      layout.marginHeight = margin;
      layout.marginWidth  = margin;
      composite.setLayout(layout);
      composite.setFont(parent.getFont());
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();

			// Determine the starting point of Text Name according to label length.
      int [] labelSizes = new int [] {Utility.getTextWidth(composite,SWT.NONE,TranMessages.getLabel().getString("EM_MESSAGE_NAME")),
		                                  Utility.getTextWidth(composite,SWT.NONE,TranMessages.getLabel().getString("EM_REMARKS"))};
      int requiredLabelWidth = Utility.getTextWidth(parent,SWT.NONE,"*");
      int colonWidth  = Utility.getTextWidth(parent, SWT.NONE, TranMessages.getColon().getString("COLON"));
			// Left offset shared by both text fields, so they line up past the wider label plus
			// the asterisk and the colon; with labels of 80 and 60 pixels, an asterisk of 6 and a
			// colon of 3, both fields start 89 pixels from the left.
			int labelWidth  = Utility.getMaxSize(labelSizes)+requiredLabelWidth + colonWidth;

      FormData fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
      labelMessageName = uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("EM_MESSAGE_NAME")+TranMessages.getColon().getString("COLON"), uih.black, fd);

			// The name field runs from the shared label offset to the right edge of the composite.
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
      textMessageName = new Text(composite, SWT.BORDER );
			textMessageName.setLayoutData(fd);
      textMessageName.addVerifyListener(this);

      // The remarks row sits 20 pixels below the message-name label.
      fd = uih.genFormData(new FormAttachment(labelMessageName,20), null, new FormAttachment(0,0), null);
			labelRemarks = new Label(composite, SWT.NONE);
			labelRemarks.setText(TranMessages.getLabel().getString("EM_REMARKS")+TranMessages.getColon().getString("COLON")); //$NON-NLS-2$ //$NON-NLS-1$
      labelRemarks.pack();
			labelRemarks.setLayoutData(fd);

      // Unlike the name field, the remarks field is also attached to the bottom edge, so it takes
      // up the remaining height.
      fd = uih.genFormData(new FormAttachment(labelMessageName, 20), new FormAttachment(100), new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
			textRemarks = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP );
      textRemarks.setTextLimit(256);
      textRemarks.setLayoutData(fd);
      textRemarks.addVerifyListener(this);

      // In edit mode the fields are filled before the modify listener is attached in initialize,
      // so these setText calls trigger no validation.
      if (msgNode!=null) {
        textMessageName.setText(msgNode.getMessageName());
        String remarks = msgNode.getMessageRemarks();
        // Null or empty remarks leave the field blank.
        if (remarks!=null && !remarks.isEmpty()) {
          textRemarks.setText(msgNode.getMessageRemarks());
        }
      }
      // Validation is run here explicitly because the listener is not attached yet; in edit mode
      // the prefilled name counts as valid, since it matches the original name.
      setPageComplete(validatePage());
  		helpSystem.setHelp(composite,"com.ibm.im.ims.workbench.transaction.edit_message_wizard");      
      initialize();
      setControl(composite);

    } catch (Throwable e) {
    	logger.throwing(getClass().getName(),"createControl(Composite parent)",e);
    	logger.error(e);
    }
  }

  /**
   * Only the name field gets the modify listener, so editing the remarks never changes whether the
   * page is complete.
   */
  private void initialize() throws CoreException {
    textMessageName.addModifyListener(this);
  }

  public String getMessageName() {
    return textMessageName.getText();
  }

  public String getRemarks() {
    return textRemarks.getText();
  }

  /**
   * Clears any previous prompt and error first, so a message from an earlier keystroke does not
   * stay on screen after the input has changed.
   */
  private boolean validatePage() {
    boolean retVal = true;
    setErrorMessage(null);
    setMessage(null);
    String msgName = textMessageName.getText().trim();
    // An empty name shows a prompt rather than an error, and the duplicate check is skipped.
    if(msgName == null || msgName.isEmpty()) { 
      setMessage(TranMessages.getDescription().getString("TW_DESCRIPTION"));
      retVal = false;
    }
    if(retVal == true) {
      String origMsgName = null;
      if(msgNode!= null) {
        origMsgName = msgNode.getMessageName();
      }
      List<MessageType> msgTypes = null;
      // Duplicates are looked for only among messages of the same direction as the one being
      // edited.
      if(messageType == 0) { 
        msgTypes = tran.getInputMessage();
      } else {
        msgTypes = tran.getOutputMessage();
      }
      for(int i=0; i<msgTypes.size(); i++) {
        MessageType currMsgType = msgTypes.get(i);
        String currExistingMsgName = currMsgType.getName();
        // Editing "A" while "A" and "B" exist: typing "B" fails, while keeping "A" passes because
        // it equals the original name; in add mode the original name is null, so any exact,
        // case-sensitive match with the trimmed input fails.
        if(currExistingMsgName.equals(msgName) && !currExistingMsgName.equals(origMsgName)) {
          Object [] inserts = new Object[2];
          inserts[0] = TranMessages.getLabel().getString("EM_MESSAGE_NAME");
          inserts[1] = msgName;
          // The error text receives the field label and the rejected name as its two inserts.
          setErrorMessage(TranMessages.getError().getString("GWEM_ALREADY_EXISTS",inserts));
          retVal = false;
          break;
        }
      }
    }    

    return retVal;
  }

  /**
   * @see VerifyListener#verifyText
   */
  public void verifyText(VerifyEvent e) {
 	  try {
      // Only the multi-line remarks field is handled; the single-line name field is left alone.
      if (e.widget == textRemarks) {
        if (e.character == '\t') {
          e.text = null;
          // Tab moves focus to the next control instead of being entered into the remarks.
          textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
        } else
        if (e.character == '\r') {
          e.text = null;
          // Return is passed, along with the event, to a return traversal instead of starting a
          // new line.
          textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
        }
      }
    } catch (Throwable err) {
    	logger.throwing(getClass().getName(),"verifyText(VerifyEvent event)",err);
    	logger.error(err);
    }
  }

  /**
   * @see ModifyListener#modifyText
   */
  public void modifyText(ModifyEvent event) {
    // Each change to the name recomputes completion, so Finish tracks validatePage as the user
    // types.
    setPageComplete(validatePage());
  }

  public static final String COPYRIGHT =
    "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
