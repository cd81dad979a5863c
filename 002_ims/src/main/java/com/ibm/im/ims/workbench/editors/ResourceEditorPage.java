/*
 * Hosts one graphical page of a multi-page resource editor: a GEF viewer that draws a DbGEFModel's
 * segments and fields, with a small panel of view-switch buttons laid over its top-right corner.
 * The page listens to the model's node events and to its own viewer's selection, and both paths
 * end in updateViewButtons, which enables buttons from the current view mode and the last selected
 * segment. Double-click, Enter, Delete, Space, Ctrl+F, panel buttons and context-menu actions
 * become calls on the model or wizard dialogs. When the Manage Fields or SENFLD wizard finishes
 * with OK, the segment is re-expanded, an EDIT_FIELD event is fired and the layout recomputed.
 * Saving, dirty state and the action registry belong to the parent ResourceMultiPageEditor, and
 * GEF runs configureGraphicalViewer before initializeGraphicalViewer, so the factory and root part
 * exist before contents are set.
 */
package com.ibm.im.ims.workbench.editors;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.editor.ResourceEditorController;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.controller.field.ManageSenfldsController;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.actions.AddSegmentAction;
import com.ibm.im.ims.workbench.editors.actions.DeleteFieldAction;
import com.ibm.im.ims.workbench.editors.actions.DeleteSegmentAction;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.NodeEventListener;
import com.ibm.im.ims.workbench.editors.model.NodeEvents;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.editors.parts.DbEditPart;
import com.ibm.im.ims.workbench.editors.parts.FieldEditPart;
import com.ibm.im.ims.workbench.editors.parts.SegmentEditPart;
import com.ibm.im.ims.workbench.editors.preferences.GetNodePreferences;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.im.ims.workbench.wizard.managefield.ManageFieldWizard;
import com.ibm.im.ims.workbench.wizard.managesenfld.ManageSenfldsWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implements IPostSelectionProvider by handing every listener and selection call to the graphical
 * viewer, and createPartControl installs this page as the site's selection provider, so workbench
 * listeners see the viewer's edit-part selection.
 */
public class ResourceEditorPage extends GraphicalEditor implements NodeEventListener, ISelectionChangedListener,IPostSelectionProvider {

	public static final String COPYRIGHT =
	    "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. "
	    + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
	    + "Schedule Contract with Example Corp.";

	/** Explorer logger */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	public static String CONTEXT_MENU_ID = "com.ibm.im.ims.workbench.ui.editors.graphicalview.contextmenu";
	/**
	 * Pixel offset between neighbouring controls of the view-switch panel; the '|' separator uses
	 * one less, so it sits one pixel closer to the application-view button.
	 */
	private static int margin = 2;

	/**
	 * Owning multi-page editor; it supplies the resource controller, the read-only flag, the
	 * action registry, save and dirty state, and page naming.
	 */
	private final ResourceMultiPageEditor parent;
	/**
	 * Model drawn by this page; it stays null when the page is built with the one-argument
	 * constructor, and then createPartControl builds nothing and initializeGraphicalViewer sets no
	 * contents.
	 */
	private DbGEFModel dbGEFModel;

    private Button logicalViewButton;
    private Button relatedDbdsViewButton;
    private Button regularViewButton;
	/**
	 * Segment edit part that was last in the viewer selection, or null; set only in
	 * selectionChanged and read by the logical-view button and updateViewButtons to decide whether
	 * a logical view can start from it.
	 */
	private SegmentEditPart selectedSegmentEditPart = null;


	/**
	 * boolean field to remember whether we are currently displaying the related DBD view.
	 */
	public boolean inDisplayRelatedDBDsMode = false;

	/**
	 * boolean field to remember whether we are currently displaying a simplified logical view.
	 */
	public boolean inLogicalViewMode = false;

	/**
	 * boolean field to remember whether we are currently displaying the expanded application view
	 * (only applicable to PSBs)
	 */
	public boolean inApplicationView = false;

	/**
	 * Created only in the PSB branch of createPartControl, so they stay null on DBD pages;
	 * updateViewButtons checks for null and disposal before using them.
	 */
	private Button appViewButton;
	private Button editViewButton;
    private String pageName;

	/**
	 * Constructor for ResourceEditorPage.
	 */
	public ResourceEditorPage(final ResourceMultiPageEditor parent, final DbGEFModel model) {
		super();
		this.parent = parent;
		this.dbGEFModel = model;
		// Registering as listener lets handleEvent refresh the view buttons when the model toggles
		// views; setEditorPage gives the model a link back to this page.
		model.addListener(this);
		model.setEditorPage(this);
		// The edit domain, and with it the command stack returned by getCommandStack, has to exist
		// before GraphicalEditor creates the viewer, so it is set here in the constructor.
		setEditDomain(new DefaultEditDomain(this));
	}

	/**
     * @param psbMultiPageEditor - parent ResourceMultiPageEditor
     */
    public ResourceEditorPage(ResourceMultiPageEditor psbMultiPageEditor) {
        // Leaves dbGEFModel null; the null checks in configureGraphicalViewer,
        // initializeGraphicalViewer and createPartControl cover pages created this way.
        parent = psbMultiPageEditor;
        setEditDomain(new DefaultEditDomain(this));
    }




