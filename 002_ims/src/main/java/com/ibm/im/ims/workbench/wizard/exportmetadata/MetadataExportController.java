package com.ibm.im.ims.workbench.wizard.exportmetadata;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.wizards.datatransfer.ZipFileExporter;

/**
 * Delegate class for Export Local Metadata wizard
 */
public class MetadataExportController {

	public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	private IStructuredSelection selection;
	private Vector<String> dbdNames;
	private Vector<String> psbNames;
	private ArrayList<IResource> resourcesToExport;
	private IProgressMonitor monitor;
	private ZipFileExporter exporter;
	private String destinationFilename;
	private String projectName;

	/**
	 * Constructor
	 * 
	 * @param selection The current structured selection
	 */
	public MetadataExportController(IStructuredSelection selection) {
		this.selection = selection;
		// The project name is resolved once here, so the lists and the export always use the
		// project selected when the wizard opened; an empty or unrecognized selection leaves it as
		// "".
		projectName = getSelectedProjectName();
	}

	/**
	 * Populate the DBD CheckBox List
	 * 
	 * @param parent The parent composite
	 * @param listViewer The checkbox list viewer to populate
	 */
	public void fleshOutDBDListViewer(Composite parent, CheckboxTableViewer listViewer) {

		GridData data = new GridData(GridData.FILL_BOTH);
		listViewer.setUseHashlookup(true);
		listViewer.getTable().setLayoutData(data);
		listViewer.getTable().setFont(parent.getFont());
		// Get a list of DBDs
		try {
			dbdNames = ProjectTreeFileHelper.getDbdNamesInProject(projectName);
		} catch (CoreException e) {
			e.printStackTrace();
			dbdNames = new Vector<String>();
		}
		// If the lookup throws, dbdNames is left empty and no names are added.
		for (String dbdName : dbdNames) {
			listViewer.add(dbdName);
		}
	}

	/**
	 * Populate the PSB CheckBox List
	 * 
	 * @param parent The parent composite
	 * @param listViewer The checkbox list viewer to populate
	 */
	public void fleshOutPSBListViewer(Composite parent, CheckboxTableViewer listViewer) {

		GridData data = new GridData(GridData.FILL_BOTH);
		listViewer.setUseHashlookup(true);
		listViewer.getTable().setLayoutData(data);
		listViewer.getTable().setFont(parent.getFont());
		// Get a list of psbs
		try {
			psbNames = ProjectTreeFileHelper.getPSBNamesInProject(projectName);
		} catch (CoreException e) {
			e.printStackTrace();
			psbNames = new Vector<String>();
		}
		// As with the DBD list, a failed lookup leaves psbNames empty and no names are added.
		for (String psbName : psbNames) {
			listViewer.add(psbName);
		}
	}

	/**
	 * Builds the list of resources that will be used when exporting
	 * 
	 * @param selectedPSBs the PSBs selected for export
	 * @param selectedDBDs the DBDs selected for export
	 * @param filePath the path of the zip file that will be created during the export
	 */
	public void exportLocalMetadataSetup(Object[] selectedPSBs, Object[] selectedDBDs, String filePath) throws CoreException {

		this.destinationFilename = filePath;
		// A fresh list on every call, so running setup again replaces the earlier selection
		// instead of adding to it.
		resourcesToExport = new ArrayList<IResource>();

		// Get the DBD folder from the project
		IResource[] dbdResources = ProjectTreeFileHelper.getProject(projectName).getFolder("DBD").members(); //$NON-NLS-1$
		for (IResource dbdResource : dbdResources) {
			// Each folder member is compared with every checked name, so the cost is members times
			// checked names, and a member is added once per matching name.
			for (Object selectedDBD : selectedDBDs) {
				if (dbdResource.getName().equals(selectedDBD.toString().concat(".dbd"))) { //$NON-NLS-1$
					resourcesToExport.add(dbdResource);
				}
			}
		}

		// Get the PSB folder from the project
		IResource[] psbResources = ProjectTreeFileHelper.getProject(projectName).getFolder("PSB").members(); //$NON-NLS-1$
		for (IResource psbResource : psbResources) {
			for (Object selectedPSB : selectedPSBs) {
				if (psbResource.getName().equals(selectedPSB.toString().concat(".psb"))) { //$NON-NLS-1$
					resourcesToExport.add(psbResource);
				}
			}
		}
	}

