/*
 * Lets the user check PSB and DBD names in two side-by-side lists filled by the export controller
 * and pick a destination zip file, then runs the export inside the wizard container. Every check
 * change or button press calls isComplete, which re-reads the checked items into selectedPSBs and
 * selectedDBDs and allows Finish only when a file path is set and at least one item is checked.
 * finish hands those stored selections and the path to the controller's setup step, then runs a
 * MetadataExportOp with progress and cancel support.
 */
package com.ibm.im.ims.workbench.wizard.exportmetadata;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.ui.core.Utility;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The WizardPage for exporting metadata (as xml) to a zip file
 * 
 */
public class MetadataExportWizardPage1 extends WizardPage implements SelectionListener, ICheckStateListener {

	private MetadataExportController exportController;
	/**
	 * Snapshots of the checked list items, refreshed only inside isComplete, so finish uses
	 * whatever was checked at the last check or button event.
	 */
	private Object[] selectedPSBs;
	private Object[] selectedDBDs;
	
	// =============================================================
	// Buttons
	// =============================================================
	protected Button compressContentsCheckbox;
	private Button buttonDeselectAll;
	private Button buttonSelectAll;
	private Button buttonBrowse;
	
	// =============================================================
	// List Group
	// =============================================================
	private CheckboxTableViewer psbListViewer;
	private CheckboxTableViewer dbdListViewer;
	private Label psbLabel;
	private Label dbdLabel;
	
	// =============================================================
	// File Browse Group
	// =============================================================
	private Label labelFileBrowse;
	private Text textArchiveFile;
	/**
	 * Stays null until the browse dialog returns a file; while null the page cannot complete, and
	 * because the text field is read-only this is the only way to set a destination.
	 */
	private String filePath;

