package com.ibm.ims.explorer.wizard.importdataset;

import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

/**
 * Picks members (or a partitioned data set) of the connected z/OS system for an import. After
 * Finish, the selected members are at hand, and the "implied" partitioned data sets (those the
 * selection lies in) each with all of its members, so that the caller can look for referenced
 * resources there. After Cancel all three results are empty.
 */
public class ImportDataSetWizard extends Wizard implements IWorkbenchWizard {

	/** Mode: pick one member. */
	public static final int SELECT_MEMBER = 1;
	/** Mode: pick members. */
	public static final int SELECT_MEMBERS = 2;
	/** Mode: pick a partitioned data set. */
	public static final int SELECT_DATA_SET = 3;

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final ImportDataSetWizardPage page;
	private final Vector<Member> selectedMembers = new Vector<Member>();
	private final Vector<PartitionedDataSet> impliedPdsList = new Vector<PartitionedDataSet>();
	private final HashMap<PartitionedDataSet, Vector<Member>> impliedPdsMembers = new HashMap<PartitionedDataSet, Vector<Member>>();
	private IWizard callingWizard;

	/**
	 * @param mode SELECT_MEMBER, SELECT_MEMBERS or SELECT_DATA_SET
	 * @param multipleSelection whether several entries may be selected in the tree
	 */
	public ImportDataSetWizard(int mode, boolean multipleSelection) {
		this(mode, multipleSelection, null);
	}

	/**
	 * @param filter the data set filter to start with (for example the data set chosen last time);
	 *            null starts with the connection's user ID
	 */
	public ImportDataSetWizard(int mode, boolean multipleSelection, String filter) {
		page = new ImportDataSetWizardPage(mode, multipleSelection, filter);
		setWindowTitle("Import from z/OS"); //$NON-NLS-1$
		setNeedsProgressMonitor(false);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	/** The wizard this one is opened from; its title is shown. */
	public void setCallingWizard(IWizard callingWizard) {
		this.callingWizard = callingWizard;
		if (callingWizard.getWindowTitle() != null) {
			setWindowTitle(callingWizard.getWindowTitle());
		}
	}

	public IWizard getCallingWizard() {
		return callingWizard;
	}

	@Override
	public void addPages() {
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		selectedMembers.clear();
		impliedPdsList.clear();
		impliedPdsMembers.clear();
		IZOSConnectable connectable = page.getConnectable();
		try {
			for (DataEntry entry : page.getSelectedEntries()) {
				PartitionedDataSet pds;
				if (entry instanceof Member) {
					selectedMembers.add((Member) entry);
					pds = new PartitionedDataSet(entry.getParentPath(), connectable);
				} else {
					pds = (PartitionedDataSet) entry;
				}
				if (!impliedPdsList.contains(pds)) {
					impliedPdsList.add(pds);
					impliedPdsMembers.put(pds, new Vector<Member>(connectable.getMembers(pds)));
				}
			}
		} catch (Exception e) {
			logger.error(e);
			page.setErrorMessage(e.getMessage());
			selectedMembers.clear();
			impliedPdsList.clear();
			impliedPdsMembers.clear();
			return false;
		}
		return true;
	}

	public Vector<Member> getSelectedMembers() {
		return selectedMembers;
	}

	public Vector<PartitionedDataSet> getImpliedPdsList() {
		return impliedPdsList;
	}

	public HashMap<PartitionedDataSet, Vector<Member>> getImpliedPdsMembers() {
		return impliedPdsMembers;
	}
}
