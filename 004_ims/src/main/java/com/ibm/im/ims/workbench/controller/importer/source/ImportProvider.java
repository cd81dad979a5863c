package com.ibm.im.ims.workbench.controller.importer.source;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;

import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface for a source of resources (eg PSBs) to import.
 *
 */
public interface ImportProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	   /**
     * Get all the DBDs specified in the list "dbdNamesToImport" From whatever source this Provider has been constuced with.
     * <P>
     * 
     * @param dbdNamesToImport
     * @param monitor
     * @return 
     * @throws IOException
     * @throws ImporterException
     * @throws ConnectionException
     */
	public Vector<IMSResourceToImport> getDbdModels( Vector<String> dbdNamesToImport, IProgressMonitor monitor) throws IOException, ImporterException, ConnectionException;
	
	
	/**
     * Check if another model is found.
     * 
     * @return
     * @throws IOException
     * @throws ImporterException
     * @throws ConnectionException
     */
	public boolean hasMoreModels() throws IOException, ImporterException, ConnectionException;


	/**
	 * Get the next IMS Resource Model from whatever source this Provider has been constuced with.
	 * 
	 * @return
	 */
	public IMSResourceToImport nextModel();
	
	public void dispose();

	/**
	 * Reset the importer source.
	 */
	public void reset();

	/**
	 * The unit depends on the provider: LocalProvider counts bytes, HostProvider counts files.
	 */
	public int getTotalSizeAllResources();
}