	/*
	 * @see GraphicalEditor#configureGraphicalViewer()
	 */
	protected void configureGraphicalViewer() {
		// The base setup runs first, so this page's factory, root part and key handler replace
		// whatever it installed rather than being overwritten by it.
		super.configureGraphicalViewer();
		final GraphicalViewer viewer = getGraphicalViewer();
		// revealEditPart casts the contents part produced for dbGEFModel to DbEditPart and
		// searches its children for SegmentEditPart instances.
		viewer.setEditPartFactory(new GraphicalPartFactory());
		// A freeform root lets figures sit anywhere on an unbounded canvas and supports zooming.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer));
		// The context menu is attached to the viewer's control, which exists once the base
		// configuration has run.
		createContextMenu();

		// Both listeners act on the viewer's current selection, not on the mouse position or the
		// key's target.
		viewer.getControl().addMouseListener(new FieldNameEditMouseListener(this));
		viewer.getControl().addKeyListener(new FieldNameEditKeyListener(this));
		// Selection changes reach selectionChanged, which tracks the selected segment for the
		// view-switch buttons.
		viewer.addSelectionChangedListener(this);

		PlatformUI.getWorkbench().getHelpSystem()
         		  .setHelp(viewer.getControl(), "com.ibm.im.ims.workbench.ies1_wb_psbsummary2");

		/*
		 * If a GSAM PCB has missing physical DBDs, we inform the user.
		 */
    	if ((dbGEFModel != null) && (dbGEFModel.getMissingPhysicalDBDs().length() > 0) &&
    			(dbGEFModel.getDbdModel().getAccessType().equals(DBDConstants.GSAM))) {
    		// The warning appears only when the model exists, its missing-DBD text is non-empty
    		// and its DBD access type is GSAM; asyncExec runs the dialog later on the UI thread,
    		// after viewer setup has returned, instead of inside it.
    		final Display display = getSite().getShell().getDisplay();
    		display.asyncExec(
    			new Runnable() {
    				public void run() {

    					// The DBD name fills the single argument of the localized message pattern,
    					// which is formatted with the default locale.
    					Object[] messageArguments = { dbGEFModel.getDbdName() };
    					MessageFormat formatter = new MessageFormat("");
    					formatter.setLocale( Locale.getDefault());
    					formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC32"));

    					IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
    					// A true value for this preference suppresses the dialog entirely.
    					if (store.getBoolean("explorer_wizard_skip_warning_flag") == false) {

    						Warnings warnings =
    							new Warnings(
    									null,
    									WorkbenchPlugin.errors.getString("EISRC27"),
    									null, // accept the default window icon
    									formatter.format(messageArguments),
    									MessageDialog.WARNING,
    									new String[] { IDialogConstants.OK_LABEL },
    					                         0); // OK is the default

    						// The whole missing-DBD text is handed to the dialog through
    						// setWarnings, alongside the formatted message.
    						warnings.setWarnings(dbGEFModel.getMissingPhysicalDBDs().toString());
    						warnings.open();

    					}
    				}
    			});
    	}

	}

