/*
 * Copies the .ttc metadata files of the test cases selected in a viewer to the clipboard, both as
 * workspace resources and as file system paths. The action's label comes from the workbench's own
 * Copy action, and it binds to the standard copy command. It is enabled only when
 * getSelectedTestCaseFiles finds files, and run reads the selection again rather than keeping
 * state. PasteAction reuses getWorkbenchActionText and reads the resource form back.
 */
package com.ibm.im.ims.workbench.transaction.nav;

import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TestCase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Copies the test cases selected in the Project Explorer (their .ttc files) to the clipboard.
 */
public class CopyAction extends Action {

	private final ISelectionProvider selectionProvider;

	public CopyAction(IWorkbenchPage page, ISelectionProvider selectionProvider) {
		super(getWorkbenchActionText(ActionFactory.COPY, page));
		this.selectionProvider = selectionProvider;
		setId(ActionFactory.COPY.getId());
		// Binding to the standard copy command definition lets the usual copy key binding invoke
		// this action.
		setActionDefinitionId("org.eclipse.ui.edit.copy"); //$NON-NLS-1$
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
	}

	/** The label of the workbench's own action; that action, made only for its label, is disposed again. */
	static String getWorkbenchActionText(ActionFactory factory, IWorkbenchPage page) {
		ActionFactory.IWorkbenchAction action = factory.create(page.getWorkbenchWindow());
		try {
			return action.getText();
		} finally {
			action.dispose();
		}
	}

	/**
	 * @return the .ttc files of the selected test cases; empty when anything else is selected
	 */
	static List<IFile> getSelectedTestCaseFiles(ISelection selection) {
		List<IFile> files = new ArrayList<IFile>();
		// The result is all or nothing: a single element that is not a test case inside a folder
		// makes it empty, so a mixed selection disables Copy. Each file is found from the folder's
		// project name and the test case's file name.
		if (selection instanceof IStructuredSelection && !selection.isEmpty()) {
			for (Object obj : ((IStructuredSelection) selection).toList()) {
				if (!(obj instanceof TestCase) || !(((TestCase) obj).getParent() instanceof IFolder)) {
					return new ArrayList<IFile>();
				}
				TestCase tc = (TestCase) obj;
				files.add(ProjectTreeFileHelper.getTestCaseMetadataFile(((IFolder) tc.getParent()).getProject().getName(),
						tc.getTcFileName()));
			}
		}
		return files;
	}

	@Override
	public boolean isEnabled() {
		// Recomputed from the provider's current selection each time it is asked.
		return !getSelectedTestCaseFiles(selectionProvider.getSelection()).isEmpty();
	}

	@Override
	public void run() {
		List<IFile> files = getSelectedTestCaseFiles(selectionProvider.getSelection());
		if (files.isEmpty()) {
			return;
		}
		String[] paths = new String[files.size()];
		for (int i = 0; i < paths.length; i++) {
			// FileTransfer takes OS path strings, so each workspace file is turned into its local
			// file system location.
			paths[i] = files.get(i).getLocation().toOSString();
		}
		// The Clipboard holds native resources, so it is disposed in the finally block even if
		// setContents fails.
		Clipboard clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());
		try {
			// The two data arrays pair by position with the two transfers: the resources go out as
			// ResourceTransfer and the paths as FileTransfer.
			clipboard.setContents(new Object[] { files.toArray(new IResource[files.size()]), paths },
					new Transfer[] { ResourceTransfer.getInstance(), FileTransfer.getInstance() });
		} finally {
			clipboard.dispose();
		}
	}
}
