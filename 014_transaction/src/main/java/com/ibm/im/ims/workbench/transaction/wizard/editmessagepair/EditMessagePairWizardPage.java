package com.ibm.im.ims.workbench.transaction.wizard.editmessagepair;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.workbench.transaction.common.ui.InteractionSpecComposite;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Page for the message pair name and interaction settings; the name must be non-empty and unique
 * among the editor's pairs, and the interaction pane must report no error.
 */
public class EditMessagePairWizardPage extends WizardPage implements VerifyListener, ModifyListener {
	private static final IExplorerLogger logger = ExplorerLogger.instance();
  private Text                           textMessageName;
  private UIHelper                       uih;
  private IOMessagePairNode              msgPairNode;
  private boolean                        addNewMessage;
  /**
   * Always a fresh object, so edits touch the existing pair only when the wizard copies it back on
   * finish.
   */
  private InteractionType                interaction = new InteractionType();
  private InteractionSpecComposite       interactionComposite;

	public EditMessagePairWizardPage(String pageName, IOMessagePairNode msgPairNode) {
    super(pageName);
    setTitle(pageName);
    setImageDescriptor(Utility.getImageDescriptor("message_unit_wizard_64.gif"));
    uih = new UIHelper();
    this.msgPairNode = msgPairNode;
    addNewMessage = (msgPairNode == null) ? true : false;
  }

  public void createControl(Composite parent) {
 	  try {
      Display display = parent.getDisplay();
      uih.setDisplay(display);

      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      helpSystem.setHelp(parent,"com.ibm.im.ims.workbench.transaction.edit_messagepair_wizard");

      // Determine the starting point of Text Name according to label length.
      int [] labelSizes = new int [] {Utility.getTextWidth(parent,SWT.NONE,TranMessages.getLabel().getString("EMP_MESSAGE_NAME")),
                                      Utility.getTextWidth(parent,SWT.NONE,TranMessages.getLabel().getString("EMP_REMARKS"))};
      int labelWidth0 = Utility.getTextWidth(parent, SWT.NONE, TranMessages.getColon().getString("COLON"));
      int labelWidth1 = Utility.getMaxSize(labelSizes)+labelWidth0;

      Composite composite = new Composite(parent, SWT.NONE);
      composite.setLayout(new GridLayout(3,false));
      composite.setFont(parent.getFont());
      Label requiredLabel = new Label(composite, SWT.NONE);
      requiredLabel.setText("*");
      requiredLabel.setForeground(uih.red);
      GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
      requiredLabel.setLayoutData(gd);
      Label labelMessageName = new Label(composite, SWT.NONE);
      labelMessageName.setText(TranMessages.getLabel().getString("EMP_MESSAGE_NAME")+TranMessages.getColon().getString("COLON"));
      gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
      gd.widthHint = labelWidth1;
      // Negative indents pull the label and text toward the red required marker in the
      // three-column grid.
      gd.horizontalIndent = -5;
      labelMessageName.setLayoutData(gd);
      textMessageName = new Text(composite, SWT.BORDER );
      gd = new GridData(GridData.FILL_HORIZONTAL);
      gd.horizontalIndent = -10;
      textMessageName.setLayoutData(gd);
      textMessageName.addVerifyListener(this);
      // Must run before the interaction pane is built, since that pane is given this object to
      // show.
      cloneInteractionType();
      Composite tempComposite = new Composite(composite, SWT.NONE);
      tempComposite.setLayout(new GridLayout(1,true));
      tempComposite.setFont(composite.getFont());
      gd = new GridData(GridData.FILL_VERTICAL | GridData.FILL_HORIZONTAL);
      // Spans all three columns and is shifted 20 pixels up to close the gap under the name row.
      gd.verticalIndent = -20;
      gd.horizontalSpan = 3;
      tempComposite.setLayoutData(gd);
      interactionComposite = new InteractionSpecComposite(tempComposite, false, interaction);
      ModifyListener modifyListener = new ModifyListener() {
        public void modifyText(ModifyEvent arg0) {
          setPageComplete(validatePage());
        }
      };
      // Any change in the interaction pane revalidates the whole page.
      interactionComposite.addChildListener(tempComposite, modifyListener);
      if(addNewMessage == false) {
        textMessageName.setText(msgPairNode.getName());
      }
      // Starts incomplete even when editing, until a change triggers validation.
      setPageComplete(false);
  		initialize();
      setControl(composite);
    } catch (Throwable e) {
    	logger.throwing(getClass().getName(),"createControl(Composite parent)",e);
      logger.error(e);
    }
  }

  public InteractionType getInteractionType() {
    return interaction;
  }

