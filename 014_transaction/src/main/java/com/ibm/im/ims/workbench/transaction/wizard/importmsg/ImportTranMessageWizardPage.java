/*
 * Builds the wizard page: one disabled text field for the pair name and three read-only combos for
 * transaction, input message and output message. createControl lays the fields out in a form
 * layout, fills them from the shared controller and the project's transaction files, validates,
 * and only then attaches the modify listeners. After that, choosing a transaction reloads both
 * message lists from that transaction's file. Any change revalidates the page. The page is
 * complete only when a transaction, an input message and an output message are all chosen. The
 * wizard reads the choices back through the three trimmed getters.
 */
package com.ibm.im.ims.workbench.transaction.wizard.importmsg;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.controller.importmessage.TestcaseTransactionMessageController;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.math.BigInteger;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Import transaction message wizard page.
 */
public class ImportTranMessageWizardPage extends WizardPage implements ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved.";
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	private Text ioMessagePairText;
	private Combo transactionName;
	private Combo inputMessageName;
	private Combo outputMessageName;
	
	private UIHelper uih;
	/**
	 * The page only calls getters and retrieve methods on this controller; the wizard's
	 * performFinish is what sets its ids.
	 */
	private TestcaseTransactionMessageController controller;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 *            The page name
	 * @param controller
	 *            The transaction message controller
	 */
	public ImportTranMessageWizardPage(String pageName, TestcaseTransactionMessageController controller) {
		super(pageName);
		setTitle(pageName);
		setDescription(TranMessages.getDescription().getString("ITMW_DESC"));
		setImageDescriptor(Utility.getImageDescriptor("import_messages_wizard_64.gif"));
		uih = new UIHelper();
		this.controller = controller;
	}

	/**
	 * Creates the wizard page
	 */
	public void createControl(Composite parent) {
		final String CLASSNAME = this.getClass().getName();
		try {
			// Create a top composite to add all other controls
			final Composite composite = new Composite(parent, SWT.NONE);

			// Set display
			final Display display = parent.getDisplay();
			uih.setDisplay(display);

			// Create and set layout for this top composite
			final FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			composite.setFont(parent.getFont());

			// Setup help
			final IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
			help.setHelp(composite, "com.ibm.im.ims.workbench.transaction.import_tranmessage");

			// Get the label widths
			int[] textWidth = { Utility.getTextWidth(composite, SWT.NONE, TranMessages.getLabel().getString("ITMW_IO_MSG_PAIR_NAME")), 
								Utility.getTextWidth(composite, SWT.NONE, TranMessages.getLabel().getString("ITMW_TRANSACTION_NAMES")),
								Utility.getTextWidth(composite, SWT.NONE, TranMessages.getLabel().getString("ITMW_INPUT_MESSAGES")),
								Utility.getTextWidth(composite, SWT.NONE, TranMessages.getLabel().getString("ITMW_OUTPUT_MESSAGES")) };
			int requiredWidth = Utility.getTextWidth(parent, SWT.NONE, "*");
			final int colonWidth = Utility.getTextWidth(parent, SWT.NONE, TranMessages.getColon().getString("COLON"));
			// The label column is sized by the widest label text plus the "*" marker and the
			// colon, so all fields share one left edge. For example, a widest label of 120 px, a
			// marker of 6 and a colon of 4 give 130, the offset used for each field below.
			final int labelWidth = Utility.getMaxSize(textWidth) + requiredWidth + colonWidth;

			FormData tmpFd;

			// I/O Message Pair Name label and text
			tmpFd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, requiredWidth / 2), null);
			uih.genLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("ITMW_IO_MSG_PAIR_NAME") + TranMessages.getColon().getString("COLON"),
					uih.black, tmpFd);

			tmpFd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
			ioMessagePairText = new Text(composite, SWT.BORDER);
			ioMessagePairText.setLayoutData(tmpFd);
			// Disabled: it only displays the pair name taken from the controller.
			ioMessagePairText.setEnabled(false);

			// Transaction Name label and combo box
			tmpFd = uih.genFormData(new FormAttachment(ioMessagePairText, 10), null, new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("ITMW_TRANSACTION_NAMES") + TranMessages.getColon().getString("COLON"),
					uih.black, tmpFd);

			tmpFd = uih.genFormData(new FormAttachment(ioMessagePairText, 10), null, new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
			transactionName = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			transactionName.setLayoutData(tmpFd);

			// Input Message label and combo box
			tmpFd = uih.genFormData(new FormAttachment(transactionName, 10), null, new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("ITMW_INPUT_MESSAGES") + TranMessages.getColon().getString("COLON"),
					uih.black, tmpFd);

			tmpFd = uih.genFormData(new FormAttachment(transactionName, 10), null, new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
			inputMessageName = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			inputMessageName.setLayoutData(tmpFd);

			// Output Message label and combo box
			tmpFd = uih.genFormData(new FormAttachment(inputMessageName, 10), null, new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("ITMW_OUTPUT_MESSAGES") + TranMessages.getColon().getString("COLON"),
					uih.black, tmpFd);

			tmpFd = uih.genFormData(new FormAttachment(inputMessageName, 10), null, new FormAttachment(0, labelWidth), new FormAttachment(100, 0));
			outputMessageName = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			outputMessageName.setLayoutData(tmpFd);

			//	Set the page complete indicator
			setPageComplete(false);
			
			// An initialization failure is logged and the page is still built; validation below
			// then reports whatever is left unselected.
			try {
				initialize();
			} catch (Exception e) {
				logger.throwing(CLASSNAME, "createControl(Composite parent)", e);
				logger.error(e);
			}
			// validatePage sets an error message as a side effect, so it must run before the
			// clearing call that follows.
			setPageComplete(validatePage());
			// No error is shown before the user has made a choice.
			setErrorMessage(null);
			// Listeners are attached only after initialize, so the prefill's setItems and setText
			// calls do not fire modifyText and trigger a second reload.
			addListeners();
			
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(CLASSNAME, "createControl(Composite parent)", e);
			logger.error(e);
		}
	}
	
	private void addListeners() {
		transactionName.addModifyListener(this);
		inputMessageName.addModifyListener(this);
		outputMessageName.addModifyListener(this);
	}
	
	/**
	 * The pair name must be set before the lists are filled; both come from the controller.
	 */
	private void initialize() throws CoreException, JAXBException {
		ioMessagePairText.setText(controller.getIoMessagePairName());
		initializeTransactionList();
	}
	
	/**
	 * The transaction combo lists the project's transaction file names. Only when the controller
	 * returns a stored transaction is its file name shown and are the message lists filled;
	 * otherwise the message combos stay empty.
	 */
	private void initializeTransactionList() throws CoreException, JAXBException {
		String projectName = controller.getProjectName();
		String[] transactionNames = ProjectTreeFileHelper.getTransactionFileNames(projectName);
		transactionName.setItems(transactionNames);
		Transaction transaction = controller.retrieveTransaction();
		String tranName = controller.retrieveTransactionFileName();
		if (transaction != null) {
			transactionName.setText(tranName);
			initializeIOMessageList(projectName, transaction);
		}
	}
	
	/**
	 * Each list gets a blank entry at index 0, followed by the message names, and the entry whose
	 * id equals the controller's stored id is preselected. For example, inputs A (id 1) and B (id
	 * 2) with stored id 2 give the items "", "A", "B" and the text "B". With no match the text
	 * stays blank, and validation fails.
	 */
	private void initializeIOMessageList(String projectName, Transaction transaction) throws CoreException, JAXBException {
		List<MessageType> inputMessages = transaction.getInputMessage();
		int size = inputMessages.size();
		if (inputMessages != null && inputMessages.size() > 0) {
            String[] inputMsgNames = new String[size + 1];	// +1 because we need to add blank to the list
            inputMsgNames[0] = "";
            String inputMsgName = "";
        	BigInteger inputMsgId = controller.getInputMessageId();
			for(int i=0; i<size; i++) {
				MessageType currentMessage = inputMessages.get(i);
				String currentMessageName = currentMessage.getName();
				inputMsgNames[i + 1] = currentMessageName;
				// If several messages carry the stored id, the last one in the list is the one
				// selected.
				if (inputMsgId != null && inputMsgId.equals(currentMessage.getId())) {
					inputMsgName = currentMessageName;
				}
			}
			inputMessageName.setItems(inputMsgNames);
			inputMessageName.setText(inputMsgName);
        } else {
			// When the list is empty, the combo is cleared so nothing from an earlier transaction
			// remains.
			inputMessageName.removeAll();
		}
		// Output messages follow the same blank-first, match-by-id rule as the input list above.
		List<MessageType> outputMessages = transaction.getOutputMessage();
		size = outputMessages.size();
		if (outputMessages != null && outputMessages.size() > 0) {
            String[] outputMsgNames = new String[size + 1];	// +1 because we need to add blank to the list
            outputMsgNames[0] = "";
            String outputMsgName = "";
        	BigInteger outputMsgId = controller.getOutputMessageId();
			for(int i=0; i<size; i++) {
				MessageType currentMessage = outputMessages.get(i);
				String currentMessageName = currentMessage.getName();
				outputMsgNames[i + 1] = currentMessageName;
				if (outputMsgId != null && outputMsgId.equals(currentMessage.getId())) {
					outputMsgName = currentMessageName;
				}
			}
			outputMessageName.setItems(outputMsgNames);
			outputMessageName.setText(outputMsgName);
        } else {
			outputMessageName.removeAll();
		}
	}
	
	/**
	 * Returns true only when the transaction text is non-blank and both message combos are
	 * non-empty. Any earlier error is cleared first, so at most one message is shown, and a
	 * missing transaction is reported before missing messages.
	 */
	private boolean validatePage() {
		boolean retVal = true;
		setErrorMessage(null);
		String tranName = transactionName.getText().trim();
		if (tranName == null || tranName.isEmpty()) {
			setErrorMessage(TranMessages.getError().getString("ITMW_ERR_TRANSACTION_REQUIRED"));
			retVal = false;
		} else {
			String inputMsg = inputMessageName.getText();
			String outputMsg = outputMessageName.getText();
			// Both messages are required; either one left blank fails the page.
			if (inputMsg == null || inputMsg.isEmpty() || 
				outputMsg == null || outputMsg.isEmpty()) {
				setErrorMessage(TranMessages.getError().getString("ITMW_ERR_INPUT_OR_OUTPUT_REQUIRED"));
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * These getters feed the wizard's performFinish, which hands the trimmed text to the
	 * controller.
	 */
	public String getTransactionName() {
		return transactionName.getText().trim();
	}
	
	public String getInputMessageName() {
		return inputMessageName.getText().trim();
	}
	
	public String getOutputMessageName() {
		return outputMessageName.getText().trim();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent event) {
		final String CLASSNAME = this.getClass().getName();
		logger.entering(CLASSNAME, "modifyText(ModifyEvent e)");
		try {
			// Only a transaction change reloads the message lists, unmarshalling the chosen file
			// from the project. A change to a message combo just revalidates.
			if (event.widget == transactionName) {
				String projectName = controller.getProjectName();
				Transaction tran = ProjectTreeFileHelper.unmarshallTran(projectName, transactionName.getText());
				initializeIOMessageList(projectName, tran);
			}
			// Validation runs after any reload, so it sees the freshly reset message selections.
			setPageComplete(validatePage());
		} catch (Throwable ex) {
			logger.throwing(CLASSNAME, "modifyText(ModifyEvent e)", ex);
			logger.error(ex);
		}
		logger.exiting(CLASSNAME, "modifyText(ModifyEvent e)");
	}
}
