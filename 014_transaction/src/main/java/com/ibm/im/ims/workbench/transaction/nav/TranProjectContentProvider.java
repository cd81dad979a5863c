package com.ibm.im.ims.workbench.transaction.nav;

import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TestCase;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TranProjectContentProvider implements ITreeContentProvider {
	
	public static final String COPYRIGHT = "Licensed Material - Property of Example. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance(); 
	
	public void dispose() {

	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {

	}

	/**
	 * Only a folder named exactly "Test Cases", in any project, gets children. Every other element
	 * gets null. On any failure the error is logged and the array is returned as far as it was
	 * filled, with later slots null.
	 */
	public Object[] getChildren(Object receiver) {
		Object[] retVal = null;
		try {
			if (receiver instanceof IFolder && ((IFolder)receiver).getName().equals("Test Cases")) { //$NON-NLS-1$
				// For all TC metadata files, create a TestCase instance to be
				// represented in the tree.
				String projectName = ((IFolder)receiver).getProject().getName();
				String[] fileNames = ProjectTreeFileHelper.getTestCaseFileNames(projectName);			
				retVal= new Object[fileNames.length];
				for (int i=0; i<fileNames.length; i++) {
					IFile file = ProjectTreeFileHelper.getTestCaseMetadataFile(projectName, fileNames[i]);
					
					// Use an existing TC or create a new one
					TestCase tc = CurrentTestcaseNodes.getTestcaseForFile(projectName + "/" + fileNames[i]); //$NON-NLS-1$
					// A cached node is reused, so the tree and CreateNewTestCase see the same
					// TestCase instance. The metadata file is read only the first time a name is
					// seen in this project.
					if (tc==null) {
						InputStreamReader reader = new InputStreamReader(file.getContents());
						String tcName;
						// Closing the BufferedReader also closes the wrapped reader and the stream
						// from getContents.
						try (BufferedReader br = new BufferedReader(reader)) {
							// The first line of the metadata file is the test case's display name.
							// An empty file yields null.
							tcName=br.readLine();
						}
						tc = new TestCase(tcName, (IFolder) receiver, fileNames[i]);
						CurrentTestcaseNodes.putTestcaseForFile(projectName + "/" + fileNames[i], tc); //$NON-NLS-1$
					}
					retVal[i] = tc;
				}
				
				return retVal;
			}
			
		} catch (Throwable e) {
			logger.error(e);
		}		
		return retVal;
	}

	public Object[] getElements(Object arg0) {
		return null;
	}

	public Object getParent(Object arg0) {
		return null;
	}

	public boolean hasChildren(Object arg0) {

		return false;
	}

}
