/*
 * Builds and runs the summary form page of a multi-page PSB editor: three tables list the TP, DB
 * and GSAM PCBs of the PSB model held by the parent editor, and a fourth section edits PSB-level
 * settings. Each table is rebuilt from the model by its refresh method, and a row is tied back to
 * its model PCB only through the PCB number shown in column 0. Add, edit and remove buttons route
 * through widgetSelected to wizard dialogs or model removals, after which tables are refreshed and
 * the editor is marked dirty. PSB field listeners validate input, show an error icon beside a bad
 * value, write values into the model, and mark the editor dirty only while no error icon is
 * visible. For a DB PCB the page can also open, find or retitle a separate DBD editor page,
 * building its graphical model from the project's DBD metadata file.
 */
package com.ibm.im.ims.workbench.editors.form;

import com.ibm.im.ims.metadata.psb.DblevelType;
import com.ibm.im.ims.metadata.psb.SbType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.InvalidDBDSourceException;
import com.ibm.im.ims.workbench.editors.MissingDBDException;
import com.ibm.im.ims.workbench.editors.ResourceEditorPage;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.DbdOrPcbList;
import com.ibm.im.ims.workbench.editors.model.PsbGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PcbGsamModel;
import com.ibm.im.ims.workbench.model.PcbTPModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.MessageDialogRunner;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.im.ims.workbench.wizard.editpcb.EditDbPcbWizard;
import com.ibm.im.ims.workbench.wizard.editpcb.EditGsamPcbWizard;
import com.ibm.im.ims.workbench.wizard.editpcb.EditTpPcbWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.draw2d.TitleBarBorder;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Acts as its own SWT Listener, through handleEvent, and SelectionListener, through
 * widgetSelected, so one instance receives events from all three tables, every button and several
 * PSB inputs.
 */
public class PsbSummaryPage extends FormPage implements Listener, SelectionListener {
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
  /**
   * Owning multi-page editor. Every model read goes through its getDbdOrPcbList(), cast to
   * PsbGEFModel; it also receives the dirty flag and hosts the DBD editor pages. createContent and
   * initDbdNames check it for null before reading the editor input.
   */
  ResourceMultiPageEditor rmeParent;
  /**
   * Receives exceptions caught in widgetSelected and the wizard handlers, which are logged rather
   * than shown to the user.
   */
  private static final IExplorerLogger logger = ExplorerLogger.instance();
  /**
   * In each table, column 0 of a row holds the PCB number as decimal text, the only key used to
   * find that row's model PCB again for edit, remove and page launch.
   */
  private Table dbPcbTable, tpPcbTable, gsamPcbTable;

  /**
   * Help links; selecting one opens a fixed context help topic through the workbench help system.
   */
  Link pcbLabel, pcbTPlink, pcbDBlink, PcbGSAMlink, psbDescription;
  /**
   * Read-only drop-downs for PSB settings. Each writes the PSB model through its own
   * ModifyListener, and several are also registered with this page for SWT.Modify so handleEvent
   * re-evaluates the WTOR combo.
   */
  private Combo langCombo, cmpatCombo, olicCombo, gsrolbokCombo, wtorCombo, dblevelCombo;
  /**
   * Error icons beside PSB fields; an icon's visibility is the error state. The PSB listeners pass
   * setDirty the conjunction of the other icons being hidden, so any visible icon keeps a change
   * from marking the editor dirty. emptyLabel only holds the most recent filler label made by
   * createEmptyLabel.
   */
  private Label maxqStatus, iosizeStatus, ssasizeStatus, ioeropnStatus, lockmaxStatus,
      langStatus, olicStatus, remarksStatus, emptyLabel;
  /**
   * Numeric PSB fields, checked for digits and range on every modification, plus the free-text
   * remarks field checked for invalid characters.
   */
  private Text maxqField, ioasizeField, ssasizeField, ioeropnField, lockmaxField, remarksField;
  /**
   * Add buttons start enabled and are disabled only for the read-only project; edit, remove and
   * launch start disabled and are set from the selection count by the enable*Buttons methods.
   */
  private Button tpAddButton, tpEditButton, tpRemoveButton, dbAddButton, dbEditButton,
      dbRemoveButton, gsamAddButton, gsamEditButton, gsamRemoveButton, launchEditorButton;

  /**
   * Null until initDbdNames finds at least one DBD in the project; both are then filled with the
   * same names and exposed through the getters below.
   */
  private String[] fffpDbNames, gsamDbNames;

  /**
   * Pixel gap added to the widest button label for buttonWidth and subtracted three times from the
   * table width in layoutColumns.
   */
  private int margin = 5;
  /**
   * Nominal width that layoutColumns shares out among a table's columns; changing it changes every
   * column width on the next refresh.
   */
  public static int editorWidth = 920;
  public static int tableHeight = 250;
  // TP wizard dimensions
  public static int tpWizardWidth = 810;
  public static int tpWizardHeight = 430;
  // DB wizard dimensions
  public static int dbWizardWidth = 1200;
  public static int dbWizardHeight = 900;
  // GSAM wizard dimensions
  public static int gsamWizardWidth = 640;
  public static int gsamWizardHeight = 430;
  /**
   * Widest of the add, edit, launch-editor and remove labels plus margin. createContent sets it
   * before building any section, because every button and layoutColumns read it.
   */
  private int buttonWidth;
  /**
   * Shared by every instance, created when the class loads and again by a new page once disposed.
   */
  public static Color COLOR_WHITE = new Color(PlatformUI.createDisplay(), 255, 255, 255);
  /**
   * Same lifecycle as COLOR_WHITE: replaced in createContent when found disposed, and released in
   * dispose().
   */
  public static Color COLOR_RED = new Color(PlatformUI.createDisplay(), 255, 0, 0);

  /**
   * The order here fixes the column index that refreshDbPcbTableItems writes, 0 to 13, and must
   * line up one to one with dbTooltips, since setColumns reads both arrays with the same counter.
   */
  private String[] dbColumnLabels = { WorkbenchPlugin.labels.getString("PSP_PCB_NUM"), //$NON-NLS-1$
      WorkbenchPlugin.labels.getString("PSP_PCB_NAME"), //$NON-NLS-1$
      WorkbenchPlugin.labels.getString("WB211"), "DBDNAME", "DBVER", "PROCOPT", "SB", //$NON-NLS-7$
      "KEYLEN", "POS", "PROCSEQ(D)", "VIEW=MSDB", "LIST", "PSELOPT", "ACCESS" };
  /**
   * Fourteen entries, one tooltip for each label in dbColumnLabels at the same index.
   */
  private String[] dbTooltips = { WorkbenchPlugin.labels.getString("WB440"),
      WorkbenchPlugin.descriptions.getString("WB414"), WorkbenchPlugin.labels.getString("WB211"),
      WorkbenchPlugin.labels.getString("WB422"), WorkbenchPlugin.descriptions.getString("WB413A"),
      WorkbenchPlugin.labels.getString("WB423"), WorkbenchPlugin.labels.getString("WB424"),
      WorkbenchPlugin.labels.getString("WB425"), WorkbenchPlugin.labels.getString("WB427"),
      WorkbenchPlugin.labels.getString("WB428"), WorkbenchPlugin.labels.getString("WB429"),
      WorkbenchPlugin.labels.getString("WB421"), WorkbenchPlugin.labels.getString("WB437"),
      WorkbenchPlugin.labels.getString("WB438") };
  /**
   * SB display text: index 1 is used only for SbType.NO, index 0 for every other SB value.
   */
  protected static final String[] condOrNo = { WorkbenchPlugin.labels.getString("YES_CONDITIONALLY"),
      WorkbenchPlugin.labels.getString("NO") };
  /**
   * POS and PSELOPT display text: index 0 stands for the M value, index 1 for any other.
   */
  protected static final String[] multipleOrSingle = { WorkbenchPlugin.labels.getString("MULTIPLE"),
      WorkbenchPlugin.labels.getString("SINGLE") };
  /**
   * ACCESS display text: INDEX for the value I, DB for anything else including a missing value.
   */
  protected static final String[] dbOrIndex = { "DB", "INDEX" };

  // Model values of the languages, in the same order as langs
  private static String[] langsShort = { "", "ASSEM", "COBOL", "JAVA", "PASCAL", "PL/I" };

  /**
   * Index 0 is written to the model as DBDConstants.BLANK; PL/I must stay the last entry because
   * the OLIC conflict check compares against langs[langs.length - 1].
   */
  private static String langs[] = { "Application is LE-enabled", "Assembler", "Cobol", "Java", "Pascal", "PL/I" };

  /**
   * The empty first entry lets the user clear DBLEVEL; whatever text is chosen goes to the model
   * unchanged.
   */
  private static String[] dbLevelTypes = { "", DblevelType.BASE.toString(), DblevelType.CURR.toString() };

  /**
   * Index 0 is yes and index 1 no; getYesNoConstant and getYesNoString convert between these texts
   * and DBDConstants.Y and N.
   */
  private static String yesNo[] = { WorkbenchPlugin.labels.getString("YES"),
      WorkbenchPlugin.labels.getString("NO") };


  /**
   * Root of the page, returned by getPage and used for the parent shell of every wizard and error
   * dialog.
   */
  private ScrolledForm form;
  /**
   * Set after the first missing-DBD warning, so enableDbPcbButtons shows that warning at most once
   * per page instance.
   */
  private boolean warningIssued = false;
  /**
   * Parent composite the form is built into; its display also backs the replacement colors and
   * each toolkit made in genTextField.
   */
  private Composite compositeContainer;
  /**
   * First workspace path segment of the edited file, left empty when there is no parent editor.
   */
  private String projectName = "";
  /**
   * True only for the catalog read-only project; it disables add, remove and all PSB inputs and is
   * handed to every PCB wizard.
   */
  private boolean isReadOnly = false;

  public PsbSummaryPage(ResourceMultiPageEditor rmeParent, Composite compositeContainer) {
    super(null, "Dbpcb", WorkbenchPlugin.labels.getString("WB433")); //$NON-NLS-1$ //$NON-NLS-2$
    this.rmeParent = rmeParent;
    this.compositeContainer = compositeContainer;
    // Both fields are assigned before this call because createContent reads the editor input and
    // the container's display straight away.
    createContent();
  }

