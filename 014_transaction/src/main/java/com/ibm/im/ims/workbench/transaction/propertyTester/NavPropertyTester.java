/*
 * Answers the workbench's enablement queries about navigator resources. "isTranProject" is true
 * for any resource in an open project that has the transaction nature. "isTestCaseFolder" is true
 * only for a folder named "Test Cases" in such a project. The args and expectedValue parameters
 * are not consulted.
 */
package com.ibm.im.ims.workbench.transaction.propertyTester;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Properities of a Navigator object.
 *
 */

public class NavPropertyTester extends PropertyTester {
	public static final String COPYRIGHT = "Licensed Material - Property " //$NON-NLS-1$
		+"of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights " //$NON-NLS-1$
		+"Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
		+"Use, duplication or disclosure restricted by GSA ADP " //$NON-NLS-1$
		+"Schedule Contract with IBM Corp."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		// Stays false for any other property name, for receivers of the wrong type, and when
		// getNature throws.
		boolean retVal = false;
		try {
			if (property.equals("isTranProject")) { //$NON-NLS-1$
				if (receiver instanceof IResource) {
					IProject proj = ((IResource) receiver).getProject();
					if (proj != null) {
						// getNature throws CoreException on a closed project, so the open check
						// comes first and a closed project simply yields false.
						if (proj.isOpen()) {
							IProjectNature nature = proj.getProject().getNature("com.ibm.im.ims.workbench.transaction.nature"); //$NON-NLS-1$
							if (nature != null) {
								retVal = true;
							}
						}
					}					
				} 
			} else if (property.equals("isTestCaseFolder")) { //$NON-NLS-1$
				if (receiver instanceof IFolder) {
					IFolder folder = (IFolder) receiver;
					// The name match is exact and case-sensitive, and the folder may be at any
					// depth because only its owning project is checked.
					if (folder.getName().equals("Test Cases")) { //$NON-NLS-1$
						IProject proj = ((IResource) receiver).getProject();
						if (proj != null) {
							if (proj.isOpen()) {
								IProjectNature nature = proj.getProject().getNature("com.ibm.im.ims.workbench.transaction.nature"); //$NON-NLS-1$
								if (nature != null) {
									retVal = true;
								}
							}
						}						
					}
				}
			}
		} catch (CoreException e) {
			// The exception is logged rather than rethrown, so the caller sees false.
			logger.error(e);

		}
		return retVal;
	}
}
