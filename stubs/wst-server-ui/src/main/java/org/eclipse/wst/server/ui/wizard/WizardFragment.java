// Stand-in for the outside WTP server UI class org.eclipse.wst.server.ui.wizard.WizardFragment, written from its callers.
package org.eclipse.wst.server.ui.wizard;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.server.core.TaskModel;

/**
 * One page of the new-server wizard that a server type contributes (extension point
 * org.eclipse.wst.server.ui.wizardFragments). The fragment reads and edits the server working copy that the task
 * model holds under {@link TaskModel#TASK_SERVER}.
 */
public abstract class WizardFragment {

	private TaskModel taskModel;

	/** Whether this fragment shows a page. */
	public boolean hasComposite() {
		return false;
	}

	/** Builds the page's controls in the parent. */
	public Composite createComposite(Composite parent, IWizardHandle handle) {
		return null;
	}

	/** Called each time the page is shown. */
	public void enter() {
	}

	/** Whether the page's input is complete, so that the wizard may finish. */
	public boolean isComplete() {
		return true;
	}

	/** The wizard's task model, shared by all its pages. */
	public TaskModel getTaskModel() {
		return taskModel;
	}

	public void setTaskModel(TaskModel taskModel) {
		this.taskModel = taskModel;
	}
}