  /**
   * Copies field by field so the existing pair keeps its settings if the wizard is cancelled; a
   * field missing from this list reverts to its default after an edit.
   */
  private void cloneInteractionType() {
    if(addNewMessage == false) {
      InteractionType oldInteraction = msgPairNode.getMessagePair().getInteraction();
      interaction.setAckNakProvider(oldInteraction.getAckNakProvider());
      interaction.setCommitMode(oldInteraction.getCommitMode());
      interaction.setImsConnectCodepage(oldInteraction.getImsConnectCodepage());
      interaction.setImsConnectTimeout(oldInteraction.getImsConnectTimeout());
      interaction.setImsConnectUserMessageExitIdentifier(oldInteraction.getImsConnectUserMessageExitIdentifier());
      interaction.setImsDatastoreName(oldInteraction.getImsDatastoreName());
      interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(oldInteraction.isInputMessageDataSegmentsIncludeLlzzAndTrancode());
      interaction.setOutputMessageDataSegmentsIncludeLlzz(oldInteraction.isOutputMessageDataSegmentsIncludeLlzz());
      interaction.setInputMessageOptions(oldInteraction.getInputMessageOptions());
      interaction.setInteractionTimeout(oldInteraction.getInteractionTimeout());
      interaction.setInteractionTypeDescription(oldInteraction.getInteractionTypeDescription());
      interaction.setLtermOverrideName(oldInteraction.getLtermOverrideName());
      interaction.setName(oldInteraction.getName());
      interaction.setPurgeUndeliverableOutput(oldInteraction.isPurgeUndeliverableOutput());
      interaction.setRacfApplName(oldInteraction.getRacfApplName());
      interaction.setRacfGroupName(oldInteraction.getRacfGroupName());
      interaction.setRacfUserId(oldInteraction.getRacfUserId());
      interaction.setRerouteName(oldInteraction.getRerouteName());
      interaction.setRerouteUndeliverableOutput(oldInteraction.isRerouteUndeliverableOutput());
      interaction.setResponseIncludesLlll(oldInteraction.isResponseIncludesLlll());
      interaction.setResumeTpipeAlternateClientId(oldInteraction.getResumeTpipeAlternateClientId());
      interaction.setResumeTpipeProcessing(oldInteraction.getResumeTpipeProcessing());
      interaction.setReturnMfsModname(oldInteraction.isReturnMfsModname());
      interaction.setSyncLevel(oldInteraction.getSyncLevel());
    }
  }

  private EditMessagePairWizard getWiz() {
    return (EditMessagePairWizard) getWizard();
  }

  private void initialize() throws CoreException {
    textMessageName.addModifyListener(this);
  }

  public String getMessagePairName() {
    return textMessageName.getText();
  }

  public String getTraceFilePath() {
    return interactionComposite.getTraceFilePath();
  }

  /**
   * Checks the name first and consults the interaction pane only when the name passes, so a name
   * problem hides any pane error.
   */
  private boolean validatePage() {
    boolean retVal = true;
    this.setErrorMessage(null);
    this.setMessage(null);
    // Relies on the owning wizard being an EditMessagePairWizard; the cast fails otherwise.
    TestcaseEditorController controller = getWiz().getEditorController();
    String msgPairName = textMessageName.getText().trim();
    String originalName = null;

    // See if we are editing an existing message pair or adding a new one. If we are editing 
    // a message pair, then we will stash the current name and will later check to make sure
    // that any name we set comes from a different message pair.
    if(addNewMessage == false) {
      originalName = msgPairNode.getName();
    }

    // We will only do this check if the name is not empty, otherwise the page
    // asks for a name and cannot finish
    if(msgPairName!= null && !msgPairName.isEmpty()) {
      
      // Get the names of all existing message pairs
      Vector<String> existingMpNames = controller.getIOMPNames();

      // if no message pairs then accept this name by default.
      if(existingMpNames != null) {
        // Next check to see if a mp already exists with the name the user
        // wants to set. Do not do this check if we are editing an existing message pair 
        // AND this is the name that they wanted to set.
        for(String currName : existingMpNames) {
          // When editing, the pair's own current name is skipped so keeping it is allowed.
          if((originalName == null) || (!originalName.equals(currName))) {
            if(msgPairName.equals(currName)) {
              // found a message pair with the same name
              Object [] inserts = new Object[2];
              inserts[0] = TranMessages.getLabel().getString("EMP_MESSAGE_NAME");
              inserts[1] = msgPairName;
              setErrorMessage(TranMessages.getError().getString("GWEM_ALREADY_EXISTS",inserts));
              retVal = false;
              break;
            }
          }
        }
      }
    } else {
      // the description message is to be shown only because there is not an
      // entry for the field.
      setMessage(TranMessages.getDescription().getString("TW_DESCRIPTION"));
      retVal = false;
    }

    // if no errors so far check the pane that manages interactionType options
    if(retVal == true) {
      // Null or empty from the pane means valid; the value is also set as the page error, which
      // clears it on success.
      String errorMessage = interactionComposite.getErrorMessage();
      
      // the page is valid only if the pane reports no error message
      retVal = (errorMessage == null || errorMessage.isEmpty()) ? true : false;

      // set error message so it can be shown
      setErrorMessage(errorMessage);
      // The controller is told the trace file on every successful validation, before finish and
      // even if the wizard is cancelled.
      if(retVal == true) {
        // tell the controller about trace file 
        controller.setTraceFile(interactionComposite.getTraceFilePath());
      }
    }
    return retVal;
  }

  /**
   * @see VerifyListener#verifyText
   */
  public void verifyText(VerifyEvent e) {
  }

  /**
   * @see ModifyListener#modifyText
   */
  public void modifyText(ModifyEvent event) {
    setPageComplete(validatePage());
  }

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