	/**
	 * Constructor
	 *
	 * @param name
	 */
	protected MetadataExportWizardPage1(String name, MetadataExportController exportController) {
		super(name);
		setTitle(WorkbenchPlugin.labels.getString("MEW_WIZARD_TITLE")); //$NON-NLS-1$
		setMessage(WorkbenchPlugin.labels.getString("MEW_WIZARD_MESSAGE")); //$NON-NLS-1$
		
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("export_local_metadata_large")));  //$NON-NLS-1$
		
		this.exportController = exportController;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createListGroup(composite); // List Group
		createFileBrowseComposite(composite); // File Browse Group
		
		setControl(composite);
		// Listeners are added only after every button and viewer exists, since addListeners uses
		// all of them; the page starts incomplete because no file has been chosen yet.
		addListeners();
		setPageComplete(false);
	}
	
	// =============================================================
	// List Group
	// =============================================================

	private void createListGroup(Composite parent) {
		
		Group optionsGroup = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Two equal columns: the PSB and DBD labels fill the first row, the two viewers the second
		// row in creation order, and the button group the first cell of a third row.
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = true;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		optionsGroup.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 250;
		optionsGroup.setLayoutData(gd);
		optionsGroup.setText(WorkbenchPlugin.labels.getString("MEW_GROUP_TITLE")); //$NON-NLS-1$
		optionsGroup.setFont(parent.getFont());

		psbLabel = new Label(optionsGroup, SWT.NONE);
		psbLabel.setText("PSBs:"); //$NON-NLS-1$
		dbdLabel = new Label(optionsGroup, SWT.NONE);
		dbdLabel.setText("DBDs:"); //$NON-NLS-1$
		
		// Each viewer is created before the controller fills it; the controller also sets its
		// layout data and font, and leaves the list empty if the name lookup fails.
		psbListViewer = CheckboxTableViewer.newCheckList(optionsGroup, SWT.BORDER);
		exportController.fleshOutPSBListViewer(optionsGroup, psbListViewer);
		dbdListViewer = CheckboxTableViewer.newCheckList(optionsGroup, SWT.BORDER);
		exportController.fleshOutDBDListViewer(optionsGroup, dbdListViewer);
		
		createListButtonGroup(optionsGroup);
	}
	
	private void createListButtonGroup(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		buttonSelectAll = new Button(composite, SWT.NONE); // Select All button
		buttonSelectAll.setText(WorkbenchPlugin.labels.getString("PPEW_SELECT_ALL")); //$NON-NLS-1$
		buttonDeselectAll = new Button(composite, SWT.NONE); // Deselect All button
		buttonDeselectAll.setText(WorkbenchPlugin.labels.getString("PPEW_DESELECT_ALL")); //$NON-NLS-1$
	}
	
	// =============================================================
	// File Browse Group
	// =============================================================

	private void createFileBrowseComposite(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		// Three columns hold the label, the stretching path field and the Browse button in one
		// row.
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		labelFileBrowse = new Label(composite, SWT.NONE);
		labelFileBrowse.setText(WorkbenchPlugin.labels.getString("MEW_BROWSE_TITLE")); //$NON-NLS-1$
		textArchiveFile = new Text(composite, SWT.BORDER);
		textArchiveFile.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textArchiveFile.setEditable(false);
		buttonBrowse = new Button(composite, SWT.NONE); // Browse... button
		buttonBrowse.setText(WorkbenchPlugin.labels.getString("WB496D")); //$NON-NLS-1$
	}
	
	private void handleBrowse() {

		// The dialog is parented to the wizard's shell.
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setText(WorkbenchPlugin.labels.getString("WB496S")); //$NON-NLS-1$
		dialog.setFilterExtensions(new String[] { "*.zip" }); //$NON-NLS-1$
		// The project name is offered as the default file name, and setOverwrite(true) makes the
		// save dialog ask before replacing an existing file.
		dialog.setFileName(this.exportController.getProjectName());
		dialog.setOverwrite(true);
		String selectedFile = dialog.open();
		// A null result means the dialog was cancelled, so any earlier path and text are kept.
		if (selectedFile != null) {
			filePath = selectedFile;
			textArchiveFile.setText(filePath);
		}
	}
	
	private void addListeners() {
		buttonSelectAll.addSelectionListener(this);
		buttonDeselectAll.addSelectionListener(this);
		buttonBrowse.addSelectionListener(this);
		psbListViewer.addCheckStateListener(this);
		dbdListViewer.addCheckStateListener(this);
	}

	/**
	 * Performs the actual export operation.
	 * 
	 * @param op the export operation to run
	 * @return whether the operation finished
	 */
	protected boolean executeExportOperation(MetadataExportOp op) {
		try {
			// Runs the operation in a forked thread with a cancelable progress monitor, which
			// relies on the wizard having called setNeedsProgressMonitor(true).
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			// Cancel button pressed
			return false;
		} catch (InvocationTargetException e) {
			// Operation aborted: the page shows why, e.g. the ZIP file could not be written
			setErrorMessage(e.getTargetException().getMessage());
			return false;
		}
		return true;
	}
	
	public boolean finish() throws CoreException {

		// A CoreException from reading the project's DBD or PSB folder escapes before the
		// operation runs; the wizard's performFinish catches it, logs it and keeps the wizard
		// open.
		this.exportController.exportLocalMetadataSetup(this.selectedPSBs, this.selectedDBDs, this.filePath);
		return executeExportOperation(new MetadataExportOp(this.exportController));
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent arg0) {
		
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		try {
			// The three buttons share this listener, so the source widget picks the action; each
			// branch recomputes completeness because checks or the path may have changed.
			if (event.widget == buttonSelectAll) {

				psbListViewer.setAllChecked(true);
				dbdListViewer.setAllChecked(true);
				setPageComplete(isComplete());
			} else if (event.widget == buttonDeselectAll) {

				psbListViewer.setAllChecked(false);
				dbdListViewer.setAllChecked(false);
				setPageComplete(isComplete());
			} else if (event.widget == buttonBrowse) {

				handleBrowse();
				setPageComplete(isComplete());
			}
		} catch (Throwable t) {
			// Errors are printed and swallowed so the selection handler never throws back into the
			// SWT event loop.
			t.printStackTrace();
		}
	}
	
	public boolean isChecked() {
		
		// Both arrays must exist, but only one needs entries: 0 PSBs and 2 DBDs checked gives
		// true, while 0 and 0 gives false.
		if ((this.selectedPSBs != null) && (this.selectedDBDs != null)) {
			if ((this.selectedPSBs.length > 0) || (this.selectedDBDs.length > 0)) {
				return true;
			}
		}
		return false;
	}

	public boolean isComplete() {
		Boolean retval = false;

		// Get Current Selections from List Viewers
		this.selectedPSBs = psbListViewer.getCheckedElements();
		this.selectedDBDs = dbdListViewer.getCheckedElements();
		
		// With a path chosen and one PSB checked the page completes; with items checked but no
		// file chosen it stays incomplete.
		if (this.filePath != null && isChecked()) {
			retval = true;
		} else {
			retval = false;
		}
		return retval;
	}

	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		// Any single check or uncheck in either list re-evaluates whether Finish is enabled.
		setPageComplete(isComplete());
	}
}
