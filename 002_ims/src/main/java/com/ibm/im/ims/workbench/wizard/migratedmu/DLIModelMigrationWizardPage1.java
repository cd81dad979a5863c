/*
 * A wizard page where the user picks a directory and chooses which of its DMU project folders to
 * migrate. Choosing a directory in the combo or through the browse dialog clears both lists. It
 * then fills the left list with the names of the directory's immediate subdirectories that
 * DMUProjectHelp accepts, and the arrow buttons move names into the right list. Every list change
 * rebuilds migrateAL from the right list and recomputes page completion through validatePage,
 * which also saves the trimmed suffix. The wizard reads the result through the getters: the chosen
 * names, the overwrite-or-append choice, the suffix and the directory. Directories that yielded at
 * least one project are saved under "previouslyUsed" and offered again in the combo the next time
 * the page is built.
 */
package com.ibm.im.ims.workbench.wizard.migratedmu;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.DMUProjectHelp;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class DLIModelMigrationWizardPage1 extends WizardPage {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Global dialog settings that persist between wizard runs; this page reads and writes only the
	 * keys "previouslyUsed" and "appendStr".
	 */
	private DialogSettings settings;

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private Composite composite;

	private Display display;

	private UIHelper uih;

	private Label workspaceLabel, projectLabel, migrateLabel, optionLabel;

	private Combo wsCombo;

	private List projectList, migrateList;

	private Button browseButton, addButton, addAllButton, removeButton, removeAllButton, overwriteButton, appendButton;

	private Text appendText;

	/**
	 * Starts as "_ex". It is replaced in createControl by the text the field opens with and then
	 * tracks every edit, untrimmed.
	 */
	private String suffix = "_ex"; //$NON-NLS-1$

	private String title = WorkbenchPlugin.labels.getString("WB514"); //$NON-NLS-1$

	private String description = WorkbenchPlugin.labels.getString("WB515"); //$NON-NLS-1$

	private String wsLabelStr = WorkbenchPlugin.labels.getString("WB516"); //$NON-NLS-1$

	private String browseStr = WorkbenchPlugin.labels.getString("WB517"); //$NON-NLS-1$

	private String optionStr = WorkbenchPlugin.labels.getString("WB518"); //$NON-NLS-1$

	private String overwriteStr = WorkbenchPlugin.labels.getString("WB519"); //$NON-NLS-1$

	private String appendStr = WorkbenchPlugin.labels.getString("WB520"); //$NON-NLS-1$

	private String appendTT = WorkbenchPlugin.labels.getString("WB521"); //$NON-NLS-1$

	private String projectLabelStr = WorkbenchPlugin.labels.getString("WB522"); //$NON-NLS-1$

	private String migrateLabelStr = WorkbenchPlugin.labels.getString("WB523"); //$NON-NLS-1$

	private String errorMsg01 = WorkbenchPlugin.errors.getString("DMUPPMW01"); //$NON-NLS-1$

	private String errorMsg02 = WorkbenchPlugin.errors.getString("DMUPPMW04"); //$NON-NLS-1$

	private String appendErrorMsg01 = WorkbenchPlugin.errors.getString("DMUPPMW02"); //$NON-NLS-1$

	private String appendErrorMsg02 = WorkbenchPlugin.errors.getString("DMUPPMW03"); //$NON-NLS-1$

	/**
	 * Set to the workspace root location in createControl, then replaced by each browsed or
	 * combo-selected directory; checkForDLIProjects scans this value.
	 */
	private String selectedDir;

	/**
	 * A copy of the right-hand list's items that is replaced by a new list rather than mutated. A
	 * reference taken earlier from getMigrateAL therefore does not see later moves.
	 */
	private ArrayList<String> migrateAL;

	/**
	 * False until the overwrite radio is clicked, which matches the append radio being selected by
	 * default.
	 */
	private boolean overwrite;

	/**
	 * Directories offered in the combo from earlier runs; a new directory is added only once a
	 * scan of it finds projects.
	 */
	private ArrayList<String> knownDirs;

	private IWorkspace workspace = ResourcesPlugin.getWorkspace();

	/**
	 * Only widget-free state is set up here; settings must be loaded now because createControl
	 * reads the saved workspaces and suffix from them.
	 */
	protected DLIModelMigrationWizardPage1(String pageName) {
		super(pageName);
		uih = new UIHelper();
		this.setTitle(title);
		this.setDescription(description);
		this.setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("vlImportWizard"))); //$NON-NLS-1$
		this.migrateAL = new ArrayList<String>();
		this.knownDirs = new ArrayList<String>();
		settings = WorkbenchPlugin.getDefault().getGlobalDialogSettings();
	}

	public void createControl(final Composite parent) {
		// The page cannot finish until at least one project is on the migrate list.
		setPageComplete(false);
		composite = new Composite(parent, SWT.NONE);
		display = parent.getDisplay();
		uih.setDisplay(display);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_dmumigration1");

		String[] prevWorkspaces = settings.getArray("previouslyUsed"); //$NON-NLS-1$
		String tempAppendStr = settings.get("appendStr"); //$NON-NLS-1$
		// Although selectedDir starts at the workspace root, the combo is left blank and nothing
		// is scanned until the user picks a directory.
		selectedDir = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();

		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);

		// Workspace Location Label
		FormData fd1 = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		workspaceLabel = uih.genLabel(composite, SWT.LEFT, wsLabelStr, uih.black, fd1);

		// Browse Button
		FormData fd3 = uih.genFormData(new FormAttachment(0, 0), null, null, new FormAttachment(100, -5));
		browseButton = new Button(composite, SWT.PUSH);
		computeButtonSize(browseButton);
		browseButton.setText(browseStr);
		browseButton.setLayoutData(fd3);
		browseButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				String dir = performBrowseFile();
				if (dir != null && dir.length() > 0) {
					selectedDir = dir;
					// A browsed directory goes to the top of the combo only if it is not already
					// listed; it joins knownDirs later, in workspaceChange, and only if projects
					// are found.
					if (wsCombo.indexOf(selectedDir) == -1) wsCombo.add(selectedDir, 0);
					workspaceChange(selectedDir);
				}
			}
		});

		// Workspace Location Field
		FormData fd2 = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(workspaceLabel, 15), new FormAttachment(browseButton, -15));
		wsCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		if (prevWorkspaces != null && prevWorkspaces.length > 0) {
			for (String ws : prevWorkspaces) {
				wsCombo.add(ws);
				knownDirs.add(ws);
			}
		}
		wsCombo.setText(""); //$NON-NLS-1$
		wsCombo.setLayoutData(fd2);
		wsCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				selectedDir = wsCombo.getText();
				workspaceChange(selectedDir);
			}
		});

		// Option Label
		fd1 = uih.genFormData(new FormAttachment(workspaceLabel, 25), null, new FormAttachment(0, 0), null);
		optionLabel = new Label(composite, SWT.LEFT);
		optionLabel.setText(optionStr);
		optionLabel.setLayoutData(fd1);

		// Overwrite Option Button
		fd1 = uih.genFormData(new FormAttachment(optionLabel, 5), null, new FormAttachment(0, 10), null);
		overwriteButton = new Button(composite, SWT.RADIO);
		overwriteButton.setText(overwriteStr);
		overwriteButton.setLayoutData(fd1);
		overwriteButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				overwrite = true;
				appendText.setEnabled(false);
				setPageComplete(validatePage());
			}
		});

		// Append Option Button
		fd2 = uih.genFormData(new FormAttachment(overwriteButton, 5), null, new FormAttachment(0, 10), null);
		appendButton = new Button(composite, SWT.RADIO);
		appendButton.setText(appendStr);
		appendButton.setLayoutData(fd2);
		appendButton.setSelection(true);
		appendButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				overwrite = false;
				appendText.setEnabled(true);
				setPageComplete(validatePage());
			}
		});

		// Append text
		fd3 = uih.genFormData(new FormAttachment(overwriteButton, 5), null, new FormAttachment(appendButton, 5), null);
		appendText = new Text(composite, SWT.LEFT | SWT.BORDER);
		appendText.setToolTipText(appendTT);
		// Input is capped at four characters; the default "_ex" uses three.
		appendText.setTextLimit(4);
		appendText.setLayoutData(fd3);
		// A saved suffix is used only when it is not blank; settings always hold the trimmed form.
		if (tempAppendStr != null && !tempAppendStr.trim().isEmpty()) {
			appendText.setText(tempAppendStr);
		} else {
			appendText.setText(suffix);
		}
		// setText above runs before the Modify listener is attached, so suffix is synced here by
		// hand.
		suffix = appendText.getText();
		appendText.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				suffix = appendText.getText();
				// The suffix alone is checked as a project name, so characters that are invalid in
				// a project name are rejected even though it is later appended to one.
				IStatus status = workspace.validateName(suffix, IResource.PROJECT);
				// An empty suffix is only an error while append is selected. The error is set from
				// this listener alone, so switching radios does not clear or raise it; the radios
				// recompute page completion only.
				if (appendButton.getSelection() && appendText.getText().trim().isEmpty()) {
					setErrorMessage(appendErrorMsg01);
					setPageComplete(false);
				} else if (!status.isOK()) {
					setErrorMessage(appendErrorMsg02);
					setPageComplete(false);
				} else {
					setErrorMessage(null);
					// Its return value sets page completion. It also stores the trimmed suffix in
					// the settings when projects are selected.
					setPageComplete(validatePage());
				}
			}
		});

		// Project List Label
		fd1 = uih.genFormData(new FormAttachment(appendButton, 15), null, new FormAttachment(0, 0), null);
		projectLabel = uih.genLabel(composite, SWT.LEFT, projectLabelStr, uih.black, fd1);

		// Button Composite
		int bWidth = 30;
		// The button column is 30 px wide, with its left edge at 50% minus 15 px and its right
		// edge at 50% plus 15 px. The two lists attach to either side of it, so each takes roughly
		// half the width.
		FormData fdBC = uih.genFormData(new FormAttachment(projectLabel, 30), null, new FormAttachment(50, -(bWidth / 2)), new FormAttachment(50, (bWidth / 2)));
		Composite bc = new Composite(composite, SWT.NONE);
		bc.setLayoutData(fdBC);
		GridLayout gl = new GridLayout(1, true);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		bc.setLayout(gl);

		// Add Button
		addButton = new Button(bc, SWT.PUSH);
		addButton.setText(">"); //$NON-NLS-1$
		addButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				addSelectedToMigrate();
			}
		});

		// Remove Button
		removeButton = new Button(bc, SWT.PUSH);
		removeButton.setText("<"); //$NON-NLS-1$
		removeButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				removeSelectedFromMigrate();
			}
		});

		// Add All Button
		addAllButton = new Button(bc, SWT.PUSH);
		addAllButton.setText(">>"); //$NON-NLS-1$
		addAllButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				addAllToMigrate();
			}
		});

		// Remove All Button
		removeAllButton = new Button(bc, SWT.PUSH);
		removeAllButton.setText("<<"); //$NON-NLS-1$
		removeAllButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				removeAllFromMigrate();
			}
		});

		GridData gd1 = new GridData(bWidth, SWT.DEFAULT);
		addButton.setLayoutData(gd1);
		GridData gd2 = new GridData(bWidth, SWT.DEFAULT);
		removeButton.setLayoutData(gd2);
		GridData gd3 = new GridData(bWidth, SWT.DEFAULT);
		// The indent separates the single-item pair of buttons from the move-all pair.
		gd3.verticalIndent = 20;
		addAllButton.setLayoutData(gd3);
		GridData gd4 = new GridData(bWidth, SWT.DEFAULT);
		removeAllButton.setLayoutData(gd4);

		// Projects list with vertical scrollbar
		projectList = new List(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		fd2 = uih.genFormData(new FormAttachment(projectLabel, 5), new FormAttachment(100, 0), new FormAttachment(0, 0), new FormAttachment(bc, -10));
		projectList.setLayoutData(fd2);

		// Migrate List with vertical scrollbar
		migrateList = new List(composite, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		fd2 = uih.genFormData(new FormAttachment(projectLabel, 5), new FormAttachment(100, 0), new FormAttachment(bc, 10), new FormAttachment(100, 0));
		migrateList.setLayoutData(fd2);

		// Migrate Label
		FormData fd4 = uih.genFormData(((FormData) projectLabel.getLayoutData()).top, null, new FormAttachment(bc, 10), new FormAttachment(100, 0));
		migrateLabel = uih.genLabel(composite, SWT.LEFT, migrateLabelStr, uih.black, fd4);

		this.setControl(this.composite);
	}

	private void computeButtonSize(Button button) {
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		button.setSize(buttonSize);
	}

	/**
	 * Returns false when nothing is queued for migration. It also returns false while append is
	 * selected and the suffix is blank or not a valid project name. Only a true result writes the
	 * suffix to settings. For example, with append selected and the text "  ", it returns false
	 * and saves nothing. With overwrite selected, it returns true, and the current suffix is saved
	 * even if it is invalid.
	 */
	private boolean validatePage() {
		if (this.migrateAL.isEmpty()) return false;
		if (appendButton.getSelection() && (appendText.getText().trim().isEmpty() || !workspace.validateName(appendText.getText(), IResource.PROJECT).isOK())) return false;
		settings.put("appendStr", appendText.getText().trim()); //$NON-NLS-1$
		return true;
	}

	private void workspaceChange(String newDir) {
		wsCombo.setText(newDir);
		// Both lists are cleared, so any selection made in the previous directory is dropped.
		// migrateAL is rebuilt here as well, so it no longer holds the old selection.
		projectList.removeAll();
		migrateList.removeAll();
		updateMigrateAL();
		// This runs before the scan, while both lists are empty, so the page is always marked
		// incomplete after a directory change.
		setPageComplete(validatePage());
		checkForDLIProjects();
		if (projectList.getItemCount() > 0) {
			if (!knownDirs.contains(newDir)) {
				knownDirs.add(newDir);
			}

			// The whole knownDirs list is rewritten each time, so the saved order is the order in
			// which directories were first seen.
			String[] temp = new String[knownDirs.size()];
			temp = knownDirs.toArray(temp);
			settings.put("previouslyUsed", temp); //$NON-NLS-1$
		}
	}

	private String performBrowseFile() {
		// The dialog is parented to the wizard's shell.
		Shell shell = getShell();
		DirectoryDialog fDialog = new DirectoryDialog(shell, -1);
		fDialog.setText(WorkbenchPlugin.labels.getString("WB496L")); //$NON-NLS-1$
		// The dialog opens at the directory currently selected, if there is one.
		String curDir = getCurrentDir();
		if (curDir != null && curDir.length() > 0) fDialog.setFilterPath(curDir);
		// The dialog returns null on cancel; the browse listener ignores a null or empty result.
		String browseDir = fDialog.open();
		return browseDir;
	}

	/**
	 * Names are moved one at a time; each is appended to the end of the right list and removed
	 * from the left by value.
	 */
	private void addSelectedToMigrate() {
		String[] projects = projectList.getSelection();
		if (projects != null) {
			for (String p : projects) {
				migrateList.add(p);
				projectList.remove(p);
			}
		}
		updateMigrateAL();
		setPageComplete(validatePage());
	}

	private void addAllToMigrate() {
		String[] projects = projectList.getItems();
		if (projects != null) {
			for (String p : projects) {
				migrateList.add(p);
			}
		}
		projectList.removeAll();
		updateMigrateAL();
		setPageComplete(validatePage());
	}

	/**
	 * getSelection gives an empty array when nothing is selected, so the loop then does nothing
	 * and only the state is refreshed.
	 */
	private void removeSelectedFromMigrate() {
		String[] projects = migrateList.getSelection();
		for (String p : projects) {
			migrateList.remove(p);
			projectList.add(p);
		}
		updateMigrateAL();
		setPageComplete(validatePage());
	}

	private void removeAllFromMigrate() {
		String[] projects = migrateList.getItems();
		if (projects != null) {
			for (String p : projects) {
				projectList.add(p);
			}
		}
		migrateList.removeAll();
		// The right list is now empty, so a fresh empty list gives the same result as
		// updateMigrateAL.
		migrateAL = new ArrayList<String>();
		setPageComplete(validatePage());
	}

	private void updateMigrateAL() {
		migrateAL = new ArrayList<String>();
		String[] projects = migrateList.getItems();
		for (String p : projects) {
			migrateAL.add(p);
		}
	}

	/**
	 * If the path is not a directory, the error shows the path followed by the message, and the
	 * project list stays empty.
	 */
	private void checkForDLIProjects() {
		File root = new File(selectedDir);
		if (root != null && root.isDirectory()) {
			addDLIMUProjects(root, 0);
		} else {
			setErrorMessage(root + " " + errorMsg02); //$NON-NLS-1$
		}
	}

	/**
	 * Only the immediate children of dir are examined, and the scan does not descend further.
	 */
	private void addDLIMUProjects(File dir, int depth) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			// listFiles returns null when the directory cannot be read; it is then treated as
			// empty.
			if (files == null) files = new File[0];
			for (File f : files) {
				if (f.isDirectory()) {
					// DMUProjectHelp decides for each subdirectory whether it counts as a DMU
					// project; only its simple name is listed, not its path.
					DMUProjectHelp dmuHelp = new DMUProjectHelp(f);
					if (dmuHelp.isDMUProject()) {
						projectList.add(f.getName());
					}
				}
			}
			// Clearing here also removes any suffix error shown by the append listener. The check
			// below can then set the no-projects error again.
			setErrorMessage(null);
		}

		// This runs even when dir was not a directory, so an empty list always ends with
		// errorMsg01 showing.
		if (projectList.getItemCount() <= 0) {
			setErrorMessage(errorMsg01);
		}
	}

	/**
	 * Returns the current list object, which is rebuilt after each move, so call this after the
	 * user has finished choosing.
	 */
	public ArrayList<String> getMigrateAL() {
		return this.migrateAL;
	}

	public boolean doOverwrite() {
		return this.overwrite;
	}

	public String getCurrentDir() {
		return selectedDir;
	}

	/**
	 * Returns the field text as typed, untrimmed, unlike the trimmed value saved in settings.
	 */
	public String getSuffix() {
		return suffix;
	}
}