	/**
	 * Registering a context menu object for a part.
	 */
	private void createContextMenu() {

		final MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied every time it opens, so ContextMenuListener rebuilds the groups and
		// actions against the selection of that moment.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(
			new ContextMenuListener());
		final Menu menu =
			menuMgr.createContextMenu(
				getGraphicalViewer().getControl());
		getGraphicalViewer().getControl().setMenu(menu);
		// Registering the manager with the site, keyed to the viewer as selection provider, lets
		// workbench contributions be placed in the menu's additions group.
		getSite().registerContextMenu(menuMgr, getGraphicalViewer());
	}

	/**
	 * Rebuilds the popup on each showing; fillContextMenu has to run first because appendToGroup
	 * throws when the named group marker is not in the menu.
	 */
	class ContextMenuListener implements IMenuListener {
		public void menuAboutToShow(final IMenuManager mgr) {
			fillContextMenu(mgr);
			// The editor's add/delete segment and delete field actions, for the current selection
			ActionRegistry registry = (ActionRegistry) getPsbMultiPageEditor().getAdapter(ActionRegistry.class);
			// Each registered action is cast to UpdateAction and updated so its enabled state
			// reflects the current selection; only enabled ones are appended, so a menu over an
			// unsuitable selection may carry none of the three.
			for (String id : new String[] { AddSegmentAction.ADD_SEGMENT, DeleteSegmentAction.DELETE_SEGMENT, DeleteFieldAction.DELETE_FIELD }) {
				IAction action = registry.getAction(id);
				((UpdateAction) action).update();
				if (action.isEnabled()) mgr.appendToGroup("edit", action); //$NON-NLS-1$
			}
		}
	}

	public static void fillContextMenu(final IMenuManager menuMgr) {
		menuMgr.add(new Separator("edit"));
		menuMgr.add(new Separator("crap"));
		menuMgr.add(new Separator("additions"));
	}

	public void toggleRelDBDs() {
	    // Only a logically related DBD can switch to the related-DBD view; otherwise an
	    // information box appears and the model is left unchanged. The three expected model
	    // exceptions show their message in an error dialog, and any other Throwable is also logged
	    // before the same dialog.
	    if (!isLogicallyRelatedDBD()) {
	    	MessageDialog.openInformation(getSite().getShell(), "Message",
	    			WorkbenchPlugin.errors.getString("DHB1700"));
	    } else {
	    	try {
	    		dbGEFModel.toggleRelDBDs();
	    	} catch (MissingDBDException e1) {
	    		MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
	    	} catch (ModelException e1) {
	    		MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
	    	} catch (InvalidDBDSourceException e1) {
	    		MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
	    	} catch (Throwable e1) {
	    		logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
	            logger.error(e1);
	    		MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
	    	}
	    }
	}

	public void expandAll() {
		try {
    		// Passes true to the model's setExpand; unlike the view toggles, a failure is only
    		// logged and no dialog is shown.
    		dbGEFModel.setExpand(true);

		} catch (Throwable e1) {
    		logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
            logger.error(e1);
    	}
	}

	public void collapseAll() {
		try {
    		// Same as expandAll with false; failures are only logged.
    		dbGEFModel.setExpand(false);

		} catch (Throwable e1) {
    		logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
            logger.error(e1);
    	}
	}

	public void resetLayout() {
		try {
			// Recomputes node positions from the model's current state; failures are only logged.
			dbGEFModel.recalculateLayout();
		} catch (Throwable e1) {
    		logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
            logger.error(e1);
    	}
	}

	public void toggleBasicView() {
		// Logical view mode is checked first, so when both flags are set only the logical view is
		// toggled; with neither set nothing happens. The regular-view button's handler in
		// createPartControl follows the same rule.
		if (dbGEFModel.isInLogicalViewMode()) {
			toggleLogicalView(null);
		} else if (dbGEFModel.isInDisplayRelatedDBDsMode()) {
	    	toggleRelDBDs();
		}
	}

	/**
	 * gefSegment is the segment the logical view starts from; callers pass null when the page is
	 * already in logical view mode.
	 */
	public void toggleLogicalView(SegmentGEFModel gefSegment) {
		try {
    		dbGEFModel.toggleLogicalView(gefSegment);
		} catch (MissingDBDException e1) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
		} catch (ModelException e1) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
		} catch (InvalidDBDSourceException e1) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
		} catch (Throwable e1) {
			logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
			logger.error(e1);
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
		}
	}

	public void launchManageSecondaryIx(SegmentGEFModel gefSegment, IWorkbenchWindow window) {

		dbGEFModel.launchManageSecondaryIx(gefSegment, window);
	}

	public void launchManageLogicalRel(SegmentGEFModel gefSegment, IWorkbenchWindow window) {

		dbGEFModel.launchManageLogicalRel(gefSegment, window);
	}

    public void launchManageField(SegmentGEFModel gefSegment, IWorkbenchWindow window) throws ModelException {
        // The segment is looked up in the resource controller by its getName value, and the fields
        // controller is read-only whenever the parent editor is.
        String selectedSegmentName = gefSegment.getSegmentModel().getName();
        ResourceEditorController reController = parent.getReController();
        boolean isReadOnly = parent.isReadOnly();
        ManageFieldsController controller = new ManageFieldsController(reController.getSegmentModel(selectedSegmentName), reController, isReadOnly);
        ManageFieldWizard wizard = new ManageFieldWizard(gefSegment, controller);
        Shell windowShell = window.getShell();
		WizardDialog dialog = new WizardDialog(windowShell, wizard);
		// create() builds the dialog shell so its size and position can be set before open(),
		// which blocks until the wizard closes.
		dialog.create();
		Shell dialogShell = dialog.getShell();
		Point windowSize = windowShell.getSize();
		// The dialog takes 75% of the window's width and height and is placed at 12% of each; for
		// a 1000x800 window that gives 750x600 at (120, 96), with the casts truncating fractions.
		int width = (int)(windowSize.x * 0.75);
		int height = (int)(windowSize.y * 0.75);
		dialogShell.setSize(width, height);
		int xPos = (int)(windowSize.x * 0.12);
		int yPos = (int)(windowSize.y * 0.12);
		dialogShell.setLocation(xPos, yPos);
		dialog.open();

		// refresh the segment after the wizard finished
		if (dialog.getReturnCode() == Window.OK) {
			// Toggling and then calling setExpand(true) ends with the segment expanded whatever
			// its state before.
			gefSegment.toggleExpand();
			gefSegment.setExpand(true);
			gefSegment.updateSegmentLabelVisuals(); // the label shows the segment's new length
			try {
				// A failure while firing the event is logged and does not stop the layout
				// recalculation and metadata flag that follow.
				dbGEFModel.fireEvent(new NodeEvents(NodeEvents.EDIT_FIELD, dbGEFModel));
			} catch (Throwable e1) {
				logger.throwing(this.getClass().getName(),
						"editSenSegSenField(SegmentGEFModel parentGEFSegment, SegmentGEFModel childGEFSegment)", e1);
				logger.error(e1);
			}
			dbGEFModel.recalculateLayout();
			// Marks segment metadata as changed on the controller; launchManageSenflds does not
			// set this flag.
			parent.getReController().setSegmentMetadataChanged(true);
		}

    }

	public void launchManageSenflds(SegmentGEFModel gefSegment,
			IWorkbenchWindow window) throws ModelException {

		// Unlike launchManageField, the segment is found by its IMS name in the PCB model's
		// sensitive-segment lookup, and the dialog opens at its default size; on OK the segment is
		// re-expanded, EDIT_FIELD fired and layout recalculated.
		String selectedSegmentName = gefSegment.getSegmentModel().getImsName();
		ResourceEditorController reController = parent.getReController();
		PcbDBModel dbPcbModel = dbGEFModel.getPcbModel();
		ManageSenfldsController controller = new ManageSenfldsController(dbPcbModel.getSensegModel(selectedSegmentName), reController, parent.isReadOnly());
		ManageSenfldsWizard wizard = new ManageSenfldsWizard(controller);
		WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		dialog.open();

		if (dialog.getReturnCode() == Window.OK) {
			gefSegment.toggleExpand();
			gefSegment.setExpand(true);
			try {
				dbGEFModel.fireEvent(new NodeEvents(NodeEvents.EDIT_FIELD, dbGEFModel));
			} catch (Throwable e1) {
				logger.throwing(this.getClass().getName(),
						"editSenSegSenField(SegmentGEFModel parentGEFSegment, SegmentGEFModel childGEFSegment)", e1);
				logger.error(e1);
			}
			dbGEFModel.recalculateLayout();
		}
	}

	public void launchEditSenSegSenField(SegmentGEFModel gefSegment, IWorkbenchWindow window) {

		dbGEFModel.launchEditSenSegSenField(gefSegment, window, this, parent.isReadOnly());
	}

	public void toggleConcatenate(SegmentGEFModel gefSegment) throws Exception {
		// Any exception from the model goes to the caller; no dialog is shown here.
		dbGEFModel.toggleConcatenate(gefSegment);
	}

	public void toggleApplicationView() {
		try {
			// Both PSB view buttons call this; the model decides which way it switches. Errors are
			// handled as in toggleRelDBDs.
			dbGEFModel.toggleApplicationView();
		} catch (MissingDBDException e) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e.getMessage());
		} catch (ModelException e) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e.getMessage());
		} catch (InvalidDBDSourceException e) {
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e.getMessage());
		} catch (Throwable e1) {
			logger.throwing(this.getClass().getName(), "toggleRelDBDs()", e1);
			logger.error(e1);
			MessageDialog.openError(getSite().getShell(), WorkbenchPlugin.errors.getString("DHB1703"), e1.getMessage());
		}
	}

	public void launchImportDataStructure(SegmentGEFModel gefSegment, IWorkbenchWindow window)
		throws InvalidDBDSourceException, ModelException
	{
		// This and the launchers below forward to the model, and the exceptions they declare reach
		// the caller unchanged.
		dbGEFModel.launchImportDataStructure(gefSegment, window);
	}

	public void launchEditEncoding(SegmentGEFModel gefSegment, IWorkbenchWindow window) throws Exception {
		dbGEFModel.launchEditEncoding(gefSegment, window, parent.isReadOnly());
	}

	public void launchEditVersionDbver(IWorkbenchWindow window) throws ModelException {
		dbGEFModel.launchEditVersionDbver(window, parent.isReadOnly());
	}

	public void launchEditDataset(IWorkbenchWindow window) throws ModelException {
		dbGEFModel.launchEditDataset(window, parent.isReadOnly());
	}

	public void launchFindSegment() {
		dbGEFModel.launchSearch();
	}
	/**
	 * @return if this db is Logical DBD
	 */
	public boolean isLogicallyRelatedDBD() {
    	return dbGEFModel.isLogicallyRelatedDBD();
    }

	protected void initializeGraphicalViewer() {
		final GraphicalViewer viewer = getGraphicalViewer();

		if (dbGEFModel != null) {
			// Contents are set first so edit parts and figures exist; the layout is recalculated
			// before revealEditPart reads figure bounds and the DB border constraint.
			viewer.setContents(dbGEFModel);
			dbGEFModel.recalculateLayout();
 			revealEditPart();
		}
	}

	/*
	 * Resize the canvas from the DB border constraint and scroll towards the
	 * first segment figure; without segments, only the DB border is laid out.
	 */
	private void revealEditPart() {

		// The first SegmentEditPart among the DB part's children is the scroll target; children of
		// other kinds are skipped.
		DbEditPart dbEditPart = (DbEditPart) this.getEditPart();
		List children = dbEditPart.getChildren();
		SegmentEditPart segEditPart = null;
		for (int i=0; i<children.size(); i++) {
			if (children.get(i) instanceof SegmentEditPart) {
				segEditPart = (SegmentEditPart) children.get(i);
				break;
			}
		}
		if (segEditPart != null) {
			IFigure target = segEditPart.getFigure();
			FigureCanvas figureCanvas = (FigureCanvas)getViewer().getControl();
			Rectangle rectangle = dbGEFModel.getDbdBorderModel().getConstraint();
			figureCanvas.setBounds(0, 0, rectangle.x, rectangle.y); // render canvas big enough to hold all nodes
			// Scroll example: a target at x=200, y=150 with width 100 scrolls to (200/2 + 100/2,
			// 150 - 40) = (150, 110); integer division truncates odd values.
			figureCanvas.scrollTo(
					target.getBounds().x / 2 + target.getSize().width / 2,
					target.getBounds().y - 40);
		} else {
			// With no segment, the DB border gets a fixed constraint: x = 5 + 20 - 10 = 15, y =
			// 45, the title bar's preferred width, and height 80; the canvas is then sized from
			// x=15 and y=45.
			final Insets CANVAS_INSETS = new Insets(45, 5, 0, 0);
			final Insets DB_BORDER_INSETS = new Insets(10, 10, 20, 20);
			final int SEGMENT_VERTICAL_GAP = 80;
			FigureCanvas figureCanvas = (FigureCanvas)getViewer().getControl();
			RectangleFigure dbdBorderFigure = dbGEFModel.getDbdBorderModel().getFigure();
			TitleBarBorder titleBarBorder = ((TitleBarBorder)dbdBorderFigure.getBorder());

			int width = titleBarBorder.getPreferredSize(dbdBorderFigure).width;
			int leftBoundary = CANVAS_INSETS.left + DB_BORDER_INSETS.right;
			dbGEFModel.getDbdBorderModel().setConstraint(
					new Rectangle(leftBoundary - DB_BORDER_INSETS.left,
						CANVAS_INSETS.top,
						width,
						SEGMENT_VERTICAL_GAP));
			Rectangle rectangle = dbGEFModel.getDbdBorderModel().getConstraint();
			figureCanvas.setBounds(0, 0, rectangle.x, rectangle.y); // render canvas big enough to hold all nodes
		}
	}

	public final void doSave(final IProgressMonitor monitor) {
		// Saving and dirty state are editor-wide, so this page forwards them to the parent instead
		// of tracking its own.
		getPsbMultiPageEditor().doSave(monitor);
	}

	public final void doSaveAs() {
		getPsbMultiPageEditor().doSaveAs();
	}

	public final boolean isDirty() {
		return getPsbMultiPageEditor().isDirty();
	}

	protected final CommandStack getCommandStack() {
		return getEditDomain().getCommandStack();
	}

	public final boolean isSaveAsAllowed() {
		return getPsbMultiPageEditor().isSaveAsAllowed();
	}

	/* @see org.eclipse.ui.part.WorkbenchPart#setFocus() */
	public void setFocus() {
		getGraphicalViewer().getControl().setFocus();
	}

	public ResourceMultiPageEditor getPsbMultiPageEditor() {
		return parent;
	}

	/**
	 * @return Returns the model for this page.
	 */
	public DbGEFModel getDbGEFModel() {
		return dbGEFModel;
	}

	/**
	 * @return graphicalviewer
	 */
	protected GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	public GraphicalViewer getViewer() {
		return getGraphicalViewer();
	}

	/**
	 * @return Returns the pageName.
	 */
	public String getPageName() {
		return pageName;
	}

	public List getSelectedParts() {
		return getGraphicalViewer().getSelectedEditParts();
	}

	public EditPart getEditPart() {
		// Returns the viewer's contents part, the top edit part created for dbGEFModel; it is null
		// until initializeGraphicalViewer has set contents.
		return getGraphicalViewer().getContents();
	}

	/**
	 * @param part
	 */
	public void setSelectedPart(EditPart part) {
		// Deselecting first means the select call that follows is applied anew even if the part
		// was already the only selection; select replaces the whole selection with this one part.
		getGraphicalViewer().deselect(part);
		getGraphicalViewer().select(part);
	}

	public String getTitle() {
		// The title is the PCB alias from the model, so this needs a non-null model.
		return dbGEFModel.getPcbAlias();
	}

	/**
	 * @param name The pageName to set.
	 */
	public void setPageName(String name) {
		// Passes the name to the parent editor for this page and keeps a copy for getPageName.
		parent.setPageName(this, name);
		this.pageName = name;
	}

	/**
	 * Acts on double-click only; the click position is ignored and the viewer's current selection
	 * decides what opens.
	 */
	class FieldNameEditMouseListener implements org.eclipse.swt.events.MouseListener {

		private ResourceEditorPage page;

		/**
		 * 	Initializes variables
		 * @param editorPage
		 */

		public FieldNameEditMouseListener(ResourceEditorPage editorPage) {
			this.page = editorPage;
		}

		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDoubleClick(MouseEvent e) {

			try {

				List editParts = getSelectedParts();
				 // Manage Fields opens only for a single selected field or segment on a physical
				 // DBD page (not a PSB) shown in the regular view, outside both related-DBD and
				 // logical view mode.
				 if ((editParts.size() == 1) &&
						 ((editParts.get(0) instanceof FieldEditPart) || (editParts.get(0) instanceof SegmentEditPart)) &&
						 (!dbGEFModel.isPsb()) && (!dbGEFModel.isInDisplayRelatedDBDsMode()) && (dbGEFModel.isPhysicalDb()) &&
						 (!dbGEFModel.isInLogicalViewMode())) {
					 SegmentGEFModel gefSegment;
					 if (editParts.get(0) instanceof SegmentEditPart) {
						 SegmentEditPart selectedSegment = (SegmentEditPart) editParts.get(0);
						 gefSegment = (SegmentGEFModel) selectedSegment.getModel();
					 } else {
						 FieldEditPart selectedField = (FieldEditPart) editParts.get(0);
						 FieldGEFModel gefField = (FieldGEFModel)selectedField.getModel();
						 // A selected field resolves to its owning segment; when that owner is
						 // null nothing opens.
						 gefSegment = gefField.getSegmentGEFModel();
					 }
					 if (gefSegment != null) {
						 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			        	 // Block Manage Fields if segment is a Virtual Logical Child segment
			        	 if (gefSegment.getSegmentModel().isVirtualLogicalChild()) {
			        	    MessageDialog.openError(window.getShell(),WorkbenchPlugin.errors.getString("DHB1703"), WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC"));
			        	 } else {
			        	    launchManageField(gefSegment, window);
			        	 }
					 }
				 } else if ((editParts.size() == 1) &&
						 ((editParts.get(0) instanceof FieldEditPart) || (editParts.get(0) instanceof SegmentEditPart)) &&
						 (dbGEFModel.isPsb()) && (!dbGEFModel.isApplicationView())) {
					 // On PSB pages outside application view, only a segment that isSenseg reports
					 // as sensitive opens the model's sensitive segment and field editor; other
					 // selections do nothing.
					 SegmentGEFModel gefSegment;
					 if (editParts.get(0) instanceof SegmentEditPart) {
						 SegmentEditPart selectedSegment = (SegmentEditPart) editParts.get(0);
						 gefSegment = (SegmentGEFModel) selectedSegment.getModel();
					 } else {
						 FieldEditPart selectedField = (FieldEditPart) editParts.get(0);
						 FieldGEFModel gefField = (FieldGEFModel)selectedField.getModel();
						 gefSegment = gefField.getSegmentGEFModel();
					 }
					 if (gefSegment != null) {
						 if (gefSegment.isSenseg()) {
							 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							 dbGEFModel.launchEditSenSegSenField(gefSegment, window, page, parent.isReadOnly());
						 }
					 }
				 }

			} catch (Throwable exc) {
				// Errors, including a ModelException from launchManageField, are logged and not
				// shown to the user.
				logger.throwing(this.getClass().getName(), "execute(ExecutionEvent event)", exc);
				logger.error(exc);
			}

		}

		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseDown(MouseEvent e) {
			// Will always be empty.
		}

		/*
		 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
		 */
		public void mouseUp(MouseEvent e) {
			// Will always be empty.
		}
	}

	/**
	 * Keyboard counterpart of the mouse listener; it also works on the viewer's current selection
	 * and reacts on key release.
	 */
	class FieldNameEditKeyListener implements KeyListener {

		private ResourceEditorPage page;

		/**
		 * 	Initializes variables
		 * @param editorPage
		 */

		public FieldNameEditKeyListener(ResourceEditorPage editorPage) {
			this.page = editorPage;
		}

		/*
		 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyPressed(KeyEvent e) {
			// Will always be empty.
		}

		/*
		 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
		 */
		public void keyReleased(KeyEvent e) {

			try {

				List editParts = getSelectedParts();
				 // Key codes 13 and 127 trigger the same actions as a double-click, including
				 // the virtual-logical-child check.
				 if (((e.keyCode == 13)|| (e.keyCode == SWT.DEL)) &&
						 (editParts.size() == 1) &&
						 ((editParts.get(0) instanceof FieldEditPart) || (editParts.get(0) instanceof SegmentEditPart)) &&
						 (!dbGEFModel.isPsb()) && (!dbGEFModel.isInDisplayRelatedDBDsMode()) && (dbGEFModel.isPhysicalDb()) &&
						 (!dbGEFModel.isInLogicalViewMode())) {
					 SegmentGEFModel gefSegment;
					 if (editParts.get(0) instanceof SegmentEditPart) {
						 SegmentEditPart selectedSegment = (SegmentEditPart) editParts.get(0);
						 gefSegment = (SegmentGEFModel) selectedSegment.getModel();
					 } else {
						 FieldEditPart selectedField = (FieldEditPart) editParts.get(0);
						 FieldGEFModel gefField = (FieldGEFModel)selectedField.getModel();
						 gefSegment = gefField.getSegmentGEFModel();
					 }
					 if (gefSegment != null) {
						 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						 // Block Manage Fields if segment is a Virtual Logical Child segment
						 if (gefSegment.getSegmentModel().isVirtualLogicalChild()) {
						     MessageDialog.openError(window.getShell(),WorkbenchPlugin.errors.getString("DHB1703"), WorkbenchPlugin.errors.getString("NO_LAUNCH_MNG_FIELDS_VLC"));
						 } else {
					         launchManageField(gefSegment, window);
						 }
					 }
				} else if (((e.keyCode == 13) || (e.keyCode == SWT.DEL)) &&
						 (editParts.size() == 1) &&
						 ((editParts.get(0) instanceof FieldEditPart) || (editParts.get(0) instanceof SegmentEditPart)) &&
						 (dbGEFModel.isPsb()) && (!dbGEFModel.isApplicationView())) {
					 SegmentGEFModel gefSegment;
					 if (editParts.get(0) instanceof SegmentEditPart) {
						 SegmentEditPart selectedSegment = (SegmentEditPart) editParts.get(0);
						 gefSegment = (SegmentGEFModel) selectedSegment.getModel();
					 } else {
						 FieldEditPart selectedField = (FieldEditPart) editParts.get(0);
						 FieldGEFModel gefField = (FieldGEFModel)selectedField.getModel();
						 gefSegment = gefField.getSegmentGEFModel();
					 }
					 if (gefSegment != null) {
						 if (gefSegment.isSenseg()) {
							 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							 dbGEFModel.launchEditSenSegSenField(gefSegment, window, page, parent.isReadOnly());
						 }
					 }
				 }
				 // Space toggles the sensitivity of the selected segment
				 else if (e.keyCode == 32 ) {
				     // Applies only to a single selected segment of a PSB in PCB edit mode; a
				     // selected field is ignored, and a segment without a parent is never toggled.
				     // The new state is the inverse of isSenseg.
				     if ((editParts.size() == 1) &&
						 ((editParts.get(0) instanceof FieldEditPart) || (editParts.get(0) instanceof SegmentEditPart)) &&
						 (dbGEFModel.isPsb()) && (dbGEFModel.isInPCBEditMode())) {
				         if (editParts.get(0) instanceof SegmentEditPart) {
				             SegmentEditPart selectedSegment = (SegmentEditPart) editParts.get(0);
				             SegmentGEFModel gefSegment = (SegmentGEFModel) selectedSegment.getModel();
				             if(gefSegment.getParent() != null) {
				                 gefSegment.toggleSensitiveSegment(!gefSegment.isSenseg());
				             }
						 }
				     }
				 }
				 else if (e.keyCode == 'f' && e.stateMask == SWT.CTRL) {
					 // stateMask has to equal CTRL exactly, so Ctrl+Shift+F does not open the
					 // search; SWT reports letter keys as their lowercase character.
					 dbGEFModel.launchSearch();
				 }

			} catch (Throwable exc1) {
				// Any failure, including one from a launched wizard, is logged only.
				logger.throwing(this.getClass().getName(), "handleStateChanged(ChangeEvent event)", exc1);
				logger.error(exc1);
			}
		}
	}

	public void createPartControl(Composite parent) {

		try {

			// Without a model nothing is created, not even the GEF viewer, so such a page has no
			// graphical viewer.
			if (dbGEFModel == null) {
				return;
			}

			// The editor area fills the parent through 0% and 100% attachments on all sides; the
			// view panel is a sibling in the same FormLayout placed over it.
			FormLayout fl = new FormLayout();
			parent.setLayout(fl);

			Composite mainEditor = new Composite(parent, SWT.NONE);
			mainEditor.setLayout(new FillLayout());
			FormData fd = new FormData();
			fd.top = new FormAttachment(0, 0);
			fd.left = new FormAttachment(0, 0);
			fd.bottom = new FormAttachment(100, 0);
			fd.right = new FormAttachment(100, 0);
			mainEditor.setLayoutData(fd);

			// The GEF viewer is created inside mainEditor rather than directly in parent, which
			// leaves room for the panel to overlap it.
			super.createPartControl(mainEditor);
			// Publishing this page as the site's selection provider routes workbench selection
			// queries through the delegate methods at the end of the class.
			this.getSite().setSelectionProvider(this);


			// add the views panel to the top right corner.
			if (dbGEFModel.isPsb()) {

				/*
				 *'View:' (org.eclipse.swt.widgets.Label)
				 *'Edit (mode) View' (org.eclipse.swt.widgets.Button),
				 *'Appl (mode) View' (org.eclipse.swt.widgets.Button)
				 *'|' (org.eclipse.swt.widgets.Label),
				 *'Close' (org.eclipse.swt.widgets.Button)
				 */
				FormData fd2 = new FormData();
				// The panel is anchored 5 pixels from the top and 24 from the right edge;
				// moveAbove(null) raises it above the sibling editor so it stays visible over the
				// canvas.
				fd2.top = new FormAttachment(0, 5);
				fd2.right = new FormAttachment(100, -24);

				final Composite viewSwitchComp = new Composite(parent, SWT.BORDER);
				FormLayout formLayout = new FormLayout ();
				formLayout.spacing = 2;
				formLayout.marginHeight = 2;
				formLayout.marginWidth = 2;
				viewSwitchComp.setLayout (formLayout);
				viewSwitchComp.setLayoutData(fd2);
				viewSwitchComp.moveAbove(null);
				viewSwitchComp.setBackground(parent.getDisplay().getSystemColor(35));

				final Composite subComposite = new Composite(viewSwitchComp, SWT.NONE);
				subComposite.setLayout(new FormLayout());
				subComposite.setBackground(parent.getDisplay().getSystemColor(35));

				final Label viewLabel = new Label(subComposite, SWT.NONE);
				viewLabel.setText(WorkbenchPlugin.labels.getString("WB462") + WorkbenchPlugin.colon.getString("COLON"));
				viewLabel.setBackground(parent.getDisplay().getSystemColor(35));
				viewLabel.setFont(GetNodePreferences.fetchPreferenceFont("explorer_field_font"));
				fd = new FormData();
				fd.top = new FormAttachment(0, margin);
				fd.left = new FormAttachment(0, margin);
				viewLabel.setLayoutData(fd);

				this.editViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				// Controls are chained left to right, each attached margin pixels after the
				// previous one: label, edit-view, application-view, '|', close.
				fd.left = new FormAttachment(viewLabel, margin);
				this.editViewButton.setLayoutData(fd);
				this.editViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				this.appViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				fd.left = new FormAttachment(this.editViewButton, margin);
				this.appViewButton.setLayoutData(fd);
				this.appViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				final Label viewLabel1 = new Label(subComposite, SWT.NONE);
				viewLabel1.setText("|");
				viewLabel1.setFont(GetNodePreferences.fetchPreferenceFont("explorer_field_font"));
				viewLabel1.setBackground(parent.getDisplay().getSystemColor(35));
				fd = new FormData();
				fd.top = new FormAttachment(0, margin);
				fd.left = new FormAttachment(this.appViewButton, margin - 1);
				viewLabel1.setLayoutData(fd);

				Button closeViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				fd.left = new FormAttachment(viewLabel1, margin);
				closeViewButton.setLayoutData(fd);
				closeViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				this.editViewButton.setImage(FigureConstants.EDIT_VIEW_IMAGE);
				this.editViewButton.moveAbove(null);
				// Exactly one of the two view buttons starts enabled, chosen by the model's
				// isApplicationView; updateViewButtons later sets them from the inApplicationView
				// field instead.
				this.editViewButton.setEnabled(dbGEFModel != null && dbGEFModel.isApplicationView());
				this.editViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB447"));
				this.editViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						try {
							// Both view buttons call the same toggle, and only the enabled one
							// takes clicks.
							toggleApplicationView();
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "mouseUp(MouseEvent arg0)", e);
							logger.error(e);
						}
					}
				});

				this.appViewButton.setImage(FigureConstants.APPL_VIEW_IMAGE);
				this.appViewButton.moveAbove(null);
				this.appViewButton.setEnabled(dbGEFModel != null && !dbGEFModel.isApplicationView());
				this.appViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB446"));
				this.appViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						try {
							toggleApplicationView();
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "mouseUp(MouseEvent arg0)", e);
							logger.error(e);
						}
					}
				});

				closeViewButton.setImage(FigureConstants.CLOSE_VIEW_IMAGE);
				closeViewButton.moveAbove(null);
				closeViewButton.setEnabled(true);
				closeViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB461"));
				closeViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						try {
							// close this page
							getPsbMultiPageEditor().removePage(getPsbMultiPageEditor().getActivePage());
							// go to the first page
							getPsbMultiPageEditor().setActivePage(0);
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "mouseUp(MouseEvent arg0)", e);
							logger.error(e);
						}
					}
				});

			} else {

				/*
				 *'View:' (org.eclipse.swt.widgets.Label)
				 *'Logical (mode) View' (org.eclipse.swt.widgets.Button),
				 *'Related DBDs (mode) View' (org.eclipse.swt.widgets.Button)
				 *'Regular (mode) View' (org.eclipse.swt.widgets.Button),
				 */
				FormData fd2 = new FormData();
				fd2.top = new FormAttachment(0, 5);
				fd2.right = new FormAttachment(100, -24);

				final Composite viewSwitchComp = new Composite(parent, SWT.BORDER);
				FormLayout formLayout = new FormLayout ();
				formLayout.spacing = 2;
				formLayout.marginHeight = 2;
				formLayout.marginWidth = 2;
				viewSwitchComp.setLayout (formLayout);
				viewSwitchComp.setLayoutData(fd2);
				viewSwitchComp.moveAbove(null);
				viewSwitchComp.setBackground(parent.getDisplay().getSystemColor(35));

				final Composite subComposite = new Composite(viewSwitchComp, SWT.NONE);
				subComposite.setLayout(new FormLayout());
				subComposite.setBackground(parent.getDisplay().getSystemColor(35));

				final Label viewLabel = new Label(subComposite, SWT.NONE);
				viewLabel.setText(WorkbenchPlugin.labels.getString("WB462") + WorkbenchPlugin.colon.getString("COLON"));
				viewLabel.setBackground(parent.getDisplay().getSystemColor(35));
				viewLabel.setFont(GetNodePreferences.fetchPreferenceFont("explorer_field_font"));
				fd = new FormData();
				fd.top = new FormAttachment(0, margin);
				fd.left = new FormAttachment(0, margin);
				viewLabel.setLayoutData(fd);

				// Same chain as the PSB panel: label, logical-view, related-DBD and regular-view
				// buttons, each margin pixels apart.
				this.logicalViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				fd.left = new FormAttachment(viewLabel, margin);
				this.logicalViewButton.setLayoutData(fd);
				this.logicalViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				this.relatedDbdsViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				fd.left = new FormAttachment(this.logicalViewButton, margin);
				this.relatedDbdsViewButton.setLayoutData(fd);
				this.relatedDbdsViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				this.regularViewButton = new Button(subComposite, SWT.PUSH);
				fd = new FormData();
				fd.left = new FormAttachment(this.relatedDbdsViewButton, margin);
				this.regularViewButton.setLayoutData(fd);
				this.regularViewButton.setBackground(parent.getDisplay().getSystemColor(35));

				this.logicalViewButton.setImage(FigureConstants.SECONDARY_VIEW_IMAGE);
				this.logicalViewButton.moveAbove(null);
				// Starts disabled; updateViewButtons enables it in regular view once a selected
				// segment's edit part reports canBeLogicalRoot.
				this.logicalViewButton.setEnabled(false);
				this.logicalViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB348"));
				this.logicalViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						// With no selected segment the click does nothing; otherwise that
						// segment's model becomes the start of the logical view.
						if (selectedSegmentEditPart != null) {
							toggleLogicalView((SegmentGEFModel)selectedSegmentEditPart.getModel());
						}
					}
				});

				this.relatedDbdsViewButton.setImage(FigureConstants.RELATED_DBD_VIEW_IMAGE);
				this.relatedDbdsViewButton.moveAbove(null);
				this.relatedDbdsViewButton.setEnabled(true);
				this.relatedDbdsViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB349"));
				this.relatedDbdsViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						try {
							toggleRelDBDs();
						} catch (Throwable e) {
							logger.throwing(this.getClass().getName(), "mouseUp(MouseEvent arg0)", e);
							logger.error(e);
						}
					}
				});

				this.regularViewButton.setImage(FigureConstants.DBD_IMAGE);
				this.regularViewButton.moveAbove(null);
				// Starts disabled; updateViewButtons enables it while related-DBD or logical view
				// mode is active, and its handler uses the same rule as toggleBasicView.
				this.regularViewButton.setEnabled(false);
				this.regularViewButton.setToolTipText(WorkbenchPlugin.labels.getString("WB347"));
				this.regularViewButton.addMouseListener(new MouseListener() {
					public void mouseDoubleClick(MouseEvent event) { }
					public void mouseDown(MouseEvent event) { }
					public void mouseUp(MouseEvent event) {
						if (dbGEFModel.isInLogicalViewMode()) {
							toggleLogicalView(null);
						} else if (dbGEFModel.isInDisplayRelatedDBDsMode()) {
					    	toggleRelDBDs();
						}
					}
				});
			}

		} catch (Throwable e) {
			// Any failure while building controls is only logged, and controls created before it
			// stay in place.
			logger.throwing(this.getClass().getName(), "", e);
			logger.error(e);
		}

	}

    /**
     * Enable the appropriate buttons depending on the selections
     */
    private void updateViewButtons() {
        // DBD viewing
        if (!dbGEFModel.isPsb()) {
            // In related-DBD or logical view mode only the regular-view button is enabled.
            if (dbGEFModel.isInDisplayRelatedDBDsMode()) {

                logicalViewButton.setEnabled(false);
                relatedDbdsViewButton.setEnabled(false);
                regularViewButton.setEnabled(true);

            } else if (dbGEFModel.isInLogicalViewMode()) {

                logicalViewButton.setEnabled(false);
                relatedDbdsViewButton.setEnabled(false);
                regularViewButton.setEnabled(true);

            } else {

                // In regular view the regular-view button is disabled and the related-DBD button
                // enabled.
                regularViewButton.setEnabled(false);

                relatedDbdsViewButton.setEnabled(true);

                // The logical-view button is touched only when getAccessType() !=
                // DBDConstants.LOGICAL holds, otherwise it keeps its state. Example: a selected
                // segment whose edit part reports canBeLogicalRoot enables it; no selection, or a
                // field selected, disables it.
                if (dbGEFModel.getDbdModel().getAccessType() != DBDConstants.LOGICAL) {
                    if ((selectedSegmentEditPart != null) && (selectedSegmentEditPart.canBeLogicalRoot())) {
                        logicalViewButton.setEnabled(true);
                    } else {
                        logicalViewButton.setEnabled(false);
                    }
                }
            }

        // PSB viewing
        } else {
            // PSB buttons follow the inApplicationView field rather than the model; the null and
            // disposal checks skip buttons not yet built or already disposed.
            if (inApplicationView) {
                if ((editViewButton != null) && (!editViewButton.isDisposed())) {
                    editViewButton.setEnabled(true);
                }
                if ((appViewButton != null) && (!appViewButton.isDisposed())) {
                    appViewButton.setEnabled(false);
                }
            } else {
                if ((editViewButton != null) && (!editViewButton.isDisposed())) {
                    editViewButton.setEnabled(false);
                }
                if ((appViewButton != null) && (!appViewButton.isDisposed())) {
                    appViewButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns the DB PCB model.
     */
    public PcbDBModel getDbPcbModel() {
        return dbGEFModel.getPcbModel();
    }

    /**
     * @param e The publishing event.
     */
    public void handleEvent(NodeEvents e) {
        // Only these three event types refresh the view-switch buttons; any other event leaves
        // their enabled state as it is.
        if ((e.getEventType() == NodeEvents.TOGGLE_REL_DBDS) ||
        	(e.getEventType() == NodeEvents.TOGGLE_LOGICAL_VIEW) ||
        	(e.getEventType() == NodeEvents.TOGGLE_APP_VIEW)) {

        	updateViewButtons();

        }
    }


	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent e) {


		// Only the last element of the selection counts: selecting a field and then a segment
		// yields that segment, while a segment and then a field yields null. Empty or
		// non-structured selections also yield null, and the buttons are refreshed in every case.
		ISelection selection = e.getSelection();
    	if (selection instanceof StructuredSelection) {

    		StructuredSelection ss = (StructuredSelection)selection;
    		Object[] selections = ss.toArray();
    		if ((selections.length > 0) &&
    			(selections[selections.length-1] instanceof SegmentEditPart))
    		{
    	    	selectedSegmentEditPart = (SegmentEditPart)selections[selections.length-1];
    		} else {
    			selectedSegmentEditPart = null;
    		}
    	} else {
			selectedSegmentEditPart = null;
    	}

    	updateViewButtons();


	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {

		this.getGraphicalViewer().addSelectionChangedListener(listener);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#getSelection()
	 */
	public ISelection getSelection() {

		return this.getGraphicalViewer().getSelection();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {

		this.getGraphicalViewer().removeSelectionChangedListener(listener);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	public void setSelection(ISelection selection) {

		// Setting the viewer's selection also reaches selectionChanged through the listener added
		// in configureGraphicalViewer.
		this.getGraphicalViewer().setSelection(selection);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#addPostSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void addPostSelectionChangedListener(ISelectionChangedListener listener) {

		// Post-selection listeners are added as ordinary selection listeners on the viewer, so
		// they are notified at once on each change rather than after a delay.
		this.getGraphicalViewer().addSelectionChangedListener(listener);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IPostSelectionProvider#removePostSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	public void removePostSelectionChangedListener(ISelectionChangedListener listener) {

		// Mirrors addPostSelectionChangedListener, which registered the listener as a plain
		// selection listener.
		this.getGraphicalViewer().removeSelectionChangedListener(listener);
	}

}
