/*
 * Runs ImportSourceWizard in new-project mode: passing false gives the WB101 title and makes
 * isImport return false.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;

public class IMSWorkbenchNewProjectWizard extends ImportSourceWizard {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public IMSWorkbenchNewProjectWizard() throws CoreException, IOException {
		super(false);
	}
}
