/*
 * Lets the user build lists of PSBs and DBDs to import into a project, from local files, a
 * metadata catalog connection or ZOS data set members, and shows them in three tables. The page's
 * four buttons all go to handleEvent, which picks an add path from the controller's source type.
 * Each add path sets up a provider on the ImportSourceController and runs ImportSource in a
 * progress dialog. It then shows follow-up dialogs for PSBs already in the project, DBD merge
 * prompts, import errors and needed DBDs. refreshTables then rebuilds every table from the
 * controller's lists, so the controller, not the widgets, holds the state. createControl must run
 * before setVisible or handleEvent, since both use the widgets it builds.
 */
package com.ibm.im.ims.workbench.wizard.importsrc;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.Member;
import com.ibm.cics.zos.model.PartitionedDataSet;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.builder.WarningsWithoutCheckboxNoPrompt;
import com.ibm.im.ims.workbench.controller.importer.source.CatalogProvider;
import com.ibm.im.ims.workbench.controller.importer.source.HostProvider;
import com.ibm.im.ims.workbench.controller.importer.source.IMSResourceToImport;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceController;
import com.ibm.im.ims.workbench.controller.importer.source.ImportSourceType;
import com.ibm.im.ims.workbench.controller.importer.source.LocalProvider;
import com.ibm.im.ims.workbench.dialogs.ConfirmationDialog;
import com.ibm.im.ims.workbench.imsdb.connections.utils.JDBCHelper;
import com.ibm.im.ims.workbench.model.utilities.ImporterException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.utilities.Warnings;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.wizard.importdataset.ImportDataSetWizard;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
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
import org.eclipse.jface.window.Window;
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * The Import IMS Resources Resources to the project wizard page. This page is
 * used to allow the user to import PSBs and DBDs.
 */
