/*
 * Builds a wizard page that offers two choices, each as a labelled group holding a pair of
 * vertically stacked radio buttons, with the first button of each pair selected at the start.
 * createControl does all the work: it marks the page incomplete, lays out both groups with
 * FormLayout (the second group sits 10 pixels below the first), and hands the root composite to
 * the wizard through setControl. Any Throwable raised while building is logged and swallowed, and
 * entry and exit are traced through the shared logger.
 */
package com.ibm.im.ims.workbench.editors.wizards;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class ManageLogicalRelWizardPage2 extends WizardPage implements Listener {

	public static final String COPYRIGHT =
		"Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights" + //$NON-NLS-1$
        " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp."; //$NON-NLS-1$

    /**
     * One logger shared by every instance, used to trace entry, exit and failures of
     * createControl.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Both groups are children of the same root composite, which lets the pair group's FormData
	 * attach to dirGrp.
	 */
	private Group dirGrp;
	private Group pairGrp;
	/**
	 * Layout helper used to build every FormData here; createControl hands it the parent's display
	 * before any widget is made.
	 */
	private UIHelper uih;

	public static final String PAGE_NAME = "LOGREL2";
	
	public ManageLogicalRelWizardPage2(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		uih = new UIHelper();
	}

	public ManageLogicalRelWizardPage2(String pageName) {
		super(PAGE_NAME);
		
		// The title comes from the labels bundle under key WB317.
		this.setTitle(WorkbenchPlugin.labels.getString("WB317"));
		uih = new UIHelper();
	}

	public void createControl(Composite parent) {
	    logger.entering(getClass().getName(), "createControl(Composite parent)", new Object[] {});

	    try {
			// Done first, so the wizard cannot advance or finish from this page, even if building
			// the widgets fails part way.
			setPageComplete(false);
			
			Composite composite = new Composite(parent, SWT.NONE);
			Display display = parent.getDisplay();
			uih.setDisplay(display);

			FormLayout layout = new FormLayout();
			layout.marginHeight = 5;
			layout.marginWidth = 5;
			composite.setLayout(layout);

			FormData fd = new FormData();
			composite.setLayoutData(fd);

			FormLayout dirFL = new FormLayout();
			dirFL.marginHeight = 5;
			dirFL.marginWidth = 5;
			// The group is pinned to the top-left corner and stretched to 100% of the composite's
			// width, with no bottom attachment, so its height follows its content.
			FormData dirFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));

			dirGrp = new Group(composite, SWT.NONE);
			dirGrp.setText(WorkbenchPlugin.labels.getString("WB318"));
			dirGrp.setLayout(dirFL);
			dirGrp.setLayoutData(dirFD);

			
			// Both buttons share dirGrp as parent, so SWT makes them exclusive: selecting one
			// clears the other.
			Button[] dirRadios = new Button[2]; //vertical radio buttons
			dirFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			dirRadios[0] = new Button(dirGrp, SWT.RADIO);
			dirRadios[0].setSelection(true);
			dirRadios[0].setText(WorkbenchPlugin.labels.getString("WB319"));
			dirRadios[0].setLayoutData(dirFD);

			// Top is attached 10 pixels below the first radio, which stacks the pair vertically.
			dirFD = uih.genFormData(new FormAttachment(dirRadios[0], 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			dirRadios[1] = new Button(dirGrp, SWT.RADIO);
			dirRadios[1].setText(WorkbenchPlugin.labels.getString("WB320"));
			dirRadios[1].setLayoutData(dirFD);
	
			FormLayout pairFL = new FormLayout();
			pairFL.marginHeight = 5;
			pairFL.marginWidth = 5;
			// Top is attached 10 pixels below dirGrp, so dirGrp must exist before this FormData is
			// built.
			FormData pairFD = uih.genFormData(new FormAttachment(dirGrp, 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			
			pairGrp = new Group(composite, SWT.NONE);
			pairGrp.setText(WorkbenchPlugin.labels.getString("WB321"));
			pairGrp.setLayout(pairFL);
			pairGrp.setLayoutData(pairFD);
			
			// Same layout as dirRadios: exclusive within pairGrp and stacked 10 pixels apart.
			Button[] pairRadios = new Button[2]; //vertical radio buttons
			pairFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			pairRadios[0] = new Button(pairGrp, SWT.RADIO);
			pairRadios[0].setSelection(true);
			pairRadios[0].setText(WorkbenchPlugin.labels.getString("WB322"));
			pairRadios[0].setLayoutData(pairFD);

			pairFD = uih.genFormData(new FormAttachment(pairRadios[0], 10), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
			pairRadios[1] = new Button(pairGrp, SWT.RADIO);
			pairRadios[1].setText(WorkbenchPlugin.labels.getString("WB323"));
			pairRadios[1].setLayoutData(pairFD);

	        setControl(composite);

	    } catch (Throwable e) {
	        // If the failure happens before setControl, the page is left with no control.
	        logger.throwing(getClass().getName(), "createControl(Composite parent)", e);
	        logger.error(e);
	    }
	    // Reached on success and on a caught failure alike, so every entry trace has a matching
	    // exit.
	    logger.exiting(getClass().getName(), "createControl(Composite parent)", new Object[] {});
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
	}
	
	private void computeButtonSize(Button button) {
        Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        button.setSize(buttonSize);
	}		
	
}
