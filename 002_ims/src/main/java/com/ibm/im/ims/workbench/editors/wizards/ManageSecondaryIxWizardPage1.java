/*
 * Builds and runs the first wizard page for managing a segment's secondary indexes, where the user
 * picks one of three radio actions: create an index from a typed XDFLD name, or choose an existing
 * index name from a combo to edit or to remove. The chosen action is kept in the wizard
 * (setWizAction/getWizAction), so the radios, validatePage, setVisible and the wizard all read the
 * same value. createControl lays out the widgets, enables the row of the preselected action
 * through doSelection, and then fills the combos in initContents from the segment model. Selection
 * events go through handleEvent, which updates the action, notifies the wizard and recomputes page
 * completeness. When the page is hidden, the wizard is asked to populate its local metadata.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.List;
import java.util.logging.Level;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The page is its own SWT Listener: the radios, both combos and the generated text fields pass
 * selection and other events to handleEvent.
 */
public class ManageSecondaryIxWizardPage1 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/*
	 * UI widgets
	 */
	private Label labelSegName;
	private Label labelNewFldName;
	private Label labelExistFldName;
	private Label labelRemoveFldName;
	/**
	 * Holds the target segment name; it is read-only and filled by initContents.
	 */
	private Text inputTargetSegName;
	private Text inputNewXdfldName;
	private Combo inputExistFldName;
	private Combo inputRemoveFldName;

	/**
	 * The three radios share one parent, so SWT lets only one of them be selected at a time.
	 */
	private Button createNewIxButton;
	private Button editOldIxButton;
	private Button removeOldIxButton;

	private UIHelper uih;
	public final static String PAGE_NAME = "SECINDEX1"; //$NON-NLS-1$
	
	/**
	 * Kept as a field so updateErrorMessage can read its charError flag.
	 */
	private TextVerifyListener inputNewFldNameVerifier;
	/**
	 * Set by the verifier and read by validatePage; it stays true until an edit passes the
	 * special-character check.
	 */
	boolean	isError = false;

	/**
	 * The wizard's page name, title and title image come from the caller.
	 */
	public ManageSecondaryIxWizardPage1(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		uih = new UIHelper();
	}

	/**
	 * Constructor for the wizardPage
	 * @param pageName
	 */
	public ManageSecondaryIxWizardPage1(String pageName) {
		// The pageName argument is ignored; the page is always registered as PAGE_NAME, with a
		// localized title.
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB302")); //$NON-NLS-1$
		uih = new UIHelper();
	}

	/**
	 * Must run after the page has been added to a ManageSecondaryIxWizard, since getWiz() is read
	 * to preselect a radio; any failure is logged, not rethrown.
	 */
	@SuppressWarnings("unused")
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		
		try {
			// Starts incomplete; handleEvent later sets completeness from validatePage.
			setPageComplete(false);
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			// layout the main dialog panel
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
			FormData fd = new FormData();
			composite.setLayoutData(fd);
			/*
			 * Target Segment Name
			 */
			fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0,0), null);
			labelSegName = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB303"), uih.black, fd); //$NON-NLS-1$
			labelSegName.setEnabled(true);

			// The right edge is pinned 80 pixels in from the composite's right side, as it is for
			// the other input rows.
			fd = uih.genFormData(new FormAttachment(0,0), null, new FormAttachment(labelSegName, 20),
					new FormAttachment(100, -80));
			inputTargetSegName = uih.genTextField(composite, SWT.SINGLE| SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			inputTargetSegName.setEnabled(true);
			// Enabled but not editable, so the name can be selected and copied but not changed.
			inputTargetSegName.setEditable(false);
			/* 
			 * Radio Buttons
			 */
			Button[] r = new Button[3];
			// Create New Index radio button (wizard action 1)
			fd = new FormData();
			fd.top = new FormAttachment(labelSegName, 20);
			createNewIxButton = new Button(composite, SWT.RADIO);
			r[0] = createNewIxButton;
			// Reflects the action already stored in the wizard; the other two radios are checked
			// the same way below.
			if(getWiz().getWizAction() == ManageSecondaryIxWizard.CREATE_NEW_IX) {
				createNewIxButton.setSelection(true);
			}
			
			createNewIxButton.setText(WorkbenchPlugin.labels.getString("WB305")); //$NON-NLS-1$
			createNewIxButton.addListener(SWT.Selection, this);
			createNewIxButton.setLayoutData(fd);
			/*
			 * New Secondary Index Name
			 */
			fd = uih.genFormData(new FormAttachment(r[0], 10), null, new FormAttachment(0, 16),
					null);
			labelNewFldName = uih.genRequiredLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB304")+" " + WorkbenchPlugin.noxlatlabels.getString("WB044") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			
			fd = uih.genFormData(new FormAttachment(r[0], 10), null, new FormAttachment(labelNewFldName, 20),
					new FormAttachment(100, -80));
			inputNewXdfldName = uih.genTextField(composite, SWT.SINGLE| SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			// The verifier added next upper-cases later edits; this line only covers the initial
			// text.
			inputNewXdfldName.setText(inputNewXdfldName.getText().toUpperCase());

			inputNewFldNameVerifier = new TextVerifyListener();
			inputNewXdfldName.addVerifyListener(inputNewFldNameVerifier);
			
			// Edit Old Index radio button (wizard action 2)
			fd = new FormData();
			fd.top = new FormAttachment(labelNewFldName, 10);
			editOldIxButton = new Button(composite, SWT.RADIO);
			r[1] = editOldIxButton;
			if(getWiz().getWizAction() == ManageSecondaryIxWizard.EDIT_EXISTING_IX) {
				editOldIxButton.setSelection(true);
			}
			editOldIxButton.setText(WorkbenchPlugin.labels.getString("WB306")); //$NON-NLS-1$
			editOldIxButton.addListener(SWT.Selection, this);
			editOldIxButton.setLayoutData(fd);

			fd = uih.genFormData(new FormAttachment(r[1], 10), null, new FormAttachment(0, 16),
					null);
			labelExistFldName = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB304") + " " + WorkbenchPlugin.noxlatlabels.getString("WB044") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The edit and remove rows start disabled; once all rows exist, the preselected
			// action's row is enabled through doSelection, as later selection events are.
			labelExistFldName.setEnabled(false);

			// Aligns the combo's left edge with the new-name text field, so all input columns line
			// up; the remove combo does the same below.
			fd = uih.genFormData(new FormAttachment(r[1], 10), null, new FormAttachment(inputNewXdfldName, 0, SWT.LEFT),
					new FormAttachment(100, -80));
			// READ_ONLY limits the value to the names loaded by initContents.
			inputExistFldName = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputExistFldName.setLayoutData(fd);
			inputExistFldName.addListener(SWT.Selection, this);
			inputExistFldName.setEnabled(false);

			// Remove Old Index radio button (wizard action 3)
			fd = new FormData();
			fd.top = new FormAttachment(labelExistFldName, 10);
			removeOldIxButton = new Button(composite, SWT.RADIO);
			r[2] = removeOldIxButton;
			if(getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
				removeOldIxButton.setSelection(true);
			}
			removeOldIxButton.setText(WorkbenchPlugin.labels.getString("WB324")); //$NON-NLS-1$
			removeOldIxButton.addListener(SWT.Selection, this);
			removeOldIxButton.setLayoutData(fd);

			fd = uih.genFormData(new FormAttachment(r[2], 10), null, new FormAttachment(0, 16),
					null);
			labelRemoveFldName = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB304") + " " + WorkbenchPlugin.noxlatlabels.getString("WB044") + WorkbenchPlugin.colon.getString("COLON"), uih.black, fd); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			labelRemoveFldName.setEnabled(false);

			fd = uih.genFormData(new FormAttachment(r[2], 10), null, new FormAttachment(inputExistFldName, 0, SWT.LEFT),
					new FormAttachment(100, -80));
			inputRemoveFldName = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputRemoveFldName.setLayoutData(fd);
			inputRemoveFldName.addListener(SWT.Selection, this);
			inputRemoveFldName.setEnabled(false);

			// Selecting a radio with setSelection fires no event, so the preselected action's row
			// is enabled here directly.
			for (Button b : r) {
				if (b.getSelection()) doSelection(b);
			}

			setControl(composite);
			// Runs after setControl, so the combos it fills already exist.
			initContents();
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}

		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
	}
	
	/**
	 * Returns an empty string when the segment has no secondary indexes, because the combo is then
	 * left empty.
	 */
	public String getExistingFldName() {
		return inputExistFldName.getText();
	}
	
	public String getRemoveFldName() {
		return inputRemoveFldName.getText();
	}
	/**
	 * Inner class, so it updates the page's isError field as well as its own charError flag.
	 */
	class TextVerifyListener implements VerifyListener {
		private boolean charError = false;
		public boolean isCharError() {
			return charError;
		}
		/**
		 * Runs before SWT applies each edit to inputNewXdfldName, on typing and on paste.
		 */
		public void verifyText(VerifyEvent event) {
			if(logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "verifyText(VerifyEvent event)",new Object[] {event}); //$NON-NLS-1$
			
			// Typed or pasted text is upper-cased.
			if (event.text != null) {
				String upperCaseChar = event.text.toUpperCase();
				event.text = upperCaseChar;
			}
			
			// Utility.hasSpecialChar receives the current text and the pending edit; both flags
			// are set or cleared together, so each edit re-judges the field.
			if ( Utility.hasSpecialChar(inputNewXdfldName.getText(), event)  ) {
				isError = true;
				charError = true;
			} else {
				isError = false;
				charError = false;
			}
			// Shows or clears the message at once; page completeness is not updated here but in
			// handleEvent.
			updateErrorMessage();
			if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "verifyText(VerifyEvent event)");	 //$NON-NLS-1$
		}
	}
	
	/**
	 * Updates the wizard page error message with some specific information about the field name that has an issue.
	 */
	private void updateErrorMessage() {
		// An error message in a wizard page is shown in the page header in place of the
		// description.
		if (inputNewFldNameVerifier.isCharError()) {
			this.setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
		} else {
			this.setErrorMessage(null);
		}
	}
	
	/**
	 * (non-Javadoc) Method declared on IDialogPage.
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass()
				.getName(), "setVisible(boolean visible)", new Object[] {visible}); //$NON-NLS-1$
		try {	
			// Only the create action has a text field that takes focus; the combos keep the
			// default focus.
			if (visible) {
				// Set the focus on the correct widget when page is shown
				if(getWiz().getWizAction() == ManageSecondaryIxWizard.CREATE_NEW_IX) {
					inputNewXdfldName.setFocus();
				}
				
			} else {
				
				logger.finest("**User is leaving page1"); //$NON-NLS-1$
				try {
					// Errors are caught here, so super.setVisible below still runs and the page
					// switch goes ahead.
					getWiz().populateLocalMetadata();
				} catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
					logger.error(e);
				} 
				
			}
		} catch(Throwable e) {
			logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
			logger.error(e);
		}
		
		super.setVisible(visible);
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass()
				.getName(), "setVisible(boolean visible)"); //$NON-NLS-1$
	}
	
	/*
	 * Init the fields with the target segment name and the names of its
	 * existing secondary indexes
	 */
	private void initContents() {

		// The segment comes from the wizard, which must already hold its GEF segment when
		// createControl runs.
		ManageSecondaryIxWizard wiz = (ManageSecondaryIxWizard) getWizard();
		SegmentGEFModel gefSeg = wiz.getGefSegment();
		
		// Set the name of the target segment in UI
		inputTargetSegName.setText(gefSeg.getSegmentName());
		
		// Get the LogicalChildren for this target segment from the metadata, if any
		SegmentModel seg = gefSeg.getSegmentModel();
		// A null list is treated as empty by the loop condition below.
		List <LogicalChildModel> lchildList = seg.getLogicalChildList();
		// With no logical children the combos stay empty, so getExistingFldName and
		// getRemoveFldName return an empty string.
		// Only LCHILDs with an XDFLD are secondary indexes (a HIDAM root's primary index LCHILD has none).
		List<String> names = new java.util.ArrayList<String>();
		// Example: three logical children, one with a null XDFLD name, give two names, and both
		// combos list those two.
		for (int i = 0; lchildList != null && i < lchildList.size(); i++) {
			if (lchildList.get(i).getXdfldName() != null) names.add(lchildList.get(i).getXdfldName());
		}
		if(names.size() > 0) {
			String [] inputOptions = names.toArray(new String[0]);
			inputExistFldName.setItems(inputOptions);
			// Both combos start on the first name, so the edit and remove actions already have a
			// value without any combo event.
			inputExistFldName.setText(inputOptions[0]);
			inputRemoveFldName.setItems(inputOptions);
			inputRemoveFldName.setText(inputOptions[0]);
		} 
	}

	/*
	 * Flag whether contents of page are valid or not
	 */

	private boolean validatePage() {
		// Example: create with "" gives false, create with "IXA" and no verify error gives true,
		// and edit or remove always give true, even with empty combos.
		boolean retVal = false;
		if(getWiz().getWizAction() == ManageSecondaryIxWizard.CREATE_NEW_IX) {
			if (inputNewXdfldName.getText() != null
					&& !inputNewXdfldName.getText().equals("") && !isError) { //$NON-NLS-1$
				retVal = true;
			}
		} else {
			retVal = true;
		}
		return retVal;
	}
	
	/*
	 * Called on selection events of the radio buttons and combos
	 */
	public void handleEvent(Event e) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(), "handleEvent(Event e)", new Object[] {e}); //$NON-NLS-1$
		try {
			
			// Widgets other than Button and Combo skip the first two steps and only trigger
			// revalidation.
			Widget widget = e.widget;
			if (widget instanceof Button) {
				logger.finest("Selection: " + ((Button) e.widget).getSelection()); //$NON-NLS-1$
				// Runs before the wizard is notified, so newSecondaryIxWasSelected and
				// validatePage see the new action.
				doSelection((Button) e.widget);
			}
			
			if (widget instanceof Button || widget instanceof Combo) {
				// Called for every Button or Combo event, including a radio being cleared.
				getWiz().newSecondaryIxWasSelected();
			}

			// The page is complete only when validatePage passes for the current action.
			boolean pageComplete = validatePage();
			setPageComplete(pageComplete);
			if (logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "handleEvent(Event e)"); //$NON-NLS-1$
		} catch(Throwable err) {
			logger.throwing(this.getClass().getName(), "handleEvent(Event e)", err); //$NON-NLS-1$
			logger.error(err);
		}

	}

	/**
	 * The cast requires this page to belong to a ManageSecondaryIxWizard.
	 */
	private ManageSecondaryIxWizard getWiz() {
		return (ManageSecondaryIxWizard) this.getWizard();
	}
	
	private void doSelection(Button button) {
		// Selecting a radio also sends a selection event to the radio it clears; this check
		// ignores that event, so only the newly chosen button changes the action.
		if (button.getSelection()) {
			
			// Each branch stores its action and enables only that action's label and input,
			// disabling the other two rows.
			if (button == createNewIxButton) {
				getWiz().setWizAction(ManageSecondaryIxWizard.CREATE_NEW_IX);
				
				labelNewFldName.setEnabled(true);
				inputNewXdfldName.setEnabled(true);
				
				labelExistFldName.setEnabled(false);
				inputExistFldName.setEnabled(false);
				
				labelRemoveFldName.setEnabled(false);
				inputRemoveFldName.setEnabled(false);
			} else if (button == editOldIxButton) {
				getWiz().setWizAction(ManageSecondaryIxWizard.EDIT_EXISTING_IX);
				
				labelExistFldName.setEnabled(true);
				inputExistFldName.setEnabled(true);
				
				labelNewFldName.setEnabled(false);
				inputNewXdfldName.setEnabled(false);
				
				labelRemoveFldName.setEnabled(false);
				inputRemoveFldName.setEnabled(false);
			} else if (button == removeOldIxButton) {
				getWiz().setWizAction(ManageSecondaryIxWizard.DELETE_EXISTING_IX);
				
				labelRemoveFldName.setEnabled(true);
				inputRemoveFldName.setEnabled(true);
				
				labelNewFldName.setEnabled(false);
				inputNewXdfldName.setEnabled(false);
				
				labelExistFldName.setEnabled(false);
				inputExistFldName.setEnabled(false);
				}
		}
	}
	
	/**
	 * Already upper-case, since the verifier upper-cases every edit.
	 */
	public String getNewXdfldName() {
		return inputNewXdfldName.getText();
	}
}
