/*
 * Builds the edit form shown in the sensitive-field table area of the owning wizard page. The form
 * has a disabled name field, a disabled start position field and a read-only Yes/No replace combo.
 * The constructor hands the page's table editor parent to the base editor, and createMainControl
 * then builds the widgets and registers the combo listener. The page reference is kept so that
 * initializeWidgets can mark the page incomplete and getsenfldTable can read the page's table.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.AbstractExpandTableEditor;
import com.ibm.im.ims.workbench.utilities.EAInputControl;
import com.ibm.im.ims.workbench.utilities.ExpandTable;
import com.ibm.im.ims.workbench.wizard.editsenseg.EditSenSegWizardPage1;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SenFieldEditor extends AbstractExpandTableEditor implements Listener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	Text textSenfldName;

	Text textStartPos;

	Text textReplace;

	public Combo comboReplace;

	/**
	 * Public and set once in the constructor; initializeWidgets and getsenfldTable both go through
	 * it.
	 */
	public EditSenSegWizardPage1 manageSenSegSenFieldPage1;

	private UIHelper uih;

	private ExpandTable senfldTable;

	private EAInputControl senfldName;

	private EAInputControl startPos;

	private EAInputControl replace;

	DbGEFModel dliPcbModel;

	SegmentGEFModel gefSegment;

	FieldGEFModel gefField;

	public static final String PAGE_NAME = "FIELDEDITOR"; //$NON-NLS-1$

	/**
	 * The page must already have its sensitive-field table, because its editor parent is read in
	 * the super call before the page reference is stored.
	 */
	public SenFieldEditor(EditSenSegWizardPage1 senfldUpdate) {
		super(senfldUpdate.getSenfldTab().getEditorParent());
		manageSenSegSenFieldPage1 = senfldUpdate;
	}

	@Override
	public void createMainControl(Composite parent) {

		uih = new UIHelper();
		Display display = parent.getDisplay();
		uih.setDisplay(display);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		// The FormLayout is set on mainComp from the base editor, while the input controls below
		// are created on parent.
		mainComp.setLayout(layout);
		FormData fd = new FormData();
		// Form Data for sensitive field name
		fd = uih.genFormData(new FormAttachment((parent), 0), null, new FormAttachment(0, 0), null);
		senfldName = new EAInputControl(parent, SWT.NONE, WorkbenchPlugin.labels.getString("WB010A") + " "//$NON-NLS-1$//$NON-NLS-2$
				+ WorkbenchPlugin.noxlatlabels.getString("WB001") //$NON-NLS-1$
				+ WorkbenchPlugin.colon.getString("COLON"), true, 150); //$NON-NLS-1$
		senfldName.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB097")); //$NON-NLS-1$
		textSenfldName = (Text) senfldName.getInputControls()[0];
		// The name field is disabled, so its value comes only from the default set on the next
		// line, not from typing.
		textSenfldName.setEnabled(false);
		setInputDefault(textSenfldName, WorkbenchPlugin.noxlatlabels.getString("WB059"), "");//$NON-NLS-1$ /$NON-NLS-2$

		senfldName.setLayoutData(fd);

		// Form Data for Start Position
		fd = uih.genFormData(new FormAttachment((senfldName), 10, SWT.BOTTOM), null, new FormAttachment(0, 0), null);
		startPos = new EAInputControl(senfldName, WorkbenchPlugin.labels.getString("WB012A") + " "//$NON-NLS-1$ /$NON-NLS-2$
				+ WorkbenchPlugin.noxlatlabels.getString("WB054") //$NON-NLS-1$
				+ WorkbenchPlugin.colon.getString("COLON"), true); //$NON-NLS-1$
		startPos.setMainLabelToolTipText(WorkbenchPlugin.descriptions.getString("WB02A")); //$NON-NLS-1$
		textStartPos = (Text) startPos.getInputControls()[0];
		setInputDefault(textStartPos, WorkbenchPlugin.noxlatlabels.getString("WB061"), ""); //$NON-NLS-1$ /$NON-NLS-2$
		// Disabled like the name field, so the start position stays at its default.
		textStartPos.setEnabled(false);
		startPos.setLayoutData(fd);

		// Form Data for Replace
		fd = uih.genFormData(new FormAttachment((startPos), 10), null, new FormAttachment(0, 0), null);
		// Fixed item strings; YNItems[0], "Yes", is the default passed for the REPLACE key below.
		String[] YNItems = { "Yes", "No" }; //$NON-NLS-1$ //$NON-NLS-2$
		// READ_ONLY lets the user pick only one of the two items, never free text.
		comboReplace = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		comboReplace.setItems(YNItems);
		replace = new EAInputControl(startPos, WorkbenchPlugin.labels.getString("WB048A") + " " //$NON-NLS-1$ /$NON-NLS-2$
				+ "(" //$NON-NLS-1$
				+ WorkbenchPlugin.noxlatlabels.getString("WB071")// $NON-NLS-1$
				+ ")" + WorkbenchPlugin.colon.getString("COLON"), false, comboReplace); //$NON-NLS-1$
		setInputDefault(comboReplace, "REPLACE", YNItems[0]); //$NON-NLS-1$
		replace.setLayoutData(fd);

		// Register listeners
		registerListeners();

	}

	/**
	 * Always marks the owning page as not complete, whatever the widgets hold, until other code
	 * sets it complete again.
	 */
	public void initializeWidgets() {
		boolean pageComplete = false;
		manageSenSegSenFieldPage1.setPageComplete(pageComplete);
	}

	public void registerListeners() {
		// Selection changes on the combo are delivered to handleEvent of this editor.
		comboReplace.addListener(SWT.Selection, this);
	}

	public void removeListeners() {

	}

	/**
	 * Reads the page's senfldTab again on each call, so the cached field follows the page if its
	 * table is replaced.
	 */
	public ExpandTable getsenfldTable() {
		senfldTable = manageSenSegSenFieldPage1.senfldTab;
		return senfldTable;
	}

	@Override
	public void createActionControl(Composite actionControl) {

	}

	public void handleEvent(Event event) {
	}

}
