// Stand-in for the outside WTP server UI class org.eclipse.wst.server.ui.internal.wizard.NewServerWizard, written from its callers.
package org.eclipse.wst.server.ui.internal.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.TaskModel;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorDialog;
import org.eclipse.wst.server.ui.wizard.WizardFragment;

/**
 * Defines a server: the first page picks a registered server type and asks the server's name and host; the pages
 * that follow are the wizard fragments that the type contributes (extension point
 * org.eclipse.wst.server.ui.wizardFragments); Finish saves the server (and a new runtime, if the type needs one).
 */
public class NewServerWizard extends Wizard implements INewWizard {

	private static final String FRAGMENTS_POINT = "org.eclipse.wst.server.ui.wizardFragments"; //$NON-NLS-1$

	private final TaskModel taskModel = new TaskModel();
	private final List<FragmentPage> fragmentPages = new ArrayList<>();
	private Object pagesServer;
	private ServerTypePage typePage;

	public NewServerWizard() {
		setWindowTitle("New Server"); //$NON-NLS-1$
		setForcePreviousAndNextButtons(true);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		typePage = new ServerTypePage(taskModel);
		addPage(typePage);
	}

	/**
	 * The fragment pages of the server type chosen on the first page; made anew for each server working copy that
	 * the first page makes, since a fragment edits the working copy it was built with.
	 */
	private List<FragmentPage> currentFragmentPages() {
		Object server = taskModel.getObject(TaskModel.TASK_SERVER);
		if (server != pagesServer) {
			disposePages();
			pagesServer = server;
			IServerType type = typePage.getServerType();
			for (IConfigurationElement element : server == null || type == null ? new IConfigurationElement[0]
					: Platform.getExtensionRegistry().getConfigurationElementsFor(FRAGMENTS_POINT)) {
				if (!ServerEditorDialog.matchesType(element.getAttribute("typeIds"), type.getId())) { //$NON-NLS-1$
					continue;
				}
				try {
					WizardFragment fragment = (WizardFragment) element.createExecutableExtension("class"); //$NON-NLS-1$
					fragment.setTaskModel(taskModel);
					if (fragment.hasComposite()) {
						FragmentPage page = new FragmentPage(fragment);
						page.setWizard(this);
						fragmentPages.add(page);
					}
				} catch (CoreException e) {
					Platform.getLog(NewServerWizard.class).log(e.getStatus());
				}
			}
		}
		return fragmentPages;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		List<FragmentPage> pages = currentFragmentPages();
		if (page == typePage) {
			return pages.isEmpty() ? null : pages.get(0);
		}
		int index = pages.indexOf(page);
		return index >= 0 && index + 1 < pages.size() ? pages.get(index + 1) : null;
	}

	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		List<FragmentPage> pages = currentFragmentPages();
		int index = pages.indexOf(page);
		return index > 0 ? pages.get(index - 1) : index == 0 ? typePage : null;
	}

	@Override
	public boolean canFinish() {
		if (!typePage.isPageComplete()) {
			return false;
		}
		for (FragmentPage page : currentFragmentPages()) {
			if (!page.isPageComplete()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean performFinish() {
		IServerWorkingCopy server = (IServerWorkingCopy) taskModel.getObject(TaskModel.TASK_SERVER);
		try {
			Object runtime = taskModel.getObject(TaskModel.TASK_RUNTIME);
			if (runtime instanceof IRuntimeWorkingCopy) {
				IRuntime saved = ((IRuntimeWorkingCopy) runtime).save(false, new NullProgressMonitor());
				server.setRuntime(saved);
			}
			server.save(false, new NullProgressMonitor());
			return true;
		} catch (CoreException e) {
			MessageDialog.openError(getShell(), getWindowTitle(), e.getStatus().getMessage());
			return false;
		}
	}

	private void disposePages() {
		for (FragmentPage page : fragmentPages) {
			page.dispose();
		}
		fragmentPages.clear();
	}

	@Override
	public void dispose() {
		disposePages();
		super.dispose();
	}
}
