/*
 * Pairs a z/OS DataEntry with the bytes read from it. The wrapper is created empty, and
 * retrieveData fills the contents later through the entry's own connection. Name and parent path
 * are forwarded from the entry.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.comm.IZOSConstants;
import com.ibm.cics.zos.model.DataEntry;
import com.ibm.cics.zos.model.PermissionDeniedException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class DataEntryWithData  {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Holds null until retrieveData returns normally; getContents returns null before then.
	 */
	private ByteArrayOutputStream contents;

	public DataEntry dataEntry;

	DataEntryWithData(DataEntry aDataEntry) {
		dataEntry = aDataEntry;
	}
	
	void retrieveData() throws FileNotFoundException, PermissionDeniedException, ConnectionException 
	{
		// Reads the entry as an ASCII file type; each call replaces any earlier contents.
		contents = dataEntry.getZOSConnectable().getContents(dataEntry, IZOSConstants.FileType.ASCII);

	}
	
	String getFileName() {
		return dataEntry.getName();
	}
	
	public String getParentPath() {
		return dataEntry.getParentPath();
	}

	public ByteArrayOutputStream getContents() {
		return contents;
	}

}