  /**
   * Creates the fabricated widgets that show up in the summary page created by this class.
   */
  protected void createContent() {
    // Widgets below take these colors as backgrounds, so a pair disposed by an earlier page's
    // dispose() is replaced on this container's display first.
    if (COLOR_WHITE.isDisposed()) {
      COLOR_WHITE = new Color(compositeContainer.getDisplay(), 255, 255, 255);
    }
    if (COLOR_RED.isDisposed()) {
      COLOR_RED = new Color(compositeContainer.getDisplay(), 255, 0, 0);
    }
    // get project name
    if (rmeParent != null) {
      // Assumes a file-based editor input. The first path segment is the project: a file at
      // /Proj/PSB/A.psb gives Proj.
      FileEditorInput fileInput = (FileEditorInput) rmeParent.getEditorInput();
      IFile file = fileInput.getFile();
      IPath path = file.getFullPath();
      projectName = path.segments()[0];
    }

    // For Catalog Read Only Project disable all fields
    if (projectName.equals("IMS_Explorer_Catalog_ReadOnly")) { //$NON-NLS-1$
      // The flag must be set before the sections are built, because createPsbSection reads it at
      // its end to disable the PSB inputs.
      isReadOnly = true;
    }

    // Marked shared so the toolkit does not dispose the colors itself; the form's dispose listener
    // releases them instead.
    final FormColors formColors = new FormColors(compositeContainer.getDisplay());
    formColors.markShared();
    FormToolkit toolkit = new FormToolkit(formColors);
    form = toolkit.createScrolledForm(compositeContainer);
    form.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        formColors.dispose();
      }
    });
    form.setExpandHorizontal(true);
    form.setExpandVertical(true);
    form.setText(WorkbenchPlugin.labels.getString("WB432")); //$NON-NLS-1$
    Composite composite = form.getBody();
    TableWrapLayout layout = new TableWrapLayout();
    composite.setLayout(layout);
    // Top help link; the anchor text comes from a label string and selection opens a context help
    // topic.
    pcbLabel = new Link(composite, SWT.WRAP);
    pcbLabel.setBackground(COLOR_WHITE);
    pcbLabel.setText(WorkbenchPlugin.descriptions.getString("WB424") + //$NON-NLS-1$
        " <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
    pcbLabel.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        PlatformUI.getWorkbench().getHelpSystem()
            .displayHelp("com.ibm.im.ims.workbench.ies1_wb_psbsummary3"); //$NON-NLS-1$
      }
    });



    // All buttons share one width so they line up; e.g. label widths of 40, 45, 90 and 60 pixels
    // give a buttonWidth of 90 + 5 = 95.
    int[] labelSizes = new int[] { Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB008A")),
        Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB042A")),
        Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB443")),
        Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("WB009A")) };
    buttonWidth = Utility.getMaxSize(labelSizes) + margin;
    // Sections appear in this order: TP, DB, GSAM, then PSB settings. buttonWidth must already be
    // set, because each section sizes its buttons and calls layoutColumns through its refresh.
    createTablePcbTPSection(form, toolkit);
    createTablePcbDBSection(form, toolkit);
    createTablePcbGSAMSection(form, toolkit);
    createPsbSection(form, toolkit);

    // Only the add buttons are switched off here; edit and remove start disabled, the
    // enable*Buttons methods keep remove off in read-only mode, and edit stays usable with the
    // wizard told the page is read-only.
    if (this.isReadOnly) {
      dbAddButton.setEnabled(false);
      tpAddButton.setEnabled(false);
      gsamAddButton.setEnabled(false);
    }

    // Minimum content size before the scrolled form shows scroll bars.
    form.setMinSize(300, 800);

  }

  /**
   * Creates the section for all the fabricated widgets of the TP PCBs in a PSB.
   * 
   * @param form
   * @param toolkit
   */
  private void createTablePcbTPSection(ScrolledForm form, FormToolkit toolkit) {
    // Starts expanded with a twistie. Its client is a two-column grid: the help link spans both
    // columns, the table fills the left column over four rows, and the buttons stack in the right
    // column.
    Section section = toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.EXPANDED | Section.DESCRIPTION);
    section.setText(WorkbenchPlugin.labels.getString("WB401") + " (" +
        WorkbenchPlugin.noxlatlabels.getString("WB401") + ")");
    // The colon string is passed as a message insert into the section description.
    Object[] inserts = new Object[1];
    inserts[0] = WorkbenchPlugin.colon.getString("COLON");
    section.setDescription(WorkbenchPlugin.descriptions.getString("WB425", inserts));
    toolkit.createCompositeSeparator(section);
    Composite client = toolkit.createComposite(section, SWT.WRAP);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    client.setLayout(layout);
    pcbTPlink = new Link(client, SWT.WRAP);
    pcbTPlink.setBackground(COLOR_WHITE);
    pcbTPlink.setText(" <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
    GridData gdLink = new GridData();
    gdLink.horizontalSpan = 2;
    pcbTPlink.setLayoutData(gdLink);
    pcbTPlink.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        PlatformUI.getWorkbench().getHelpSystem()
            .displayHelp("com.ibm.im.ims.workbench.ies1_wb_psbsummary4");
      }
    });
    // MULTI allows several rows to be removed at once; although VIRTUAL is set, rows are filled
    // directly by the refresh method rather than on demand.
    tpPcbTable = toolkit.createTable(client, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
    // Row selection reaches widgetSelected, which only updates the TP buttons' enablement.
    tpPcbTable.addSelectionListener(this);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.heightHint = 200;  // table height hint
    gd.widthHint = 100;   // table width hint
    gd.verticalSpan = 4;
    tpPcbTable.setLayoutData(gd);
    toolkit.paintBordersFor(client);
    // Nine columns, in the order refreshTpPcbTableItems writes indices 0 to 8; the tooltips below
    // must match index for index.
    String[] tpColumnLabels = new String[] { WorkbenchPlugin.labels.getString("PSP_PCB_NUM"),
        WorkbenchPlugin.labels.getString("PSP_PCB_NAME"), WorkbenchPlugin.labels.getString("WB211"), "LTERM/NAME",
        "ALTRESP", "SAMETRM", "MODIFY", "EXPRESS", "LIST" }; //$NON-NLS-8$
    String[] tpTooltips = new String[] { WorkbenchPlugin.labels.getString("WB440"),
        WorkbenchPlugin.descriptions.getString("WB414"), WorkbenchPlugin.labels.getString("WB211"),
        WorkbenchPlugin.descriptions.getString("WB415"), WorkbenchPlugin.labels.getString("WB416"),
        WorkbenchPlugin.labels.getString("WB417"), WorkbenchPlugin.labels.getString("WB418"),
        WorkbenchPlugin.labels.getString("WB419"), WorkbenchPlugin.labels.getString("WB421") };
    setColumns(tpPcbTable, tpColumnLabels, tpTooltips);
    // Buttons are created after the table so the grid places them in the second column beside it.
    addTpPcbButon(toolkit, client);
    editTpPcbButton(toolkit, client);
    removeTpPcbButton(toolkit, client);
    // Fills the rows once at creation; later model changes show only through explicit refresh
    // calls after wizard or remove actions.
    refreshTpPcbTableItems();
    section.setClient(client);
    section.setExpanded(true);
    //reflow when expanding and collapsing the sections
    section.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        form.reflow(false);
      }
    });
    // FILL makes the section take the full width of the form body's single column.
    TableWrapData td = new TableWrapData(TableWrapData.FILL);
    td.colspan = 1;
    section.setLayoutData(td);
  }


  /**
   * Reads the TP pcb info from the model and refreshes the TP table.
   */
  public void refreshTpPcbTableItems() {
    // Rebuilds from scratch: all rows go, then one row per model TP PCB in list order, so right
    // after a refresh table index i matches list index i. An absent list leaves the table empty.
    if (tpPcbTable.getItemCount() > 0) {
      tpPcbTable.removeAll();
    }
    PsbModel psb = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    if (psb.getTPPcbList() != null) {
      for (int i = 0; i < psb.getTPPcbList().size(); i++) {
        PcbTPModel tpPcb = psb.getTPPcbList().get(i);
        TableItem currentTableItem = new TableItem(tpPcbTable, SWT.NONE, i);
        // Removal, edit and page launch parse this text back into an int to find the model PCB, so
        // it must stay the plain decimal PCB number.
        currentTableItem.setText(0, String.valueOf(tpPcb.getPcbNum()));
        // Name column falls back from the PCB name to its label, then to empty text.
        String pcbNameOrLabel = tpPcb.getPcbName();
        if (pcbNameOrLabel == null) {
          pcbNameOrLabel = tpPcb.getLabel();
          if (pcbNameOrLabel == null) {
            pcbNameOrLabel = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(1, pcbNameOrLabel);
        // Alias column prefers the external name, then getPcbNameOrLabel, then empty text.
        String pcbAlias = tpPcb.getExternalName();
        if (pcbAlias == null) {
          pcbAlias = tpPcb.getPcbNameOrLabel();
          if (pcbAlias == null) {
            pcbAlias = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(2, pcbAlias);
        // Falls back from the LTERM name to the transaction code name, then to empty text.
        String ltermOrName = tpPcb.getLtermName();
        if (ltermOrName == null) {
          ltermOrName = tpPcb.getTrancodeName();
          if (ltermOrName == null) {
            ltermOrName = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(3, ltermOrName);
        // getYesNoString calls equals on its argument, so each of these yes/no values must be
        // non-null.
        currentTableItem.setText(4, getYesNoString(tpPcb.getAltresp()));
        currentTableItem.setText(5, getYesNoString(tpPcb.getSametrm()));
        currentTableItem.setText(6, getYesNoString(tpPcb.getModify()));
        currentTableItem.setText(7, getYesNoString(tpPcb.getExpress()));
        currentTableItem.setText(8, getYesNoString(tpPcb.getList()));
        // The item's data under the PCB_NAME_LABEL_GROUP key records whether the PCB has a label:
        // the localized LABEL text when it does, a fixed untranslated label otherwise.
        if (tpPcb.getLabel() != null) {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(), WorkbenchPlugin.labels.getString("LABEL"));
        } else {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(), WorkbenchPlugin.noxlatlabels.getString("WB420"));
        }
      }
    }
    // Resets every column to an equal share of the nominal width, which also undoes any manual
    // column resizing.
    layoutColumns(tpPcbTable);
  }

  /**
   * Add a button for adding TP PCBs.
   * 
   * @param toolkit
   * @param client
   */
  private void addTpPcbButon(FormToolkit toolkit, Composite client) {
    // Starts enabled; createContent turns it off for the read-only project.
    String aButon = WorkbenchPlugin.labels.getString("WB008A");
    tpAddButton = toolkit.createButton(client, aButon, SWT.PUSH);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    tpAddButton.setLayoutData(gd);
    tpAddButton.addSelectionListener(this);
    tpAddButton.setEnabled(true);
  }

  /**
   * Edit button for TP PCBs.
   * 
   * @param toolkit
   * @param client
   */
  private void editTpPcbButton(FormToolkit toolkit, Composite client) {
    // Starts disabled; enableTpPcbButtons turns it on only while exactly one TP row is selected.
    String eButton = WorkbenchPlugin.labels.getString("WB042A");
    tpEditButton = toolkit.createButton(client, eButton, SWT.PUSH);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    tpEditButton.setLayoutData(gd);
    tpEditButton.addSelectionListener(this);
    tpEditButton.setEnabled(false);
  }

  /**
   * Removes TP PCBs.
   * 
   * @param toolkit
   * @param client
   */
  private void removeTpPcbButton(FormToolkit toolkit, Composite client) {
    // Starts disabled; enableTpPcbButtons turns it on while one or more rows are selected, except
    // in read-only mode.
    String remButton = WorkbenchPlugin.labels.getString("WB009A");
    tpRemoveButton = toolkit.createButton(client, remButton, SWT.PUSH);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    tpRemoveButton.setLayoutData(gd);
    tpRemoveButton.addSelectionListener(this);
    tpRemoveButton.setEnabled(false);
  }

  /**
   * Creates the section for all the fabricated widgets of the DB PCBs in a PSB.
   * 
   * @param form
   * @param toolkit
   */
  private void createTablePcbDBSection(ScrolledForm form, FormToolkit toolkit) {
    // Same layout as the TP section, except four buttons stack beside the table: add, edit, launch
    // editor and remove. Rows are filled before the buttons exist, which works because the refresh
    // touches only the table and the already computed buttonWidth.
    Section section = toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.EXPANDED | Section.DESCRIPTION);
    toolkit.createCompositeSeparator(section);
    Composite client = toolkit.createComposite(section, SWT.WRAP);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    client.setLayout(layout);
    pcbDBlink = new Link(client, SWT.WRAP);
    pcbDBlink.setBackground(COLOR_WHITE);
    pcbDBlink.setText(" <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
    GridData gdLink = new GridData();
    gdLink.horizontalSpan = 2;
    pcbDBlink.setLayoutData(gdLink);
    pcbDBlink.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        PlatformUI.getWorkbench().getHelpSystem()
            .displayHelp("com.ibm.im.ims.workbench.ies1_wb_psbsummary5");
      }
    });
    // Selection here drives enableDbPcbButtons, which also checks whether the selected PCB's DBD
    // file exists.
    dbPcbTable = toolkit.createTable(client, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
    dbPcbTable.addSelectionListener(this);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.heightHint = 200;  // table height hint
    gd.widthHint = 100;   // table width hint
    gd.verticalSpan = 4;
    dbPcbTable.setLayoutData(gd);
    toolkit.paintBordersFor(client);
    setColumns(dbPcbTable, dbColumnLabels, dbTooltips);
    refreshDbPcbTableItems();
    dbAddButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB008A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    dbAddButton.setLayoutData(gd);
    dbAddButton.addSelectionListener(this);
    dbAddButton.setEnabled(true);
    dbEditButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB042A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    dbEditButton.setLayoutData(gd);
    dbEditButton.addSelectionListener(this);
    dbEditButton.setEnabled(false);
    // Enabled only while a single DB row is selected whose DBD metadata file exists in the
    // project; it opens or activates that PCB's DBD editor page.
    launchEditorButton = toolkit.createButton(client,
        WorkbenchPlugin.labels.getString("WB443"), SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    launchEditorButton.setLayoutData(gd);
    launchEditorButton.addSelectionListener(this);
    launchEditorButton.setEnabled(false);
    launchEditorButton.setToolTipText(WorkbenchPlugin.descriptions.getString("WB438"));
    dbRemoveButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB009A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    dbRemoveButton.setLayoutData(gd);
    dbRemoveButton.addSelectionListener(this);
    dbRemoveButton.setEnabled(false);
    section.setText(WorkbenchPlugin.labels.getString("WB402") + " (" +
        WorkbenchPlugin.noxlatlabels.getString("WB402") + ")");
    section.setDescription(WorkbenchPlugin.descriptions.getString("WB426"));
    section.setClient(client);
    section.setExpanded(true);
    //reflow when expanding and collapsing the sections
    section.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        form.reflow(false);
      }
    });
    TableWrapData td = new TableWrapData(TableWrapData.FILL);
    td.colspan = 1;
    section.setLayoutData(td);
  }

  /**
   * Reads the DB pcb info from the model and refreshes the DB table.
   */
  public void refreshDbPcbTableItems() {
    // Rebuilds the DB rows from the model's DB PCB list, fourteen cells per row in the order of
    // dbColumnLabels, with the same clear-then-append pattern as the TP table.
    if (dbPcbTable.getItemCount() > 0) {
      dbPcbTable.removeAll();
    }
    PsbModel psb = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    if (psb.getDBPcbList() != null) {
      for (int i = 0; i < psb.getDBPcbList().size(); i++) {
        PcbDBModel dbPcb = psb.getDBPcbList().get(i);
        TableItem currentTableItem = new TableItem(dbPcbTable, SWT.NONE, i);
        currentTableItem.setText(0, String.valueOf(dbPcb.getPcbNum()));
        String pcbNameOrLabel = dbPcb.getPcbName();
        if (pcbNameOrLabel == null) {
          pcbNameOrLabel = dbPcb.getLabel();
          if (pcbNameOrLabel == null) {
            pcbNameOrLabel = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(1, pcbNameOrLabel);
        String pcbAlias = dbPcb.getExternalName();
        if (pcbAlias == null) {
          pcbAlias = dbPcb.getPcbNameOrLabel();
          if (pcbAlias == null) {
            pcbAlias = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(2, pcbAlias);
        String dbdName = dbPcb.getDbdName();
        if (dbdName == null) {
          dbdName = ""; //$NON-NLS-1$
        }
        currentTableItem.setText(3, dbdName);
        // DBVER shows the user version's text, or empty text when there is none.
        currentTableItem.setText(4,
            dbPcb.getDbdUserVersion() != null ? dbPcb.getDbdUserVersion().toString() : "");
        // An empty PROCOPT is displayed as A; e.g. a PROCOPT of G shows G, while an empty one
        // shows A.
        currentTableItem.setText(5, dbPcb.getProcopt().toString().length() > 0 ? dbPcb.getProcopt().toString()
            : "A"); //$NON-NLS-1$
        // SB shows the NO text only for SbType.NO; every other SB value shows the other entry of
        // condOrNo.
        currentTableItem.setText(6, dbPcb.getSb().value().equals(SbType.NO.value()) ? condOrNo[1]
            : condOrNo[0]);
        currentTableItem.setText(7, String.valueOf(dbPcb.getKeyLength()));
        // POS shows multiple only for DBDConstants.M; null or any other value shows single.
        DBDConstants posValue = dbPcb.getPos();
        String posStr = multipleOrSingle[1];
        if (posValue != null && posValue.equals(DBDConstants.M)) {
          posStr = multipleOrSingle[0];
        }
        currentTableItem.setText(8, posStr);
        // PROCSEQ falls back to the PROCSEQD value when the plain one is null or empty, and to
        // empty text if that is null too.
        String procSeqStr = dbPcb.getProcSequence();
        if (procSeqStr == null || procSeqStr.isEmpty()) {
          procSeqStr = dbPcb.getProcSequenceD();
        }
        if (procSeqStr == null) {
          procSeqStr = "";
        }
        currentTableItem.setText(9, procSeqStr);
        // VIEW shows yes whenever any view value is set, whatever that value is.
        currentTableItem.setText(10, dbPcb.getView() != null ? yesNo[0] : yesNo[1]);
        currentTableItem.setText(11, getYesNoString(dbPcb.getList()));
        // PSELOPT: M shows multiple, any other value single, and a missing value leaves the cell
        // empty, unlike POS, which defaults to single.
        String pseloptValue = dbPcb.getPselOpt();
        String pseloptStr;
        if (pseloptValue != null) {
          if (pseloptValue.equals("M")) {
            pseloptStr = multipleOrSingle[0];
          } else {
            pseloptStr = multipleOrSingle[1];
          }
        } else {
          pseloptStr = "";
        }
        currentTableItem.setText(12, pseloptStr);
        String accessValue = dbPcb.getAccess();
        String accessStr = dbOrIndex[0];
        if (accessValue != null) {
          if (accessValue.equals("I")) {
            accessStr = dbOrIndex[1];
          }
        }
        currentTableItem.setText(13, accessStr);
        if (dbPcb.getLabel() != null) {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(), WorkbenchPlugin.labels.getString("LABEL"));

        } else {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(), WorkbenchPlugin.noxlatlabels.getString("WB420"));
        }
      }
    }
    layoutColumns(dbPcbTable);
  }

  /**
   * Creates the section for all the fabricated widgets of the GSAM PCBs in a PSB.
   * 
   * @param form
   * @param toolkit
   */
  private void createTablePcbGSAMSection(ScrolledForm form, FormToolkit toolkit) {
    // Same two-column layout with add, edit and remove buttons; rows are filled near the end,
    // after the section is wired up.
    Section section = toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.EXPANDED | Section.DESCRIPTION);
    toolkit.createCompositeSeparator(section);
    Composite client = toolkit.createComposite(section, SWT.WRAP);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    client.setLayout(layout);
    PcbGSAMlink = new Link(client, SWT.WRAP);
    PcbGSAMlink.setBackground(COLOR_WHITE);
    PcbGSAMlink.setText(" <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
    GridData gdLink = new GridData();
    gdLink.horizontalSpan = 2;
    PcbGSAMlink.setLayoutData(gdLink);
    PcbGSAMlink.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        PlatformUI.getWorkbench().getHelpSystem()
            .displayHelp("com.ibm.im.ims.workbench.ies1_wb_psbsummary6");
      }
    });
    gsamPcbTable = toolkit.createTable(client, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.VIRTUAL);
    gsamPcbTable.addSelectionListener(this);
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.heightHint = 200;  // table height hint
    gd.widthHint = 100;   // table width hint
    gd.verticalSpan = 4;
    gsamPcbTable.setLayoutData(gd);
    toolkit.paintBordersFor(client);
    // Six columns, matching the indices 0 to 5 written by refreshGsamPcbTableItems; the tooltips
    // below must match index for index.
    String[] gsamColumnLabels = new String[] { WorkbenchPlugin.labels.getString("PSP_PCB_NUM"),
        WorkbenchPlugin.labels.getString("PSP_PCB_NAME"), WorkbenchPlugin.labels.getString("WB211"), "DBDNAME",
        "PROCOPT", "LIST" }; //$NON-NLS-6$
    String[] gsamTooltips = new String[] { WorkbenchPlugin.labels.getString("WB440"),
        WorkbenchPlugin.descriptions.getString("WB414"), WorkbenchPlugin.labels.getString("WB211"),
        WorkbenchPlugin.labels.getString("WB441"), WorkbenchPlugin.labels.getString("WB423"),
        WorkbenchPlugin.labels.getString("WB421") };
    setColumns(gsamPcbTable, gsamColumnLabels, gsamTooltips);
    gsamAddButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB008A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    gsamAddButton.setLayoutData(gd);
    gsamAddButton.addSelectionListener(this);
    gsamAddButton.setEnabled(true);
    gsamEditButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB042A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    gsamEditButton.setLayoutData(gd);
    gsamEditButton.addSelectionListener(this);
    gsamEditButton.setEnabled(false);
    gsamRemoveButton = toolkit.createButton(client, WorkbenchPlugin.labels.getString("WB009A"),
        SWT.PUSH);
    gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    gd.widthHint = buttonWidth;
    gsamRemoveButton.setLayoutData(gd);
    gsamRemoveButton.addSelectionListener(this);
    gsamRemoveButton.setEnabled(false);
    section.setText(WorkbenchPlugin.labels.getString("WB403") + " ("
        + WorkbenchPlugin.noxlatlabels.getString("WB403") + ")");
    section.setDescription(WorkbenchPlugin.descriptions.getString("WB427"));
    section.setClient(client);
    section.setExpanded(true);
    //reflow when expanding and collapsing the sections
    section.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        form.reflow(false);
      }
    });
    refreshGsamPcbTableItems();
    TableWrapData td = new TableWrapData(TableWrapData.FILL);
    td.colspan = 1;
    section.setLayoutData(td);
  }

  /**
   * Reads the GSAM pcb info from the model and refreshes the GSAM table.
   */
  public void refreshGsamPcbTableItems() {
    // Same rebuild pattern as the other tables; PROCOPT here is a DBDConstants value shown through
    // toString, empty when null, with no A default.
    if (gsamPcbTable.getItemCount() > 0) {
      gsamPcbTable.removeAll();
    }
    PsbModel psb = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    if (psb.getGsamPcbList() != null) {
      for (int i = 0; i < psb.getGsamPcbList().size(); i++) {
        PcbGsamModel gsamPcb = psb.getGsamPcbList().get(i);
        TableItem currentTableItem = new TableItem(gsamPcbTable, SWT.NONE, i);
        currentTableItem.setText(0, String.valueOf(gsamPcb.getPcbNum()));
        String pcbNameOrLabel = gsamPcb.getPcbName();
        if (pcbNameOrLabel == null) {
          pcbNameOrLabel = gsamPcb.getLabel();
          if (pcbNameOrLabel == null) {
            pcbNameOrLabel = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(1, pcbNameOrLabel);
        String pcbAlias = gsamPcb.getExternalName();
        if (pcbAlias == null) {
          pcbAlias = gsamPcb.getPcbNameOrLabel();
          if (pcbAlias == null) {
            pcbAlias = ""; //$NON-NLS-1$
          }
        }
        currentTableItem.setText(2, pcbAlias);
        String dbdNameOrName = gsamPcb.getDbdName();
        if (dbdNameOrName == null) {
          dbdNameOrName = ""; //$NON-NLS-1$
        }
        currentTableItem.setText(3, dbdNameOrName);
        DBDConstants procoptConst = gsamPcb.getProcopt();
        String procoptStr = "";
        if (procoptConst != null) {
          procoptStr = procoptConst.toString();
        }
        currentTableItem.setText(4, procoptStr);
        currentTableItem.setText(5, getYesNoString(gsamPcb.getList()));
        if (gsamPcb.getLabel() != null) {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(),
                                   WorkbenchPlugin.labels.getString("LABEL"));

        } else {
          currentTableItem.setData(DBDConstants.PCB_NAME_LABEL_GROUP.toString(),
                                   WorkbenchPlugin.noxlatlabels.getString("WB420"));
        }
      }
    }
    layoutColumns(gsamPcbTable);
  }

  /**
   * Creates the section for all the fabricated widgets of the PSB itself.
   * 
   * @param form
   * @param toolkit
   */
  private void createPsbSection(ScrolledForm form, FormToolkit toolkit) {
    // The PSB is read once to seed every field; the listeners fetch it again from the parent on
    // each change, so they write whatever PSB the parent currently holds.
    PsbModel psb = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    // UIHelper builds ioasizeField, and lockmaxField when the model has no value; the other
    // numeric fields come from this page's genTextField.
    UIHelper uih = new UIHelper();
    Section section = toolkit.createSection(form.getBody(), Section.TWISTIE
        | Section.EXPANDED | Section.DESCRIPTION);
    toolkit.createCompositeSeparator(section);
    Composite client = toolkit.createComposite(section, SWT.WRAP);
    GridLayout layout = new GridLayout();
    // Three columns per row: label, input, then an error icon or a filler label. Every field must
    // add exactly three widgets, or all later rows shift out of line.
    layout.numColumns = 3;
    client.setLayout(layout);
    toolkit.paintBordersFor(client);
    psbDescription = new Link(client, SWT.WRAP);
    psbDescription.setBackground(COLOR_WHITE);
    psbDescription.setText(" <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
    GridData gdLink = new GridData();
    gdLink.horizontalSpan = 3;
    psbDescription.setLayoutData(gdLink);
    psbDescription.addListener(SWT.Selection, new Listener() {
      public void handleEvent(Event event) {
        PlatformUI.getWorkbench().getHelpSystem()
            .displayHelp("com.ibm.im.ims.workbench.ies1_wb_psbsummary7");
      }
    });
    GridData gdLang = new GridData(GridData.FILL_HORIZONTAL);
    Label langLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB405")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB405") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    langLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB109"));
    langCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(langCombo);
    toolkit.paintBordersFor(client);
    langCombo.setItems(langs);
    langCombo.setLayoutData(gdLang);
    // Maps the model's language constant to its display entry. An unlisted value such as BLANK
    // sets empty text rather than selecting langs[0], and null leaves the combo untouched.
    DBDConstants langType = psb.getLang();
    if (langType != null) {
      switch (langType) {
      case JAVA:
        langCombo.setText(langs[3]);
        break;
      case COBOL:
        langCombo.setText(langs[2]);
        break;
      case PL_I:
        langCombo.setText(langs[5]);
        break;
      case ASSEM:
        langCombo.setText(langs[1]);
        break;
      case PASCAL:
        langCombo.setText(langs[4]);
        break;
      default:
        langCombo.setText("");
        break;
      }
    }
    // Created hidden; shown by the language or OLIC listener when PL/I is combined with yes for
    // OLIC.
    langStatus = new Label(client, SWT.NULL);
    langStatus.setImage(FigureConstants.ERROR);
    langStatus.setBackground(COLOR_WHITE);
    langStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    langStatus.setVisible(false);
    // Added after the initial setText, so loading the model value neither writes back nor dirties
    // the editor; the other PSB listeners are attached after seeding in the same way.
    langCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // PL/I, the last langs entry, together with OLIC set to yes is an error. The language icon
        // shows it and the OLIC icon is cleared, so only the field just changed carries the
        // message.
        if (langCombo.getText().equals(langs[langs.length - 1])
            && olicCombo.getText().equals(yesNo[0])) {
          // Four inserts for the EISRC16 pattern: this field's name and value, then the
          // conflicting field's name and value; the OLIC listener passes the same pairs in the
          // opposite order.
          Object[] messageArguments = new Object[4];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB405");
          messageArguments[1] = langs[langs.length - 1];
          messageArguments[2] = WorkbenchPlugin.noxlatlabels.getString("WB411");
          messageArguments[3] = yesNo[0];
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC16"));
          langStatus.setToolTipText(formatter.format(messageArguments));
          langStatus.setVisible(true);
          olicStatus.setVisible(false);
          olicStatus.setToolTipText(null);

        } else {
          langStatus.setVisible(false);
          langStatus.setToolTipText(null);
          olicStatus.setVisible(false);
          olicStatus.setToolTipText(null);
        }
        // The chosen entry is written even while the error icon is shown. Entries 1 to 5 map
        // through langsShort; e.g. PL/I at index 5 becomes PL_I before DBDConstants.valueOf, since
        // a slash cannot appear in a constant name. Index 0 writes BLANK.
        if (!langCombo.getText().equals(langs[0])) {
          for (int i = 1; i < langs.length; i++) {
            // Pl/I is sent to the model as PL_I
            if (langCombo.getText().equals(langs[i])) {
              ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setLang(
                  DBDConstants.valueOf(langsShort[i].replace('/', '_')));
              break;
            }
          }
        } else {
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setLang(DBDConstants.BLANK);
        }
        // setDirty receives false while any error icon is visible, so an invalid page does not
        // turn dirty from this change.
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
      }


    });
    GridData gdMaxq = new GridData(GridData.FILL_HORIZONTAL);
    Label maxqLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB406")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB406") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    maxqLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB110"));
    maxqField = toolkit.createText(client, "");
    maxqField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB428"));
    maxqField.setLayoutData(gdMaxq);
    // Seeded from the model before the listener is attached, so this text does not trigger
    // validation.
    maxqField.setText(Integer.toString(psb.getMaxq()));
    maxqStatus = toolkit.createLabel(client, "");
    maxqStatus.setImage(FigureConstants.ERROR);
    maxqStatus.setBackground(COLOR_WHITE);
    maxqStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    maxqStatus.setVisible(false);
    maxqField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Three outcomes: text that fails isStringNumeric shows the EISRC43 message, a number
        // outside 0 to 32767 shows EISRC17, and anything else hides the icon and stores the value.
        // On either error the model keeps its previous value.
        String maxQ = maxqField.getText();
        if (!Utility.isStringNumeric(maxQ)) {
          Object[] messageArguments = new Object[3];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB406");
          // Inserts for the message pattern are the untranslated field name and the inclusive
          // bounds 0 and 32767.
          messageArguments[1] = 0;
          messageArguments[2] = 32767;
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC43"));
          maxqStatus.setToolTipText(formatter.format(messageArguments));
          maxqStatus.setVisible(true);
        } else if (maxQ.length() > 0) {
          // Both bounds are inclusive: 0 and 32767 pass, while 32768 fails and leaves the model
          // unchanged.
          if (Integer.valueOf(maxQ) < 0 || Integer.valueOf((maxQ)) > 32767) {
            Object[] messageArguments = new Object[3];
            messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB406");
            messageArguments[1] = 0;
            messageArguments[2] = 32767;
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC17"));
            maxqStatus.setToolTipText(formatter.format(messageArguments));
            maxqStatus.setVisible(true);
          } else {
            maxqStatus.setToolTipText(null);
            maxqStatus.setVisible(false);
            ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setMaxq(
                maxQ.length() == 0 ? null : Integer.valueOf(maxQ));
            // This field's own icon has just been hidden, so only the other seven icons decide the
            // dirty flag.
            rmeParent.setDirty(!iosizeStatus.isVisible() && !ssasizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
                !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
          }
        } else {
          // Reached only for text that isStringNumeric accepts and that is empty; the model value
          // is cleared to null.
          maxqStatus.setToolTipText(null);
          maxqStatus.setVisible(false);
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setMaxq(
              maxQ.length() == 0 ? null : Integer.valueOf(maxQ));
          rmeParent.setDirty(!iosizeStatus.isVisible() && !ssasizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
              !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());

        }
      }
    });

    GridData gdCmpat = new GridData(GridData.FILL_HORIZONTAL);
    Label cmpatLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB407")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB407") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    cmpatLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB111"));
    cmpatCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(cmpatCombo);
    toolkit.paintBordersFor(client);
    cmpatCombo.setItems(yesNo);
    cmpatCombo.setLayoutData(gdCmpat);
    // A null COMPAT is displayed as no, but nothing is written to the model until the user changes
    // the combo.
    if (psb.getCompat() != null) {
      cmpatCombo.setText(getYesNoString(psb.getCompat()));
    } else {
      cmpatCombo.setText(yesNo[1]);
    }
    cmpatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Also registered for SWT.Modify with this page; handleEvent tolerates wtorCombo still being
    // null, as it is while this part is built.
    cmpatCombo.addListener(SWT.Modify, this);
    cmpatCombo.setBackground(COLOR_WHITE);
    // Filler for the third grid column, since this combo has no error icon.
    createEmptyLabel(toolkit, client);
    // Stores Y only for the exact yes text and N for anything else, then applies the usual dirty
    // rule.
    cmpatCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setCompat(
            getYesNoConstant(cmpatCombo.getText()));
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
            !remarksStatus.isVisible());
      }
    });

    GridData gdIoa = new GridData(GridData.FILL_HORIZONTAL);
    Label ioasizeLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB408")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB408") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    ioasizeLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB112"));
    // Text limit 8 - 2 = 6 characters, so at most 999999 can be typed before the 0 to 256000 range
    // check.
    if (psb.getIoAreaSize() != null) {
      ioasizeField = uih.genTextField(client, SWT.BORDER, String.valueOf(psb.getIoAreaSize()),
          8 - 2, gdIoa, this, SWT.Modify);
    } else {
      ioasizeField = uih.genTextField(client, SWT.BORDER, "", 8 - 2, gdIoa, this, SWT.Modify);
    }
    ioasizeField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB429"));
    ioasizeField.setLayoutData(gdIoa);
    iosizeStatus = toolkit.createLabel(client, "", SWT.NULL);
    iosizeStatus.setImage(FigureConstants.ERROR);
    iosizeStatus.setBackground(COLOR_WHITE);
    iosizeStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    iosizeStatus.setVisible(false);
    ioasizeField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Same three-way check as MAXQ with the range 0 to 256000; e.g. 256001 shows the range
        // message and leaves the model value as it was.
        String ioSize = ioasizeField.getText();
        if (!Utility.isStringNumeric(ioSize)) {
          Object[] messageArguments = new Object[3];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB408");
          messageArguments[1] = 0;
          messageArguments[2] = 256000;
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC43"));
          iosizeStatus.setToolTipText(formatter.format(messageArguments));
          iosizeStatus.setVisible(true);
        } else if (ioSize.length() > 0) {
          if (Integer.valueOf(ioSize) < 0 || Integer.valueOf((ioSize)) > 256000) {
            Object[] messageArguments = new Object[3];
            messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB408");
            messageArguments[1] = 0;
            messageArguments[2] = 256000;
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC17"));
            iosizeStatus.setToolTipText(formatter.format(messageArguments));
            iosizeStatus.setVisible(true);
          } else {
            iosizeStatus.setToolTipText(null);
            iosizeStatus.setVisible(false);
            ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoAreaSize(
                ioSize == null || ioSize.length() == 0 ? null : Integer.valueOf(ioSize));
            // Its own icon is hidden at this point, so the dirty rule checks the other seven
            // icons.
            rmeParent.setDirty(!maxqStatus.isVisible() && !ssasizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
                !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
          }
        } else {
          iosizeStatus.setToolTipText(null);
          iosizeStatus.setVisible(false);
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoAreaSize(
              ioSize == null || ioSize.length() == 0 ? null : Integer.valueOf(ioSize));
          rmeParent.setDirty(!maxqStatus.isVisible() && !ssasizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
              !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());

        }
      }
    });

    GridData gdSa = new GridData(GridData.FILL_HORIZONTAL);
    Label ssasizeLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB409")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB409") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    ssasizeLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB116"));
    // Same six-character limit as ioasizeField, but built by genTextField instead of UIHelper.
    if (psb.getSsaSize() != null) {
      ssasizeField = genTextField(client, SWT.BORDER, String.valueOf(psb.getSsaSize()),
          8 - 2, gdSa, this, SWT.Modify);
    } else {
      ssasizeField = genTextField(client, SWT.BORDER, "", 8 - 2, gdSa, this, SWT.Modify);
    }
    ssasizeField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB429"));
    ssasizeStatus = toolkit.createLabel(client, "", SWT.NULL);
    ssasizeStatus.setImage(FigureConstants.ERROR);
    ssasizeStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ssasizeStatus.setVisible(false);
    ssasizeField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Range 0 to 256000; e.g. 300000 shows the EISRC17 range message, while empty text clears
        // the model value to null.
        String ssaSize = ssasizeField.getText();
        if (!Utility.isStringNumeric(ssaSize)) {
          Object[] messageArguments = new Object[3];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB409");
          messageArguments[1] = 0;
          messageArguments[2] = 256000;
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC43"));
          ssasizeStatus.setToolTipText(formatter.format(messageArguments));
          ssasizeStatus.setVisible(true);
        } else if (ssaSize.length() > 0) {
          if (Integer.valueOf(ssaSize) < 0 || Integer.valueOf((ssaSize)) > 256000) {
            Object[] messageArguments = new Object[3];
            messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB409");
            messageArguments[1] = 0;
            messageArguments[2] = 256000;
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC17"));
            ssasizeStatus.setToolTipText(formatter.format(messageArguments));
            ssasizeStatus.setVisible(true);
          } else {
            ssasizeStatus.setToolTipText(null);
            ssasizeStatus.setVisible(false);
            ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setSsaSize(
                ssaSize.length() == 0 ? null : Integer.valueOf(ssaSize));
            rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
                !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
          }
        } else {
          ssasizeStatus.setToolTipText(null);
          ssasizeStatus.setVisible(false);
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setSsaSize(
              ssaSize.length() == 0 ? null : Integer.valueOf(ssaSize));
          rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ioeropnStatus.isVisible() &&
              !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
        }
      }
    });

    GridData gdIoeropn = new GridData(GridData.FILL_HORIZONTAL);
    Label ioeropnLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB410")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB410") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    ioeropnLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB117"));
    // Limit 8 - 4 = 4 characters, which fits the maximum of 4095.
    if (psb.getIoeropnConditionCode() != null) {
      ioeropnField = genTextField(client, SWT.BORDER,
          String.valueOf(psb.getIoeropnConditionCode()), 8 - 4, gdIoeropn, this, SWT.Modify);
    } else {
      ioeropnField = genTextField(client, SWT.BORDER, "", 8 - 4, gdIoeropn, this, SWT.Modify);
    }
    ioeropnField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB430"));
    ioeropnStatus = toolkit.createLabel(client, "", SWT.NULL);
    ioeropnStatus.setImage(FigureConstants.ERROR);
    ioeropnStatus.setBackground(COLOR_WHITE);
    ioeropnStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    ioeropnStatus.setVisible(false);
    ioeropnField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Range 0 to 4095; on either error the model keeps its previous value and the WTOR combo
        // is disabled below.
        String ioeropn = ioeropnField.getText();
        if (!Utility.isStringNumeric(ioeropn)) {
          Object[] messageArguments = new Object[3];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB410");
          messageArguments[1] = 0;
          messageArguments[2] = 4095;
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC43"));
          ioeropnStatus.setToolTipText(formatter.format(messageArguments));
          ioeropnStatus.setVisible(true);
        } else if (ioeropn.length() > 0) {
          if (Integer.valueOf(ioeropn) < 0 || Integer.valueOf((ioeropn)) > 4095) {
            Object[] messageArguments = new Object[3];
            messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB410");
            messageArguments[1] = 0;
            messageArguments[2] = 4095;
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC17"));
            ioeropnStatus.setToolTipText(formatter.format(messageArguments));
            ioeropnStatus.setVisible(true);
          } else {
            ioeropnStatus.setToolTipText(null);
            ioeropnStatus.setVisible(false);
            ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoeropnConditionCode(
                ioeropn.length() == 0 ? null : Integer.valueOf(ioeropn));
            rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
                !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
          }
        } else {
          ioeropnStatus.setToolTipText(null);
          ioeropnStatus.setVisible(false);
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoeropnConditionCode(
              ioeropn.length() == 0 ? null : Integer.valueOf(ioeropn));
          rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
              !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
        }
        // Runs after the icon is updated. handleEvent, registered by genTextField before this
        // listener, fires first and still sees the previous icon state, so this line sets the
        // final WTOR enablement: e.g. 5000 disables it, 12 enables it.
        wtorCombo.setEnabled(ioeropn.length() > 0 && !ioeropnStatus.isVisible());
      }
    });

    GridData gdWtor = new GridData(GridData.FILL_HORIZONTAL);
    Label wtorComboLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB445") +
        WorkbenchPlugin.colon.getString("COLON"));
    wtorComboLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB439"));
    wtorCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(wtorCombo);
    toolkit.paintBordersFor(client);
    wtorCombo.setItems(yesNo);
    wtorCombo.setLayoutData(gdWtor);
    // Left blank when the model has no WTOR value; nothing is written until the combo changes.
    if (psb.getIoeropnWTOR() != null) {
      wtorCombo.setText(getYesNoString(psb.getIoeropnWTOR()));
    }
    createEmptyLabel(toolkit, client);
    wtorCombo.addListener(SWT.Modify, this);
    wtorCombo.setBackground(COLOR_WHITE);
    // dimm if ioropnField is empty
    wtorCombo.setEnabled(ioeropnField.getText().length() > 0);
    wtorCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Yes is stored as Y only while the IOEROPN value is valid; any other case, including a
        // blank combo or an IOEROPN error, stores N.
        if (wtorCombo.getText().equals(yesNo[0]) && !ioeropnStatus.isVisible()) {
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoeropnWTOR(DBDConstants.Y);
        } else {
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setIoeropnWTOR(DBDConstants.N);
        }
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
            !remarksStatus.isVisible());
      }
    });


    GridData gdOlic = new GridData(GridData.FILL_HORIZONTAL);
    Label olicLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB411")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB411") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    olicLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB114"));
    olicCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(olicCombo);
    toolkit.paintBordersFor(client);
    olicCombo.setItems(yesNo);
    olicCombo.setLayoutData(gdOlic);
    // This SWT.Modify registration comes before setText, so handleEvent runs once while loading;
    // wtorCombo already exists by then.
    olicCombo.addListener(SWT.Modify, this);
    olicCombo.setBackground(COLOR_WHITE);
    // Left blank when the model has no OLIC value.
    if (psb.getOnlineDBImageCopy() != null) {
      olicCombo.setText(getYesNoString(psb.getOnlineDBImageCopy()));
    }
    olicStatus = toolkit.createLabel(client, "", SWT.NULL);
    olicStatus.setImage(FigureConstants.ERROR);
    olicStatus.setBackground(COLOR_WHITE);
    olicStatus.setLayoutData(new GridData());
    olicStatus.setVisible(false);
    olicCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Mirror of the language check: the same PL/I plus yes pair is flagged on this combo's
        // icon, and the language icon is cleared.
        if (langCombo.getText().equals(langs[langs.length - 1])
            && olicCombo.getText().equals(yesNo[0])) {
          Object[] messageArguments = new Object[4];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB411");
          messageArguments[1] = yesNo[0];
          messageArguments[2] = WorkbenchPlugin.noxlatlabels.getString("WB405");
          messageArguments[3] = langs[langs.length - 1];
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC16"));
          olicStatus.setToolTipText(formatter.format(messageArguments));
          olicStatus.setVisible(true);
          langStatus.setVisible(false);
          langStatus.setToolTipText(null);
        } else {
          langStatus.setVisible(false);
          langStatus.setToolTipText(null);
          olicStatus.setVisible(false);
          olicStatus.setToolTipText(null);
        }
        ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setOnlineDBImageCopy(
            getYesNoConstant(olicCombo.getText()));
        // The OLIC value above is written even while the conflict icon is showing; with that icon
        // visible, setDirty receives false.
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
            !remarksStatus.isVisible());
      }

    });


    Label gsrolbokLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB412")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB412") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    gsrolbokLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB115"));
    gsrolbokCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(gsrolbokCombo);
    toolkit.paintBordersFor(client);
    gsrolbokCombo.setItems(yesNo);
    // A null model value is displayed as no, as for COMPAT, without writing back.
    if (psb.getGsamRollb() != null) {
      gsrolbokCombo.setText(getYesNoString(psb.getGsamRollb()));
    } else {
      gsrolbokCombo.setText(yesNo[1]);
    }
    gsrolbokCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    createEmptyLabel(toolkit, client);
    gsrolbokCombo.addListener(SWT.Modify, this);
    gsrolbokCombo.setBackground(COLOR_WHITE);
    gsrolbokCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setGsamRollb(
            getYesNoConstant(gsrolbokCombo.getText()));
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
            !remarksStatus.isVisible());
      }
    });



    GridData gdLockMax = new GridData(GridData.FILL_HORIZONTAL);
    Label lockmaxLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("WB413")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("WB413") + ")" +
        WorkbenchPlugin.colon.getString("COLON"));
    lockmaxLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB116"));
    // Limit 8 - 5 = 3 characters for the 0 to 255 range. When the model has no value the field
    // shows 0, but the model stays null until the text changes.
    if (psb.getMaximumLock() != null) {
      lockmaxField = genTextField(client, SWT.BORDER, String.valueOf(psb.getMaximumLock()),
          8 - 5, gdLockMax, this, SWT.Modify);
    } else {
      lockmaxField = uih.genTextField(client, SWT.BORDER, "0", 8 - 5, gdLockMax, this, SWT.Modify);
    }
    lockmaxField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB431"));
    lockmaxStatus = toolkit.createLabel(client, "", SWT.NULL);
    lockmaxStatus.setImage(FigureConstants.ERROR);
    lockmaxStatus.setBackground(COLOR_WHITE);
    lockmaxStatus.setLayoutData(new GridData());
    lockmaxStatus.setVisible(false);
    lockmaxField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Range 0 to 255; e.g. 300 fits the three-character limit but fails the range check,
        // leaving the previous model value.
        String lockMax = lockmaxField.getText();
        if (!Utility.isStringNumeric(lockMax)) {
          Object[] messageArguments = new Object[3];
          messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB413");
          messageArguments[1] = 0;
          messageArguments[2] = 255;
          MessageFormat formatter = new MessageFormat("");
          formatter.setLocale(Locale.getDefault());
          formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC43"));
          lockmaxStatus.setToolTipText(formatter.format(messageArguments));
          lockmaxStatus.setVisible(true);
        } else if (lockMax.length() > 0) {
          if (Integer.valueOf(lockMax) < 0 || Integer.valueOf((lockMax)) > 255) {
            Object[] messageArguments = new Object[3];
            messageArguments[0] = WorkbenchPlugin.noxlatlabels.getString("WB413");
            messageArguments[1] = 0;
            messageArguments[2] = 255;
            MessageFormat formatter = new MessageFormat("");
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC17"));
            lockmaxStatus.setToolTipText(formatter.format(messageArguments));
            lockmaxStatus.setVisible(true);
          } else {
            lockmaxStatus.setToolTipText(null);
            lockmaxStatus.setVisible(false);
            ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setMaximumLock(
                lockMax.length() == 0 ? null : Integer.valueOf(lockMax));
            // Its own icon is hidden here, so the other seven icons decide the dirty flag.
            rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
                !ioeropnStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());
          }
        } else {
          lockmaxStatus.setToolTipText(null);
          lockmaxStatus.setVisible(false);
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setMaximumLock(
              lockMax.length() == 0 ? null : Integer.valueOf(lockMax));
          rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
              !ioeropnStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() && !remarksStatus.isVisible());

        }
      }
    });

    Label dblevelLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("DBLEVEL")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("DBLEVEL") + ")"
        + WorkbenchPlugin.colon.getString("COLON"));
    dblevelLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB115"));
    dblevelCombo = new Combo(client, SWT.DROP_DOWN | SWT.READ_ONLY);
    toolkit.adapt(dblevelCombo);
    toolkit.paintBordersFor(client);
    // Items are empty text, BASE and CURR; the model's DBLEVEL is shown only when it is not null.
    dblevelCombo.setItems(dbLevelTypes);
    if (psb.getDblevel() != null) {
      dblevelCombo.setText(psb.getDblevel());
    }
    dblevelCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    createEmptyLabel(toolkit, client);
    dblevelCombo.addListener(SWT.Modify, this);
    dblevelCombo.setBackground(COLOR_WHITE);
    // Writes the combo text as it is, including empty text, then applies the usual dirty rule.
    dblevelCombo.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setDblevel(
            dblevelCombo.getText());
        rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
            !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
            !remarksStatus.isVisible());
      }
    });

    Label remarksLabel = toolkit.createLabel(client, WorkbenchPlugin.labels.getString("REMARKS")
        + " (" + WorkbenchPlugin.noxlatlabels.getString("REMARKS") + ")"
        + WorkbenchPlugin.colon.getString("COLON"));
    remarksLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB099"));
    GridData gdlabel = new GridData();
    gdlabel.verticalAlignment = SWT.BEGINNING;
    remarksLabel.setLayoutData(gdlabel);
    GridData gdrm = new GridData(GridData.FILL_HORIZONTAL);
    gdrm.heightHint = 75;
    // Wrapping multi-line field with a height hint of 75 pixels; the label above is top-aligned to
    // match it.
    remarksField = new Text(client, SWT.MULTI | SWT.WRAP | SWT.BORDER);
    remarksField.setToolTipText(WorkbenchPlugin.descriptions.getString("WB100"));
    remarksField.setLayoutData(gdrm);
    if (psb.getPsbRemarks() != null) {
      remarksField.setText(psb.getPsbRemarks());
    }
    remarksField.setTextLimit(256);
    remarksStatus = toolkit.createLabel(client, "", SWT.NULL);
    remarksStatus.setImage(FigureConstants.ERROR);
    remarksStatus.setBackground(COLOR_WHITE);
    remarksStatus.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    remarksStatus.setVisible(false);
    // Tab and return move the focus instead of being inserted into the remarks
    remarksField.addVerifyListener(new VerifyListener() {
      public void verifyText(VerifyEvent e) {
        // Only keystrokes in the remarks field are handled. Clearing e.text keeps the tab or
        // return character out of the text, and traverse moves focus instead.
        if (e.widget == remarksField) {
          if (e.character == '\t') {
            e.text = null;
            remarksField.traverse(SWT.TRAVERSE_TAB_NEXT);
          } else if (e.character == '\r') {
            e.text = null;
            remarksField.traverse(SWT.TRAVERSE_RETURN, e);
          }
        }
      }
    });
    remarksField.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(final ModifyEvent event) {
        // The icon is cleared first so a corrected value hides an earlier error; then the whole
        // text is checked again.
        if (remarksStatus != null) {
          remarksStatus.setToolTipText(null);
          remarksStatus.setVisible(false);
          // Check if this field contains any invalid character
          String invalidCharacter = Utility.getInvalidRemarksCharacter(remarksField.getText());
          // An apostrophe gets an extra EISRC11A sentence appended to the EISRC11 message.
          if (invalidCharacter != null) {
            String[] inserts = new String[2];
            inserts[0] = WorkbenchModelBundle.getLabel().getString("WB019A");
            inserts[1] = invalidCharacter;
            String errorMessage = WorkbenchModelBundle.getError().getString("EISRC11", inserts);
            if (invalidCharacter.equals("\'")) { //$NON-NLS-1$
              errorMessage += " " + WorkbenchModelBundle.getError().getString("EISRC11A"); //$NON-NLS-1$
            }
            remarksStatus.setVisible(true);
            remarksStatus.setToolTipText(Utility.formatMessage(errorMessage));
          }
          ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb().setPsbRemarks(remarksField.getText());
          // The remarks above are stored even when invalid; only the dirty flag reflects the
          // error.
          rmeParent.setDirty(!maxqStatus.isVisible() && !iosizeStatus.isVisible() && !ssasizeStatus.isVisible() &&
              !ioeropnStatus.isVisible() && !lockmaxStatus.isVisible() && !langStatus.isVisible() && !olicStatus.isVisible() &&
              !remarksStatus.isVisible());
        }

      }
    });

    section.setText(WorkbenchPlugin.labels.getString("WB431"));
    section.setDescription(WorkbenchPlugin.descriptions.getString("WB423"));
    section.setClient(client);
    section.setExpanded(true);
    //reflow when expanding and collapsing the sections
    section.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        form.reflow(false);
      }
    });
    TableWrapData td = new TableWrapData(TableWrapData.FILL);
    td.colspan = 1;
    section.setLayoutData(td);

    // Read-only mode disables all twelve PSB inputs here, after their initial values and listeners
    // are in place.
    if (this.isReadOnly) {
      langCombo.setEnabled(false);
      cmpatCombo.setEnabled(false);
      olicCombo.setEnabled(false);
      gsrolbokCombo.setEnabled(false);
      dblevelCombo.setEnabled(false);
      wtorCombo.setEnabled(false);
      maxqField.setEnabled(false);
      ioasizeField.setEnabled(false);
      ssasizeField.setEnabled(false);
      ioeropnField.setEnabled(false);
      lockmaxField.setEnabled(false);
      remarksField.setEnabled(false);
    }
  }

  /**
   * Adds a blank, horizontally filling label to occupy the third grid column; each call overwrites
   * emptyLabel.
   */
  private void createEmptyLabel(FormToolkit toolkit, Composite client) {
    emptyLabel = toolkit.createLabel(client, "");
    emptyLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  }

  /**
   * Sets the columns titles and column tool tips for the DB, TP, and GSAM tables.
   * 
   * @param table
   * @param columnsLabels
   * @param columnsTooltips
   */
  private void setColumns(Table table, String[] columnsLabels, String[] columnsTooltips) {
    // Adds one 70-pixel, movable, resizable column per label, with the tooltip at the same index,
    // so the tooltip array must be at least as long. Dragging columns changes only their visual
    // order; item text indices keep creation order, so column 0 stays the PCB number.
    TableColumn tableColumn;
    for (int i = 0; i < columnsLabels.length; i++) {
      tableColumn = new TableColumn(table, SWT.NONE);
      tableColumn.setMoveable(true);
      tableColumn.setResizable(true);
      tableColumn.setText(columnsLabels[i]);
      tableColumn.setToolTipText(columnsTooltips[i]);
      tableColumn.setWidth(70);
    }
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
  }


  /**
   * Layout the columns to use the full table width.
   * 
   * @param table
   */
  private void layoutColumns(Table table) {
    // Splits the nominal width evenly: with editorWidth 920, a buttonWidth of 95 and margin 5, the
    // table width is 920 - 95 - 15 = 810, and nine TP columns each get 810 / 9 = 90 pixels minus
    // the border width. Integer division drops any remainder, and a table without columns is left
    // alone.
    TableColumn[] tableColumns = table.getColumns();
    if (tableColumns.length > 0) {
      int tableWidth = (editorWidth - buttonWidth) - margin * 3;
      int columnWidth = (tableWidth / tableColumns.length) - table.getBorderWidth();
      for (int i = 0; i < tableColumns.length; i++) {
        tableColumns[i].setWidth(columnWidth);
      }
    }
  }


  /**
   * Gets the TP Pcb table.
   * 
   * @return tpPcbTable
   */
  public Table getTpPcbTable() {
    return tpPcbTable;
  }

  /**
   * Gets the DB Pcb table.
   * 
   * @return dbPcbTable
   */
  public Table getDbPcbTable() {
    return dbPcbTable;
  }

  /**
   * Gets the GSAM Pcb table.
   * 
   * @return gsamPcbTable
   */
  public Table getGsamPcbTable() {
    return gsamPcbTable;
  }

  /**
   * 
   * @param value
   * @return DBDConstants.Y or DBDConstants.N
   */
  public static DBDConstants getYesNoConstant(String value) {
    // Only the exact localized yes text gives Y; anything else, including empty combo text, gives
    // N. The argument must not be null.
    DBDConstants retVal = DBDConstants.N;
    if (value.equals(yesNo[0])) {
      retVal = DBDConstants.Y;
    }
    return retVal;
  }

  /**
   * 
   * @param constant
   * @return yes or no
   */
  public static String getYesNoString(DBDConstants constant) {
    // Any constant other than Y shows no, and a null constant throws NullPointerException; the
    // code that seeds the combos checks for null first.
    return (constant.equals(DBDConstants.Y) ? yesNo[0] : yesNo[1]);
  }

  /**
   * @return the FFFP dbd names
   */
  public String[] getFffpDbNames() {
    return fffpDbNames;
  }

  /**
   * @return the gsam dbd names
   */
  public String[] getGsamDbNames() {
    return gsamDbNames;
  }

  /**
   * Collects the dbd names of the project, once.
   * 
   * @throws CoreException
   */
  private void initDbdNames() throws CoreException {
    // The body runs only while both arrays are null, so one successful fill is reused by later add
    // actions. A closed project, a missing DBD folder or a project without DBD names leaves them
    // null, and the lookup is repeated on the next add.
    if (rmeParent != null && fffpDbNames == null && gsamDbNames == null) {
      FileEditorInput fileInput = (FileEditorInput) rmeParent.getEditorInput();
      IFile file = fileInput.getFile();
      IPath path = file.getFullPath();
      // Recomputed from the editor input here, into a local that shadows the projectName field.
      String projectName = path.segments()[0];
      IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
      IProject project = wsRoot.getProject(projectName);
      if (project != null && project.isOpen()) {
        IFolder databaseFolder = project.getFolder("DBD");
        if (!databaseFolder.exists()) {
          return;
        }
        ArrayList<String> fffpDbNames = new ArrayList<String>();
        ArrayList<String> gsamDbNames = new ArrayList<String>();
        // Every DBD name in the project goes into both lists without filtering, so the two arrays
        // end up equal.
        Vector<String> allDbNames = ProjectTreeFileHelper.getDbdNamesInProject(projectName);
        Iterator<String> iter = allDbNames.iterator();
        while (iter.hasNext()) {
          String dbdName = iter.next();
          fffpDbNames.add(dbdName);
          gsamDbNames.add(dbdName);
        }
        if (fffpDbNames.size() > 0) {
          this.fffpDbNames = fffpDbNames.toArray(new String[fffpDbNames.size()]);
        }
        if (gsamDbNames.size() > 0) {
          this.gsamDbNames = gsamDbNames.toArray(new String[gsamDbNames.size()]);
        }
      }
    }
  }

  /**
   * @return the page
   */
  public Composite getPage() {
    return form;
  }

  /**
   * 
   * {@inheritDoc}
   */
  public void widgetSelected(SelectionEvent event) {
    // Dispatches by widget identity: table selections only update button enablement, buttons open
    // wizards, remove rows or launch a DBD page. A ModelException is shown in an error dialog;
    // every other Throwable, including the RuntimeException for a row number missing from the
    // model, is only logged.
    try {
      if (event.widget == launchEditorButton) {
        setActivePage();
      } else if (event.widget == dbPcbTable) {
        enableDbPcbButtons();
      } else if (event.widget == tpPcbTable) {
        enableTpPcbButtons();
      } else if (event.widget == gsamPcbTable) {
        enableGsamPcbButtons();
      } else if (event.widget == tpRemoveButton) {
        handleTpRemove();
      } else if (event.widget == dbRemoveButton) {
        handleDbRemove();
      } else if (event.widget == gsamRemoveButton) {
        handleGsamRemove();
      } else if (event.widget == dbEditButton) {
        handleDbEdit();
      } else if (event.widget == dbAddButton) {
        handleDbAdd();
      } else if (event.widget == tpEditButton) {
        handleTpEdit();
      } else if (event.widget == tpAddButton) {
        handleTpAdd();
      } else if (event.widget == gsamEditButton) {
        handleGsamEdit();
      } else if (event.widget == gsamAddButton) {
        handleGsamAdd();
      }
    } catch (ModelException e) {
      MessageDialog.openError(getPage().getShell(),
          WorkbenchPlugin.errors.getString("DHB1703"), e.getMessage());
    } catch (Throwable e) {
      logger.throwing(this.getClass().getName(), "widgetSelected", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Needed for implementation of interface.
   */
  public void widgetDefaultSelected(SelectionEvent e) {
  }

  /**
   * Launch the Gsam pcb wizard to add a pcb.
   * 
   * @throws CoreException
   */
  private void handleGsamAdd() throws CoreException {

    // Collects DBD names first so the name getters are filled before the wizard is built with this
    // page. Adds pass no table item and true, edits pass the selected item and false.
    initDbdNames();
    EditGsamPcbWizard editGsamPcbWizard = new EditGsamPcbWizard(null, this, true, this.isReadOnly);
    WizardDialog dialog = new WizardDialog(getPage().getShell(), editGsamPcbWizard);
    dialog.create();
    // The shell built by create() is sized to its own minimum size before the dialog opens.
    dialog.getShell().setSize(editGsamPcbWizard.getShell().getMinimumSize());
    dialog.open();
    // Only OK changes the page: the editor is marked dirty and the GSAM table rebuilt; cancel
    // leaves everything as it was.
    if (dialog.getReturnCode() == Window.OK) {
      getRMEParent().setDirty(true);
      refreshGsamPcbTableItems();
    }
  }

  /**
   * Edit a Gsam pcb with the wizard.
   */
  private void handleGsamEdit() {
    try {
      // Uses the first selected row; the edit button is enabled only while exactly one row is
      // selected. Failures are logged here and do not reach widgetSelected.
      TableItem selectedItem = gsamPcbTable.getSelection()[0];
      EditGsamPcbWizard editGsamPcbWizard = new EditGsamPcbWizard(selectedItem, this, false, this.isReadOnly);
      WizardDialog dialog = new WizardDialog(getPage().getShell(), editGsamPcbWizard);
      dialog.create();
      dialog.getShell().setSize(editGsamPcbWizard.getShell().getMinimumSize());
      dialog.open();
      if (dialog.getReturnCode() == Window.OK) {
        getRMEParent().setDirty(true);
        refreshGsamPcbTableItems();
        // Buttons are re-evaluated because the refresh removed every row and with them the
        // selection.
        enableGsamPcbButtons();
      }
    } catch (Exception e) {
      logger.throwing(this.getClass().getName(), "handleGsamEdit()", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Add a TP pcb.
   */
  private void handleTpAdd() {
    try {
      // Exceptions from building or running the wizard are logged here rather than passed to
      // widgetSelected.
      EditTpPcbWizard editTpPcbWizard = new EditTpPcbWizard(null, this, true, this.isReadOnly);
      WizardDialog dialog = new WizardDialog(getPage().getShell(), editTpPcbWizard);
      dialog.create();
      dialog.getShell().setSize(editTpPcbWizard.getShell().getMinimumSize());
      dialog.open();
      // On OK all three tables are rebuilt and every DB page is renamed from the model, not just
      // the TP table.
      if (dialog.getReturnCode() == Window.OK) {
        getRMEParent().setDirty(true);
        refreshTpPcbTableItems();
        refreshDbPcbTableItems();
        refreshGsamPcbTableItems();
        updatePageNames();
      }
    } catch (Exception e) {
      logger.throwing(this.getClass().getName(), "handleTpAdd()", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Remove a DB pcb
   * @throws CoreException
   */
  private void handleDbRemove() throws CoreException {
    // Order matters: editor pages showing each selected PCB are closed first, then the selected
    // PCBs are removed from the model using the table rows before they are rebuilt, and only then
    // are the tables refreshed.
    int[] selectedIndexes = dbPcbTable.getSelectionIndices();
    ResourceMultiPageEditor editor = getRMEParent();
    for (int i = 0; i < selectedIndexes.length; i++) {
      TableItem selectedItem = dbPcbTable.getItem(selectedIndexes[i]);
      PsbModel psb = ((PsbGEFModel) getRMEParent().getDbdOrPcbList()).getPsb();
      String currPcbNumStr = selectedItem.getText(0);
      // Looks up the model PCB by the number in column 0; an unknown number aborts with a
      // RuntimeException before the model is changed.
      PcbDBModel removedDbPcb = psb.getDbPcbWithNum(Integer.valueOf(currPcbNumStr));
      if (removedDbPcb == null) {
        throw new RuntimeException("IMS Explorer Error: " +
            "selected pcb does not exist in the model"); }

      // Close the pages that edit the removed pcb

      // Skip the summary page
      for (int j = 1; j < editor.getPageCount(); j++) {
        // Get currDbPcb
        editor.setActivePage(j);
        // Pages are activated one by one because getCurrentPage reads the active page, and the
        // match is by object identity. After removePage(j), j is decremented so the page that
        // moved into slot j is checked too.
        if (editor.getCurrentPage() != null && editor.getCurrentPage().getDbPcbModel() != null) {
          PcbDBModel currDbPcb = editor.getCurrentPage().getDbPcbModel();
          if (currDbPcb == removedDbPcb) {
            editor.removePage(j);
            j--;
          }
        }
      }
      // Returns to the summary page after scanning for each removed PCB.
      editor.setActivePage(0);
    }

    removeSelectedDbPcbsFromModel(selectedIndexes);
    refreshDbPcbTableItems();
    // The GSAM table is rebuilt along with the DB table.
    refreshGsamPcbTableItems();
    enableDbPcbButtons();

    // Remaining DB pages are renamed from the model after the removal.
    updatePageNames();
    getRMEParent().setDirty(true);
  }

  /**
   * Rename the pages.
   */
  private void updatePageNames() {
    // Calls setPageName for each DB PCB; each call scans the editor pages and ends with the
    // summary page active.
    PsbModel psb = ((PsbGEFModel) getRMEParent().getDbdOrPcbList()).getPsb();
    List<PcbDBModel> pcbs = psb.getDBPcbList();
    if (pcbs != null) {
      for (int i = 0; i < pcbs.size(); i++) {
        PcbDBModel theDbPcb = pcbs.get(i);
        setPageName(theDbPcb);
      }
    }
  }

  /**
   * Edit a TP pcb with the wizard.
   */
  private void handleTpEdit() {
    try {
      // Works on the first selected row, like the GSAM edit; failures are logged here.
      TableItem selectedItem = tpPcbTable.getSelection()[0];
      EditTpPcbWizard editTpPcbWizard = new EditTpPcbWizard(selectedItem, this, false, this.isReadOnly);
      WizardDialog dialog = new WizardDialog(getPage().getShell(), editTpPcbWizard);
      dialog.create();
      dialog.getShell().setSize(editTpPcbWizard.getShell().getMinimumSize());
      dialog.open();
      if (dialog.getReturnCode() == Window.OK) {
        getRMEParent().setDirty(true);
        refreshTpPcbTableItems();
        // Re-evaluated because rebuilding the table dropped the selection.
        enableTpPcbButtons();
      }
    } catch (Exception e) {
      logger.throwing(this.getClass().getName(), "handleTpEdit()", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Launch the database wizard to add a pcb.
   * @throws CoreException
   */
  private void handleDbAdd() throws CoreException {
    // Same flow as the GSAM add; a CoreException from the name lookup goes to widgetSelected and
    // is logged there.
    initDbdNames();
    EditDbPcbWizard editDbPcbWizard = new EditDbPcbWizard(null, this, true, this.isReadOnly);
    WizardDialog dialog = new WizardDialog(getPage().getShell(), editDbPcbWizard);
    dialog.create();
    dialog.getShell().setSize(editDbPcbWizard.getShell().getMinimumSize());
    dialog.open();
    if (dialog.getReturnCode() == Window.OK) {
      getRMEParent().setDirty(true);
      refreshDbPcbTableItems();
      refreshGsamPcbTableItems();
      // Selects the last row of the rebuilt table.
      dbPcbTable.setSelection(dbPcbTable.getItemCount() - 1);
    }
  }

  /**
   * Edit a DB pcb with the wizard.
   */
  private void handleDbEdit() {
    try {
      TableItem selectedItem = dbPcbTable.getSelection()[0];
      // The model PCB is fetched before the wizard opens, so after OK setPageName can retitle the
      // editor page holding that same object; an unknown number throws before the wizard and is
      // logged below.
      PsbModel psb = ((PsbGEFModel) getRMEParent().getDbdOrPcbList()).getPsb();
      PcbDBModel currDbPcb = psb.getDbPcbWithNum(Integer.valueOf(selectedItem.getText(0)));
      if (currDbPcb == null) {
        throw new RuntimeException("IMS Explorer Error: " +
            "selected pcb does not exist in the model"); }
      EditDbPcbWizard editDbPcbWizard = new EditDbPcbWizard(selectedItem, this, false, this.isReadOnly);
      WizardDialog dialog = new WizardDialog(getPage().getShell(), editDbPcbWizard);
      dialog.create();
      dialog.getShell().setSize(editDbPcbWizard.getShell().getMinimumSize());
      dialog.open();
      if (dialog.getReturnCode() == Window.OK) {
        getRMEParent().setDirty(true);
        refreshDbPcbTableItems();
        enableDbPcbButtons();
        setPageName(currDbPcb);
      }
    } catch (Exception e) {
      logger.throwing(this.getClass().getName(), "handleDbEdit()", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  /**
   * Remove a GSAM pcb
   */
  private void handleGsamRemove() {
    // Only the model and the GSAM table change; no editor pages are closed or renamed.
    int[] selectedIndexes = gsamPcbTable.getSelectionIndices();
    removeSelectedGsamPcbsFromModel(selectedIndexes);
    refreshGsamPcbTableItems();
    enableGsamPcbButtons();
    getRMEParent().setDirty(true);
  }

  /**
   * Removes the selected gsam pcbs from the the model.
   */
  private void removeSelectedGsamPcbsFromModel(int[] selectedIndexes) {
    // Collects every selected PCB first and removes them afterwards, so each lookup by number runs
    // against the unchanged model and table.
    PsbModel psbModel = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    List<PcbGsamModel> pcbsForRemoval = getGsamPcbsToRemove(selectedIndexes, psbModel);
    for (int i = 0; i < pcbsForRemoval.size(); i++) {
      psbModel.removeGsamPcb(pcbsForRemoval.get(i));
    }
  }

  /**
   * Gets a list of the selected GSAM PCBs.
   * 
   * @param selectedIndexes the selection indices
   * @param psbModel The psb model
   * @return List of GSAM pcbs
   */
  private List<PcbGsamModel> getGsamPcbsToRemove(int[] selectedIndexes, PsbModel psbModel) {
    // Maps each selected row index to its model PCB through column 0; e.g. selected rows 0 and 2
    // showing numbers 4 and 6 yield PCBs 4 and 6 in selection order. An unknown number throws
    // before anything is removed.
    List<PcbGsamModel> retVal = new Vector<PcbGsamModel>();
    for (int i = 0; i < selectedIndexes.length; i++) {
      int selPcbIx = selectedIndexes[i];
      String pcbNumStr = gsamPcbTable.getItem(selPcbIx).getText(0);
      PcbGsamModel gsamPcb = psbModel.getGsamPcbWithNum(Integer.parseInt(pcbNumStr));
      if (gsamPcb == null) {
        throw new RuntimeException("IMS Explorer Error: " +
            "selected pcb does not exist in the model"); }
      retVal.add(gsamPcb);
    }

    return retVal;
  }

  /**
   * Removes the DB pcbs from the model.
   */
  private void removeSelectedDbPcbsFromModel(int[] selectedIndexes) {
    // Same collect-then-remove order as for GSAM, with lookups in getDbPcbsToRemove.
    PsbModel psbModel = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    List<PcbDBModel> pcbsForRemoval = getDbPcbsToRemove(selectedIndexes, psbModel);
    for (int i = 0; i < pcbsForRemoval.size(); i++) {
      psbModel.removeDBPcb(pcbsForRemoval.get(i));
    }
  }

  /**
   * Removes TP pcbs.
   */
  private void handleTpRemove() {
    // Removes the TP PCBs from the model, then rebuilds all three tables and renames the DB pages.
    int[] selectedIndexes = tpPcbTable.getSelectionIndices();
    removeSelectedTpPcbsFromModel(selectedIndexes);
    refreshTpPcbTableItems();
    refreshDbPcbTableItems();
    refreshGsamPcbTableItems();
    enableTpPcbButtons();

    updatePageNames();
    getRMEParent().setDirty(true);
  }

  /**
   * Removes the tp pcbs for the model.
   */
  private void removeSelectedTpPcbsFromModel(int[] selectedIndexes) {
    // Same collect-then-remove order as for GSAM, with lookups in getTpPcbsToRemove.
    PsbModel psbModel = ((PsbGEFModel) rmeParent.getDbdOrPcbList()).getPsb();
    List<PcbTPModel> pcbsForRemoval = getTpPcbsToRemove(selectedIndexes, psbModel);
    for (int i = 0; i < pcbsForRemoval.size(); i++) {
      psbModel.removeTPPcb(pcbsForRemoval.get(i));
    }
  }

  /**
   * Gets the tp pcb to remove based on the selections.
   * 
   * @param selectedIndexes the selection indexes
   * @param psbModel The model
   * @return List of TP pcbs for removal
   */
  private List<PcbTPModel> getTpPcbsToRemove(int[] selectedIndexes, PsbModel psbModel) {
    // Same mapping as getGsamPcbsToRemove, against the TP table and the model's TP PCBs.
    List<PcbTPModel> retVal = new Vector<PcbTPModel>();
    for (int i = 0; i < selectedIndexes.length; i++) {
      int selPcbIx = selectedIndexes[i];
      String pcbNumStr = tpPcbTable.getItem(selPcbIx).getText(0);
      PcbTPModel tpPcb = psbModel.getTpPcbWithNum(Integer.parseInt(pcbNumStr));
      if (tpPcb == null) {
        throw new RuntimeException("IMS Explorer Error: " +
            "selected pcb does not exist in the model"); }
      retVal.add(tpPcb);
    }

    return retVal;
  }

  /**
   * enable GSAM pcb buttons
   */
  public void enableGsamPcbButtons() {
    // Zero rows: edit and remove off; one row: both on; several rows: remove only, since edit
    // works on a single PCB. Read-only mode then forces remove off whatever the count.
    int numGsamPcbSelected = gsamPcbTable.getSelectionCount();
    if (numGsamPcbSelected == 0) {
      gsamEditButton.setEnabled(false);
      gsamRemoveButton.setEnabled(false);
    } else if (numGsamPcbSelected == 1) {
      gsamEditButton.setEnabled(true);
      gsamRemoveButton.setEnabled(true);
    } else if (numGsamPcbSelected > 1) {
      gsamEditButton.setEnabled(false);
      gsamRemoveButton.setEnabled(true);
    }
    if (this.isReadOnly) {
      gsamRemoveButton.setEnabled(false);
    }
  }

  /**
   * Enable TP pcb buttons
   */
  public void enableTpPcbButtons() {
    // Same rules as the GSAM buttons, applied to the TP table.
    int numTpPcbSelected = tpPcbTable.getSelectionCount();
    if (numTpPcbSelected == 0) {
      tpEditButton.setEnabled(false);
      tpRemoveButton.setEnabled(false);
    } else if (numTpPcbSelected == 1) {
      tpEditButton.setEnabled(true);
      tpRemoveButton.setEnabled(true);
    } else if (numTpPcbSelected > 1) {
      tpEditButton.setEnabled(false);
      tpRemoveButton.setEnabled(true);
    }
    if (this.isReadOnly) {
      tpRemoveButton.setEnabled(false);
    }
  }

  /**
   * Enable DB pcb buttons
   * @throws CoreException
   */
  public void enableDbPcbButtons() throws CoreException {
    // Same count rules, plus the launch-editor button, which is on only for a single row whose DBD
    // metadata file exists.
    int numDbPcbSelected = dbPcbTable.getSelectionCount();
    if (numDbPcbSelected == 0) {
      dbEditButton.setEnabled(false);
      dbRemoveButton.setEnabled(false);
      launchEditorButton.setEnabled(false);
    } else if (numDbPcbSelected == 1) {
      dbEditButton.setEnabled(true);
      dbRemoveButton.setEnabled(true);
      // Launch db editor
      String currentDbdName = getCurrentDbPcb().getDbdName();
      // get project name
      FileEditorInput fileInput = (FileEditorInput) getRMEParent().getEditorInput();
      // The project is the first path segment of the edited file.
      IFile file = fileInput.getFile();
      IPath path = file.getFullPath();
      String projectName = path.segments()[0];
      try {
        // If database file exists
        boolean dbdExists = ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, currentDbdName);
        if (dbdExists) {
          launchEditorButton.setEnabled(true);
        } else {
          launchEditorButton.setEnabled(false);
          // The missing-DBD warning is shown once per page; asyncExec runs it after the selection
          // event has been handled rather than inside it.
          if (!warningIssued) {
            // Display message
            Object[] inserts = new Object[1];
            inserts[0] = currentDbdName;
            MessageDialog warningDialog = new MessageDialog(launchEditorButton.getShell(),
                WorkbenchPlugin.errors.getString("EISRC27"), null,
                WorkbenchPlugin.errors.getString("EISRC20", inserts),
                MessageDialog.WARNING, new String[] { IDialogConstants.OK_LABEL }, 0);
            MessageDialogRunner runner = new MessageDialogRunner(warningDialog);
            launchEditorButton.getShell().getDisplay().asyncExec(runner);
            warningIssued = true;
          }
        }
      } catch (CoreException e) {
        // On lookup failure the launch button is turned off before the exception reaches
        // widgetSelected, where it is logged.
        launchEditorButton.setEnabled(false);
        throw e;
      }
    } else if (numDbPcbSelected > 1) {
      dbEditButton.setEnabled(false);
      dbRemoveButton.setEnabled(true);
      launchEditorButton.setEnabled(false);
    }
    if (this.isReadOnly) {
      dbRemoveButton.setEnabled(false);
    }
  }

  /**
   * Launches the dbd editor page for the selected target database.
   * 
   * @throws CoreException
   * @throws ModelException
   * @throws InvalidDBDSourceException
   */
  public void setActivePage() throws CoreException, ModelException, InvalidDBDSourceException {
    ResourceMultiPageEditor editor = getRMEParent();
    // Works on the first selected DB row; the launch button is enabled only for a single
    // selection.
    TableItem selectedItem = dbPcbTable.getSelection()[0];
    PsbModel psb = ((PsbGEFModel) editor.getDbdOrPcbList()).getPsb();
    PcbDBModel currDbPcb = psb.getDbPcbWithNum(Integer.valueOf(selectedItem.getText(0)));
    if (currDbPcb == null) {
      throw new RuntimeException("IMS Explorer Error: " +
          "selected pcb does not exist in the model"); }
    // Create/Retrieve the gefModel of the dbd
    DbGEFModel dbGEFModel = getDbGEFModel(currDbPcb);
    // The PCB is linked to the DBD model, and the editor is registered as a listener on the
    // graphical model, before any page lookup.
    currDbPcb.setDbdModel(dbGEFModel.getDbdModel());
    dbGEFModel.addListener(getRMEParent());
    // The name is the PCB name or label, or (PCB#n) when both are absent; it is also what
    // setPageName gives the page.
    String pageName = createPageName(currDbPcb.getPcbNameOrLabel(), currDbPcb.getPcbNum());
    // Switch to page if it exists (the source pages are there only when their files are, so
    // every page after the summary is looked at)
    int i = 1;
    while (i < editor.getPageCount()) {
      editor.setActivePage(i);
      // An existing page with a matching name is left active and nothing new is built.
      if (editor.getCurrentPage() != null && editor.getCurrentPage().getPageName().equals(pageName)) { return; }
      i++;
    }
    // Only when no page matches: a new page is built, the graphical model is prepared with this
    // page name, and the page is added to the editor.
    ResourceEditorPage page = new ResourceEditorPage(editor, dbGEFModel);
    dbGEFModel.replacePhysicalNodesWithSecondaryDataStructure();
    dbGEFModel.assignSensegs(pageName);
    dbGEFModel.assignSenfields();
    page.setPageName(pageName);
    editor.addPage(page, true);
  }

  /**
   * Returns the Editor Input (Model Object) for the DBD editor
   * @throws CoreException
   * @throws ModelException
   * @throws InvalidDBDSourceException
   */
  public DbGEFModel getDbGEFModel(PcbDBModel pcbModel) throws CoreException, ModelException,
      InvalidDBDSourceException {
    // Three sources in order: an open model for the same DBD name, compared without case, and the
    // same PCB number; the DBD model of another open PCB on that DBD, so the file is not read
    // again; or a DBD model read from the project's metadata file. E.g. PCBs 2 and 5 on one DBD:
    // opening 5 after 2 reuses 2's DBD model but builds its own graphical model.
    DbGEFModel retVal = null;
    DbdModel tempDbdModel = null;
    String dbdName = pcbModel.getDbdName();
    /** Iterate through the open pcb/dbs */
    Vector<DbGEFModel> gefDbs = getRMEParent().getDbdOrPcbList().getList();
    for (int i = 0; i < gefDbs.size(); i++) {
      DbGEFModel tempGefDb = gefDbs.get(i);
      if (tempGefDb.getDbdName().equalsIgnoreCase(dbdName)) {
        if (tempGefDb.getPcbModel().getPcbNum() == pcbModel.getPcbNum()) {
          /** Exact match */
          retVal = tempGefDb;
          break;
        } else {
          /** Use dbd model with different pcb */
          tempDbdModel = tempGefDb.getDbdModel();
        }
      }
    }
    if (retVal == null) {
      String projectName = getRMEParent().getProjectName();
      try {

        if (tempDbdModel == null) {
          tempDbdModel = readInNewDbdModel(pcbModel, projectName);
          if (tempDbdModel == null) {
            Object[] inserts = new Object[1];
            inserts[0] = dbdName;
            throw new MissingDBDException(WorkbenchPlugin.errors.getString("DHB1701", inserts)); //$NON-NLS-1$
          }
        }
        // New graphical models are appended to the parent's shared list, so the next call for the
        // same PCB finds the exact match.
        DbdOrPcbList psb = getRMEParent().getDbdOrPcbList();
        retVal = new DbGEFModel(psb, pcbModel, tempDbdModel, projectName);
        psb.getList().add(retVal);
      } catch (MissingDBDException e) {
        MessageDialog.openWarning(null,
            WorkbenchPlugin.errors.getString("EISRC41"), e.getMessage());
      }
    }

    return retVal;
  }


  /**
   * Read in a new DBDModel
   * 
   * @param currDbPcb
   * @param projectName
   * @throws CoreException
   * @throws ModelException
   * @throws InvalidDBDSourceException
   */
  private DbdModel readInNewDbdModel(PcbDBModel currDbPcb, String projectName)
      throws CoreException, ModelException,
      InvalidDBDSourceException {
    // Create a new model for the dbd
    String dbdName = currDbPcb.getDbdName();
    // Returns null when no metadata file exists; exceptions from reading it go to the caller.
    DbdModel dbdModel = null;
    IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
    if (dbdFile != null && dbdFile.exists()) {
      dbdModel = new DbdModel(dbdFile.getContents());
    }
    return dbdModel;
  }

  /**
   * Enables the Wait for Operator combo box when the IOEROPN field holds a valid value.
   * 
   * @param event the event
   */
  public void handleEvent(Event event) {
    // Shared SWT.Modify handler for several PSB inputs; the null checks let it run while
    // createPsbSection is still building the fields. WTOR is enabled only for non-empty IOEROPN
    // text without an error icon, so empty text or 9999 leaves it disabled.
    if (wtorCombo != null) {

      wtorCombo.setEnabled(ioeropnField != null && ioeropnField.getText().length() > 0 &&
          ioeropnStatus != null && !ioeropnStatus.isVisible());
    }
  }


  /**
   * @return the currently selected target database.
   */
  private PcbDBModel getCurrentDbPcb() {
    PcbDBModel retVal = null;
    // First selected DB row, looked up by its column-0 number; returns null when that number is
    // not in the model.
    TableItem selectedItem = dbPcbTable.getSelection()[0];
    PsbModel psb = ((PsbGEFModel) getRMEParent().getDbdOrPcbList()).getPsb();
    retVal = psb.getDbPcbWithNum(Integer.valueOf(selectedItem.getText(0)));
    return retVal;
  }

  /**
   * Returns the list of dbs to be removed.
   * 
   * @param selectedIndexes
   * @param psbModel
   * @return List of DB pcbs
   */
  private List<PcbDBModel> getDbPcbsToRemove(int[] selectedIndexes, PsbModel psbModel) {
    // Same mapping as getGsamPcbsToRemove, against the DB table and the model's DB PCBs.
    List<PcbDBModel> retVal = new Vector<PcbDBModel>();
    for (int i = 0; i < selectedIndexes.length; i++) {
      int selPcbIx = selectedIndexes[i];
      String pcbNumStr = dbPcbTable.getItem(selPcbIx).getText(0);
      PcbDBModel dbPcb = psbModel.getDbPcbWithNum(Integer.parseInt(pcbNumStr));
      if (dbPcb == null) {
        throw new RuntimeException("IMS Explorer Error: " +
            "selected pcb does not exist in the model"); }
      retVal.add(dbPcb);
    }
    return retVal;
  }

  /**
   * Gets the DBDModel for the given dbdName
   * 
   * @param dbdName
   */
  public DbdModel getDbdModel(String dbdName) {
    // Reads a DBD model for the name from the project's metadata file; a missing file or any
    // exception yields null, so callers must handle null.
    FileEditorInput fileInput = (FileEditorInput) rmeParent.getEditorInput();
    IFile file = fileInput.getFile();
    IPath path = file.getFullPath();
    String projectName = path.segments()[0];
    try {
      if (!ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, dbdName)) { return null; }
      IFile dbdFile = ProjectTreeFileHelper.getDbdMetadataFile(projectName, dbdName);
      return new DbdModel(dbdFile.getContents());
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Set the name for the pcbPart.
   */
  private void setPageName(PcbDBModel dbPcb) {
    // Finds the editor page whose graphical model holds this same PCB object, rebuilds its border
    // title and tab name, then reactivates the summary page. Pages are activated one at a time
    // because getCurrentPage reads the active page.
    String newName = createPageName(dbPcb.getPcbNameOrLabel(), dbPcb.getPcbNum());
    ResourceMultiPageEditor editor = getRMEParent();

    // Skip the summary page
    for (int i = 1; i < editor.getPageCount(); i++) {
      editor.setActivePage(i);
      ResourceEditorPage page = editor.getCurrentPage();
      if (page != null) {
        DbGEFModel dbGEFModel = page.getDbGEFModel();
        PcbDBModel currDbPcb = dbGEFModel.getPcbModel();
        if (currDbPcb == dbPcb) {
          // An empty PROCOPT is shown as A, matching the PROCOPT column of the DB table.
          String procopt = dbPcb.getProcopt();
          if (procopt == null || procopt.isEmpty()) {
            procopt = "A"; //$NON-NLS-1$
          }
          // Set the border text for the dbd editor
          String title = "|    " + WorkbenchPlugin.labels.getString("WB430") + ": " + newName + "   |   "; //$NON-NLS-1$
          // The title is a bar-separated run of fields: page name, DBD name, PROCOPT, then one of
          // two view labels.
          title += WorkbenchPlugin.labels.getString("WB022") + ": " + dbPcb.getDbdName() + "   |   ";
          title += WorkbenchPlugin.labels.getString("WB423") + ": "
              + procopt + "   |   ";
          // Which view label is appended depends only on isApplicationView.
          if (dbGEFModel.isApplicationView()) {
            title += WorkbenchPlugin.labels.getString("WB446") + "   |   ";
          } else {
            title += WorkbenchPlugin.labels.getString("WB447") + "   |   ";
          }

          // The title is written to the TitleBarBorder of the DBD border figure.
          TitleBarBorder dbTitle = ((TitleBarBorder) dbGEFModel.getDbdBorderModel().getFigure().getBorder());
          dbTitle.setLabel(title);

          // The name goes both to the page object, which setActivePage matches on, and to the
          // editor's tab.
          page.setPageName(newName);
          editor.setPageName(page, newName);
          break;
        }
      }
    }
    editor.setActivePage(0);
  }

  /**
   * @return the new page name.
   */
  public static String createPageName(String pcbNameOrLabel, int pcbNum) {
    // E.g. a null name with number 3 gives (PCB#3); an empty name is returned unchanged.
    String pageName = pcbNameOrLabel;
    if (pageName == null) {
      pageName = "(PCB#" + pcbNum + ")";
    }
    return pageName;
  }

  /**
   * @return the parent editor.
   */
  public ResourceMultiPageEditor getRMEParent() {
    return rmeParent;
  }

  /**
   * Genrate a text field
   * 
   * @param listener
   * @param eventType
   * @return Text field
   */
  public Text genTextField(Composite composite, int textStyle, String text, int charLimit,
      GridData gridData, Listener listener, int eventType) {
    // Each field gets its own toolkit on the container's display. The colors are marked shared so
    // the toolkit does not dispose them; they are disposed with the field.
    final FormColors formColors = new FormColors(compositeContainer.getDisplay());
    formColors.markShared();
    FormToolkit toolkit = new FormToolkit(formColors);
    // The initial text is set before the listener is attached, so seeding the field does not fire
    // it; charLimit caps the typed length, e.g. 8 - 2 gives 6.
    Text txt = toolkit.createText(composite, "");
    txt.setText(text);
    txt.setTextLimit(charLimit);
    txt.setLayoutData(gridData);
    txt.addListener(eventType, listener);
    txt.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        formColors.dispose();
      }
    });
    return txt;
  }

  /**
   * Disposes unused system resources when parent is closed.
   * 
   */
  @Override
  public void dispose() {
    // Base disposal runs before the static colors are released; a page created later replaces them
    // in createContent.
    super.dispose();
    COLOR_RED.dispose();
    COLOR_WHITE.dispose();
  }


}
