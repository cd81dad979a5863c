package com.ibm.im.ims.workbench.transaction;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of an IMS transaction project (id com.ibm.im.ims.workbench.transaction.nature): the
 * projects whose Transactions and Test Cases folders the workbench lists and keeps in sync.
 */
public class TransactionProjectNature implements IProjectNature {

	private IProject project;

	public void configure() throws CoreException {
	}

	public void deconfigure() throws CoreException {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
