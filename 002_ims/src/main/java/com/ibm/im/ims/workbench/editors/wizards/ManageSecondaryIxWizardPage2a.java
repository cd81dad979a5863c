/*
 * Provides the wizard page that shows and edits a secondary index's pointer segment: the index DBD
 * name, the pointer segment name, and four yes/no DBD options. createControl builds the widgets
 * once. Each time the page is shown, setVisible(true) fills them from the wizard's logical child
 * and secondary index DBD models. Each time it is hidden, setVisible(false) writes them back to
 * those same models. Verify listeners upper-case the two name fields and maintain a shared error
 * flag, and modify listeners recompute page completion from that flag and the two names.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.metadata.dbd.YesnoType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener is implemented only for logging, since handleEvent does nothing else. ModifyListener is
 * what drives page completion for the two name fields.
 */
public class ManageSecondaryIxWizardPage2a extends WizardPage implements
		Listener, ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " //$NON-NLS-1$
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights " //$NON-NLS-1$
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule " //$NON-NLS-1$
			+ "Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	Text inputFldName;

	Text inputIxDBDName;

	Text inputPointerSegName;

	Combo inputProt;

	Combo inputPasswd;

	Combo inputDoscomp;

	Combo inputDatxexit;

	private String srcSeg;

	private UIHelper uih;

	public static final String PAGE_NAME = "SECINDEX2A"; //$NON-NLS-1$

	/**
	 * Shared by both name fields' verify listeners, so the most recent verify on either field sets
	 * it. validatePage reads it, which means an invalid edit in one field keeps the page
	 * incomplete until a later valid edit.
	 */
	private boolean iserror = false;

	Vector<String> checkedItems;

	/**
	 * Set true only at the end of a successful initContents and cleared by
	 * newSecondaryIxWasSelected. This lets callers tell whether the widgets hold data for the
	 * current index.
	 */
	private boolean widgetsInitialized = false;

	/**
	 * Unlike the other constructor, this one does not mark the page incomplete. createControl does
	 * that later.
	 */
	public ManageSecondaryIxWizardPage2a(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Registers the page under PAGE_NAME, takes its title from label WB307, and starts it
	 * incomplete until validatePage passes.
	 */
	public ManageSecondaryIxWizardPage2a(String pageName) {
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB307")); //$NON-NLS-1$
		setPageComplete(false);
	}

	/**
	 * Method declared on IDialogPage.
	 */
	public void createControl(Composite parent) {
		// Any Throwable while building is logged and swallowed. In that case setControl may never
		// run, and the page has no control.
		logger.entering(getClass().getName(),
				"createControl(Composite parent)"); //$NON-NLS-1$

		try {
			setPageComplete(false);
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();

			uih = new UIHelper();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);

			FormData fd;

			// First row contains logical child field name

			fd = new FormData();
			composite.setLayoutData(fd);

			// Rows follow one pattern: each label is attached 15 pixels below the previous row's
			// label, and its input is attached 20 pixels to the right of that label. The two name
			// fields also stretch to 80 pixels short of the right edge.
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);

			Label labelFldName = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB304") + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ WorkbenchPlugin.noxlatlabels.getString("WB044") //$NON-NLS-1$
							+ WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$
					uih.black, fd);
			labelFldName.setEnabled(true);

			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(labelFldName, 20), null);
			inputFldName = uih.genTextField(composite, SWT.SINGLE
					| SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			// Kept disabled because the field is display-only. Its text comes from the logical
			// child in initContents and is never written back.
			inputFldName.setEnabled(false);

			// Second row contains labels for the name of the index and
			// Pointer segment
			fd = uih.genFormData(new FormAttachment(labelFldName, 15), null,
					new FormAttachment(0, 0), null);
			Label labelIxDBDName = uih.genRequiredLabel(
					composite,
					SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB325") + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ WorkbenchPlugin.noxlatlabels.getString("WB042") //$NON-NLS-1$
							+ WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$
					uih.black, fd);
			fd = uih.genFormData(new FormAttachment(labelFldName, 15), null,
					new FormAttachment(labelIxDBDName, 20), new FormAttachment(
							100, -80));
			inputIxDBDName = uih.genTextField(composite, SWT.SINGLE
					| SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			// Runs before the edit is applied, so upper-casing event.text changes what gets
			// inserted. It also runs for programmatic setText calls, such as those in
			// initContents. The special-character check then sets or clears both the page error
			// message (EISRC8) and iserror.
			inputIxDBDName.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent event) {
					// Typed or pasted text is upper-cased.
					if (event.text != null) {
						event.text = event.text.toUpperCase();
					}
					// check for invalid characters
					if (Utility.hasSpecialChar(inputIxDBDName.getText(), event)) {
						setErrorMessage(WorkbenchPlugin.errors
								.getString("EISRC8")); //$NON-NLS-1$
						iserror = true;
					} else {
						setErrorMessage(null);
						iserror = false;
					}
				}
			});
			// Each change re-runs validatePage through modifyText, so page completion follows the
			// field contents.
			inputIxDBDName.addModifyListener(this);

			fd = uih.genFormData(new FormAttachment(labelIxDBDName, 15), null,
					new FormAttachment(0, 0), null);
			Label labelPointerSeg = uih.genRequiredLabel(
					composite,
					SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB326") + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ WorkbenchPlugin.noxlatlabels.getString("WB043") //$NON-NLS-1$
							+ WorkbenchPlugin.colon.getString("COLON"), //$NON-NLS-1$
					uih.black, fd);
			fd = uih.genFormData(new FormAttachment(labelIxDBDName, 15), null,
					new FormAttachment(labelPointerSeg, 20), new FormAttachment(
							100, -80));
			inputPointerSegName = uih.genTextField(composite, SWT.SINGLE
					| SWT.BORDER, "", 8, fd, this, 24); //$NON-NLS-1$
			// Same upper-casing and special-character rule as the index DBD name, and it writes
			// the same shared iserror flag.
			inputPointerSegName.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent event) {
					if (event.text != null) {
						event.text = event.text.toUpperCase();
					}
					// check for invalid characters
					if (Utility.hasSpecialChar(inputPointerSegName.getText(),
							event)) {
						setErrorMessage(WorkbenchPlugin.errors
								.getString("EISRC8")); //$NON-NLS-1$
						iserror = true;
					} else {
						setErrorMessage(null);
						iserror = false;
					}
				}
			});

			inputPointerSegName.addModifyListener(this);

			// remaining rows contain PROT, DOSCOMP, PASSWD & DATXEXIT
			fd = uih.genFormData(new FormAttachment(labelPointerSeg, 15), null,
					new FormAttachment(0, 0), null);
			Label labelProt = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB335"), uih.black, fd); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(labelPointerSeg, 15), null,
					new FormAttachment(labelProt, 20), null);
			// Read-only, so the user can only pick PROT or NOPROT. PROT is the starting choice,
			// and initContents overrides it.
			inputProt = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputProt.setLayoutData(fd);
			String[] items = new String[2];
			items[0] = DBDConstants.PROT.toString();
			items[1] = DBDConstants.NOPROT.toString();
			inputProt.setItems(items);
			inputProt.setText(DBDConstants.PROT.toString());

			fd = uih.genFormData(new FormAttachment(labelProt, 15), null,
					new FormAttachment(0, 0), null);
			Label labelDoscomp = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB336"), uih.black, fd); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(labelProt, 15), null,
					new FormAttachment(labelDoscomp, 20), null);
			// Y/N choice for DOSCOMP, starting at N. PASSWD and DATXEXIT below follow the same
			// pattern.
			inputDoscomp = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputDoscomp.setLayoutData(fd);
			String[] doscompItems = new String[2];
			doscompItems[0] = DBDConstants.Y.toString();
			doscompItems[1] = DBDConstants.N.toString();
			inputDoscomp.setItems(doscompItems);
			inputDoscomp.setText(DBDConstants.N.toString());

			fd = uih.genFormData(new FormAttachment(labelDoscomp, 15), null,
					new FormAttachment(0, 0), null);
			Label labelPasswd = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB337"), uih.black, fd); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(labelDoscomp, 15), null,
					new FormAttachment(labelPasswd, 20), null);
			inputPasswd = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputPasswd.setLayoutData(fd);
			String[] passwdItems = new String[2];
			passwdItems[0] = DBDConstants.Y.toString();
			passwdItems[1] = DBDConstants.N.toString();
			inputPasswd.setItems(passwdItems);
			inputPasswd.setText(DBDConstants.N.toString());
			
			fd = uih.genFormData(new FormAttachment(labelPasswd, 15), null,
					new FormAttachment(0, 0), null);
			Label labelDatxexit = uih.genLabel(composite, SWT.LEFT,
					WorkbenchPlugin.labels.getString("WB338"), uih.black, fd); //$NON-NLS-1$
			fd = uih.genFormData(new FormAttachment(labelPasswd, 15), null,
					new FormAttachment(labelDatxexit, 20), null);
			inputDatxexit = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
			inputDatxexit.setLayoutData(fd);
			String[] datxexitItems = new String[2];
			datxexitItems[0] = DBDConstants.Y.toString();
			datxexitItems[1] = DBDConstants.N.toString();

			inputDatxexit.setItems(datxexitItems);
			inputDatxexit.setText(DBDConstants.N.toString());

			// Registers the composite as this page's control. This is skipped if an earlier step
			// threw.
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}

		logger.exiting(getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$

	}

	public boolean isWidgetsInitialized() {
		return widgetsInitialized;
	}

	/**
	 * Case-insensitive comparison with PROT: PROT maps to Y, and anything else, such as NOPROT,
	 * maps to N.
	 */
	public YesnoType getProt() {
		if (DBDConstants.PROT.toString().equalsIgnoreCase(inputProt.getText())) {
			return YesnoType.Y;
		} else {
			return YesnoType.N;
		}

	}

	/**
	 * Y (in any case) maps to Y, and every other value maps to N. The DATXEXIT and PASSWD getters
	 * below use the same rule.
	 */
	public YesnoType getDoscomp() {
		if (YesnoType.Y.toString().equalsIgnoreCase(inputDoscomp.getText())) {
			return YesnoType.Y;
		} else {
			return YesnoType.N;
		}

	}

	public YesnoType getDataXexit() {
		if (YesnoType.Y.toString().equalsIgnoreCase(inputDatxexit.getText())) {
			return YesnoType.Y;
		} else {
			return YesnoType.N;
		}

	}

	public YesnoType getPassword() {
		if (YesnoType.Y.toString().equalsIgnoreCase(inputPasswd.getText())) {
			return YesnoType.Y;
		} else {
			return YesnoType.N;
		}

	}

	public String getSrcSeg() {
		return srcSeg;
	}

	/**
	 * Returns the live widget text, already upper-cased by the verify listener, so it is only
	 * meaningful while the widgets exist.
	 */
	public String getIxDBDName() {
		return inputIxDBDName.getText();
	}

	public String getPointerSegName() {
		return inputPointerSegName.getText();
	}

	/**
	 * initialize widgets
	 * 
	 * @throws ModelException
	 * @throws CoreException
	 */
	private void initContents() throws ModelException, CoreException {

		// Loads the page from the wizard's current logical child and secondary index DBD. Because
		// setText fires verify and modify events, this also refreshes iserror and page completion.
		LogicalChildModel lChild = getWiz().getLchild();

		// First row contains the logical child field name
		inputFldName.setText(lChild.getXdfldName());

		// Second and Third rows contains info about Pointer segment
		if (lChild.getDbd() != null) {
			// A missing DBD name shows as empty, which validatePage treats as incomplete until the
			// user types one.
			inputIxDBDName.setText(lChild.getDbd());
		} else {
			inputIxDBDName.setText("");
		}
		if (lChild.getName() != null) {
			inputPointerSegName.setText(lChild.getName());
		} else {
			inputPointerSegName.setText("");
		}
		// Null options fall back to defaults: PROT for protection and N for the other three. A
		// stored Y is shown as PROT, and any other stored value as NOPROT.
		DbdModel secondaryIxDbd = getWiz().getSecondaryIxDbd();
		YesnoType ynt;
		ynt = secondaryIxDbd.getProt();
		if (ynt != null) {
			if (ynt == YesnoType.Y) {
				inputProt.setText(DBDConstants.PROT.toString());
			} else {
				inputProt.setText(DBDConstants.NOPROT.toString());
			}
		} else {
			inputProt.setText(DBDConstants.PROT.toString());
		}

		ynt = secondaryIxDbd.getDoscomp();
		if (ynt != null) {
			inputDoscomp.setText(ynt.toString());
		} else {
			inputDoscomp.setText(DBDConstants.N.toString());
		}

		ynt = secondaryIxDbd.getDatxexit();
		if (ynt != null) {
			inputDatxexit.setText(ynt.toString());
		} else {
			inputDatxexit.setText(DBDConstants.N.toString());
		}

		ynt = secondaryIxDbd.getPassword();
		if (ynt != null) {
			inputPasswd.setText(ynt.toString());
		} else {
			inputPasswd.setText(DBDConstants.N.toString());
		}

		// Enable or disable widgets depending on the wizard action
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.CREATE_NEW_IX) {
			inputIxDBDName.setEnabled(true);
			inputPointerSegName.setEnabled(true);
		} else {
			inputIxDBDName.setEnabled(false);
			inputPointerSegName.setEnabled(false);
		}

		// When deleting, the options are shown but locked. In every other action they stay
		// editable.
		if (getWiz().getWizAction() == ManageSecondaryIxWizard.DELETE_EXISTING_IX) {
			inputProt.setEnabled(false);
			inputDoscomp.setEnabled(false);
			inputDatxexit.setEnabled(false);
			inputPasswd.setEnabled(false);
		} else {
			inputProt.setEnabled(true);
			inputDoscomp.setEnabled(true);
			inputDatxexit.setEnabled(true);
			inputPasswd.setEnabled(true);
		}

		widgetsInitialized = true;
	}

	/**
	 * A new secondary index has been selected. Reset the page completion flag
	 * to result in prev and finish buttons being set correctly
	 */
	public void newSecondaryIxWasSelected() {
		// Clearing both flags forces the next display to reload from the newly chosen index. Until
		// the name fields validate again, the page is not complete.
		widgetsInitialized = false;
		setPageComplete(false);
	}

	/**
	 * save output of widgets into the local copy of the metadata
	 * 
	 * @throws ModelException
	 * @throws CoreException
	 */
	private void updateLocalMetadata() throws ModelException, CoreException {

		// save the information about the pointer segment
		LogicalChildModel lChild = getWiz().getLchild();

		// The pointer segment names go back to the logical child first, then the same values go to
		// the index DBD below.
		lChild.setDbd(inputIxDBDName.getText());
		lChild.setName(inputPointerSegName.getText());

		DbdModel secondaryIxDbd = getWiz().getSecondaryIxDbd();
		// The index DBD takes the DBD name, and its root segment takes the pointer segment name as
		// both its IMS name and its name.
		secondaryIxDbd.setDbdName(inputIxDBDName.getText());
		secondaryIxDbd.getRootSegment().setImsName(inputPointerSegName
				.getText());
		secondaryIxDbd.getRootSegment().setName(inputPointerSegName
				.getText());

		// The combo text is converted back to YesnoType with the same case-insensitive rules as
		// the getters. For example, NOPROT becomes N.
		if (inputProt.getText()
				.equalsIgnoreCase(DBDConstants.PROT.toString())) {
			secondaryIxDbd.setProt(YesnoType.Y);
		} else {
			secondaryIxDbd.setProt(YesnoType.N);
		}

		if (inputDoscomp.getText().equalsIgnoreCase(DBDConstants.Y.toString())) {
			secondaryIxDbd.setDoscomp(YesnoType.Y);
		} else {
			secondaryIxDbd.setDoscomp(YesnoType.N);
		}

		if (inputDatxexit.getText()
				.equalsIgnoreCase(DBDConstants.Y.toString())) {
			secondaryIxDbd.setDatxexit(YesnoType.Y);
		} else {
			secondaryIxDbd.setDatxexit(YesnoType.N);
		}

		if (inputPasswd.getText().equalsIgnoreCase(DBDConstants.Y.toString())) {
			secondaryIxDbd.setPassword(YesnoType.Y);
		} else {
			secondaryIxDbd.setPassword(YesnoType.N);
		}

	}

	/**
	 * Get our typed containing wizard
	 * 
	 * @return the containing wizard
	 */
	private ManageSecondaryIxWizard getWiz() {
		// This is a plain cast, so a ClassCastException results if the page is hosted by any other
		// wizard type.
		return (ManageSecondaryIxWizard) getWizard();
	}

	/**
	 * Only writes FINER entry and exit traces. No widget state changes here.
	 */
	public void handleEvent(Event e) {
		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(),
					"handleEvent(Event e)", e);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "handleEvent(Event e)"); //$NON-NLS-1$
	}

	/**
	 * set visible the page
	 */
	@Override
	public void setVisible(boolean visible) {

		if (logger.isLoggable(Level.FINER))
			logger.entering(getClass().getName(),
					"setVisible(boolean visible)", visible); //$NON-NLS-1$

		// Showing loads the models into the widgets before super.setVisible, so the page appears
		// already filled. Hiding, whether going forward or back, saves the widgets into the
		// models.
		try {
			if (visible) {
				initContents();
			} else {
				updateLocalMetadata();
			}
			// Focus moves to the index DBD name on both show and hide.
			inputIxDBDName.setFocus();
		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "setVisible(boolean visible)", //$NON-NLS-1$
					e);
			// Failures are logged and swallowed so the page still changes visibility below.
			logger.error(e);
		}
		super.setVisible(visible);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "setVisible(boolean visible)"); //$NON-NLS-1$
	}

	/**
	 * Determine whether all current contents are valid
	 * 
	 * @return true if the page contents are valid
	 */
	private boolean validatePage() {
		// All three conditions must hold: no pending special-character error and two non-empty
		// names. For example, "IX1" with an empty pointer segment name returns false.
		if (!iserror && inputIxDBDName.getText() != null
				&& !inputIxDBDName.getText().equals("")
				&& inputPointerSegName.getText() != null
				&& !inputPointerSegName.getText().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Respond whenever contents change
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		try {
			// Called from the name fields' modify events, including those fired by initContents.
			// Any failure is logged, and the previous completion state is kept.
			setPageComplete(validatePage());
		} catch (Throwable err) {
			logger.throwing(getClass().getName(),
					"modifyText(ModifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}

	}

}
