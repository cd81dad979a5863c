package com.ibm.im.ims.workbench.wizard.exportmetadata;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Operation class to perform the export of metadata resources (dbds and psbs) when called by a wizard
 */
public class MetadataExportOp implements IRunnableWithProgress {

	private MetadataExportController exportController;

	/**
	 * Constructor
	 * 
	 * @param exportController the export controller
	 */
	public MetadataExportOp(MetadataExportController exportController) {
		super();
		this.exportController = exportController;
	}

	/**
	 * Execute the export operation
	 *
	 */
	public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
		// Delegates to the controller, which must already have been set up by
		// exportLocalMetadataSetup.
		this.exportController.exportResources(progressMonitor);
	}
}
