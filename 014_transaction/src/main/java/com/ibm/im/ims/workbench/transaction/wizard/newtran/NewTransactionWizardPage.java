/*
 * Collects the project, transaction code and optional transaction name for the new-transaction
 * wizard, and enables Finish only when they pass validation. createControl builds a three-row
 * form. initialize then fills the project combo with the open projects that carry the transaction
 * nature and preselects the project of the wizard's selection. Every edit to the combo or either
 * text field goes through modifyText to validatePage, whose result sets page completion and whose
 * messages appear in the page header. Keystrokes in the code field pass through verifyText first,
 * and the wizard reads the final values through the public getters.
 */
package com.ibm.im.ims.workbench.transaction.wizard.newtran;

import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class NewTransactionWizardPage extends WizardPage implements VerifyListener, ModifyListener {

	public static final String COPYRIGHT =
		"Licensed Material - Property of Examplesoft. " +
		"5655-TDA (C) Copyright Examplesoft Corp. 2010, 2014. All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure " +
		"restricted by GSA ADP Schedule Contract with Examplesoft Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	// keeps the users current selection
	private IStructuredSelection selection;

	/**
	 * Read-only, so a project can only be picked from the names loaded by initialize.
	 */
	private Combo comboProjectName;
	private Text textTranNameField;
	private Text textTranCode;

	/**
	 * Supplies form data, labels and colors for the layout; createControl gives it the display
	 * before any label is generated.
	 */
	private UIHelper uih;

	/**
	 * Constructor for the New Transaction Wizard page.
	 */
	public NewTransactionWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName);
		this.selection = selection;
		setTitle(pageName);
		setPageComplete(false);
		setImageDescriptor(Utility.getImageDescriptor("transaction_new_wizard_64.gif"));
		uih = new UIHelper();
	}

	// Overridden method from super class
	// Creates the basic components of the wizard
	public void createControl(Composite parent) {
		try {

			/** initialize the UI */

			Composite composite = new Composite(parent, SWT.NULL);

			Display display = parent.getDisplay();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);

			composite.setFont(parent.getFont());

			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();

			// Pixel widths of the three label texts, measured so that every input lines up after
			// the widest label.
			int[] labelSize = new int[] {
					Utility.getTextWidth(composite, SWT.NULL, TranMessages.getLabel().getString("NPNT_PROJ_NAME")),
					Utility.getTextWidth(composite, SWT.NULL, TranMessages.getLabel().getString("NPNT_TRAN_CODE")),
					Utility.getTextWidth(composite, SWT.NULL, TranMessages.getLabel().getString("NPNT_TRAN_NAME")) };

			int starSize = Utility.getTextWidth(parent, SWT.NULL, "*");
			int colonSize = Utility.getTextWidth(parent, SWT.NULL, TranMessages.getColon().getString("COLON"));
			// Inputs attach at this pixel offset from the left edge. Example: label widths of 80,
			// 95 and 70, with a star of 6 and a colon of 4, give 95 + 6 + 4 = 105.
			int labelWidth = Utility.getMaxSize(labelSize) + starSize + colonSize;

			// Rows are stacked: this first row attaches to the top of the form, and each later row
			// attaches 10 pixels below the control of the row above it.
			FormData fd1 = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("NPNT_PROJ_NAME")
					+ TranMessages.getColon().getString("COLON"), uih.black, fd1);

			FormData fd2 = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));
			comboProjectName = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
			comboProjectName.setLayoutData(fd2);

			fd1 = uih.genFormData(new FormAttachment(comboProjectName, 10), null, new FormAttachment(0, 0), null);
			uih.genRequiredLabel(composite, SWT.LEFT, TranMessages.getLabel()
					.getString("NPNT_TRAN_CODE") + TranMessages.getColon().getString("COLON"), uih.black, fd1);

			fd2 = uih.genFormData(new FormAttachment(comboProjectName, 10), null, new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));

			textTranCode = new Text(composite, SWT.BORDER);
			textTranCode.setLayoutData(fd2);
			// Codes are capped at eight characters, and verifyText may upper-case what is typed.
			textTranCode.setTextLimit(8);
			textTranCode.addVerifyListener(this);
			textTranCode.addModifyListener(this);

			// The name is optional, since a blank value falls back to the code, so this row gets a
			// plain label instead of a required one, indented by half a star width.
			fd1 = uih.genFormData(new FormAttachment(textTranCode, 10), null, new FormAttachment(0, starSize / 2), null);
			uih.genLabel(composite, SWT.LEFT, TranMessages.getLabel().getString("NPNT_TRAN_NAME")
					+ TranMessages.getColon().getString("COLON"), uih.black, fd1);

			fd2 = uih.genFormData(new FormAttachment(textTranCode, 10), null, new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));
			textTranNameField = new Text(composite, SWT.BORDER);
			textTranNameField.setLayoutData(fd2);

			helpSystem.setHelp(composite, "com.ibm.im.ims.workbench.NewProjectWizard"); //$NON-NLS-1$
			setControl(composite);
			// Runs only after all three inputs exist, because it fills the combo and attaches
			// listeners to each of them; a CoreException from it lands in the catch below and is
			// only logged.
			initialize();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	// Actual initialize method
	// This method obtains an initial selection and sets all of the components
	// of the wizard's initial state.
	private void initialize() throws CoreException {
		// Get the workspace
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// Get the workspace root
		IWorkspaceRoot root = workspace.getRoot();
		// Get all projects in the workspace
		IProject[] projects = root.getProjects();
		// To hold the project names
		Vector<String> projectNames = new Vector<String>();
		// Loop over all open projects in the workspace and select the ones that
		// have the transaction nature.

		String selectedName = getSelectedProjectName();

		// Only open projects are asked for the nature, because asking a closed project throws
		// CoreException; projects without the nature return null and are left out.
		for (int i = 0; i < projects.length; i++) {
			IProject currentProject = projects[i];
			if (currentProject.isOpen()) {
				IProjectNature nature = projects[i].getNature("com.ibm.im.ims.workbench.transaction.nature");
				if (nature != null) {
					projectNames.add(projects[i].getName());
				}
			}
		}

		String[] strArray = new String[projectNames.size()];
		projectNames.toArray(strArray);

		// On a read-only combo, setText only takes effect when the name equals one of the items,
		// so the empty string, or a selected project without the nature, leaves nothing chosen.
		comboProjectName.setItems(strArray);
		comboProjectName.setText(selectedName);

		// These are added after the combo is filled, so loading it runs no validation and the page
		// stays incomplete until the user edits something.
		comboProjectName.addModifyListener(this);
		textTranCode.addModifyListener(this);
		textTranNameField.addModifyListener(this);

		// When a project came from the selection, focus moves to the code field, the first one
		// left to fill.
		if ((selectedName != null) && (selectedName.length() > 0)) {
			textTranCode.setFocus();
		}
	}

	/**
	 * Looks only at the first selected element and returns an empty string, never null, when there
	 * is no selection or that element is not a resource.
	 */
	private String getSelectedProjectName() {
		String selectedProject = "";
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof IProject) {
				selectedProject = ((IProject) selection.getFirstElement()).getName();
			} else if (selection.getFirstElement() instanceof IResource) {
				selectedProject = ((IResource) selection.getFirstElement()).getProject().getName();
			} else if (selection.getFirstElement() instanceof IFile) {
				selectedProject = ((IFile) selection.getFirstElement()).getProject().getName();
			}
		} else {
			return selectedProject;
		}
		return selectedProject;
	}

	/**
	 * Internal method to validate the entered data. Sets error message to a
	 * corresponding message.
	 *
	 * @return true if the page is complete
	 */
	private boolean validatePage() throws CoreException {

		boolean retVal = true;

		setErrorMessage(null);
		setMessage(null);

		// Traces: no project gives an information message and false; a project with a blank code
		// gives false and no message; a code that fails Utility.isValidName gives an error naming
		// the code field.
		String projectName = getProjectName();

		String tranCode = textTranCode.getText().trim();

		String tranName = textTranNameField.getText().trim();

		// Stays null when no project is chosen, which skips the duplicate check below.
		String[] tranNames = null;

		if (projectName == null || projectName.equals("")) {

			setErrorMessage(null);
			setMessage(TranMessages.getError().getString("NT_PROJNAME"));

			retVal = false;

		} else {
			tranNames = ProjectTreeFileHelper.getTransactionFileNames(projectName);
		}

		if (tranCode == null || tranCode.isEmpty()) {
			retVal = false;
		} else if (!Utility.isValidName(tranCode)) {

			retVal = false;
			String errorMessage = TranMessages.getError().getString("IPC_NAME_ERROR",
					new String[] { TranMessages.getLabel().getString("NPNT_TRAN_CODE") });
			setErrorMessage(errorMessage);
		}

		// The name checks run only when the project and code have passed, so an earlier error is
		// not replaced by a name error.
		if (retVal) {

			if (tranName == null || tranName.isEmpty()) {
				// A blank name falls back to the code, as in getTranName, so the later checks test
				// the name that would really be used. Example: code PAY1 with an empty name is
				// rejected if PAY1 is already among the project's transaction file names.
				tranName = tranCode;
			}

			if (tranNames != null) {
				if (isTranNameDuplicated(tranNames, tranName)) {
					setErrorMessage(TranMessages.getError().getString("GWEM_ALREADY_EXISTS",
							new String[] { TranMessages.getLabel().getString("NPNT_TRAN_NAME"), tranName }));
					retVal = false;
				}
			}
		}

		if (retVal && tranName != null && !tranName.isEmpty()) {
			// Asks the workspace whether the name is legal as a single file name; its message
			// becomes the page error.
			IStatus nameStatus = ResourcesPlugin.getWorkspace().validateName(tranName, IResource.FILE);
			if (!nameStatus.isOK()) {
				setErrorMessage(nameStatus.getMessage());
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * Same lookup as the private method, but applied to the selection passed in instead of the
	 * stored one.
	 */
	public String getSelectedProjectName(IStructuredSelection selection) {
		String selectedProject = "";
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof IProject) {
				selectedProject = ((IProject) selection.getFirstElement()).getName();
			} else if (selection.getFirstElement() instanceof IResource) {
				selectedProject = ((IResource) selection.getFirstElement()).getProject().getName();
			} else if (selection.getFirstElement() instanceof IFile) {
				selectedProject = ((IFile) selection.getFirstElement()).getProject().getName();
			}
		} else {
			return selectedProject;
		}
		return selectedProject;
	}

	/**
	 * Exact, case-sensitive comparison that stops at the first match.
	 */
	private boolean isTranNameDuplicated(String[] tranNames, String tranName) {
		boolean retVal = false;
		for (int i = 0; i < tranNames.length; i++) {
			if (tranNames[i].equals(tranName)) {
				retVal = true;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Returns the selected Project Name. This method does not validate that the
	 * returned value is valid.
	 *
	 * @return The name of the selected Project.
	 */
	public String getProjectName() {
		// Empty when no project is chosen in the combo.
		return comboProjectName.getText().trim();
	}

	/**
	 * Returns the transaction name specified by the user. This method does not
	 * validate that the returned value is valid.
	 *
	 * @return The name of the selected transaction.
	 */
	public String getTranName() {

		String tranName = textTranNameField.getText().trim();

		if (tranName == null || tranName.isEmpty()) {
			tranName = getTranCode();
		}

		return tranName;
	}

	/**
	 * Returns the entered transaction code. This method does not validate that
	 * the returned value is valid.
	 *
	 * @return The entered transaction code.
	 */
	public String getTranCode() {
		return textTranCode.getText().trim();
	}

	/**
	 * Returns the selected Project Handle. This method does not validate that
	 * the returned value is valid.
	 *
	 * @return The selected Project.
	 */
	public IProject getProjectHandle() {
		// The workspace root returns a handle for any name, so this is not null even when no such
		// project exists.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
	}

	/**
	 * @see VerifyListener#verifyText(VerifyEvent)
	 */
	public void verifyText(VerifyEvent e) {
		try {
			// The inserted text is upper-cased only when the event character is a lowercase
			// letter; text arriving with any other event character passes through unchanged.
			if (e.character >= 'a' && e.character <= 'z') {
				e.text = e.text.toUpperCase();
			}
		} catch (Throwable ee) {
			logger.throwing(getClass().getName(), "verifyText(VerifyEvent event)", ee); //$NON-NLS-1$
			logger.error(ee);
		}
	}

	/**
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	public void modifyText(ModifyEvent arg0) {
		try {
			// Any change in the combo or a text field recomputes completion; if validatePage
			// throws, the error is logged and completion keeps its previous value.
			setPageComplete(validatePage());
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "modifyText(ModifyEvent arg0)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
}
