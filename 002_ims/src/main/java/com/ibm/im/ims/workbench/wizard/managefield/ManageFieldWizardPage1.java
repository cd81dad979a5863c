/*
 * Shows the fields of the segment clone held by a ManageFieldsController in a table, fills the
 * byte ranges no field covers with placeholder rows, and opens the add, edit, move and find
 * dialogs. The Mapping and Case combos decide which field list the controller returns. Each change
 * goes through refreshFieldTable, which fetches a fresh list, inserts gap rows with
 * addEmptyFields, rebuilds the table and runs the controller's semantic check to set the page
 * message and whether the page is complete. The table selection decides which buttons are enabled,
 * and rows are matched back to fields by the text in column 1. An InvalidInputException with the
 * INFORMATION code enables the Update button, which raises the clone's segment length to the end
 * of the last top-level field.
 */
package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ManageFieldWizardPage1 extends WizardPage implements SelectionListener, MouseListener
{
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /**
   * One shared logger for every instance; entry, exit and caught errors of the UI handlers are
   * written to it.
   */
  private static final IExplorerLogger logger = ExplorerLogger.instance();

  private Composite composite;

  private Display display;

  private UIHelper uih;

  /**
   * Text for segLenLabel: the WB013A label with the localized colon appended.
   */
  private static final String LENGTH = WorkbenchPlugin.labels
      .getString("WB013A") + WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$ //$NON-NLS-2$

  private static final String BYTES = WorkbenchPlugin.labels.getString("WB444"); //$NON-NLS-1$

  private Label segLenLabel;

  private Text segLenText;

  private Label segLenByte;

  private Button updateSegLen;

  private Label mapLabel;

  private Combo mapCombo;

  private Label caseLabel;

  private Combo caseCombo;

  private Group fieldGrp;

  private Table fieldTab;

  public static final String PAGE_NAME = "FIELD"; //$NON-NLS-1$

  /**
   * Becomes true after any Add, Edit or Move dialog closes with OK; only setFieldWasAddedOrEdited
   * sets it back.
   */
  private boolean fieldWasAddedOrEdited = false;

  boolean isFieldEditorOpened = false;

  private Button addButton;

  private Button editButton;

  private Button removeButton;

  private Button moveButton;

  private Button findButton;

  /**
   * Owns the segment clone, the mapping list and the field lists; every read or change of field
   * data on this page goes through it.
   */
  private ManageFieldsController mfController;

  /**
   * Guard that stops a second Find dialog opening; testAndSetFindDialogOpen sets it and only
   * setFindDialogOpen clears it.
   */
  private boolean isFindDialogOpen = false;

  /**
   * Display text of the first Mapping combo entry. The handlers replace it with
   * ManageFieldsController.COMMON_FIELDS before calling the controller, because the combo shows
   * this label while the controller takes its own constant.
   */
  public static String COMMON_FIELDS = WorkbenchPlugin.labels
      .getString("UNMAPPED_FIELDS"); //$NON-NLS-1$

  private static String INCREASE_SEGM_LENGTH = WorkbenchPlugin.labels
      .getString("INCREASE_SEGM_LENGTH"); //$NON-NLS-1$

  /**
   * Spacing unit for all FormAttachment offsets on the page; margin * 3 gives the 15 pixel gap
   * between the length row and the mapping row.
   */
  private static int margin = 5;

  public ManageFieldWizardPage1(String pageName, boolean genSchema,
      ManageFieldsController mfController)
  {
    // The page is registered under PAGE_NAME, and the title fills the WB038A label with the name
    // of the controller's segment clone.
    super(PAGE_NAME);
    this.mfController = mfController;
    Object[] inserts = new Object[1];
    inserts[0] = mfController.getSegmentModelClone().getName();
    setTitle(WorkbenchPlugin.labels.getString("WB038A", inserts)); //$NON-NLS-1$
    setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons
        .getString("field_edit_wizard_large"))); //$NON-NLS-1$
    setDescription(WorkbenchPlugin.labels.getString("WB203")); //$NON-NLS-1$

  }

  /**
   * Creates the segment length controls: the current segment length and an
   * 'Update' button, initially disabled, that increases the segment length so
   * that the last field fits into the segment.
   * 
   * @param composite
   * @throws ModelException
   */
  private void createIncreaseSegLen(Composite composite) throws ModelException
  {
    segLenLabel = new Label(composite, SWT.NONE);
    segLenLabel.setText(LENGTH);

    // Read-only display of the clone's maximum bytes; handleSegmentLength is the only method that
    // rewrites it.
    segLenText = new Text(composite, SWT.READ_ONLY);
    segLenText
        .setText(String.valueOf(mfController.getSegmentModelClone().getMaxBytes()));

    segLenByte = new Label(composite, SWT.READ_ONLY);
    segLenByte.setText(BYTES);

    updateSegLen = new Button(composite, SWT.PUSH);
    // Starts disabled; only an InvalidInputException with the INFORMATION code, caught in
    // widgetSelected or refreshFieldTable, enables it, and a refresh or a click disables it again.
    updateSegLen.setEnabled(false);
    updateSegLen.setText(INCREASE_SEGM_LENGTH);
    updateSegLen.addSelectionListener(this);

    // set controls layout data
    FormData lbl1 = uih.genFormData(new FormAttachment(0, margin), null,
        new FormAttachment(0, 0), null);
    segLenLabel.setLayoutData(lbl1);

    // The text box's offset is computed from the width of the Mapping label text, so this row
    // follows the size of the mapping row below it in any language.
    int width = Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("MANAGE_MAPPING_10") 
        + WorkbenchPlugin.colon.getString("COLON"));
    FormData txt1 = uih.genFormData(new FormAttachment(0, margin), null,
        new FormAttachment(0, width - margin), new FormAttachment(50, 0));
    segLenText.setLayoutData(txt1);

    FormData lbl2 = uih.genFormData(new FormAttachment(0, margin), null,
        new FormAttachment(segLenText, margin * 5), null);
    segLenByte.setLayoutData(lbl2);

    width = Utility.getTextWidth(composite, SWT.NONE, WorkbenchPlugin.labels.getString("MANAGE_MAPPING_11") 
        + WorkbenchPlugin.colon.getString("COLON"));
    FormData cmbFD2 = uih.genFormData(new FormAttachment(0, margin), null,
        new FormAttachment(50, width + margin * 4),
        new FormAttachment(100, 0));
    // The button is made exactly as wide as its own caption text.
    cmbFD2.width = Utility.getTextWidth(composite, SWT.NONE,
        INCREASE_SEGM_LENGTH);
    updateSegLen.setLayoutData(cmbFD2);

  }

  public void createControl(Composite parent)
  {
    logger.entering(getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
    try
    {
      // The helper and its display must be set before any genFormData call below.
      uih = new UIHelper();
      composite = new Composite(parent, SWT.NONE);

      display = parent.getDisplay();
      uih.setDisplay(display);

      FormLayout layout = new FormLayout();
      layout.marginHeight = margin;
      layout.marginWidth = margin;
      composite.setLayout(layout);
      FormData fd = new FormData();
      composite.setLayoutData(fd);

      // Must run before the mapping row is built: mapLabel, mapCombo, caseLabel and caseCombo all
      // attach their top edge to segLenLabel. The listeners are added before the combos are
      // filled; SWT does not send selection events for a programmatic select(), so filling them
      // does not start a refresh.
      createIncreaseSegLen(composite);

      mapLabel = new Label(composite, SWT.NONE);
      mapCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
      caseLabel = new Label(composite, SWT.NONE);
      caseCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
      createListenerForMappingCombo();
      createListenerForCaseCombo();

      // Populate Combos

      populateMappingCombo(mapCombo);

      FormLayout fldFL = new FormLayout();
      fldFL.marginHeight = margin;
      fldFL.marginWidth = margin;

      mapLabel.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_10") + WorkbenchPlugin.colon.getString("COLON"));
      FormData lblMap = uih.genFormData(new FormAttachment(0, margin), null,
          new FormAttachment(0, 0), null);
      // The top attachment is replaced so the Mapping row sits 15 pixels below the segment length
      // row; the same replacement is made for the other three controls of this row.
      lblMap.top = new FormAttachment(segLenLabel, margin * 3);
      mapLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB455")); //$NON-NLS-1$
      mapLabel.setLayoutData(lblMap);

      FormData cmbFD1 = uih.genFormData(new FormAttachment(0, margin), null,
          new FormAttachment(mapLabel, margin), new FormAttachment(50, 0));

      cmbFD1.top = new FormAttachment(segLenLabel, margin * 3);
      // Sized to the unmapped-fields label, the entry selected when the page opens.
      cmbFD1.width = Utility.getTextWidth(parent, SWT.NONE, COMMON_FIELDS);
      mapCombo.setLayoutData(cmbFD1);

      // Labels and combo box for Case
      caseLabel.setText(WorkbenchPlugin.labels.getString("MANAGE_MAPPING_11") + WorkbenchPlugin.colon.getString("COLON"));
      FormData lblCase = uih.genFormData(new FormAttachment(0, margin), null,
          new FormAttachment(mapCombo, margin * 5), null);
      lblCase.top = new FormAttachment(segLenLabel, margin * 3);
      caseLabel
          .setToolTipText(WorkbenchPlugin.descriptions.getString("WB456")); //$NON-NLS-1$
      caseLabel.setLayoutData(lblCase);

      FormData cmbFD2 = uih.genFormData(new FormAttachment(0, margin), null,
          new FormAttachment(caseLabel, margin), new FormAttachment(100, 0));
      cmbFD2.top = new FormAttachment(segLenLabel, margin * 3);
      cmbFD2.width = Utility.getTextWidth(parent, SWT.NONE, INCREASE_SEGM_LENGTH);
      caseCombo.setLayoutData(cmbFD2);

      // Begin layout of controls
      FormData fldFD = uih.genFormData(new FormAttachment(mapCombo, 10),
          new FormAttachment(100, 0), new FormAttachment(0, 0),
          new FormAttachment(100, 0));

      // The group holds the help link, the field table and the five action buttons, laid out with
      // its own FormLayout.
      fieldGrp = new Group(composite, SWT.NONE);
      fieldGrp.setText(WorkbenchPlugin.labels.getString("WB003A")); //$NON-NLS-1$
      fieldGrp.setLayout(fldFL);
      fieldGrp.setLayoutData(fldFD);

      fldFD = uih.genFormData(new FormAttachment(fieldGrp, 0), null,
          new FormAttachment(0, 0), new FormAttachment(100, 0));
      // Taken from the group's client area when the control is created, before the first resize.
      fldFD.width = fieldGrp.getClientArea().width;

      Link fldHelpLink = new Link(fieldGrp, SWT.LEFT);
      String textLink = WorkbenchPlugin.descriptions.getString("WB078") + "  " + "<a>" + WorkbenchPlugin.descriptions.getString("WB070") + "</a>";
      fldHelpLink.setText(textLink);
      fldHelpLink.setLayoutData(fldFD);

      // Clicking the link opens the context help registered for this page, the same id that is set
      // on the whole composite at the end of createControl.
      fldHelpLink.addListener(SWT.Selection, new Listener()
      {
        @Override
        public void handleEvent(Event event)
        {
          PlatformUI
              .getWorkbench()
              .getHelpSystem()
              .displayHelp(
                  "com.ibm.im.ims.workbench.ies1_wb_managefield1"); //$NON-NLS-1$
        }
      });

      // Widths of the Add, Edit, Remove and Move captions; the widest one plus margin becomes the
      // common width of all five buttons.
      int[] labelSizes = new int[4];
      labelSizes[0] = Utility.getTextWidth(fieldGrp, SWT.NONE,
          WorkbenchPlugin.labels.getString("WB008A")); //$NON-NLS-1$
      labelSizes[1] = Utility.getTextWidth(fieldGrp, SWT.NONE,
          WorkbenchPlugin.labels.getString("WB042A")); //$NON-NLS-1$
      labelSizes[2] = Utility.getTextWidth(fieldGrp, SWT.NONE,
          WorkbenchPlugin.labels.getString("WB009A")); //$NON-NLS-1$
      labelSizes[3] = Utility.getTextWidth(fieldGrp, SWT.NONE,
          WorkbenchPlugin.labels.getString("WB009B")); //$NON-NLS-1$

      int buttonWidth = Utility.getMaxSize(labelSizes) + margin;

      // This is Add Button
      fldFD = uih.genFormData(new FormAttachment(fldHelpLink, 10), null, null,
          new FormAttachment(100, 0));
      fldFD.width = buttonWidth;
      addButton = new Button(fieldGrp, SWT.CENTER);
      addButton.setText(WorkbenchPlugin.labels.getString("WB008A")); //$NON-NLS-1$
      addButton.setLayoutData(fldFD);
      addButton.addSelectionListener(this);
      // Adding is not offered when the controller is read-only; Edit, Remove and Move start
      // disabled and enableButtons sets them from the selection.
      if (mfController.isReadOnly())
        addButton.setEnabled(false);
      else
        addButton.setEnabled(true);

      // This is Edit Button
      fldFD = uih.genFormData(new FormAttachment(addButton, 10), null, null,
          new FormAttachment(100, 0));
      fldFD.width = buttonWidth;
      editButton = new Button(fieldGrp, SWT.CENTER);
      editButton.setText(WorkbenchPlugin.labels.getString("WB042A")); //$NON-NLS-1$
      editButton.setLayoutData(fldFD);
      editButton.addSelectionListener(this);
      editButton.setEnabled(false);

      // This is Remove Button
      fldFD = uih.genFormData(new FormAttachment(editButton, 10), null, null,
          new FormAttachment(100, 0));
      fldFD.width = buttonWidth;
      removeButton = new Button(fieldGrp, SWT.CENTER);
      removeButton.setText(WorkbenchPlugin.labels.getString("WB009A")); //$NON-NLS-1$
      removeButton.setLayoutData(fldFD);
      removeButton.addSelectionListener(this);
      removeButton.setEnabled(false);

      // This is Move Button
      fldFD = uih.genFormData(new FormAttachment(removeButton, 10), null, null,
          new FormAttachment(100, 0));
      fldFD.width = buttonWidth;
      moveButton = new Button(fieldGrp, SWT.CENTER);
      moveButton.setText(WorkbenchPlugin.labels.getString("WB009B")); //$NON-NLS-1$
      moveButton.setLayoutData(fldFD);
      moveButton.addSelectionListener(this);
      moveButton.setEnabled(false);

      // This is Find Button
      fldFD = uih.genFormData(new FormAttachment(moveButton, 10), null, null,
          new FormAttachment(100, 0));
      fldFD.width = buttonWidth;
      findButton = new Button(fieldGrp, SWT.CENTER);
      findButton.setText(WorkbenchPlugin.labels.getString("WB085A")); //$NON-NLS-1$
      findButton.setLayoutData(fldFD);
      findButton.addSelectionListener(this);
      findButton.setEnabled(true);

      fldFD = uih.genFormData(new FormAttachment(fldHelpLink, 10),
          new FormAttachment(100, 0), new FormAttachment(0, 0),
          new FormAttachment(addButton, -margin * 2));

      // MULTI allows several rows to be removed or moved at once; Edit still needs exactly one
      // selected row.
      fieldTab = new Table(fieldGrp, SWT.MULTI | SWT.BORDER
          | SWT.FULL_SELECTION | SWT.VIRTUAL);
      // Selection events update the buttons through widgetSelected, and double clicks open Add or
      // Edit through mouseDoubleClick.
      fieldTab.addSelectionListener(this);
      fieldTab.addMouseListener(this);

      // The column order fixes the indices used elsewhere: 0 holds the IMS name, which marks gap
      // rows; 1 holds the name used to find rows again; 4 holds the start and 5 the length, which
      // handleAdd parses back.
      String[] columnLabels = new String[] {
          WorkbenchPlugin.labels.getString("WB014"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB211"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB485"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB004A"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB012A"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB013A"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB212"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("WB018A"), //$NON-NLS-1$
          WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_REDEFINES"), //$NON-NLS-1$
          WorkbenchPlugin.labels
              .getString("EDIT_FIELD_WIZARD_DEPENDS_ON") //$NON-NLS-1$
      };

      fieldTab.setLinesVisible(true);
      fieldTab.setHeaderVisible(true);
      fieldTab.setLayoutData(fldFD);
      setColumns(fieldTab, columnLabels);

      // Each resize fills the group with the table and splits the width evenly across all columns.
      fieldGrp.addControlListener(new ControlAdapter()
      {
        @Override
        public void controlResized(ControlEvent e)
        {
          Rectangle area = fieldGrp.getClientArea();
          // For example, a client width of 1000 with a border of 1 gives 998, so each of the ten
          // columns gets 99 pixels.
          int width = area.width - 2 * fieldTab.getBorderWidth();
          TableColumn[] tableColumns = fieldTab.getColumns();
          fieldTab.setSize(area.width, area.height);

          for (int i = 0; i < tableColumns.length; i++)
            tableColumns[i].setWidth(width / tableColumns.length);
        }
      });

      // Keyboard focus order inside the group: the help link, then the table, then Add, Edit and
      // Remove.
      Control[] fieldGrpTabList = { fldHelpLink, fieldTab, addButton,
          editButton, removeButton };
      fieldGrp.setTabList(fieldGrpTabList);

      // The list is fetched and gap-filled here, but the table rows are first created when
      // setVisible(true) calls refreshFieldTable.
      String mapName = mapCombo.getText();
      if (mapName.equals(COMMON_FIELDS))
        mapName = ManageFieldsController.COMMON_FIELDS;

      Vector<FieldModel> fieldList = mfController
          .getFreshFieldList(mapName, caseCombo.getText());
      addEmptyFields(fieldList);
      setControl(composite);
      // The page starts incomplete; refreshFieldTable decides completion after its semantic check.
      setPageComplete(false);
      setErrorMessage(null);
      PlatformUI.getWorkbench().getHelpSystem()
          .setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_managefield1"); //$NON-NLS-1$
    }
    catch (Throwable e)
    {
      // Any failure while building the page is only logged, so the wizard keeps running.
      logger.throwing(getClass().getName(),
          "createControl(Composite parent)", e); //$NON-NLS-1$
      logger.error(e);
    }
    logger.exiting(getClass().getName(), "createControl(Composite parent)");
  }

  /**
   * iterates the fields and puts them into the table
   * 
   * @param fields
   */
  private void populateTableFromFields(Vector<FieldModel> fields)
  {
    // Adds one row per model in list order, gap rows included, after any rows already in the
    // table; refreshFieldTable clears the table first.
    for (int i = 0; i < fields.size(); i++)
    {
      FieldModel currField = fields.get(i);
      TableItem newTableItem = new TableItem(fieldTab, SWT.NONE);
      populateTableItemFromField(newTableItem, currField);
    }

    TableColumn[] cols = fieldTab.getColumns();
    for (int i = 0; i < cols.length; i++)
    {
      // Packing sizes each column to its content, replacing the even split from the resize
      // listener until the group is resized again.
      cols[i].pack();
    }
  }

  /**
   * Adds one movable, resizable column at the end of the table; the order of calls sets the column
   * indices.
   */
  public void setColumn(Table table, String columnLabel)
  {
    TableColumn tableColumn = new TableColumn(table, SWT.NONE);
    tableColumn.setMoveable(true);
    tableColumn.setResizable(true);
    tableColumn.setText(columnLabel);
  }

  /**
   * creates columns for a table
   * 
   * @param table
   * @param columnsLabels
   */
  public void setColumns(Table table, String[] columnsLabels)
  {
    for (int i = 0; i < columnsLabels.length; i++)
    {
      setColumn(table, columnsLabels[i]);
    }
  }

  /**
   * this will take in a given field model and a freshly created table item, and will fill it with
   * data from the given field model
   * 
   * @param currentTableItem
   *            the table item to set up
   * @param fieldModel
   *            the source data
   */
  private void populateTableItemFromField(TableItem currentTableItem,
      FieldModel fieldModel)
  {

    // IMS name
    String fieldNameStr = null;
    // A null IMS name or name shows as an empty cell, never as the text "null".
    if (fieldModel.getImsName() != null)
    {
      fieldNameStr = fieldModel.getImsName();
    }
    else
    {
      fieldNameStr = "";
    }
    currentTableItem.setText(0, fieldNameStr);

    String aliasStr = null;
    if (fieldModel.getName() != null)
    {
      aliasStr = fieldModel.getName();
    }
    else
    {
      aliasStr = "";
    }
    currentTableItem.setText(1, aliasStr);

    // Parent
    FieldModel parentField = fieldModel.getParentField();
    if (parentField != null)
    {
      currentTableItem.setText(2, parentField.getName());
    }
    else
    {
      currentTableItem.setText(2, "");
    }

    // Type: fields without an IMS name are user defined
    if (fieldNameStr != null && !fieldNameStr.equals(""))
    {
      // Rows whose IMS name equals the WB350 label, the key createNewEmptyField also uses for gap
      // rows, get the WB357 type; any other IMS name is an IMS field, and an empty IMS name means
      // a user-defined field.
      if (fieldNameStr.equals(
          WorkbenchPlugin.labels.getString("WB350"))) //$NON-NLS-1$
      {
        currentTableItem.setText(3, WorkbenchPlugin.labels.getString("WB357")); //$NON-NLS-1$
      }
      else
      {
        currentTableItem.setText(3, WorkbenchPlugin.labels.getString("IMS_FIELD")); //$NON-NLS-1$ 
      }
    }
    else
    {
      currentTableItem.setText(3, WorkbenchPlugin.labels.getString("USER_DEFINED_FIELD")); //$NON-NLS-1$ 
    }

    // Start

    int start = fieldModel.getStartPos();
    // Start column: "S=n" for an absolute start, "R=n" for a relative start, "A=name" for a start
    // after another field, or empty. For example, start 0 with relative start 4 shows "R=4"; start
    // 0, relative 0 and start-after "F1" shows "A=F1". System-related fields always show "S=",
    // even for 0, and XML fields with start 0 show "S=0".
    if (fieldModel.isSysRelField())
    {
      currentTableItem.setText(4, "S=" + Integer.toString(start));
    }
    else if (fieldModel.getAppDatatype() != null
        && fieldModel.getAppDatatype().equals(DBDConstants.XML)
        && start == 0)
    {
      currentTableItem.setText(4, "S=0");
    }
    else if (start == 0)
    {
      // Only reached when the absolute start is 0, so the relative start and then the start-after
      // name are the fallbacks.
      start = fieldModel.getRelativeStart();
      if (start == 0)
      {
        String startAfter = fieldModel.getStartAfter();
        if (startAfter != null && !startAfter.isEmpty())
        {
          currentTableItem.setText(4, "A=" + startAfter);
        }
        else
        {
          currentTableItem.setText(4, "");
        }
      }
      else
      {
        currentTableItem.setText(4, "R=" + Integer.toString(start));
      }
    }
    else
    {
      currentTableItem.setText(4, "S=" + Integer.toString(start));
    }

    // Length: the bytes if set, otherwise the maximum length
    int bytes = fieldModel.getBytes();
    // Length column: XML fields with 0 bytes show "0", a positive byte count shows as is, and
    // anything else shows the maximum with an "M=" prefix, such as "M=300". handleAdd strips that
    // prefix again.
    if (fieldModel.getAppDatatype() != null
        && fieldModel.getAppDatatype().equals(DBDConstants.XML)
        && bytes == 0)
    {
      currentTableItem.setText(5, "0");
    }
    else if (bytes > 0)
    {
      currentTableItem.setText(5, Integer.toString(bytes));
    }
    else
    {
      currentTableItem.setText(5, "M=" + Integer.toString(fieldModel.getMaxBytes()));
    }

    // ////Application Data Type

    DBDConstants appDatatype = fieldModel.getAppDatatype();
    if (appDatatype != null)
    {
      currentTableItem.setText(6, appDatatype.toString());
    }
    else
    {
      currentTableItem.setText(6, "");
    }

    // ////Physical Data Type
    DBDConstants physDatatype = fieldModel.getPhysicalDataType();
    String physDatatypeStr = null;
    if (physDatatype != null)
    {
      physDatatypeStr = physDatatype.toString();
      // CHAR data marked DBCS shows "DBCS" instead of the physical type's own name.
      if (appDatatype == DBDConstants.CHAR
          && fieldModel.getIsDbcs() == DBDConstants.Y)
      {
        // Separate this specific case from the regular dbcs type.
        physDatatypeStr = "DBCS"; //$NON-NLS-1$
      }
      currentTableItem.setText(7, physDatatypeStr);
    }
    else
    {
      // Without a physical type, a non-empty user type converter shows the USER constant;
      // otherwise the cell stays empty.
      String userTypeConv = fieldModel.getUserTypeConverter();
      if (userTypeConv != null && (!userTypeConv.isEmpty()))
      {
        currentTableItem.setText(7, DBDConstants.USER.toString());
      }
      else
      {
        currentTableItem.setText(7, "");
      }
    }

    // Column 8 shows the name of the field this one redefines, column 9 the field it depends on;
    // null shows as empty.
    String redefineField = fieldModel.getRedefines();
    if (redefineField != null)
    {
      currentTableItem.setText(8, redefineField);
    }
    else
    {
      currentTableItem.setText(8, "");
    }

    String dependOnField = fieldModel.getDependsOn();
    if (dependOnField != null)
    {
      currentTableItem.setText(9, dependOnField);
    }
    else
    {
      currentTableItem.setText(9, "");
    }

    // ////SEQ
    DBDConstants seq = fieldModel.getSeqType();
    // From here on the values are attached to the row as named data, keyed by the constants'
    // toString(), and no column shows them. SEQ and TYPE pair the code letter with its description
    // text, such as M followed by the WB08A description.
    if (seq != null)
    {
      String seqStr = null;
      if (seq == DBDConstants.M)
      {
        seqStr = DBDConstants.M.toString() + " " 
          + WorkbenchPlugin.descriptions.getString("WB08A"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (seq == DBDConstants.U)
      {
        seqStr = DBDConstants.U.toString() + " " 
          + WorkbenchPlugin.descriptions.getString("WB07A"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      currentTableItem.setData(DBDConstants.SEQ.toString(), seqStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.SEQ.toString(), "");
    }

    // ////TYPE
    DBDConstants imsDatatype = fieldModel.getImsDatatype();
    if (imsDatatype != null)
    {
      String imsDatatypeStr = null;
      if (imsDatatype == DBDConstants.C)
      {
        imsDatatypeStr = DBDConstants.C.toString() + " " + 
          WorkbenchPlugin.descriptions.getString("WB11A");//$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (imsDatatype == DBDConstants.F)
      {
        imsDatatypeStr = DBDConstants.F.toString() + " " + 
          WorkbenchPlugin.descriptions.getString("WB13A");//$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (imsDatatype == DBDConstants.H)
      {
        imsDatatypeStr = DBDConstants.H.toString() + " " + 
          WorkbenchPlugin.descriptions.getString("WB12A");//$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (imsDatatype == DBDConstants.P)
      {
        imsDatatypeStr = DBDConstants.P.toString() + " " + 
          WorkbenchPlugin.descriptions.getString("WB10A");//$NON-NLS-1$ //$NON-NLS-2$
      }
      else if (imsDatatype == DBDConstants.X)
      {
        imsDatatypeStr = DBDConstants.X.toString() + " " + 
          WorkbenchPlugin.descriptions.getString("WB09A");//$NON-NLS-1$ //$NON-NLS-2$
      }

      currentTableItem.setData(DBDConstants.TYPE.toString(), imsDatatypeStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.TYPE.toString(), "");
    }

    // ////PATTERN
    String patternStr = fieldModel.getPattern();
    // Null pattern, remark, encoding, XML URL and overflow values are all stored as empty strings
    // so readers of the row data never get null for these keys.
    if (patternStr != null)
    {
      currentTableItem.setData(DBDConstants.PATTERN.toString(), patternStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.PATTERN.toString(), "");
    }

    // ////COMMENT
    String commentStr = fieldModel.getRemarks();
    if (commentStr != null)
    {
      currentTableItem.setData(DBDConstants.REMARK.toString(), commentStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.REMARK.toString(), "");
    }

    // ////ENCODING
    String encodingStr = fieldModel.getEncoding();
    if (encodingStr != null)
    {
      currentTableItem.setData(DBDConstants.ENCODING.toString(), encodingStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.ENCODING.toString(), "");
    }

    // ////XML
    String urlStr = fieldModel.getUrl();
    if (urlStr != null)
    {
      currentTableItem.setData(DBDConstants.XML.toString(), urlStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.XML.toString(), "");
    }

    // ////OVERFLOW
    String overflowStr = fieldModel.getOverflow();
    if (overflowStr != null)
    {
      currentTableItem.setData(DBDConstants.OVERFLOW.toString(), overflowStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.OVERFLOW.toString(), "");
    }

    // /////PRECISION //DECS
    Integer precisionInt = fieldModel.getPrecision();
    // Precision, scale and the signed flag are stored as strings; null becomes an empty string.
    if (precisionInt != null)
    {
      currentTableItem.setData(DBDConstants.PRECISION.toString(),
          precisionInt.toString());
    }
    else
    {
      currentTableItem.setData(DBDConstants.PRECISION.toString(), "");
    }

    Integer scaleInt = fieldModel.getScale();
    if (scaleInt != null)
    {
      currentTableItem.setData(DBDConstants.SCALE.toString(), scaleInt
          .toString());
    }
    else
    {
      currentTableItem.setData(DBDConstants.SCALE.toString(), "");
    }

    // /////IsSigned
    DBDConstants isSigned = fieldModel.getIsSigned();
    if (isSigned != null)
    {
      currentTableItem.setData(DBDConstants.ISSIGNED.toString(), isSigned
          .toString());
    }
    else
    {
      currentTableItem.setData(DBDConstants.ISSIGNED.toString(), "");
    }

    // /////Userclass name
    String userClassNameStr = fieldModel.getUserTypeConverter();
    if (userClassNameStr != null)
    {
      currentTableItem.setData(DBDConstants.USERCLASS.toString(),
          userClassNameStr);
    }
    else
    {
      currentTableItem.setData(DBDConstants.USERCLASS.toString(), "");
    }

    // /////for user class

    if (physDatatypeStr != null
        && physDatatypeStr.equalsIgnoreCase(DBDConstants.USER.toString()))
    {
      // Runs only when the physical type's text equals USER, ignoring case; physDatatypeStr is set
      // only when the model has a physical type. The list alternates names and values, so
      // properties a=1 and b=2 are stored as [a, 1, b, 2].
      ArrayList<String> propertyList = new ArrayList<String>();
      int propertyLstSize = fieldModel.getPropertyListSize();
      if (propertyLstSize > 0)
      {
        for (int i = 0; i < propertyLstSize; i++)
        {
          String propertyName = fieldModel.getPropertyName(i);
          String propertyVal = fieldModel.getPropertyValue(i);
          propertyList.add(propertyName);
          propertyList.add(propertyVal);
        }
      }
      currentTableItem.setData(DBDConstants.PROPERTIES.toString(),
          propertyList);
    }

  }

  public Table getFieldTab()
  {
    return fieldTab;
  }

  /**
   * Casts the owning wizard, so this page must be added to a ManageFieldWizard.
   */
  ManageFieldWizard getWiz()
  {
    return (ManageFieldWizard) getWizard();
  }

  /**
   * Default selection, such as Enter on a table row, does nothing; opening a row is done by double
   * click.
   */
  @Override
  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  // Handles selections on the buttons, the field table and the combos
  @Override
  public void widgetSelected(SelectionEvent e)
  {
    logger.entering(getClass().getName(), 
        "widgetSelected(SelectionEvent e)"); //$NON-NLS-1$
    try
    {
      // Routes each event by its source widget; every control that registered this page as its
      // selection listener is handled here.
      if (e.widget == addButton)
      {
        logger.finest("Add button was clicked"); //$NON-NLS-1$
        handleAdd();
      }
      else if (e.widget == editButton)
      {
        logger.finest("Edit button was clicked"); //$NON-NLS-1$
        handleEdit();
      }
      else if (e.widget == removeButton)
      {
        logger.finest("Remove button was clicked."); //$NON-NLS-1$
        handleRemove();
      }
      else if (e.widget == moveButton)
      {
        logger.finest("Move button was clicked."); //$NON-NLS-1$
        handleMove();
      }
      else if (e.widget == findButton)
      {
        logger.finest("find button was clicked."); //$NON-NLS-1$
        handleFind();
      }
      else if (e.widget == fieldTab)
      {
        enableButtons();
      }
      else if (e.widget == mapCombo)
      {
        // Choosing the unmapped-fields entry empties and disables the Case combo; choosing a
        // mapping enables it and fills it with that mapping's cases, the first one selected,
        // before the table is refreshed.
        String userSelection = mapCombo.getText();

        if (userSelection.equals(COMMON_FIELDS))
        {
          caseCombo.removeAll();
          setEnableCaseCombo(false);
        }
        else
        {
          setEnableCaseCombo(true);
          populateMappingCaseCombo(userSelection, caseCombo);
        }
        refreshFieldTable();
      }
      else if (e.widget == caseCombo)
      {

        refreshFieldTable();
      }
      else if (e.widget == updateSegLen)
      {
        handleSegmentLength();
      }
    }
    catch (InvalidInputException iie)
    {
      // The error code picks how validation failures show: ERROR_POPUP_INFO opens a message box
      // and leaves the page incomplete, INFORMATION shows a warning that keeps the page complete
      // and enables the Update button, and any other code shows an error and blocks completion.
      if (iie.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO)
      {
        // dialog box , informational
        MessageDialog.openInformation(
            getShell(),
            WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage()); //$NON-NLS-1$
        setPageComplete(false);
      }
      else if (iie.getErrorCode() == InvalidInputException.INFORMATION)
      {
        setMessage(iie.getMessage(), IMessageProvider.WARNING);
        setPageComplete(true);
        updateSegLen.setEnabled(true);
      }
      else
      {
        setErrorMessage(iie.getMessage());
        setPageComplete(false);
      }
    }
    catch (Throwable err)
    {
      // Any other failure from a handler is only logged; the page keeps its current state.
      logger.throwing(getClass().getName(), 
          "widgetSelected(SelectionEvent e)", err); //$NON-NLS-1$
      logger.error(err);
    }
    logger.exiting(getClass().getName(), 
        "widgetSelected(SelectionEvent e)"); //$NON-NLS-1$
  }

  /**
   * Sets the action buttons from the table selection. Gap rows, whose IMS name equals the WB350
   * label, can never be edited, removed or moved.
   */
  private void enableButtons()
  {
    int numSelected = fieldTab.getSelectionCount();
    // In read-only mode only Edit can be enabled, for exactly one selected row that is not a gap
    // row; it opens the field for viewing.
    if (mfController.isReadOnly())
    {
      addButton.setEnabled(false);
      editButton.setEnabled(false);
      removeButton.setEnabled(false);
      moveButton.setEnabled(false);
      if(numSelected==1)
      {
        TableItem selectedItem = (fieldTab.getSelection())[0];
        String fieldName = selectedItem.getText(0);
        if(!fieldName.equals(WorkbenchPlugin.labels.getString("WB350")))
          editButton.setEnabled(true);
      }
    }
    else
    {
      // Nothing selected leaves only Add and Find usable.
      if (numSelected == 0)
      {
        editButton.setEnabled(false);
        removeButton.setEnabled(false);
        moveButton.setEnabled(false);
      }
      else if (numSelected == 1)
      {
        TableItem selectedItem = (fieldTab.getSelection())[0];
        String fieldName = selectedItem.getText(0);

        if (fieldName.equals(WorkbenchPlugin.labels.getString("WB350"))) //$NON-NLS-1$
        {
          editButton.setEnabled(false);
          removeButton.setEnabled(false);
          moveButton.setEnabled(false);
        }
        else
        {
          editButton.setEnabled(true);
          removeButton.setEnabled(true);
          moveButton.setEnabled(true);
        }
      }
      else if (numSelected > 1)
      {
        // With several rows selected Edit is disabled, because the edit dialog takes a single
        // field, while Remove and Move accept lists.
        editButton.setEnabled(false);
        removeButton.setEnabled(true);
        moveButton.setEnabled(true);
      }
    }
  }

  // when page is visible
  @Override
  public void setVisible(boolean visible)
  {
    try
    {
      // Each time the page is shown the table is rebuilt from the controller, so changes made on
      // other pages or in dialogs appear.
      super.setVisible(visible);
      if (visible)
      {
        editButton.setFocus();
        refreshFieldTable();
      }
    }
    catch (Throwable e)
    {
      logger.throwing(getClass().getName(), 
          "widgetSelected(SelectionEvent e)", e); //$NON-NLS-1$
      logger.error(e);
    }

  }

  // remove field from itemized list
  private void handleRemove() throws ModelException, InvalidInputException
  {
    // The display label of the unmapped entry is swapped for the controller's constant, as in the
    // other handlers.
    String mappingName = mapCombo.getText();
    String caseName = caseCombo.getText();

    if (mappingName.equals(COMMON_FIELDS))
    {
      mappingName = ManageFieldsController.COMMON_FIELDS;
    }

    TableItem[] selectedItems = fieldTab.getSelection();
    // Picks the row to select after removal: the row just above the first selected one. For
    // example, removing rows 3 and 4 later selects the field that was in row 2; if row 0 was
    // selected, the new first row is used after the refresh.
    String fieldName = fieldTab.getItem(0).getText(1);
    int index = fieldTab.getSelectionIndices()[0];
    if (index > 0)
    {
      fieldName = fieldTab.getItem(index - 1).getText(1);
    }

    String[] selectedFields = new String[selectedItems.length];

    for (int i = 0; i < selectedItems.length; i++)
    {
      String fieldAlias = selectedItems[i].getText(1);
      selectedFields[i] = fieldAlias;
    }

    // Validation runs first and throws InvalidInputException to stop the removal; the empty mode
    // string is used for remove, while handleMove passes "MOVE".
    mfController.validateMoveOrRemoveFieldsSelection(selectedFields,
        mappingName, caseName, "");

    mfController.removeField(selectedFields, mappingName, caseName);

    refreshFieldTable();
    // Row 0 was removed, so its old name no longer exists; the first row of the rebuilt table is
    // chosen instead.
    if (index == 0 && fieldTab.getItemCount() > 0)
    {
      fieldName = fieldTab.getItem(0).getText(1);
    }
    // The refresh leaves all buttons disabled, so they are set again from the new selection.
    selectFields(new String[] { fieldName });
    enableButtons();
  }

  private void handleAdd() throws ModelException, InvalidInputException
  {
    EditFieldWizard editFieldWizard = null;
    EditFieldController efController = null;
    String mapName = mapCombo.getText();
    String caseName = caseCombo.getText();
    if (mapName.equals(COMMON_FIELDS))
    {
      mapName = ManageFieldsController.COMMON_FIELDS;
    }
    // Three ways to start: a selected gap row fills in the gap's start and length, a selected
    // field passes its name to the controller, and no selection or several rows start with no
    // field name.
    if (fieldTab.getSelectionCount() == 1)
    {
      TableItem selectedItem = (fieldTab.getSelection())[0];
      if (selectedItem.getText(0).equals(WorkbenchPlugin.labels.getString("WB350"))) //$NON-NLS-1$
      {
        // Gap rows always show a start of the form "S=n", because their start is at least 1, so
        // dropping the first two characters leaves the number.
        String start = selectedItem.getText(4);
        String startValue = start.substring(2);

        // Set the start as per the selected "Empty: Fillers "
        String bytes = selectedItem.getText(5);
        // Removes an "M=" style prefix, so "M=300" becomes "300"; a plain number is kept.
        if (bytes.indexOf("=") != -1)
        {
          bytes = bytes.substring(bytes.indexOf("=") + 1).trim();
        }
        efController = new EditFieldController(null, mapName, caseName,
            mfController, "ADD"); //$NON-NLS-1$
        efController.setStartPos(startValue);

        // Gaps longer than 255 bytes only set the start position and leave the length for the user
        // to enter.
        if (Integer.valueOf(bytes) <= 255)
          efController.setBytes(bytes);
      }
      else
      {
        String selectedFieldName = selectedItem.getText(1);
        efController = new EditFieldController(selectedFieldName, mapName,
            caseName, mfController, "ADD"); //$NON-NLS-1$
      }
    }
    else
    {
      efController = new EditFieldController(null, mapName, caseName,
          mfController, "ADD"); //$NON-NLS-1$
    }

    // The edit wizard runs modally over the page's shell and is sized to the minimum size of the
    // wizard's own shell, which exists only after create().
    editFieldWizard = new EditFieldWizard(efController);
    WizardDialog dialog = new WizardDialog(this.getContainer().getShell(),
        editFieldWizard);
    dialog.create();
    dialog.getShell().setSize(editFieldWizard.getShell().getMinimumSize());
    dialog.open();

    // After OK the table is rebuilt and the new field is selected by the name the controller now
    // holds; a cancel leaves the table unchanged.
    if (dialog.getReturnCode() == Window.OK)
    {
      refreshFieldTable();
      selectFields(new String[] { efController.getName() });
    }
    if (fieldWasAddedOrEdited == false && dialog.getReturnCode() == Window.OK)
    {
      fieldWasAddedOrEdited = true;
    }
  }

  private void handleEdit() throws ModelException
  {
    // Needs exactly one selected row; the Edit button and the double click handler only call this
    // with a selection.
    TableItem selectedItem = (fieldTab.getSelection())[0];
    String fieldName = selectedItem.getText(1);

    EditFieldWizard editFieldWizard = null;

    // pass in combo's current value
    String mapName = mapCombo.getText();
    if (mapName.equals(COMMON_FIELDS))
    {
      mapName = ManageFieldsController.COMMON_FIELDS;
    }

    EditFieldController efController = new EditFieldController(fieldName,
        mapName, caseCombo.getText(), mfController, "EDIT"); //$NON-NLS-1$
    editFieldWizard = new EditFieldWizard(efController);

    WizardDialog dialog = new WizardDialog(this.getContainer().getShell(),
        editFieldWizard);
    dialog.create();
    dialog.getShell().setSize(editFieldWizard.getShell().getMinimumSize());
    dialog.open();

    // The refresh disables the buttons, so they are set before the edited field is reselected by
    // the name it had when the dialog opened.
    if (dialog.getReturnCode() == Window.OK)
    {
      refreshFieldTable();
      enableButtons();
      selectFields(new String[] { fieldName });
    }
    if (fieldWasAddedOrEdited == false && dialog.getReturnCode() == Window.OK)
    {
      fieldWasAddedOrEdited = true;
    }
  }

  private void handleMove() throws ModelException, InvalidInputException
  {
    // Names come from column 1 of each selected row, in selection order.
    String[] fieldList = new String[fieldTab.getSelectionCount()];

    for (int i = 0; i < fieldTab.getSelectionCount(); i++)
    {
      fieldList[i] = fieldTab.getSelection()[i].getText(1);
    }

    String mapName = mapCombo.getText();
    if (mapName.equals(COMMON_FIELDS))
      mapName = ManageFieldsController.COMMON_FIELDS;
    String caseName = caseCombo.getText();

    // Validation with the "MOVE" mode throws InvalidInputException before any dialog opens if the
    // selection cannot be moved.
    mfController.validateMoveOrRemoveFieldsSelection(fieldList, mapName,
        caseName, "MOVE");

    // The controller extends the selection with fields linked through start-after positions, and
    // the move dialog receives that extended list.
    String[] updatedFieldList = mfController.addStartAfterFields(fieldList,
        mapName, caseName);

    EditFieldController efController = new EditFieldController(
        updatedFieldList, mapName, caseName, mfController);
    EditFieldWizard editFieldWizard = new EditFieldWizard(efController);

    WizardDialog dialog = new WizardDialog(this.getContainer().getShell(),
        editFieldWizard);
    dialog.create();
    dialog.getShell().setSize(editFieldWizard.getShell().getMinimumSize());
    dialog.open();

    if (dialog.getReturnCode() == Window.OK)
    {
      refreshFieldTable();
      enableButtons();
      // Only the originally selected names are selected again, not the fields added by
      // addStartAfterFields.
      selectFields(fieldList);
    }
    if (fieldWasAddedOrEdited == false && dialog.getReturnCode() == Window.OK)
    {
      fieldWasAddedOrEdited = true;
    }
  }

  private void selectFields(String[] fieldNames)
  {
    // Each name is looked up by column 1; the resulting indices replace the current selection.
    int[] indices = new int[fieldNames.length];
    for (int i = 0; i < fieldNames.length; i++)
    {
      int index = getTableItemIndex(fieldNames[i]);
      if (index >= 0)
      {
        indices[i] = index;
      }
    }
    fieldTab.setSelection(indices);
  }

  /**
   * Linear search returning the first row whose column 1 equals the name, or -1 when none matches.
   */
  private int getTableItemIndex(String fieldName)
  {
    int retVal = -1;
    for (int i = 0; i < fieldTab.getItems().length; i++)
    {
      String fldName = fieldTab.getItem(i).getText(1);
      if (fldName.equals(fieldName))
      {
        retVal = i;
        break;
      }
    }
    return retVal;
  }

  /**
   * Synchronized test-and-set: returns the previous flag and always leaves it true, so only the
   * first caller sees false.
   */
  private synchronized boolean testAndSetFindDialogOpen()
  {
    boolean retVal = isFindDialogOpen;
    isFindDialogOpen = true;
    return retVal;
  }

  private void handleFind()
  {
    // Only opens a dialog when none is open yet; the dialog receives this page so it can read rows
    // and select results.
    boolean findDialogOpenAlreadyOpen = testAndSetFindDialogOpen();
    if (findDialogOpenAlreadyOpen == false)
    {
      FieldSearchDialog dialog = new FieldSearchDialog(this.getContainer()
          .getShell(), WorkbenchPlugin.labels.getString("WB086A"), this); //$NON-NLS-1$
      dialog.open();
    }
  }

  /**
   * Increases the segment length so that the last top-level field fits into the segment.
   * <p>
   * Updates the segment clone and the segment length text, disables the update button and sets the
   * page message back to the default description.
   */
  private void handleSegmentLength()
  {

    try
    {
      if (updateSegLen != null)
      {
        // Always uses the top-level unmapped field list, whatever the combos show. An empty list
        // makes lastElement throw, and the catch below only logs it.
        FieldModel lastField = mfController
            .getTopLevelFieldList(ManageFieldsController.COMMON_FIELDS, null).lastElement();
        int length = lastField.getMaxBytes();

        // A maximum of 0 means the field has a fixed length, so its byte count is used.
        if (length == 0)
        {
          length = lastField.getBytes();
        }
        int start = lastField.getStartPos();
        // The last byte the field occupies: a field at start 95 with 10 bytes ends at 95 + 10 - 1
        // = 104, which becomes the new segment length.
        int newMaxBytes = (length + start - 1);
        // update segment clone
        mfController.getSegmentModelClone().setMaxBytes(newMaxBytes);
        // update segment max length text label
        segLenText.setText(String.valueOf(newMaxBytes));
        updateSegLen.setEnabled(false);
        setMessage(WorkbenchPlugin.labels.getString("WB203")); //$NON-NLS-1$
      }
    }
    catch (Throwable e)
    {
      logger.throwing(getClass().getName(), "handleSegmentLength()", e); //$NON-NLS-1$
      logger.error(e);
    }

  }

  public void setFieldWasAddedOrEdited(boolean fieldWasAddedOrEdited)
  {
    this.fieldWasAddedOrEdited = fieldWasAddedOrEdited;
  }

  /**
   * Fills the Mapping combo with the unmapped fields entry and every mapping that has cases.
   * 
   * @param mapCombo
   */
  private void populateMappingCombo(Combo mapCombo)
  {
    // Entry 0 is always the unmapped-fields label; mappings follow in the controller's order.
    Iterator<MappingModel> maps = mfController.getMappingList();
    mapCombo.removeAll();
    mapCombo.add(COMMON_FIELDS);

    while (maps.hasNext())
    {
      MappingModel map = maps.next();
      // Mappings without cases are left out, so every mapping in the combo has at least one case
      // to select.
      if (map.getMappingCases().hasNext())
      {
        mapCombo.add(map.getName());
      }
    }

    // Selecting the unmapped entry leaves the Case combo disabled, matching what widgetSelected
    // does for that entry.
    mapCombo.select(0);
    setEnableCaseCombo(false);
  }

  /**
   * Method to populate the contents of the Mapping Case combo box
   * 
   * @param mapName
   *            -- Name of Mapping selected by the User
   * @param caseCombo
   *            -- Combo box to populate with Mapping cases
   */
  private void populateMappingCaseCombo(String mapName, Combo caseCombo)
  {
    // The name comes from the Mapping combo, which is filled from the same mapping list, so a
    // match is found; the first mapping with that name is used.
    MappingModel map = getMappingModelFromSegment(mapName);

    Iterator<MappingCaseModel> mapCases = map.getMappingCases();
    caseCombo.removeAll();

    while (mapCases.hasNext())
    {
      MappingCaseModel mCase = mapCases.next();
      caseCombo.add(mCase.getName());
    }
    if (caseCombo.getItemCount() > 0)
    {
      caseCombo.select(0);
    }
  }

  /**
   * Walks the controller's mapping list and returns the first mapping with that exact name, or
   * null when there is none.
   */
  private MappingModel getMappingModelFromSegment(String mappingName)
  {
    Iterator<MappingModel> allMappings = mfController.getMappingList();
    while (allMappings.hasNext())
    {
      MappingModel map = allMappings.next();
      if (map.getName().equals(mappingName))
        return map;
    }
    return null;
  }

  public void createListenerForMappingCombo()
  {
    mapCombo.addSelectionListener(this);
  }

  public void createListenerForCaseCombo()
  {
    caseCombo.addSelectionListener(this);
  }

  /**
   * method to enable/disable the contents of the Mapping Case combo box.
   * 
   * @param enableFlag
   *            -- boolean to enable/disable the contents of the Mapping Case combo box.
   */
  private void setEnableCaseCombo(boolean enableFlag)
  {
    // The label is disabled together with the combo so the whole Case row greys out.
    caseLabel.setEnabled(enableFlag);
    caseCombo.setEnabled(enableFlag);
  }

  private void refreshFieldTable() throws ModelException
  {
    try
    {
      // The Update button is disabled at every refresh; only an INFORMATION result from the check
      // below enables it again.
      updateSegLen.setEnabled(false);

      // update the fieldlist for this cloned segment
      String mapName = mapCombo.getText();
      if (mapName.equals(COMMON_FIELDS))
        mapName = ManageFieldsController.COMMON_FIELDS;

      // Asks the controller for a fresh list each time, then adds the gap rows before the old rows
      // are cleared and the table is refilled.
      Vector<FieldModel> allFields = mfController
          .getFreshFieldList(mapName, caseCombo.getText());
      addEmptyFields(allFields);
      fieldTab.removeAll();
      populateTableFromFields(allFields);

      // removeAll clears the selection, so the selection-driven buttons are disabled to match.
      editButton.setEnabled(false);
      removeButton.setEnabled(false);
      moveButton.setEnabled(false);

      // The check gets the list with gap rows included. On success the error is cleared, the page
      // is complete and the default description returns; a ModelException propagates to the
      // caller.
      mfController.semanticCheck(allFields);
      setErrorMessage(null);
      setPageComplete(true);
      setMessage(WorkbenchPlugin.labels.getString("WB203")); //$NON-NLS-1$
    }
    catch (InvalidInputException iie)
    {
      // INFORMATION keeps the page complete and offers the segment length update; any other code
      // blocks completion.
      if (iie.getErrorCode() == InvalidInputException.INFORMATION)
      {
        setMessage(iie.getMessage(), IMessageProvider.WARNING);
        setPageComplete(true);

        updateSegLen.setEnabled(true);
      }
      else
      {
        setErrorMessage(iie.getMessage());
        setPageComplete(false);
      }
    }
  }

  public TableItem[] getTableItems()
  {
    return getFieldTab().getItems();
  }

  public int getSelectionIndex()
  {
    return getFieldTab().getSelectionIndex();
  }

  /**
   * Selects one row by index and scrolls the table to show it.
   */
  public void setSelection(int index)
  {
    getFieldTab().setSelection(index);
    getFieldTab().showSelection();
  }

  /**
   * iterates the given fields and determines where there are gaps in the data, if there are gaps it
   * inserts a new field indicating a section of empty fields
   * 
   * @param fields
   */
  private void addEmptyFields(Vector<FieldModel> fields)
  {
    // Inserts a gap row into the list for each byte range from 1 to the segment length that no
    // field covers. Fields are taken in list order, and bytes <= 0 means the maximum length is
    // used.
    int segmentLength = mfController.getSegmentModelClone().getMaxBytes();
    // With no fields at all, one gap row covers the whole segment, for example bytes 1 to 80 of an
    // 80-byte segment.
    if (fields.size() == 0)
    {
      // create first empty field between 1 to segmentLength
      FieldModel emptyField = createNewEmptyField();
      emptyField.setStartPos(1);
      int lengthBytes = mfController.getSegmentModelClone().getMaxBytes();
      emptyField.setBytes(lengthBytes);
      fields.add(0, emptyField);
      return;
    }

    // if the first field doesn't start at 1, create an empty field from 1
    int lastByteCovered = 0;
    // A leading gap covers bytes 1 up to just before the first field; a first field at 5 gives a
    // gap of 4 bytes at start 1.
    int firstFieldStart = fields.get(0).getStartPos();
    if (firstFieldStart > 1)
    {
      // create empty field from 1 to (fieldStart-1)
      FieldModel emptyField = createNewEmptyField();
      emptyField.setStartPos(1);
      int lengthBytes = firstFieldStart - 1;
      emptyField.setBytes(lengthBytes);
      fields.add(0, emptyField);
      lastByteCovered = firstFieldStart - 1;
    }

    // walk through the list of fields and insert new empty fields wherever
    // there is a gap
    int i = 0;
    // lastByteCovered is the highest byte reached so far, so overlapping or nested fields never
    // create gaps.
    for (i = 0; i < fields.size(); i++)
    {
      FieldModel currField = fields.get(i);
      int currFieldStart = currField.getStartPos();
      int currFieldBytes = currField.getBytes();
      if (currFieldBytes <= 0)
      {
        currFieldBytes = currField.getMaxBytes();
      }
      // Last byte of the field: start 12 with 3 bytes ends at 12 + 3 - 1 = 14.
      int currFieldEnd = currFieldStart + currFieldBytes - 1;

      // if there is a gap (current field is not contiguous with previous
      // field)
      // insert an empty field to cover the gap
      if (currFieldStart > lastByteCovered + 1)
      {
        // field not contiguous create empty field
        FieldModel emptyField = createNewEmptyField();
        // Gap from the byte after the covered range to the byte before this field: covered up to 8
        // with the next field at 12 gives start 9 and 3 bytes.
        emptyField.setStartPos(lastByteCovered + 1);

        int lengthBytes = currFieldStart - lastByteCovered - 1;
        // A field starting beyond the segment end only gets a gap up to the segment end: a 10-byte
        // segment covered up to 6 with a field at 15 gives a gap of 4 bytes, bytes 7 to 10.
        if (currFieldStart > segmentLength)
        {
          // a field starting beyond the segment end only gets a gap up to
          // the segment end
          lengthBytes = segmentLength - lastByteCovered;
        }

        // The gap is inserted at i, so the current field moves to i + 1 and is checked once more
        // on the next pass, where it finds no gap and changes nothing.
        emptyField.setBytes(lengthBytes);
        // insert the new empty field before this field
        fields.add(i, emptyField);
      }
      // update the last covered byte in our traversal of the field array
      if (currFieldEnd > lastByteCovered)
      {
        lastByteCovered = currFieldEnd;
      }

      // Once the segment end is reached the loop stops, and fields after that point get no gaps
      // between them.
      if (lastByteCovered >= segmentLength)
        // segment is covered, stop making empty fields
        break;
    }

    // if there are any extra fields needed to fill extra space at the end of
    // the segment
    if (lastByteCovered < segmentLength)
    {
      // fill the rest of the segment with an empty field
      FieldModel emptyField = createNewEmptyField();
      // After a full pass, i equals the list size, so the trailing gap is appended at the end: a
      // 20-byte segment covered up to 14 gets a gap at start 15 with 6 bytes.
      emptyField.setStartPos(lastByteCovered + 1);
      int lengthBytes = segmentLength - lastByteCovered;
      emptyField.setBytes(lengthBytes);
      fields.add(i, emptyField);
    }
  }

  /**
   * creates a new empty segment field model - this model has no properties set, except its IMS name
   * and name
   * 
   * @return the new empty field
   */
  private FieldModel createNewEmptyField()
  {
    // The IMS name set here is what the table and the button logic compare with the WB350 label to
    // recognise gap rows.
    FieldModel emptyField = new FieldModelImpl();
    emptyField.setImsName(WorkbenchModelBundle.getLabel().getString("WB350")); //$NON-NLS-1$  
    emptyField.setName(WorkbenchModelBundle.getLabel().getString("WB351")); //$NON-NLS-1$ 
    return emptyField;
  }

  @Override
  public void mouseDoubleClick(MouseEvent arg0)
  {
    try
    {
      // Double click on a gap row starts Add, prefilled from the gap, unless the controller is
      // read-only; on any other row it opens Edit, which read-only mode also allows.
      if (fieldTab.getSelection().length > 0)
      {
        TableItem selectedItem = (fieldTab.getSelection())[0];
        if (selectedItem.getText(0).equals(
            WorkbenchPlugin.labels.getString("WB350"))) 
        {  
          if (!mfController.isReadOnly())
            handleAdd();
        }
        else
        {
          handleEdit();
        }
      }
    }
    catch (Throwable e)
    {
      logger.throwing(getClass().getName(), 
          "mouseDoubleClick(MouseEvent e)", e); //$NON-NLS-1$
      logger.error(e);
    }
  }

  @Override
  public void mouseDown(MouseEvent arg0)
  {
  }

  @Override
  public void mouseUp(MouseEvent arg0)
  {
  }

  /**
   * Setting false lets handleFind open a new dialog; nothing else on this page clears the flag.
   */
  public void setFindDialogOpen(boolean isFindDialogOpen)
  {
    this.isFindDialogOpen = isFindDialogOpen;
  }
}
