package com.ibm.im.ims.workbench.transaction.wizard.newproject;

import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Page collecting the project name, TRAN code and optional TRAN name; it also uppercases typed
 * TRAN code letters through verifyText.
 */
public class NewIMSTransactionProjectWizardPage extends  WizardPage
	implements VerifyListener {

	/**
	 * The copyright notice
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
			+ "5655-TDA " //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, "//$NON-NLS-1$
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private Text projectNameField;
	private Text tranNameField;
	private Text textTranCode;
	private UIHelper uih = new UIHelper();
	/**
	 * Filled in createControl; validatePage looks names up by their uppercase form, so it must be
	 * loaded before any listener fires.
	 */
	private HashMap<String, String> projHash = null;

	public final static int IMPORT = 0;
	public final static int EXPORT = 1;
	public final static int NEW_PROJECT = 2;

	/**
	 * Constructor for NewIMSTransactionProjectWizardPage.
	 * 
	 * @param pageName
	 *            Name of the page
	 * @param selection
	 *            the structured selection
	 */
	public NewIMSTransactionProjectWizardPage(String pageName,
			IStructuredSelection selection) {
		super(pageName);
		setTitle(pageName);
		setDescription(TranMessages.getDescription().getString(
				"NTP_PAGE_DESCRIPTION")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor("projects_new_transactions_wizard_64.gif")); //$NON-NLS-1$
	}
	
	/**
	 * Creates the <code>Composite</code> containing all the controls of the
	 * wizard.
	 *
	 * @param parent:
	 *            the parent widget. e.g the Shell containing this wizard
	 */
	public void createControl(Composite parent) {
		try {
			/*
			 * create the overall page composite
			 */
			Composite composite = new Composite(parent, SWT.NONE);

			Display display = parent.getDisplay();
			uih.setDisplay(display);

			FormData fd;

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			composite.setFont(parent.getFont());

			/*
			 * this is used all over the wizard controls
			 */
			projHash = ProjectTreeFileHelper.getAllProjectFromOS();

			/*
			 * context help.
			 */
			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench()
					.getHelpSystem();
			helpSystem
					.setHelp(composite,
							"com.ibm.im.ims.workbench.transaction.new_ims_transaction_project"); //$NON-NLS-1$

			//
			// Calculate required size of various columns
			//

			/*
			 * measure the label strings, needed to find out how wide to make columns etc.
			 */
			int labels[] = new int[3];
			labels[0] = Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("NPNT_PROJ_NAME")); //$NON-NLS-1$
			labels[1] = Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("NPNT_TRAN_CODE")); //$NON-NLS-1$
			labels[2] = Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("NPNT_TRAN_NAME")); //$NON-NLS-1$
			int indent = Utility.getTextWidth(parent, 0, "*"); //$NON-NLS-1$
			int colonwidth = Utility.getTextWidth(parent, 0, TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
			// Width of the label column: longest label plus one "*" for the required marker plus
			// the colon, so every text field starts at the same x offset.
			int col0space = Utility.getMaxSize(labels) + indent + colonwidth;

			//
			// Create the actual controls
			//
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);

			/*
			 * project name
			 */
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("NPNT_PROJ_NAME") //$NON-NLS-1$
							+ TranMessages.getColon().getString("COLON"), uih.black, fd); //$NON-NLS-1$

			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, col0space), new FormAttachment(100, 0));
			projectNameField = uih.genTextField(composite, SWT.BORDER, "", 100, //$NON-NLS-1$
					fd, nameModifyListener, 24);
			projectNameField.setFocus();

			/*
			 * TRAN code (all caps)
			 */
			fd = uih.genFormData(new FormAttachment(projectNameField, 10), null,
					new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("NPNT_TRAN_CODE") //$NON-NLS-1$
							+ TranMessages.getColon().getString("COLON"), uih.black, fd); //$NON-NLS-1$

			fd = uih.genFormData(new FormAttachment(projectNameField, 10), null,
					new FormAttachment(0, col0space), new FormAttachment(100, 0));
			textTranCode = uih.genTextField(composite, SWT.BORDER, "", 100, //$NON-NLS-1$
					fd, nameModifyListener, 24);
			// TRAN codes are capped at 8 characters at input time; validatePage relies on
			// Utility.isValidName for the remaining rules.
			textTranCode.setTextLimit(8);
			// Registers verifyText on the code field only, so the project and TRAN name fields
			// keep the case the user types.
			textTranCode.addVerifyListener(this);
			
			/*
			 * TRAN Name
			 */
			fd = uih.genFormData(new FormAttachment(textTranCode, 10), null,
					new FormAttachment(0, indent/2), null);
			uih.genLabel(composite, SWT.LEFT, TranMessages.getLabel().getString(
					"NPNT_TRAN_NAME") //$NON-NLS-1$
					+ TranMessages.getColon().getString("COLON"), uih.black, fd); //$NON-NLS-1$

			fd = uih.genFormData(new FormAttachment(textTranCode, 10), null,
					new FormAttachment(0, col0space), new FormAttachment(100, 0));
			tranNameField = uih.genTextField(composite, SWT.BORDER, "", 100, //$NON-NLS-1$
					fd, nameModifyListener, 24);
			
			/*
			 * Last one done. Set page completion. pageComplete == true
			 * enables the Finish button.
			 */
			setPageComplete(validatePage());

			/*
			 * Show the new page.
			 */
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
			setPageComplete(false);
			if (getControl() == null) {
				setControl(new Composite(parent, SWT.NONE));
			}
		}
	}
	
	/**
	 * Listener that is called whenever we change something
	 */
	private Listener nameModifyListener = new Listener() {
		public void handleEvent(Event e) {
			// Every edit re-runs the full validation, so messages always reflect all three fields
			// together.
			boolean pageComplete = validatePage();
			setPageComplete(pageComplete);
			if (pageComplete)
				getWizard().canFinish();
		}
	};

	/**
	 * This method determines if we have enough info to attempt
	 * to perform the specified operation (import, export, or new).
	 * It also sets error messages if appropriate.
	 * 
	 * @return true iff we have enough info to attempt to perform the
	 *         specified operation.
	 */
	private boolean validatePage() {
		boolean retVal = true;
		setErrorMessage(null);
		// Both messages are cleared first so a fixed error does not linger once earlier checks
		// pass.
		setMessage(null);
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		/*
		 * Determine project name. Check that we have a project name.
		 */
		String projectName = getProjectName();
		String tranCode = textTranCode.getText().trim();
		String tranName = tranNameField.getText().trim();
		
		if ((projectName != null) && (!projectName.equals(""))) { //$NON-NLS-1$
			//
			// If we have a project name, make sure its valid
			//
			IStatus nameStatus = workspace.validateName(projectName,
					IResource.PROJECT);
			if (!nameStatus.isOK()) {
				setErrorMessage(nameStatus.getMessage());
				retVal = false;
			}
			//
			// Also make sure a project by this name isn't already present
			//
			else if (projHash.get(projectName.toUpperCase()) != null) {
				setErrorMessage(TranMessages.getError().getString(
						"NT_PROJNAME_EXISTSIN", //$NON-NLS-1$
						new String[] { Platform.getLocation().toOSString() }));
				retVal = false;
			}
		} else {
			//
			// If no project name then give a gentle reminder.
			//
			setErrorMessage(null); // we just want to turn off the error message if any...
			// A missing name is shown as a plain message rather than an error, but the page still
			// stays incomplete.
			setMessage(TranMessages.getError().getString("NT_PROJNAME")); //$NON-NLS-1$
			retVal = false;
		}
		
		/*
		 * Validate the TRAN Code
		 */
		if(retVal) {
			if((tranCode == null)||(tranCode.isEmpty())) {
				// An empty code disables Finish without an error text, unlike an invalid one.
				retVal = false;
			} else {
				if(!Utility.isValidName(tranCode)) {
					String errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR", //$NON-NLS-1$
							new String[] { TranMessages.getLabel().getString("NPNT_TRAN_CODE")});  //$NON-NLS-1$
					setErrorMessage(errorMessage);
					retVal = false;
				}
			}
		}
		
		/*
		 * If the tran name is set, validate that we can use it as a file
		 * name.
		 */
		if(retVal && (tranName != null) && (!tranName.isEmpty())) {
			IStatus nameStatus = workspace.validateName(tranName,
					IResource.FILE);
			if (!nameStatus.isOK()) {
				setErrorMessage(nameStatus.getMessage());
				retVal = false;
			}
		}
		
		return retVal;
	}

	//
	// getters & setter's
	//

	/**
	 * @return The project name
	 */
	public String getProjectName() {
		// Trimmed, so surrounding spaces never reach name validation or project creation.
		return projectNameField.getText().trim();
	}
	
	/**
	 * 
	 * @return The TRAN code
	 */
	public String getTranCode() {
		return textTranCode.getText().trim();
	}
	
	/**
	 * 
	 * @return The TRAN Name
	 */
	public String getTranName() {
		return tranNameField.getText().trim();
	}

	/**
	 * 
	 * @return A new IProject Handle
	 */
	public IProject getProjectHandle() {
		// Returns a handle only; the project need not exist for this call to succeed.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(
				getProjectName());
	}

	/**
	 * This method will verify the text is in the right format
	 * @param event This is the verify event that occurred
	 */
	public void verifyText(VerifyEvent event) {
		try {
			// Only single lowercase keystrokes are uppercased; pasted text arrives with a
			// character that does not fall in this range, so it passes unchanged and validatePage
			// must still handle lowercase.
			if ((event.character >= 'a') && (event.character <= 'z')) {
				event.text = event.text.toUpperCase();
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

}