	/**
	 * Exports all of the txt resources (.psb and .dbd) in the underlying wizard page
	 * 
	 * @param progressMonitor
	 *            the progress monitor to use to display progress and field
	 *            user request to cancel
	 */
	public void exportResources(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
		this.monitor = progressMonitor;
		boolean completed = false;

		try {
			this.exporter = new ZipFileExporter(this.destinationFilename, true, false);
			// A total of -1 gives the monitor an indeterminate task, since progress is reported
			// with worked(1) per file without a known total.
			int totalWork = -1;
			this.monitor.beginTask(WorkbenchPlugin.labels.getString("MEW_CREATING_ZIP"), totalWork); //$NON-NLS-1$
			exportSpecifiedResources();
			// Runs only when every entry was written; on failure the exporter is closed in the
			// finally block and the monitor is still closed.
			this.exporter.finished();
			completed = true;

		} catch (InterruptedException e) {
			throw e;
		} catch (InvocationTargetException e) {
			// A failed entry already carries its cause; wrapping it again would hide that cause
			throw e;
		} catch (Throwable t) {
			// Any other error is wrapped in an InvocationTargetException
			throw new java.lang.reflect.InvocationTargetException(t);
		} finally {
			if (!completed && this.exporter != null) {
				try {
					this.exporter.finished();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			this.monitor.done();
		}
	}

	/**
	 * Exports the resources provided in the specified export structure.
	 * 
	 * @throws InterruptedException
	 * @throws InvocationTargetException
	 */
	protected void exportSpecifiedResources() throws InterruptedException, InvocationTargetException {
		// Files are written in list order, which is DBDs first and then PSBs, as built by
		// exportLocalMetadataSetup.
		for (int i = 0; i < this.resourcesToExport.size(); i++) {
			IResource currentResource = this.resourcesToExport.get(i);
			exportResource(currentResource);
		}
	}

	/**
	 * Exports the passed file resource as an xml entry of the zip file.
	 * 
	 */
	protected void exportResource(IResource exportResource) throws InterruptedException, InvocationTargetException {
		// Resources that no longer exist or are closed are skipped silently, without failing the
		// export.
		if (!exportResource.isAccessible()) {
			return;
		}

		if (exportResource.getType() == IResource.FILE) {
			// A depth of 1 keeps only the last path segment, so entries are flat in the zip, e.g.
			// "/Proj/DBD/ABC.dbd" becomes "ABC.dbd".
			String destinationName = createDestinationName(1, exportResource);
			// indexOf finds the first dot, so everything after it is replaced: "A.B.dbd" becomes
			// "A.xml"; a name with no dot makes substring throw.
			int extIndex = destinationName.indexOf("."); //$NON-NLS-1$
			// Take everything up to the file extension as the resource resource name
			destinationName = destinationName.substring(0, extIndex);
			// Add the xml file extension
			destinationName = destinationName.concat(".xml"); //$NON-NLS-1$

			monitor.subTask(destinationName);
			try {
				this.exporter.write((IFile) exportResource, destinationName);
			} catch (IOException e1) {
				throw new InvocationTargetException(e1);
			} catch (CoreException e) {
				throw new InvocationTargetException(e);
			}
			monitor.worked(1);
			// Throws InterruptedException if the user cancelled, stopping after the current entry.
			ModalContext.checkCanceled(monitor);
		}
	}

	private String createDestinationName(int leadupDepth, IResource exportResource) {

		IPath fullPath = exportResource.getFullPath();
		// Drops all but the last leadupDepth segments of the full workspace path.
		return fullPath.removeFirstSegments(
				fullPath.segmentCount() - leadupDepth).toString();
	}

	/**
	 * Return the IMS project name
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Gets the project's name based on the current selection
	 */
	private String getSelectedProjectName() {
		String selectedProject = ""; //$NON-NLS-1$
		if (selection != null && !selection.isEmpty()) {
			if (selection.getFirstElement() instanceof IProject) {
				selectedProject = ((IProject) selection.getFirstElement()).getName();
			} else if (selection.getFirstElement() instanceof IResource) {
				selectedProject = ((IResource) selection.getFirstElement()).getProject().getName();
			} else if (selection.getFirstElement() instanceof IFile) {
				selectedProject = ((IFile) selection.getFirstElement()).getProject().getName();
			}
		}
		return selectedProject;
	}
}
