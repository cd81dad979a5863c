/*
 * Hosts one editor for either a database definition or a program definition: the opened file
 * becomes a PSB or DBD GEF model, and each model is shown as graphical pages plus read-only
 * catalog source and DDL pages. init builds the model and controller and may migrate older DBD
 * metadata first. createPages then adds the pages, and currentPageChanged points the shared
 * command stack, zoom manager and outline at whichever graphical page is active. Dirty state is
 * held in isDirty and is set from two places: model node events through handleEvent, and the page
 * command stacks through MultiPageCommandStackListener. A resource tracker closes or retargets the
 * editor when its file is deleted or moved, and dispose undoes every listener registration.
 */
package com.ibm.im.ims.workbench.editors;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.editor.ResourceEditorController;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.editors.actions.AddSegmentAction;
import com.ibm.im.ims.workbench.editors.actions.DeleteFieldAction;
import com.ibm.im.ims.workbench.editors.actions.DeleteSegmentAction;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbdOrPcbList;
import com.ibm.im.ims.workbench.editors.model.DbdsGEFModel;
import com.ibm.im.ims.workbench.editors.model.NodeEventListener;
import com.ibm.im.ims.workbench.editors.model.NodeEvents;
import com.ibm.im.ims.workbench.editors.model.PsbGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidNameException;
import com.ibm.im.ims.workbench.model.utilities.InvalidRefException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.ui.core.Utility;
import com.ibm.im.ims.workbench.utilities.InfoDialogRunner;
import com.ibm.im.ims.workbench.utilities.MigrateHelper;
import com.ibm.im.ims.workbench.utilities.SearchDialog;
import com.ibm.im.ims.workbench.wizard.managemapping.ManageMappingWizard;
import com.ibm.ims.explorer.common.ExplorerCommonPlugin;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.StackAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.actions.WorkbenchPartAction;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public class ResourceMultiPageEditor extends MultiPageEditorPart implements
IAdaptable, NodeEventListener {
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";	

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	/**
	 * First segment of the editor file's workspace path. It is set in init and used to find
	 * catalog, DDL and metadata files for the same project.
	 */
	private String projectName = "";
	/**
	 * Set by handleEvent for structural node events and read by MultiPageCommandStackListener when
	 * a stack turns dirty. Every event overwrites it, so only the most recent event counts.
	 */
	private boolean isUpdated = false;

	/**
	 * Loads the PSB or DBD model from the file in init and writes it back in doSave. It is null if
	 * init failed before creating it.
	 */
	private ResourceEditorController reController;
	/**
	 * Holds a PsbGEFModel for program files or a DbdsGEFModel for database files. It stays null
	 * when init could not build a model, and createPages, pageChange and setActivePage all branch
	 * on that.
	 */
	private DbdOrPcbList dbdOrPcbList;
	private ActionRegistry actionRegistry;
	private DelegatingCommandStack delegatingCommandStack;
	private DelegatingZoomManager delegatingZoomManager;
	/**
	 * Action IDs are kept in three groups so each group can be refreshed by its own trigger:
	 * editor actions on property changes, edit-part actions on selection, and stack actions on
	 * command stack changes.
	 */
	private List editorActionIDs = new ArrayList();
	private List editPartActionIDs = new ArrayList();
	/**
	 * The editor's own dirty flag, returned by isDirty. It is changed only through setDirty, so
	 * PROP_DIRTY fires once for each real change.
	 */
	private boolean isDirty = false;
	/**
	 * True when the file lives in the fixed read-only catalog project. It is handed to the mapping
	 * wizard so that it opens in read-only mode.
	 */
	private boolean isReadOnly = false;
	private MultiPageCommandStackListener multiPageCommandStackListener;
	private ResourceEditorOutlinePage outlinePage;
	private ResourceTracker resourceTracker;
	private KeyHandler sharedKeyHandler;
	private List stackActionIDs = new ArrayList();
	private SelectionSynchronizer synchronizer;

	private PropertySheetPage undoablePropertySheetPage;

	/**
	 * Present only for PSB models. It is page 0, and the summary page's model lookup depends on
	 * it.
	 */
	private PsbSummaryPage summaryPage = null;

	/**
	 * Zoom steps from 50% to 400% in 25% increments, applied to every zoom manager that
	 * getZoomManager returns.
	 */
	private static double[] ZOOM_LEVELS = { 0.5, 0.75, 1.0, 1.25, 1.5, 1.75,
			2.0, 2.25, 2.5, 2.75, 3.0, 3.25, 3.5, 3.75, 4.0 };


	/**
	 * Watches the command stacks of the graphical pages so that undoing back to a clean state can
	 * clear the editor's dirty flag.
	 */
	private class MultiPageCommandStackListener implements
			CommandStackListener {

		/**
		 * Each stack registered through addCommandStack; dispose detaches this listener from all
		 * of them.
		 */
		private List commandStacks = new ArrayList();

		public void addCommandStack(CommandStack commandStack) {
			commandStacks.add(commandStack);
			commandStack.addCommandStackListener(this);
		}

		/**
		 * If the changed stack turned clean, the editor is dirty only while some other tracked
		 * stack is still dirty. For example, with stacks A (clean after undo) and B (dirty), the
		 * loop finds B and setDirty(true) leaves the editor dirty.
		 */
		public void commandStackChanged(EventObject event) {
			if (((CommandStack) event.getSource()).isDirty()) {
				// A dirty stack does not force the editor dirty. It takes the isUpdated flag that
				// the last handleEvent call left behind, but an editor already dirty stays dirty.
				ResourceMultiPageEditor.this.setDirty(ResourceMultiPageEditor.this.isUpdated
						|| ResourceMultiPageEditor.this.isDirty());
			} else {
				boolean isOneDirty = false;
				for (Iterator stacks = commandStacks.iterator(); stacks
						.hasNext();) {
					CommandStack stack = (CommandStack) stacks.next();
					if (stack.isDirty()) {
						isOneDirty = true;
						break;
					}
				}
				setDirty(isOneDirty);
			}
		}

		/**
		 * Detaches from every stack before clearing the list, so stacks that outlive the editor no
		 * longer call back into it.
		 */
		public void dispose() {
			for (Iterator stacks = commandStacks.iterator(); stacks.hasNext();) {
				((CommandStack) stacks.next()).removeCommandStackListener(this);
			}
			commandStacks.clear();
		}
	}

	/**
	 * Workspace listener that follows the file being edited: on a plain delete it closes the
	 * editor, and on a move it switches the input to the new path.
	 */
	private class ResourceTracker implements IResourceChangeListener,
			IResourceDeltaVisitor {
		/**
		 * A change event may carry no delta, so a null delta is skipped. A CoreException thrown
		 * while visiting is only printed.
		 */
		public void resourceChanged(IResourceChangeEvent event) {
			IResourceDelta delta = event.getDelta();
			try {
				if (delta != null)
					delta.accept(this);
			} catch (CoreException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Returning true for any other resource makes the visitor keep descending toward the
		 * editor's file. Once that file is reached, false stops the visit below it.
		 */
		public boolean visit(IResourceDelta delta) {
			if (delta == null
					|| !delta.getResource().equals(
							((IFileEditorInput) getEditorInput()).getFile()))
				return true;

			// Only removals are handled. A removal with MOVED_TO set is a move or rename, and any
			// other removal is a delete.
			if (delta.getKind() == IResourceDelta.REMOVED) {
				int flags = delta.getFlags();
				if ((flags & IResourceDelta.MOVED_TO) == 0) {
					// A deleted file closes the editor without saving, and only when there are no
					// unsaved changes. A dirty editor stays open so its contents are kept.
					if (!isDirty())
						closeEditor(false);
				} else {
					// The new IFile is resolved from the workspace root and the moved-to path.
					// setInput is deferred to the UI thread because resource change events can
					// arrive on other threads.
					final IFile newFile = ResourcesPlugin.getWorkspace()
							.getRoot().getFile(delta.getMovedToPath());
					Display display = getSite().getShell().getDisplay();
					display.asyncExec(new Runnable() { // this is Runnable
								public void run() {
									setInput(new FileEditorInput(newFile));
								}
							});
				}
			}
			return false;
		}

	}

	/**
	 * Creates the multi-page editor and its actions.
	 */
	public ResourceMultiPageEditor() {
		// Actions are registered in the constructor, before init, so the registry is already
		// filled when getSharedKeyHandler or getAdapter ask for it.
		super();
		createActions();
	}

	/**
	 * Listen for SelectionAction related selection events in the editor parts
	 * and enable/disable actions accordingly.
	 */
	private ISelectionListener selectionListener = new ISelectionListener() {
		// Reacts to selection changes anywhere in the workbench window. It is registered in init
		// and removed in dispose.
		public void selectionChanged(IWorkbenchPart sourcePart,
				ISelection selection) {
			updateActions(editPartActionIDs);
		}
	};

	/**
	 * Listen for CommandStack changes and enable/disable actions accordingly.
	 */
	private CommandStackListener delegatingCommandStackListener = new CommandStackListener() {
		// Attached to the delegating command stack in init, so undo and redo refresh whenever the
		// active page's stack changes.
		public void commandStackChanged(EventObject event) {
			updateActions(stackActionIDs);
		}
	};

	/**
	 * Runs whatever action the registry holds under this ID, as registered by createActions. The
	 * same pattern is used by the two delete methods below.
	 */
	public void addChildSegment() {
		getActionRegistry().getAction(
				"com.ibm.im.ims.workbench.ui.gef.actions.addsegment").run();
	}

	public void deleteSegment() {
		getActionRegistry().getAction(
				"com.ibm.im.ims.workbench.ui.gef.actions.deletesegment").run();
	}

	public void deleteField() {
		getActionRegistry().getAction(
				"com.ibm.ims.dlimodel.ui.gef.actions.deletefield").run();
	}

	/**
	 * Registers the action without adding it to any update group, so updateActions never refreshes
	 * it.
	 */
	protected void addAction(IAction action) {
		getActionRegistry().registerAction(action);
	}

	/**
	 * Adds an action to the action registry, and adds the action to the list of
	 * editor actions.
	 * 
	 * @param action
	 *            The action to be added
	 */
	protected void addEditorAction(WorkbenchPartAction action) {
		getActionRegistry().registerAction(action);
		editorActionIDs.add(action.getId());
	}

	/**
	 * Adds an action to the action registry, and adds the action to the list of
	 * editPart actions.
	 * 
	 * @param action
	 *            The action to be added
	 */
	protected void addEditPartAction(SelectionAction action) {
		getActionRegistry().registerAction(action);
		editPartActionIDs.add(action.getId());
	}

	/**
	 * Adds an action to the action registry, and adds the action to the list of
	 * stack actions.
	 * 
	 * @param action
	 *            The action to be added
	 */
	protected void addStackAction(StackAction action) {
		getActionRegistry().registerAction(action);
		stackActionIDs.add(action.getId());
	}

	/**
	 * Closes the editor asynchronously, saving the contents if requested.
	 */
	private void closeEditor(final boolean save) {
		// Closing is deferred so it can be requested safely from createPages or from a resource
		// callback while the editor is still being built or notified.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				getSite().getPage().closeEditor(ResourceMultiPageEditor.this, save);
			}
		});
	}

	/**
	 * Creates the undo, redo, save, print and segment/field actions for this
	 * editor. Subclasses may extend.
	 */
	protected void createActions() {
		// Undo and Redo go in the stack group because their enabled state depends on the current
		// command stack. Save and Print go in the editor group, which firePropertyChange refreshes
		// when the dirty flag changes.
		addStackAction(new UndoAction(this));
		addStackAction(new RedoAction(this));
		addEditorAction(new SaveAction(this));
		addEditorAction(new PrintAction(this));

		// The segment and field actions take this editor as their part and are registered only in
		// the registry, outside all three update groups.
		IAction deleteField = new DeleteFieldAction(this);
		IAction addChildSegment = new AddSegmentAction(this);
		IAction deleteSegment = new DeleteSegmentAction(this);
		
		addAction(deleteField);
		addAction(addChildSegment);
		addAction(deleteSegment);
	
	}

	/**
	 * Creates the pages of this multi-page editor.
	 */
	protected void createPages() {
		// Every exception here is logged rather than thrown, so a failure while adding pages
		// leaves the editor open with whatever pages were added before it.
		try {
			// A null model means init failed to build one. The else branch below then adds one
			// placeholder page only so the part can be created, and schedules a close.
			if (dbdOrPcbList != null) {
				// PSB layout: summary at index 0, catalog PSB source at 1, PSB DDL at 2. Graphical
				// PCB pages are added later through addPage(ResourceEditorPage, boolean) and
				// appended after these.
				if(dbdOrPcbList instanceof PsbGEFModel)
				{
					summaryPage = new PsbSummaryPage(this,getContainer());
					addPage(summaryPage.getPage());
					setPageText(0, WorkbenchPlugin.labels.getString("WB433"));
					setPageImage(0, FigureConstants.PSB_SUMMARY_IMAGE);			

					// Returns null when the generated catalog list has no file named exactly like
					// the PSB, and then no source page is added.
					IFile catalogPsbContentFile = getCatalogPSBContentFile();

					if(catalogPsbContentFile != null)
					{ 
						addPage(1, new sourceReadOnlyEditor(), new FileEditorInput(catalogPsbContentFile));
						setPageText(1, WorkbenchPlugin.labels.getString("WB433A"));
					}
					
					// The DDL page is looked up only when a catalog source file exists, because
					// the DDL name is that file's name plus ".ddl". For example, catalog file
					// "PSB1" leads to a search for "PSB1.ddl".
					if(catalogPsbContentFile != null)
					{ 	
						String ddlFileName = catalogPsbContentFile.getName() + ".ddl";
						IFile catalogPsbDdlFile = getPsbDDLContentFile(ddlFileName);
						if(catalogPsbDdlFile != null)
						{
							addPage(2, new sourceReadOnlyEditor(), new FileEditorInput(catalogPsbDdlFile));
							setPageText(2, WorkbenchPlugin.labels.getString("WB433C"));
						}
					}
				}
				else
				{
					// DBD layout: the graphical page for the first database in the list is index
					// 0. Only this page's stack is given to the multi-page listener and made the
					// current delegating stack.
					DbGEFModel dbNode = dbdOrPcbList.getList()
							.get(0);
					ResourceEditorPage page = new ResourceEditorPage(this, dbNode);
					addPage(page, getEditorInput());
					setPageText(0, dbNode.getDbdName());
					setTitleToolTip(dbNode.getDbdName());
					setPageImage(0, FigureConstants.DBD_EDITOR_IMAGE);
					getMultiPageCommandStackListener().addCommandStack(
							page.getCommandStack());
					getDelegatingCommandStack().setCurrentCommandStack(
							page.getCommandStack());

					// The editor listens to node events of this database so handleEvent can mark
					// it dirty. buildDbdGEFModel also registers it on the same first list entry.
					dbNode.addListener(this);
					getOutlinePage().initialize(getCurrentPage());

					// Add Catalog DBD content file viewer
					IFile catalogDbdContentFile = getCatalogDBDContentFile(dbNode.getDbdName());
					// The source page is inserted at index 1, right after the graphical page, when
					// a generated catalog file carries the DBD's exact name.
					if(catalogDbdContentFile != null)
					{
						addPage(1, new sourceReadOnlyEditor(), new FileEditorInput(catalogDbdContentFile));
						setPageText(1, WorkbenchPlugin.labels.getString("WB433B"));
					}	
					
					// Add Catalog DBD DDL statements file viewer
					String dbdDdlFileName = dbNode.getDbdName() + ".ddl";
					IFile catalogDbdDdlFile = getDbdDDLContentFile(dbdDdlFileName);
					if(catalogDbdDdlFile != null)
					{
						// The DDL page is appended instead of inserted, so its index depends on
						// the source page: 2 when the catalog source page exists, otherwise 1.
						int ddlPageIndex = addPage(new sourceReadOnlyEditor(), new FileEditorInput(catalogDbdDdlFile));
						setPageText(ddlPageIndex, WorkbenchPlugin.labels.getString("WB433C"));
					}						
				}
				// The description needs the finished model and, for DBDs, the active graphical
				// page for the DBD name.
				setPageContentDescription();
			} else {
				// The placeholder page keeps the multi-page container valid until the scheduled
				// close runs.
				ResourceEditorPage page = new ResourceEditorPage(this);
				addPage(page, getEditorInput());
				closeEditor(false);
			}
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createPages()", e);
			logger.error(e);
		}
	}
	/**
	 * Text editor for the catalog source and DDL pages. Each override forces read-only behaviour,
	 * and isDirty always returns false, so these pages never affect the editor's dirty state or
	 * saving.
	 */
	class sourceReadOnlyEditor extends TextEditor{
	
		@Override 
		public boolean isEditable() {		
			return false;
		}
	
		@Override
		public boolean isEditorInputModifiable()
		{
			return false;
		}
	
		@Override
		public boolean isEditorInputReadOnly()
		{
			return true;
		}
		
		@Override
		public boolean isDirty() {
			return false;
		}
	}
	/**
	 * Determines if DBD XML Catalog Source View should be available for this
	 * pages
	 * 
	 * @return File representing the DBD Source
	 */
	private IFile getCatalogDBDContentFile(String dbdName) throws CoreException {

		// Looks for a file whose name equals the DBD name exactly, with no extension added. The
		// first match wins, and null means there is no source page.
		List<IFile> dbdContentFiles = ProjectTreeFileHelper
				.getGenedSrcCatalogDbdList(this.projectName);

		for (IFile file : dbdContentFiles) {
			if (file.getName().equals(dbdName)) {
				return file;
			}
		}

		return null;
	}

	/**
	 * Determines if PSB XML Catalog Source View should be available for this
	 * page
	 * 
	 * @return File representing the PSB Source
	 */
	private IFile getCatalogPSBContentFile() throws CoreException {

		// The PSB name comes from the PsbGEFModel, so this must only be called when dbdOrPcbList
		// is a PsbGEFModel, as in createPages.
		List<IFile> psbContentFiles = ProjectTreeFileHelper
				.getGenedSrcCatalogPsbList(this.projectName);

		String psbName = ((PsbGEFModel) dbdOrPcbList).getPsb().getPsbName();

		for (IFile file : psbContentFiles) {
			if (file.getName().equals(psbName)) {
				return file;
			}
		}

		return null;
	}

	/**
	 * Determines if PSB DDL Catalog Source View should be available for this page
	 * 
	 * @return File representing the PSB Source DDL
	 */
	private IFile getPsbDDLContentFile(String ddlName) throws CoreException {

		// ddlName already includes the ".ddl" suffix that the caller adds. Only an exact name
		// match in the generated PSB DDL list is returned.
		List<IFile> ddlContentFiles = ProjectTreeFileHelper.getGenedSrcCatalogPsbDdlList(this.projectName);

		for (IFile file : ddlContentFiles) {
			if (file.getName().equals(ddlName)) {
				return file;
			}
		}

		return null;
	}
	
	/**
	 * Same exact-name search as the PSB version, but over the generated DBD DDL list. It returns
	 * null when nothing matches, and then no DDL page is added.
	 */
	private IFile getDbdDDLContentFile(String ddlName) throws CoreException {

		List<IFile> ddlContentFiles = ProjectTreeFileHelper
				.getGenedSrcCatalogDbdDdlList(this.projectName);

		for (IFile file : ddlContentFiles) {
			if (file.getName().equals(ddlName)) {
				return file;
			}
		}

		return null;
	}

	/**
	 * Appends a graphical PCB page with the PCB image and the page's own name. A PartInitException
	 * is only logged, so the caller gets no signal that the page was not added.
	 */
	public void addPage(ResourceEditorPage page, boolean setActive) {
		try {
			// super.addPage returns the index of the new page, which is always the last index, so
			// that index is used for the label and the image.
			int pageCount = super.addPage(page, getEditorInput());
			setPageText(pageCount, page.getPageName());
			setPageImage(pageCount, FigureConstants.PCB_IMAGE);
			if (setActive) {
				super.setActivePage(pageCount);
			}
		} catch (PartInitException e) {
			logger.error(e);
		}
	}

	/**
	 * The <code>MultiPageEditorPart</code> implementation of this
	 * <code>IWorkbenchPart</code> method disposes all nested editors.
	 * Subclasses may extend.
	 */
	public void dispose() {

		// Close an open Find dialog, which would otherwise remain open after
		// the editor is closed.
    	Shell[] shells = PlatformUI.getWorkbench().getDisplay().getShells();
		for (int i = 0; i < shells.length; i++) {
			if(shells[i].getText().equals(WorkbenchPlugin.labels.getString("fdFind")) && shells[i].getImage().equals(SearchDialog.FIND_IMAGE)) //$NON-NLS-1$
			{
				shells[i].dispose();
				break;
			}
		}
		
		// Listener removal happens while the command stack, selection service and workspace are
		// all still reachable. Only after that are the owned objects disposed and nulled.
		getMultiPageCommandStackListener().dispose();
		getDelegatingCommandStack().removeCommandStackListener(
				getDelegatingCommandStackListener());
		getSite().getWorkbenchWindow().getSelectionService()
				.removeSelectionListener(getSelectionListener());
		getActionRegistry().dispose();
		// The resource tracker is registered on the input file's workspace in setInput, so it is
		// removed from that same workspace here.
		IFile file = ((FileEditorInput) getEditorInput()).getFile();
		file.getWorkspace().removeResourceChangeListener(getResourceTracker());
		if (outlinePage != null) {
			outlinePage.dispose();
			outlinePage = null;
		}
		if (delegatingCommandStack != null) {
			delegatingCommandStack.dispose();
			delegatingCommandStack = null;
		}
		if (actionRegistry != null) {
			actionRegistry.dispose();
			actionRegistry = null;
		}
		if (multiPageCommandStackListener != null) {
			multiPageCommandStackListener.dispose();
			multiPageCommandStackListener = null;
		}
		if (undoablePropertySheetPage != null) {
			undoablePropertySheetPage.dispose();
			undoablePropertySheetPage = null;
		}
		if (synchronizer != null) {
			synchronizer.removeViewer(getCurrentViewer());
			synchronizer = null;
		}
		// The ID lists are cleared and nulled after the action registry is disposed. Any later
		// updateActions call would fail, so no listener may fire after this point.
		if (stackActionIDs != null) {
			stackActionIDs.clear();
		}
		stackActionIDs = null;
		if (editPartActionIDs != null) {
			editPartActionIDs.clear();
		}
		editPartActionIDs = null;
		if (editorActionIDs != null) {
			editorActionIDs.clear();
		}
		editorActionIDs = null;
		resourceTracker = null;
		sharedKeyHandler = null;
		// super.dispose comes last because it disposes the nested page editors, which the steps
		// above still refer to.
		super.dispose();
	}

	/**
	 * Saves the multi-page editor's document.
	 */
	public void doSave(IProgressMonitor monitor) {
		// Any failure from the controller is logged, and setDirty(false) is skipped, so the editor
		// stays dirty and the save can be retried.
		try {
			// Get editor state
			IPreferenceStore store = WorkbenchPlugin.getDefault()
					.getPreferenceStore();

			// [only] generate db ddl views during save if
			// explorer_enable_ims_jdbc is on
			boolean genDBViews = store.getBoolean("explorer_enable_ims_jdbc");
			// The preference value is passed straight to the controller, which decides whether to
			// generate database views during the save.
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();

			reController.doSave(projectName, file, monitor, genDBViews);

			// Clearing the flag fires PROP_DIRTY, and through firePropertyChange that refreshes
			// the Save action.
			setDirty(false);

		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"doSave(IProgressMonitor monitor)", e);
			logger.error(e);
		}
	}

	/**
	 * Saves the graphical content of the editor as an image file.
	 */
	public void doSaveAs() {
		try {
			// Without a model there is no graphical page to export, so nothing happens.
			if (dbdOrPcbList != null) {
				saveEditorContentsAsImage();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.throwing(this.getClass().getName(), "doSaveAs()", e);
			logger.error(e);
		}
	}

	/**
	 * Saves the graphical content of the editor
	 * 
	 * @throws Exception
	 */
	private void saveEditorContentsAsImage() throws Exception {
		// take the name of the editor as the default name for the saved image
		String fileName = Utility.removeFileExt(getEditorInput().getName());
		// The dialog offers BMP and JPG filters and starts with the input name minus its
		// extension. For example, input "ACCTDB.dbd" is suggested as "ACCTDB".
		FileDialog fileDialog = new FileDialog(getSite().getShell(), SWT.SAVE);
		String[] filterExtensions = new String[2];
		filterExtensions[0] = "*.bmp"; //$NON-NLS-1$
		filterExtensions[1] = "*.jpg"; //$NON-NLS-1$
		fileDialog.setFilterExtensions(filterExtensions);
		fileDialog.setFileName(fileName);
		String saveAsPath = fileDialog.open();
		// A null path means the user cancelled the dialog.
		if (saveAsPath != null) {
			// The format is picked from the chosen name's extension, and anything other than
			// ".jpg" (any case) falls back to BMP. For example, "a.JPG" gives JPEG, while "a.png"
			// or "a" gives BMP.
			int format = SWT.IMAGE_BMP;
			String fileType = fileDialog.getFileName();
			if (fileType.lastIndexOf('.') >= 0) {
				fileType = fileType.substring(fileType.lastIndexOf('.'));
			}
			if (fileType.equalsIgnoreCase(".jpg")) { //$NON-NLS-1$
				format = SWT.IMAGE_JPEG;
			}
						
			if(dbdOrPcbList instanceof PsbGEFModel)
			{			
				// On the summary page or a source page getCurrentPage is null, so nothing is
				// exported.
				if (getCurrentPage() == null) {
					return;
				}
				String pageName = getCurrentPage().getPageName();			
				// The file name's extension gets "_" plus the page name inserted before it. For
				// example, "psb.bmp" on page "PCB1" becomes "psb_PCB1.bmp".
				int extIndex = saveAsPath.lastIndexOf('.');
				String pagePath = (extIndex > saveAsPath.lastIndexOf(File.separatorChar))
						? saveAsPath.substring(0, extIndex) + "_" + pageName + saveAsPath.substring(extIndex)
						: saveAsPath;
				saveCurrentGraphicalView(pagePath,format);
			}
			else
			{
				// For a DBD, page 0 is the graphical page, so it is activated before the export to
				// make getCurrentViewer return its viewer.
				setActivePage(0);				
				saveCurrentGraphicalView(saveAsPath,format);
			}
			
		}
	}

	/**
	 * 
	 * @param currDbPcb
	 * @throws CoreException 
	 * @throws InvalidDBDSourceException 
	 * @throws ModelException 
	 * 
	 * This Method either activates a direct linked DBD graphic editor if it has been loaded
	 * or if not it loads a new one from the link found in the DBD reference
	 */
	private boolean setActivePageToSave(PcbDBModel currDbPcb) throws CoreException, ModelException, InvalidDBDSourceException
	{
		DbGEFModel dbGEFModel = summaryPage.getDbGEFModel(currDbPcb);

		currDbPcb.setDbdModel(dbGEFModel.getDbdModel());
		
		String pageName = PsbSummaryPage.createPageName(currDbPcb.getPcbNameOrLabel(), currDbPcb.getPcbNum());
		
		// The search starts after the summary page (the source pages, there only when their files
		// are, are no graphical page). Each candidate page is activated along the way, so a match is
		// left as the active page, and false means nothing new was added.
		for (int i = 1; i < getPageCount(); i++) 
		{
			setActivePage(i);
			ResourceEditorPage page = getCurrentPage();				
			if(page != null) 
			{	
				if (page.getPageName().equals(pageName)) 
				{
					return false;
				}
			}
		}	
		
		ResourceEditorPage page = new ResourceEditorPage(this, dbGEFModel);

		dbGEFModel.replacePhysicalNodesWithSecondaryDataStructure();
		dbGEFModel.assignSensegs(pageName);
		dbGEFModel.assignSenfields();
		
		page.setPageName(pageName); 
		addPage(page, true);			
		
		return true;
	}

	
	/**
	 * Paints the printable layers of the active graphical viewer into an off-screen image the size
	 * of those layers, then writes it to saveAsPath in the given SWT format.
	 */
	private void saveCurrentGraphicalView(String saveAsPath, int format) throws Exception
	{
			GraphicalViewer viewer = getCurrentViewer();
			// The edit part registry maps LayerManager.ID to the root edit part, and this cast
			// requires a freeform scalable root.
			ScalableFreeformRootEditPart rootEditPart = (ScalableFreeformRootEditPart) viewer.getEditPartRegistry().get(LayerManager.ID);
			viewer.reveal(rootEditPart);
			// Only the printable layers are painted, so selection handles and feedback layers stay
			// out of the image.
			IFigure rootFigure = ((LayerManager) rootEditPart).getLayer(LayerConstants.PRINTABLE_LAYERS);

			// The image width and height come from the layer bounds. For a 900x600 layer the image
			// is 900x600 pixels, even if the canvas shows less.
			Rectangle rootFigureBounds = rootFigure.getBounds();

			Control figureCanvas = viewer.getControl();
			// The canvas GC is only a source of colors, font and line settings, so the image looks
			// like the on-screen diagram.
			GC figureCanvasGC = new GC(figureCanvas);
			Image img = null;
			GC imageGC = null;
			Graphics imgGraphics = null;
			try {
			img = new Image(null, rootFigureBounds.width, rootFigureBounds.height);
			imageGC = new GC(img);
			imageGC.setBackground(figureCanvasGC.getBackground());
			imageGC.setForeground(figureCanvasGC.getForeground());
			imageGC.setFont(figureCanvasGC.getFont());
			imageGC.setLineStyle(figureCanvasGC.getLineStyle());
			imageGC.setLineWidth(figureCanvasGC.getLineWidth());
			imgGraphics = new org.eclipse.draw2d.SWTGraphics(imageGC);

			imgGraphics.translate(0, -25); // need to adjust by the
											// bendpoint value to remove the
											// white space
			rootFigure.paint(imgGraphics);

			// ImageLoader writes every entry in data, so the one-element array yields a
			// single-frame file.
			ImageData[] imgData = new ImageData[1];
			imgData[0] = img.getImageData();
			ImageLoader imgLoader = new ImageLoader();
			imgLoader.data = imgData;
			
			imgLoader.save(saveAsPath, format);

			} finally {
			// tidy up
			if (imgGraphics != null)
				imgGraphics.dispose();
			if (imageGC != null)
				imageGC.dispose();
			if (img != null)
				img.dispose();
			figureCanvasGC.dispose();
			}
	}


	/**
	 * Every property change, including PROP_DIRTY from setDirty, refreshes the editor actions, so
	 * Save and Print follow the current state.
	 */
	protected void firePropertyChange(int propertyId) {
		super.firePropertyChange(propertyId);
		updateActions(editorActionIDs);
	}

	/**
	 * Created lazily because the constructor calls createActions before any field initialiser
	 * could set it up elsewhere.
	 */
	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry();

		}
		return actionRegistry;
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class type) {
		// Views ask for these adapters. Handing out the delegating command stack, zoom manager and
		// outline lets the views follow whichever graphical page is active instead of one fixed
		// page.
		if (type == IPropertySheetPage.class) {
			return getPropertySheetPage();
		}
		if (type == CommandStack.class) {
			return getDelegatingCommandStack();
		}
		if (type == ActionRegistry.class) {
			return getActionRegistry();
		}
		if (type == IContentOutlinePage.class) {
			return getOutlinePage();
		}
		if (type == ZoomManager.class) {
			return getDelegatingZoomManager();
		}
		return super.getAdapter(type);
	}

	/**
	 * Returns the active page only when it is a graphical ResourceEditorPage. The PSB summary and
	 * the read-only source pages give null, as does having no active page.
	 */
	public ResourceEditorPage getCurrentPage() {
		if ((getActivePage() != -1)
				&& (getEditor(getActivePage()) instanceof ResourceEditorPage))
			return (ResourceEditorPage) getEditor(getActivePage());
		return null;
	}

	/**
	 * This method and the simple delegating methods below call the active graphical page directly.
	 * They expect a ResourceEditorPage to be active, because getCurrentPage returns null on
	 * summary and source pages.
	 */
	public void toggleBasicView() {
		ResourceEditorPage page = getCurrentPage();
		page.toggleBasicView();
	}

	public void toggleRelDBDs() {
		ResourceEditorPage page = getCurrentPage();
		page.toggleRelDBDs();
	}

	public void expandAll() {
		ResourceEditorPage page = getCurrentPage();
		page.expandAll();
	}

	public void collapseAll() {
		ResourceEditorPage page = getCurrentPage();
		page.collapseAll();
	}

	public void resetLayout() {
		ResourceEditorPage page = getCurrentPage();
		page.resetLayout();
	}

	public void launchFindSegment() {
		ResourceEditorPage page = getCurrentPage();
		page.launchFindSegment();
	}

	public void toggleLogicalView(SegmentGEFModel gefSegment)
			throws InvalidRefException, ModelException, InvalidNameException {
		ResourceEditorPage page = getCurrentPage();
		page.toggleLogicalView(gefSegment);
	}

	public void launchManageSecondaryIx(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) {
		ResourceEditorPage page = getCurrentPage();
		page.launchManageSecondaryIx(gefSegment, window);
	}

	public void launchManageLogicalRel(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) {
		ResourceEditorPage page = getCurrentPage();
		page.launchManageLogicalRel(gefSegment, window);
	}

	public void launchManageField(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) throws ModelException {
		ResourceEditorPage page = getCurrentPage();
		page.launchManageField(gefSegment, window);
	}

	public void launchManageSenflds(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) throws ModelException {
		ResourceEditorPage page = getCurrentPage();
		page.launchManageSenflds(gefSegment, window);
	}

	public void launchManageMappings(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) throws ModelException {
		if (logger.isLoggable(Level.FINER))
			logger
					.entering(
							this.getClass().getName(),
							"launchManageMappings(SegmentGEFModel gefSegment, IWorkbenchWindow window)");

		// The database model is captured before the wizard opens so that it can be notified and
		// re-laid out after OK.
		DbGEFModel dbGefModel = gefSegment.getDbGEFModel();

		// Construct the wizard
		com.ibm.im.ims.workbench.controller.mapping.ManageMappingController controller = new ManageMappingController(
				gefSegment.getSegmentModel(), isReadOnly);
		ManageMappingWizard wizard = new ManageMappingWizard(controller);
		Shell windowShell = window.getShell();
		WizardDialog dialog = new WizardDialog(windowShell, wizard);
		dialog.create();

		// Set the new dialog height and width
		Shell dialogShell = dialog.getShell();
		Point windowSize = windowShell.getSize();
		// The dialog is sized to 75% of the workbench window and placed at 12% of its width and
		// height. A 1200x800 window gives a 900x600 dialog at (144, 96).
		int width = (int) (windowSize.x * 0.75);
		int height = (int) (windowSize.y * 0.75);
		dialogShell.setSize(width, height);

		// Offset the dialog relative to the window size
		int xPos = (int) (windowSize.x * 0.12);
		int yPos = (int) (windowSize.y * 0.12);
		dialogShell.setLocation(xPos, yPos);

		// Open the dialog
		dialog.open();

		// open blocks until the wizard closes, so the return code reflects the user's final
		// choice.
		int returnValue = dialog.getReturnCode();

		// Check for the OK button and update the EditParts

		if (returnValue == Dialog.OK) {

			// expand the segment in the UI editor if it was not previously
			// expanded
			gefSegment.toggleExpand(); // collapse the segment
			gefSegment.setExpand(true); // set the flag so the requestConnect
										// can happen in the toggle expand below
			try {
				// EDIT_FIELD reaches handleEvent through the listener registration and marks the
				// editor dirty. A failure here is logged and the layout is still recalculated.
				dbGefModel.fireEvent(new NodeEvents(NodeEvents.EDIT_FIELD,
						dbGefModel));
			} catch (Throwable e) {
				logger.throwing(
						this.getClass().getName(),
						"editSenSegSenField(SegmentGEFModel parentGEFSegment, SegmentGEFModel childGEFSegment)",
						e);
				logger.error(e);
			}
			// Relayout runs after the expand changes and the event, so the diagram reflects the
			// new mappings.
			dbGefModel.recalculateLayout();
		}
		logger.exiting(this.getClass().getName(),
				"launchManageMappings(SegmentGEFModel gefSegment, IWorkbenchWindow window)");
	}

	public void launchEditSenSegSenField(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) {
		ResourceEditorPage page = getCurrentPage();
		page.launchEditSenSegSenField(gefSegment, window);
	}

	public void toggleConcatenate(SegmentGEFModel gefSegment) throws Exception {
		ResourceEditorPage page = getCurrentPage();
		page.toggleConcatenate(gefSegment);
	}

	public void launchImportDataStructure(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) throws InvalidDBDSourceException,
			ModelException {
		ResourceEditorPage page = getCurrentPage();
		page.launchImportDataStructure(gefSegment, window);
	}

	public void editEncoding(SegmentGEFModel gefSegment, IWorkbenchWindow window)
			throws Exception {
		ResourceEditorPage page = getCurrentPage();
		page.launchEditEncoding(gefSegment, window);
	}

	public void editVersionDbver(IWorkbenchWindow window) throws ModelException {
		ResourceEditorPage page = getCurrentPage();
		page.launchEditVersionDbver(window);
	}

	public void launchEditDataset(IWorkbenchWindow window)
			throws ModelException {
		ResourceEditorPage page = getCurrentPage();
		page.launchEditDataset(window);
	}

	/**
	 * Returns the delegating ZoomManager of this MultiPageEditor.
	 */
	protected DelegatingZoomManager getDelegatingZoomManager() {
		// Created once. Until a graphical page has a viewer it has no current zoom manager;
		// currentPageChanged sets one on each page switch.
		if (delegatingZoomManager == null) {
			// Create a new DelegatingZoomManager whose current ZoomManager has
			// not yet been set.
			delegatingZoomManager = new DelegatingZoomManager();
			if (getCurrentPage() != null
					&& getCurrentPage().getGraphicalViewer() != null) {
				delegatingZoomManager
						.setCurrentZoomManager(getZoomManager(getCurrentPage()
								.getGraphicalViewer()));
			}

		}
		return delegatingZoomManager;
	}

	/**
	 * Returns the DelegatingCommandStack for this editor. The
	 * DelegatingCommandStack holds a reference to the current CommandStack. The
	 * CommandStack for the active page is set as the "current"
	 * CommandStack of the DelegatingCommandStack whenever the current page
	 * changes.
	 */
	protected DelegatingCommandStack getDelegatingCommandStack() {
		// Created during init, before any page exists, so its current stack is normally first set
		// in createPages or currentPageChanged.
		if (delegatingCommandStack == null) {
			// Create a new DelegatingCommandStack whose current CommandStack
			// has not yet been set.
			delegatingCommandStack = new DelegatingCommandStack();
			if (getCurrentPage() != null) {
				delegatingCommandStack
						.setCurrentCommandStack(getCurrentPage()
								.getCommandStack());
			}
		}
		return delegatingCommandStack;
	}

	protected CommandStackListener getDelegatingCommandStackListener() {
		return delegatingCommandStackListener;
	}

	protected MultiPageCommandStackListener getMultiPageCommandStackListener() {
		// Lazily created so that createPages and dispose share the single instance.
		if (multiPageCommandStackListener == null) {
			multiPageCommandStackListener = new MultiPageCommandStackListener();
		}
		return multiPageCommandStackListener;
	}

	/**
	 * Returns the <code>ContentOutlineViewer</code> used in this editor.
	 * 
	 * @return ContentOutlinePage
	 */
	protected ResourceEditorOutlinePage getOutlinePage() {
		// The outline is re-targeted on every request, so callers always get it bound to the
		// current graphical page, or to null.
		if (outlinePage == null) {
			outlinePage = new ResourceEditorOutlinePage(this);
		}
		// When no graphical page is active this passes null, which the outline takes as having no
		// page.
		outlinePage.initialize(getCurrentPage());
		return outlinePage;
	}

	/**
	 * Returns the property sheet page.
	 * 
	 * @return IPropertySheetPage
	 */
	protected PropertySheetPage getPropertySheetPage() {
		// Created once and reused by the Properties view.
		if (undoablePropertySheetPage == null) {
			undoablePropertySheetPage = new PropertySheetPage();
			// The undoable root entry runs property edits as commands on the delegating stack, so
			// they land on the active page's stack and can be undone there.
			UndoablePropertySheetEntry propertyEntry = new UndoablePropertySheetEntry(
					getDelegatingCommandStack());
			undoablePropertySheetPage.setRootEntry(propertyEntry);
		}
		return undoablePropertySheetPage;
	}

	private ResourceTracker getResourceTracker() {
		if (resourceTracker == null) {
			resourceTracker = new ResourceTracker();
		}
		return resourceTracker;
	}

	protected ISelectionListener getSelectionListener() {
		return selectionListener;
	}

	protected SelectionSynchronizer getSelectionSynchronizer() {
		if (synchronizer == null) {
			synchronizer = new SelectionSynchronizer();
		}
		return synchronizer;
	}

	protected KeyHandler getSharedKeyHandler() {
		if (sharedKeyHandler == null) {
			// Delete and F2 are bound to whatever actions the registry holds under the global
			// Delete ID and GEF's direct-edit ID. Looking up an ID with no registered action gives
			// a null binding.
			sharedKeyHandler = new KeyHandler();
			sharedKeyHandler.put(

			KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
					getActionRegistry().getAction(ActionFactory.DELETE.getId()));
			sharedKeyHandler.put(
			/*
			 * F2
			 */
			KeyStroke.getPressed(SWT.F2, 0),
					getActionRegistry().getAction("org.eclipse.gef.direct_edit"));
		}
		return sharedKeyHandler;
	}

	/**
	 * Returns a ZoomManager to be used by the given GraphicalViewer.
	 * 
	 * @param viewer
	 *            the GraphicalViewer
	 * @return the ZoomManager
	 */
	private ZoomManager getZoomManager(GraphicalViewer viewer) {
		// Returns null for a null viewer or a root edit part of another type. Each manager found
		// gets the shared ZOOM_LEVELS.
		ZoomManager zoomManager = null;
		if (viewer != null) {
			RootEditPart rootEditPart = viewer.getRootEditPart();
			if (rootEditPart instanceof ScalableFreeformRootEditPart)
				zoomManager = ((ScalableFreeformRootEditPart) rootEditPart)
						.getZoomManager();
			else if (rootEditPart instanceof ScalableRootEditPart)
				zoomManager = ((ScalableRootEditPart) rootEditPart)
						.getZoomManager();

			if (zoomManager != null)
				zoomManager.setZoomLevels(ZOOM_LEVELS);
		}
		return zoomManager;
	}

	public void gotoMarker(IMarker marker) {
	}

	/* Inner Class: Auto-Migrate legacy Project if needed. */
	class MigrateProjectIfNeeded implements IRunnableWithProgress {

		/* Method: run() */
		public void run(IProgressMonitor monitor)
				throws InterruptedException {
			//
			// Set up progress monitor.
			//
			int totalMonitorUnits = 1000;
			// The loop throws InterruptedException when the user cancels, but it is caught by the
			// Throwable handler below. Cancelling therefore stops the migration and is logged
			// rather than passed to the dialog.
			try {
				//
				// Get a reference to the open file for this editor.
				//
				FileEditorInput fileInput = (FileEditorInput) getEditorInput();
				IFile file = fileInput.getFile();

				//
				// Parse editor input filename, getting the project name.
				//
				IPath path = file.getFullPath();
		
				// Get project name first.
				projectName = path.segments()[0];
		
				// Update the project classpath before migrating.
				updateProjectClasspath();
				
				// Get DBD file list using project name.
				Vector<IFile> dbdMetadataFileList = ProjectTreeFileHelper
						.getDbdMetadataFileList(projectName);
				// Each migrated file reports totalMonitorUnits / numOfFiles units. With 3 files
				// each reports 333, for 999 of 1000. With 0 files the loop never runs, so the
				// division never happens.
				int numOfFiles = dbdMetadataFileList.size();
				if (dbdMetadataFileList != null) {
					//
					// Set progress monitor.
					//
					monitor.beginTask("Migrating MetaData files...",
							totalMonitorUnits);

					//
					// Loop through all DBDs in the project and
					// migrate to current version.
					//
					for (int i = 0; i < numOfFiles; i++) {
						// Check for cancelation.
						if (monitor.isCanceled()) {
							throw new InterruptedException();
						}

						IFile dbdMetadataFile = dbdMetadataFileList
								.elementAt(i);

						// getContents is called twice because each call opens a fresh stream: one
						// builds the model, and one is passed to the migration helper.
						DbdModel dbdModel = new DbdModel(dbdMetadataFile
								.getContents());

						// Set encoding.
						String defaultEncoding = WorkbenchPlugin.getDefault()
								.getPreferenceStore().getString(
										"explorer_dbd_encoding_selection");
						// Migrated DBDs take the encoding currently chosen in the preferences.
						dbdModel.setEncoding(defaultEncoding);

						MigrateHelper.mig0to1(dbdMetadataFile.getContents(),
								dbdModel);

						// The model is marshalled to memory first so the metadata file can be
						// replaced in one setContents call.
						ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();

						// Marshall the migrated model to the output stream.
						dbdModel.marshall(dbdOutputStream);

						// Save new metadata DBD XML file (overwrite current
						// metadata file).
						String currDBDName = dbdModel.getDbd()
								.getDbdName();

						// The target file is resolved from the DBD name inside the migrated model,
						// not from the file being read, so the file written matches the DBD name.
						IFile dbdFile = ProjectTreeFileHelper
								.getDbdMetadataFile(projectName, currDBDName);

						// The two true flags force the write even if the file is out of sync, and
						// keep the old contents in local history.
						dbdFile.setContents(new ByteArrayInputStream(
								dbdOutputStream.toByteArray()), true, true,
								null);

						// ensure generated DBD and DDLs are migrated correctly
						ProjectTreeFileHelper.marshallGeneratedDbdFile(currDBDName, dbdModel);
						// The generated DBD, DDL and catalog-enabled DBD files are rewritten from
						// the same migrated model so that they stay consistent with the metadata.
						ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);	
						ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(currDBDName, dbdModel);	

						// Tell monitor one file done.
						monitor
								.worked((totalMonitorUnits / numOfFiles));

					}
				}
			} catch (Throwable e) {
				// Every migration error, including cancellation, ends here and is only logged.
				// init then continues and builds the editor model.
				logger.throwing(this.getClass().getName(),
						"", e);
				logger.error(e);
			}
		}
	}
	
	/**
	 * Rewrites the project's raw classpath, replacing each entry that ends in imsjava.jar with a
	 * library entry for imsudb.jar taken from the common plugin's lib folder.
	 */
	private void updateProjectClasspath() throws JavaModelException, IOException {
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = root.getProject(projectName);
		
		// A closed or missing project is skipped, and its classpath is left alone.
		if ((project != null) && (project.isAccessible())) {
			IJavaProject javaProject = JavaCore.create(project);
			IClasspathEntry[] cpEntries = javaProject.getRawClasspath();
			
			for (int i = 0; i < cpEntries.length; i++) {
				IClasspathEntry currEntry = cpEntries[i];
				
				IPath currPath = currEntry.getPath();
				
				String lastSeg = currPath.lastSegment();

				// The comparison is on the last path segment only, so a matching jar anywhere on
				// the classpath is replaced. The new entry has no source attachment.
				if ( (lastSeg != null) && (!lastSeg.isEmpty()) && (lastSeg.equals("imsjava.jar")) ) {
					
					// Build runtimelib folder jar path (ensure jar path looks like other CP entries).
					String imsjavaPathStr = ExplorerCommonPlugin.getLibJarPath("imsudb.jar", logger);
					
					// Replace old imsjava.jar entry with new imsudb.jar in runtimelib folder.
	           	 	cpEntries[i] = JavaCore.newLibraryEntry(new Path(imsjavaPathStr), null, null);
				}
			}
			
			// The whole array is written back even when nothing was replaced.
			javaProject.setRawClasspath(cpEntries, new NullProgressMonitor());
		}
	}

	/**
	 * Sets the site and input for this multi-page editor.
	 * 
	 * @param site
	 * @param input
	 * @throws PartInitException
	 */
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {

		// Order matters here: super.init sets the input, which registers the resource tracker. The
		// project name is then read from the input, and the model built from the file's kind,
		// before the listeners are attached.
		if (logger.isLoggable(Level.FINER))
			logger.entering(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)");

		try {
			super.init(site, input);

			//
			// Get a reference to the open file for this editor.
			//
			FileEditorInput fileInput = (FileEditorInput) getEditorInput();
			// The input is assumed to be a FileEditorInput, and this cast fails for any other
			// input type.
			IFile file = fileInput.getFile();

			//
			// Parse editor input filename, getting the project name.
			//
			IPath path = file.getFullPath();

			// Get project name first.
			projectName = path.segments()[0];
			
			// Files in the read-only catalog project open read-only. The info dialog is shown
			// later on the UI thread, unless the EDITORS_READ_ONLY preference is already set.
			if ( projectName.equals("IMS_Explorer_Catalog_ReadOnly") )
			{
				isReadOnly = true;
				IPreferenceStore store = WorkbenchPlugin.getDefault()
						.getPreferenceStore();
				if (!store
						.getBoolean("EDITORS_READ_ONLY")) {
					InfoDialogRunner idr = new InfoDialogRunner(
							"EDITORS_READ_ONLY");
					PlatformUI.getWorkbench().getDisplay()
							.asyncExec(idr);
				}
			}
			
			// The path decides the model type: a program path gives a PSB model and the PSB title
			// image, and a database path gives a DBD model.
			if (ProjectTreeFileHelper.isPathForProgram(path)) {
				reController = new ResourceEditorController(file.getContents(),
						true, projectName);
				buildPsbGEFModel(reController.getPsbModel(), projectName);
				setTitleImage(FigureConstants.PSB_IMAGE);
			} else if (ProjectTreeFileHelper.isPathForDatabase(path)) {
				// The boolean passed to the controller is false here and true for program files.
				reController = new ResourceEditorController(file.getContents(),
						false, projectName);
				DbdModel dbdModel = reController.getDbdModel();
				// A DBD without an XML schema version has old metadata. The whole project's DBDs
				// are migrated in a forked, cancelable progress dialog before the GEF model is
				// built.
				if (dbdModel.getXMLSchemaVersion() == null) {
					MigrateProjectIfNeeded mp = new MigrateProjectIfNeeded();
					ProgressMonitorDialog d = new ProgressMonitorDialog(site
							.getShell());
					d.run(true, true, mp);
				}
				buildDbdGEFModel(dbdModel, projectName);
				setTitleImage(FigureConstants.DBD_EDITOR_IMAGE);
			} else {
				// Files of any other kind leave dbdOrPcbList null, so createPages will close the
				// editor.
				logger
						.error(
								"ERROR: File "
										+ path
										+ " was opened in ResourceMultiPageEditor that is not a database or program file",
								new Object[] {});
			}
			// The debug path joins the workspace path segments with the platform separator. For
			// example, segments P, DBD and A.dbd become "P/DBD/A.dbd" on Unix.
			if (logger.isLoggable(Level.FINE)) {
				logger.fine("extension: " + path.getFileExtension());
				String[] segments = path.segments();
				String fullPath = "";
				for (int i = 0; i < segments.length; i++) {
					if (i > 0)
						fullPath += File.separator;
					fullPath += segments[i];
				}
				logger.fine("Initializing editor for file: " + fullPath);
			}

			// The listeners are added only when no exception occurred above. Any failure skips
			// them and goes to the warning dialogs below.
			getDelegatingCommandStack().addCommandStackListener(
					getDelegatingCommandStackListener());
			getSite().getWorkbenchWindow().getSelectionService()
					.addSelectionListener(getSelectionListener());
		} catch (ModelException e) {
			// Each failure shows a warning and leaves the editor open with no model. createPages
			// then adds a placeholder page and closes it.
			logger.throwing(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)", e);
			MessageDialog.openWarning(getSite().getShell(), WorkbenchPlugin.errors.getString("EISRC30"), e.getMessage()); //$NON-NLS-1$
		}catch (InvalidDBDSourceException e) {
			logger.throwing(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)", e);
			MessageDialog.openWarning(getSite().getShell(), WorkbenchPlugin.errors.getString("EISRC30"), e.getMessage()); //$NON-NLS-1$
		} catch (MissingDBDException e) {
			logger.throwing(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)", e);
			MessageDialog.openWarning(getSite().getShell(), WorkbenchPlugin.errors.getString("EISRC30"), e.getMessage()); //$NON-NLS-1$
			
		} catch (CoreException e) {
			logger.throwing(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)", e);
			MessageDialog.openWarning(getSite().getShell(), WorkbenchPlugin.errors.getString("EISRC30"), e.getMessage()); //$NON-NLS-1$
		}  catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)", e);
			logger.error(e);
			MessageDialog.openWarning(getSite().getShell(), WorkbenchPlugin.errors.getString("EISRC30"), e.getMessage()); //$NON-NLS-1$
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"init(IEditorSite site, IEditorInput input)");
	}

	/**
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	
	public boolean isDirty() {
		// Reflects only the editor's own flag. The command stacks and node events change it
		// through setDirty.
		return isDirty;
	}

	/**
	 * @see com.ibm.im.ims.workbench.editors.model.NodeEventListener#handleEvent(com.ibm.im.ims.workbench.editors.model.NodeEvents)
	 */
	public void handleEvent(NodeEvents e) {
		// isUpdated becomes true for the structural events listed and false for any other event.
		// The listener then reads it when a command stack turns dirty.
		isUpdated = (e.getEventType() == NodeEvents.EDIT_FIELD
				|| e.getEventType() == NodeEvents.DELETE_FIELD
				|| e.getEventType() == NodeEvents.EDIT_SEGMENT
				|| e.getEventType() == NodeEvents.EDIT_PCB
				|| e.getEventType() == NodeEvents.ADD_SEGMENT
				|| e.getEventType() == NodeEvents.REMOVE_SEGMENT
				|| e.getEventType() == NodeEvents.MANAGE_SECONDARY_IX);
		// Only these event types mark the editor dirty directly. EDIT_FIELD appears in both sets.
		if (e.getEventType() == NodeEvents.EDIT_SENSEG
				|| e.getEventType() == NodeEvents.EDIT_SENFLD
				|| e.getEventType() == NodeEvents.EDIT_FIELD) {
			setDirty(true);
		}
	}

	/**
	 * Returns <code>false</code>.
	 * 
	 * @return boolean false
	 */
	public boolean isSaveAsAllowed() {
		// Save As is not offered to the workbench. doSaveAs, which exports an image, is still
		// public for direct callers.
		return false;
	}

	/**
	 * Page switches are ignored when there is no model, so the placeholder editor never rewires
	 * stacks or the outline.
	 */
	protected void pageChange(int newPageIndex) {
		if (dbdOrPcbList != null) {
			super.pageChange(newPageIndex);
			currentPageChanged();
		}
	}

	/**
	 * Overridden so that setting the page through code also rewires the delegating stack, zoom and
	 * outline, as a user page switch does.
	 */
	public void setActivePage(int pageIndex) {
		if (dbdOrPcbList != null) {
			super.setActivePage(pageIndex);
			currentPageChanged();
		}
	}

	/**
	 * On a graphical page the shared command stack, zoom manager and outline are pointed at it. On
	 * a non-graphical page only the outline is cleared, and the stack and zoom keep their previous
	 * target.
	 */
	protected void currentPageChanged() {
		ResourceEditorPage currentPage = getCurrentPage();
		if (currentPage != null) {
			getDelegatingCommandStack().setCurrentCommandStack(
					currentPage.getCommandStack());
			getDelegatingZoomManager().setCurrentZoomManager(
					getZoomManager(currentPage.getGraphicalViewer()));
			getOutlinePage().initialize(currentPage);
		} else {
			getOutlinePage().initialize(null);
		}
		setPageContentDescription();
	}

	public int getPageCount() {
		return super.getPageCount();
	}

	/**
	 * PROP_DIRTY fires only on a real change, so repeated setDirty(true) calls do not refresh the
	 * actions again.
	 */
	public void setDirty(boolean dirty) {
		if (isDirty != dirty) {
			isDirty = dirty;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * Moves the resource tracker from the old file's workspace to the new one. This matters when
	 * ResourceTracker retargets the editor after a move.
	 */
	protected void setInput(IEditorInput input) {
		if (getEditorInput() != null) {
			IFile file = ((FileEditorInput) getEditorInput()).getFile();
			file.getWorkspace().removeResourceChangeListener(
					getResourceTracker());
		}
		super.setInput(input);
		// The part name is the bare file name, for example "A.dbd" for "/P/DBD/A.dbd".
		if (getEditorInput() != null) {
			IFile file = ((FileEditorInput) getEditorInput()).getFile();
			file.getWorkspace().addResourceChangeListener(getResourceTracker());
			setPartName(file.getName());
		}
	}

	/**
	 * Iterate through the given list and update each action.
	 * 
	 * @param actionIds
	 *            The List of IDs
	 */
	private void updateActions(List actionIds) {
		// IDs with no registered action are skipped. Only UpdateAction instances can refresh their
		// enabled state, so other actions are left untouched.
		Iterator ids = actionIds.iterator();
		while (ids.hasNext()) {
			IAction action = getActionRegistry().getAction(ids.next());
			if (action != null) {
				if (action instanceof UpdateAction) {
					((UpdateAction) action).update();
				}
			}
		}
	}

	/**
	 * Applies to the whole diagram of the active graphical page: the viewer's root contents model
	 * is the page's DbGEFModel, and a relayout follows the expand change.
	 */
	public void expandAllNodes(boolean isExpand) {
		if (getCurrentPage() != null && getCurrentPage().getGraphicalViewer() != null) {
			RootEditPart rootEditPart = getCurrentPage().getGraphicalViewer().getRootEditPart();

			DbGEFModel dbGGEFModel = (DbGEFModel) rootEditPart.getContents().getModel();

			dbGGEFModel.setExpand(isExpand);
			dbGGEFModel.recalculateLayout();
		}
	}

	/**
	 * Unlike expandAllNodes this does not check for a graphical page, so a ResourceEditorPage must
	 * be active.
	 */
	public void resetGraphicalViewerLayout() {
		RootEditPart rootEditPart = getCurrentPage().getGraphicalViewer()
				.getRootEditPart();

		DbGEFModel dbGGEFModel = (DbGEFModel) rootEditPart
				.getContents().getModel();

		dbGGEFModel.recalculateLayout();
	}

	/**
	 * Returns null on the summary and source pages. Image export depends on this viewer.
	 */
	public GraphicalViewer getCurrentViewer() {
		if (getCurrentPage() != null) {
			return getCurrentPage().getGraphicalViewer();
		}

		return null;
	}

	/**
	 * Any error is logged and dbdOrPcbList stays null, so init goes on and createPages then closes
	 * the editor.
	 */
	private void buildPsbGEFModel(PsbModel psb, String projectName)
			throws PartInitException {
		try {
			dbdOrPcbList = new PsbGEFModel(psb);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(),
					"buildPsbGEFModel(InputStream psbFileContents, String projectName)",
					e);
			logger.error(e);
		}
	}

	private void buildDbdGEFModel(DbdModel dbdModel, String projectName)
			throws ModelException, InvalidDBDSourceException,
			MissingDBDException {

		// The DBD model's errors propagate to init, which shows them as warnings. The editor
		// listens to the first database in the list for node events.
		dbdOrPcbList = new DbdsGEFModel(dbdModel, projectName);
		dbdOrPcbList.getList().get(0).addListener(this);
	}

	/**
	 * Pages are matched by identity, so only the given page instance is renamed.
	 */
	public void setPageName(ResourceEditorPage page, String name) {
		for (int i = 0; i < getPageCount(); i++) {
			if (getEditor(i) == page)
				setPageText(i, name);
		}
	}

	/**
	 * Builds the banner above the pages: project name and DBD name with access type for databases,
	 * or project name and PSB name for programs.
	 */
	public void setPageContentDescription() {
		IProject project = getProject();
		// Empty when the active page is not graphical, so the DBD part of the banner can be blank.
		String dbdName = getDbdName();
		
		// For databases the access type comes from the first DBD in the list, whichever page is
		// active.
		if(dbdOrPcbList instanceof DbdsGEFModel)
		{	
			String accessType = ((DbdsGEFModel) dbdOrPcbList)
					.getList().elementAt(0).getDbdModel().getAccessType().value();
			// For these access types, append the OS access type if present
			if (accessType.equalsIgnoreCase("PHIDAM")
					|| accessType.equalsIgnoreCase("SHISAM")
					|| accessType.equalsIgnoreCase("HISAM")
					|| accessType.equalsIgnoreCase("HIDAM")
					|| accessType.equalsIgnoreCase("HDAM")
					|| accessType.equalsIgnoreCase("GSAM")
					|| accessType.equalsIgnoreCase("PHDAM")
					) {
				String osAccessType = ((DbdsGEFModel) dbdOrPcbList)
						.getList().elementAt(0).getDbdModel().getOsAccess();
				// The OS access type is appended only when it is non-empty. For example, PHIDAM
				// with a non-empty OS access X becomes "(PHIDAM,X)", and with an empty one it
				// stays "PHIDAM".
				if ((osAccessType != null) && (osAccessType.length() > 0)) {
					accessType = "(" + accessType + "," + osAccessType + ")";
				}
			}
	
			// Sections are separated by "||" with padding. Each label is looked up from the
			// plugin's label bundle.
			setContentDescription("||    " + 
						WorkbenchPlugin.labels.getString("WB232") +											
						" " + project.getName() + "     ||     " //$NON-NLS-1$
						+ WorkbenchPlugin.labels.getString("WB233") + 
						" " + dbdName + "     ||     " +
						WorkbenchPlugin.labels.getString("WB271") +
						" " + accessType +
						"     ||     ") ;																					
		}
		else {
			// Any model that is not a DbdsGEFModel is cast to PsbGEFModel here, so this must not
			// run while dbdOrPcbList is null.
			setContentDescription(
							"||    " + WorkbenchPlugin.labels.getString("WB232") + " " + project.getName() + 
							"     ||     " +
							WorkbenchPlugin.labels.getString("WB234") + 
							" " + (((PsbGEFModel) dbdOrPcbList).getPsb().getPsbName()) +
							"     ||") ;
		}
	}

	private IProject getProject() {
		return ((FileEditorInput) getEditorInput()).getFile().getProject();
	}

	/**
	 * Takes the DBD name from the active graphical page, and returns the empty string when no
	 * graphical page is active.
	 */
	private String getDbdName() {
		if (getCurrentPage() != null)
			return getCurrentPage().getDbGEFModel().getDbdName();
		else
			return "";
	}

	public DbdOrPcbList getDbdOrPcbList() {
		return dbdOrPcbList;
	}

	public int getActivePage() {
		return super.getActivePage();
	}

	public String getProjectName() {
		return projectName;
	}

	public ResourceEditorController getReController() {
		return reController;
	}
	
	public PsbSummaryPage getSummaryPage() {
		return summaryPage;
	}
}
