/*
 * Builds the single page of the password wizard: a red required marker, a label and a masked text
 * field in a form layout, plus title, description and help context. Once the controls exist,
 * initialize registers the page as the field's Modify listener and adds a verify listener that
 * upper-cases typed lowercase letters. handleEvent remembers whether the field has already been
 * edited and shows an error when it is emptied afterwards. It marks the page complete only when
 * there is no error and the field holds text. getPassword returns the field's current text to the
 * wizard.
 */
package com.ibm.im.ims.catalog.ui.wizard.password;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class PasswordWizardPage extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	private final static IExplorerLogger logger = ExplorerLogger.instance();

	private IStructuredSelection selection = null;

	/**
	 * Stays false until the first Modify event, so that first event can never raise the
	 * empty-password error.
	 */
	private boolean passwordModified = false;

	/**
	 * Used as the layout's side margin and as the gap between neighbouring controls, in pixels.
	 */
	private final static int margin = 5;
	/**
	 * A FormAttachment with this numerator and the default denominator of 100 puts the field's
	 * right edge at 65% of the page width, plus the 5-pixel margin.
	 */
	private final static int rightPercentage = 65;
	private String pageTitle;
	/**
	 * Masked input whose text is the password; it exists only after createControl has run.
	 */
	private Text passwordField;

	/**
	 * Class constructor.
	 * 
	 * @param pageName
	 *            the name of the page
	 * @param selection
	 *            selection of parent
	 */
	public PasswordWizardPage(String pageName, String title,
			IStructuredSelection selection) {
		super(pageName);
		pageTitle = title;
		this.selection = selection;
		setImageDescriptor(Utility
				.getImageDescriptor(WorkbenchPlugin.icons.getString("field_edit_wizard_large"))); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(),
				"createControl(Composite parent)", new Object[] {}); //$NON-NLS-1$
		try {		
		Composite composite = new Composite(parent, SWT.NONE);
		Font font = parent.getFont();

		FormLayout layout = new FormLayout();
		layout.marginHeight = 3;
		layout.marginWidth = margin;
		composite.setLayout(layout);
		composite.setFont(font);

		UIHelper uih = new UIHelper();
		Display display = parent.getDisplay();
		uih.setDisplay(display);
		
		// The field's left edge is set this many pixels from the page's left edge: the width of
		// the star plus the width of the password label text.
		int requiredLabelWidth = Utility.getTextWidth(parent, SWT.NONE, "*"); //$NON-NLS-1$
		int labelWidth = Utility.getTextWidth(parent, SWT.NONE,
				WorkbenchPlugin.labels.getString("WB118")) + requiredLabelWidth; //$NON-NLS-1$

		// Required Symbol label
		FormData fd = uih.genFormData(new FormAttachment(0, 7), null, new FormAttachment(0,0), null);

		Label pwdReq = uih.genRequiredSymbol(composite, SWT.NONE, fd,
				parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		pwdReq.setFont(font);

		// Password label and field
		fd = uih.genFormData(new FormAttachment(0, margin), null,
				new FormAttachment(pwdReq, margin), null);

		Label passwordLabel = new Label(composite, SWT.NONE);
		passwordLabel.setText(WorkbenchPlugin.labels.getString("WB118")); //$NON-NLS-1$
		passwordLabel.setLayoutData(fd);
		passwordLabel.setFont(font);

		fd = uih.genFormData(new FormAttachment(0, 3), null, new FormAttachment(0, labelWidth),
				(new FormAttachment(rightPercentage, margin)));
		// SWT.PASSWORD makes the field echo masking characters instead of the typed text.
		passwordField = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		passwordField.setLayoutData(fd);
		passwordField.setFont(font);

		// pageTitle is a key into the label bundle, not the title text itself.
		setTitle(WorkbenchPlugin.labels.getString(pageTitle));
		setDescription(WorkbenchPlugin.descriptions.getString("WB123")); //$NON-NLS-1$

		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(
						composite,
						"com.ibm.im.ims.workbench" + WorkbenchPlugin.getDefault()); //$NON-NLS-1$

		// Registers the composite as the page's top-level control, which the wizard dialog
		// displays.
		setControl(composite);

		// If any earlier step throws, this is skipped, so no Modify events ever reach handleEvent
		// and the page stays incomplete.
		initialize();

		} catch (CoreException e) {
			

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	private void initialize() throws CoreException {
		// The page itself is the listener, so every edit of the field goes through handleEvent.
		passwordField.addListener(SWT.Modify, this);
		passwordField.setEnabled(true);
		passwordField
				.setToolTipText(WorkbenchPlugin.descriptions.getString("WB474"));
		passwordField.setFocus();
		
		passwordField.addVerifyListener(new VerifyListener(){
			public void verifyText(VerifyEvent event){
				// Only a single typed character from a to z is converted, so typing "a" inserts
				// "A"; text that arrives without a typed character, such as a paste, keeps its
				// case.
				if(event.character>='a' && event.character<='z'){
					event.text=event.text.toUpperCase();
				}
			}
		});

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	/**
	 * Obtains the current selection.
	 * 
	 * @return currently selected element or elements
	 */
	public IStructuredSelection getSelection() {
		return selection;
	}

	/**
	 * {@inheritDoc}
	 */
	public void handleEvent(Event event) {
		try {

			// Only events from the password field change the error state, but completeness below
			// is recomputed for any event.
			if (event.widget == passwordField) {
				// Example: typing "A" first only sets the flag; deleting back to empty then shows
				// the error; typing "B" clears it again.
				if (passwordModified && passwordField.getText().isEmpty()) {
					String errorMessage = WorkbenchPlugin.errors
							.getString("IOCWB0405"); //$NON-NLS-1$
					setErrorMessage(errorMessage);
				} else {
					if (passwordModified) {
						setErrorMessage(null);
					} else {
						passwordModified = true;
					}
				}
			}
			// Both conditions are needed, because the first edit and cleared text can each leave
			// the error message null.
			setPageComplete(getErrorMessage() == null
					&& !passwordField.getText().isEmpty());
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "canFinish()", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	protected String getPassword(){
		// Must be read on the UI thread; the wizard calls this before starting its background
		// operation.
		return passwordField.getText();
	}
	
}