public class ImportSourceWizardPage3 extends WizardPage implements Listener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. " +
			"5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " +
			"ADP Schedule Contract with IBM Corp.";
	
	/**
	 * The wizard page name.
	 */
	public static final String PAGE_NAME = "ImportSourceWizardPage3";//$NON-NLS-1$

	/**
	 * One logger shared by all page instances; every catch block in the page and its inner classes
	 * reports through it with throwing followed by error.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();
	
	/**
	 * Passed to addFromCatalog to choose which kind of name the catalog wizard collects; any value
	 * other than ADD_TYPE_PSB is treated as a DBD import.
	 */
	private static final int ADD_TYPE_PSB = 0;
	private static final int ADD_TYPE_DBD = 1;
	
	/**
	 * Prefix of the PSB name list that checkForPsbAlreadyInProject builds for its warning.
	 */
	private static final String COLON_LABEL  = WorkbenchPlugin.colon.getString("COLON")   ;

	private Composite composite; 

	private UIHelper uih;

	private TableViewer psbTabViewer;

	private TableViewer dbdTabViewer;

	private TableViewer needDBDViewer;

	private Table psbTab;

	private Table dbdTab;

	private Table needDBDTab;

	private TableColumn psbCol1;

	private TableColumn psbCol2;

	private TableColumn dbdCol1;

	private TableColumn dbdCol2;

	private TableColumn dbdCol3;
	
	private TableColumn needDBDCol1;

	private TableColumn needDBDCol2;

	/**
	 * Rows selected in whichever table last fired a selection event; all three tables share this
	 * one field.
	 */
	private TableItem[] itemSelected;

	/**
	 * Overwritten by setCursor each time initListViewer runs, so after createControl it holds the
	 * cursor of the need table, which initialize wires last.
	 */
	private TableCursor cursor = null;

	private Group psbGrp;

	private Group dbdGrp;

	private Label importPSBlbl;

	private Label importDBDlbl;

	private Label warningImgLbl;

	private Label needImportlbl;
	
	private Label needImportlbl2;

	private Button addPSBButton;

	private Button removePSBButton;

	private Button addDBDButton;

	private Button removeDBDButton;
	
	private ImageDescriptor warningImgDesc;

	private Image warningImg;
	
	/**
	 * Owns the selected PSB and DBD lists, the needed DBD list, the providers and the collected
	 * import errors; every table refresh reads from it.
	 */
	private ImportSourceController impSrcCtrl;
	
	/**
	 * Read when the page object is constructed, so a running workbench is required at that point.
	 */
	private ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages(); 
	 
	// Create progress monitors.
	private NullProgressMonitor nullMonitor = new NullProgressMonitor();
	
	public static final int MAX_DEPTH = 1;
	
	/**
	 * Recomputed by refreshNeedTable and displayNeedTableMessage; true while the controller
	 * reports at least one needed DBD.
	 */
	private boolean needTableExists = false;
	
	// Attributes for Name Confirmation Dialog
	private boolean isImportDbd;
	/**
	 * Kept as fields rather than locals because the Runnable passed to syncExec in
	 * handleDbdsAlreadyInProject must both read the inserts and write the dialog's return code.
	 */
	private Object[] confirmationInserts;
	/**
	 * Holds the answer to the last DBD merge prompt; handleDbdsAlreadyInProject resets it to -1
	 * before each round so an earlier Yes to All is not reused.
	 */
	private int mergeReturnCode = 0;
	
	// Collection of all exceptions that occurred during import
	private Vector<ImporterException> importerExceptions = new Vector<ImporterException>();
	
	// Set to true the first time a dialog message is shown to the user when a
	// DBD is in the need table.
	private boolean needTableMessageNotShownYet = true;
	
	/**
	 * Dialog settings key under which saveDatasetName stores, and getLastDatasetName reads, the
	 * last implied ZOS data set path.
	 */
	private final static String PREV_ZOS_SOURCE = "ImportSourceWizardPage3.PREV_ZOS_SOURCE"; //$NON-NLS-1$
	

	/**
	 * Create a page for import of IMS resources (DBDs and PSBs) into a
	 * project.
	 * 
	 * @param pageName The name of the page.
	 */
	public ImportSourceWizardPage3(String pageName) {

		// This constructor leaves impSrcCtrl null; setVisible and handleEvent read the controller,
		// so the other constructor is the one that supports the full add and remove flow.
		super(pageName);

		// The page starts incomplete; refreshTables marks it complete once at least one PSB or DBD
		// is listed.
		setPageComplete(false);

		uih = new UIHelper();

		setImageDescriptor(
				Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("vlImportWizard"))); //$NON-NLS-1$
		
	}
	
	/**
	 * Create a page for import of IMS resources (DBDs and PSBs) into a
	 * project.
	 * 
	 * @param impSrcCtrl The import source controller.
	 */
	public ImportSourceWizardPage3(ImportSourceController impSrcCtrl) {

		// Registers under PAGE_NAME, so the wizard can look this page up by that constant.
		super(PAGE_NAME);

		setPageComplete(false);

		this.impSrcCtrl = impSrcCtrl;
		
		uih = new UIHelper();

		setImageDescriptor(
				Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("vlImportWizard"))); //$NON-NLS-1$
		
	}

	/**
	 * Create the control for the wizard page.
	 * 
	 * @param parent The parent composite.
	 */
	@SuppressWarnings("unused")
	public void createControl(Composite parent) {

		try {

			// Root composite for both groups; it uses a FormLayout with 5 pixel margins.
			composite = new Composite(parent, SWT.NONE);

			uih.setDisplay(parent.getDisplay());

			FormLayout layout = new FormLayout();

			// Layout for the composite containing everything
			layout.marginHeight = 5;

			layout.marginWidth = 5;

			composite.setLayout(layout);

			FormData psbFD = new FormData();

			psbFD.left = new FormAttachment(0, 0);

			psbFD.right = new FormAttachment(100, 0);

			composite.setLayoutData(psbFD);

			psbGrp = new Group(composite, SWT.NONE);

			psbGrp.setText("PSB " //$NON-NLS-1$
					+ WorkbenchPlugin.labels.getString("WB007")); //$NON-NLS-1$

			// The same FormLayout instance is given to the PSB group, so it gets the same 5 pixel
			// margins as the root composite.
			psbGrp.setLayout(layout);

			psbGrp.setLayoutData(psbFD);

			// Layout the interface elements
			psbFD = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);

			// Label above psb table
			importPSBlbl = uih.genLabel(psbGrp, SWT.LEFT, WorkbenchPlugin.labels
					.getString("WB016A"), uih.black, psbFD); //$NON-NLS-1$

			// Create the table for the PSBs
			psbFD = uih.genFormData(new FormAttachment(importPSBlbl, 10), null,
					new FormAttachment(0, 0), new FormAttachment(75, 0));
			
			// Height hint of 80 pixels; the resize listener in initListViewer later sets the
			// table's actual size.
			psbFD.height = 80;
			
			// MULTI lets several rows be selected at once, and handleRemovePSB removes every
			// selected row.
			psbTabViewer = new TableViewer(psbGrp, SWT.BORDER | SWT.V_SCROLL
					| SWT.MULTI | SWT.H_SCROLL | SWT.FULL_SELECTION);
			
			psbTab = psbTabViewer.getTable();

			// createColumns finds the table by comparing it with the psbTab field, so the field
			// must be assigned before this call.
			createColumns(psbTab);

			psbTab.setLinesVisible(false);

			psbTab.setHeaderVisible(true);
 
			TableLayout psbTL = new TableLayout();

			psbTab.setLayout(psbTL);
			
			psbTab.setLayoutData(psbFD);

			psbTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB008")); //$NON-NLS-1$

			psbTab.setSortColumn(psbCol1);

			// Attaches the providers, a TableCursor, the selection listener that drives the remove
			// button and the resize listener that sets column widths.
			initListViewer(psbTabViewer, psbTab, psbGrp);
			
			// Create the add and remove buttons underneath the PSB table
			psbFD = uih.genFormData(new FormAttachment(importPSBlbl, 10),
					null, new FormAttachment(psbTab, 10), new FormAttachment(100,
							-10));

			addPSBButton = new Button(psbGrp, SWT.PUSH);

			computeButtonSize(addPSBButton);

			addPSBButton.setText(WorkbenchPlugin.labels.getString(
					"ADD_PSB") + "..."); //$NON-NLS-1$ //$NON-NLS-2$

			addPSBButton.setLayoutData(psbFD);

			psbFD = uih.genFormData(new FormAttachment(addPSBButton, 10), null,
					new FormAttachment(psbTab, 10), new FormAttachment(100,
							-10));

			removePSBButton = new Button(psbGrp, SWT.PUSH);

			removePSBButton.setText(WorkbenchPlugin.labels.getString(
					"DELETE_PSB")); //$NON-NLS-1$

			computeButtonSize(removePSBButton);

			removePSBButton.setLayoutData(psbFD);

			// Stays disabled until updateRemoveButtonState sees a selected PSB row.
			removePSBButton.setEnabled(false);
			
			FormLayout dbdFL = new FormLayout();

			dbdFL.marginHeight = 5;

			dbdFL.marginWidth = 5;

			// The DBD group is attached 10 pixels below the PSB group and spans the full width of
			// the composite.
			FormData dbdFD = uih.genFormData(new FormAttachment(psbGrp, 10),
					null, new FormAttachment(0, 0), new FormAttachment(100, 0));

			dbdGrp = new Group(composite, SWT.NONE);

			dbdGrp.setText("DBD " //$NON-NLS-1$
					+ WorkbenchPlugin.labels.getString("WB011")); //$NON-NLS-1$

			dbdGrp.setLayout(dbdFL);

			dbdGrp.setLayoutData(dbdFD);			

			// Layout the interface elements
			dbdFD = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);

			// Label above dbd table
			importDBDlbl = uih.genLabel(dbdGrp, SWT.LEFT, WorkbenchPlugin.labels
					.getString("WB016B"), uih.black, dbdFD); //$NON-NLS-1$

			// Create the table for the DBDs
			dbdFD = uih.genFormData(new FormAttachment(importDBDlbl, 10), null,
					new FormAttachment(0, 0), new FormAttachment(75, 0));
			
			dbdFD.height = 80;
			
			dbdTabViewer = new TableViewer(dbdGrp, SWT.BORDER | SWT.V_SCROLL
					| SWT.MULTI | SWT.H_SCROLL | SWT.FULL_SELECTION);

			dbdTab = dbdTabViewer.getTable();

			// Same ordering rule as for the PSB table: dbdTab must be set before createColumns
			// compares against it.
			createColumns(dbdTab);
			
			dbdTab.setLinesVisible(false);

			dbdTab.setHeaderVisible(true);

			TableLayout dbdTL = new TableLayout();

			dbdTab.setLayout(dbdTL);

			dbdTab.setLayoutData(dbdFD);

			dbdTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB009")); //$NON-NLS-1$

			dbdTab.setSortColumn(dbdCol1);

			initListViewer(dbdTabViewer, dbdTab, dbdGrp);
			
			// Create buttons that are displayed at the bottom
			// of the dbd table.
			dbdFD = uih.genFormData(new FormAttachment(importDBDlbl, 10),
					null, new FormAttachment(dbdTab, 10), new FormAttachment(100,
							-10));

			addDBDButton = new Button(dbdGrp, SWT.PUSH);

			addDBDButton.setText(WorkbenchPlugin.labels.getString(
					"ADD_DBD") + "..."); //$NON-NLS-1$ //$NON-NLS-2$

			addDBDButton.setLayoutData(dbdFD);

			dbdFD = uih.genFormData(new FormAttachment(addDBDButton, 10),
					null, new FormAttachment(dbdTab, 10), new FormAttachment(
							100, -10));

			removeDBDButton = new Button(dbdGrp, SWT.PUSH);

			removeDBDButton.setText(WorkbenchPlugin.labels.getString(
					"DELETE_DBD")); //$NON-NLS-1$

			removeDBDButton.setLayoutData(dbdFD);

			removeDBDButton.setEnabled(false);
			
			// Get the warning image and display it.
			warningImg = sharedImages.getImage("IMG_DEC_FIELD_WARNING"); //$NON-NLS-1$
			
			dbdFD = uih.genFormData(new FormAttachment(dbdTab,10),
					null, new FormAttachment(0, 0), null);


			// Blank text holds room for the warning icon; refreshNeedTable sets the image and
			// toggles visibility.
			warningImgLbl = uih.genLabel(dbdGrp, SWT.LEFT, "     ", uih.black, dbdFD); //$NON-NLS-1$
			
			warningImgLbl.setVisible(true);
			
			// Display the message regarding the need-list
			dbdFD = uih.genFormData(new FormAttachment(dbdTab, 10), null,
					new FormAttachment(5, 0), null);

			needImportlbl = uih.genLabel(dbdGrp, SWT.LEFT, WorkbenchPlugin.labels
					.getString("WB602"), uih.black, dbdFD); //$NON-NLS-1$
			// Hidden until refreshNeedTable finds at least one needed DBD; the second label and
			// the need table follow the same rule.
			needImportlbl.setVisible(false);
				
			dbdFD = uih.genFormData(new FormAttachment(needImportlbl, 10), null,
					new FormAttachment(0, 0), null);
			
			dbdFD.width = 350;

			needImportlbl2 = uih.genLabel(dbdGrp, SWT.LEFT | SWT.WRAP, WorkbenchPlugin.descriptions
					.getString("WB087"), uih.black, dbdFD); //$NON-NLS-1$

			needImportlbl2.setVisible(false);
			
			// Create the table for the need list
			dbdFD = uih.genFormData(new FormAttachment(needImportlbl2, 10),
					null, new FormAttachment(0, 0), new FormAttachment(75, 0));
			
			dbdFD.height = 80;
			
			// No scroll styles and no remove button: the need table only shows DBDs that listed
			// PSBs refer to but that are not selected for import.
			needDBDViewer = new TableViewer(dbdGrp, SWT.BORDER
					| SWT.MULTI | SWT.FULL_SELECTION);

			needDBDTab = needDBDViewer.getTable();
			
			createColumns(needDBDTab);

			needDBDTab.setLinesVisible(false);

			needDBDTab.setHeaderVisible(true);

			TableLayout needDBDTL = new TableLayout();

			needDBDTab.setLayout(needDBDTL);

			needDBDTab.setLayoutData(dbdFD);

			needDBDTab.setToolTipText(WorkbenchPlugin.descriptions.getString("WB010")); //$NON-NLS-1$

			needDBDTab.setSortColumn(needDBDCol1);

			needDBDTab.setVisible(false);

			// Must run after all four buttons and the need table exist, because it registers
			// listeners on the buttons and wires the need table's viewer.
			initialize();

			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
					"com.ibm.im.ims.workbench.ImportResourceWizard"); //$NON-NLS-1$

			setControl(composite);

		} catch (Throwable e) {
			
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}

	/**
	 * Initializes the tables.
	 */
	private void initListViewer(TableViewer viewer, final Table t, final Group grp) {
		// One object serves as both content and label provider. No setInput call exists in this
		// class, because the refresh methods create TableItems directly.
		ListViewerProvider listProvider = new ListViewerProvider();

		viewer.setContentProvider(listProvider);

		viewer.setLabelProvider(listProvider);

		// Replaces the shared cursor field with a new cursor on this table.
		setCursor(t);

		t.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				try {

					// Saves the selection in the shared field, applies it again, then updates the
					// matching remove button.
					itemSelected = null;

					itemSelected = t.getSelection();

					t.setSelection(itemSelected);

					@SuppressWarnings("unused")
					TableItem cursorRow = cursor.getRow();

					updateRemoveButtonState(t);
					
					updateSelection(t);
					
				} catch (Throwable ex) {
					
					logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", ex); //$NON-NLS-1$
					logger.error(ex);
				} 
			}
		});

		// The DBD and need tables both pass dbdGrp, so that group gets two resize listeners, each
		// sizing only its own table.
		grp.addControlListener(new ControlAdapter() {

			public void controlResized(ControlEvent e) {

				try {

					Rectangle area = grp.getClientArea();

					Point size = t.computeSize(SWT.DEFAULT, SWT.DEFAULT);

					ScrollBar vBar = t.getVerticalBar();

					// Example: a client area 400 wide and a trim of 4 give width 396; if the rows
					// are taller than the area plus the header height, the scroll bar width (say
					// 17) is subtracted, giving 379.
					int width = area.width - t.computeTrim(0, 0, 0, 0).width;

					// Only subtracts the scroll bar width when the table's preferred height
					// exceeds the client height plus header height, which means a vertical scroll
					// bar will show.
					if (size.y > area.height + t.getHeaderHeight()) {

						Point vBarSize = vBar.getSize();

						width -= vBarSize.x;

					}

					Point oldSize = t.getSize();

					// Both branches set the same widths and size; only the order differs. A table
					// wider than the area shrinks its columns before the table, and otherwise the
					// table grows before its columns are widened.
					if (oldSize.x > area.width) {

						// tables width did not expand to take available space
						if (t.equals(psbTab)) {
							// With width 379 the PSB columns get 94 and 285; the second column
							// always takes the remainder so the total matches width.
							psbCol1.setWidth(width / 4);
							psbCol2.setWidth(width - psbCol1.getWidth());
							
						} else if (t.equals(dbdTab)) {
							// With width 379 the DBD columns get 94, 126 and 159, the third taking
							// whatever the integer divisions left over.
							dbdCol1.setWidth(width / 4);	
							dbdCol2.setWidth(width / 3);	
							dbdCol3.setWidth(width - (dbdCol1.getWidth() + dbdCol2.getWidth() ));
						} else if (t.equals(needDBDTab)) {
							needDBDCol1.setWidth(width / 4);
							needDBDCol2.setWidth(width - needDBDCol1.getWidth());
						}
						
						t.setSize(area.width, area.height);

					} else {

						t.setSize(area.width, area.height);

						if (t.equals(psbTab)) {
							psbCol1.setWidth(width / 4);
							psbCol2.setWidth(width - psbCol1.getWidth());
						} else if (t.equals(dbdTab)) {
							dbdCol1.setWidth(width / 4);	
							dbdCol2.setWidth(width / 3);	
							dbdCol3.setWidth(width - (dbdCol1.getWidth() + dbdCol2.getWidth() ));
						}else if (t.equals(needDBDTab)) {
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
	 * Update the remove button's state (enabled or disabled).
	 */
	public void updateRemoveButtonState(Table t) {
		
		// Also called for the need table, which matches neither branch, so no button changes for
		// it.
		int selectionCount = t.getSelectionCount();
		
		if (selectionCount > 0) {
			
			if (t.equals(psbTab))
				removePSBButton.setEnabled(true);
			else if (t.equals(dbdTab))
				removeDBDButton.setEnabled(true);
		} else {
			
			if (t.equals(psbTab))
				removePSBButton.setEnabled(false);
			else if (t.equals(dbdTab))
				removeDBDButton.setEnabled(false);
		}
	}

	/**
	 * Apply the selected items to the table.
	 */
	private void updateSelection(Table t) {
		
		// itemSelected is assigned by the selection listener right before this call.
		if (itemSelected.length > 0) {
			
			for (int i = 0; i < itemSelected.length; i++) {
				
				t.setSelection(itemSelected);
			}
		} else
			return;
	}

	/**
	 * Determine the page's completion status (resources have been imported or not).
	 * 
	 * @param numPsbs The number of PSBs that were imported.
	 * @param numDbds The number of DBDs that were imported.
	 * @return True if at least one resource was imported, False if no
	 * resources were imported.
	 */
	private boolean validatePage(int numPsbs, int numDbds) {
		
		// The count of needed DBDs plays no part: 0 PSBs and 2 DBDs gives true, 0 and 0 gives
		// false.
		boolean retVal = true;
		
		if (numPsbs == 0 && numDbds == 0)
			retVal = false;
		
		return retVal;
	}

	/**
	 * Implements a ListViewerProvider
	 * 
	 */
	private class ListViewerProvider extends LabelProvider implements
			ITableLabelProvider, IStructuredContentProvider {

		// IStructuredContentProvider interface
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		// ITableLabelProvider interface
		public Image getColumnImage(Object element, int columnIndex) {

			return null;
		}

		// ITableLabelProvider interface
		public String getColumnText(Object element, int columnIndex) {

			return null;
		}

		// IStructuredContentProvider interface
		public Object[] getElements(Object inputElement) {
			
			// Any Collection input becomes an array of its elements; other input, including null,
			// yields an empty array.
			if (inputElement instanceof Collection) {
				return ((Collection)inputElement).toArray();
			} else {
				return new Object[0];
			}
		}
	}

	/**
	 * Create the columns in the tables.
	 */
	private void createColumns(Table table) {
		
		// The table is identified by comparing it with the fields. The column counts (two, three,
		// two) match the indexes written by addPsbOrNeedTableItem and addDbdTableItem, and an
		// unknown table gets no columns.
		if (table.equals(psbTab)) {
			
			psbCol1 = new TableColumn(psbTab, SWT.NONE);

			psbCol1.setText("PSB " //$NON-NLS-1$
					+ WorkbenchPlugin.labels.getString("WB014")); //$NON-NLS-1$

			psbCol1.setResizable(true);

			psbCol1.setMoveable(true);

			psbCol2 = new TableColumn(psbTab, SWT.NONE);

			psbCol2.setText(WorkbenchPlugin.labels.getString("WB016")); //$NON-NLS-1$

			psbCol2.setResizable(true);

			psbCol2.setMoveable(true);
		}
		
		else if (table.equals(dbdTab)) {
			
			dbdCol1 = new TableColumn(dbdTab, SWT.NONE);

			dbdCol1.setText("DBD " //$NON-NLS-1$
					+ WorkbenchPlugin.labels.getString("WB014")); //$NON-NLS-1$

			dbdCol1.setResizable(true);

			dbdCol1.setMoveable(true);
			
			dbdCol2 = new TableColumn(dbdTab, SWT.NONE);
			
			dbdCol2.setText(WorkbenchPlugin.labels.getString("WB001B")); //$NON-NLS-1$

			dbdCol2.setResizable(true);

			dbdCol2.setMoveable(true);
			
			dbdCol3 = new TableColumn(dbdTab, SWT.NONE);
			
			dbdCol3.setText(WorkbenchPlugin.labels.getString("WB016")); //$NON-NLS-1$

			dbdCol3.setResizable(true);

			dbdCol3.setMoveable(true);

		} else if (table.equals(needDBDTab)) {
			
			needDBDCol1 = new TableColumn(needDBDTab, SWT.NONE);

			needDBDCol1.setText("DBD " //$NON-NLS-1$
					+ WorkbenchPlugin.labels.getString("WB014")); //$NON-NLS-1$

			needDBDCol1.setResizable(true);

			needDBDCol1.setMoveable(true);
			
			needDBDCol2 = new TableColumn(needDBDTab, SWT.NONE);
			
			needDBDCol2.setText(WorkbenchPlugin.labels.getString("WB001B")); //$NON-NLS-1$

			needDBDCol2.setResizable(true);

			needDBDCol2.setMoveable(true);			
		}		
	}

	/**
	 * Computes the size of the button.
	 * 
	 * @param button The button.
	 */
	private void computeButtonSize(Button button) {
		
		Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		button.setSize(buttonSize);
	}

	/**
	 * Sets the cursor.
	 * 
	 * @param t The table object.
	 */
	private void setCursor(Table t) {

		// Creates a new cursor for t with the given style value and overwrites the single shared
		// field.
		cursor = new TableCursor(t, 27);
	}
	
	/**
     * Initialize page 3 controls
     */
    private void initialize()
    {
        // Add Listeners
        addListeners();
        
        // Initialize list viewer for need table
        initListViewer(needDBDViewer,needDBDTab,dbdGrp);
    }

	/**
	 * Adds listeners to the different objects in the page.
	 */
	private void addListeners() {
		// The page itself is the listener; handleEvent tells the buttons apart by event.widget.
		addPSBButton.addListener(SWT.Selection, this);
		removePSBButton.addListener(SWT.Selection, this);
		addDBDButton.addListener(SWT.Selection, this);
		removeDBDButton.addListener(SWT.Selection, this);
	}

	/**
	 * Change visibility of the page.
	 * 
	 * @param visible True for visible state, False for invisible state.
	 */
	public void setVisible(boolean visible) {

		// The superclass call runs first so the page is shown even if the work below throws, which
		// is then only logged.
		super.setVisible(visible);

		try {

			if (visible) {
				
				// initial focus
				addPSBButton.setFocus();

				// ZOS and LOCAL each get their own title; any other source type, including
				// CATALOG, gets the third title.
				ImportSourceType type = impSrcCtrl.getSourceType();
				
				if(type == ImportSourceType.ZOS) {
					setTitle(WorkbenchPlugin.labels.getString("WB605"));
				} else if (type == ImportSourceType.LOCAL) {
					setTitle(WorkbenchPlugin.labels.getString("WB604"));
				} else {
					setTitle(WorkbenchPlugin.labels.getString("WB611"));
				}
		
				// Auto-import runs only when the wizard was started from the catalog navigator and
				// the controller has nothing selected yet, so showing the page again after a
				// resource is added does not import the same names twice.
				if (getWiz().isImportFromCatNav() && impSrcCtrl.getNumResourcesSelected() <= 0) {
					
					// Import was started from the catalog navigator and no
					// resources have been added yet, so import the PSBs and
					// DBDs that were selected there.
					createCatalogProvider(getWiz().getSelectedPsbs(),
							getWiz().getSelectedDbds(), getWiz().getConnProfileNameUsed());
					
					doCatalogAdd();

					refreshTables();
				}				

			}
		} catch (Throwable e) {
		
			logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
			logger.error(e);
		} 
	}
	
	private ImportSourceWizard getWiz() {
		
		return (ImportSourceWizard) getWizard();
	}

	/**
	 * This method handles requests performed on any table items.
	 * 
	 * @param event The event.
	 */
	public void handleEvent(Event event) {
		
		try {
			
			// The add buttons differ only for a catalog source, where the PSB or DBD type is
			// passed on. The local and ZOS paths are the same for both buttons, and an unknown
			// source type adds nothing but still refreshes.
			if (event.widget == addPSBButton) {
				
				ImportSourceType sourceType = impSrcCtrl.getSourceType();

				if (sourceType == ImportSourceType.LOCAL) {
					addFromLocal();
				} else if (sourceType == ImportSourceType.CATALOG) {
					addFromCatalog(ADD_TYPE_PSB);
				} else if (sourceType == ImportSourceType.ZOS) {
					addFromZos();
				} 
				
				// Every action ends by rebuilding all tables from the controller, which also
				// recomputes page completion.
				refreshTables();
				
			} else if (event.widget == addDBDButton) {
				
				ImportSourceType sourceType = impSrcCtrl.getSourceType();

				if ((sourceType == ImportSourceType.LOCAL)) {
					addFromLocal();
				} else if (sourceType == ImportSourceType.CATALOG) {
					addFromCatalog(ADD_TYPE_DBD);
				} else if (sourceType == ImportSourceType.ZOS) {
					addFromZos();
				} 

				refreshTables();
			
			} else if (event.widget == removePSBButton) {
				
				// Removal goes through the controller by name; the table rows are never deleted
				// directly.
				handleRemovePSB();
				
				refreshTables();
				
			} else if (event.widget == removeDBDButton) {
				
				handleRemoveDBD();
				
				refreshTables();
			}
		} catch (Exception e) {
			
			logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	/**
	 * PSB and DBD counts decide completion; the need table is refreshed only for display.
	 */
	private void refreshTables() {

		int numPsbs = refreshPSBTable();
		int numDbds = refreshDBDTable();
		refreshNeedTable();
		
		setPageComplete(validatePage(numPsbs, numDbds));
	}
	
	private int refreshPSBTable() {

		int numSelectedPsbs = 0;
		// Clearing first keeps the table an exact copy of the controller's current list.
		psbTab.removeAll(); // clear table before the loop.
		Iterator<IMSResourceToImport> psbListIt = impSrcCtrl.getSelectedPSBList();
		while (psbListIt.hasNext()) {
			numSelectedPsbs++;
			IMSResourceToImport localPsbToImport = psbListIt.next();
		
			String psbName = localPsbToImport.getPsbName();
			String localPath = localPsbToImport.getPath();
			// Column 1 shows the file path, or empty text when the resource has none.
			addPsbOrNeedTableItem(psbTab, psbName, localPath);
		}
		// Selects the first row when one exists, so the remove button is enabled after any refresh
		// that leaves at least one PSB.
		psbTab.setSelection(0);
		psbTab.showSelection();
		updateRemoveButtonState(psbTab);
		return numSelectedPsbs;
	}

	private void addPsbOrNeedTableItem(Table t, String name, String pathOrRefName) {

		TableItem tabItem = new TableItem(t, SWT.NONE);
		
		tabItem.setText(0, name);
		
		if ( pathOrRefName == null){
			tabItem.setText(1, "");
		} else{
			tabItem.setText(1, pathOrRefName);
		}
	}

	@SuppressWarnings("deprecation")
	private int refreshDBDTable() {
				
		// Rows are rebuilt from the controller; the second column holds a comma-joined list of
		// referring PSBs with no repeats.
		dbdTab.removeAll(); // clear table before the loop.
		
		List<String> refPsbList = new ArrayList<String>();
		Iterator<IMSResourceToImport> dbdListIt = impSrcCtrl.getSelectedDBDList();
		int counter = 0;
		while (dbdListIt.hasNext()) {
			counter++;
			IMSResourceToImport localDbdToImport = dbdListIt.next();

			String referencerList = ""; //$NON-NLS-1$ 
			String filePath = localDbdToImport.getPath();
			String localDbdName = localDbdToImport.getDbdName(); 
			List<String> referencerNames = localDbdToImport.referencerList; 
			Iterator<String> referencerIter = referencerNames.iterator();
			while (referencerIter.hasNext()) {
				
				String referencerName = referencerIter.next();
				
				// Example with referencers P1, P2, P1: the list starts empty and becomes ",P1",
				// which formatString turns into "P1". P2 then gives "P1,P2", and the second P1 is
				// skipped because splitting "P1,P2" already contains it.
				refPsbList = splitPSBList(referencerList);
				
				if (!(refPsbList.contains(referencerName))) {
					
					referencerList = referencerList + "," + referencerName; //$NON-NLS-1$ 
					
					referencerList = formatString(referencerList);
				}
				
			} // End inner while loop 
			
			addDbdTableItem(dbdTab, localDbdName, referencerList, filePath);
			// Every tenth DBD row logs the count and the free heap at fine level.
			if (counter % 10 == 0) {
				logger.fine("Added TableItem for DBD: " + localDbdName + " counter: " + counter);
				long freeMemory = Runtime.getRuntime().freeMemory();
				logger.fine("Free memory: " + freeMemory);
			}
			// Runs once per row, so after the loop the first row is selected whenever the table is
			// non-empty.
			dbdTab.setSelection(0);

			dbdTab.showSelection();

		} // End while loop
		updateRemoveButtonState(dbdTab);
		
		// Returns the number of DBDs listed, which validatePage uses together with the PSB count.
		return counter;
	}

	private void addDbdTableItem(Table t, String name, String refName, String path) {
		TableItem tabItem = new TableItem(t, SWT.NONE);

		tabItem.setText(0, name);
		tabItem.setText(1, refName);
		if ( path == null ){
			tabItem.setText(2, "");  //$NON-NLS-1$
		} else{
			tabItem.setText(2, path);
		}
		
	}
	
	/**
	 * Only the first matching rule is applied per call: "A,,B" becomes "A,B", "A,B," becomes
	 * "A,B", ",A" becomes "A", and anything else is returned unchanged.
	 */
	private String formatString(String list) {
		String tempStr = new String();
		
		if (list.contains(",,")) { //$NON-NLS-1$ 
			tempStr = list.replace(",,", ","); //$NON-NLS-1$  //$NON-NLS-2$
		} else if (list.endsWith(",")) { //$NON-NLS-1$ 
			int index = list.lastIndexOf(","); //$NON-NLS-1$ 
			tempStr = list.substring(0, index);
		} else if (list.startsWith(",")) { //$NON-NLS-1$ 
			tempStr = list.substring(1);
		} else {
			tempStr = list;
		}
		return tempStr;
	}
	
	/**
	 * Input with no comma yields a one-element list of the input itself, so "" gives [""]; split
	 * drops trailing empty pieces, so "A,B," gives [A, B].
	 */
	private List<String> splitPSBList(String psbName) {
		List<String> refPSBList = new ArrayList<String>();
		String[] refList = new String[1];
		
		if (psbName.contains(",")) { //$NON-NLS-1$ 
			refList = psbName.split(",");  //$NON-NLS-1$
			
			for (int i=0; i<refList.length; i++) {
				refPSBList.add(refList[i]);
			}
			return refPSBList;
		}
		
		refPSBList.add(psbName);
		
		return refPSBList;
	}
	
	private void refreshNeedTable() {

		// Reset before the rebuild; it is set true again below only if the rebuilt table has rows.
		needTableExists  = false;
		
		needDBDTab.removeAll(); // clear table before the loop.
		
		Iterator<IMSResourceToImport> iter = impSrcCtrl.getNeededDBDList();
		while(iter.hasNext()) {
			
			IMSResourceToImport refDbd = iter.next();
			String dbdName = refDbd.getDbdName();
			List<String> referencerNames = refDbd.referencerList; 
			// Starts null so the first name is taken as-is and later names are prefixed by a
			// comma, for example "P1,P2"; a DBD with no referencers keeps null, shown as empty
			// text.
			String referencerNameList = null;
			Iterator<String> referencerIter = referencerNames.iterator();
			while (referencerIter.hasNext()) {
				
				// List out the names of PSBs in the need table in a single line
				String currRef = referencerIter.next();
				
				if (referencerNameList != null) {
					
					referencerNameList += ("," + currRef);
				} else {
					
					referencerNameList = currRef;
				}
			}
			
			addPsbOrNeedTableItem(needDBDTab, dbdName, referencerNameList);

			needDBDTab.setSelection(0);

			needDBDTab.showSelection();

			updateRemoveButtonState(needDBDTab);
		}

		// The need table, its two labels and the warning icon are shown or hidden together
		// according to whether any needed DBD rows exist.
		if (needDBDTab.getItems().length <= 0){
			needImportlbl.setVisible(false);
			needImportlbl2.setVisible(false);
			needDBDTab.setVisible(false);	
			warningImgLbl.setVisible(false);
		}else {
			needTableExists = true;
			needDBDTab.setVisible(true);
			needImportlbl2.setVisible(true);
			needImportlbl.setVisible(true);
			warningImgLbl.setImage(warningImg);
			warningImgLbl.setVisible(true);
		}
	}

	/**
	 * Handle removal of the selected PSBs from the PSB table
	 */
	private void handleRemovePSB() {
		
		// Get the PSB(s) selected to be removed from project
		TableItem[] psbTabItem = psbTab.getSelection();
		
		// Update the table
		for (int i = 0; i < psbTabItem.length; i++) {
			
			// Column 0 holds the PSB name, which is the key the controller removes by; every
			// selected row is removed.
			String psbToBeRemoved = psbTabItem[i].getText(0);
			
			impSrcCtrl.removePsb(psbToBeRemoved);
		}
	}

	/**
	 * Handle removal of the selected DBDs from the DBD table
	 */
	private void handleRemoveDBD() {
		
		// Get the DBD(s) selected to be removed from project
		TableItem[] dbdTabItem = dbdTab.getSelection();
		
		// Update the table
		for (int i = 0; i < dbdTabItem.length; i++) {
			
			// Column 0 holds the DBD name passed to the controller; the DBD table is rebuilt by
			// the caller afterwards.
			String dbdToBeRemoved = dbdTabItem[i].getText(0);

			impSrcCtrl.removeDbd(dbdToBeRemoved);
			
		}
	}
	

	/**
	 * Imports a local PSB or DBD into the project.
	 * 
	 * @throws IOException
	 * @throws ImporterException 
	 * @throws InvocationTargetException 
	 * @throws InterruptedException 
	 * @throws CoreException 
	 * @throws ModelException 
	 * @throws ConnectionException 
	 */
	private void addFromLocal() 
			throws IOException, ImporterException, InvocationTargetException, InterruptedException, CoreException, ModelException, ConnectionException {
		
		// A cancelled or empty file dialog yields an empty vector, which is still handed to the
		// provider, and the import operation still runs.
		Vector<String> selectedFiles = browseForFiles();

		createLocalProvider(selectedFiles);
		
		// Create the operation
		ISchedulingRule rule = null;
		
	 	IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();

	    // The operation holds a modify rule on this named project while it runs, so other
	    // workspace jobs needing that rule wait for it.
	    rule = ruleFactory.modifyRule(ProjectTreeFileHelper.getProject("IMS_Explorer_Catalog_ReadOnly")); //$NON-NLS-1$
		
		ImportSource op = new ImportSource(rule);

	    Shell activeShell = getWizard().getContainer().getShell();
	    
		try {
			
	      // Runs the import in a forked thread with cancel enabled; a cancel ends in the swallowed
	      // InterruptedException and the follow-up steps below still run.
	      new ProgressMonitorDialog(activeShell).run(true, true, op);
		    
	    } catch (InterruptedException e) {
	    }

	    // Follow-up order, shared by all three add paths: warn about PSBs already in the project,
	    // prompt for DBD merges, report collected import errors, then give the one-time needed-DBD
	    // notice.
	    checkForPsbAlreadyInProject();

	    handleDbdsAlreadyInProject();
	    
	    displayImportErrors();

	    displayNeedTableMessage();
	}

	private void displayNeedTableMessage() {
		
		// Recomputed from the controller, and the message is shown at most once per page instance
		// because of the flag cleared below.
		needTableExists = impSrcCtrl.getNeededDBDList().hasNext();
		
	    if (needTableExists && needTableMessageNotShownYet) {
			MessageDialog infoDialog = new MessageDialog(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					WorkbenchPlugin.errors.getString("EISRC25"), //$NON-NLS-1$
					null,
					WorkbenchPlugin.descriptions.getString("WB087A"), //$NON-NLS-1$
					MessageDialog.INFORMATION,
			        new String[] {IDialogConstants.OK_LABEL}, 0);
			infoDialog.open();
			needTableMessageNotShownYet = false;
	    }
	}
	
	private void displayImportErrors() {
		
	    // Takes the controller's current error vector; after showing it, the same vector is
	    // cleared so the errors are not reported again.
	    importerExceptions  = impSrcCtrl.getImporterExceptions();
		
	    if (importerExceptions != null && importerExceptions.size() > 0) {
	    	
			// Show warning message about the import errors.
			String buf = getMultiExceptionMessage(importerExceptions);
			// The warning is queued with asyncExec, so it opens after the current event handling,
			// which in handleEvent includes the table refresh.
			showImportWarning(buf);
			// Clear the list of exceptions so they are not reported again.
			importerExceptions.removeAllElements();
	    }
	}

	private void handleDbdsAlreadyInProject() 
			throws InvocationTargetException, ModelException, CoreException, InterruptedException, IOException, ImporterException, ConnectionException {
		
		// -1 matches no dialog button ID, so the first DBD is always prompted for.
		mergeReturnCode = -1;		
		
		Vector<IMSResourceToImport> dbdsAlreadyInProject = impSrcCtrl.getDbdsAlreadyInProject();
		
		if (dbdsAlreadyInProject != null) {
			
			for (int i=0; i < dbdsAlreadyInProject.size(); i++) {
								
				IMSResourceToImport currDbRes = dbdsAlreadyInProject.get(i);

				String projectName = impSrcCtrl.getProjectName();
				
				// The first insert is the DBD name and the second the project name, used to fill
				// in the confirmation message.
				confirmationInserts = new Object[2];
				confirmationInserts[0] = currDbRes.resourceName;
				confirmationInserts[1] = projectName;

				// Show dialog notifying user that a DBD with the same name 
				// already exists, unless merge all was chosen.
				if (mergeReturnCode != IDialogConstants.YES_TO_ALL_ID) {
					
					// syncExec blocks until the dialog closes, so mergeReturnCode holds the user's
					// answer before it is tested below.
					getShell().getDisplay().syncExec(new Runnable() {

						public void run() {
							
							ConfirmationDialog cd = new ConfirmationDialog(getShell(),
									WorkbenchPlugin.errors.getString("DIALOG001",
											confirmationInserts), "DIALOG001"); //$NON-NLS-1$ //$NON-NLS-2$
						
							mergeReturnCode = cd.open();
						}
					});
				}
				
				// Yes merges only this DBD; any answer other than Yes or Yes to All leaves this
				// DBD unmerged and moves on to the next.
				if (mergeReturnCode == IDialogConstants.YES_ID) {
					
					// Merge this DBD
					impSrcCtrl.mergeNewDbdWithExisting(currDbRes, nullMonitor);
					
				} else if (mergeReturnCode == IDialogConstants.YES_TO_ALL_ID) {
					
					// Merge this and all remaining DBDs
					Shell activeShell = getContainer().getShell();
					// Example with three DBDs: Yes on the first merges it here, and Yes to All on
					// the second starts MergeAllDbds at index 1, which merges the second and third
					// before the loop breaks.
					MergeAllDbds mergeOp = new MergeAllDbds(dbdsAlreadyInProject, i);
					new ProgressMonitorDialog(activeShell).run(true, false, mergeOp);

					break;
				}
			}
		}
	}


	private void checkForPsbAlreadyInProject() {
		
		// PSBs with names already in the project are only reported in a warning listing each name
		// on its own indented line; they are not merged.
		Vector<IMSResourceToImport> psbsAlreadyInProject = impSrcCtrl.getPsbsAlreadyInProject();

		if (psbsAlreadyInProject != null && !psbsAlreadyInProject.isEmpty()) {

			// Show warning message about imported PSBs.
			String psbList = COLON_LABEL;
			
			for (int i=0; i < psbsAlreadyInProject.size(); i++) {
				
				psbList += "\n" + "\t" + psbsAlreadyInProject.get(i).resourceName;
			}
			
			Warnings warnings = new Warnings(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), WorkbenchPlugin.labels.getString("WB496P"), //$NON-NLS-1$
					null, WorkbenchPlugin.errors.getString("DHB1753"), //$NON-NLS-1$
					MessageDialog.WARNING, new String[] {
							IDialogConstants.OK_LABEL }, 0);
			warnings.setWarnings(WorkbenchPlugin.errors.getString(
					"DHB1752", new String[] { psbList })); //$NON-NLS-1$
			warnings.open();		
		}
	}

	private void showImportWarning(final String buf) {
		
		getShell().getDisplay().asyncExec(new Runnable() {

			public void run() {

				try { 
					// Skip the warning if the user chose not to show it again
					IPreferenceStore store = WorkbenchPlugin.getDefault()
							.getPreferenceStore();
				
					// An unset boolean preference reads as false, so the warning shows unless the
					// flag has been stored as true.
					if (!(store.getBoolean("explorer_wizard_skip_warning_flag"))) { //$NON-NLS-1$
					
						Warnings warnings = new Warnings(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), WorkbenchPlugin.errors
								.getString("EISRC27"), //$NON-NLS-1$
								null,
								WorkbenchPlugin.errors.getString("IOGWB0058"), //$NON-NLS-1$
								MessageDialog.WARNING,
								new String[] {
										IDialogConstants.OK_LABEL}, 0);
						warnings.setWarnings(buf.toString());
						warnings.open();
					}
				} catch (Throwable e) {
					
					logger.throwing(this.getClass().getName(), "handleEvent(Event event)", e); //$NON-NLS-1$
					logger.error(e);
				} 
			}
		});
	}
	
	/**
	 * Each message is followed by a blank line: two exceptions give "m1\n\nm2\n\n".
	 */
	private String getMultiExceptionMessage(Vector<ImporterException> exceptions) {
		
		StringBuffer buf = new StringBuffer();
		
		for (int i=0; i < exceptions.size(); i++) {
			
			buf.append(exceptions.get(i).getMessage());
			buf.append("\n\n");
		}
		
		return buf.toString();
	}
	
	/**
	 * Set up the LocalProvider
	 */
	private void createLocalProvider(Vector<String> selectedFiles) throws IOException, ImporterException {
		
		// The provider is created and registered with the controller on first use, and later calls
		// reuse it and replace its file list.
		LocalProvider localProvider = (LocalProvider) impSrcCtrl.getLocalProvider();
		
		if (localProvider == null) {
			
			localProvider = new LocalProvider(impSrcCtrl);
			impSrcCtrl.setLocalProvider(localProvider);
		}
		
		localProvider.setFilePaths(selectedFiles);
	}

	/**
	 * Get host provider or create it if it does not exist.
	 */
	private HostProvider getHostProvider() {
		
		// Same lazy pattern as createLocalProvider, so this always returns a provider registered
		// with the controller.
		HostProvider hostProvider = (HostProvider) impSrcCtrl.getHostProvider();
		
		if (hostProvider == null) {
			
			hostProvider = new HostProvider(impSrcCtrl);
			impSrcCtrl.setHostProvider(hostProvider);
		}
		
		return hostProvider;
	}

	/**
	 * Allow the user to select local files.
	 * 
	 * @return The full paths of the selected files.
	 */
	private Vector<String> browseForFiles() {
		
		FileDialog fDialog = new FileDialog(getShell(), SWT.MULTI);

		// The return value of open is not used; selected names are read back from the dialog
		// instead.
		fDialog.open();
		
		String path = fDialog.getFilterPath(); 

		String[] files = fDialog.getFileNames();

		if (files.length == 0) {
			
			return new Vector<String>();
		}
		
		for (int i = 0; i < files.length; i++) {
			
			// The file dialog returns bare names, so each is joined to the chosen directory with
			// the platform separator.
			files[i] = path + File.separator + files[i];
		}
		
		Vector<String> selectedFiles = new Vector<String>(Arrays.asList(files));
		
		return selectedFiles;
	}
	
	/**
	 * Check if the filename is already in the vector.
	 */
	private boolean isAlreadyInList(Vector<IMSResourceToImport> existingList, String fileName) {
		
		if (existingList != null) {
			
			Iterator iterator = existingList.iterator();

			while (iterator.hasNext()) {
				
				IMSResourceToImport rsc = (IMSResourceToImport) iterator.next();

	            if (rsc.filePath.equals(fileName)) {
	            	
	              return true;
	            }
			}
		}
		
        return false;
	}

	/**
	 * Trim the catalog resource names.
	 */
	private Vector<String> trimCatalogResourceNames(Vector<String> unTrimmedNames) {
		
		// Returns a new vector with each name stripped of surrounding whitespace; the input vector
		// is left as it was.
		Iterator<String> it = unTrimmedNames.iterator();
		Vector<String> retVal = new Vector<String>();
		
		while (it.hasNext()) {
			
			retVal.add(it.next().trim());
		}
		
		return retVal;
	}
	
	/**
	 * Check if at least 1 source has been selected (PSB or DBD) 
	 */
	private boolean sourceAlreadySelected() {
		
		// Counts rows shown in the tables rather than the controller's lists, which match right
		// after a refresh.
		int numDbdsInTable = dbdTab.getItemCount();
		int numPsbsInTable = psbTab.getItemCount();

		if (numDbdsInTable > 0 || numPsbsInTable > 0) {
			return true;
		}
		
		return false;
	}
		
	/**
	 * Imports a PSB or DBD from the metadata catalog into the project.
	 * @throws IOException 
	 * @throws ImporterException 
	 * @throws InterruptedException 
	 * @throws InvocationTargetException 
	 * @throws ConnectionException 
	 * @throws ModelException 
	 * @throws CoreException 
	 */
	private void addFromCatalog(int addType)
			throws InvocationTargetException, InterruptedException, IOException, ImporterException, CoreException, ModelException, ConnectionException {

		if (addType == ADD_TYPE_PSB) {
			isImportDbd = false;
		} else {
			isImportDbd = true;
		}
		
		// Are there any IMS metadata catalog connection profiles defined
		// for the user to use??
		Vector<String> connProfiles = JDBCHelper.getIMSConnectionProfiles();
		
		// With no connection profiles the user only sees an error and nothing is imported.
		if (connProfiles.size() == 0) {
			// No connection profiles are defined. Notify the user.
			MessageDialog.openError(getShell(), WorkbenchPlugin.errors.getString("DHB1703"), //$NON-NLS-1$
					WorkbenchPlugin.errors.getString("CATALOG_IMPORT_ERROR03")); //$NON-NLS-1$
			
		} else {
			
			boolean sourceAlreadySelected = sourceAlreadySelected();
			
			CatalogImportWizard catImportWiz = new CatalogImportWizard(isImportDbd, sourceAlreadySelected);
		
			WizardDialog dialog = new WizardDialog(getContainer().getShell(), catImportWiz);
		
			int retCode = dialog.open();
		
			// Only an OK result imports anything; a cancelled catalog wizard leaves the controller
			// untouched.
			if (retCode == Window.OK) {
				
				String connProfileNameUsed = catImportWiz.getConnProfileNameUsed();
				Vector<String> userSelectedSources = trimCatalogResourceNames(catImportWiz.getSourceNames());
				
				// The unused slot is passed as null, and createCatalogProvider then keeps whatever
				// list of that kind the provider already held.
				if (isImportDbd == false) {
					createCatalogProvider(userSelectedSources, null, connProfileNameUsed);
				} else {
					createCatalogProvider(null, userSelectedSources, connProfileNameUsed);
				}
								
				doCatalogAdd();
			}
		}
	}

	private void doCatalogAdd() throws CoreException, InvocationTargetException,
			ModelException, InterruptedException, IOException,
			ImporterException, ConnectionException {
		
		// Create the operation
		ISchedulingRule rule = null;
		
	 	IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();

	    rule = ruleFactory.modifyRule(ProjectTreeFileHelper.getProject("IMS_Explorer_Catalog_ReadOnly")); //$NON-NLS-1$
		
		ImportSource op = new ImportSource(rule);

	    Shell activeShell = getWizard().getContainer().getShell();
	    
		try {
			
	      new ProgressMonitorDialog(activeShell).run(true, true, op);
		    
	    } catch (InterruptedException e) {
	    }

		// Catalog DBDs that could not be found are listed one per line in a warning before the
		// shared follow-up steps run.
		Vector<String> unfoundCatalogDbds = impSrcCtrl.getUnfoundCatalogDbds();
		if (unfoundCatalogDbds != null && !unfoundCatalogDbds.isEmpty() ) {
			String msgStr = ""; //$NON-NLS-1$
			for (int i = 0; i < unfoundCatalogDbds.size(); i++) {
				msgStr = msgStr + unfoundCatalogDbds.get(i) + "\n"; //$NON-NLS-1$
			}

			WarningsWithoutCheckboxNoPrompt warnings = new WarningsWithoutCheckboxNoPrompt(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), WorkbenchPlugin.labels.getString("WDT_DIALOG_TITLE"), //$NON-NLS-1$
					null, WorkbenchPlugin.descriptions.getString("DBDS_MISSING_CATALOG"), //$NON-NLS-1$
					MessageDialog.WARNING, new String[] {
							IDialogConstants.OK_LABEL }, 0);
			warnings.setWarnings(msgStr);
			warnings.open();
		} 
	    
	    checkForPsbAlreadyInProject();

	    handleDbdsAlreadyInProject();
	    
	    displayImportErrors();
	    
	    displayNeedTableMessage();
	}
		
	/**
	 * Set up the CatalogProvider which retrieves IMS metadata from the catalog
	 */
	private void createCatalogProvider(Vector<String> psbNamesToImport, Vector<String> dbdNamesToImport, String connProfileNameUsed) {
		
		CatalogProvider catalogProvider = (CatalogProvider) impSrcCtrl.getCatalogProvider();

		// See if there is a catalog provider instantiated
		if (catalogProvider == null) {
			catalogProvider = new CatalogProvider(impSrcCtrl);
			catalogProvider.setConnProfileNameUsed(connProfileNameUsed);
			impSrcCtrl.setCatalogProvider(catalogProvider);
		}
		
		if (psbNamesToImport != null) {
			catalogProvider.setPsbNamesToImport(psbNamesToImport);
		}
		if (dbdNamesToImport != null) {
			catalogProvider.setDbdNamesToImport(dbdNamesToImport);
		}
	}

	private void addFromZos()
		throws IOException, ImporterException, InvocationTargetException, InterruptedException, ModelException, CoreException, ConnectionException {

		// Implied data sets from the previous ZOS import are cleared before the new selection is
		// made.
		clearPreviousImpliedDatasets();
		
		// getLastDatasetName returns null when nothing has been saved yet.
		ImportDataSetWizard importDataSetWizard = new ImportDataSetWizard(2, true, getLastDatasetName());		
		
		importDataSetWizard.setCallingWizard(getWiz());

		// Start the import dataset wizard.
		WizardDialog dialog = new WizardDialog(getContainer().getShell(), importDataSetWizard);
		dialog.open();

		// Check to see if the user clicked cancel or not.
		Vector<Member> zOSFiles = importDataSetWizard.getSelectedMembers();

		// A cancelled or empty selection returns before any provider change or import.
		if (zOSFiles == null || zOSFiles.size() == 0) {
			
			return;
		}
		
		getHostProvider().setDataEntries(zOSFiles);
		
		addImpliedDataSets(importDataSetWizard);		
		
		// Create the operation
		ISchedulingRule rule = null;
		
	 	IResourceRuleFactory ruleFactory = ResourcesPlugin.getWorkspace().getRuleFactory();

	    rule = ruleFactory.modifyRule(ProjectTreeFileHelper.getProject("IMS_Explorer_Catalog_ReadOnly")); //$NON-NLS-1$
		
		ImportSource op = new ImportSource(rule);

	    Shell activeShell = getWizard().getContainer().getShell();
	    
		try {
			
	      new ProgressMonitorDialog(activeShell).run(true, true, op);
		    
	    } catch (InterruptedException e) {
	    }

	    checkForPsbAlreadyInProject();

	    handleDbdsAlreadyInProject();
	    
	    displayImportErrors();

	    displayNeedTableMessage();
	}
	
	private void clearPreviousImpliedDatasets() {
		
		HostProvider hostProvider = getHostProvider();
		
		if (hostProvider != null) {
			
			hostProvider.clearPreviousImpliedDatasets();
		}
	}

	private void addImpliedDataSets(ImportDataSetWizard wiz) {
		
		HostProvider hostProvider = getHostProvider();
		
		HashMap<PartitionedDataSet, Vector<Member>> memberMap = wiz.getImpliedPdsMembers();
		Iterator<PartitionedDataSet> iter = memberMap.keySet().iterator();
		while (iter.hasNext()) {
			
			PartitionedDataSet pds = iter.next();
			hostProvider.addImpliedDataSet(pds, memberMap.get(pds));
			// When several implied data sets exist, the one saved last in this HashMap iteration,
			// whose order is not defined, is the one offered next time.
			saveDatasetName(pds.getFullPath());
		}		
	}
	 
	private void saveDatasetName(String datasetName) {

		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());

		// With no settings section available, nothing is saved and getLastDatasetName later
		// returns null.
		if (settings != null) {

			settings.put(PREV_ZOS_SOURCE, datasetName);
		}
	}

	private String getLastDatasetName() {
		
		String retVal = null;
		
		IDialogSettings settings = Utility.getDialogSettings(this.getClass().getName());

		if (settings != null) {

			retVal = settings.get(PREV_ZOS_SOURCE);
		}
						
		return retVal;
	}

	
	/**
	 * Shows an error dialog for a failure that occurred during a progress operation.
	 */
	private void showOperationError(final Throwable e) {
		// Called from the forked operation threads, so the error dialog is run on the UI thread
		// and the worker waits for it to close.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(getShell(), WorkbenchPlugin.errors.getString("EISRC27"), e.toString()); //$NON-NLS-1$
			}
		});
	}

	/**
	 * Create the WorkspaceModifyOperation thread.
	 * 
	 */
	class ImportSource extends WorkspaceModifyOperation {
		
		public ImportSource(ISchedulingRule modifyRule) {
			super(modifyRule);
		}

		protected void execute(IProgressMonitor monitor)
				throws InterruptedException, InvocationTargetException {

			try {
				// Add selected IMS resources
				impSrcCtrl.addIMSResources(monitor);

				monitor.done();
				
			} catch (InterruptedException e) {
			} catch (Throwable e) {
				
				logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
				logger.error(e);
				showOperationError(e);
			}
		}
	}

	class MergeAllDbds implements IRunnableWithProgress {
	
		private Vector<IMSResourceToImport> dbdsAlreadyInProject;
		int currIx;
		
		public MergeAllDbds(Vector<IMSResourceToImport> dbdsAlreadyInProject, int currIx) {
			this.dbdsAlreadyInProject = dbdsAlreadyInProject;
			this.currIx = currIx;
		}
		
		public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {

			try {
				// Start merging DBDs
				monitor.beginTask("Merging DBDs...", dbdsAlreadyInProject.size() - currIx);
				for (int i=currIx; i < dbdsAlreadyInProject.size(); i++) {
					
					IMSResourceToImport currDbRes = dbdsAlreadyInProject.get(i);

					// Each merge gets the shared null monitor, so only this loop's per-DBD ticks
					// show in the dialog.
					impSrcCtrl.mergeNewDbdWithExisting(currDbRes, nullMonitor);
					
					monitor.subTask("Merged DBD: " + currDbRes.getDbdName());

					monitor.worked(1);
				}
				monitor.done();
				
			} catch (Throwable e) {
				// A failure stops the remaining merges; it is logged and shown through
				// showOperationError.
				logger.throwing(this.getClass().getName(), "run()", e); //$NON-NLS-1$
				logger.error(e);
				showOperationError(e);
			}
		}
	}
}
