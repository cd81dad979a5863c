/*
 * Collects PSB and DBD sources for import into a project, lists them in a PSB table, a DBD table
 * and a table of referenced DBDs that are neither queued nor already in the project, and later
 * writes them out. The Add buttons lead through handleEvent to addIMSResource; for local files or
 * z/OS data sets it runs ImportSource, which turns files into statement sets and statement sets
 * into models, and for local files searches the same directory for referenced DBDs.
 * psbToImportList, dbdToImportList, referenceMap and importerExceptions are the state shared by
 * the add, remove, refresh and marshall steps. The hosting wizard calls marshallResources to write
 * everything out.
 */
package com.ibm.im.ims.workbench.importWizards;

import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.template.ManageTemplateController;
import com.ibm.im.ims.workbench.dialogs.ConfirmationDialog;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.IImsResourceModel;
import com.ibm.im.ims.workbench.model.MergeDbd;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.DatabaseViewGeneratorExceptionHelper;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.Statement;
import com.ibm.im.ims.workbench.model.utilities.StatementSet;
import com.ibm.im.ims.workbench.project.wizard.IMSWorkbenchNewProjectWizard;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.im.ims.workbench.utilities.WizardDialogRunner;
import com.ibm.im.ims.workbench.wizard.importsrc.CatalogImportWizard;
import com.ibm.im.ims.workbench.wizard.managetemplate.ManageTemplateWizard;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSB;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.jdbc.ConnectionImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

/**
 * Registers itself as the SWT Listener for its four push buttons in addListeners, so handleEvent
 * tells them apart by comparing event.widget with each button field.
 */
public class ImportIMSSourceWizardPage2 extends WizardPage implements Listener
{
	
	/**
	 * Text searched for in a DrdaException message during catalog retrieval. When the message
	 * contains it, the resource is treated as not active and the newest stored version is looked
	 * up instead of rethrowing the exception.
	 */
	private static final String SOURCE_NOT_DEFINED_IN_CATALOG = "AIB return code (AIBRETRN): 108 AIB reason code (AIBREASN): 338";

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. " 
                                            + "5655-TDA "
                                            + "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " 
                                            + "US Government Users Restricted Rights - Use, duplication or "
                                            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final IExplorerLogger logger = ExplorerLogger.instance();    
    
    /**
     * Set only by marshallSingleDBD when the user picks Yes to All. Nothing in this class clears
     * it, resetPsbAndDbdLists included, so afterwards every DBD that already exists in the project
     * is merged without another prompt for the life of this page.
     */
    private boolean mergeYesToAll = false;
	
	//Constants used by this class
	public static final int LARGE_IMPORT_THRESHOLD = 500;
	
	/**
	 * ImportSource searches the selected directory for referenced DBDs only when File.list()
	 * reports fewer entries than this. That count includes subdirectories, so a folder with 100 or
	 * more entries of any kind is not searched at all.
	 */
	public static final int LARGE_DIR_SEARCH_THRESHOLD = 100;
	
	//Number of levels deep to step down the current dir branch where we might find referenced dbds.
	public static final int MAX_DEPTH = 1;
	
	/**
	 * These four budgets are shared out by integer division over files and statement sets, and
	 * each step then tops the monitor up to its running total, so the file-open step ends at 1000
	 * units and model creation at 8000 whatever the division left over.
	 */
	public static final int NUM_WORKED_FOR_FILE_OPEN_STEP = 1000;
	
	public static final int NUM_WORKED_FOR_MODEL_CREATION_STEP = 7000;
	
	public static final int NUM_WORKED_FOR_SEARCH_STEP = 1000;
	
	public static final int NUM_WORKED_FOR_TABLE_REFRESH = 1000;
	
	//Composite holding the wizard components
	private Composite      composite;
	
    //Eclipse UI helper
    private UIHelper       uih;   

    //The tables displaying the resources being imported.
    protected TableViewer psbTabViewer; //PSBs being imported
    protected TableViewer dbdTabViewer; //DBDs being imported
    protected TableViewer needDBDViewer; //DBDs needed by the PSBs or DBDs being imported.

    private Table          psbTab;
    
    private Table          dbdTab;
    
    private Table          needDBDTab;

    private TableColumn    column;   
    
    private TableColumn    psbCol1;
    private TableColumn    psbCol2;
    
    private TableColumn    dbdCol1;
    private TableColumn    dbdCol2;
    private TableColumn    dbdCol3;
    
    private TableColumn    needDBDCol1;
    private TableColumn    needDBDCol2;
    
    /**
     * psbTabItem is re-read from psbTab just before searchPSBTable in refreshPSBTable, so the
     * index that search returns addresses the same row in this array. itemSelected is written by
     * the selection listener and reapplied by updateSelection.
     */
    private TableItem      psbTabItem[]; 
    private TableItem      itemSelected[]; 
    
    /**
     * Each initListViewer call replaces this through setCursor; needDBDTab is initialized last, in
     * initialize, so after createControl the field holds that table's cursor, and the selection
     * listeners of all three tables call getRow on it.
     */
    private TableCursor    cursor = null;
    
    /**
     * File names chosen in the local file dialog, relative to dirPath; createStatementSets joins
     * them as dirPath, File.separator and the name.
     */
    private String[]       files; 
    
    /**
     * For local sources the file dialog's filter path, which is also the directory searched for
     * referenced DBDs; for z/OS sources the parent path of the first data entry, joined to each
     * entry's file name with a dot.
     */
    private String         dirPath;
    
    private Group          psbGrp, dbdGrp;
    
    private Label          importPSBlbl, importDBDlbl, warningImgLbl, needImportlbl, needImportlbl2;
    
    private Button         addPSBButton, removePSBButton, addDBDButton, removeDBDButton;
    
    //Reference map for keeping track of which models refer to which DBDs.
    private HashMap<String, ReferencedDbd> referenceMap;

    //HashMap of PsbToImport objects that are being imported
    private HashMap<String, PsbToImport> psbToImportList;
    
    //HashMap of DbdToImport objects that are being imported
    private HashMap<String, DbdToImport> dbdToImportList;
    
    /**
     * Used only by quickParseDBDFile, so it serves the referenced-DBD search together with
     * fileHashTable; the add and marshall steps create their own IMSSourceImporter instances.
     */
    private IMSSourceImporter importIMSSource;
    
    //This is a memory cache associating file paths to DbdModels and other info for files
    //that have been parsed. This is done because when adding DBDs to the Resources List, we
    //try to make sure that all DBD states in the Resources List (new, in catalog, in project
    //tree, etc.) are shown as up to date as possible. Therefore we parse DBD files quite often.
    //Because DBDs are parsed so often, a cache of the information about the files is being kept.
    //The first time that a file is parsed there will be a cache miss and will have to look up
    //the information in the file itself. The next time that the same file is parsed the 
    //information will be retrieved from this cache.
    private Hashtable<String, FileInformation> fileHashTable = new Hashtable<String, FileInformation>();
    
    //The exceptions thrown while attempting to import the resources.
    private Vector<ImporterException> importerExceptions = null;
    
    /**
     * Loaded in createControlFunc; the image it creates is put on warningImgLbl only when the need
     * table has rows.
     */
    ImageDescriptor  warningImgDesc;
    Image            warningImg;
    
    //The return code from prompting the user about overwriting existing DBDs.
    private int mergeReturnCode = 0;
    
    //Objects inserts for the user dialog prompt
    private Object[] confirmationInserts;
    
    //Counter of how many PSBs have been added during any add processing.
    private int psbCounter = 0;
    
    //Counter of how many DBDs have been added during any add processing.
    private int dbdCounter = 0;
    
    //Boolean variable to indicate if the add IMS resource is a DBD.
    private boolean isImportDbd;
    
    /**
     * Recomputed by every refreshNeedTable call; handleEvent reads it after the add or remove work
     * to decide on the information dialog about the need table.
     */
    private boolean needTableExists = false;
    
    /**
     * Cleared only after that dialog has opened, and resetPsbAndDbdLists leaves it alone, so the
     * dialog appears at most once per page instance.
     */
    private boolean needTableMessageNotShownYet = true;
    
    //Name of the connection profile used during catalog JDBC retrievals.
    private String connProfileNameUsed;
    
    //Array of DataEntries that just has the contents for them.
    private DataEntryWithData[]  zOSFiles = null;
    
    //Type of the current import source, taken from the source page when a resource is added.
    private ImportSourceType     sourceType = null;
    
    //Current statement set objects that are being added to any existing in memory StatementSet objects.
    private ArrayList<StatementSet> sSets;
    
    //The number of “worked” that ticks for this part of the import operation to show how far along we
    //are in the processing.
    private int numWorkedPerFileOpen;
    
    //The number of “worked” that ticks for this part of the import operation to show how far along we
    //are in the processing.
    private int numWorkedPerModelCreated;
    
    //The number of “worked” that ticks for this part of the import operation to show how far along we
    //are in the processing.
    private int numWorkedPerSearchIter = NUM_WORKED_FOR_SEARCH_STEP / 2;
    
    //Keeps track of how much is worked on so far. Used to determine when to finish up the IProgressMonitor.
    private int currNumWorked;
    
    /**
     * Variable to store the import source type we're using
     */
    private ImportSourceType type = ImportSourceType.LOCAL;

