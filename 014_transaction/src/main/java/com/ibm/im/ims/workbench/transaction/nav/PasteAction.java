/*
 * Pastes .ttc test case files from the clipboard's ResourceTransfer contents into a Test Cases
 * folder. isEnabled and run each read the target folder from getTargetFolder and the files from
 * getClipboardTestCases again. run reads each source test case from its own project and has
 * NewTestCaseWizard.createDupTC write it under the name freeName picks. It then refreshes the
 * folder in the viewer. A failure stops the remaining files and is logged and shown.
 */
package com.ibm.im.ims.workbench.transaction.nav;

import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.model.TestCase;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.wizard.newtestcase.NewTestCaseWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Pastes the test cases on the clipboard into the Test Cases folder that is selected (or holds the
 * selected test case), as the new test case wizard copies one; a name already in use gets the
 * prefix Copy_of_.
 */
public class PasteAction extends Action {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final IWorkbenchPage page;
	private final ISelectionProvider selectionProvider;

	public PasteAction(IWorkbenchPage page, ISelectionProvider selectionProvider) {
		super(CopyAction.getWorkbenchActionText(ActionFactory.PASTE, page));
		this.page = page;
		this.selectionProvider = selectionProvider;
		setId(ActionFactory.PASTE.getId());
		setActionDefinitionId("org.eclipse.ui.edit.paste"); //$NON-NLS-1$
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
	}

	/**
	 * @return the Test Cases folder that the selection points at, or null
	 */
	static IFolder getTargetFolder(ISelection selection) {
		// Exactly one element must be selected. A test case stands for its parent folder, and that
		// folder must be named exactly "Test Cases", otherwise null is returned.
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			if (obj instanceof TestCase) {
				obj = ((TestCase) obj).getParent();
			}
			if (obj instanceof IFolder && ((IFolder) obj).getName().equals("Test Cases")) { //$NON-NLS-1$
				return (IFolder) obj;
			}
		}
		return null;
	}

	private List<IFile> getClipboardTestCases() {
		List<IFile> files = new ArrayList<IFile>();
		Clipboard clipboard = new Clipboard(page.getWorkbenchWindow().getShell().getDisplay());
		try {
			// Only the resource form is read; any file paths also on the clipboard are not used.
			// Entries that no longer exist, are not files or lack the ttc extension are dropped.
			Object contents = clipboard.getContents(ResourceTransfer.getInstance());
			if (contents instanceof IResource[]) {
				for (IResource res : (IResource[]) contents) {
					if (res instanceof IFile && res.exists() && "ttc".equals(res.getFileExtension())) { //$NON-NLS-1$
						files.add((IFile) res);
					}
				}
			}
		} finally {
			clipboard.dispose();
		}
		return files;
	}

	@Override
	public boolean isEnabled() {
		// Both conditions are checked on every call, so each enablement check opens and disposes a
		// Clipboard.
		return getTargetFolder(selectionProvider.getSelection()) != null && !getClipboardTestCases().isEmpty();
	}

	@Override
	public void run() {
		IFolder folder = getTargetFolder(selectionProvider.getSelection());
		if (folder == null) {
			return;
		}
		try {
			for (IFile file : getClipboardTestCases()) {
				// The name without its extension, for example ORDER for ORDER.ttc, is used both to
				// read the source from its own project and as the source name passed to
				// createDupTC.
				String name = file.getFullPath().removeFileExtension().lastSegment();
				Testcase source = ProjectTreeFileHelper.unmarshallTestcase(file.getProject().getName(), name);
				// freeName checks full file names in the target folder, so the extension is kept
				// for the check and removed afterwards. If ORDER.ttc already exists, the new test
				// case is named with the RND_COPY prefix in front of ORDER.
				NewTestCaseWizard.createDupTC(folder.getProject().getName(), source, name,
						new Path(freeName(folder, file.getName())).removeFileExtension().toString());
			}
			// The folder is refreshed only when the provider is a StructuredViewer.
			if (selectionProvider instanceof StructuredViewer) {
				((StructuredViewer) selectionProvider).refresh(folder);
			}
		} catch (Throwable e) {
			logger.error(e);
			UIHelper.displayErrorDialog(page.getWorkbenchWindow().getShell(), TranMessages.getError().getString("UNEXPECTED_ERROR"), e); //$NON-NLS-1$
		}
	}

	/**
	 * @return fileName, or Copy_of_fileName (repeated) while that name is in use in the folder
	 */
	static String freeName(IFolder folder, String fileName) {
		String name = fileName;
		// Each pass adds the prefix again. If both ORDER.ttc and the once-prefixed name exist, the
		// name gets the prefix twice, and the loop stops at the first unused name.
		while (folder.getFile(name).exists()) {
			name = TranMessages.getLabel().getString("RND_COPY") + name; //$NON-NLS-1$
		}
		return name;
	}
}
