package com.ibm.im.ims.catalog.ui.workflow;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * The MultiPageEditor contains WFM workflow object
 *
 */
public class MultiPageEditor extends MultiPageEditorPart 
{
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** The explorer logger. */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	// Whether the editor has unsaved changes
	private boolean isDirty = false;

	// Name of the current project
	private String projectName;

	// Name of the current server
	private String serverName;

	// The workflow page manager
	private WorkflowManager wfManager;

	// Tracks deletion and renaming of the edited file
	private ResourceTracker resourceTracker;

	// Add workflow
	void addPages() throws Exception {
		FileEditorInput fileInput = (FileEditorInput) getEditorInput();
		String fileName = fileInput.getName();

		if (fileName.indexOf(".wfm") > 0) // wfm is a workflow for a field
		{
			wfManager = new WorkflowManager(this, getContainer(), "wfm title",
					fileInput);

			addPage(wfManager.getPage());
			setPartName(fileName);
		}

		// If there is only one page, hide the tab
		if (getPageCount() == 1 && getContainer() instanceof CTabFolder) {
			((CTabFolder) getContainer()).setTabHeight(0);
		}

	}

	public void refreshEditor() throws JAXBException {

		// For now do nothing

	}

	protected void createPages() {
		try {
			// Any failure here, including the null wfManager left by a non-workflow file, is
			// caught and logged so the editor still opens, just without a usable page.
			addPages();

			// Tells the controller the editor opened only after the page exists; it is skipped if
			// addPages throws.
			wfManager.getWorkflowController().editorOpenedSuccessfully();
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "", e);
			logger.error(e);
		}

	}

	public void setDirty(boolean dirty) {
		// Fires PROP_DIRTY only on a real change, so repeated calls with the same value cause no
		// redundant save-state refreshes.
		if (isDirty != dirty) {
			isDirty = dirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	public boolean isDirty() {
		return isDirty;
	}

	@Override
	protected void firePropertyChange(int propertyId) {
		super.firePropertyChange(propertyId);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
		// This needs to be overridden
	}

	/*
	 * Shows the first page and moves to the given marker
	 */
	public void gotoMarker(IMarker marker) {
		setActivePage(0);
		IDE.gotoMarker(getEditor(0), marker);
	}

	// Project name
	public String getProjectName() {
		return projectName;
	}

	// This editor does not allow Saving As...
	public boolean isSaveAsAllowed() {
		return false;
	}

	private class ResourceTracker implements IResourceChangeListener,
			IResourceDeltaVisitor {
		public void resourceChanged(IResourceChangeEvent event) {
			IResourceDelta delta = event.getDelta();

			try {
				if (delta != null) {
					delta.accept(this);
				}

			} catch (CoreException e) {
				logger.error(e);
			}
		}

		public boolean visit(IResourceDelta delta) {
			// Returning true for other resources lets the visitor go down through the tree until
			// it reaches the edited file.
			if (delta == null
					|| !delta.getResource().equals(
							((IFileEditorInput) getEditorInput()).getFile())) {
				return true;
			}

			if (delta.getKind() == IResourceDelta.REMOVED) {
				// A REMOVED delta without the MOVED_TO flag means a delete; with the flag it means
				// a move or rename.
				if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {
					// if the file was deleted, close the editor unless it has
					// unsaved changes
					if (!isDirty())
						closeEditor(false);
				} else {
					// else if it was moved or renamed
					final IFile newFile = ResourcesPlugin.getWorkspace()
							.getRoot().getFile(delta.getMovedToPath());
					// The new input is set later on the UI thread, because resource change events
					// can arrive on a non-UI thread.
					Display display = getSite().getShell().getDisplay();
					display.asyncExec(new Runnable() {
						public void run() {
							setInput(new FileEditorInput(newFile));
						}
					});
				}
			}
			// Returning false stops the visitor from going into the edited file's children.
			return false;
		}
	}

	private void closeEditor(final boolean save) {
		// Closing is deferred to the UI thread for the same reason as the input change in the
		// tracker.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				getSite().getPage().closeEditor(MultiPageEditor.this, save);
			}
		});
	}

	private ResourceTracker getResourceTracker() {
		if (resourceTracker == null) {
			resourceTracker = new ResourceTracker();
		}

		return resourceTracker;
	}

	// Moves the resource change listener from the old input file to the new one
	protected void setInput(IEditorInput input) {
		// The listener must be removed before the input changes, because getEditorInput returns
		// the new file afterwards and the old registration would otherwise stay in place.
		if (getEditorInput() != null) {
			IFile file = ((FileEditorInput) getEditorInput()).getFile();
			file.getWorkspace().removeResourceChangeListener(
					getResourceTracker());
		}

		super.setInput(input);

		if (getEditorInput() != null) {
			IFile file = ((FileEditorInput) getEditorInput()).getFile();
			file.getWorkspace().addResourceChangeListener(getResourceTracker());
			setPartName(file.getName());
			firePropertyChange(IWorkbenchPartConstants.PROP_INPUT);
			firePropertyChange(IWorkbenchPart.PROP_TITLE);
		}
	}

	public WorkflowManager getWorkflowManager() {
		return wfManager;
	}

	@Override
	public void dispose() {
		// Assumes the editor input is still a FileEditorInput; if addPages failed, wfManager is
		// null and its cleanup below is skipped.
		super.dispose();

		// stop listening for changes to the file
		IFile file = ((FileEditorInput) getEditorInput()).getFile();
		file.getWorkspace().removeResourceChangeListener(getResourceTracker());

		resourceTracker = null;

		// Turns off the save-on-dispose in WorkflowManager, so closing the editor never writes the
		// workflow through this path.
		if (wfManager != null) {
			wfManager.setSaveWorkflow(false);
			wfManager.dispose();
		}
	}
}
