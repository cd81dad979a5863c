/*
 * Adds the IMS builder to a project's build spec when the nature is configured and removes it
 * again on deconfigure, writing the changed description back to the project. configure leaves the
 * spec unchanged when the builder is already on it; deconfigure removes only the first entry with
 * the builder's ID. The platform sets the project before either call, and both methods read it.
 */
package com.ibm.im.ims.workbench.project;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature of IMS projects (id com.ibm.im.ims.workbench.nature, set when the project is
 * created). It puts the IMS validation builder (builder.WorkbenchBuilder) on the project's build
 * spec and takes it off again.
 */
public class IMSWorkbenchNature implements IProjectNature {

	public static final String NATURE_ID = "com.ibm.im.ims.workbench.nature"; //$NON-NLS-1$

	public static final String BUILDER_ID = "com.ibm.im.ims.workbench.builder"; //$NON-NLS-1$

	private IProject project;

	public void configure() throws CoreException {
		IProjectDescription desc = project.getDescription();
		ICommand[] commands = desc.getBuildSpec();
		// An existing entry for the builder ends the call, so a repeated configure never adds a
		// second one.
		for (ICommand command : commands) {
			if (BUILDER_ID.equals(command.getBuilderName())) {
				return;
			}
		}
		// The builder is appended after all existing builders, so it runs last.
		ICommand[] newCommands = new ICommand[commands.length + 1];
		System.arraycopy(commands, 0, newCommands, 0, commands.length);
		ICommand command = desc.newCommand();
		command.setBuilderName(BUILDER_ID);
		newCommands[commands.length] = command;
		desc.setBuildSpec(newCommands);
		// A null progress monitor is passed; failures surface as CoreException to the caller.
		project.setDescription(desc, null);
	}

	public void deconfigure() throws CoreException {
		IProjectDescription desc = project.getDescription();
		ICommand[] commands = desc.getBuildSpec();
		// Only the first matching entry is removed; if none is found, the description is not
		// written. Example: [A, IMS, B] gives i = 1, A is copied, then B moves to index 1, leaving
		// [A, B].
		for (int i = 0; i < commands.length; i++) {
			if (BUILDER_ID.equals(commands[i].getBuilderName())) {
				ICommand[] newCommands = new ICommand[commands.length - 1];
				System.arraycopy(commands, 0, newCommands, 0, i);
				System.arraycopy(commands, i + 1, newCommands, i, commands.length - i - 1);
				desc.setBuildSpec(newCommands);
				project.setDescription(desc, null);
				return;
			}
		}
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
