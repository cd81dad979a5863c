/*
 * Lets the user view a segment's name and parent, choose up to four processing-option letters in
 * chained combos, and move secondary index names between the available and selected lists of a
 * pick list. createControl reads the segment from the owning wizard and builds three stacked rows.
 * initWidgetValues then fills the combos from the sensitive segment's stored procopt string, and
 * initPickList loads the index lists. Listeners are registered only after that. After
 * registration, each combo change narrows the items offered by the next combo, and modifyText
 * maintains the wizard's page1HasBeenEdited flag. The wizard reads the choices back through
 * getProcopts as single letters and through getIndices as index names.
 */
package com.ibm.im.ims.workbench.wizard.editsenseg;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.utilities.EAInputControl;
import com.ibm.im.ims.workbench.utilities.ExpandTable;
import com.ibm.im.ims.workbench.utilities.PickList;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EditSenSegWizardPage1 extends WizardPage implements ModifyListener, VerifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA" //$NON-NLS-1$
	+ " (C) Copyright Examplesoft 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - "
	+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * A single shared logger records entering and exiting traces and any Throwable caught by
	 * createControl, modifyText and verifyText.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private Text textSegName;
	private Text textSegParent;
	private Text textIndices;
	private PickList indicesPicklist;
	private EAInputControl indicesInput;

	private DBDConstants dbAccessType;
	private String dedbType;

	/**
	 * Holds one combo per procopt letter position. The entries stay null when the PCB procopt is L
	 * or LS, so callers test comboProcopt[0] for null before using the combos.
	 */
	Combo[] comboProcopt = new Combo[4];

	/**
	 * Each display string is a DBDConstants procopt letter followed by a localized description in
	 * parentheses. getProcopts recovers the letter from the first character, so the letter must
	 * stay first.
	 */
	private static String exclusive = DBDConstants.E.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB093") + ")";
	private static String position = DBDConstants.P.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB094") + ")";
	private static String all = DBDConstants.A.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB082") + ")";
	private static String delete = DBDConstants.D.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB084") + ")";
	private static String get = DBDConstants.G.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB085") + ")";
	private static String insert = DBDConstants.I.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB086") + ")";
	private static String key = DBDConstants.K.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB088") + ")";
	private static String replace = DBDConstants.R.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB092") + ")";
	/**
	 * The O option is not in procoptItems. comboProcopt0ModifyText adds it to the second combo
	 * only when the first combo holds G.
	 */
	private static String readOnly = DBDConstants.O.toString() + " (" + WorkbenchPlugin.descriptions.getString("WB085A") + ")";
	public ExpandTable senfldTab;

	boolean pageComplete = false;

	public static final String PAGE_NAME = "SENSEG"; //$NON-NLS-1$

	/**
	 * Set by initWidgetValues when the database is DEDB and the segment type is SEQ. It switches
	 * modifyText to the reduced two-combo rules.
	 */
	private boolean isDEDBSeq = false;

	/**
	 * Segment model captured in createControl, used as the source of the read-only name and parent
	 * fields.
	 */
	private SegmentModel seg;

	/**
	 * Item lists used to reset a combo's choices before rules remove entries. The leading blank
	 * lets a combo be cleared. DEDB sequential segments offer only blank, G and I.
	 */
	private String[] dedbProcopts = { "", get, insert };
	private String[] procoptItems = { "", all, delete, exclusive, get, insert, key, position, replace };
	static boolean firstRun = true;

	private String segNameStr = WorkbenchPlugin.labels.getString("WB053A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB001")
	+ WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private String segParentStr = WorkbenchPlugin.labels.getString("WB451") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB433")
			+ ")" + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private String procoptStr = WorkbenchPlugin.labels.getString("WB423") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB423")
	+ ")" + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	// Whether the wizard contents are read-only for the user
	private boolean isReadOnly;

	/**
	 * Constructor for Page1 subclass.
	 *
	 * @param pageName
	 *            not used; the page is always named SENSEG.
	 * @param segmentName
	 *            the segment name shown in the title.
	 * @param isReadOnly
	 *            whether the page contents can be edited.
	 */
	public EditSenSegWizardPage1(String pageName, String segmentName, boolean isReadOnly) {
		super("SENSEG"); //$NON-NLS-1$
		// The segment name is substituted into the localized title pattern.
		Object[] inserts = new Object[1];
		inserts[0] = segmentName;
		setTitle(WorkbenchPlugin.labels.getString("WB044A", inserts)); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("WB081")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("senseg_wizard_large"))); //$NON-NLS-1$
		this.isReadOnly = isReadOnly;
		// The page starts incomplete. createControl marks it complete only after every widget is
		// built.
		setPageComplete(false);
	}

	/**
	 * Creates the controls of this page.
	 *
	 * @param parent
	 *            the parent.
	 */
	@Override
	public void createControl(Composite parent) {
		logger.entering(this.getClass().getName(), "createControl(Composite parent)");
		try {
			// getWiz casts getWizard(), so this page must belong to an EditSenSegWizard that is
			// already set when the controls are created.
			seg = getWiz().getGefSegment().getSegmentModel();

			Composite composite = new Composite(parent, SWT.NONE);

			// Composite layout is form layout
			composite.setLayout(new FormLayout());

			// composite formData
			FormData fd_composite = new FormData();
			// Attachments at 0 and 100 percent make the composite fill its parent.
			fd_composite.bottom = new FormAttachment(100);
			fd_composite.right = new FormAttachment(100);
			fd_composite.top = new FormAttachment(0);
			fd_composite.left = new FormAttachment(0);
			composite.setLayoutData(fd_composite);

			// Group 1 and layout
			Composite row1 = new Composite(composite, SWT.NONE);
			// Four columns: name label, name field, parent label, parent field.
			GridLayout glRow1 = new GridLayout(4, false);
			glRow1.marginWidth = 5;
			row1.setLayout(glRow1);

			// row 1 formData
			FormData fdRow1 = new FormData();
			fdRow1.top = new FormAttachment(0);
			fdRow1.left = new FormAttachment(0);
			fdRow1.right = new FormAttachment(100);
			row1.setLayoutData(fdRow1);

			// row 1: Segment Name Label
			Label segName = new Label(row1, SWT.NONE);
			segName.setText(segNameStr);

			// row 1: textSegName
			textSegName = new Text(row1, SWT.BORDER);
			textSegName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			textSegName.setFocus();
			textSegName.setText(seg.getName());
			// The name and parent fields are disabled, so they serve only as a display.
			textSegName.setEnabled(false);

			// row 1: Segment Parent Label
			Label segParent = new Label(row1, SWT.NONE);
			segParent.setText(segParentStr);

			// row 1: textSegParent
			textSegParent = new Text(row1, SWT.BORDER);
			textSegParent.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// A segment with no parent shows "0" in the parent field.
			if (seg.getParent() != null)
				textSegParent.setText(seg.getParent().toString());
			else
				textSegParent.setText("0");
			textSegParent.setEnabled(false);

			// Group 2 Sensitive Segment properties and layout
			Composite row2 = new Composite(composite, SWT.NONE);
			// Five columns hold the procopt label plus the four combos on one line.
			GridLayout glRow2 = new GridLayout(5, false);
			glRow2.marginWidth = 5;
			row2.setLayout(glRow2);

			// row 2 formData
			FormData fdRow2 = new FormData();
			// row2 attaches below row1, and row3 below row2, which stacks the rows vertically.
			fdRow2.top = new FormAttachment(row1);
			fdRow2.left = new FormAttachment(0);
			fdRow2.right = new FormAttachment(100);
			row2.setLayoutData(fdRow2);

			// row 2: Create the processing options controls if the PCB procopt is NOT L or LS
			String pcbProcopt = getWiz().dbGefModel.getPcbModel().getProcopt();
			// When this test fails, row2 stays empty and all four combo entries stay null.
			// initWidgetValues, registerListeners and getProcopts each check for that case.
			if (!pcbProcopt.trim().equals(DBDConstants.L.toString()) && !pcbProcopt.trim().equals(DBDConstants.LS.toString())) {
				Label procopt = new Label(row2, SWT.NONE);
				procopt.setText(procoptStr);

				comboProcopt[0] = new Combo(row2, SWT.READ_ONLY);
				comboProcopt[0].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				comboProcopt[0].setItems(procoptItems);
				// Only the first combo starts editable, and only on an editable page. The later
				// combos are enabled by initWidgetValues or modifyText once their predecessor has
				// a value.
				comboProcopt[0].setEnabled(!isReadOnly);

				comboProcopt[1] = new Combo(row2, SWT.READ_ONLY);
				comboProcopt[1].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				comboProcopt[1].setItems(procoptItems);
				comboProcopt[1].setEnabled(false);

				comboProcopt[2] = new Combo(row2, SWT.READ_ONLY);
				comboProcopt[2].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				comboProcopt[2].setItems(procoptItems);
				comboProcopt[2].setEnabled(false);

				comboProcopt[3] = new Combo(row2, SWT.READ_ONLY);
				comboProcopt[3].setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
				comboProcopt[3].setItems(procoptItems);
				comboProcopt[3].setEnabled(false);
			}

			// Group 3 Segment source/secondary index properties and layout
			Composite row3 = new Composite(composite, SWT.NONE);
			GridLayout glRow3 = new GridLayout(1, false);
			glRow3.marginWidth = 5;
			row3.setLayout(glRow3);

			// row 3 formData
			FormData fdRow3 = new FormData();
			fdRow3.top = new FormAttachment(row2);
			fdRow3.left = new FormAttachment(0);
			fdRow3.right = new FormAttachment(100);
			row3.setLayoutData(fdRow3);

			// row 3: secondary indices group
			Group indicesGrp = new Group(row3, SWT.NONE);
			// Three columns, with both the link and the pick list spanning all of them.
			GridLayout gl_grpGroup_1 = new GridLayout(3, false);
			gl_grpGroup_1.marginWidth = 5;
			indicesGrp.setLayout(gl_grpGroup_1);
			indicesGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 3, 1));
			indicesGrp.setText(WorkbenchPlugin.labels.getString("WB054A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB435")
			+ ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// link to pick list description
			Link textLink = new Link(indicesGrp, SWT.LEFT | SWT.WRAP);
			textLink.setText(WorkbenchPlugin.descriptions.getString("WB30A"));
			GridData textLink_gd = new GridData();
			textLink_gd.horizontalSpan = 3;
			textLink_gd.horizontalAlignment = SWT.FILL;
			textLink_gd.grabExcessHorizontalSpace = true;
			textLink.setLayoutData(textLink_gd);

			// pick list
			indicesPicklist = new PickList(indicesGrp, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.VIRTUAL, isReadOnly,
					WorkbenchPlugin.labels.getString("AVAILABLE_INDICES") + WorkbenchPlugin.colon.getString("COLON"),
					WorkbenchPlugin.labels.getString("SELECTED_INDICES") + WorkbenchPlugin.colon.getString("COLON"));
			// index list layout data
			GridData indicesPicklist_gd = new GridData();
			indicesPicklist_gd.horizontalSpan = 3;
			indicesPicklist_gd.horizontalAlignment = SWT.FILL;
			indicesPicklist_gd.grabExcessHorizontalSpace = true;
			indicesPicklist.setLayoutData(indicesPicklist_gd);
			indicesPicklist.setHeaderVisible(false);
			indicesPicklist.setLinesVisible(false);
			indicesPicklist.setAvailableColumnHeader(WorkbenchPlugin.labels.getString("AVAILABLE_INDICES"));
			indicesPicklist.setSelectedColumnHeader(WorkbenchPlugin.labels.getString("SELECTED_INDICES"));

			// The shell's minimum width is the composite's preferred width, and its minimum height
			// is fixed at 780 pixels.
			getContainer().getShell().setMinimumSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, 780);

			// Values are loaded before registerListeners runs, so the setText calls made during
			// loading reach no listener on this page. The pick list buttons are refreshed once
			// both lists are filled.
			initWidgetValues();
			indicesPicklist.refreshAllButtons();

			registerListeners();
			setErrorMessage(null);
			// The page counts as complete even when no procopt or index is chosen.
			setPageComplete(true);

			setControl(composite);

			// Set the help reference for this page
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_senseg");
		} catch (Throwable e) {
			// Any failure is logged rather than rethrown. If setControl was never reached, an
			// empty composite is installed so the wizard still has a control, and the page is
			// marked incomplete.
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
			if (getControl() == null) {
				setControl(new Composite(parent, SWT.NONE));
				setPageComplete(false);
			}
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)");
	}

	/**
	 * The initial settings for this wizard page controls.
	 * 
	 * @throws CoreException
	 * @throws ModelException
	 */
	private void initWidgetValues() throws CoreException, ModelException {
		// text is read only when the combos exist, so it stays null when they do not and the DEDB
		// branch's reapplication step is skipped.
		String text = null;
		SensegModel sensegModel = getWiz().getGefSegment().getSenSeg();
		SegmentModel segModel = getWiz().getGefSegment().getSegmentModel();

		if (comboProcopt[0] != null) {
			// The stored procopt is a run of letters, one per combo position. For example, "GP"
			// puts G in the first combo and P in the second.
			text = sensegModel.getProcopt();

			if ((text != null) && (text.length() > 0)) {
				// Each stored letter is placed and then its rule method runs to narrow the next
				// combo. For "GP": at j=0 the first combo is set to G and the second combo's list
				// is reset with O added. At j=1 the second combo takes P. At j=2 and j=3 the
				// combos are blanked. Letters past the fourth are ignored.
				for (int j = 0; j < comboProcopt.length; j++) {
					if (j < text.length()) {
						comboProcopt[j].setText(getProcopt(text.charAt(j)));
						if (j == 0) {
							comboProcopt0ModifyText();
						} else if (j == 1) {
							comboProcopt1ModifyText();
						} else if (j == 2) {
							comboProcopt2ModifyText();
						} else {
							comboProcopt3ModifyText();
						}
					} else
						comboProcopt[j].setText("");

					// After each position, combo j is enabled only if the previous combo holds
					// text. When the first combo holds K, or j is zero, the first combo's rules
					// run again instead; for K those rules disable the other three combos.
					String firstProcopt = comboProcopt[0].getText();
					if (j > 0 && !firstProcopt.equals(key))
						comboProcopt[j].setEnabled(comboProcopt[j - 1].getText().length() > 0);
					else
						comboProcopt0ModifyText();

					// A read-only page disables every combo after the rules above have set their
					// states.
					if (isReadOnly)
						comboProcopt[j].setEnabled(false);
				}
			}

			// DEDB sequential segments get reduced choices. Other access types keep the full rule
			// set.
			dbAccessType = getWiz().dbGefModel.getDbdModel().getAccessType();
			if (dbAccessType.equals(DBDConstants.DEDB)) {
				dedbType = getWiz().getGefSegment().getSegmentModel().getDedbSegmentType();

				if ((dedbType != null) && (dedbType.trim().equals(DBDConstants.SEQ.toString()))) {
					// The first two combos switch to the DEDB list and the last two are disabled.
					comboProcopt[0].setItems(dedbProcopts);
					comboProcopt[1].setItems(dedbProcopts);
					comboProcopt[2].setEnabled(false);
					comboProcopt[3].setEnabled(false);
					isDEDBSeq = true;

					// The stored letters are applied again on the reduced lists. After the first
					// letter is placed, comboProcopt0DEDBModifyText removes that choice from the
					// second combo.
					if ((text != null) && (text.length() > 0)) {
						for (int j = 0; j < comboProcopt.length; j++) {
							if (j < text.length()) {
								comboProcopt[j].setText(getProcopt(text.charAt(j)));

							}

							if (j == 0)
								comboProcopt0DEDBModifyText();
						}
					}
					// For a DEDB sequential segment the edited flag is set only when a first
					// procopt exists. For non-DEDB databases it is set unconditionally. A DEDB
					// segment of another type leaves the flag untouched here.
					if (comboProcopt[0].getText().length() > 0)
						getWiz().page1HasBeenEdited = true;
				}
			} else {
				getWiz().page1HasBeenEdited = true;
			}
		}
		// The pick list is loaded whether or not the procopt combos exist.
		initPickList(sensegModel, segModel);
	}

	/**
	 * Offers in the second DEDB procopt combo only the options not chosen in the first one.
	 */
	private void comboProcopt0DEDBModifyText() {
		comboProcopt[1].setItems(dedbProcopts);
		comboProcopt[1].remove(comboProcopt[0].getText());
	}

	/**
	 * Initialize the secondary index picklist.
	 * 
	 * @param sseg
	 *            the SensegModel to get initialization values from.
	 * @param segModel
	 *            the segment whose indices are available.
	 * @throws CoreException
	 * @throws ModelException
	 */
	private void initPickList(SensegModel sseg, SegmentModel segModel) throws CoreException, ModelException {
		// Create selected items and load indices that are already selected by
		// the user.
		Object[][] selectedItems = null;
		// The project name locates DBD metadata files in the project tree.
		EditSenSegWizard wiz = (EditSenSegWizard) getWizard();
		String projectName = wiz.getProjectName();

		// A null list means nothing is selected, and selectedItems then stays null.
		List<String> selectedIndexNames = sseg.getIndices();
		StringBuffer dbdNotFound = new StringBuffer();
		if (selectedIndexNames != null) {
			int numSelected = selectedIndexNames.size();
			selectedItems = new Object[numSelected][1];
			for (int i = 0; i < numSelected; i++) {
				String currentIndices = selectedIndexNames.get(i);
				// Each pick list row has a single column that holds the index name.
				selectedItems[i][0] = currentIndices;

				// Selected names with no DBD metadata file in the project are collected one per
				// line so they can be reported in a single warning.
				if (!ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, currentIndices))
					dbdNotFound.append(currentIndices + "\n"); //$NON-NLS-1$
			}

			indicesPicklist.setSelectedItems(selectedItems);
		}

		if (dbdNotFound.length() > 0) {
			String[] segmentName = { segModel.getName() };

			// The warning opens on the active workbench window's shell, with the segment name
			// inserted into the message and a single OK button.
			Warnings warnings = new Warnings(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					WorkbenchPlugin.errors.getString("EISRC27"), // General warning
					null, WorkbenchPlugin.errors.getString("EISRC55", segmentName), MessageDialog.WARNING, //$NON-NLS-1$
					new String[] { IDialogConstants.OK_LABEL }, 0);

			warnings.setWarnings(dbdNotFound.toString());
			warnings.open();
		}

		List<String> availableIndexNames = null;
		// For a LOGICAL DBD, the available indices come from the source segment in the source
		// DBD's metadata file. If either source name is null or the source segment cannot be
		// loaded, availableIndexNames stays null and no available items are set.
		if (segModel.getDbdModel().getAccessType() == DBDConstants.LOGICAL) {
			String sourceDbName = segModel.getSegmentSourceDBName();
			String sourceSegName = segModel.getSegmentSourceSegName();
			if ((sourceDbName != null) && (sourceSegName != null)) {
				SegmentModel sourceSegModel = getSourceSegmentModel(sourceDbName, sourceSegName);
				if (sourceSegModel != null)
					availableIndexNames = sourceSegModel.getIndices();
			}
		} else {
			availableIndexNames = segModel.getIndices();
		}

		// Load available indices
		if (availableIndexNames != null) {
			// Matches are collected first and removed after the loop, because removing from the
			// list while iterating it would break the iterator. The comparison ignores case, but
			// currAvail itself is recorded, so remove(Object) finds the exact entry. For example,
			// a selected "IDX1" removes an available "idx1".
			Vector<String> availToRemove = new Vector<String>();
			for (Iterator<String> availIter = availableIndexNames.iterator(); availIter.hasNext();) {
				String currAvail = availIter.next();

				if (selectedItems != null) {
					/*
					 * Don't put the element in the available list if it is in the selected list
					 */
					for (int i = 0; i < selectedItems.length; i++) {
						if (currAvail.equalsIgnoreCase((String) selectedItems[i][0])) {
							availToRemove.add(currAvail);
						}
					}
				}
			}
			for (int i = 0; i < availToRemove.size(); i++) {
				availableIndexNames.remove(availToRemove.get(i));
			}

			// The remaining names become one-column rows.
			int numAvail = availableIndexNames.size();
			Object[][] availableItems = new Object[numAvail][1];
			for (int i = 0; i < numAvail; i++)
				availableItems[i][0] = availableIndexNames.get(i);

			indicesPicklist.setAvailableItems(availableItems);
		}
		indicesPicklist.pack();
	}

	/**
	 * Obtains from the project tree the source segment model for the specified source DBD name and source segment name.
	 * 
	 * @param sourceDbName
	 *            the name of the DBD from which to get the source segment model.
	 * @param sourceSegName
	 *            the name of the source segment model to obtain.
	 * 
	 * @return the source segment model
	 * @throws CoreException
	 * @throws ModelException
	 */
	private SegmentModel getSourceSegmentModel(String sourceDbName, String sourceSegName) throws CoreException, ModelException {
		// Stays null when the DBD metadata file is absent. Otherwise the result is whatever
		// DbdModel.getSegment returns for the name.
		SegmentModel retVal = null;

		EditSenSegWizard wiz = (EditSenSegWizard) getWizard();
		String projectName = wiz.getProjectName();
		IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, sourceDbName);

		if ((dbdFile != null) && (dbdFile.exists())) {
			// The whole DBD is parsed from the file contents on each call.
			DbdModel dbdModel = new DbdModel(dbdFile.getContents());
			retVal = dbdModel.getSegment(sourceSegName);
		}

		return retVal;
	}

	/**
	 * @param procoptChar
	 * @return the full procopt string including its description.
	 */
	private String getProcopt(char procoptChar) {
		// Maps a stored procopt letter to its display string, for example 'G' to the get entry.
		// Any other character, including a lowercase letter, yields "", which leaves the combo
		// blank.
		switch (procoptChar) {
		case 'A':
			return all;
		case 'D':
			return delete;
		case 'E':
			return exclusive;
		case 'G':
			return get;
		case 'I':
			return insert;
		case 'K':
			return key;
		case 'O':
			return readOnly;
		case 'P':
			return position;
		case 'R':
			return replace;
		default:
			return "";
		}
	}

	/**
	 * registerListeners
	 */
	private void registerListeners() {
		// The four combos are created together, so testing the first covers all of them.
		if (comboProcopt[0] != null) {
			comboProcopt[0].addModifyListener(this);
			comboProcopt[1].addModifyListener(this);
			comboProcopt[2].addModifyListener(this);
			comboProcopt[3].addModifyListener(this);
		}

		indicesPicklist.addModifyListener(this);
	}

	public ExpandTable getSenfldTab() {
		return senfldTab;
	}

	EditSenSegWizard getWiz() {
		// Casts on every call and throws ClassCastException if the page is placed in a different
		// wizard type.
		return (EditSenSegWizard) getWizard();
	}

	/**
	 * Updates the items of the second procopt combo according to the first selection.
	 */
	private void comboProcopt0ModifyText() {

		// The second combo's list is rebuilt from the full set, and the enabled state and text of
		// the third and fourth combos follow from their predecessors. An empty second combo blanks
		// the third, and an empty third blanks the fourth.
		comboProcopt[1].setItems(procoptItems);
		comboProcopt[2].setEnabled(!(comboProcopt[1].getText().isEmpty()));
		comboProcopt[2].setText(comboProcopt[1].getText().isEmpty() ? "" : comboProcopt[2].getText());
		comboProcopt[3].setEnabled(!(comboProcopt[2].getText().isEmpty()));
		comboProcopt[3].setText(comboProcopt[2].getText().isEmpty() ? "" : comboProcopt[3].getText());

		if (comboProcopt[0].getText().equals(all)) {
			// if +a is selected, eliminate the rest -- except e
			comboProcopt[1].remove(delete);
			// With A first, the second combo is left with blank, E and P.
			comboProcopt[1].remove(get);
			comboProcopt[1].remove(insert);
			comboProcopt[1].remove(replace);
			comboProcopt[1].remove(key);
			comboProcopt[1].remove(comboProcopt[0].getText());
		} else if (comboProcopt[0].getText().equals(get) || comboProcopt[0].getText().equals(replace)
				|| comboProcopt[0].getText().equals(insert) || comboProcopt[0].getText().equals(delete)) {
			// if +g, +r, +i, +d is selected, eliminate the rest -- except e
			comboProcopt[1].remove(key);
			comboProcopt[1].remove(all);
			comboProcopt[1].remove(comboProcopt[0].getText());
			if (comboProcopt[0].getText().equals(get))
				comboProcopt[1].add(readOnly);
		} else if (comboProcopt[0].getText().equals(key)) {
			// If +k is selected, disable all rest
			comboProcopt[1].setEnabled(false);
			comboProcopt[2].setEnabled(false);
			comboProcopt[3].setEnabled(false);
		} else {
			// if +e or if nothing is selected just eliminate what was selected
			if (!comboProcopt[0].getText().isEmpty())
				comboProcopt[1].remove(key);
			// With E first, K and E are removed. With a blank first combo, only the blank entry is
			// removed, so K stays available.
			comboProcopt[1].remove(comboProcopt[0].getText());
		}
	}

	private void comboProcopt1ModifyText() {
		// Rebuilds the third combo's list from the full set, then removes entries based on the
		// first two choices. For example, A first and E second leave blank and P.
		comboProcopt[2].setItems(procoptItems);
		comboProcopt[2].setEnabled(!(comboProcopt[1].getText().isEmpty()));
		comboProcopt[2].setText(comboProcopt[1].getText().isEmpty() ? "" : comboProcopt[2].getText());
		comboProcopt[3].setEnabled(!(comboProcopt[2].getText().isEmpty()));
		comboProcopt[3].setText(comboProcopt[2].getText().isEmpty() ? "" : comboProcopt[3].getText());

		if (comboProcopt[1].getText().equals(all) || comboProcopt[0].getText().equals(all)) {// if +a is selected, eliminate the
			// rest -- except e
			comboProcopt[2].remove(delete);
			comboProcopt[2].remove(get);
			comboProcopt[2].remove(insert);
			comboProcopt[2].remove(replace);
			comboProcopt[2].remove(key);
			comboProcopt[2].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty())
				comboProcopt[2].remove(comboProcopt[1].getText());
		} else if (comboProcopt[0].getText().equals(get) || comboProcopt[0].getText().equals(replace)
				|| comboProcopt[0].getText().equals(insert) || comboProcopt[0].getText().equals(delete)
				|| comboProcopt[1].getText().equals(get) || comboProcopt[1].getText().equals(replace)
				|| comboProcopt[1].getText().equals(insert) || comboProcopt[1].getText().equals(delete)) {// if +g, +r, +i, +d is
			// selected, eliminate the
			// rest -- except e
			comboProcopt[2].remove(all);
			comboProcopt[2].remove(key);
			comboProcopt[2].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty())
				if (comboProcopt[1].getText().equals(readOnly)) { // if previous selection is get (displayed as read-only here)
					// With G first and O second, only P remains, and there is no blank entry.
					comboProcopt[2].removeAll();
					comboProcopt[2].add(position);
				} else
					comboProcopt[2].remove(comboProcopt[1].getText());
		} else { // if +e or if nothing is selected just eliminate what was selected
			comboProcopt[2].remove(key);
			comboProcopt[2].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty())
				comboProcopt[2].remove(comboProcopt[1].getText());
		}
	}

	private void comboProcopt2ModifyText() {

		// Applies the same narrowing to the fourth combo using the first three choices. For
		// example, A, E and P leave only the blank entry.
		comboProcopt[3].setItems(procoptItems);
		comboProcopt[3].setEnabled(!(comboProcopt[2].getText().isEmpty()));
		comboProcopt[3].setText(comboProcopt[2].getText().isEmpty() ? "" : comboProcopt[3].getText());

		if (comboProcopt[0].getText().equals(all) || comboProcopt[1].getText().equals(all) || comboProcopt[2].getText().equals(all)) {
			// if +a is selected, eliminate the rest -- except e
			comboProcopt[3].remove(delete);
			comboProcopt[3].remove(get);
			comboProcopt[3].remove(insert);
			comboProcopt[3].remove(replace);
			comboProcopt[3].remove(key);
			comboProcopt[3].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty())
				comboProcopt[3].remove(comboProcopt[1].getText());
			if (!comboProcopt[2].getText().isEmpty())
				comboProcopt[3].remove(comboProcopt[2].getText());
		} else if (comboProcopt[0].getText().equals(get) || comboProcopt[0].getText().equals(replace)
				|| comboProcopt[0].getText().equals(insert) || comboProcopt[0].getText().equals(delete)
				|| comboProcopt[1].getText().equals(get) || comboProcopt[1].getText().equals(replace)
				|| comboProcopt[1].getText().equals(insert) || comboProcopt[1].getText().equals(delete)
				|| comboProcopt[2].getText().equals(get) || comboProcopt[2].getText().equals(replace)
				|| comboProcopt[2].getText().equals(insert) || comboProcopt[2].getText().equals(delete)) {
			// if +g, +r, +i, +d is selected, eliminate the rest -- except e
			comboProcopt[3].remove(key);
			comboProcopt[3].remove(all);
			comboProcopt[3].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty() && !comboProcopt[1].getText().equals(readOnly))
				comboProcopt[3].remove(comboProcopt[1].getText());
			if (!comboProcopt[2].getText().isEmpty())
				if (comboProcopt[1].getText().equals(readOnly)) { // if previous selection is get (displayed as read-only here)
					// With O in the second combo and a third letter chosen, the fourth combo is
					// left with no items.
					comboProcopt[3].removeAll();
				} else
					comboProcopt[3].remove(comboProcopt[2].getText());
		} else { // if +e or if nothing is selected just eliminate what was selected
			// Unlike the earlier rules, this branch keeps K in the list and removes only the
			// letters already chosen.
			comboProcopt[3].remove(comboProcopt[0].getText());
			if (!comboProcopt[1].getText().isEmpty())
				comboProcopt[3].remove(comboProcopt[1].getText());
			if (!comboProcopt[2].getText().isEmpty())
				comboProcopt[3].remove(comboProcopt[2].getText());
		}
	}

	/**
	 * The fourth combo has no successor to narrow.
	 */
	private void comboProcopt3ModifyText() {
		// NO-OP
	}

	@Override
	public void modifyText(ModifyEvent e) {
		try {
			// Updates the dependent procopt combos and the edited state of the page.
			if (e.widget == indicesPicklist)
				indicesPicklist.refreshAllButtons();

			if (isDEDBSeq) {
				// Combo rules run only when the changed combo has focus. This keeps ModifyEvents
				// raised by code-driven setText and setItems calls on the other combos from
				// re-running the rules.
				if (e.widget == comboProcopt[0] && comboProcopt[0].isFocusControl()) {
					comboProcopt[1].setEnabled(!(comboProcopt[0].getText().isEmpty()));
					comboProcopt0DEDBModifyText();
				}

				// For DEDB sequential segments, the edited flag tracks whether a first procopt is
				// present.
				if (comboProcopt[0].getText().length() > 0) {
					getWiz().page1HasBeenEdited = true;
				} else
					getWiz().page1HasBeenEdited = false;
			} else {
				if (e.widget == comboProcopt[0] && comboProcopt[0].isFocusControl()) {
					comboProcopt[1].setEnabled(!(comboProcopt[0].getText().isEmpty()));
					comboProcopt0ModifyText();
				} else if (e.widget == comboProcopt[1] && comboProcopt[1].isFocusControl()) {
					// Each choice enables the next combo only when it is non-empty, then narrows
					// that combo's list.
					comboProcopt[2].setEnabled(!(comboProcopt[1].getText().isEmpty()));
					comboProcopt1ModifyText();
				} else if (e.widget == comboProcopt[2] && comboProcopt[2].isFocusControl()) {
					comboProcopt[3].setEnabled(!(comboProcopt[2].getText().isEmpty()));
					comboProcopt2ModifyText();
				} else if (e.widget == comboProcopt[3] && comboProcopt[3].isFocusControl()) {
					comboProcopt3ModifyText();
				}
				// Outside the DEDB sequential case, any modification, including a pick list
				// change, marks the page edited.
				getWiz().page1HasBeenEdited = true;
			}
			// Every handled event leaves the page complete. Errors are logged and swallowed so the
			// dialog stays usable.
			setPageComplete(true);
		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err);
			logger.error(err);
		}
	}

	/**
	 * Returns the procoptions as a String array.
	 */
	public String[] getProcopts() {
		// Always returns four entries, with "" for a missing or empty combo. Each entry is the
		// first character of the display string; for example, a combo showing G and its
		// description yields "G", and the O entry yields "O".
		String[] procopts = new String[4];
		procopts[0] = "";
		procopts[1] = "";
		procopts[2] = "";
		procopts[3] = "";

		if (comboProcopt[0] != null && comboProcopt[0].getText().length() > 0) {
			procopts[0] = comboProcopt[0].getText().substring(0, 1);
		}
		if (comboProcopt[1] != null && comboProcopt[1].getText().length() > 0) {
			procopts[1] = comboProcopt[1].getText().substring(0, 1);
		}
		if (comboProcopt[2] != null && comboProcopt[2].getText().length() > 0) {
			procopts[2] = comboProcopt[2].getText().substring(0, 1);
		}
		if (comboProcopt[3] != null && comboProcopt[3].getText().length() > 0) {
			procopts[3] = comboProcopt[3].getText().substring(0, 1);
		}
		return (procopts);
	}

	/**
	 * Returns the user-selected secondary indices as a String array
	 */
	public String[] getIndices() {
		String[] indices = null;
		// Names are read from the first column of each selected row.
		TableItem[] items = indicesPicklist.getSelectedItems();

		// Returns null rather than an empty array when nothing is selected.
		if (items.length > 0) {
			indices = new String[items.length];

			for (int i = 0; i < items.length; i++)
				indices[i] = items[i].getText(0);
			return indices;
		} else
			return indices;
	}

	/**
	 * Converts typed lowercase letters to upper case and rejects special characters in the indices field.
	 */
	@Override
	public void verifyText(VerifyEvent e) {
		try {
			// A typed lowercase letter is replaced by its uppercase form before the edit is
			// applied.
			if (e.character >= 'a' && e.character <= 'z') {
				String upperCaseChar = e.text.toUpperCase();
				e.text = upperCaseChar;
			}
			// Only the indices text field is checked against Utility.specialChar. The first
			// special character vetoes the edit and shows the error on both the page and the
			// field. Otherwise the field's validation message is cleared.
			if (e.widget == textIndices) {
				// Check for illegal characters entered for indices text field.
				String string = e.text;
				char[] chars = new char[string.length()];
				string.getChars(0, chars.length, chars, 0);

				for (int i = 0; i < chars.length; i++) {
					for (int x = 0; x < Utility.specialChar.length; x++) {
						if (chars[i] == Utility.specialChar[x]) {
							e.doit = false;
							setErrorMessage(WorkbenchPlugin.errors.getString("EISRC8"));
							indicesInput.setValidationMessage(WorkbenchPlugin.errors.getString("EISRC8"), IMessageProvider.ERROR);
							return;
						}
						indicesInput.setValidationMessage(null, IMessageProvider.NONE);
					}
				}
			}
		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err);
			logger.error(err);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Each time the page is shown, focus moves to its top-level composite.
			getControl().setFocus();
		}
	}

}