	/**
	 * Starts incomplete, so the wizard's Finish stays disabled until handleEvent finds at least
	 * one queued resource through validatePage. Only the UI helper, the source importer and the
	 * page image are prepared here; the widgets are created later in createControl.
	 */
	public ImportIMSSourceWizardPage2(String pageName)
	{		
        super(pageName);
        
        setPageComplete(false);
        
        uih = new UIHelper();
        
        importIMSSource = new IMSSourceImporter();
        
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("vlImportWizard")));
	}

	/**
	 * Any Throwable from building the widgets is logged and swallowed rather than passed to the
	 * wizard.
	 */
	public void createControl(Composite parent)
	{
		try {
			createControlFunc(parent);
		} catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * Builds the PSB group on top and the DBD group below it, each with a table, an Add button and
	 * a Remove button, then the warning icon, the two need labels and the hidden need table inside
	 * the DBD group. Tables are laid out with FormData attachments and an 80-pixel height hint,
	 * with the buttons attached to the right of each table.
	 */
	private void createControlFunc(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		uih.setDisplay(parent.getDisplay());
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		composite.setLayout(layout);

		FormData psbFD = new FormData();
		psbFD.left = new FormAttachment(0, 0);
		psbFD.right = new FormAttachment(100, 0);
		composite.setLayoutData(psbFD);
		psbGrp = new Group(composite, SWT.NONE);
		psbGrp.setText("PSB " + WorkbenchPlugin.labels.getString("WB007"));
		// The same FormLayout object set on the outer composite is reused here, so the PSB group
		// gets the same 5-pixel margins; the DBD group gets its own FormLayout with equal values.
		psbGrp.setLayout(layout);
		psbGrp.setLayoutData(psbFD);

		psbFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		importPSBlbl = uih.genLabel(psbGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB016A"),
		        uih.black, psbFD);

		psbFD = uih.genFormData(new FormAttachment(importPSBlbl, 10), null, new FormAttachment(0,
		        0), new FormAttachment(75, 0));
		psbFD.height = 80;
		psbTabViewer = new TableViewer(psbGrp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		psbTab = psbTabViewer.getTable();

		// createColumns decides which columns to build by comparing its argument with the psbTab,
		// dbdTab and needDBDTab fields, so the field must be assigned from the viewer, as just
		// done, before this call; otherwise no columns are created and the listener registrations
		// below would meet a null psbCol1.
		createColumns(psbTab);
		psbTab.setLinesVisible(false);
		psbTab.setHeaderVisible(true);
		TableLayout psbTL = new TableLayout();
		psbTab.setLayout(psbTL);
		psbTab.setLayoutData(psbFD);
		psbTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB008"));
		psbCol1.addListener(SWT.Selection, psbsortListener);
		psbCol2.addListener(SWT.Selection, psbsortListener);
		// Marks the name column as the starting sort column; the sort listener replaces it with
		// whichever header is clicked.
		psbTab.setSortColumn(psbCol1);

		// Initialize list table viewers
		initListViewer(psbTabViewer, psbTab, psbGrp);

		// PSB ADD
		psbFD = uih.genFormData(new FormAttachment(importPSBlbl, 10), null, new FormAttachment(
		        psbTab, 10), new FormAttachment(100, -10));
		addPSBButton = new Button(psbGrp, SWT.PUSH);
		computeButtonSize(addPSBButton);
		addPSBButton.setText(WorkbenchPlugin.labels.getString("ADD_PSB") + "...");
		addPSBButton.setLayoutData(psbFD);

		// PSB DELETE
		psbFD = uih.genFormData(new FormAttachment(addPSBButton, 10), null, new FormAttachment(
		        psbTab, 10), new FormAttachment(100, -10));
		removePSBButton = new Button(psbGrp, SWT.PUSH);
		removePSBButton.setText(WorkbenchPlugin.labels.getString("DELETE_PSB"));
		computeButtonSize(removePSBButton);
		removePSBButton.setLayoutData(psbFD);
		removePSBButton.setEnabled(false);

		FormLayout dbdFL = new FormLayout();
		dbdFL.marginHeight = 5;
		dbdFL.marginWidth = 5;

		FormData dbdFD = uih.genFormData(new FormAttachment(psbGrp, 10), null, new FormAttachment(
		        0, 0), new FormAttachment(100, 0));
		dbdGrp = new Group(composite, SWT.NONE);
		dbdGrp.setText("DBD " + WorkbenchPlugin.labels.getString("WB011"));
		dbdGrp.setLayout(dbdFL);
		dbdGrp.setLayoutData(dbdFD);

		dbdFD = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), null);
		importDBDlbl = uih.genLabel(dbdGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB016B"),
		        uih.black, dbdFD);

		dbdFD = uih.genFormData(new FormAttachment(importDBDlbl, 10), null, new FormAttachment(0,
		        0), new FormAttachment(75, 0));
		dbdFD.height = 80;
		dbdTabViewer = new TableViewer(dbdGrp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		dbdTab = dbdTabViewer.getTable();

		createColumns(dbdTab);
		dbdTab.setLinesVisible(false);
		dbdTab.setHeaderVisible(true);
		TableLayout dbdTL = new TableLayout();
		dbdTab.setLayout(dbdTL);
		dbdTab.setLayoutData(dbdFD);
		dbdTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB009"));
		dbdCol1.addListener(SWT.Selection, dbdsortListener);
		dbdCol2.addListener(SWT.Selection, dbdsortListener);
		dbdCol3.addListener(SWT.Selection, dbdsortListener);
		dbdTab.setSortColumn(dbdCol1);

		// Initialize list table viewers
		initListViewer(dbdTabViewer, dbdTab, dbdGrp);

		// DBD ADD
		dbdFD = uih.genFormData(new FormAttachment(importDBDlbl, 10), null, new FormAttachment(
		        dbdTab, 10), new FormAttachment(100, -10));
		addDBDButton = new Button(dbdGrp, SWT.PUSH);
		addDBDButton.setText(WorkbenchPlugin.labels.getString("ADD_DBD") + "...");
		addDBDButton.setLayoutData(dbdFD);

		// DBD DELETE
		dbdFD = uih.genFormData(new FormAttachment(addDBDButton, 10), null, new FormAttachment(
		        dbdTab, 10), new FormAttachment(100, -10));
		removeDBDButton = new Button(dbdGrp, SWT.PUSH);
		removeDBDButton.setText(WorkbenchPlugin.labels.getString("DELETE_DBD"));
		removeDBDButton.setLayoutData(dbdFD);
		removeDBDButton.setEnabled(false);

		// Warning Image
		warningImgDesc = Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("warningImg"));
		// The image is created once here and only attached to warningImgLbl by refreshNeedTable
		// when the need table has rows; until then the label shows its blank text.
		warningImg = warningImgDesc.createImage();
		dbdFD = uih.genFormData(new FormAttachment(dbdTab, 10), null, new FormAttachment(0, 0),
		        null);
		warningImgLbl = uih.genLabel(dbdGrp, SWT.LEFT, "     ", uih.black, dbdFD);
		warningImgLbl.setVisible(true);

		// NEED LABEL
		dbdFD = uih.genFormData(new FormAttachment(dbdTab, 10), null, new FormAttachment(5, 0),
		        null);
		needImportlbl = uih.genLabel(dbdGrp, SWT.LEFT, WorkbenchPlugin.labels.getString("WB602"),
		        uih.black, dbdFD);
		// Both need labels, the warning icon and the need table start hidden; refreshNeedTable
		// shows or hides them together according to whether any needed DBD remains.
		needImportlbl.setVisible(false);

		// NEED LABEL
		dbdFD = uih.genFormData(new FormAttachment(needImportlbl, 10), null, new FormAttachment(0,
		        0), null);
		// A fixed width hint lets the SWT.WRAP label break its long description over several lines
		// instead of growing the group sideways.
		dbdFD.width = 350;
		needImportlbl2 = uih.genLabel(dbdGrp, SWT.LEFT | SWT.WRAP, WorkbenchPlugin.descriptions
		        .getString("WB087"), uih.black, dbdFD);
		needImportlbl2.setVisible(false);

		// Need DBD is only read-only display table, hidden for now
		dbdFD = uih.genFormData(new FormAttachment(needImportlbl2, 10), null, new FormAttachment(0,
		        0), new FormAttachment(75, 0));
		dbdFD.height = 80;
		// Unlike the PSB and DBD tables this one is created without scroll bar styles and gets no
		// Add or Remove buttons; its rows are produced only by refreshNeedTable.
		needDBDViewer = new TableViewer(dbdGrp, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		needDBDTab = needDBDViewer.getTable();

		createColumns(needDBDTab);
		needDBDTab.setLinesVisible(false);
		needDBDTab.setHeaderVisible(true);
		TableLayout needDBDTL = new TableLayout();
		needDBDTab.setLayout(needDBDTL);
		needDBDTab.setLayoutData(dbdFD);
		needDBDTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB010"));
		needDBDCol1.addListener(SWT.Selection, needDBDsortListener);
		needDBDCol2.addListener(SWT.Selection, needDBDsortListener);
		needDBDTab.setSortColumn(needDBDCol1);
		needDBDTab.setVisible(false);
        
        // Runs after all three tables exist because initialize hooks the button listeners and
        // calls initListViewer for needDBDTab, which adds a second resize listener to dbdGrp, the
        // same group the DBD table already listens to.
        initialize();
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ImportResourceWizard"); //$NON-NLS-1$
        // Handing the composite to the wizard last means the page only has a control once every
        // widget above was built without error.
        setControl(composite);
	}	
	
	/**
	 * Gives a table its content and label provider, a TableCursor, a selection listener that keeps
	 * the Remove buttons in step, and a resize listener on the enclosing group that splits the
	 * available width between the table's columns.
	 */
	protected void initListViewer(TableViewer viewer, final Table t, final Group grp)
	{		
		ListViewerProvider listProvider = new ListViewerProvider();
        viewer.setContentProvider(listProvider);
        viewer.setLabelProvider(listProvider);
        setCursor(t);
        
        // On each selection the current selection is copied into itemSelected and written back,
        // then the Remove button for this table is enabled or disabled from the selection count.
        t.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
				try {
					itemSelected = null;
					itemSelected = t.getSelection();
					t.setSelection(itemSelected);
					// The row returned is not used; the call goes to whichever TableCursor the
					// cursor field currently holds.
					cursor.getRow();
					updateRemoveButtonState(t);
					updateSelection(t);
				} catch (Throwable ex) {
					logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", ex); //$NON-NLS-1$
					logger.error(ex);
				}
            }
        });       
        
        // Recomputes column widths whenever the group is resized. The width is the group's client
        // width minus the table trim, less the vertical scroll bar when needed; for example a
        // client width of 400 and a trim of 4 give 396, which yields PSB columns of 99 and 297 and
        // DBD columns of 99, 132 and 165.
        grp.addControlListener(new ControlAdapter(){
		    public void controlResized(ControlEvent e) {
				try {
					Rectangle area = grp.getClientArea();
					Point size = t.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					ScrollBar vBar = t.getVerticalBar();
					int width = area.width - t.computeTrim(0,0,0,0).width;
					// A vertical scroll bar will show when the table's preferred height exceeds
					// the client height plus the header, so its width is taken off before the
					// columns are split.
					if (size.y > area.height + t.getHeaderHeight()) {
						Point vBarSize = vBar.getSize();
						width -= vBarSize.x;
					}
					Point oldSize = t.getSize();
					// Narrowing case: the columns are shrunk before the table; in the else branch
					// the table grows first and the columns are widened after, so the columns are
					// not wider than the table while it changes size.
					if (((oldSize.x) > area.width)) {
						if (t.equals(psbTab)) {
							psbCol1.setWidth(width / 4);
							psbCol2.setWidth(width - psbCol1.getWidth());
						} else if (t.equals(dbdTab)) {
							dbdCol1.setWidth(width / 4);
							dbdCol2.setWidth(width / 3);
							dbdCol3.setWidth(width - (dbdCol1.getWidth() + dbdCol2.getWidth()));
						} else if (t.equals(needDBDTab)) {
							needDBDCol1.setWidth(width / 4);
							needDBDCol2.setWidth(width - needDBDCol1.getWidth());
						}
						// table was originally layed out with it being too
						// wide, so call setSize()
						t.setSize(area.width, area.height);
					} else {
						// it was not too wide, so setSize() now so columns
						// can be correctly layed out
						t.setSize(area.width, area.height);
						if (t.equals(psbTab)) {
							psbCol1.setWidth(width / 4);
							psbCol2.setWidth(width - psbCol1.getWidth());
						} else if (t.equals(dbdTab)) {
							dbdCol1.setWidth(width / 4);
							dbdCol2.setWidth(width / 3);
							dbdCol3.setWidth(width - (dbdCol1.getWidth() + dbdCol2.getWidth()));
						} else if (t.equals(needDBDTab)) {
							needDBDCol1.setWidth(width / 4);
							needDBDCol2.setWidth(width - needDBDCol1.getWidth());
						}
					}
				} catch (Throwable ex) {
					logger.throwing(this.getClass().getName(), "controlResized(ControlEvent e)", ex); //$NON-NLS-1$
					logger.error(ex);
				}
			}
		});  
	}	
	
    /**
     * Enables a table's Remove button when at least one row is selected and disables it otherwise.
     * Only psbTab and dbdTab have such buttons, so calls made for needDBDTab change nothing.
     */
    public void updateRemoveButtonState(Table t) {
        int selectionCount = t.getSelectionCount();
        if (selectionCount > 0) {
            if (t.equals(psbTab)) {
                removePSBButton.setEnabled(true);
            } else if (t.equals(dbdTab)) {
                removeDBDButton.setEnabled(true);
            }
        } else {
            if (t.equals(psbTab)) {
                removePSBButton.setEnabled(false);
            } else if (t.equals(dbdTab)) {
                removeDBDButton.setEnabled(false);
            }
        }
    }	
	
	/**
	 * Reapplies the selection saved by the selection listener; the loop issues the same
	 * setSelection call once per selected item, and an empty selection leaves the table unchanged.
	 */
	protected void updateSelection(Table t)
	{
		if (itemSelected.length > 0){
			for(int i=0; i <itemSelected.length; i++){
				t.setSelection(itemSelected);
			}
			return;
		}	
	}
	
	//the content provider for the viewers
	protected class ListViewerProvider extends LabelProvider implements ITableLabelProvider, IStructuredContentProvider 
	{
		/**
		 * The tables are filled by creating TableItem rows directly in the refresh and sort
		 * methods, so this provider's label callbacks return null and getElements only turns a
		 * Collection input into an array, or gives an empty array for anything else.
		 */
		public ListViewerProvider()
		{
		}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
		{
		}

		public Image getColumnImage(Object element, int columnIndex) 
		{
			return null;
		}

		public String getColumnText(Object o, int columnIndex) 
		{			
			return null;
		}
		
	   public Object[] getElements(Object o)
	   {
	      if (o instanceof Collection)
	          return ((Collection)o).toArray();
	      else
	          return new Object[0];
	   }
	}
	
	/**
	 * Creates the header columns for whichever of the three table fields matches the argument:
	 * name and path for PSBs; name, referencing PSBs and path for DBDs; name and referencing PSBs
	 * for needed DBDs. All can be resized and reordered; widths are set later by the group's
	 * resize listener.
	 */
	private void createColumns(Table table)
	{
		if (table.equals(psbTab)) {
			// PSB table
			psbCol1 = new TableColumn(psbTab, SWT.NONE);
			psbCol1.setText("PSB " + WorkbenchPlugin.labels.getString("WB014"));
			psbCol1.setResizable(true);
			psbCol1.setMoveable(true);

			psbCol2 = new TableColumn(psbTab, SWT.NONE);
			psbCol2.setText(WorkbenchPlugin.labels.getString("WB016"));
			psbCol2.setResizable(true);
			psbCol2.setMoveable(true);
		} else if (table.equals(dbdTab)) {
			// DBD table
			dbdCol1 = new TableColumn(dbdTab, SWT.NONE);
			dbdCol1.setText("DBD " + WorkbenchPlugin.labels.getString("WB014"));
			dbdCol1.setResizable(true);
			dbdCol1.setMoveable(true);

			dbdCol2 = new TableColumn(dbdTab, SWT.NONE);
			dbdCol2.setText(WorkbenchPlugin.labels.getString("WB001B")); // Referenced PSB
			dbdCol2.setResizable(true);
			dbdCol2.setMoveable(true);

			dbdCol3 = new TableColumn(dbdTab, SWT.NONE);
			dbdCol3.setText(WorkbenchPlugin.labels.getString("WB016")); // Path
			dbdCol3.setResizable(true);
			dbdCol3.setMoveable(true);

		} else if (table.equals(needDBDTab)) {
			// NEED DBD table
			needDBDCol1 = new TableColumn(needDBDTab, SWT.NONE);
			needDBDCol1.setText("DBD " + WorkbenchPlugin.labels.getString("WB014"));
			needDBDCol1.setResizable(true);
			needDBDCol1.setMoveable(true);

			needDBDCol2 = new TableColumn(needDBDTab, SWT.NONE);
			needDBDCol2.setText(WorkbenchPlugin.labels.getString("WB001B")); // Referenced PSB
			needDBDCol2.setResizable(true);
			needDBDCol2.setMoveable(true);
		}
	}
	
	/**
	 * Sets the button to its preferred size; only the two PSB buttons get this call, the DBD
	 * buttons are sized by their FormData alone.
	 */
	private void computeButtonSize(Button button){
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		button.setSize(buttonSize);
	}
	
	/**
	 * Each call creates a new TableCursor on the given table and overwrites the single cursor
	 * field, so only the most recently created cursor stays reachable from this page.
	 */
	private void setCursor(Table t){
			cursor = new TableCursor(t, 27);		
	}
	
	/**
	 * Parms: String DBD file path
	 * Returns: DbdModel
	 * Description: Quickly parses the DBD file and caches the result per file path.
	 * @return the DbdModel returned by the parsing of the file, or null if the file
	 * could not be parsed as a DBD.
	 */
	private DbdModel quickParseDBDFile(String filePath){
		
		if(logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "quickParseDBDFile()", new Object[0]); //$NON-NLS-1$
		}
		
		DbdModel dbd = null;
		
		try
		{       

			// Lookups go to fileHashTable first, keyed by the exact path string, so the same file
			// reached through a differently spelled path is parsed again.
			FileInformation fileInfo = fileHashTable.get(filePath);
			if(fileInfo == null){
				// Cache miss: the file is parsed with importIMSSource, and only a non-null result
				// is stored, marked as a valid source. A file that fails to parse is not cached
				// and is parsed again on each later lookup.
				dbd = importIMSSource.quickDBDParse(filePath);
				
				if(dbd != null){
					FileInformation newFileInfo = new FileInformation(dbd, true);
					fileHashTable.put(filePath, newFileInfo);
				}
				
			} else {
				// Cache hit: the stored model is returned only when the entry is marked valid;
				// otherwise the method returns null without reparsing.
				boolean isValidDBD = fileInfo.isValidSource();
				if(isValidDBD){
					dbd = fileInfo.getDbdModel();
				}
			}

		}
		catch( FileNotFoundException e)
		{
		    // A missing file becomes the page's error message, with the path as insert, rather
		    // than an importer exception; the method still returns null.
		    Object inserts[] = new Object[1];
            inserts[0] = filePath;
            
            setErrorMessage(WorkbenchPlugin.errors.getString("EISRC35", inserts));
		}
		catch(IOException e)
		{
			logger.throwing(this.getClass().getName(), "parseDBDFile()", e); //$NON-NLS-1$
			logger.error(e);
		} catch (ImporterException e){
            if(importerExceptions == null){
                importerExceptions = new Vector<ImporterException>();
            } 
            
            boolean exceptionExists = false;
            // Avoids duplicate warnings: the new exception is added only when no stored
            // exception's message equals, ignoring case, the EISRC34 message formatted with this
            // path. The stored messages are compared with that formatted text, not with the
            // message of the exception just caught.
            for(int i = 0; i < importerExceptions.size() && !exceptionExists; i++){
                Object inserts[] = new Object[1];
                inserts[0] = filePath;
                
                if(importerExceptions.get(i).getMessage().equalsIgnoreCase( WorkbenchPlugin.errors.getString("EISRC34", inserts))){  //$NON-NLS-1$
                    exceptionExists = true;
                }                
            }
            
            if(!exceptionExists){
                importerExceptions.add(e);
            }
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "parseDBDFile()", e); //$NON-NLS-1$
            logger.error(e);
        }
                
		if(logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "quickParseDBDFile()", new Object[0]); //$NON-NLS-1$
		}
		return dbd;
	}
	
	/**
	 * Parms:  DBDModel
	 * Return: None
	 * DESC:  Maintains the reference map with the DBDs referenced by the given DBD.
	 */
	private void updateReferenceMapForDBD(DbdModel dbd){
		
		if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "updateResourceMapForLogicalDBD(String filePath)", new Object[0]); //$NON-NLS-1$
        }
		
	    try{
    		// For every DBD name this DBD refers to, a new entry is created with this DBD passed
    		// as its DBD referencer, or this DBD is added to the existing entry through
    		// addDbdReferencer. A ModelException while reading the references is logged and leaves
    		// the map as far as it was updated.
    		Iterator<String> refDBDList = dbd.getReferencedDBDs().iterator();	    
    		
    		if(refDBDList != null && refDBDList.hasNext()){
    			while(refDBDList.hasNext()){
    				String currDbdName = refDBDList.next();
    				ReferencedDbd refDbd = referenceMap.get(currDbdName);
    				
    				if(refDbd == null){    					
    				    refDbd = new ReferencedDbd(currDbdName, null, dbd.getDBDName());
                        referenceMap.put(currDbdName, refDbd);
    				} else {
    				    refDbd.addDbdReferencer(dbd.getDBDName());
    				}
    			}
    		} else {
                logger.finest("Reference DBD List is null");  //$NON-NLS-1$
    		}
	    } catch (ModelException e) {
	        logger.throwing(this.getClass().getName(), "getLogicalDBDList()", e); //$NON-NLS-1$
	        logger.error(e);
	    }
	    
		if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateResourceMapForLogicalDBD(String filePath)", new Object[0]); //$NON-NLS-1$
        }
	}
	
	/**
	 * Parms: String PSB name
	 * Return: index of the row in the PSB table holding the psb name, or -1 if not found
	 */
    private int searchPSBTable(String psbName) {
        // Linear, case-insensitive scan of the name column that stops at the first match; with
        // rows P1 and P2, searching p2 returns 1 and searching P3 returns -1.
        boolean foundPSBItem = false;

        int index = -1;
        for (int i = 0; i < psbTab.getItemCount() && !foundPSBItem; i++) {

            TableItem tItem = psbTab.getItem(i);
            String psbnamefromTab = tItem.getText(0);
            if (psbName.equalsIgnoreCase(psbnamefromTab)) {
                foundPSBItem = true;
                index = i;
            }
        }
        return index;
    }
    
    /**
     * Starts listRecursively at depth 0 on the selected directory. listRecursively records what it
     * finds in dbdToImportList and referenceMap, so the boolean it returns is discarded here.
     */
    private void recursiveDBDFileSearch(String dbdName, File root, IMSSourceImporter importer,
            IProgressMonitor monitor) throws InterruptedException, IOException, ImporterException,
            ModelException {
        listRecursively(root, 0, dbdName, importer, monitor);
    }
    
    /**
     * Searches the directory for the file of the given DBD.
     * Only goes MAX_DEPTH levels deep          
     */
    private boolean listRecursively(File fdir, int depth, String dbdName,
            IMSSourceImporter importer, IProgressMonitor monitor) throws InterruptedException,
            IOException, ImporterException, ModelException {

        boolean dbdWasFound = false;
        DbdModel dbdModel = null;

        // Only directories below MAX_DEPTH are listed. With MAX_DEPTH 1 the root at depth 0 lists
        // its children, and each child's own call runs at depth 1 and returns false at once, so
        // subdirectories are not entered and only files directly in the root are parsed.
        if (fdir.isDirectory() && depth < MAX_DEPTH) {
            // listFiles returns null when the directory cannot be read; it is then treated as empty.
            File[] files = fdir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (monitor.isCanceled()) {
                    throw new InterruptedException();
                }

                // The child is first tried as a directory; only when that finds nothing is it
                // checked as a candidate DBD file.
                dbdWasFound = (listRecursively(f, depth + 1, dbdName, importer, monitor));

                if (dbdWasFound) {
                    // We found the DBD, return here so we can get out of the recursion
                    return dbdWasFound;
                } else {
                    // Files whose extension matches a FileExtConstant value are skipped before
                    // parsing; every other file, including one with no extension, goes through the
                    // cached quick parse.
                    if (f.isFile() && isFileExtValid(f.getName())) {
                    	String dbdFullQualifiedFileName = f.getAbsolutePath();
                        dbdModel = quickParseDBDFile(dbdFullQualifiedFileName);
                        if (dbdModel != null) {
                            String parsedDbdNameStr = dbdModel.getDBDName();

                            // compareString strips any extension from the searched name and
                            // compares case-insensitively, so a search for CUSTDB matches a file
                            // whose parsed DBD name is custdb.
                            if ((parsedDbdNameStr != null)
                                    && compareString(dbdName, parsedDbdNameStr)) {
                              
                                //Found DBD file for the DBD we are searching for.
                                ArrayList<StatementSet> sSets =
                                		importer.createStatementSets(dbdFullQualifiedFileName);
                                // The file is split into statement sets and imported again as a
                                // referenced DBD; that model, not the quick-parse result, feeds
                                // updateReferenceMapForDBD, so the DBDs it references get entries
                                // that the next round of recursiveSearchForReferencedDbds looks
                                // for.
                                dbdModel = importer.importReferencedDBD(dbdFullQualifiedFileName);
                                // Only the file's first statement set is queued, under the parsed
                                // DBD name, replacing any entry already queued with that name.
                                dbdToImportList.put(parsedDbdNameStr, new DbdToImport(
                                        parsedDbdNameStr, sSets.get(0)));                                  
                                updateReferenceMapForDBD(dbdModel);
                                dbdWasFound = true;
                                // Stops scanning the remaining siblings once the DBD is found; the
                                // true result also ends the loop of a caller one level up.
                                break;
                            }
                        }
                    }
                }
            } // for loop
        } // Outer most if
        return dbdWasFound;
    } // listRecursively(java.io.File) method
       
    //Sorting listeners for the tables.
    private Listener psbsortListener = new Listener()
    {
		// Each header click records the clicked column in the shared column field, sorts by the
		// table's current direction, then flips the stored direction. The first click finds
		// SWT.NONE, which columnSorter handles like SWT.UP and sorts largest first; the indicator
		// then becomes SWT.DOWN, so the next click sorts smallest first and sets SWT.UP.
		public void handleEvent(Event e) {
			try {
				// determine new sort column and direction
				column = (TableColumn) e.widget;
				int psbdir = psbTab.getSortDirection();
				columnSorter(psbdir, psbTab, psbCol1, psbCol2, null);
				psbdir = (psbdir == SWT.DOWN) ? SWT.UP : SWT.DOWN;
				// update data displayed in table
				psbTab.setSortDirection(psbdir);
			} catch (Throwable ex) {
				logger.throwing(this.getClass().getName(), "handleEvent(Event e)", ex); //$NON-NLS-1$
				logger.error(ex);
			}
		}
    };
    
    /**
     * Same toggle as the PSB listener, applied to the three DBD columns.
     */
    private Listener dbdsortListener = new Listener()
    {
		public void handleEvent(Event e)
		{
			// determine new sort column and direction
			column = (TableColumn) e.widget;
			int dbddir = dbdTab.getSortDirection();
			columnSorter(dbddir, dbdTab, dbdCol1, dbdCol2, dbdCol3);
			dbddir = (dbddir == SWT.DOWN) ? SWT.UP : SWT.DOWN;
			// update data displayed in table
			dbdTab.setSortDirection(dbddir);
		}
    };

    /**
     * Same toggle again, for the two need-table columns.
     */
    private Listener needDBDsortListener = new Listener()
    {
		public void handleEvent(Event e)
		{
			// determine new sort column and direction
			column = (TableColumn) e.widget;
			int dir = needDBDTab.getSortDirection();
			columnSorter(dir, needDBDTab, needDBDCol1, needDBDCol2, null);
			dir = (dir == SWT.DOWN) ? SWT.UP : SWT.DOWN;
			// update data displayed in table
			needDBDTab.setSortDirection(dir);
		}
    };    
    
    /**
     * Insertion sort done on the widgets: each row from the second on is moved in front of the
     * first earlier row it should precede. With SWT.DOWN that is the first earlier row with a
     * larger collated value, giving ascending order; any other direction uses the first smaller
     * value, giving descending order. Example, ascending on B, A, C: A moves before B, C stays,
     * giving A, B, C.
     */
    private void columnSorter(int direction, Table t, TableColumn col1, TableColumn col2, TableColumn col3)
    {
    	TableItem[] items = t.getItems();
		Collator collator = Collator.getInstance(Locale.getDefault());
		
		int index = 0; //PSB col1
		// The clicked column is matched by identity against the columns passed in; when it matches
		// none of them the sort key stays column 0.
		if (column == col1)
			index = 0;
		else if (column == col2)
			index = 1;
		else if (column == col3)
			index = 2;

		for (int i = 1; i < items.length; i++) {
			String value1 = items[i].getText(index);
			for (int j = 0; j < i; j++) {
				String value2 = items[j].getText(index);
				// compare currently selected table item with the
				// previous one for comparison, if there is a
				// difference, swap them accordant with the
				// selected sorting direction.
				if (direction == SWT.DOWN) {
					if (collator.compare(value1, value2) < 0) {
						// A moved row is rebuilt from the texts of columns 0 to 2 only and the old
						// TableItem is disposed, so any other data on the row and any earlier
						// references to the old item do not carry over.
						String values[] = { items[i].getText(0),
								items[i].getText(1), items[i].getText(2) };
						items[i].dispose();
						TableItem item1 = new TableItem(t, SWT.NONE, j);
						item1.setText(values);
						// The items array is re-read after each move because disposing and
						// inserting shift the rows, and the inner loop stops so the next outer
						// index sees the new order.
						items = t.getItems();
						break;
					}
				} else {
					if (collator.compare(value1, value2) > 0) {
						String values[] = { items[i].getText(0),
								items[i].getText(1), items[i].getText(2) };
						items[i].dispose();
						TableItem item1 = new TableItem(t, SWT.NONE, j);
						item1.setText(values);
						items = t.getItems();
						break;
					}
				}
			}
		}
		// set the next column for sorting action.
		t.setSortColumn(column);
    }
    
    /**
     * Parms:  None
     * Return: None
     * DESC:  this function is used to update Project tree resources and model resources
     * for later use
     * @throws InterruptedException 
     * @throws InvocationTargetException 
     */
    public void marshallResources() throws InvocationTargetException, InterruptedException {
        // Resources from the catalog are retrieved and marshalled separately
        ImportSourceType type = getImportSourceType();
        // Catalog sources are held only as names until now, so they need the runnable that fetches
        // their definitions over JDBC; local and z/OS sources already hold statement sets.
        if (type == ImportSourceType.CATALOG) {
            MarshallCatalogResources op = new MarshallCatalogResources();
            Shell activeShell = getWizard().getContainer().getShell();
            // Runs the operation forked in a progress dialog with cancel disabled; failures inside
            // it reach the caller as InvocationTargetException.
            new ProgressMonitorDialog(activeShell).run(true, false, op);
        } else {
            MarshallResources op = new MarshallResources();
            Shell activeShell = getWizard().getContainer().getShell();
            new ProgressMonitorDialog(activeShell).run(true, false, op);
        }
            
    }
    
    /**
     * Remove all markers associated with the related DBDs
     * 
     * @param projectName
     * @param listDBD
     */
    private void cleanupWarnings(String projectName, List<String> listDBD)
    {
        // For each DBD name, problem markers on that DBD's folder are deleted, subtypes included,
        // at depth zero, so markers on files inside the folder are kept. A CoreException for one
        // folder is logged and the loop goes on.
        Iterator<String> dbdIter = listDBD.iterator();
        String dbdName = null;
        IFolder dbdFolder = null;
    	while (dbdIter.hasNext()){
    		dbdName = dbdIter.next();
    	    dbdFolder = ProjectTreeFileHelper.getDbdFolder(projectName, dbdName);
    	    try {
    	    	dbdFolder.deleteMarkers("org.eclipse.core.resources.problemmarker", true, 0); //$NON-NLS-1$
    	    } catch (CoreException e) {
    	    	logger.throwing(this.getClass().getName(), "cleanupWarnings()", e); //$NON-NLS-1$
    	    	logger.error(e);
    	    }
    	}
    }    
    
    /**
     * Writes one PSB into the project: the source file except for catalog sources, the marshalled
     * metadata file and the generated PSB file. When a PSB of that name is already in the project,
     * a DHB1752 exception is queued and nothing is written, but the name is still returned, so
     * callers list it as processed. ModelException is rethrown as ImporterException.
     */
    private String marshallSinglePsb(String projectName, PsbToImport psbToImport,
            IProgressMonitor monitor) throws CoreException, ImporterException, IOException {
        String retVal = null;
        try {
            boolean psbFound = false;
            String unqualPsbFileName = null;
            
            PsbModel psb = psbToImport.getPsbModel();
            
            psbFound = findPSBInProjectTree(psb.getPsbName());
            
            if (psbFound) {
                String error[] = new String[1];
                error[0] = psb.getPsbName();
                
                ImporterException e =
                        new ImporterException(WorkbenchPlugin.errors.getString("DHB1752", error)); //$NON-NLS-1$
                if (importerExceptions == null) {
                    importerExceptions = new Vector<ImporterException>();
                }
                
                importerExceptions.add(e); 
            } else {
                
                // Catalog resources have no source file; only the metadata and generated files
                // below are written for them.
                if (sourceType == ImportSourceType.CATALOG) {
                    
                    // The resource comes directly from the catalog, there is no source file to save.
                    monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
                            + WorkbenchPlugin.labels.getString("CATALOG_IMPORT_LABEL12")); //$NON-NLS-1$
                    
                } else {
                    
                    //  save the PSB source to project tree
                    if(sourceType == ImportSourceType.ZOS) {
                        
                        // z/OS contents are already in memory, so the source file is written from
                        // them and named after the PSB.
                        String srcFilePath = psbToImport.getPath();
                        monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
                                + srcFilePath);
                        
                        unqualPsbFileName = psb.getPsbName();
                                                
                        IFile newPSBResource =
                                ProjectTreeFileHelper.getImportedPsbSourceFile(projectName,
                                        unqualPsbFileName);
                        
                        if (newPSBResource.exists()) {
                            // An existing file is overwritten with IResource.FORCE; a new one is
                            // created with force set.
                            newPSBResource.setContents(new ByteArrayInputStream(psbToImport.getContents().toByteArray()),
                                                       IResource.FORCE, null);
                        } else  {
                            newPSBResource.create(new ByteArrayInputStream(psbToImport.getContents().toByteArray()),
                                                  true, null);
                        }
                    } else if (sourceType == ImportSourceType.LOCAL) {
                        
                        String srcFilePath = psbToImport.getPath();
                        
                        monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
                                + srcFilePath);
                        
                        unqualPsbFileName = psb.getPsbName();
                        
                        File srcFile = new File(srcFilePath);
                        InputStream is = new FileInputStream(srcFile);
                        try {
                        
                        // Replaces the PSB-name default set above: local source files are stored
                        // under their own unqualified file name.
                        unqualPsbFileName = ProjectTreeFileHelper.getUnqualFileName(srcFilePath);
                        
                        IFile newPSBResource =
                                ProjectTreeFileHelper.getImportedPsbSourceFile(projectName,
                                        unqualPsbFileName);
                        if (newPSBResource.exists())
                        {
                            newPSBResource.setContents(is, IResource.FORCE, null);
                        }
                        else
                        {
                            newPSBResource.create(is, true, null);              
                        }
                        
                        } finally {
                            // The stream is closed whether create or setContents succeeds or not.
                            is.close();
                        }
                    }
                }
                
                
                // save metadata file to project tree
                IFile psbMetaFile =
                        ProjectTreeFileHelper.getPsbMetadataFile(projectName, psb.getPsbName());
                            
                // The full workspace path is used only for the progress subtask text.
                String metaFilePath = psbMetaFile.getFullPath().toString();
                
                monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
                        + metaFilePath);
                
                
                // The model is marshalled to memory first so the metadata file receives a complete
                // stream in a single create or setContents call.
                ByteArrayOutputStream psbOutputStream = new ByteArrayOutputStream();                            
                psb.marshall(psbOutputStream);
                ByteArrayInputStream psbInputStream = new ByteArrayInputStream(psbOutputStream.toByteArray());
                
                if (!psbMetaFile.exists()) {
                    psbMetaFile.create(psbInputStream, true, null);
                } else {
                    psbMetaFile.setContents(psbInputStream, true, true, null);    
                }
                
                // The generated PSB file is produced only after the metadata file has been saved.
                generateImportedPSB(psb, projectName, monitor);            
            }
            
            retVal = psb.getPsbName();
        } catch(ModelException e) {
            throw new ImporterException(e);
        }
        
        return retVal;
    
    }
    
    /**
     * Parms:  Name of the project
     * Return: List of psbs that are successfully marshalled
     * @throws IOException 
     * @throws CoreException 
     */
    private List<String> marshallAllPsbs(String projectName, IProgressMonitor monitor) throws IOException, CoreException {
        
        // Marshalls every queued PSB and collects the returned names; an ImporterException for one
        // PSB is queued in importerExceptions and the loop goes on, while IOException and
        // CoreException end it and propagate.
        List<String> listPsb = new ArrayList<String>();


        Iterator<PsbToImport> iter = psbToImportList.values().iterator();
        while (iter.hasNext()) {

            PsbToImport psbToImport = iter.next();

            // Null values are skipped without a progress tick; the direct-to-disk path stores them
            // only to record names.
            if (psbToImport == null) {
                continue;
            }
            try {
                String currPsbName = marshallSinglePsb(projectName, psbToImport, monitor);
                listPsb.add(currPsbName);
            } catch (ImporterException e) {
                if (importerExceptions == null) {
                    importerExceptions = new Vector<ImporterException>();
                }

                importerExceptions.add(e);
            }

            // One tick per PSB; MarshallResources budgets two units per PSB, the second coming
            // from marshallGeneratedDbviews.
            monitor.worked(1);

    }

        return listPsb;

    }

    /**
     * Writes the generated program view file for a PSB; the subtask text shows only the file's
     * name, not its path.
     */
    private void generateImportedPSB(PsbModel psbModel, String projectName,
                                     IProgressMonitor monitor) throws CoreException, IOException,
        ModelException {
        
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "generateImportedPSB(PsbModel psbModel, String projectName, IProgressMonitor monitor) ", new Object[0]); //$NON-NLS-1$
        }
        
        //generate program view files
        IFile generatedSrcPsbFile =
                ProjectTreeFileHelper.getGenedSrcPsbFile(projectName, psbModel.getPsbName());
        
        String genedSrcFilePath = generatedSrcPsbFile.getName();

        monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD005") + ": " //$NON-NLS-1$
                + genedSrcFilePath);
        
        ProjectTreeFileHelper.marshallGeneratedPsbFile(projectName, psbModel);
        
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "generateImportedPSB(PsbModel psbModel, String projectName, IProgressMonitor monitor)  ", new Object[0]); //$NON-NLS-1$
        }
        
    }

    /**
     * generateImportedDbd
     */
    private void generateImportedDbd(DbdModel dbdModel, String projectName,
                                     IProgressMonitor monitor) throws CoreException, IOException,
        ModelException {
        
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "generateImportedDbd(DbdModel dbdModel, String projectName, IProgressMonitor monitor)", new Object[0]); //$NON-NLS-1$
        }
        
        // Three outputs are produced per DBD, in this order: the generated DBD file, its DDL file
        // and the catalog-enabled generated DBD file.
        IFile generatedSrcDbdFile =
                ProjectTreeFileHelper.getGenedSrcDbdFile(projectName, dbdModel.getDbd()
                        .getDbdName());

        monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD006") + ": " //$NON-NLS-1$
                + generatedSrcDbdFile.getFullPath().toString());

        ProjectTreeFileHelper.marshallGeneratedDbdFile(projectName, dbdModel);
        
        //Generate the DDL files along with the DBD info.
        ProjectTreeFileHelper.marshallGeneratedDdlFile(projectName, dbdModel);
        
        //Also marshall the catalog enabled generated DBD file.
        IFile generatedCatSrcDbdFile =
                ProjectTreeFileHelper.getGenedCatalogSrcDbdFile(projectName, dbdModel.getDbd()
                        .getDbdName());
        
        monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD006") + ": " //$NON-NLS-1$
                + generatedCatSrcDbdFile.getFullPath().toString());
        
        ProjectTreeFileHelper.marshallCatalogEnabledGeneratedDbdFile(projectName, dbdModel);
        
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "generateImportedDbd(DbdModel dbdModel, String projectName, IProgressMonitor monitor)", new Object[0]); //$NON-NLS-1$
        }
    }
    
    /**
     * Writes one DBD into the project. If a DBD of that name is already there the user is asked
     * whether to merge, unless Yes to All was chosen earlier; a Yes runs MergeDbd against the
     * existing metadata before the new model is written, any other answer queues DHB1752 and skips
     * writing. Importer warnings, the source file, the metadata file with the preferred encoding
     * and the generated files follow. The name is returned even when writing was skipped.
     */
    private String marshallSingleDBD(String projectName, DbdToImport dbdToImport, IProgressMonitor monitor) throws CoreException, ImporterException,
    IOException {
        
        String retVal = null;
        
        try {
            DbdModel newDbd = dbdToImport.getDbdModel(); 
            
            boolean dbdFound = findDBDInProjectTree(newDbd.getDBDName());
            
            if (dbdFound) {
                // check if should be merged
                if (mergeYesToAll == false) {
                    String dbdName = newDbd.getDBDName();
                    // The inserts live in a field because the Runnable passed to syncExec below
                    // reads them.
                    confirmationInserts = new Object[2];
                    confirmationInserts[0] = dbdName;
                    confirmationInserts[1] = projectName;
                  
                    // Every shown caller runs inside a forked progress dialog, so the prompt is
                    // opened on the UI thread through syncExec; the answer comes back in
                    // mergeReturnCode, which this worker thread reads once syncExec returns.
                    getShell().getDisplay().syncExec(new Runnable() {                               
                        @Override
                        public void run() {
                            ConfirmationDialog cd =
                                new ConfirmationDialog(getShell(), 
                                                       WorkbenchPlugin.errors.getString("DIALOG001",
                                                                                        confirmationInserts),
                                                       "DIALOG001"); //$NON-NLS-1$
                            mergeReturnCode = cd.open();    
                        }
                    });

                    // set to yes to all
                    if (mergeReturnCode == IDialogConstants.YES_TO_ALL_ID) {
                        mergeYesToAll = true;
                    }
                }
                // When Yes to All is already in force the dialog is skipped and mergeReturnCode
                // keeps the value from the last prompt; the mergeYesToAll test is what lets the
                // merge go ahead then.
                if (mergeYesToAll == true || mergeReturnCode == IDialogConstants.YES_ID) {
                    // compare DBDs
                    DbdModel existingDbd = getExistingDbd(projectName, newDbd.getDBDName());
                    // The existing project DBD and the new model are compared, then
                    // moveAllDiffsRight is applied before the new model is written out below.
                    MergeDbd merge = new MergeDbd(existingDbd, newDbd);
                    merge.compare();
                    merge.moveAllDiffsRight();
                } else {
                    // Any answer other than Yes or Yes to All queues DHB1752 for this DBD, so the
                    // warning dialog reports it as skipped.
                    String []error = new String[1];
                    error[0] = newDbd.getDBDName();
                    ImporterException e;
                    e = new ImporterException(WorkbenchPlugin.errors.getString("DHB1752", error));  //$NON-NLS-1$
                    
                    if(importerExceptions == null){
                        importerExceptions = new Vector<ImporterException>();
                    }
                    
                    importerExceptions.add(e);    
                }
            }
            
            // Same condition as the merge decision: writing happens for a new DBD, or for an
            // existing one the user agreed to merge.
            if(!dbdFound || mergeYesToAll == true || mergeReturnCode == IDialogConstants.YES_ID){
                //Get warning exceptions from importer and add them to the container (if there are any)
                IMSSourceImporter importer = dbdToImport.getImporter();
                if(importer != null){
                	// Warnings the attached importer gathered are appended to importerExceptions
                	// so they appear in the same warning dialog as the errors.
                	Vector<ImporterException> warnings = importer.getWarnings();
                	if(warnings != null && warnings.size() > 0){
                		if(importerExceptions == null){
                			importerExceptions = new Vector<ImporterException>();                    		
                		}
                		for(int i = 0; i < warnings.size(); i++){
                			importerExceptions.add(warnings.get(i));
                		}
                	}
                }
	            
	            // save dbd file into project tree
	            String unqualDbdFileName = null;
	            
	            if(sourceType == ImportSourceType.ZOS) {
	                
	                // z/OS DBD sources are stored under the DBD name and written from the
	                // in-memory contents.
	                unqualDbdFileName = newDbd.getDBDName();
	
	                logger.finest("DBD Name: " + newDbd.getDBDName()); //$NON-NLS-1$
	                logger.finest("DBD File Name: " + unqualDbdFileName); //$NON-NLS-1$
	
	                IFile newDbdResource =
	                        ProjectTreeFileHelper.getImportedDbdSourceFile(projectName,
	                                unqualDbdFileName);
	                
	                monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
	                        + newDbdResource.getFullPath().toString());
	                
	                if (newDbdResource.exists()) {
	                    newDbdResource.setContents(new ByteArrayInputStream(dbdToImport.getContents().toByteArray()),
	                                               true, true, null);
	                } else {
	                    newDbdResource.create(new ByteArrayInputStream(dbdToImport.getContents().toByteArray()),
	                                          true, null);
	                }
	            } else if(sourceType == ImportSourceType.LOCAL) {
	                
	                String dbdFileName = dbdToImport.getPath();
	                
	                File srcFile = new File(dbdFileName);
	                InputStream is = new FileInputStream(srcFile);
	                try {
	                
	                // Takes the text after the last File.separator; with no separator lastIndexOf
	                // gives -1 and the whole path string is kept as the name.
	                unqualDbdFileName = dbdFileName.substring(dbdFileName.lastIndexOf(File.separator) + 1);
	                
	               // the file extension is kept, joined to the name with an underscore
	               if (unqualDbdFileName.contains(".")) {  //$NON-NLS-1$
	                   // Example: CUST.dbd gives extension dbd and the name CUST_dbd; A.B.dbd
	                   // gives A.B_dbd, since only the last dot is replaced.
	                   int dotPos = unqualDbdFileName.lastIndexOf(".") + 1;  //$NON-NLS-1$
	                   String extension = unqualDbdFileName.substring(dotPos);
	                   unqualDbdFileName = unqualDbdFileName.substring(0, unqualDbdFileName.lastIndexOf("."))  //$NON-NLS-1$
	                                       + "_" + extension; //$NON-NLS-1$
	               }
	               
	               logger.finest("DBD Name: " + newDbd.getDBDName()); //$NON-NLS-1$
	               logger.finest("DBD File Name: " + unqualDbdFileName); //$NON-NLS-1$
	    
	                IFile newDbdResource =
	                        ProjectTreeFileHelper.getImportedDbdSourceFile(projectName,
	                                unqualDbdFileName);
	                
	                monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
	                        + newDbdResource.getFullPath().toString());
	                
	                if (newDbdResource.exists()) {
	                    newDbdResource.setContents(is, IResource.FORCE, null);
	                } else {
	                    newDbdResource.create(is, true, null);
	                }
	                
	                } finally {
	                    is.close();
	                }
	            }
	            
	            // serialize metadata into project tree
	            String defaultEncoding =
	                    WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection"); //$NON-NLS-1$
	            // The encoding preference is applied to the model before it is marshalled, so the
	            // metadata file records it.
	            newDbd.setEncoding(defaultEncoding);
	            
	            // save metadata file to project tree
	            IFile dbdMetadataFile =
	                    ProjectTreeFileHelper.getDbdMetadataFile(projectName, newDbd.getDBDName());
	              
	            monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD004") + ": " //$NON-NLS-1$
	                    + dbdMetadataFile.getFullPath().toString());
	            
	            ByteArrayOutputStream dbdOutputStream = new ByteArrayOutputStream();                            
	            newDbd.marshall(dbdOutputStream);
	            ByteArrayInputStream dbdInputStream =
	                new ByteArrayInputStream(dbdOutputStream.toByteArray());
	            
	            if (!dbdMetadataFile.exists()) {
	                dbdMetadataFile.create(dbdInputStream, true, null);
	            } else {
	                dbdMetadataFile.setContents(dbdInputStream, true, true, null);    
	            }       
	            
	            // Generated files are produced last, from the same model that was just written to
	            // the metadata file.
	            generateImportedDbd(newDbd, projectName, monitor);
              
            } // if dbdFound
            
            retVal = newDbd.getDBDName();
        } catch(ModelException e) {
            throw new ImporterException(e);
        }
        
        return retVal;
    
    }
    
    /**
     * Same loop as marshallAllPsbs, for DBDs: one progress tick per non-null entry,
     * ImporterException logged and queued, IOException and CoreException propagated.
     */
    private List<String> marshallAllDbds(String projectName, IProgressMonitor monitor) throws CoreException, IOException {
        
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "marshallAllDbds(String projectName, IMSSourceImporter importPSB, IProgressMonitor monitor)", new Object[0]); //$NON-NLS-1$
        }
        
        List<String> listDbd = new ArrayList<String>();
        
        Iterator<DbdToImport> iter = dbdToImportList.values().iterator();
        while(iter.hasNext()){
            
            DbdToImport dbdToImport = iter.next();
            
            if(dbdToImport == null){
                continue;
            }
            
            try {
                String currDbdName = marshallSingleDBD(projectName, dbdToImport, monitor);
                listDbd.add(currDbdName);
            } catch(ImporterException e){
                logger.throwing(this.getClass().getName(), "marshallAllDbds", e); //$NON-NLS-1$
                if(importerExceptions == null){
                    importerExceptions = new Vector<ImporterException>();
                }
                
                importerExceptions.add(e);
            }
            
            monitor.worked(1);
        }
        
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "marshallAllDbds(String projectName, IMSSourceImporter importPSB, IProgressMonitor monitor)", new Object[0]); //$NON-NLS-1$
        }
        
        return listDbd;
        
    }	
    
    /**
     * Parms: String projectName, String dbdName
     * Return: the DbdModel read from the DBD metadata file in the project
     */
    private DbdModel getExistingDbd(String projectName, String dbdName) throws CoreException, ModelException {
        // Reads the DBD already in the project from its metadata file; a missing file surfaces as
        // the CoreException from getContents.
        IFile dbdMetadataFile =
            ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
        DbdModel retVal = new DbdModel(dbdMetadataFile.getContents());
        return retVal;
    }
    
    /**
     * Parms:  None
     * Return: boolean
     * DESC:  make sure all the required fields are specified before user can click
     * on "Finish" button.
     */
    private boolean validatePage()
    {
    	boolean retVal = false;
    	
    	//The page is only valid when there is at least one PSB or DBD to be imported.
    	if ((psbToImportList != null && psbToImportList.size() > 0) || (dbdToImportList != null && dbdToImportList.size() > 0))
    	{	
    		retVal = true;
    	}    	
        return retVal;
    }
    
    /**
     * Called at the end of createControlFunc, once every widget it uses exists.
     */
    private void initialize()
    {
    	addListeners();
    	initListViewer(needDBDViewer, needDBDTab, dbdGrp);
    }
    
    /**
     * The page itself is the listener for all four buttons; handleEvent distinguishes them.
     */
    private void addListeners()
    {    	
        addPSBButton.addListener(SWT.Selection, this);
        removePSBButton.addListener(SWT.Selection, this);
        addDBDButton.addListener(SWT.Selection, this);
        removeDBDButton.addListener(SWT.Selection, this);
    }
    
    /**
     * Add records the current source type and whether a DBD or PSB is being added, then runs
     * addIMSResource; Remove drops the resources of the selected rows and refreshes the tables.
     * Afterwards queued importer exceptions are reported, the need-table notice is shown once, and
     * whether Finish is allowed is recomputed.
     */
    public void handleEvent(Event event)
    {
    	try {
    	    // Messages from the previous action are cleared first, so only errors from this
    	    // action, such as a missing-file error set by quickParseDBDFile, stay visible.
    	    setMessage(null);
            setErrorMessage(null);
            
    	    // Add PSB button is pressed
    		if(event.widget == addPSBButton){       	    
                // sourceType is captured at click time; the parse, search and marshall steps all
                // branch on it.
                sourceType = getImportSourceType();
                isImportDbd = false;
                addIMSResource();         
    		} else if (event.widget == removePSBButton){    			
    			handleRemovePSB();
    			refreshTables();   			
    		} else if (event.widget == addDBDButton) {
    		    sourceType = getImportSourceType();
                isImportDbd = true;
    			addIMSResource();
    		} else if (event.widget == removeDBDButton){
    			handleRemoveDBD();
    			refreshTables();
    		}
    		
    		if (importerExceptions != null && importerExceptions.size() > 0) {
    	    	// The messages are copied into buf now because the vector is emptied below before
    	    	// the asynchronous dialog runs; the Runnable reads only buf.
    	    	final StringBuffer buf = new StringBuffer();
    			
    			for (int i = 0; i < importerExceptions.size(); i++) {
    				buf.append(importerExceptions.get(i).getMessage());
    				buf.append("\n\n");
    			}
    			
    			getShell().getDisplay().asyncExec(new Runnable() {
    			    @Override
    			    public void run() {
    					try
    					{
    						IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
                			// Warnings are shown only while the skip-warning preference is false.
                			boolean alwaysShowWarnings = ((store.getBoolean("explorer_wizard_skip_warning_flag")) == false); //$NON-NLS-1$
                			
    	                	if (alwaysShowWarnings)
    	                	{
    	                		Warnings warnings = new Warnings(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
    	                				WorkbenchPlugin.errors.getString("EISRC27"), //$NON-NLS-1$
    	                				null, 
    	                				WorkbenchPlugin.errors.getString("IOGWB0058"), //$NON-NLS-1$
    	                				MessageDialog.WARNING,
    	                				new String[] { IDialogConstants.OK_LABEL }, 0);
    	                		warnings.setWarnings(buf.toString());    	                		
    	                		warnings.open();    	                		
    	                	}
    					}
    					catch (Throwable e)
    					{ 
    						logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
    						logger.error(e);   	
    					}    					
    			    }
    			});
    			// Cleared right after the dialog is scheduled, so the next action starts with an
    			// empty list.
    			importerExceptions.removeAllElements();
    		}
    		
    		// Determine if it is necessary to show an informational message about the Need table.
    		if (needTableExists) {
    		    // needTableExists was set by refreshNeedTable during the add or remove just
    		    // handled.
    		    if (needTableMessageNotShownYet) {
        			// This message is being used to notify the user that the add process had to
        			// find some DBDs that the PSBs want but that are not in the Resources List
        			// OR an in memory metadata cache.
        			MessageDialog infoDialog;
        				
        			try
        			{
        				infoDialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
        						WorkbenchPlugin.errors.getString("EISRC25"), //$NON-NLS-1$
        						null, 
        						WorkbenchPlugin.descriptions.getString("WB087A"), //$NON-NLS-1$
        						MessageDialog.INFORMATION,
        						new String[] { IDialogConstants.OK_LABEL }, 0);
        				
        				infoDialog.open();
        				// The flag is cleared only after the dialog opened, so a failure to open
        				// leaves the notice to be tried on the next action.
        				needTableMessageNotShownYet = false;
        			}
        			catch (Throwable e)
        			{
        				logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
        				logger.error(e);   			
        			}
    		    }  			
    		}
    				
	    	// finally test the page contents, re-enable finish button if valid
	    	setPageComplete(validatePage());
    	} catch (Throwable e) {
    	    logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
            logger.error(e);
    	}    	
    }

    /*
     * This function scans the list of DBDs from a given PSB's parsed information
     * and records the PSB as a referencer of each of those DBDs in the reference map.
     */   
    private void updateReferenceMapForPSB(PsbModel psbModel)
    {
        /* Update the reference map based on the referenced DBDs from the Program View */    	
        List<PcbDBModel> pcbDBList = psbModel.getDBPcbList();
        List<PcbGsamModel> gsamPcbDBList = psbModel.getGsamPcbList();
        // Collects the DBD names of the PSB's database PCBs, then of its GSAM PCBs, into one list;
        // each name gets a new entry naming this PSB as referencer, or the PSB is added to the
        // existing entry. Example: P1 with PCBs on D1 and D2 and a GSAM PCB on D3 yields entries
        // D1, D2 and D3, each listing P1.
        Vector<String> refDbdList = new Vector<String>();
        int i;
        
        // Either PCB list may be null; the loop condition then ends the loop at once.
        for (i = 0; pcbDBList != null && i < pcbDBList.size(); i++) {
            PcbDBModel pcbDB = pcbDBList.get(i);
            refDbdList.add(pcbDB.getDbdName());            
        }
        for (i = 0; gsamPcbDBList != null && i < gsamPcbDBList.size(); i++) {
            PcbGsamModel pcbDB = gsamPcbDBList.get(i);
            refDbdList.add(pcbDB.getDbdName());
        }        
        
        int totalNumReferenced = refDbdList.size();
        if(totalNumReferenced > 0){
            for (i = 0; i < refDbdList.size(); i++) {
                String currDbdName = refDbdList.get(i);
                ReferencedDbd refDbd = referenceMap.get(currDbdName);
                
                if(refDbd == null){
                    refDbd = new ReferencedDbd(currDbdName, psbModel.getPsbName(), null);
                    referenceMap.put(currDbdName, refDbd);
                } else {
                	refDbd.addPsbReferencer(psbModel.getPsbName()); 
                }
            }
        } 
    }
    
    /**
     * Removes the resource named in column 0 of each selected row; handleEvent refreshes the
     * tables afterwards.
     */
    private void handleRemovePSB(){
        TableItem[] psbTabItem = psbTab.getSelection();

        for (int i = 0; i < psbTabItem.length; i++) {
            String psbToBeRemoved = psbTabItem[i].getText(0);
            removePsb(psbToBeRemoved);
        }   
    }
    
    /**
     * Drops the PSB from psbToImportList and from every reference entry; entries left with no
     * referencers are removed from referenceMap, so DBDs that only this PSB referenced disappear
     * from the need table.
     */
    private void removePsb(String psbName){        
        psbToImportList.remove(psbName);
        //Get the list of references and remove the PSB from it. If the list of referencers is empty, 
        //add it to the list of references that need to be removed from the reference map.
        
        if(referenceMap != null){
        	// Names are collected first and removed after the iteration, since removing from
        	// referenceMap while iterating its values would throw ConcurrentModificationException.
        	Vector<String> refsToRemove = null;
        	Iterator<ReferencedDbd> iter = referenceMap.values().iterator();
        	while(iter.hasNext()){
        		ReferencedDbd currRefDbd = iter.next();
        		// A true result is taken to mean the entry has no referencers left.
        		boolean noReferencersRemain = currRefDbd.removePsbReferencer(psbName);
        		
        		if(noReferencersRemain){            		
        			if(refsToRemove == null){
        				refsToRemove = new Vector<String>();
        			}        			
        			refsToRemove.add(currRefDbd.getDbdName());
        		}            	        	    
        	}	
            
            if(refsToRemove != null){
                for(int i = 0; i < refsToRemove.size(); i++){
                    String currRefToRemove = refsToRemove.get(i);
                    referenceMap.remove(currRefToRemove);
                }
            }
        }
    }
    
    /**
     * Gathers new resources for the current source type and queues them: a data set wizard for
     * z/OS, a multi-select file dialog for local files, and for the catalog a wizard that returns
     * resource names over a connection profile. Local and z/OS picks are then parsed by
     * ImportSource in a cancelable progress dialog; catalog picks are only recorded by name. Every
     * failure is logged, not rethrown.
     */
    private void addIMSResource() throws InvocationTargetException
    {    	
    	if(logger.isLoggable(Level.FINER)){
    		logger.entering(this.getClass().getName(), "addIMSResource()", new Object[0]); //$NON-NLS-1$
    	}
    	
    	try {    		
    		//Determine IMS source type
            type = getImportSourceType();
            
            // The type is also kept in the type field, which getCurrentImportSourceType returns.
            if(type == ImportSourceType.ZOS) {
    		
    		    ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard();
    		    WizardDialog dialog = new WizardDialog(this.getContainer().getShell(), importDataSetWizard);
    	        dialog.open();
    	        
    	        zOSFiles = importDataSetWizard.getDataEntries();
    	        
    	        // Nothing is imported when the wizard returns no entries or when the first entry
    	        // is a PartitionedDataSet; otherwise the parent path of the first entry becomes
    	        // dirPath.
    	        if(zOSFiles == null || zOSFiles.length == 0 || zOSFiles[0].dataEntry instanceof PartitionedDataSet) {
    	        	return;
    	        }
    	        
    	        dirPath = zOSFiles[0].getParentPath();
            } else if(type == ImportSourceType.LOCAL) {
                
                FileDialog fDialog = browse();
                
                files = fDialog.getFileNames();
                
                // An empty file list ends the add before any progress dialog is shown.
                if(files.length == 0) {
                    return;
                }
                
                // The filter path is the directory the chosen names are relative to, and the one
                // later searched for referenced DBDs.
                dirPath = fDialog.getFilterPath();              
            } else if(type == ImportSourceType.CATALOG) {
            	
            	getWizard();
            	
            	// Retrieve connection profiles
			    Vector<String> connProfiles = JDBCHelper.getIMSConnectionProfiles();
				
				// With no connection profile only an error dialog is shown; the tables are still
				// refreshed below.
				if (connProfiles.size()==0) {
					MessageDialog.openError(this.getShell(), WorkbenchPlugin.errors.getString("DHB1703"), WorkbenchPlugin.errors.getString("CATALOG_IMPORT_ERROR03"));
				} else {
					boolean sourceAlreadySelected = false;
					
					// && binds tighter than ||, so this is true when either queue exists and is
					// non-empty; the flag is passed to the catalog wizard.
					if (dbdToImportList != null && !dbdToImportList.isEmpty() || 
							psbToImportList != null && !psbToImportList.isEmpty()) {
						sourceAlreadySelected = true;
					}
					
					CatalogImportWizard catImportWiz = new CatalogImportWizard(isImportDbd, sourceAlreadySelected);
					
					// Tell wizard which connection profile to pre-select, based on
					// last profile used.
					catImportWiz.setConnProfileNameUsed(connProfileNameUsed);
					
					WizardDialog dialog = new WizardDialog(this.getContainer().getShell(), catImportWiz);
					
					dialog.open();
					
					int retCode = dialog.getReturnCode();
					
					// Only OK stores the chosen profile name, which MarshallCatalogResources later
					// connects with, and the chosen names. Each name is queued with a null
					// statement set; its model is filled in at marshall time.
					if (retCode == WizardDialog.OK) {
						// Save the connection profile name used.  Next time wizard used, 
						// make this connection profile pre-selected in wizard.
					    connProfileNameUsed = catImportWiz.getConnProfileNameUsed();
					    
					    //Retrieve the selected source names and add them to 
					    //the DBD or PSB HashMap objects
					    Vector<String> sourceList = catImportWiz.getSourceNames();
					    Iterator<String> it = sourceList.iterator();
					    String name;
					    
					    if(sourceList != null){
					    	if(isImportDbd){
					    		if(dbdToImportList == null){
					    			dbdToImportList = new HashMap<String, DbdToImport>(sourceList.size());
					    		}
					    		
					    		while(it.hasNext()){
					    			name = it.next();
					    			dbdToImportList.put(name, new DbdToImport(name, null));
					    		}					    	
					    	} else {
					    		if(psbToImportList == null){
					    			psbToImportList = new HashMap<String, PsbToImport>(sourceList.size());
					    		}
					    		
					    		while(it.hasNext()){
					    			name = it.next();
					                psbToImportList.put(name, new PsbToImport(name, null));
					            }
					    	}
					    }

					} else {
						//Return code is cancel. Do nothing and the refreshTables call will be made afterwards.
					    retCode = dialog.getReturnCode();
					}
				}
            }
            
            //Refresh the table first so that if needed the user can see how the Resources List and
            //Needs Table are being affected -- even during cancelation of this operation as it is
            //fairly time involved.
            if(type == ImportSourceType.CATALOG){
                // Catalog picks have no models yet, so the tables are redrawn directly without a
                // progress dialog.
                refreshTables();
            } else if (type == ImportSourceType.ZOS || type == ImportSourceType.LOCAL) {                
                ImportSource op = new ImportSource();
                Shell activeShell = getWizard().getContainer().getShell();
                try {
                    // Forked and cancelable; a cancel surfaces as InterruptedException, and the
                    // tables are refreshed in that case too so whatever was queued before
                    // cancelling is shown.
                    new ProgressMonitorDialog(activeShell).run(true, true, op);
	                                    
                    long freeMemory = Runtime.getRuntime().freeMemory();
    	            logger.fine("Free memory after add processing: " + freeMemory);
    	            
    	            refreshTables();
                } catch (InterruptedException e){
                    refreshTables();
                }
            }
    	} catch (Throwable e) {
    	    logger.throwing(this.getClass().getName(), "addIMSResource()", e); //$NON-NLS-1$
            logger.error(e);
    	}
    	
    	if(logger.isLoggable(Level.FINER)){
    		logger.exiting(this.getClass().getName(), "addIMSResource()", new Object[0]); //$NON-NLS-1$
    	}    	
    }
    
    /**
     * Same as handleRemovePSB, for the selected rows of the DBD table.
     */
    private void handleRemoveDBD(){
        TableItem[] dbdTabItem = dbdTab.getSelection();
        
        for (int i = 0; i < dbdTabItem.length; i++) {
            String dbdToBeRemoved = dbdTabItem[i].getText(0);
            removeDbd(dbdToBeRemoved);
        }         
    }
    
    /**
     * Same as removePsb, but the DBD is taken out of every entry through removeDbdReferencer;
     * entries with no referencers left are removed from referenceMap.
     */
    private void removeDbd(String dbdName){        
        dbdToImportList.remove(dbdName);
        //Get the list of references and remove the DBD from it. If the list of referencers is empty, 
        //add it to the list of references that need to be removed from the reference map.
        
        if(referenceMap != null){
        	Vector<String> refsToRemove = null;
        	Iterator<ReferencedDbd> iter = referenceMap.values().iterator();
        	while(iter.hasNext()){
        		ReferencedDbd currRefDbd = iter.next();
        		boolean noReferencersRemain = currRefDbd.removeDbdReferencer(dbdName);
        		
        		if(noReferencersRemain){            		
        			if(refsToRemove == null){
        				refsToRemove = new Vector<String>();
        			}        			
        			refsToRemove.add(currRefDbd.getDbdName());
        		}            	        	    
        	}	
            
            if(refsToRemove != null){
                for(int i = 0; i < refsToRemove.size(); i++){
                    String currRefToRemove = refsToRemove.get(i);
                    referenceMap.remove(currRefToRemove);
                }
            }
        }
    }
    
    /**
     * The need table is refreshed last because it checks names against dbdToImportList, and its
     * result drives needTableExists.
     */
    protected void refreshTables(){       	        
         refreshPSBTable();        
         refreshDBDTable();
         refreshNeedTable();
    }
    
    /**
     * Rebuilds the PSB table from psbToImportList, one row per non-null entry with name and path.
     * Because the table is emptied first, searchPSBTable only finds a row when two queued names
     * differ only in case, such as p1 and P1; the later one then overwrites the earlier row's path
     * instead of adding a row.
     */
    private void refreshPSBTable()
    {
    	//Start with a fresh table.
    	psbTab.removeAll();
    	
    	if(psbToImportList != null){
    	    
    	    Iterator<PsbToImport> psbListIt = psbToImportList.values().iterator();
    	    PsbToImport localPsbToImport; 
    	    
    	    while(psbListIt.hasNext()){
                localPsbToImport = psbListIt.next();
                
                if(localPsbToImport == null){
                    continue;
                }
                String psbName = localPsbToImport.getName();
                String localPath = localPsbToImport.getPath();
                
                psbTabItem = psbTab.getItems();
                int index = searchPSBTable(psbName);
                if (index < 0) {
                	// add new item
                	addPsbOrNeedTableItem(psbTab, psbName, localPath);
                } else {
                	// display the new fully qualified psb name
                	psbTabItem[index].setText(1, localPath);
                }           
    	    }
            
            // Selects and reveals the first row when there is one, so the Remove button is enabled
            // whenever the table has rows.
            psbTab.setSelection(0);
            psbTab.showSelection();            
            updateRemoveButtonState(psbTab);
    	}
    }
    
	/**
	 * Rebuilds the DBD table with one row per non-null queued DBD: name, its referencers from
	 * referenceMap joined by commas, and path. The list grows by appending a comma and the name,
	 * then formatString trims it: starting from an empty string, P1 gives ",P1", trimmed to "P1";
	 * P2 then gives "P1,P2".
	 */
	private void refreshDBDTable() {
		// start with a fresh table
		dbdTab.removeAll();

		if (dbdToImportList != null) {
			List<String> refPsbList = new ArrayList<String>();

			Iterator<DbdToImport> dbdListIt = dbdToImportList.values()
			    .iterator();
			DbdToImport localDbdToImport;
			String psbName;
			int counter = 0;

			while (dbdListIt.hasNext()) {
				counter++;
				localDbdToImport = dbdListIt.next();

                if (localDbdToImport == null) {
                    continue;
                }
                
                psbName = "";
				String localPath = localDbdToImport.getPath();
				String localDbdName = localDbdToImport.getDbdName();

				if (referenceMap != null) {
				    ReferencedDbd refDbd = referenceMap.get(
				                          localDbdToImport.getDbdName());
				    if (refDbd != null) {
				        HashSet<String> referencerNames = refDbd.getReferencerNames();
				        Iterator<String> referencerIter = referencerNames.iterator();
    				    String referencerName;
    				    
    				    while (referencerIter.hasNext()) {
    				        referencerName = referencerIter.next();
    				        // Check for duplicates
        					refPsbList = splitPSBList(psbName);
        					
        					// Splitting the list built so far keeps a referencer name from being
        					// listed twice.
        					if (!refPsbList.contains(referencerName)) {
        						psbName = psbName + "," + referencerName;
        						psbName = formatString(psbName);
        					}				            
    				    }
				    }				    
				}
                
                addDbdTableItem(dbdTab, localDbdName, psbName, localPath);                
                
                //UI msg
                if(counter % 10 == 0){
                    // Every tenth DBD row logs progress and free memory at FINE level.
                    logger.fine("Added TableItem for DBD: " + localDbdName + " counter: " + counter); //$NON-NLS-1$ //$NON-NLS-2$
                    long freeMemory = Runtime.getRuntime().freeMemory();
                    logger.fine("Free memory: " + freeMemory); //$NON-NLS-1$
                }
				// Runs on every iteration, so the first row ends up selected and shown;
				// updateRemoveButtonState then enables DBD removal whenever rows exist.
				dbdTab.setSelection(0);
				dbdTab.showSelection();
			}
			
			updateRemoveButtonState(dbdTab);
		}
	}
	
    /**
     * Lists referenced DBDs that are neither queued in dbdToImportList nor present in the project,
     * each with its referencers joined by commas, and shows or hides the need table, its labels
     * and the warning icon to match. When referenceMap is null the table is left as it was; when
     * dbdToImportList is null no rows are added.
     */
    private void refreshNeedTable()
    {
    	needTableExists = false;
    	String referencerNameList;
    	
    	if(referenceMap != null){
    		Collection<ReferencedDbd> collection = referenceMap.values();  		 
	    	if(collection != null){
	    		Iterator<ReferencedDbd> iter = collection.iterator();
	    		needDBDTab.removeAll();
	    		while(iter.hasNext()){
	    			ReferencedDbd refDbd = iter.next();
	    			String dbdName = refDbd.getDbdName();
	    			boolean dbdInProjectTree = findDBDInProjectTree(dbdName);
	    			
	    			// Table iter to search for need DBD, if not found. add it	    			
	    			if (dbdToImportList != null && !dbdToImportList.containsKey(dbdName) &&
                        !dbdInProjectTree)
	    			{
	    				// Referencer names are joined in the iteration order of the referencer
	    				// set, without a leading comma: A then B gives "A,B".
	    				referencerNameList = null;
	    				Iterator<String> refIter = refDbd.getReferencerNames().iterator();
	    				while(refIter.hasNext()){
	    					String currRef = refIter.next();
	    					if(referencerNameList != null){
	    						referencerNameList += "," + currRef;
	    					} else {
	    						referencerNameList = currRef;	
	    					}	    					
	    				}
	    				
	    				addPsbOrNeedTableItem(needDBDTab, dbdName, referencerNameList);
	    			}
	    		}

				needDBDTab.setSelection(0);
				needDBDTab.showSelection();
				updateRemoveButtonState(needDBDTab);
				
				// needTableExists becomes true exactly when at least one row was added above.
				if (needDBDTab.getItems().length > 0)
				{
					needTableExists = true;
					needDBDTab.setVisible(true);
					needImportlbl2.setVisible(true);
					needImportlbl.setVisible(true);
					warningImgLbl.setImage(warningImg);
					warningImgLbl.setVisible(true);
				}
				else
				{
					needImportlbl.setVisible(false);
					needImportlbl2.setVisible(false);
					needDBDTab.setVisible(false);
					warningImgLbl.setVisible(false); 
				}
	    	}  		 
    	}
    }	
    
    /**
     * Splits a comma-separated list: "P1,P2" gives [P1, P2], and a string without a comma gives a
     * one-element list holding it, so an empty string gives a list with one empty string.
     */
    private List<String> splitPSBList(String psbName)
    {    
		List<String> refPSBList = new ArrayList<String>();
		String []refList = new String[1];
			
		if (psbName.contains(",")) { //$NON-NLS-1$
			refList = psbName.split(",");
			for(int i=0; i<refList.length; i++)
			{
				refPSBList.add(refList[i]);
			}
		}
		else
			refPSBList.add(psbName);
		
		return refPSBList;
    }
    
    /**
     * Asks the project tree helper whether the current project already holds the DBD; a
     * CoreException is logged and reported as not found.
     */
    private boolean findDBDInProjectTree(String dbdName)
    {
    	boolean dbdFound = false;
    	
        try {
            String projectName = getProjectName();
            dbdFound = ProjectTreeFileHelper.checkDBDFileInProjectTree(projectName, dbdName);
        } catch (CoreException e) {
            logger.throwing(this.getClass().getName(), "findDBDInProjectTree()", e); //$NON-NLS-1$
            logger.error(e);
        }
	    
	    return dbdFound;
    }    

    /**
     * Same lookup for PSBs; marshallSinglePsb uses it to refuse a PSB already in the project.
     */
    private boolean findPSBInProjectTree(String psbName)
    {
    	boolean psbFound = false;
    	
        try {
            String projectName = getProjectName();
            psbFound = ProjectTreeFileHelper.checkPSBFileInProjectTree(projectName, psbName);
        } catch (CoreException e) {
            logger.throwing(this.getClass().getName(), "findPSBInProjectTree()", e); //$NON-NLS-1$
            logger.error(e);
        }
	    
	    return psbFound;
    }    
    
    /**
     * The dialog is parented to a new Shell, not to the wizard shell, and that shell is
     * disposed once the dialog closes.
     */
    private FileDialog browse(){
        // The parent is a throwaway Shell; open blocks until the user closes the dialog, so the
        // chosen names and filter path are already stored on the dialog when the shell is
        // disposed.
        Shell shell = new Shell();
        FileDialog fDialog = new FileDialog(shell, SWT.MULTI);
        fDialog.open();
        shell.dispose();
        
        return fDialog;        
    }
    
    /*
     * filter file ext that is not accepted
     * Returns false if the file ext is one of the FileExtConstant values.
     */
    private boolean isFileExtValid(String fileName){
        
        boolean fileValid = true;
        
        // Example: for A.B.dbd the extension is dbd, compared case-insensitively with each
        // FileExtConstant value; a match makes the file invalid, and a name with no dot is always
        // valid.
        if(fileName.contains(".")){ //$NON-NLS-1$
        	String fileExt = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()); //$NON-NLS-1$
        	
        	for(FileExtConstant fExt : FileExtConstant.values()) {
        		if (fileExt.equalsIgnoreCase(fExt.value())) {
        			fileValid = false;
        			break;
        		}
        	}
        }        
        
        return fileValid;
    }
    
    /*
     *  Add a row to the DBD table
     */    
    private void addDbdTableItem(Table t, String name, String refName, String path) {   
        TableItem tabItem = new TableItem(t, SWT.NONE);              
        tabItem.setText(0, name);
        tabItem.setText(1, refName);
        // A null path is shown as an empty cell, since TableItem.setText rejects null.
        if (path == null)
        	tabItem.setText(2, "");
        else
        	tabItem.setText(2, path);        
    }
    
    /**
     * Shared by the PSB table (name, path) and the need table (DBD name, referencers); a null
     * second value becomes an empty cell.
     */
    private void addPsbOrNeedTableItem(Table t, String name, String pathOrRefName) {
        TableItem tabItem = new TableItem(t, SWT.NONE);              
        tabItem.setText(0, name);
        if (pathOrRefName == null)
        	tabItem.setText(1, "");
        else
        	tabItem.setText(1, pathOrRefName);
    }
    
	/**
	 * Applies only the first matching rule: "A,,B" becomes "A,B", "A," becomes "A", ",A" becomes
	 * "A", and anything else comes back unchanged. refreshDBDTable relies on the leading-comma
	 * rule after appending a comma and a name.
	 */
	private String formatString(String str)
	{
		String tempStr = new String();

		if (str.contains(",,")) { //$NON-NLS-1$
			tempStr = str.replace(",,", ","); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (str.endsWith(",")) { //$NON-NLS-1$
			int index = str.lastIndexOf(","); //$NON-NLS-1$
			tempStr = str.substring(0, index);
		} else if (str.startsWith(",")) { //$NON-NLS-1$
			tempStr = str.substring(1);
		} else {
			tempStr = str;
		}
		
		return tempStr;
	}
	
	/*
	 * Compares str2 with str1 without its extension, ignoring case
	 * returns true if they match
	 */
	private boolean compareString(String str1, String str2)
	{
		boolean strFound = false;
		
		// Example: a search for CUST.DBD is cut to CUST and matches a parsed name cust; only the
		// last extension is removed, so A.B.C becomes A.B.
		if (str1.contains(".")){ //$NON-NLS-1$
			str1 = str1.substring(0, str1.lastIndexOf("."));
		}
			
		if (str2.equalsIgnoreCase(str1))
			strFound = true;
		
		return strFound;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		try {
			super.setVisible(visible);
			
			// need to do setFocus after super.setVisible() 
			if (visible) {
			    // Focus can only move to the Add PSB button once the page is visible, hence after
			    // super.setVisible.
			    addPSBButton.setFocus();
			    // The title follows the source chosen on the source page: one for z/OS, one for
			    // local files, and a third for any other type, catalog included.
			    ImportSourceType type = getImportSourceType();
			    if(type == ImportSourceType.ZOS) {
			        setTitle(WorkbenchPlugin.labels.getString("WB605"));   //$NON-NLS-1$
			    } else if(type == ImportSourceType.LOCAL) {
			        setTitle(WorkbenchPlugin.labels.getString("WB604"));   //$NON-NLS-1$
			    } else {
			        setTitle(WorkbenchPlugin.labels.getString("WB611"));   //$NON-NLS-1$
			    }
			} 
		} catch (Throwable e) {
		    logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
            logger.error(e);
		}
	}
	
    /**
     * The page can be hosted by ImportIMSSourceWizard or by IMSWorkbenchNewProjectWizard; any
     * other wizard reaches the cast in the else branch and fails with ClassCastException.
     */
    private String getProjectName() {
        
        String retVal = null;
        
        IWizard wiz = getWizard();
        if(wiz instanceof ImportIMSSourceWizard) {
            retVal = ((ImportIMSSourceWizard)wiz).getProjectName();
        } else {
            retVal = ((IMSWorkbenchNewProjectWizard)wiz).getProjectName();
        }
        
        return retVal;
    }	
    
    /**
     * Spreads the 1000 file-open units over the selected files with integer division: 3 files give
     * 333 each, 999 in all, and createStatementSets adds the missing 1 at its end; more than 1000
     * files give 0 per file and the whole 1000 is added at the end.
     */
    private void calculateNumWorkedPerFileOpen(){
    	if (sourceType == ImportSourceType.ZOS) {
            numWorkedPerFileOpen = NUM_WORKED_FOR_FILE_OPEN_STEP / zOSFiles.length;
        } else if (sourceType == ImportSourceType.LOCAL) {
            numWorkedPerFileOpen = NUM_WORKED_FOR_FILE_OPEN_STEP / files.length;
        }
    }
    
    private void calculateNumWorkedPerModelCreated(){
    	// ImportSource calls this only after confirming sSets is not empty, so the divisor is
    	// never zero; 7 statement sets give 1000 units each.
    	numWorkedPerModelCreated = NUM_WORKED_FOR_MODEL_CREATION_STEP / sSets.size();
    }
      
    /**
     * Reads every selected file or data set into statement sets, appending them to a fresh sSets
     * list and ticking numWorkedPerFileOpen per file. An ImporterException for one file is queued
     * and the next file is read; a cancel throws InterruptedException. Ends by topping the
     * progress up to exactly 1000 units.
     */
    private void createStatementSets(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
    	
    	sSets = new ArrayList<StatementSet>();
    	
    	//Create an importer and create a list of all statement sets.
    	IMSSourceImporter importer = new IMSSourceImporter();
    	
    	if (sourceType == ImportSourceType.ZOS) {
        	logger.fine("Number of files selected for import: " + zOSFiles.length); //$NON-NLS-1$
        	logger.fine("dirPath: " + dirPath); //$NON-NLS-1$
        	
	        for (int i = 0; zOSFiles != null && i < zOSFiles.length; i++) {
	        	if (monitor.isCanceled()){
	        		throw new InterruptedException();
	        	}	 
	        	
	            // z/OS paths are formed from dirPath, a dot and the entry's file name; the
	            // contents come from memory rather than from that path.
	            String resourceFilePath = dirPath + "." + zOSFiles[i].getFileName(); //$NON-NLS-1$
	            monitor.setTaskName(WorkbenchPlugin.labels.getString("IMPORT_WIZARD001") //$NON-NLS-1$
	                    + ": " + resourceFilePath); //$NON-NLS-1$
	            
	            try {
		        	ArrayList<StatementSet> sSetsForCurrFile = importer.createStatementSets(zOSFiles[i].getContents(), resourceFilePath);
	            	sSets.addAll(sSetsForCurrFile);
	            	logger.finest("In file: " + resourceFilePath + " there are " + sSetsForCurrFile.size() + " StatementSets."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$            	
	            } catch (IOException e){
	                // On z/OS an IOException aborts the whole add through
	                // InvocationTargetException.
	                throw new InvocationTargetException(e);
	            } catch (ImporterException e){
	                if(importerExceptions == null){
	                    importerExceptions = new Vector<ImporterException>();
	                }
	                
	                importerExceptions.add(e);
	            }
	            
	            monitor.worked(numWorkedPerFileOpen);
	            
	            currNumWorked += numWorkedPerFileOpen;
	        }
	        
		} else if (sourceType == ImportSourceType.LOCAL) {
	    	logger.fine("Number of files selected for import: " + files.length); //$NON-NLS-1$
	    	logger.fine("dirPath: " + dirPath); //$NON-NLS-1$
	    	
	        for (int i = 0; files != null && i < files.length; i++) {
	        	if (monitor.isCanceled()){
	        		throw new InterruptedException();
	        	}
	        	
	            // Local paths join the filter directory and each chosen name with the platform
	            // separator.
	            String resourceFilePath = dirPath + File.separator + files[i];
	            
	            monitor.setTaskName(WorkbenchPlugin.labels.getString("IMPORT_WIZARD001")  //$NON-NLS-1$
	                    + ": " + resourceFilePath);  //$NON-NLS-1$
	            
	            try {
	            	ArrayList<StatementSet> sSetsForCurrFile = importer.createStatementSets(resourceFilePath);
	            	sSets.addAll(sSetsForCurrFile);
	            	logger.finest("In file: " + resourceFilePath + " there are " + sSetsForCurrFile.size() + " StatementSets.");                        
	            } catch (IOException e) {
	            	logger.throwing(this.getClass().getName(), "createStatementSets(IProgressMonitor monitor)", e); //$NON-NLS-1$
	            	
	            	// A local IOException stops reading further files. On the first file it is
	            	// queued as IMPORT_WIZ_005 with the path; on a later file a warning naming the
	            	// previous file is posted to the UI thread. Statement sets from earlier files
	            	// are kept in both cases.
	            	if(i == 0){
	            		logger.fine("FileDialag returned a missing file name."); //$NON-NLS-1$
	            		if (importerExceptions == null) {
	            			importerExceptions = new Vector<ImporterException>();
	            		}
	            		
	            		Object[] inserts = new Object[1];
	            		inserts[0] = resourceFilePath;
	            		
	            		importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_005", inserts))); //$NON-NLS-1$
	            		    break;
	            	} else {
	            		logger.fine("FileDialag returned an incomplete file name. The last successfully imported file was: " + files[i-1]); //$NON-NLS-1$
	            		FileNumExceededMsgRunner msgDialogRunner = new FileNumExceededMsgRunner(files[i-1]);
	            		getShell().getDisplay().asyncExec(msgDialogRunner);
	            		break;
	            	}
	            } catch (ImporterException e){
	            	if(importerExceptions == null){
	            		importerExceptions = new Vector<ImporterException>();
	            	}
	            	
	            	importerExceptions.add(e);
	            }
	
	            monitor.worked(numWorkedPerFileOpen);
	            
	            currNumWorked += numWorkedPerFileOpen;
	        }
        }
        
        // Tops the monitor up so the file-open step ends at exactly 1000 units, covering what
        // integer division or an early break left out.
        if(currNumWorked < NUM_WORKED_FOR_FILE_OPEN_STEP){
        	int diff = NUM_WORKED_FOR_FILE_OPEN_STEP - currNumWorked;
        	monitor.worked(diff);
        	currNumWorked = NUM_WORKED_FOR_FILE_OPEN_STEP;
        }       
    }
    
    /**
     * Turns each statement set into a PSB or DBD model kept in memory: the model's references go
     * into referenceMap and the set is queued under the resource name. A name already queued is
     * reported with IMPORT_WIZ_004, its old references are removed, and the new set replaces it. A
     * set with no model is reported with IMPORT_WIZ_006 and its first statement's text. An
     * ImporterException ends the loop and is queued; a ModelException aborts the add.
     */
    private void createModelsAndPopulateDatastructures(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
    	
    	//Take each StatementSet and turn it into a model object. 
    	IMSSourceImporter importer = new IMSSourceImporter();
    	
    	// These locals shadow the psbCounter and dbdCounter fields, which this method leaves
    	// unchanged; only the direct-to-disk path updates the fields.
    	int psbCounter = 0;
        int dbdCounter = 0;
        int badSSetCounter = 0;
        StatementSet sSet = null;
        
    	int numSSets = sSets.size();
    	
    	//Init Lists, Maps, etc.
    	if(referenceMap == null){
    		// Capacity hints only: twice the number of sets for references, one per set for each
    		// queue. Maps from earlier adds are kept, so successive adds accumulate.
    		referenceMap = new HashMap<String, ReferencedDbd>(numSSets * 2);
    	}
    	
    	if(psbToImportList == null){
        	psbToImportList = new HashMap<String, PsbToImport>(numSSets);
        }
    	
    	if(dbdToImportList == null){
    		dbdToImportList = new HashMap<String, DbdToImport>(numSSets);
    	}
    	
    	try {
	        for (int i = 0; i < numSSets; i++) {
	        	if (monitor.isCanceled()){
	        		throw new InterruptedException();
	        	}
	        	
	        	sSet = sSets.get(i);
		        // processStatementSet gives a model told apart by isPSB, or null for a set that is
		        // neither a PSB nor a DBD.
		        IImsResourceModel resModel =
		            importer.processStatementSet(sSet);
		        
		        if (resModel != null) {
		            if (resModel.isPSB()) {
		                PsbModel psbModel = (PsbModel) resModel;		                
		                String newPsbName = psbModel.getPsbName();
		              
		                monitor.subTask("Finished reading in PSB: " + newPsbName); //$NON-NLS-1$
		                
		                // Duplicate PSB name: removePsb clears the earlier PSB's entry and
		                // references before this one's references are recorded, so referencers
		                // from the earlier definition do not linger.
		                if(psbToImportList.containsKey(newPsbName)){
		                    if (importerExceptions == null) {
		                        importerExceptions = new Vector<ImporterException>();
		                    }
		                    Object[] inserts = new Object[2];
		                    inserts[0] = "PSB"; //$NON-NLS-1$
		                    inserts[1] = newPsbName;
		                    importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_004", inserts))); //$NON-NLS-1$
		                    
		                    //Remove PSB in this case
		                    removePsb(newPsbName);
		                }
	                	
		                updateReferenceMapForPSB(psbModel);
			            psbToImportList.put(newPsbName, new PsbToImport(newPsbName, sSet));		                    
			            psbCounter++;
		            } else {
			            DbdModel dbdModel = (DbdModel) resModel;
			            String newDbdName = dbdModel.getDBDName();
			            
			            monitor.subTask("Finished reading in DBD: " + newDbdName); //$NON-NLS-1$
			            
			            // Same handling for a duplicate DBD name, through removeDbd.
			            if(dbdToImportList.containsKey(newDbdName)){
			                if (importerExceptions == null) {
		                        importerExceptions = new Vector<ImporterException>();
		                    }
		                    Object[] inserts = new Object[2];
		                    inserts[0] = "DBD"; //$NON-NLS-1$
		                    inserts[1] = newDbdName;
		                    importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_004", inserts))); //$NON-NLS-1$
		                    
		                    //Remove DBD in this case
		                    removeDbd(newDbdName);
			            }
			            
			            updateReferenceMapForDBD(dbdModel);
	                	dbdToImportList.put(newDbdName, new DbdToImport(newDbdName, sSet));	                	                		
	                	dbdCounter++;
		            }
		        } else {		        	
		        	if (importerExceptions == null)	{
                        importerExceptions = new Vector<ImporterException>();
                    }	
		        	
		            // badSSetCounter only feeds the log line after the loop.
		            badSSetCounter++;
		        	logger.fine("resModel is null for sSet with type: " + ((Statement) sSet.statements.get(0)).type + " in file: " + sSet.filePath);
		        	
		        	//Need to add the contents of the statement to the exception
		        	String stmtContents = ((Statement) sSet.statements.get(0)).getStatementContents();
                    Object[] inserts = new Object[1];
                    inserts[0] = stmtContents;
                    
                    importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_006", inserts)));
		        }
		        
		        monitor.worked(numWorkedPerModelCreated);
		        
		        currNumWorked += numWorkedPerModelCreated;
	        }
	        
	        logger.fine(psbCounter + " PSBs added. " + dbdCounter + " DBDs added.");
	        // sSet is the last set processed, so the log names that set's file even when the sets
	        // came from several files.
	        logger.fine("In file: " + sSet.filePath + " there were " + badSSetCounter + " StatementSets that were neither a valid PSB nor DBD.");
	        
	        // Tops progress up to 8000 units, the file-open plus model-creation budget, for the
	        // same integer-division shortfall as in createStatementSets.
	        if(currNumWorked < (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP)){
	        	int diff = ((NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP) - currNumWorked);
	        	monitor.worked(diff);
	        	currNumWorked = (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP);
	        }
		} catch (ImporterException e) {
		    if (importerExceptions == null) {
                importerExceptions = new Vector<ImporterException>();
            }
                    
            importerExceptions.add(e);
	    } catch (ModelException e) {
            throw new InvocationTargetException(e);
        }
    }
    
    /**
     * Used for imports larger than LARGE_IMPORT_THRESHOLD: each statement set is turned into a
     * model and written to the project at once through marshallSinglePsb or marshallSingleDBD
     * instead of being held in memory. The queues receive only names with null values, enough to
     * detect duplicates, which are reported with IMPORT_WIZ_004 and still written. The psbCounter
     * and dbdCounter fields count what was written for ImportSource's summary dialog.
     */
    private void createModelsAndDirectlySaveToDisk(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
    	    			
    	IMSSourceImporter importer = new IMSSourceImporter();
    	
        psbCounter = 0;
        dbdCounter = 0;
        
        // The project name is read once; ImportSource has already run createProjectIfNotThereYet,
        // so the project exists before any file is written.
        String projectName = getProjectName();
        StatementSet sSet = null;
        int badSSetCounter = 0;
        
    	if(psbToImportList == null){
        	psbToImportList = new HashMap<String, PsbToImport>(LARGE_IMPORT_THRESHOLD);
        }
    	
    	if(dbdToImportList == null){
    		dbdToImportList = new HashMap<String, DbdToImport>(LARGE_IMPORT_THRESHOLD);
    	}
    	
    	try {
	        for (int i = 0; i < sSets.size(); i++) {
	        	if (monitor.isCanceled()){
	        		throw new InterruptedException();
	        	}
	        		        	
	        	sSet = sSets.get(i);
		        IImsResourceModel resModel = importer.processStatementSet(sSet);
		        
		        if (resModel != null) {
		            if (resModel.isPSB()) {
		                PsbModel psbModel = (PsbModel) resModel;		                
		                
		                String psbName = psbModel.getPsbName();
		                if(psbToImportList.containsKey(psbName)){
		                    if (importerExceptions == null) {
		                        importerExceptions = new Vector<ImporterException>();
		                    }
		                    Object[] inserts = new Object[2];
		                    inserts[0] = "PSB";  //$NON-NLS-1$
		                    inserts[1] = psbName;
		                    importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_004", inserts))); //$NON-NLS-1$
		                } else {
		                    // The null value only marks the name as seen; marshallAllPsbs and
		                    // refreshPSBTable skip such entries.
		                    psbToImportList.put(psbName, null);
		                }
		                
		                // PsbToImport is built from the finished model plus its statement set;
		                // marshallSinglePsb reads the model through getPsbModel and the source
		                // through getPath or getContents.
		                PsbToImport psbToImport = new PsbToImport(psbModel, sSet);
		                
		                // Writing happens inside the loop, so a cancel leaves the PSBs and DBDs
		                // written so far in the project.
		                marshallSinglePsb(projectName, psbToImport, monitor);
			            
			            psbCounter++;
		            } else {
			            DbdModel dbdModel = (DbdModel) resModel;
			            
			            String dbdName = dbdModel.getDBDName();
			            if(dbdToImportList.containsKey(dbdName)){
			                if (importerExceptions == null) {
		                        importerExceptions = new Vector<ImporterException>();
		                    }
		                    Object[] inserts = new Object[2];
		                    inserts[0] = "DBD"; //$NON-NLS-1$
		                    inserts[1] = dbdName;
		                    importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_004", inserts))); //$NON-NLS-1$
			            } else {
			                dbdToImportList.put(dbdName, null);
			            }
			            
			            DbdToImport dbdToImport = new DbdToImport(dbdModel, sSet);
			            
			            marshallSingleDBD(projectName, dbdToImport, monitor);            	
			            
		            	dbdCounter++;
		            }
		        } else {
		        	// Unlike the in-memory path, a set that yields no model is only logged, not
		        	// reported to the user.
		        	badSSetCounter++;
		        	logger.fine("resModel is null for sSet with type: " + ((Statement) sSet.statements.get(0)).type + " in file: " + sSet.filePath); //$NON-NLS-1$ //$NON-NLS-2$
		        }
		        
		        monitor.worked(numWorkedPerModelCreated);
		        
		        currNumWorked += numWorkedPerModelCreated;
	        }
	        
	        if(currNumWorked < (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP)){
	        	int diff = (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP) - currNumWorked;
	        	monitor.worked(diff);
	        	currNumWorked = (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP);
	        }
	        
	        logger.fine(psbCounter + " PSBs added. " + dbdCounter + " DBDs added.");
	        logger.fine("In file: " + sSet.filePath + " there were " + badSSetCounter + " StatementSets that were neither a valid PSB nor DBD.");
    	} catch (ImporterException e) {
		    if (importerExceptions == null) {
                importerExceptions = new Vector<ImporterException>();
            }
                    
            // An ImporterException from processing or from a marshall call ends the loop here and
            // is queued; CoreException, IOException and ModelException abort the add instead.
            importerExceptions.add(e);
	    } catch (ModelException e){
	    	throw new InvocationTargetException(e);
	    } catch (CoreException e){
	    	throw new InvocationTargetException(e);
	    } catch (IOException e){
	    	throw new InvocationTargetException(e);
	    }
    }
    
    /**
     * 
     * Clear up all internal data structures and Tables for previously added
     * PSBs and DBDs.
     */
    protected void resetPsbAndDbdLists()
    {
    	//reset PSB
    	psbTab.removeAll();
    	// The queues are set to null rather than cleared; the next add recreates them.
    	// mergeYesToAll, connProfileNameUsed and the one-time need-notice flag keep their values.
    	psbToImportList = null;
    	updateRemoveButtonState(psbTab);
    	
    	//reset DBD
    	dbdTab.removeAll();
    	dbdToImportList = null;
    	updateRemoveButtonState(dbdTab);    	
    	
    	//Reset need list
    	needDBDTab.removeAll();
    	needDBDTab.setVisible(false);
    	needImportlbl.setVisible(false);
    	needImportlbl2.setVisible(false);
    	warningImgLbl.setVisible(false); 
    	
    	// Resets the counting fields used by the direct-to-disk path.
    	psbCounter = 0;
    	dbdCounter = 0;
    	
    	zOSFiles = null;
    	
    	referenceMap = null;
    	// A new cache drops every parsed-file entry, so files are parsed again on the next search.
    	fileHashTable = new Hashtable<String, FileInformation>();
    	importerExceptions = null;
    }
    
    /**
     * Searches the selected directory for every referenced DBD not yet searched, then calls itself
     * to handle any new references the found DBDs brought in. Each entry is marked as searched
     * before its search, so each name is looked for at most once and the recursion ends when a
     * round finds no unsearched entries. Example: P1 needs D1; round one finds D1's file, which
     * references D2; round two searches D2; round three finds nothing new and returns.
     */
    private void recursiveSearchForReferencedDbds(File topDirPath, IMSSourceImporter importer, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

        Vector<ReferencedDbd> dbdsNeedingSearch = getDbdsNeedingSearch();
        
        // Returns before any progress tick when nothing is left to search.
        if(dbdsNeedingSearch.size() == 0){
        	//Get out immediately
        	return;
    	}
        
		for (int i = 0; i < dbdsNeedingSearch.size(); i++) {
			ReferencedDbd refDbd = dbdsNeedingSearch.get(i);
			refDbd.setSearchAlreadyDone(true);

			String currDbdName = refDbd.getDbdName();		
			// A DBD already queued or already in the project needs no file search, but it is still
			// marked as searched above.
			boolean dbdInImportList = dbdToImportList.containsKey(currDbdName);
			boolean dbdInProjectTree = findDBDInProjectTree(currDbdName);

			// Search for the needed DBD if it is neither being imported nor in the project
			if ((dbdInImportList == false) && (dbdInProjectTree == false)) {
        		if(sourceType == ImportSourceType.LOCAL){
        			try {
    	                monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD002") //$NON-NLS-1$
    	                        + ": " + currDbdName); //$NON-NLS-1$
    	                
    					// Parse the current dir path for this DBD(one level only)
    					recursiveDBDFileSearch(currDbdName, topDirPath,	importer, monitor);	
    					
    					monitor.subTask("");  //$NON-NLS-1$
    				} catch (IOException e) {
    					// IOException and ModelException abort the add; an ImporterException is
    					// queued and the next DBD is searched.
    					throw new InvocationTargetException(e);
    				} catch (ImporterException e) {
                        if(importerExceptions == null){
                            importerExceptions = new Vector<ImporterException>();
                        }
                        
                        importerExceptions.add(e);
    				} catch (ModelException e) {
    					throw new InvocationTargetException(e);
    				}
        		}				
			}
		}
		
		// Each round that had entries to search reports 500 units; two rounds add up to the
		// 1000-unit search budget ImportSource reserved for local sources.
		monitor.worked(numWorkedPerSearchIter);
		
        recursiveSearchForReferencedDbds(topDirPath, importer, monitor);
    }
    
    private Vector<ReferencedDbd> getDbdsNeedingSearch(){
    	// Returns a snapshot of the unsearched entries, so the search can add entries to
    	// referenceMap through updateReferenceMapForDBD without disturbing this iteration; those
    	// new entries are picked up by the next round.
    	Vector<ReferencedDbd> retVal = new Vector<ReferencedDbd>();
    	Iterator<ReferencedDbd> iter = referenceMap.values().iterator();
    	while(iter.hasNext()){
    		ReferencedDbd refDbd = iter.next();
    		if(refDbd.isSearchAlreadyDone() == false){
    			retVal.add(refDbd);
    		}
    	}    	
    	return retVal;
    }
	
    /**
     * Progress-dialog body for adding local or z/OS sources: reads the files into statement sets,
     * then either writes the models straight into the project when there are more than
     * LARGE_IMPORT_THRESHOLD sets, or keeps them in memory and, for local sources, searches the
     * directory for referenced DBDs. Errors collected on the way are shown by handleEvent after
     * the dialog closes.
     */
    class ImportSource implements IRunnableWithProgress {    	    
        @Override
        public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
        	    
            long startTime = System.currentTimeMillis();
            
        	// Total units: 1000 file open, 7000 model creation and 1000 table refresh, plus 1000
        	// for the search when the source is local, so 9000 for z/OS and 10000 for local files.
        	int totalMonitorUnits = (NUM_WORKED_FOR_FILE_OPEN_STEP + NUM_WORKED_FOR_MODEL_CREATION_STEP + NUM_WORKED_FOR_TABLE_REFRESH);
        	
        	if(sourceType == ImportSourceType.LOCAL){
        		totalMonitorUnits += NUM_WORKED_FOR_SEARCH_STEP;
        	}        	
        	
            monitor.beginTask("Opening Files...", totalMonitorUnits); //$NON-NLS-1$
            
            // Reset per add so the top-up checks in the later steps measure only this run.
            currNumWorked = 0;
            calculateNumWorkedPerFileOpen();
        	createStatementSets(monitor);
        	
        	// No statement sets means nothing was readable; IMPORT_WIZ_003 is queued and the
        	// runnable returns before model creation, which also keeps
        	// calculateNumWorkedPerModelCreated from dividing by zero.
        	if(sSets.size() == 0){
        		if(importerExceptions == null){
        			importerExceptions = new Vector<ImporterException>();
        		}
        		importerExceptions.add(new ImporterException(WorkbenchPlugin.errors.getString("IMPORT_WIZ_003")));
        		//Cancel processing entirely
        		return;
        	}
        	
        	monitor.setTaskName("Reading in model information..."); //$NON-NLS-1$
        	calculateNumWorkedPerModelCreated();
        	
            if (isLargeImport()) {
            	
            	//Large imports are saved directly to disk, so the project must exist first.
            	try {
					// The project must exist before models are written directly into it; inside
					// the import wizard this does nothing, and an IOException is only logged.
					createProjectIfNotThereYet();
				} catch (IOException e) {
					logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
					logger.error(e);
				}
            	
                createModelsAndDirectlySaveToDisk(monitor);                
              	
            	//Report the end processing time.
            	doEndProcessing(startTime);
            	
            	// Summary inserts: the PSBs and DBDs written by createModelsAndDirectlySaveToDisk
            	// and the project name.
            	Object[] inserts = new Object[3];
            	inserts[0] = psbCounter;
            	inserts[1] = dbdCounter;
            	inserts[2] = getProjectName();
            	
            	MessageDialog infoDialog;
  				
            	try {
            		infoDialog = new MessageDialog(getShell(), 
            			WorkbenchPlugin.errors.getString("EISRC25"), //$NON-NLS-1$
            			null, 
            			WorkbenchPlugin.errors.getString("IMPORT_WIZ_001", inserts), //$NON-NLS-1$
            			MessageDialog.INFORMATION,
            			new String[] { IDialogConstants.OK_LABEL }, 0);
  				        				
            		MessageDialogRunner runner = new MessageDialogRunner(infoDialog);
                    // The runnable is on a worker thread, so the summary dialog is posted to the
                    // UI thread with asyncExec and this method returns without waiting for it.
                    getShell().getDisplay().asyncExec(runner);
            	} catch (Throwable e) {
            		logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
                    logger.error(e);
                }
                
            	// Large imports skip the in-memory models and the referenced-DBD search; the
            	// queues hold only names with null values, so the refreshed tables show no rows
            	// for them.
            	return;
            } 
            	
            // Below the large import threshold: keep the models in memory.
            createModelsAndPopulateDatastructures(monitor);
            
            if(sourceType == ImportSourceType.LOCAL){
            	monitor.setTaskName("Searching for referenced DBDs..."); //$NON-NLS-1$
            	
                // Only search directories that have less than the
                // threshold number of files.
                File root = new File(dirPath);
            	if ((root != null) && root.isDirectory()) {
            	
                    // The count includes subdirectories; fewer than LARGE_DIR_SEARCH_THRESHOLD
                    // entries allows the search, otherwise it is skipped with only the log line as
                    // a trace.
                    String[] fileNames = root.list();
                    int numFilesInDir = fileNames.length;
                    logger.fine("Number of files in current directory: " + numFilesInDir + ". The threshold is: " + LARGE_DIR_SEARCH_THRESHOLD); //$NON-NLS-1$ //$NON-NLS-2$
                    
                    if (numFilesInDir < LARGE_DIR_SEARCH_THRESHOLD) {
                        IMSSourceImporter importer = new IMSSourceImporter();    
                        recursiveSearchForReferencedDbds(root, importer, monitor); 
                    }
                } else {
                    // When dirPath is not a directory the error is set through syncExec, because
                    // page messages are widget changes that must run on the UI thread.
                    final String message = root + " " + WorkbenchPlugin.errors.getString("EISRC3"); //$NON-NLS-1$ //$NON-NLS-2$
                    PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                        @Override
                        public void run() {
                            setErrorMessage(message);
                        }
                    });
                }
            } 
            
        	//Report the end processing time.
        	doEndProcessing(startTime);   
            
            return;
        }                
    }
    
    private void createProjectIfNotThereYet() throws IOException{
        
        IWizard wiz = getWizard();
        // Only the new-project wizard creates its project here; a CoreException is logged and the
        // import goes on.
        if(wiz instanceof IMSWorkbenchNewProjectWizard) {
            
            String projectName = getProjectName();
            
            try {
                ((IMSWorkbenchNewProjectWizard)wiz).createNewProject(projectName);
            } catch (CoreException e) {
                logger.throwing(this.getClass().getName(), "run(IProgressMonitor monitor)", e); //$NON-NLS-1$
                logger.error(e);
            }
        }
    }
    
    private boolean isLargeImport(){
        
        int totalSSetsBeingAdded = sSets.size();
                
        logger.fine("Total number of StatementSets being added: " + totalSSetsBeingAdded + ". The threshold is: " + LARGE_IMPORT_THRESHOLD); //$NON-NLS-1$ //$NON-NLS-2$
        
        // Strictly more than LARGE_IMPORT_THRESHOLD sets count as large: 501 sets are written
        // directly to disk, 500 stay in memory. The same constant sizes the maps in
        // createModelsAndDirectlySaveToDisk.
        if(totalSSetsBeingAdded > LARGE_IMPORT_THRESHOLD){
            return true;
        }
        
        return false;
        
    }
    
    /*
	 * Logs the total amount of time taken by the add operation, measured from the given start time.
	 */
    private void doEndProcessing(long startTime){
        
        long endTime = System.currentTimeMillis();        
        // Whole seconds: 125400 ms gives 125 s, logged as 2 mins and 5 seconds.
        long elapsedTime = (endTime - startTime) / 1000;
        long mins = elapsedTime / 60;
        long seconds = elapsedTime % 60;
        
        logger.fine("Add process took: " + mins + " mins and " + seconds + " seconds.");  //$NON-NLS-1$//$NON-NLS-2$
        
    }
    
    /**
     * Warning posted to the UI thread when a local file could not be read after earlier files
     * were; the insert is the name of the file just before it.
     */
    class FileNumExceededMsgRunner implements Runnable {

        private String lastGoodFileName;

        public FileNumExceededMsgRunner(String lastGoodFileName) {
            this.lastGoodFileName = lastGoodFileName;
        }

        @Override
        public void run() {
            MessageDialog infoDialog;
            Object[] inserts = new Object[1];
            inserts[0] = lastGoodFileName;

            try {
                infoDialog =
                        new MessageDialog(
                                PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                WorkbenchPlugin.errors.getString("EISRC27"), null, //$NON-NLS-1$
                                WorkbenchPlugin.errors.getString("IMPORT_WIZ_002", inserts), //$NON-NLS-1$
                                MessageDialog.WARNING, new String[] {IDialogConstants.OK_LABEL}, 0);
                infoDialog.open();
            } catch (Throwable e) {
                logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
                logger.error(e);
            }
        }
    };
    
    private boolean isPsbInList(List<PsbModel> listPsb, String psbName)
    {
        boolean retVal = false;
        
        for (int i = 0; i < listPsb.size(); i++){
        	PsbModel psb = listPsb.get(i);
        	 
            // Case-insensitive name test used to avoid adding a PSB's model twice to the
            // view-generation list.
            if (psb.getPsbName().equalsIgnoreCase(psbName)){
            	retVal = true;
            	break;
            }
        }
        
        return retVal;
    }

    private ImportSourceType getImportSourceType()
    {
        ImportSourceType retVal = null;
    
        // The source type lives on the hosting wizard's source page, reached through
        // ImportIMSSourceWizard's field or the new-project wizard's accessor; any other wizard
        // type fails the cast.
        if (getWizard() instanceof ImportIMSSourceWizard) {
            ImportIMSSourceWizard wiz = (ImportIMSSourceWizard)getWizard();
            retVal = wiz.importIMSSourcePage.getImportSourceType();
        } else {
            IMSWorkbenchNewProjectWizard wiz = (IMSWorkbenchNewProjectWizard)getWizard();
            retVal = wiz.getImportIMSSourceWizardPage().getImportSourceType();
        }
        return retVal;
    }
    
    /**
     * Returns the type recorded by the last addIMSResource call, LOCAL before any add, whereas
     * getImportSourceType asks the source page each time.
     */
    protected ImportSourceType getCurrentImportSourceType() {                
        return type;
    }
    
    /**
     * Generates the database views for the given PSBs when IMS JDBC is enabled.
     */    
    private void marshallGeneratedDbviews(String projectName, List<PsbModel> listPsb, IProgressMonitor monitor) 
	    throws InvocationTargetException {
        IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
        
        // Database views are generated only when the explorer_enable_ims_jdbc preference is set;
        // otherwise this reports no progress for the view units the callers budgeted.
        boolean ims_enabled = store.getBoolean("explorer_enable_ims_jdbc"); //$NON-NLS-1$
        
        if (ims_enabled)
        {

			DatabaseViewGeneratorExceptionHelper helper = new DatabaseViewGeneratorExceptionHelper();
			
			for(int i = 0; i < listPsb.size(); i++) {
				try {
					PsbModel currPsb = listPsb.get(i);				
	                monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD003") //$NON-NLS-1$
	                        + ": " + currPsb.getPsbName()); //$NON-NLS-1$
					// Exceptions returned for each PSB are collected in the helper; a
					// CoreException stops generation for the remaining PSBs and aborts the
					// operation.
					helper.addExceptions(ProjectTreeFileHelper.marshallGeneratedDbView(projectName, currPsb));
					monitor.worked(1);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			}
			
			boolean skipWarnings = store.getBoolean("explorer_wizard_skip_warning_flag"); //$NON-NLS-1$
			
			// The helper builds one message from everything collected, given the skip-warning
			// flag; a null message means there is nothing to show.
			String message = helper.getExceptionMessage(skipWarnings);
			
			if (message != null) {
				MessageDialogRunner runner;
				
				try {
					// The warning dialog is scheduled only while the skip-warning preference is
					// false, and is posted asynchronously to the UI thread.
					if (!store.getBoolean("explorer_wizard_skip_warning_flag")) { //$NON-NLS-1$
						Warnings warnings = 
				            new Warnings(getShell(), 
				            	WorkbenchPlugin.errors.getString("EISRC27"), //$NON-NLS-1$
								null, 
								WorkbenchPlugin.errors.getString("EISRC28"), //$NON-NLS-1$
								MessageDialog.WARNING,
								new String[] {
							        IDialogConstants.OK_LABEL
								}, 0);
				        warnings.setWarnings(message);
				        runner = new MessageDialogRunner(warnings);
				        getShell().getDisplay().asyncExec(runner);
					}
				} catch (Throwable e) {
					logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
					logger.error(e);
				}
			}
        }
    }
    
    /**
     * Writes the local and z/OS queues into the project: all PSBs, then all DBDs, then queued
     * warnings, then database views for the imported PSBs and for PSBs related to the imported
     * DBDs. Both queues are read without null checks, so this expects an earlier add to have
     * created them.
     */
    class MarshallResources implements IRunnableWithProgress {
        public void run(IProgressMonitor monitor) throws InvocationTargetException, 
                                                         InterruptedException {
            long startTime = System.currentTimeMillis();
            StringBuffer buf = new StringBuffer();
            String projectName = getProjectName();
            List<PsbModel> listPsb = new ArrayList<PsbModel>();
            List<String> listImportedDbdNames = null;
            List<String> listImportedPsbNames = null;
            // Progress total is two units per PSB, marshall and view generation, plus one per DBD;
            // 3 PSBs and 2 DBDs give 8 units.
            int numResources = psbToImportList.size() * 2;
            numResources += dbdToImportList.size();
            
            monitor.beginTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD007"), numResources);
            
            try {
                
                if (!psbToImportList.isEmpty()) {
                    listImportedPsbNames = marshallAllPsbs(projectName, monitor);
                }
                
                if (!dbdToImportList.isEmpty()) {
                    listImportedDbdNames = marshallAllDbds(projectName, monitor);
                }                
                
            } catch (IOException e) {
                throw new InvocationTargetException(e);
            } catch (CoreException e) {
                throw new InvocationTargetException(e);
            }

            //display the reporting exceptions, but continue processing
            if (importerExceptions != null && importerExceptions.size() > 0) {
            	// Queued exceptions are shown but not cleared here, and the operation goes on to
            	// view generation.
            	for (int i = 0; i < importerExceptions.size(); i++) {
					buf.append(importerExceptions.get(i).getMessage());
					buf.append("\n\n");
				}

            	
            	try
            	{
            		IPreferenceStore store = WorkbenchPlugin.getDefault().getPreferenceStore();
        			
        			boolean alwaysShowWarnings = ((store.getBoolean("explorer_wizard_skip_warning_flag")) == false); //$NON-NLS-1$
                	if (alwaysShowWarnings)
                	{
                		Warnings warnings = new Warnings(getShell(), 
                				WorkbenchPlugin.errors.getString("EISRC27"), //$NON-NLS-1$
                				null, 
                				WorkbenchPlugin.errors.getString("DHB1753"), //$NON-NLS-1$
                				MessageDialog.WARNING,
                				new String[] { IDialogConstants.OK_LABEL }, 0);
                		warnings.setWarnings(buf.toString()); 
                		MessageDialogRunner runner = new MessageDialogRunner(warnings);
                		getShell().getDisplay().asyncExec(runner);
                	}
            	}
            	catch (Throwable e)
            	{ 
            		logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
            		logger.error(e);   	
            	}
            }
            
            //Collect the PSBs related to the imported DBDs so their views are generated too.
            if(listImportedDbdNames != null && listImportedDbdNames.size() > 0){
                
                // PSBs in the project that relate to the imported DBDs are loaded, so their
                // database views are regenerated as well.
                try {
                	
                	monitor.subTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD010"));
                	
                    listPsb.addAll(ProjectTreeFileHelper.findRelatedPSBs(projectName, listImportedDbdNames));
                    
                } catch (FileNotFoundException e) {      
                    throw new InvocationTargetException(e);
                } catch (CoreException e) {
                    throw new InvocationTargetException(e);
                } catch (ModelException e) {
                	throw new InvocationTargetException(e);
				}
            }    
            
            if(listImportedPsbNames != null){
            	boolean createReplacement = false;
            	for (int i=0; i<listImportedPsbNames.size(); i++) {
            		String psbName = listImportedPsbNames.get(i);
            		
	            	// Each imported PSB name is checked against Java identifier rules for the
	            	// workspace's source and compliance levels while no replacement has been
	            	// agreed to. Once the user answers Yes, button 0, the check is skipped and the
	            	// template wizard opens for this and each following PSB, until the user
	            	// cancels that wizard, which clears the flag.
	            	if (createReplacement == false){
						String complianceLevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);
						String sourceLevel = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
						
	            		if (!JavaConventions.validateIdentifier(psbName, sourceLevel, complianceLevel).isOK()){
	            			MessageDialog messageDialog = new MessageDialog(getShell(), 
	            					WorkbenchPlugin.labels.getString("MANAGE_TEMPLATE_7"), //$NON-NLS-1$
	            					null, 
	            					WorkbenchPlugin.errors.getString("IMPORT_WIZ_011"),  //$NON-NLS-1$
	            					MessageDialog.QUESTION,
	            					new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
	            			MessageDialogRunner runner = new MessageDialogRunner(messageDialog);
	                        // The question is opened on the UI thread through syncExec, so its
	                        // return code is set by the time it is read on the next line.
	                        getShell().getDisplay().syncExec(runner);
	            			createReplacement = (messageDialog.getReturnCode() == 0) ? true : false;
	            		}	            		
	            	}
	            	
	            	if (createReplacement == true)
	            	{	                            	
	            		try{
		                    ManageTemplateController controller = new ManageTemplateController(projectName);
		                    ManageTemplateWizard wizard = new ManageTemplateWizard(controller);                    
		                    WizardDialog dialog = new WizardDialog(getShell(), wizard);
		                    WizardDialogRunner runner = new WizardDialogRunner(dialog);
		                    // Also run through syncExec, so the wizard's return code is final when
		                    // it is checked for cancel.
		                    getShell().getDisplay().syncExec(runner);
		                    
		                    // cancelled
		                    if (dialog.getReturnCode() == 1)
		                    {
		                   		createReplacement = false;
		                    }
	            		} catch (ModelException e){
	                    	throw new InvocationTargetException(e);
	            		}
	            	}
	            	
					// Adds the metadata model of each imported PSB not already gathered through
					// the related-PSB lookup; a PSB whose metadata file does not exist is left
					// out.
					if (!isPsbInList(listPsb, psbName)){
	            		try{
	            			IFile psbFile =
	                                ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
            				
	            			if (psbFile.exists()){
	            				PsbModel psb = new PsbModel(psbFile.getContents());	
	    	                    listPsb.add(psb);
	            			}
	                    } catch (CoreException e) {
	                        throw new InvocationTargetException(e);
	                    } catch (ModelException e) {
	                    	throw new InvocationTargetException(e);
	                    }
	            	}
            	}
            }         
            
            // Views are generated last, after every metadata file has been written.
            marshallGeneratedDbviews(projectName, listPsb, monitor);
               
            monitor.done();
            
            long endTime = System.currentTimeMillis();        
            long elapsedTime = (endTime - startTime) / 1000;
            long mins = elapsedTime / 60;
            long seconds = elapsedTime % 60;
            
            logger.fine("Marshalling process took: " + mins + " mins and " + seconds + " seconds.");
        }
    }
    
    /**
     * Retrieves the selected DBDs and PSBs from the IMS catalog and marshalls them
     * into the project.
     */
    class MarshallCatalogResources implements IRunnableWithProgress {
        /**
         * For each queued DBD and then each PSB, fetches the catalog definition as XML through the
         * DFSCAT00 PCB of a connection opened with the last used profile, builds the model and
         * hands it to the same marshallSingleDBD or marshallSinglePsb used for file sources.
         * Related and imported PSBs then get database views. Any Throwable is logged and rethrown
         * as InvocationTargetException.
         */
        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, 
                                                         InterruptedException {
            try {
                Connection newJdbcConnection = null;
                boolean didGur = false;
                		
                List<PsbModel> listPsb = new ArrayList<PsbModel>();
                List<String> listImportedDbdNames = new ArrayList<String>();
                List<String> listImportedPsbNames = new ArrayList<String>();
                String projectName = getProjectName();
                // Progress total: two units per PSB plus one per DBD, counting only queues that
                // exist and are non-empty.
                int numResources = 0;
                if (psbToImportList != null && psbToImportList.size() > 0){
                	numResources = psbToImportList.size() * 2;
                }
                
                if (dbdToImportList != null && dbdToImportList.size() > 0){
                	numResources += dbdToImportList.size();
                }
        
                monitor.beginTask(WorkbenchPlugin.labels.getString("IMPORT_WIZARD007"), numResources);
                if (dbdToImportList != null && !dbdToImportList.isEmpty()) {
                				                	
                    Iterator<DbdToImport> iter = dbdToImportList.values().iterator(); 
                    PSB psb = null;
                    // The connection is opened only when DBDs are queued, with the profile name
                    // remembered from the catalog wizard; its PSB supplies the PCB used for every
                    // catalog request in this loop.
                    newJdbcConnection = JDBCHelper.getConnectionById(connProfileNameUsed);
                    psb = ((ConnectionImpl)newJdbcConnection).getPSB();
                    PCB pcb = psb.getPCB("DFSCAT00");
                    while (iter.hasNext()) {
                    	DbdToImport dbdToImport = iter.next();
                            
                    	if(dbdToImport == null) {
                    		continue;
                    	}
    	            	String dbdName = dbdToImport.getDbdName();
                        byte[] xml = null;
                        boolean notActive = false;
                        try {
                        	xml = pcb.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE);
                        }
                        catch (DrdaException e) {
                            // A DrdaException whose message contains SOURCE_NOT_DEFINED_IN_CATALOG
                            // marks the DBD as not active; any other DrdaException propagates to
                            // the outer catch and ends the whole operation.
                            if(e.getMessage().contains(SOURCE_NOT_DEFINED_IN_CATALOG)) {
                                notActive = true;                                
                            }
                            else {
                                throw e;
                            }
                            
                        }
                        // For a not-active DBD, the HEADER segments for this name are read with a
                        // qualified get unique followed by get next calls, keeping the largest
                        // TSVERS value seen, and the XML for that version is then requested.
                        if (notActive) {
                        	// try to get the latest version of the DBD in the catalog
                        	SSAList ssaList = pcb.getSSAList("HEADER", "DBD");
                           	// Qualifies HEADER on the TYPE field with the resource type and,
                           	// appended, on the IMSNAME field with the DBD name; the operator and
                           	// connector arguments are passed as numeric literals.
                           	ssaList.addInitialQualification("HEADER", "TYPE", (short) -14888, "DBD");
                           	ssaList.appendQualification("HEADER", (byte) 80, "IMSNAME", (short) -14888, dbdName);
                            
	                        Path path = ssaList.getPathForRetrieveReplace();
                            pcb.getUnique(path, ssaList, false);
                            String timestamp = path.getString("TSVERS");
                            // This specific TSVERS literal is replaced with the all-zero string
                            // before comparison, so any other version with a positive value is
                            // kept over it.
                            if (timestamp.equals("9936500000000")) {
                            	timestamp = "0000000000000";
                            }
                            // get next keeps using the same qualified SSA list until no further
                            // matching segment is returned.
                            while (pcb.getNext(path, ssaList, false)) {
                                String nextTimestamp = path.getString("TSVERS");
                                if (nextTimestamp.equals("9936500000000")) {
                                	nextTimestamp = "0000000000000";
                                }
                                // Timestamps are compared as Long values, so the version kept is
                                // the numerically largest.
                                if (Long.valueOf(nextTimestamp) > Long.valueOf(timestamp)) {
                                	timestamp = nextTimestamp;
                                }
                            }
                            xml = pcb.getCatalogMetaDataAsXML(dbdName, PCB.DBD_RESOURCE, timestamp);
                        }
                        	
                    	// At FINEST level the XML bytes are decoded with the Cp1047 charset only
                    	// for the log message; the model below parses the raw bytes.
                    	if (logger.isLoggable(Level.FINEST)) {
                    		logger.finest("XML string for DBD=" + dbdName + " from GUR: "
                    			+ new String(xml, "Cp1047"));
                    	}
        
                    	// Records that at least one catalog retrieval succeeded, which is required
                    	// for the commit at the end.
                    	didGur = true;

                    	DbdModel dbdModel = new DbdModel(new ByteArrayInputStream(xml));
                                String currXMLSchemaVersion = dbdModel.getXMLSchemaVersion();
                                
                                // A missing schema version defaults to "1" and a missing encoding
                                // to the encoding preference, before the model is handed on.
                                if (currXMLSchemaVersion == null || currXMLSchemaVersion.isEmpty()) {
                                	dbdModel.setXMLSchemaVersion("1");
                                }
                                
                                String currEncoding = dbdModel.getEncoding();
                                
                                if (currEncoding == null || currEncoding.isEmpty()) {
                                    String defaultEncoding =
                                            WorkbenchPlugin.getDefault().getPreferenceStore().getString("explorer_dbd_encoding_selection"); //$NON-NLS-1$
                                    dbdModel.setEncoding(defaultEncoding);
                                }
                            
                            dbdToImport.setDbdModel(dbdModel);
                            dbdToImport.setImporter(new IMSSourceImporter());
                            
                            // The name from the parsed model, not the queued name, is recorded for
                            // the related-PSB lookup.
                            listImportedDbdNames.add(dbdModel.getDBDName());
                            
                            //invoke the same function we used for importing from z/OS or PC
                        	marshallSingleDBD(projectName, dbdToImport, monitor);
                            // One tick per DBD, matching the one unit per DBD in the task total.
                            monitor.worked(1);
                    }
                } 
                
                if (psbToImportList != null && !psbToImportList.isEmpty()) {
                				                	
                    Iterator<PsbToImport> iter = psbToImportList.values().iterator(); 
                    PSB psb = null;
                    // A second connection request is made for the PSBs; the variable then holds
                    // this one, so the final commit goes to the connection obtained here.
                    newJdbcConnection = JDBCHelper.getConnectionById(connProfileNameUsed);
                    psb = ((ConnectionImpl)newJdbcConnection).getPSB();
                    PCB pcb = psb.getPCB("DFSCAT00");

                    while (iter.hasNext()) {
                        PsbToImport psbToImport = iter.next();
                            
                        if(psbToImport == null) {
                            continue;
                        }
                        String psbName = psbToImport.getName();
                        byte[] xml = null;
                        boolean notActive = false;
                        
                        try {
                            xml = pcb.getCatalogMetaDataAsXML(psbName, PCB.PSB_RESOURCE);
                        }
                        catch (DrdaException e) {
                            if(e.getMessage().contains(SOURCE_NOT_DEFINED_IN_CATALOG)) {
                                notActive = true;                                
                            }
                            else {
                                throw e;
                            }
                            
                        }
                        // Same not-active handling as for DBDs, this time reading PSB HEADER
                        // segments for the PSB name.
                        if (notActive) {
                        	// try to get the latest version of the PSB in the catalog
                        	SSAList ssaList = pcb.getSSAList("HEADER", "PSB");
                           	ssaList.addInitialQualification("HEADER", "TYPE", (short) -14888, "PSB");
                           	ssaList.appendQualification("HEADER", (byte) 80, "IMSNAME", (short) -14888, psbName);
                            
	                        Path path = ssaList.getPathForRetrieveReplace();
                            pcb.getUnique(path, ssaList, false);
                            String timestamp = path.getString("TSVERS");
                            if (timestamp.equals("9936500000000")) {
                            	timestamp = "0000000000000";
                            }
                            while (pcb.getNext(path, ssaList, false)) {
                                String nextTimestamp = path.getString("TSVERS");
                                if (nextTimestamp.equals("9936500000000")) {
                                	nextTimestamp = "0000000000000";
                                }
                                if (Long.valueOf(nextTimestamp) > Long.valueOf(timestamp)) {
                                	timestamp = nextTimestamp;
                                }
                            }
                            xml = pcb.getCatalogMetaDataAsXML(psbName, PCB.PSB_RESOURCE, timestamp);
                        }
                        	
                    	if (logger.isLoggable(Level.FINEST)) {
                    		logger.finest("XML string for PSB=" + psbName + " from GUR: "
                    			+ new String(xml, "Cp1047"));
                    	}
        
                    	didGur = true;
                                   
                    	PsbModel psbModel = new PsbModel(new ByteArrayInputStream(xml));
                        
                        // The fetched model replaces the name-only placeholder before
                        // marshallSinglePsb reads it through getPsbModel.
                        psbToImport.setPsbModel(psbModel);
                        listImportedPsbNames.add(psbModel.getPsbName());
                        //invoke the same function we used for importing from z/OS or PC
                        marshallSinglePsb(projectName, psbToImport, monitor);
                        monitor.worked(1);
                    }              	
                  
                }
                
                // As in MarshallResources, PSBs related to the imported DBDs are loaded for view
                // regeneration, and imported PSBs missing from that list are added from their
                // metadata files below.
                if(listImportedDbdNames != null && listImportedDbdNames.size() > 0) {
                    
                    try {

                        listPsb.addAll(ProjectTreeFileHelper.findRelatedPSBs(projectName, listImportedDbdNames));
                        
                    } catch (FileNotFoundException e) {      
                        throw new InvocationTargetException(e);
                    } catch (CoreException e) {
                        throw new InvocationTargetException(e);
                    } catch (ModelException e) {
                        throw new InvocationTargetException(e);
                    }
                }     
                
                if(listImportedPsbNames != null){                
                    for (int i=0; i<listImportedPsbNames.size(); i++) {
                    	String psbName = listImportedPsbNames.get(i);
                        if (!isPsbInList(listPsb, psbName)){
                            try {
                                IFile psbFile =
                                        ProjectTreeFileHelper.getPsbMetadataFile(projectName, psbName);
                                
                                if (psbFile.exists()){
                                    PsbModel psb = new PsbModel(psbFile.getContents());   
                                    listPsb.add(psb);
                                }
                            } catch (CoreException e) {
                                throw new InvocationTargetException(e);
                            } catch (ModelException e) {
                                throw new InvocationTargetException(e);
                                }
                        }
                    }
                }         
                
                marshallGeneratedDbviews(projectName, listPsb, monitor);
                monitor.done();
                // Commits only after every DBD and PSB is marshalled. Any Throwable before this
                // point skips the commit, and is logged and rethrown to the dialog.
                if (newJdbcConnection != null && didGur) newJdbcConnection.commit();
            } catch (Throwable e) {
        		logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
        		logger.error(e);
        		throw new InvocationTargetException(e);
            }    
        }
        

    }
    
}
