package com.ibm.im.ims.workbench.wizard.editsenseg;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for editing the sensitive segment pointers (SSPTR) of a sensitive segment
 *
 */
public class EditSenSegWizardPage2 extends WizardPage implements
		SelectionListener {
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " +
	                                       "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users " +
	                                       "Restricted Rights - Use, duplication or disclosure restricted by " +
	                                       "GSA ADP Schedule Contract with IBM Corp.";


	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * radioGroup and radios are fixed at 8 rows; every loop here assumes that count, so a segment
	 * with more than 8 ssptrs would overrun radioGroup in initWidgetValues.
	 */
	private Composite composite, radioGroup[] = new Composite[8];
	private Display display;
	private UIHelper uih;

	private boolean validProcopt4Update = false;
	/**
	 * Columns per row: 0 is R, 1 is U, 2 is NONE. Index 2 drives row visibility and ends the list
	 * in getSSPTRs.
	 */
	private Button radios[][] = new Button[8][3];

	// default spacing between controls
	private static int spacing = 10;
	private boolean isReadOnly;

	/**
	 * Constructor
	 *
	 * @param pageName
	 *            the page name
	 */
	public EditSenSegWizardPage2(String pageName, String segmentName, boolean isReadOnly) {
		// The pageName argument is ignored; the page is always registered under this fixed name.
		super("SENSEGSSPTR");
		setTitle(WorkbenchPlugin.labels.getString("WB044A", new Object[] { segmentName}));
		setDescription(WorkbenchPlugin.descriptions.getString("WB095"));
		setImageDescriptor(Utility
				.getImageDescriptor(WorkbenchPlugin.icons
						.getString("senseg_wizard_large")));
		this.isReadOnly = isReadOnly;
	}

	@Override
	public void createControl(Composite parent) {
		logger.entering(getClass().getName(),
				"createControl(Composite parent)", new Object[] {});

		try {
			uih = new UIHelper();
			composite = new Composite(parent, SWT.NONE);
			display = parent.getDisplay();
			uih.setDisplay(display);

			// create the main layout for the page
			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);

			FormData fd = new FormData();

			composite.setLayoutData(fd);
			// The group is attached below the page composite itself with a zero offset and
			// stretched across the full width.
			fd = uih.genFormData(new FormAttachment(composite, 0), null,
					new FormAttachment(0, 0), new FormAttachment(100, 0));
			Group ssptrGrp = new Group(composite, SWT.NULL);

			FormLayout ssptrfl = new FormLayout();
			ssptrfl.marginWidth = 5;

			ssptrGrp.setText(WorkbenchPlugin.labels.getString("WB055A") + " ("
					+ WorkbenchPlugin.noxlatlabels.getString("WB434") + ")");
			ssptrGrp.setLayout(ssptrfl);

			ssptrGrp.setLayoutData(fd);

			/* Line One: Description for SSPTR to proceed */
			fd = uih.genFormData(new FormAttachment(ssptrGrp, spacing), null,
					new FormAttachment(0, 0), new FormAttachment(100, 0));

			Link textLink = new Link(ssptrGrp, SWT.LEFT);
			String txt = WorkbenchPlugin.descriptions.getString("WB31A")
					+ "  <a>" + WorkbenchPlugin.descriptions.getString("WB070")
					+ "</a>";

			textLink.setText(txt);
			textLink.setLayoutData(fd);

			textLink.addListener(SWT.Selection, new Listener() {
				public void handleEvent(Event event) {
					PlatformUI.getWorkbench().getHelpSystem()
							.displayHelp("com.ibm.im.ims.workbench.ies1_wb_ssptr");
				}
			});

			Label ssptrNum[] = new Label[8];
			// Each row is attached below the one before it, so the calls must run in index order:
			// row 0 hangs off the help link and row i off radioGroup[i-1].
			initRadiotButtons(0, ssptrNum, ssptrGrp, textLink);
			initRadiotButtons(1, ssptrNum, ssptrGrp, radioGroup[0]);
			initRadiotButtons(2, ssptrNum, ssptrGrp, radioGroup[1]);
			initRadiotButtons(3, ssptrNum, ssptrGrp, radioGroup[2]);
			initRadiotButtons(4, ssptrNum, ssptrGrp, radioGroup[3]);
			initRadiotButtons(5, ssptrNum, ssptrGrp, radioGroup[4]);
			initRadiotButtons(6, ssptrNum, ssptrGrp, radioGroup[5]);
			initRadiotButtons(7, ssptrNum, ssptrGrp, radioGroup[6]);

			setControl(composite);
			// Values can only be set after the rows exist, and listeners are added only
			// afterwards, so loading the stored selections does not mark the page as edited.
			initWidgetValues();
			registerListeners();

			// This ensures the user can navigate past this page
			setPageComplete(true);

			setErrorMessage(null);
			disableForReadOnly();

			ssptrGrp.layout(true, true);
			composite.layout(true, true);
			// The minimum size is taken after layout so the shell cannot shrink below all eight
			// rows.
			getShell().setMinimumSize(getShell().computeSize(SWT.DEFAULT,SWT.DEFAULT,true));

			PlatformUI
					.getWorkbench()
					.getHelpSystem()
					.setHelp(composite,
							"com.ibm.im.ims.workbench.ies1_wb_senseg");
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"createControl(Composite parent)", e);
			logger.error(e);
		}
		logger.exiting(getClass().getName(),
				"createControl(Composite parent)", new Object[] {});

	}

	/**
	 * Builds row i: a 1-based number label followed by R, U and NONE radios, each 50 pixels right
	 * of the one before. Only row 0 starts visible.
	 */
	private void initRadiotButtons(int i, Label[] ssptrNum, Composite parent,
			Control topComposite) {
		FormData fd;
		fd = uih.genFormData(new FormAttachment(topComposite, spacing), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		fd.width = parent.getClientArea().width;
		radioGroup[i] = new Composite(parent, SWT.NONE);
		radioGroup[i].setLayoutData(fd);
		// The row reuses the group's FormLayout instance, so its margins are the same.
		radioGroup[i].setLayout(parent.getLayout());

		// first create label that shows the sensitive segment number
		fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(
				0, 0), null);
		ssptrNum[i] = uih.genLabel(radioGroup[i], SWT.NONE, String.valueOf(i + 1).trim(),
				uih.black, fd);
		ssptrNum[i].setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(ssptrNum[i], 50), null);
			radios[i][0] = new Button(radioGroup[i], SWT.RADIO);
			radios[i][0].setText(WorkbenchPlugin.labels.getString("WB046A") + " ("
					+ DBDConstants.R.toString() + ")");
			radios[i][0].setLayoutData(fd);
		fd = uih.genFormData(new FormAttachment(0, 0), null,
				new FormAttachment(radios[i][0], 50), null);
		radios[i][1] = new Button(radioGroup[i], SWT.RADIO);
		radios[i][1].setText(WorkbenchPlugin.labels.getString("WB051A") + " ("
				+ DBDConstants.U.toString() + ")");
		radios[i][1].setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(0, 0), null,
				new FormAttachment(radios[i][1], 50), null);
		radios[i][2] = new Button(radioGroup[i], SWT.RADIO);
		radios[i][2].setText(WorkbenchPlugin.labels.getString("NONE") + " ("
				+ DBDConstants.NONE.toString() + ")");
		radios[i][2].setLayoutData(fd);
		radioGroup[i].setEnabled(true);

		radioGroup[i].setVisible(i == 0);
	}

	private void initWidgetValues() {

		SensegModel sseg = getWiz().getGefSegment().getSenSeg();
		/*
		 * Ssptr
		 */
		
		// enable the rows for which ssptrs exist
		for(int i = 0; i < sseg.getSsptrListSize(); ++i) {
			radioGroup[i].setVisible(true);
			
			// set the current selection for these groups
			String sensitivity = sseg.getSsptrSensitivity(i);
			if(sensitivity.equalsIgnoreCase(DBDConstants.R.value())) {
				radios[i][0].setSelection(true);
			}else if(sensitivity.equalsIgnoreCase(DBDConstants.U.value())) {
				radios[i][1].setSelection(true);
			}else {
				// Any stored value that is neither R nor U, ignoring case, is shown as NONE.
				radios[i][2].setSelection(true);
			}
			
			// if this widget is not the last one
			if(i < radioGroup.length - 1) {
				// the next row is only visible if the NONE button of this row is not selected
				boolean isVisibile = !radios[i][2].getSelection();
				radioGroup[i+1].setVisible(isVisibile);
			}
		}
	}

	private void registerListeners() {
		for (int i = 0; i < 8; i++) {
			radios[i][0].addSelectionListener(this);
			radios[i][1].addSelectionListener(this);
			radios[i][2].addSelectionListener(this);
		}
	}

	private EditSenSegWizard getWiz() {
		return (EditSenSegWizard) getWizard();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// not interested
	}
	
	@Override
	public boolean isPageComplete() {
		// Reports the state given to setPageComplete.
		return super.isPageComplete();
	}

	private void setValidForUpdate() {
		try {
			String []procopts = getWiz().page1.getProcopts(); //This directly from UI - way 2
			String pcbProcOpt = getWiz().gefSegment.getDbGEFModel().getPcbModel().getProcopt(); //way 1 from model

			// Reset on each call, so the result reflects the current procopts only.
			validProcopt4Update = false;

			/*
			 * Allowing Rep= Unconditional Only when Proc=A or R or I or D
			 */
			for (int i = 0; i < procopts.length; i++) {
				if((procopts[0].isEmpty() && (pcbProcOpt.isEmpty() || pcbProcOpt.indexOf("A") >= 0 || pcbProcOpt.indexOf("R") >= 0 || pcbProcOpt.indexOf("I")>= 0 || pcbProcOpt.indexOf("D")>= 0)) || procopts[i].equals("A") || procopts[i].equals("R")|| procopts[i].equals("I") || procopts[i].equals("D")) { 
					validProcopt4Update=true;
					break;
				}
			}

			//Enable Unconditional Only when Proc=A or R or I or D
			setUpdatable();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"setValidForUpdate()", e);
			logger.error(e);
		}
	}
	
	/**
	 * Sets the state of the sensitivity radio buttons on this page.
	 */
	private void setUpdatable() {
		// if the user HAS edited this page, a "U" selection is switched back to "R" when update is not valid
		if(getWiz().page2HasBeenEdited) {
			// For an edited page, U is enabled or disabled by procopt validity, and a U
			// selection is turned to R only when update is not valid.
			for (int i = 0; i < radios.length; ++i){
				radios[i][1].setEnabled(validProcopt4Update);
				
				// if "U" was selected and update is not valid, unselect it and select "R" instead
				if(!validProcopt4Update && radios[i][1].getSelection()){
					radios[i][0].setSelection(true);
					radios[i][1].setSelection(false);
				}
			}
		} else {
			// the user has not edited the values

			SensegModel sseg = getWiz().getGefSegment().getSenSeg();

			// radioGroup[i+1] is visible only if radios[i][2] is not selected and an ssptr exists at position i
			for(int i = 0; i <radios.length; ++i){
				// if we haven't run out of controls
				if(i < radios.length - 1){
					// show and valid must both hold: with 3 stored ssptrs, rows up to index 3 can
					// be shown, and row 4 and later stay hidden.
					boolean show = !radios[i][2].getSelection();						// will not show next group if NONE is selected in this group	
					boolean valid = i < sseg.getSsptrListSize();						// i must always be below the number of added sensitivities in order to show the next group 
					radioGroup[i+1].setVisible(show && valid);

				}

				// automatically disallow updates for any page which is not valid for it
				radios[i][1].setEnabled(validProcopt4Update);
				
				// if "U" was selected and the page is not valid for update
				// then we need to unselect "U" and select "R" 
				if(!validProcopt4Update && radios[i][1].getSelection()){
					radios[i][0].setSelection(true);
					radios[i][1].setSelection(false);
				}
			}
		}
		// Runs last so read-only mode overrides the enabling above.
		disableForReadOnly();
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// Update validity is checked again on each display because the procopts on page 1 may have
		// changed.
		if(visible) {
			// check to see if the page is valid for update mode
			setValidForUpdate();
		}
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		try {
			/*
			 * If e corresponds to "NONE" button, make all the radio buttons on
			 * lower lines invisible and unselect them
			 */
			for (int i = 0; i < radios.length; i++) {
				// the current button is the NONE option, then we hide later rows
				if (e.widget == radios[i][2]) {
					for (int j = i + 1; j < radios.length; j++) {
						radioGroup[j].setVisible(false);
						unSelectRadioButtons(j);
					}
					break;
				} else if (e.widget == radios[i][0] || e.widget == radios[i][1]) {
					// Choosing R or U shows the next row empty if it was hidden; a row that is
					// already visible keeps its selection.
					if(i < radios.length - 1) {
						// if the next row isn't visible, we make it visible
						if(!radioGroup[i + 1].isVisible()) {
							radioGroup[i + 1].setVisible(true);
							unSelectRadioButtons(i + 1);
						}
					}
					break;
				}
			}
			disableForReadOnly();
			
			// Any click marks the page edited, which later changes how setUpdatable treats U
			// selections.
			getWiz().page2HasBeenEdited = true;
			validatePage();
		} catch (Throwable err) {
			logger.throwing(getClass().getName(),
					"widgetSelected(SelectionEvent e)", err);
			logger.error(err);
		}
	}
	
	/**
	 * Disables all the radio buttons if we are in read only mode 
	 */
	private void disableForReadOnly() {
		if(!isReadOnly) {
			return;
		}
		
		for (int i = 0; i < radios.length; i++) {
			for (int j = 0; j < radios[i].length; j++) {
				radios[i][j].setEnabled(false);
			}
		}
	}

	/**
	 * Unselects all the radio buttons in the given row
	 */
	private void unSelectRadioButtons(int i) {
		radios[i][0].setSelection(false);
		radios[i][1].setSelection(false);
		radios[i][2].setSelection(false);
	}

	/**
	 * Returns the list of sensitive segment pointers selected on this page,
	 * in row order, up to the first row with NONE selected
	 *
	 * @return the list of "R" and "U" values
	 */
	public Vector<String> getSSPTRs() {
		Vector<String> ssptrList = new Vector<String>();
		for (int i = 0; i < 8; ++i) {

			// a none option was selected, so all following options are automatically none
			if(radios[i][2].getSelection()){
				break;
			}

			// not a none option but one of the sensitivity selection(s)
			if (radios[i][0].getSelection()) {
				ssptrList.add("R");
			}else if (radios[i][1].getSelection()) {
				ssptrList.add("U");
			}
		}
		return ssptrList;
	}
	
	/**
	 * Sets the page complete state depending on whether the page has been edited
	 */
	public void validatePage() {
		logger.entering(getClass().getName(), "validatePage()",
				new Object[] {});
		boolean retVal = false;

		// we can navigate past this page if it has been otherwise editted
		if(getWiz().page2HasBeenEdited) {
			setPageComplete(true);
		}else {
			// otherwise there is nothing special
			setPageComplete(false);
		}

		logger.exiting(getClass().getName(), "validatePage()",
				new Object[] { retVal });
	}

}
