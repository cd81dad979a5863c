/*
 * Builds the first choice page of the import wizard: three radio buttons select whether source
 * comes from the local file system, the z/OS host or the catalog, and each is followed by a
 * wrapped description. Widgets are stacked with FormLayout attachments, each tied to the widget
 * before it with a 10 pixel offset. The page listens to its own radios. When the chosen source
 * differs from the one the second page is working with, it tells that page to reset its lists.
 * getImportSourceType maps the selected radio to an ImportSourceType for the other pages.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class ImportIMSSourceWizardPage extends WizardPage implements Listener{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private final static IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Created in createControl and given focus by setVisible.
	 */
	private Composite composite;
	private Display display;
	/**
	 * Builds the labels, buttons and form data for this page; it receives the display in
	 * createControl.
	 */
	private UIHelper uih;
	
	private Label importlbl;
	private Label prereqlbl;
	private Label zOSprereqlbl;
	/**
	 * Index 0 is the local file system, 1 the z/OS host and 2 the catalog, matching
	 * getImportSourceType.
	 */
	protected Button[] importRadios;
	

	/**
	 * Constructor for ImportIMSSourceWizardPage. 
	 * 
	 * @param pageName the name of the wizard page.
	 */
	public ImportIMSSourceWizardPage(String pageName) {
		super(pageName);
		setTitle(WorkbenchPlugin.labels.getString("WB603")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("vlImportWizard"))); //$NON-NLS-1$
		// Incomplete until createControl runs.
		setPageComplete(false);
		uih = new UIHelper();
	}
	/**
	 * Method create the page control
	 * 
	 * @param parent
	 */
	public void createControl (Composite parent){
		try{
			// Marked complete before any widget is built, so the page counts as complete even if a
			// later step throws and is only logged.
			setPageComplete(true);
			composite = new Composite(parent, SWT.NONE);
			
			display = parent.getDisplay();
			uih.setDisplay(display);
			
			FormLayout layout = new FormLayout();	
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);
		
			FormData psbFD = new FormData();
			composite.setLayoutData(psbFD);
			
			psbFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
			importlbl = uih.genLabel(this.composite, SWT.LEFT, WorkbenchPlugin.labels.getString("WB004"), uih.black, psbFD); //$NON-NLS-1$
			
			// Attached to the label above with a 10 pixel offset; the description labels use a 15
			// pixel offset from the left edge so they sit indented under their radio.
			psbFD = uih.genFormData(new FormAttachment(importlbl, 10), null, new FormAttachment(0, 0), null);
			
			importRadios = new Button[4];
			
			int x = 10;
			int y = 5;
			int width = 75;
			int height = 30;
			
			importRadios[0] = uih.genButton(this.composite, SWT.RADIO, true,
					WorkbenchPlugin.labels.getString("WB005"), //$NON-NLS-1$
					x, y, width, height, psbFD);
			importRadios[0].addListener(SWT.Selection, this);
			
			psbFD = uih.genFormData(new FormAttachment(importRadios[0], 10), null, new FormAttachment(0, 15), null);
			// Fixed width so the SWT.WRAP label wraps at 400 pixels instead of growing into one
			// long line.
			psbFD.width = 400;
			// The colon string is inserted into each description text, and the same inserts array
			// is reused for all three.
			Object objs[] = new Object[1];
			objs[0] = WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
			String lbl = WorkbenchPlugin.descriptions.getString("WB13B", objs); //$NON-NLS-1$
			prereqlbl = uih.genLabel(this.composite, SWT.LEFT | SWT.WRAP, lbl, uih.black, psbFD);
			
			psbFD = uih.genFormData(new FormAttachment(prereqlbl, 10), null, new FormAttachment(0, 0), null);
			y = 30;
			importRadios[1] = uih.genButton(this.composite, SWT.RADIO, false,
					WorkbenchPlugin.labels.getString("WB801"), //$NON-NLS-1$
					x, y, width, height, psbFD);
			
			importRadios[1].addListener(SWT.Selection, this);
			psbFD = uih.genFormData(new FormAttachment(importRadios[1], 10), null, new FormAttachment(0, 15), null);
			psbFD.width = 400;
			lbl = WorkbenchPlugin.descriptions.getString("WB59A", objs); //$NON-NLS-1$
			zOSprereqlbl = uih.genLabel(this.composite, SWT.LEFT | SWT.WRAP, lbl, uih.black, psbFD);
			
			
			psbFD = uih.genFormData(new FormAttachment(zOSprereqlbl, 10), null, new FormAttachment(0, 0), null);
			y = 55;
			importRadios[2] = uih.genButton(this.composite, SWT.RADIO, false,
					WorkbenchPlugin.labels.getString("IMPORT_WIZARD009"), //$NON-NLS-1$
					x, y, width, height, psbFD);
			
			importRadios[2].addListener(SWT.Selection, this);
			psbFD = uih.genFormData(new FormAttachment(importRadios[2], 10), null, new FormAttachment(0, 15), null);
			
			psbFD.width = 400;
			lbl = WorkbenchPlugin.descriptions.getString("IMPORT_WIZARD001", objs); //$NON-NLS-1$
			
			// The third description label is not kept in a field because nothing else refers to
			// it.
			uih.genLabel(this.composite, SWT.LEFT | SWT.WRAP, lbl, uih.black, psbFD);
			
			// Links this page's context help to the given help ID.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ImportResourceWizard"); //$NON-NLS-1$
			
			// Reached only if no earlier step throws; otherwise the error is logged and no control
			// is set.
			setControl(composite);
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e);//$NON-NLS-1$
			logger.error(e);
		}
	}

	public void handleEvent(Event event) {
		try{
			// Only the three import radios trigger this; page 2 is looked up by the name the
			// wizard gave it when adding pages.
			if(event.widget == importRadios[0] || event.widget == importRadios[1] || event.widget == importRadios[2]){
				//Reset the lists in the next page.
				ImportIMSSourceWizardPage2 nextWizardPage = (ImportIMSSourceWizardPage2)this.getWizard().getPage("Page2"); //$NON-NLS-1$
				// Lists are reset only when the chosen source differs from the one page 2 is
				// using, so re-selecting the same source keeps them; a missing page 2 is skipped.
				if(nextWizardPage != null && !getImportSourceType().equals(nextWizardPage.getCurrentImportSourceType())){
					nextWizardPage.resetPsbAndDbdLists();
				}
			}
		}catch(Throwable e){
			logger.throwing(this.getClass().getName(), "handleEvent(final Event event)", e);//$NON-NLS-1$
			logger.error(e);
		}
	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			// Gives the page focus each time it is shown.
			this.composite.setFocus();
		}
	}
	
	/** 
	 * Method to determine if the wizard is importing from the local filesystem,
	 * the z/OS host or the catalog.  This information will be used by other wizard pages.
	 * 
	 * @return ImportSourceType Identifier for where the import is coming from.
	 */
	public ImportSourceType getImportSourceType(){
		// Checks the radios in the order local, z/OS, catalog and returns the first selected one,
		// or null if none is selected.
		ImportSourceType retVal = null;
		if(importRadios[0].getSelection()){
			retVal = ImportSourceType.LOCAL;
		} else if(importRadios[1].getSelection()){
			retVal = ImportSourceType.ZOS;
		} else if(importRadios[2].getSelection()){
			retVal = ImportSourceType.CATALOG;
		}
		return retVal;
	}
}
