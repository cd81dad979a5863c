/*
 * Non-modal dialog that lists candidate data-structure names from a PreviewAndSelectDSController
 * and shows the raw text the controller returns for the selected index. JFace builds the dialog
 * area before the button bar, so the first content refresh runs at the end of
 * createButtonsForButtonBar, once the OK button it enables exists. Each later combo selection
 * refreshes the text again, and Select (OK) stays enabled only while that text is non-empty.
 */
package com.ibm.im.ims.workbench.wizard.importds;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.importer.datastructure.PreviewAndSelectDSController;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Provides a dialog for displaying previews of the data-structures within the data-structure resource files. The
 * previews are not displayed in any formal sense, they are just the exact current contents of the source resource file
 * for the selected data-structure.
 */
public class PreviewAndSelectDataStructureDialog extends Dialog implements SelectionListener {

    // ===========================================================================================
    // Public Constants
    // ===========================================================================================

    public static final String COPYRIGHT = "Licensed Material - Property of Acme Software Ltd. 5655-TDA (C) Copyright Acme Software Ltd. 2014. "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, " + //$NON-NLS-1S
            "duplication or disclosure restricted by GSA ADP Schedule Contract " + //$NON-NLS-1S
            "with Acme Software Ltd."; //$NON-NLS-1S

    // ===========================================================================================
    // Private Constants
    // ===========================================================================================

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    // ===========================================================================================
    // Private Instance Fields
    // ===========================================================================================

    /** Data-structure name selection list. */
    private Combo dsName;

    /** Data-structure content display area. */
    private Text dsContents;

    /** Preview and select controller */
    private PreviewAndSelectDSController controller;

    // ===========================================================================================
    // Constructors
    // ===========================================================================================

    /*
     * Constructor
     */
    public PreviewAndSelectDataStructureDialog(Shell parentShell, PreviewAndSelectDSController controller) {

        super(parentShell);
        this.controller = controller;
    }

    // ===========================================================================================
    // Public Instance Methods
    // ===========================================================================================

    @Override
    protected Control createDialogArea(Composite parent) {
        logger.entering(this.getClass().getName(), "createDialogArea(Composite parent)"); //$NON-NLS-1$

        // The shell title is set while the area is built. The dialog overrides no configureShell.
        getShell().setText(WorkbenchPlugin.labels.getString("WFM_PRVIEW_TITLE")); //$NON-NLS-1S

        Composite area = (Composite)super.createDialogArea(parent);
        // The cast relies on JFace's dialog area using a GridLayout, whose margins and spacing are
        // zeroed here so the inner container controls all spacing.
        GridLayout gridLayout = (GridLayout)area.getLayout();
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        gridLayout.horizontalSpacing = 0;

        Composite container = new Composite(area, SWT.NONE);
        // One column: the name combo takes a fixed-height row, and the text pane fills the rest.
        GridLayout gl_container = new GridLayout(1, true);
        gl_container.marginBottom = 0;
        gl_container.marginLeft = 0;
        gl_container.marginRight = 0;
        gl_container.marginTop = 0;
        gl_container.horizontalSpacing = 5;
        container.setLayout(gl_container);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Data-structure name selection list
        String dsNames[] = controller.getWorkflowCandidateDSNames();
        dsName = new Combo(container, SWT.READ_ONLY);
        dsName.setItems(dsNames);
        dsName.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        // If there is at least one name in list, make it the default item.
        if (dsNames.length > 0) {
            dsName.setText(dsNames[0]);
        }

        // Data-structure content display area
        dsContents = new Text(container, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        dsContents.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        dsContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Every user selection refreshes the preview and the OK button state.
        dsName.addSelectionListener(this);

        logger.exiting(this.getClass().getName(), "createDialogArea(Composite parent)"); //$NON-NLS-1S

        return area;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        createButton(parent, IDialogConstants.OK_ID, WorkbenchPlugin.labels.getString("WFM_SELECT"), true); //$NON-NLS-1$
        // The first refresh runs after both buttons exist, because updateContents enables or
        // disables the OK button.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

        // Enable dialog buttons based on contents of data-structure combo box.
        updateContents();
    }

    @Override
    protected Point getInitialSize() {
        // The dialog always opens at 450 by 300 pixels, whatever size its contents compute.
        return new Point(450, 300);

    }

    @Override
    protected void setShellStyle(int newShellStyle) {
        // The requested style is ignored in favour of border, close and resize. Blocking is turned
        // off, so open() returns at once instead of waiting for the dialog to close.
        super.setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.RESIZE);
        this.setBlockOnOpen(false);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent event) {

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent event) {
        logger.entering(this.getClass().getName(), "widgetSelected(SelectionEvent event)"); //$NON-NLS-1S

        // Refreshes the preview and OK state for the newly chosen name.
        updateContents();

        logger.exiting(this.getClass().getName(), "widgetSelected(SelectionEvent event)"); //$NON-NLS-1S
    }

    // ===========================================================================================
    // Private Instance Methods
    // ===========================================================================================

    // Display the selected data structure's contents in Text widget.
    private void updateContents() {
        // The controller must return a non-null string, because isEmpty is called on it below.
        String contents = controller.getDataStructureContents(dsName.getSelectionIndex());
        dsContents.setText(contents);

        // For example, a name whose contents come back as "" disables Select until a name with
        // text is chosen.
        getButton(IDialogConstants.OK_ID).setEnabled(!contents.isEmpty());
    }

}
