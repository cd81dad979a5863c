/*
 * Runs a one-page wizard that adds or edits a message pair of a test case; a null node means add
 * mode, which picks the titles and gives the page no node. On finish it reads the name and the
 * interaction settings from the page. In edit mode it writes those settings back into the node's
 * message pair. In both modes it saves the page's trace file path in the plug-in preference store.
 * The caller reads the results through getMessagePairName and getInteractionType, and the page
 * calls getEditorController to check names and to pass on the trace file.
 */
package com.ibm.im.ims.workbench.transaction.wizard.editmessagepair;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class EditMessagePairWizard extends Wizard implements INewWizard {
  private static final IExplorerLogger logger = ExplorerLogger.instance();
	private EditMessagePairWizardPage msgPairPage;
	private String                    msgPairName;
  private boolean                   addNewMessagePair;
	private IOMessagePairNode         msgPairNode;
  private TestcaseEditorController  editorController;
  /**
   * Null until performFinish has run.
   */
  private InteractionType           interaction;

	public EditMessagePairWizard(IOMessagePairNode msgPairNode, TestcaseEditorController editorController) {
    if(msgPairNode == null) {
      addNewMessagePair = true;
    } else {
      addNewMessagePair = false;
    }
		setWindowTitle(addNewMessagePair ? TranMessages.getDescription().getString("EMP_TITLE_ADD") : TranMessages.getDescription().getString("EMP_TITLE_EDIT"));
    this.editorController = editorController;
    this.msgPairNode = msgPairNode;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
 	  try {
      if(addNewMessagePair) {
        String pageTitle = TranMessages.getDescription().getString("EMP_TITLE_ADD");
        // The page gets no node in add mode, so it starts with an empty name and a fresh
        // interaction.
        msgPairPage = new EditMessagePairWizardPage(pageTitle, null); 
      } else {
        String pageTitle = TranMessages.getDescription().getString("EMP_TITLE_EDIT");
        msgPairPage = new EditMessagePairWizardPage(pageTitle, msgPairNode); 
      }
      addPage(msgPairPage);
      // Finish stays disabled until the page's own validation marks the page complete.
      msgPairPage.setPageComplete(false);
    } catch (Throwable e) {
    	logger.throwing(getClass().getName(),"addPages()",e);
    	logger.error(e);
    }
  }

	public String getMessagePairName() {
		return msgPairName;
	}

	public boolean performFinish() {
    try {
			msgPairName = msgPairPage.getMessagePairName();
      interaction = msgPairPage.getInteractionType();
      // In edit mode the page's copy of the interaction replaces the one on the node; the page
      // edits a separate copy, so the node is unchanged until this point. In add mode there is no
      // node, and the caller takes the result from getInteractionType.
      if(addNewMessagePair == false) {
        msgPairNode.getMessagePair().setInteraction(interaction);
      }
      IPreferenceStore store = Activator.getDefault().getPreferenceStore();
      // Saved in both modes under a fixed preference key, so the last trace file path chosen is
      // kept in the plug-in's preferences.
      store.setValue("IPC_IMS_CONNECT_TRACEFILE",msgPairPage.getTraceFilePath());
    } catch (Throwable e) {
    	logger.throwing(getClass().getName(),"performFinish()",e);
    	logger.error(e);
    	return false;
    }
    // Returns true only when no exception was logged; otherwise the wizard stays open.
    return true;
  }
  
  public InteractionType getInteractionType() {
    return interaction;
  }

  /**
   * The page uses this controller for the existing message pair names and for passing on the trace
   * file path.
   */
  public TestcaseEditorController getEditorController() {
    return editorController;
  }

	public static final String COPYRIGHT =
			"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

}
