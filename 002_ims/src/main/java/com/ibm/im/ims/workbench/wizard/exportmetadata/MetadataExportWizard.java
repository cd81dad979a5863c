package com.ibm.im.ims.workbench.wizard.exportmetadata;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;

/**
 * The wizard for exporting metadata (dbds and psbs) to a file
 */
public class MetadataExportWizard extends Wizard {

	// Logger
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private MetadataExportController exportController;
	private MetadataExportWizardPage1 mainPage;

	/**
	 * Constructor
	 *
	 * @param exportController The Export Controller
	 */
	public MetadataExportWizard(MetadataExportController exportController) {
		super();
		this.exportController = exportController;

		// Use (or create) the dialog settings section for the zip export
		IDialogSettings workbenchSettings = WorkbenchPlugin.getDefault().getDialogSettings();
		// The section is shared under this key; it is created on first use so later reads of the
		// settings do not get null.
		IDialogSettings section = workbenchSettings.getSection("ZipFileExportWizard"); //$NON-NLS-1$
		if (section == null) {
			section = workbenchSettings.addNewSection("ZipFileExportWizard"); //$NON-NLS-1$
		}
		setDialogSettings(section);
	}

	@Override
	public void addPages() {
		super.addPages();
		mainPage = new MetadataExportWizardPage1("MetadataExportWizardPage1", this.exportController); //$NON-NLS-1$
		addPage(mainPage);
	}

	/**
	 * This window title is set only when init is called before the wizard opens.
	 */
	public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
		// Get the wizard window's title
		setWindowTitle(WorkbenchPlugin.labels.getString("MEW_WINDOW_TITLE")); //$NON-NLS-1$
		// Needed so the page's container can run the export with a progress bar and cancel button.
		setNeedsProgressMonitor(true);
	}

	public boolean performFinish() {

		try {
			// Any failure, including a CoreException from setup, is logged and keeps the wizard
			// open by returning false.
			return mainPage.finish();
		} catch (Throwable t) {
			logger.error(t);
			return false;
		}
	}
}
