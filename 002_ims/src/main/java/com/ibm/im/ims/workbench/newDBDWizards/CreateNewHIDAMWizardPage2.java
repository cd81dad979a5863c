/*
 * Builds the HIDAM wizard's dataset page, a group holding a help link and an expandable table of
 * dataset rows. A DatasetEditor fills these rows. getDatasetName returns the DD1 names of rows
 * that have one, and getDatasetValues turns each such row into a HidamDataSetModel, passing blank
 * cells as null. Both read datasetTab, which is created in createControl, so neither may be called
 * before the page's control exists.
 */
package com.ibm.im.ims.workbench.newDBDWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.ExpandTable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class CreateNewHIDAMWizardPage2 extends WizardPage implements Listener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private Composite composite;
	private Display display;

	private UIHelper uih;

	private Group datasetGrp;

	ExpandTable datasetTab;

	public static final String PAGE_NAME = "HIDAMDATASET";
	boolean pageComplete = false;
	private CreateNewDBDWizard newDBDWizard;
	
	/**
	 * The page registers under PAGE_NAME; the pageName argument is not read.
	 */
	protected CreateNewHIDAMWizardPage2(String pageName, CreateNewDBDWizard newDBDWizard) {
		super(PAGE_NAME);
		setTitle(WorkbenchPlugin.labels.getString("WB093")); //$NON-NLS-1$
		setDescription(WorkbenchPlugin.descriptions.getString("WB074")); //$NON-NLS-1$
		uih = new UIHelper();
		this.newDBDWizard = newDBDWizard;
	}

	@Override
	public void createControl(Composite parent) {
		// The page completes once the dataset editor holds a valid DD1 name.
		setPageComplete(false);
		// Clears any message or error left on the page before the control is built.
		setErrorMessage(null);
		setMessage(null);
		composite = new Composite(parent, SWT.NONE);
				
		display = parent.getDisplay();
		uih.setDisplay(display);

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);
		FormData fd = new FormData();
		composite.setLayoutData(fd);
		   FormLayout datasetFL = new FormLayout();
		datasetFL.marginHeight = 5;
		datasetFL.marginWidth = 5;
		FormData datasetFD = uih.genFormData(new FormAttachment(0, 0), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		// The group is attached to the top and spans the full page width.
		datasetGrp = new Group(composite, SWT.NONE);
		datasetGrp.setText(WorkbenchPlugin.labels.getString("WB002A")); //$NON-NLS-1$
		datasetGrp.setLayout(datasetFL);
		datasetGrp.setLayoutData(datasetFD);

		datasetFD = uih.genFormData(new FormAttachment(datasetGrp, 0), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		datasetFD.width = datasetGrp.getClientArea().width;
		Link datasetHelpLink = new Link(datasetGrp,  SWT.LEFT);
		String textLink = WorkbenchPlugin.descriptions.getString("WB073") + "  <a>"
			+ WorkbenchPlugin.descriptions.getString("WB070") + "</a>";//$NON-NLS-1$ //$NON-NLS-2$
		datasetHelpLink.setText(textLink);
		datasetHelpLink.setLayoutData(datasetFD);
		// Selecting the link opens a fixed web address in the system's default program through
		// Program.launch.
		datasetHelpLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Program.launch("http://www.examplecorp.example"); //$NON-NLS-1$
			}
		 });

		datasetFD = uih.genFormData(new FormAttachment(datasetHelpLink, 10), null,
				new FormAttachment(0, 0), new FormAttachment(100, 0));
		// The table gets a fixed height of 300 pixels, and its width is copied from the group's
		// client area at creation time.
		datasetFD.height = 300;
		datasetFD.width = datasetGrp.getClientArea().width;
		
		datasetTab = new ExpandTable(datasetGrp, SWT.MULTI | SWT.BORDER | SWT.HIDE_SELECTION
				| SWT.FULL_SELECTION | SWT.VIRTUAL);
		// The column order matters to getDatasetValues, which reads cells 0, 1, 2, 4, 5 and 3 by
		// index.
		String[] columnLabels = { "DD1", "BLOCK", "SIZE", "SEARCHA", "FBFF", "FSPF"};
		datasetTab.setColumns(columnLabels);
		datasetTab.createAddButton(WorkbenchPlugin.labels.getString("WB094"), WorkbenchPlugin.labels.getString("WB095")); //$NON-NLS-1$ //$NON-NLS-2$

		datasetTab.setLayoutData(datasetFD);
		// The editor gets this page and writes the rows, including the SCAN item data that
		// getDatasetValues reads.
		datasetTab.setEditor(new DatasetEditor(datasetTab.getEditorParent(), this));

		setControl(composite);
	}

	@Override
	public void handleEvent(Event event) {

	}

	 public List<String> getDatasetName() {
		 
			List<String> datasetNames = new ArrayList<String>() ;
			TableItem items[] = datasetTab.getItems();
			if(items != null){
				for (int i = 0; i < items.length; i++) {
					if(items[i].getText(0) != null && items[i].getText(0).length() > 0){
						// TableItem.getText() returns the first column, so this adds the DD1 name;
						// rows with an empty DD1 are skipped.
						datasetNames.add(items[i].getText());
					}
				}
			}
			else
				return datasetNames;
		 
		 
		 return datasetNames;
	 }

	 /**
	  * One dataset model per row with a DD1 name; empty numeric cells take the model's defaults.
	  */
	 public List<HidamDataSetModel> getDatasetValues() throws ModelException {
		 List<HidamDataSetModel> datasets = new ArrayList<HidamDataSetModel>();
		 TableItem items[] = datasetTab.getItems();
		 // Checking for null in the loop condition means a null item array yields an empty list.
		 for (int i = 0; items != null && i < items.length; i++) {
			 if (items[i].getText(0).length() > 0) {
				 // The model receives DD1, BLOCK, SIZE, then the row's SCAN item data, then FBFF,
				 // FSPF and finally SEARCHA, with the last three arguments null.
				 datasets.add(new HidamDataSetModel(items[i].getText(0), valueOf(items[i].getText(1)), valueOf(items[i].getText(2)),
						 valueOf((String) items[i].getData("SCAN")), valueOf(items[i].getText(4)), valueOf(items[i].getText(5)), //$NON-NLS-1$
						 valueOf(items[i].getText(3)), null, null, null));
			 }
		 }
		 return datasets;
	 }

	 private static String valueOf(String text) {
		 // Blank or null text becomes null, so the model applies its default. Other text is
		 // trimmed, so " 4096 " becomes "4096".
		 return text == null || text.trim().length() == 0 ? null : text.trim();
	 }
}
