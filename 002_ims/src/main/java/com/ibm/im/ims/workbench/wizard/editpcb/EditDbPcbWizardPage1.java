/*
 * Wizard page for adding a DB PCB to a PSB, or for editing one that the PSB model already holds,
 * built from SWT widgets placed with a FormLayout. The constructor picks the PcbDBModel to work
 * on. createControl then builds and places the widgets, fills them from the selected table row or
 * from defaults, and only after that attaches the page as modify, selection and verify listener.
 * Each edit runs a check for that field, which shows or hides an error icon with a tooltip, and
 * then validatePage decides whether the page is complete. Four chained PROCOPT combos each narrow
 * the next one's choices and write their letters into a hidden text.
 * updateTableItemWithWidgetValues and updateMetadataWithWidgetValues copy widget values back, and
 * addCurrPcbToModel and removeNewPCBFromModel put the new PCB into the PSB or take it out.
 */
package com.ibm.im.ims.workbench.wizard.editpcb;

import com.ibm.im.ims.metadata.psb.AccessFPIndexType;
import com.ibm.im.ims.metadata.psb.PseloptType;
import com.ibm.im.ims.metadata.psb.SensegType;
import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.ResourceMultiPageEditor;
import com.ibm.im.ims.workbench.editors.figures.FigureConstants;
import com.ibm.im.ims.workbench.editors.form.PsbSummaryPage;
import com.ibm.im.ims.workbench.editors.model.PsbGEFModel;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PcbDBModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.SensegModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.TableItemEditWizardPage;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.text.MessageFormat;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The page is its own SelectionListener, ModifyListener and VerifyListener, so each of the three
 * handler methods serves every widget and branches on the event's source widget.
 */
public class EditDbPcbWizardPage1 extends TableItemEditWizardPage
   implements SelectionListener, ModifyListener, VerifyListener
{

   /** The <code>String</code> representing the product copyright */
   public static final String COPYRIGHT =
      "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

   /**
    * Set on each metadata update by setPcbNameOrLabel: the trimmed name or label text, or null
    * when that text is blank.
    */
   public String newPcbNameValue;
   /**
    * The name or label that getPcbNameOrLabel returned just before setPcbNameOrLabel overwrote it.
    */
   public String oldPcbNameValue;

   private static final IExplorerLogger logger = ExplorerLogger.instance();

   private UIHelper uih;   
   /**
    * Pixel gap used around widgets; createControl also multiplies it by spacing (5 * 6 = 30) to
    * pad the shell's minimum height.
    */
   private static int margin = 5;
   /**
    * Row spacing unit: layoutUIControls offsets each row spacing * 2 = 12 pixels from the label of
    * the row above.
    */
   private static int spacing = 6;
   /**
    * Width in pixels of combos; layoutUIControls adds 18 for text fields, giving 143.
    */
   private static int comboWidth = 125;
   
   /**
    * Model object that every setter writes to: a fresh PcbDBModel when adding, or the PSB's
    * existing PCB found by its number when editing. The constructor sets it before any widget
    * exists, and isDEDB returns false while it is null.
    */
   PcbDBModel currDbPcb;
   
   // all input widgets of the page
   private Text pcbNameField;
   private Text pcbAliasField;
   private Text keylenField;
   private Text procseqField;
   private Text procseqDField;
   /**
    * Hidden read-only text holding the letters built by getProcopt; setProcopt reads the model
    * value from it, and its modify event drives procoptFieldModifyText.
    */
   private Text procoptField;
   private Combo sbCombo;
   private Combo posCombo;
   private Combo viewmsdbCombo;
   private Combo listCombo;
   /**
    * Created only when adding, so it is null while editing; every use is guarded by
    * addingNewTableItem.
    */
   private Combo dbdNameCombo;
   private Combo pseloptCombo;
   private Combo accessCombo;
   /**
    * Created only when editing and made non-editable, so the DBD of an existing PCB cannot be
    * changed on this page.
    */
   private Text dbdNameField;
   private Text dbVerText;
   /**
    * Four read-only combos, one per PROCOPT letter position; the handler of each rebuilds the
    * choices of the next one from the choices before it.
    */
   private Combo procoptCombo[];
   /**
    * Radio pair: when index 0 is selected setPcbNameOrLabel stores the text as the label,
    * otherwise as the PCB name.
    */
   private Button[] pcbNameOrLabel;

   // widget for showing any error detected in the input widget
   private Label pcbNameStatus;
   private Label pcbAliasStatus;
   /**
    * Exists only when adding; it shows an error icon for an empty name and a warning icon for a
    * name not found in dbdNames.
    */
   private Label dbdNameStatus;
   /**
    * Its visibility is part of the completion test in validatePage, so a visible icon blocks the
    * page.
    */
   private Label procoptStatus;
   private Label keylenStatus;
   private Label procseqStatus;
   private Label procseqDStatus;
   private Label listStatus;
   /**
    * Like procoptStatus, its visibility alone keeps validatePage from completing the page.
    */
   private Label dbVerStatus;

   /**
    * Required markers on the name row and the label row; they are always shown or hidden together
    * from isPcbNameRequired.
    */
   private Label pcbNameReq;
   private Label pcbLabelReq;

   private Label dbVerLabel;
   private Label pcbAliasLabel;

   /**
    * Index 0 means yes and index 1 means no. Setters compare widget text against these translated
    * strings, so reordering would flip the stored values.
    */
   private static final String[] yesOrNo =
   {
      WorkbenchPlugin.labels.getString("YES"), //$NON-NLS-1$
      WorkbenchPlugin.labels.getString("NO") //$NON-NLS-1$
   };
   /**
    * getSBConstant maps index 0 to COND and any other text to NO.
    */
   protected static final String[] condOrNo =
   {
      WorkbenchPlugin.labels.getString("YES_CONDITIONALLY"), //$NON-NLS-1$
      WorkbenchPlugin.labels.getString("NO") //$NON-NLS-1$
   };
   /**
    * Index 0 maps to M and any other text to S, for both POS and PSELOPT.
    */
   protected static final String[] multipleOrSingle =
   {
      WorkbenchPlugin.labels.getString("MULTIPLE"), //$NON-NLS-1$
      WorkbenchPlugin.labels.getString("SINGLE") //$NON-NLS-1$
   };
   /**
    * getAccesMetadataValue maps DB to D and any other text, empty included, to I.
    */
   protected static final String[] dbOrIndex =
   {
      "DB", "INDEX" //$NON-NLS-1$ //$NON-NLS-2$
   };

   /**
    * The first character of each choice is the letter getProcopt emits, so "A (All)" adds A and "T
    * (Reduce abends)" adds T; getProcopt(char) maps the letter back.
    */
   private static String all_A = "A (All)"; //$NON-NLS-1$
   private static String delete_D = "D (Delete)"; //$NON-NLS-1$
   private static String exclusive_E = "E (Exclusive)"; //$NON-NLS-1$
   private static String get_G = "G (Get)"; //$NON-NLS-1$
   private static String hssp_H = "H (HSSP)"; //$NON-NLS-1$
   private static String insert_I = "I (Insert)"; //$NON-NLS-1$
   private static String load_L = "L (Load)"; //$NON-NLS-1$
   private static String reduce_Abends_N = "N (Reduce abends)";   //$NON-NLS-1$
   private static String readonly_O = "O (Read-without-integrity)";  //$NON-NLS-1$
   private static String position_P = "P (Position)"; //$NON-NLS-1$
   private static String replace_R = "R (Replace)"; //$NON-NLS-1$
   private static String sequential_S = "S (Sequential)"; //$NON-NLS-1$
   private static String reduce_Abends_T = "T (Reduce abends)"; //$NON-NLS-1$

   /**
    * Full choice list for the PROCOPT combos with the blank at index 0; the pruning code depends
    * on that position when it calls remove(0), since string removals keep the remaining order.
    */
   private static final String[] procoptAll =
   {
      "", all_A, delete_D, exclusive_E, get_G, hssp_H, insert_I, //$NON-NLS-1$
      load_L, reduce_Abends_N,  readonly_O, position_P, replace_R, sequential_S, reduce_Abends_T
   };

   // the collection of DBD names that are choices in the
   // DBD Name combo box
   private String[] dbdNames;

   // the parent PSB summary page.  This provides access to
   // the PSB model and the PCB tables used for validations.
   private PsbSummaryPage parentPage;

   // indicates whether this wizard page is editing an existing
   // table item or it is for adding a new table item
   private boolean addingNewTableItem;

   // the parent composite for all the input widgets
   private Composite parent;

   // the layout data used for widgets
   private GridData gd;

   /**
    * Required markers; numbers 2, 4, 5, 6 and 7 are created hidden, yet keep layout data so that
    * later rows can attach to them.
    */
   Label requiredLabel1;
   Label requiredLabel3;
   Label byteLabel;
   Label requiredLabel2;
   Label requiredLabel4;
   Label requiredLabel5;
   Label requiredLabel6;
   Label requiredLabel7;
   
   /**
    * Field labels below share one pattern: translated text, the untranslated text in parentheses
    * (same key in most cases), then the translated colon.
    */
   private final static String DBNAME_LABEL =
   	WorkbenchPlugin.labels.getString("WB422") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB422") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for Database Version Number field
   private final static String DBVER_LABEL =
   	WorkbenchPlugin.labels.getString("WB422A") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB422A") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
   /**
    * Hover help for the version label and text field; the texts come from the labels bundle.
    */
   private final static String DBVER_LABEL_HOVER =
   	WorkbenchPlugin.labels.getString("DBVER_DIALOG_LABEL1_HOVER"); //$NON-NLS-1$
   private final static String DBVER_TEXT_HOVER =
   	WorkbenchPlugin.labels.getString("DBVER_DIALOG_TEXT1_HOVER"); //$NON-NLS-1$

   // labels and hover help for Key Length field
   private final static String KEYLEN_LABEL =
   	WorkbenchPlugin.labels.getString("WB425") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB425") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for the PROCOPT field
   private final static String PROCOPT_LABEL =
   	WorkbenchPlugin.labels.getString("WB423") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB423") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help fr the PROCSEQ field
   private final static String PROCSEQ_LABEL =
   	WorkbenchPlugin.labels.getString("WB428") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB428") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for the PROCSEQ(D) field
   private final static String PROCSEQD_LABEL =
   	WorkbenchPlugin.labels.getString("WB436") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB474") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
   // labels and hover help for the PSELOPT combo
   private final static String PSELOPT_LABEL =
   	WorkbenchPlugin.labels.getString("WB437") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB475") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
      
   // labels and hover help for the ACCESS combo
   private final static String ACCESS_LABEL =
   	WorkbenchPlugin.labels.getString("WB438") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB476") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$
      
   // labels and hover help for the Issue SB Call combo
   private final static String SB_LABEL =
   	WorkbenchPlugin.labels.getString("WB424") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB424") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for the Position combo
   private final static String POS_LABEL =
   	WorkbenchPlugin.labels.getString("WB427") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB427") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for the View Main Storage DB combo
   private final static String VIEWMSDB_LABEL =
   	WorkbenchPlugin.labels.getString("WB429") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB429") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   // labels and hover help for the List DL/I combo
   private final static String LIST_LABEL =
   	WorkbenchPlugin.labels.getString("WB421") + " (" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.noxlatlabels.getString("WB421") + ")" + //$NON-NLS-1$ //$NON-NLS-2$
   	WorkbenchPlugin.colon.getString("COLON"); //$NON-NLS-1$

   /**
    * Labels kept as fields so that layoutUIControls can measure their widths and attach rows to
    * them.
    */
   private Label pcbNameLabelFormat;
   private Label sbComboLabel;
   private Label pcbNameLabel;
   private Label posComboLabel;
   private Label dbNameLabel;
   private Label viewmsdbLabel;
   private Label keylenLabel;
   private Label listLabel;
   private Label procoptLabel;
   private Label procseqLabel;
   private Label procseqDLabel;
   private Label pseloptComboLabel;
   private Label accessComboLabel;
   
   /**
    * Average label width of each label group plus margin, computed in layoutUIControls and used as
    * the horizontal offset of that group's inputs.
    */
   int leftLabelSize;
   int bottomLeftLabelSize;
   int rightLabelSize;
   
   /**
    * When true, createControl disables every input after filling it.
    */
   private boolean isReadOnly;    
   
   /**
    * 
    * Constructor
    * 
    * @param pageName
    *           name of this PSB wizard page
    * @param tableItem
    *           the table item being edited
    * @param parentPage
    *           the parent page
    * @param addingNewTableItem
    *           true if a new table item is being added
    * @param isReadOnly
    *           true if all widgets are to be disabled
    * 
    */
   public EditDbPcbWizardPage1(String pageName, TableItem tableItem,
      PsbSummaryPage parentPage, boolean addingNewTableItem, boolean isReadOnly)
   {
      // Title and icon depend on the mode; currDbPcb is resolved here, before createControl,
      // because every setter and isDEDB read it.
      super(pageName, tableItem);

      setTitle(addingNewTableItem ? WorkbenchPlugin.descriptions
         .getString("WB28A1") : WorkbenchPlugin.descriptions //$NON-NLS-1$
         .getString("WB28A2")); //$NON-NLS-1$
      setDescription(WorkbenchPlugin.descriptions.getString("WB41A")); //$NON-NLS-1$
      setImageDescriptor(Utility.getImageDescriptor(addingNewTableItem ? WorkbenchPlugin.icons
         .getString("addPcb") //$NON-NLS-1$
         : WorkbenchPlugin.icons.getString("editPcb"))); //$NON-NLS-1$

      this.parentPage = parentPage;
      this.addingNewTableItem = addingNewTableItem;
      this.isReadOnly = isReadOnly;

      // A new PCB starts as an empty PcbDBModel outside the PSB. An edit looks the PCB up by the
      // row's number and throws RuntimeException when the PSB has no such PCB, so the page cannot
      // open without its model.
      if (addingNewTableItem)
      {
         createNewDbPcb();
      }
      else
      {
         setCurrentPcb();
      }

      // mark page as incomplete
      setPageComplete(false);
   }

   /*
    *  (non-Javadoc)
    * 
    * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
    */
   public void createControl(Composite composite)
   {
      // Any Throwable raised below is logged by the catch and not rethrown.
      logger.entering(getClass().getName(),
         "createControl(Composite composite)"); //$NON-NLS-1$

      try
      {
         // Build the layout parent for this page
         parent = new Composite(composite, SWT.NONE);
         // layoutUIControls attaches every child through FormData, which needs this FormLayout.
         parent.setLayout(new FormLayout());

         // Create an instance of UIHelper
         uih = new UIHelper();

         // Set the display for the UIHelper
         Display display = parent.getDisplay();
         uih.setDisplay(display);

         // Widgets must exist before they are placed, and both steps must come before the value
         // setup below, which writes into the widgets.
         createUIControl();
         layoutUIControls();

         // Editing fills the widgets from the selected row, then enables PROCSEQ for a DBD that is
         // not DEDB and PROCSEQ(D), PSELOPT and ACCESS for a DEDB. The DBD is the one shown in
         // dbdNameField.
         if (!addingNewTableItem)
         {
            initWidgetValues(parent.getChildren());
            procseqField.setEnabled(!isDEDB());
            procseqDField.setEnabled(isDEDB());
            pseloptCombo.setEnabled(isDEDB());
            accessCombo.setEnabled(isDEDB());
         }
         else
         {
            // Adding applies the defaults and loads the DBD choices, then runs the first PROCOPT
            // handler so that the second combo's list and the hidden PROCOPT text fit the initial
            // A.
            initWidgetsWithInputDefaults(parent.getChildren());
            initDbdNames();
            procoptCombo0ModifyText();
         }

         // Listeners go on only after the initial values are set, so the setText calls above raise
         // no modifyText or validatePage.
         addListeners();
         
         // Markers show when List is No or the preference read by isPcbNameRequired is on.
         boolean isRequired = isPcbNameRequired();
         pcbNameReq.setVisible(isRequired);
         pcbLabelReq.setVisible(isRequired);
         
         // disable all widgets when the page is read-only
         if (isReadOnly)
         {
            // Disables every input, including the hidden PROCOPT text; the DBD widget depends on
            // the mode, which is why its two calls are guarded.
            pcbNameField.setEnabled(false);
            pcbAliasField.setEnabled(false);
            keylenField.setEnabled(false);
            procseqField.setEnabled(false);
            procseqDField.setEnabled(false);
            procoptField.setEnabled(false);
            sbCombo.setEnabled(false);
            posCombo.setEnabled(false);
            viewmsdbCombo.setEnabled(false);
            listCombo.setEnabled(false);
            if (addingNewTableItem)
            {
               dbdNameCombo.setEnabled(false);
            }
            pseloptCombo.setEnabled(false);
            accessCombo.setEnabled(false);
            if (!addingNewTableItem)
            {
               dbdNameField.setEnabled(false);
            }
            procoptCombo[0].setEnabled(false);
            procoptCombo[1].setEnabled(false);
            procoptCombo[2].setEnabled(false);
            procoptCombo[3].setEnabled(false);
            pcbNameOrLabel[0].setEnabled(false);
            pcbNameOrLabel[1].setEnabled(false);
            dbVerText.setEnabled(false);
         }
         
         // mark the page as incomplete to ensure the 'Next' button is not available
         // even after  the input defaults are set and listeners fire
         setPageComplete(false);

         // The parent Composite becomes the page control, which updateTableItemWithWidgetValues
         // later reads through getControl.
         setControl(parent);

         // these two statements will cause the shell dialog to be resized
         // to fit the widgets on the page.
         Point point = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
         // Minimum height is the computed height plus margin * spacing = 30 pixels; minimum width
         // is the computed width.
         getShell().setMinimumSize(point.x, point.y + margin * spacing);
      }
      catch (Throwable e)
      {
         logger.throwing(getClass().getName(),
            "createControl(Composite composite)", e); //$NON-NLS-1$
         logger.error(e);
      }

      logger.exiting(getClass().getName(),
         "createControl(Composite parent)"); //$NON-NLS-1$
   }

   /**
    * add listeners for modify, selection and text verification events
    */
   private void addListeners()
   {
   	// Only the radio buttons raise selection events, and widgetSelected only revalidates the page.
   	pcbNameOrLabel[0].addSelectionListener(this);
   	pcbNameOrLabel[1].addSelectionListener(this);
      pcbNameField.addModifyListener(this);
      pcbAliasField.addModifyListener(this);
      sbCombo.addModifyListener(this);
      // dbdNameCombo exists only when adding, so its listeners are attached only then.
      if (addingNewTableItem)
      {
         dbdNameCombo.addModifyListener(this);
      }
      posCombo.addModifyListener(this);

      procoptCombo[0].addModifyListener(this);
      procoptCombo[1].addModifyListener(this);
      procoptCombo[2].addModifyListener(this);
      procoptCombo[3].addModifyListener(this);

      procoptField.addModifyListener(this);
      viewmsdbCombo.addModifyListener(this);
      keylenField.addModifyListener(this);
      listCombo.addModifyListener(this);
      procseqField.addModifyListener(this);
      procseqDField.addModifyListener(this);
      pseloptCombo.addModifyListener(this);
      accessCombo.addModifyListener(this); 
      dbVerText.addModifyListener(this);

      // Verify listeners upper-case text in the name, alias and both PROCSEQ fields, plus the DBD
      // combo when it exists.
      pcbNameField.addVerifyListener(this);
      pcbAliasField.addVerifyListener(this);
      procseqField.addVerifyListener(this);
      procseqDField.addVerifyListener(this);

      if (addingNewTableItem)
      {
         dbdNameCombo.addVerifyListener(this);
      }
   }

   /**
    * update this PSB wizard page's corresponding whose table row widget columns
    * whose values have changed or may have changed
    */
   public void updateTableItemWithWidgetValues()
   {
      // Hands the page's direct children to the inherited updater; getControl is null until
      // createControl has run setControl.
      updateTableItemDataFromWidgets(((Composite) getControl()).getChildren());
   }
   
   /**
    * Updates the corresponding metadata objects initialized from values set in the GUI  
    * PSB wizard page.
    */
   public void updateMetadataWithWidgetValues()
   {
      	// Copies each widget into currDbPcb; most values are trimmed, while SB text is compared
      	// untrimmed against the combo choices.
      	setPcbNameOrLabel(pcbNameField.getText().trim());
		setPcbAlias(pcbAliasField.getText().trim());
      	setPos(posCombo.getText().trim());
      	setProcopt(procoptField.getText().trim());
      	setSb(sbCombo.getText());
      	// Integer.valueOf throws NumberFormatException on blank or non-numeric text; validatePage
      	// leaves the page incomplete until validateKeylenInput accepts a positive number.
      	setKeylen(keylenField.getText().trim());
      	setDbVer(dbVerText.getText().trim());

      	// Only the PROCSEQ fields matching the DBD type are written: PROCSEQ for a DBD that is not
      	// DEDB, or PROCSEQ(D), PSELOPT and ACCESS for a DEDB.
      	if (!isDEDB())
      	{
      		setProcSequence(procseqField.getText().trim());
      	}
      	else
      	{
      		setProcSequenceD(procseqDField.getText().trim());
      		setPselopt(pseloptCombo.getText().trim());
      		setAccess(accessCombo.getText().trim());
      	}
      	setView(viewmsdbCombo.getText().trim());
      	setList(listCombo.getText().trim());
      	
        // Runs last; it changes the model only when a new PCB is being added.
        updateRootSenseg(); 	
   }

   private void setPos(String value)
   {
      DBDConstants newValue = getPosMetadataValue(value);
      currDbPcb.setPos(newValue);
   }

   private DBDConstants getPosMetadataValue(String value)
   {
      // Only the exact translated MULTIPLE text gives M; any other text, empty included, gives S.
      return value.equals(multipleOrSingle[0]) ? DBDConstants.M
         : DBDConstants.S;
   }

   private void setProcopt(String value)
   {
      currDbPcb.setProcopt(value);
   }
   
   private void setSb(String value)
   {
      DBDConstants newValue = getSBConstant(value);
      currDbPcb.setSb(newValue);
   }

   private DBDConstants getSBConstant(String value)
   {
      // Only the exact YES_CONDITIONALLY text gives COND; the NO choice and any other text give
      // NO.
      return value.equals(condOrNo[0]) ? DBDConstants.COND : DBDConstants.NO;
   }

   private void setKeylen(String value)
   {
      currDbPcb.setKeyLength(Integer.valueOf(value));
   }
   
   private void setDbVer(String value)
   {
   	// A blank version clears the model value to null; other text must parse as int, which
   	// dbVerModifyText checks, and a failed parse keeps the page incomplete.
   	if (value == null || value.isEmpty())
   	{
   		currDbPcb.setDbdUserVersion(null);
   	}
   	else
   	{
      currDbPcb.setDbdUserVersion(Integer.valueOf(value));
   	}
   }

   private void setProcSequence(String value)
   {
      currDbPcb.setProcSequence(value);
   }

   private void setProcSequenceD(String value)
   {
      currDbPcb.setProcSequenceD(value);
   }
 
   private void setPselopt(String value)
   {
      PseloptType newValue = getPseloptMetadataValue(value);
      currDbPcb.setPselOpt(newValue);   
   }
   
   private PseloptType getPseloptMetadataValue(String value)
   {
      // The PSELOPT combo defaults to blank, and blank maps to S here.
      return value.equals(multipleOrSingle[0]) ? PseloptType.M : PseloptType.S;
   }
   
   private void setAccess(String value)
   {
      AccessFPIndexType newValue = getAccesMetadataValue(value);
      currDbPcb.setAccess(newValue);   
   }
   
   private AccessFPIndexType getAccesMetadataValue(String value)
   {
      return value.equals(dbOrIndex[0]) ? AccessFPIndexType.D : AccessFPIndexType.I;
   }

   private void setView(String value)
   {
      // Only the NO text clears the view to null; YES and any other text, blank included, store
      // MSDB.
      currDbPcb.setView((value.equals(yesOrNo[1]) ? null : DBDConstants.MSDB));
   }

   private void setList(String value)
   {
      DBDConstants newValue = PsbSummaryPage.getYesNoConstant(value);
      currDbPcb.setList(newValue);
   }
   
   /*
    *  (non-Javadoc)
    * 
    * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetDefaultSelected(SelectionEvent e)
   {
      super.widgetDefaultSelected(e);
   }

   /*
    *  (non-Javadoc)
    * 
    * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
    */
   public void widgetSelected(SelectionEvent e)
   {
      try
      {
         // A radio change only revalidates; errors are logged, not shown to the user.
         validatePage();
      }
      catch(Throwable err)
      {
         logger.throwing(getClass().getName(),
            "widgetSelected(SelectionEvent e)", err);//$NON-NLS-1$
         logger.error(err);
      }
   }
   
   private void setPcbNameOrLabel(String value)
   { 
   	// Both public fields are reset on every call, so they describe only the latest update.
   	newPcbNameValue = null;
   	// Read before the setters below overwrite the name or the label.
   	oldPcbNameValue = currDbPcb.getPcbNameOrLabel();
   	if (value != null && value.trim().length() > 0)
   	{
   		newPcbNameValue = value;
   	}
   	// One of label and PCB name is kept and the other is set to null. Example: with the Label
   	// radio selected and text PCB1, the label becomes PCB1 and the PCB name null.
   	if (pcbNameOrLabel[0].getSelection())
   	{
   		currDbPcb.setLabel(value);
   		currDbPcb.setPcbName(null);
   	}
   	else
   	{
   		currDbPcb.setPcbName(value);
   		currDbPcb.setLabel(null);
   	}
   }
   
   private void setPcbAlias(String value)
   {
      // Writes only when the model has no external name yet or the text differs from it, so equal
      // text leaves the model untouched; an empty alias still replaces a null external name.
      String oldVal = currDbPcb.getExternalName();

      if (oldVal == null)
      {
        currDbPcb.setName(value);
      }
      else if (!oldVal.equals(value))
      {
         currDbPcb.setName(value);
      }
   }
   
   private void updateRootSenseg()
   {
      // Nothing happens without a parent page, and an edited PCB keeps its existing segments
      // because only the adding path below does anything.
      if (parentPage != null)
      {
         try
         {

            if (addingNewTableItem)
            {
               String dbdName = dbdNameCombo.getText();

               // The old root is removed first, so a repeated update after the DBD changed does
               // not keep the root of the previous DBD.
               if (currDbPcb.getRootSenseg() != null)
               {
                  currDbPcb.removeRootSenseg();
               }
               // The DBD name is stored even when empty; a root SENSEG is added only for a
               // non-empty name.
               currDbPcb.setDbd(dbdName);

               if (dbdName.length() > 0)
               {
                  // With a DBD model, the new root SENSEG takes the name of the DBD's root
                  // segment; if the DBD has no root segment the SENSEG stays unnamed, and without
                  // a model no root is set.
                  DbdModel dbdModel = parentPage.getDbdModel(dbdName);
                  if (dbdModel != null)
                  {
                     SensegType senseg = new SensegType();
                     SegmentModel rootSeg = dbdModel.getRootSegment();
                     if (rootSeg != null)
                     {
                        senseg.setName(rootSeg.getName());
                     }
                     SensegModel rootSenseg = new SensegModel(senseg, null);
                     currDbPcb.setRootSenseg(rootSenseg);
                  }
               }
            }
         }
         catch (Exception e)
         {
            // Failures are logged; the DBD name may already have been stored at that point.
            logger.throwing(getClass().getName(), "updateRootSenseg()", e); //$NON-NLS-1$
            logger.error(e);
         }
      }
   }


   /*
    *  (non-Javadoc)
    * 
    * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
    */
   public void modifyText(ModifyEvent e)
   {
      try
      {
         // Branches on the source widget; SB, POS, view, PSELOPT and ACCESS have no handler here
         // but still reach validatePage.
         if (e.widget == procseqField)
         {
            procseqFieldModifyText();
         }
         else if (e.widget == procseqDField)
         {
            procseqDFieldModifyText();            
         }
         else if (e.widget == pcbNameField)
         {
            pcbNameFieldModifyText();
         }
         else if (e.widget == pcbAliasField)
         {
            pcbAliasFieldModifyText();
         }
         else if (e.widget == dbdNameCombo)
         {
            dbdNameComboModifyText();
         }
         else if (e.widget == procoptCombo[0])
         {
            procoptCombo0ModifyText();
         }
         else if (e.widget == procoptCombo[1])
         {
            procoptCombo1ModifyText();
         }
         else if (e.widget == procoptCombo[2])
         {
            procoptCombo2ModifyText();
         }
         else if (e.widget == procoptCombo[3])
         {
            procoptCombo3ModifyText();
         }
         else if (e.widget == procoptField)
         {
            procoptFieldModifyText();
         }
         else if (e.widget == keylenField)
         {
            keylenFieldModifyText();
         }
         else if (e.widget == listCombo)
         {
            listComboModifyText();
         }
         else if (e.widget == dbVerText)
         {
            dbVerModifyText();
         }
         
         // validate page after we processed modification
         validatePage();
      }
      catch (Throwable err)
      {
         logger.throwing(getClass().getName(),
            "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
         logger.error(err);
      }
   }

   private void listComboModifyText()
   {
      String pcbName = pcbNameField.getText();
      String list = listCombo.getText();
      
      // Markers are refreshed because choosing No for List makes the name required.
      boolean isRequired = isPcbNameRequired();
      pcbNameReq.setVisible(isRequired);
      pcbLabelReq.setVisible(isRequired);
      
      if (isRequired)
      {
         // List No with an empty name: the error goes on listStatus, with the List label, the NO
         // text and two name labels as the EISRC14 arguments.
         if (list.equals(yesOrNo[1]) && pcbName.length() == 0)
         {
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB421"), yesOrNo[1], //$NON-NLS-1$
               WorkbenchPlugin.noxlatlabels.getString("WB420"), //$NON-NLS-1$
               WorkbenchPlugin.noxlatlabels.getString("WB430") //$NON-NLS-1$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC14"));//$NON-NLS-1$
            listStatus.setToolTipText(formatter.format(messageArguments));
            listStatus.setVisible(true);   
         }
         else if (pcbName.length() == 0)
         {
            // Name required for another reason (the preference) and empty: the error goes on the
            // name icon, and listStatus is cleared only when List is Yes.
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB420"), //$NON-NLS-1$
               WorkbenchPlugin.labels.getString("LABEL"), //$NON-NLS-1$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12")); //$NON-NLS-1$
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
            if (list.equals(yesOrNo[0]))
            {
               listStatus.setToolTipText(null);
               listStatus.setVisible(false);
            }
         }
         else
         {
            // A name is present, so both icons are cleared.
            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
            listStatus.setToolTipText(null);
            listStatus.setVisible(false);
         }
      }
      else
      {
         // Name not required, so neither icon applies.
         pcbNameStatus.setToolTipText(null);
         pcbNameStatus.setVisible(false);
         listStatus.setToolTipText(null);
         listStatus.setVisible(false);
      }
   }

   private void keylenFieldModifyText()
   {
      String keyLen = keylenField.getText();
      // Checks run in order: not numeric, empty, not positive. The 8-character limit keeps an
      // all-digit value at most 99,999,999, which is within int range for Integer.valueOf.
      if (!(Utility.isStringNumeric(keyLen)))
      {
         keylenStatus.setToolTipText(WorkbenchPlugin.errors
            .getString("EISRC9"));//$NON-NLS-1$
         keylenStatus.setVisible(true);
      }
      else if(keyLen.length() == 0)
      {
         Object[] messageArguments =
         {
            WorkbenchPlugin.noxlatlabels.getString("WB425") //$NON-NLS-1$
         };
         MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC15")); //$NON-NLS-1$
         keylenStatus.setToolTipText(formatter.format(messageArguments));
         keylenStatus.setVisible(true);         
      }
      else if (Integer.valueOf(keyLen).intValue() <= 0)
      {
         // Example: 0 gives EISRC11 with the key length label and 0 as arguments; 12 passes and
         // clears the icon.
         Object[] messageArguments =
         {
            WorkbenchPlugin.noxlatlabels.getString("WB425"), //$NON-NLS-1$
            keyLen
         };
         MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11"));//$NON-NLS-1$
         keylenStatus.setToolTipText(formatter.format(messageArguments));
         keylenStatus.setVisible(true);
      }
      else
      {
         keylenStatus.setToolTipText(null);
         keylenStatus.setVisible(false);
      }
   }
   
   private void dbVerModifyText()
   {
   	// The icon is cleared first, so only a failed parse leaves it shown; empty text counts as
   	// valid and is later stored as null.
   	dbVerStatus.setToolTipText(null);
   	dbVerStatus.setVisible(false);
   	
   	String dbVerStr = dbVerText.getText();
   	if (!dbVerStr.isEmpty())
   	{
	      try 
	      {
	      	// Parsing is the whole check: within the 10-character limit, 2147483647 passes while
	      	// 2147483648 overflows int and fails.
	      	Integer.valueOf(dbVerStr);
	      }
	      catch (NumberFormatException e)
	      {
	         dbVerStatus.setToolTipText(WorkbenchPlugin.errors.getString("EISRC9A"));//$NON-NLS-1$
	         dbVerStatus.setVisible(true);
	         return;
	      }
   	}
   }

   private void procoptFieldModifyText()
   {
      // Runs as a nested modify event when a combo handler rewrites procoptField; the focus test
      // limits it to changes the user makes in a combo, not rewrites during setup.
      if (procoptCombo[0].isFocusControl() 
         || procoptCombo[1].isFocusControl() 
         || procoptCombo[2].isFocusControl() 
            || procoptCombo[3].isFocusControl())
      {
         String procopt = getProcopt();
         // Example: E alone has only letters from S, H, E and P, so the error shows, while EG
         // clears it; an empty PROCOPT leaves the icon as it was.
         if (procopt.length() > 0 && !hasValidProcopt())
         {
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB423"), procopt //$NON-NLS-1$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11")); //$NON-NLS-1$
            procoptStatus.setToolTipText(formatter.format(messageArguments));
            procoptStatus.setVisible(true);            
         }
         else if (procopt.length() > 0)
         {
            procoptStatus.setToolTipText(null);
            procoptStatus.setVisible(false);
         }
      }
   }

   private void procseqFieldModifyText()
   {
      String procseq = procseqField.getText();
      // Empty text is accepted; any special character, as Utility.hasSpecialChar judges it, shows
      // EISRC8.
      if (procseq != null && (procseq.length() <= 0 || !Utility.hasSpecialChar(procseq)))
      {
         procseqStatus.setToolTipText(null);
         procseqStatus.setVisible(false);
      }
      else
      {
         procseqStatus.setToolTipText(WorkbenchPlugin.errors
            .getString("EISRC8")); //$NON-NLS-1$
         procseqStatus.setVisible(true);
      }
   }
   
   private void procseqDFieldModifyText()
   {
      String procseqD = procseqDField.getText();
      // Same rule as procseqFieldModifyText, applied to the PROCSEQ(D) field and its own icon.
      if (procseqD != null && (procseqD.length() <= 0 || !Utility.hasSpecialChar(procseqD)))
      {
         procseqDStatus.setToolTipText(null);
         procseqDStatus.setVisible(false);
      }
      else
      {
         procseqDStatus.setToolTipText(WorkbenchPlugin.errors
            .getString("EISRC8")); //$NON-NLS-1$
         procseqDStatus.setVisible(true);
      }
   }

   private void createNewDbPcb()
   {
   	// The new model is not put into the PSB here; addCurrPcbToModel does that later.
   	PcbDBModel dbPcb = new PcbDBModel();
   	currDbPcb = dbPcb;
   }
   
   /**
    * add the current db pcb model
    */
   public void addCurrPcbToModel()
   {
      // Reaches the PSB through the parent editor's DBD-or-PCB list; the cast requires that list
      // to be a PsbGEFModel.
      PsbModel psb = ((PsbGEFModel)parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
      psb.addDBPcb(currDbPcb);
   }
   
   /**
    * remove the current db pcb from the model
    */
   public void removeNewPCBFromModel()
   {
      // Removes currDbPcb, the instance that addCurrPcbToModel added.
      PsbModel psb = ((PsbGEFModel)parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
      psb.removeDBPcb(currDbPcb);
   }
   
   /**
    * look up the db pcb being edited in the PSB model
    */
   private void setCurrentPcb()
   {
      PsbModel psb = ((PsbGEFModel)parentPage.getRMEParent().getDbdOrPcbList()).getPsb();
      // The row's first column must hold the PCB number as decimal text; otherwise Integer.valueOf
      // throws before the null check.
      currDbPcb = psb.getDbPcbWithNum(Integer.valueOf(tableItem.getText(0)));
      if (currDbPcb == null)
      {
         // internal error - it is suppose to be there!
         throw new RuntimeException(
            "IMS Explorer Error: selected pcb does not exist in the model"); //$NON-NLS-1$
      }
   }
   
   /**
    * check if the PCBName is duplicate in the current PSB
    * 
    * @return -1 if valid, otherwise, the item (row) where the dup pcb is found
    */
   private int validPcbName(String pcbName)
   {
      // The result counts rows across the TP, DB and GSAM tables in that order, starting at 1.
      // Example: with two TP rows and a match in the third DB row, it returns 5.
      int pcbNumber = 0;
   
      // first check terminal pcb
      if (parentPage.getTpPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
            pcbNumber++;
            // Column 1 holds the PCB name; only an exact, case-sensitive match counts.
            if (tableItem.getText(1).equals(pcbName))
               return pcbNumber;
         }
      }
      
      // then check DB PCBs
      if (parentPage.getDbPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getDbPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getDbPcbTable().getItem(i);
            // The counter advances before the self-check, so the row being edited still keeps its
            // place in the numbering.
            pcbNumber++;
            
            // if the PCB name is the same as the PCB name of this instance, 
            // it's okay
            if ((this.tableItem == tableItem))
               continue;
            else if (pcbName.equals(tableItem.getText(1)))
               return pcbNumber;
         }
      }
      
      // then check GSAM PCBs
      if (parentPage.getGsamPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getGsamPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getGsamPcbTable().getItem(i);
            pcbNumber++;
            // A GSAM row is checked the same way as a TP row; with no GSAM table the result is -1,
            // as it is after a full pass without a match.
            if (tableItem.getText(1).equals(pcbName))
               return pcbNumber;
         }
      }
      else return -1;
      
      return -1;        // if we are here, the PCB name is not a dup
   }
   
   /**
    * check if the PCB Alias is duplicate in the current PSB
    * 
    * @return -1 if valid, otherwise, the item (row) where the dup pcb alias is found
    */
   private int validPcbAlias(String pcbAlias)
   {
      // Same walk and numbering as validPcbName, checked against column 2, the alias column.
      int pcbNumber = 0;
      
      // first check terminal pcb
      if (parentPage.getTpPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getTpPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getTpPcbTable().getItem(i);
            pcbNumber++;
            if (tableItem.getText(2).equals(pcbAlias))
               return pcbNumber;
         }
      }
      
      // then check DB PCBs
      if (parentPage.getDbPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getDbPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getDbPcbTable().getItem(i);
            // As in validPcbName, the row being edited is counted but never reported as its own
            // duplicate.
            pcbNumber++;
            
            // if the PCB alias is the same as the PCB alias of this instance, 
            // it's okay
            if ((this.tableItem == tableItem))
               continue;
            else if (pcbAlias.equals(tableItem.getText(2)))
               return pcbNumber;
         }
      }
      
      // then check GSAM PCBs
      if (parentPage.getGsamPcbTable() != null)
      {
         for(int i = 0; i < parentPage.getGsamPcbTable().getItemCount(); i++)
         {
            TableItem tableItem = parentPage.getGsamPcbTable().getItem(i);
            pcbNumber++;
            if (tableItem.getText(2).equals(pcbAlias))
               return pcbNumber;
         }
      }
      else return -1;
      
      return -1;        // if we are here, the PCB alias is not a dup

   }
   
   private void pcbNameFieldModifyText()
   {
   	String pcbName = pcbNameField.getText();

   	// The lookup runs before the checks so the duplicate branch can use it; it covers all three
   	// PCB tables.
   	int pcbNumber = validPcbName(pcbName);
      
      boolean isRequired = isPcbNameRequired();
      pcbNameReq.setVisible(isRequired);
      pcbLabelReq.setVisible(isRequired);
   	
      // Checks run in order: special characters, duplicate, then the required-name cases; each
      // sets the name icon's tooltip, and the first match wins.
      if (pcbName.length() > 0 && Utility.hasSpecialChar(pcbName))
      {
         pcbNameStatus.setToolTipText(WorkbenchPlugin.errors
            .getString("EISRC8")); //$NON-NLS-1$
         pcbNameStatus.setVisible(true);
      }
      else if (pcbName.length() > 0 && pcbNumber > 0)
      {
      	// The middle argument is the 1-based row position from validPcbName, shown in the EISRC13
      	// message between two copies of the name.
      	Object[] messageArguments =
      	{
      		pcbName, validPcbName(pcbName), pcbName
      	};
      	MessageFormat formatter = new MessageFormat("");
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13")); //$NON-NLS-1$
         pcbNameStatus.setToolTipText(formatter.format(messageArguments));
         pcbNameStatus.setVisible(true);
      }
      else if (isRequired)
      {
         // List No with no name: the message takes the List label, the NO text, the PCB name label
         // and the label caption.
         if (listCombo.getText().equals(yesOrNo[1]) && pcbName.length() == 0)
         {
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB421"), yesOrNo[1], //$NON-NLS-1$
               WorkbenchPlugin.noxlatlabels.getString("WB420"), WorkbenchPlugin.labels.getString("LABEL") //$NON-NLS-1$ //$NON-NLS-2$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC14"));//$NON-NLS-1$
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);   
         }
         else if (pcbName.length() == 0)
         {
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB420"), //$NON-NLS-1$
               WorkbenchPlugin.labels.getString("LABEL"), //$NON-NLS-1$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12")); //$NON-NLS-1$
            pcbNameStatus.setToolTipText(formatter.format(messageArguments));
            pcbNameStatus.setVisible(true);
         }
         else
         {
            // A required name that is valid and unique clears both the name icon and the List
            // icon.
            listStatus.setToolTipText(null);
            listStatus.setVisible(false); 
            pcbNameStatus.setToolTipText(null);
            pcbNameStatus.setVisible(false);
         }
      }
      else
      {
         listStatus.setToolTipText(null);
         listStatus.setVisible(false); 
         pcbNameStatus.setToolTipText(null);
         pcbNameStatus.setVisible(false);
      }       
   }
   
   private void pcbAliasFieldModifyText()
   {
   	// Trimmed length picks the branch: 1 to 128 characters are checked for characters and
   	// duplicates, more than 128 gives EISRC11, and empty clears the icon because the alias is
   	// optional.
   	String pcbAlias = pcbAliasField.getText().trim();
   	int aliasLen = pcbAlias.length();
      if (aliasLen > 0 && aliasLen <= 128)
      {
      	// A space fails the alias as well as any hasSpecialChar character; both failures share the
      	// EDIT_TEMPLATE_WIZ_5 message with the alias and its label.
      	if (!Utility.hasSpecialChar(pcbAlias) && pcbAlias.indexOf(' ') < 0)
      	{
      		// A positive row position means another PCB already uses this alias; the position is
      		// looked up again for the message.
      		if (validPcbAlias(pcbAlias) > 0)
      		{
               Object[] messageArguments =
               {
                  pcbAlias, validPcbAlias(pcbAlias), pcbAlias
               };
               MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));//$NON-NLS-1$
            pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
            pcbAliasStatus.setVisible(true);      				
      		}
      		else
      		{
            pcbAliasStatus.setToolTipText(null);
            pcbAliasStatus.setVisible(false);
      		}
      	}
      	else
      	{
            String[] attrs = {pcbAlias,
                              WorkbenchPlugin.labels.getString("WB211")}; //$NON-NLS-1$
            pcbAliasStatus.setToolTipText(
            Utility.formatMessage(WorkbenchPlugin.errors.getString("EDIT_TEMPLATE_WIZ_5", attrs))); //$NON-NLS-1$

            pcbAliasStatus.setVisible(true);      				
      	}
      }
      else if (aliasLen > 128)
      {
      	Object[] messageArguments =
      	{
      		WorkbenchPlugin.labels.getString("WB211"),
      		pcbAlias
      	};
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC11"));//$NON-NLS-1$
         pcbAliasStatus.setToolTipText(formatter.format(messageArguments));
         pcbAliasStatus.setVisible(true);      				
      }
      else
      {
         pcbAliasStatus.setToolTipText(null);
         pcbAliasStatus.setVisible(false);      				
      }
   }

   private boolean dbdExists(String dbdName)
   {
      // Case-insensitive match against the loaded names; a null list means no name is found.
      for (int i = 0; dbdNames != null && i < dbdNames.length; i++)
      {
         if (dbdName.equalsIgnoreCase(dbdNames[i]))
         {
            return true;
         }
      }
      return false;
   }
   
   private void dbdNameComboModifyText()
   {
      String dbdName = dbdNameCombo.getText();
      
      // An empty name is an error and an unknown name only a warning; validatePage reads neither
      // icon and checks the project's DBD metadata itself.
      if (dbdName.length() == 0)
      {
         Object[] messageArguments =
         {
            WorkbenchPlugin.noxlatlabels.getString("WB422") //$NON-NLS-1$
         };
         MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC15"));//$NON-NLS-1$
         dbdNameStatus.setToolTipText(formatter.format(messageArguments));
         dbdNameStatus.setImage(FigureConstants.ERROR);
         dbdNameStatus.setVisible(true);         	
      }
      else if (!dbdExists(dbdName))
      {
         Object[] messageArguments =
         {
            dbdName
         };
         MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC20"));//$NON-NLS-1$
         dbdNameStatus.setToolTipText(formatter.format(messageArguments));
         dbdNameStatus.setImage(FigureConstants.WARNING);
         dbdNameStatus.setVisible(true);         	
      }
      else
      {
         dbdNameStatus.setToolTipText(null);
         dbdNameStatus.setVisible(false);    
         
         // Only a known DBD updates enablement: view, PROCSEQ(D), PSELOPT and ACCESS are enabled
         // for a DEDB, and PROCSEQ for any other type.
         viewmsdbCombo.setEnabled(isDEDB());
         procseqField.setEnabled(!isDEDB());
         procseqDField.setEnabled(isDEDB());
         pseloptCombo.setEnabled(isDEDB());
         accessCombo.setEnabled(isDEDB());
      }
   }
   
	/**
	 * rebuild the choices of the second PROCOPT combo from the first one
	 */
	private void procoptCombo0ModifyText() 
	{
      // Resets the second combo to the full list, then trims it by the first choice.
      procoptCombo[1].setItems(procoptAll);
      // The third and fourth combos are enabled only when the combo before them holds a choice,
      // and are blanked otherwise.
      procoptCombo[2].setEnabled(!procoptCombo[1].getText().isEmpty());
      procoptCombo[2].setText(procoptCombo[1].getText().isEmpty() ? "" : procoptCombo[2].getText());
      procoptCombo[3].setEnabled(!procoptCombo[2].getText().isEmpty());
      procoptCombo[3].setText(procoptCombo[2].getText().isEmpty() ? "" : procoptCombo[3].getText());

      try
      {
         // After L (Load), the second position allows only blank, S or P.
         if (procoptCombo[0].getText().equals(load_L))
         {
         	procoptCombo[1].removeAll();
         	procoptCombo[1].add("");
         	procoptCombo[1].add(sequential_S);
         	procoptCombo[1].add(position_P);
         }
         else if (procoptCombo[0].getText().equals(all_A))
         {
            // After A (All), D, G, I, R, L, N, O, T and A itself are removed, leaving blank, E, H,
            // P and S.
            procoptCombo[1].remove(delete_D);
            procoptCombo[1].remove(get_G);
            procoptCombo[1].remove(insert_I);
            procoptCombo[1].remove(replace_R);
            procoptCombo[1].remove(load_L);
            procoptCombo[1].remove(reduce_Abends_N);
            procoptCombo[1].remove(readonly_O);
            procoptCombo[1].remove(reduce_Abends_T);
            procoptCombo[1].remove(procoptCombo[0].getText());
         }
         else if (procoptCombo[0].getText().equals(get_G) || 
            procoptCombo[0].getText().equals(replace_R) ||
            procoptCombo[0].getText().equals(insert_I) ||
            procoptCombo[0].getText().equals(delete_D))
         {
            procoptCombo[1].remove(all_A);
            procoptCombo[1].remove(load_L);
            procoptCombo[1].remove(reduce_Abends_N);
            if (!procoptCombo[0].getText().equals(get_G))
            	procoptCombo[1].remove(readonly_O);
            procoptCombo[1].remove(reduce_Abends_T);
            procoptCombo[1].remove(procoptCombo[0].getText());
         }
         else
         {
         	// For any other first letter only that letter goes. While no selected letter lies
         	// outside S, H, E and P, the choices L, N, O, T and the blank at index 0 go too, so
         	// another letter must follow. Example: E alone leaves A, D, G, H, I, P, R and S.
         	if (!procoptCombo[0].getText().isEmpty())
         		procoptCombo[1].remove(procoptCombo[0].getText());
            if (!hasValidProcopt())
            {
               procoptCombo[1].remove(load_L);
               procoptCombo[1].remove(reduce_Abends_N);
               procoptCombo[1].remove(readonly_O);
               procoptCombo[1].remove(reduce_Abends_T);
               procoptCombo[1].remove(0); // remove blank;               
            }
         }

         // Rewriting the hidden PROCOPT text fires procoptFieldModifyText when listeners are
         // attached.
         procoptField.setText(getProcopt());
      }
      catch (Throwable t)
      {
      	// Combo.remove(String) throws IllegalArgumentException for an item not in the list; such a
      	// throw skips the remaining steps, including the PROCOPT text update, and only prints the
      	// trace.
      	t.printStackTrace();
      }
	}

   private void initDbdNames()
   {
      // Names load once and later calls keep the first list; with no names the combo holds a
      // single blank choice and dbdExists matches nothing.
      if (dbdNames == null)
      {
         dbdNames = parentPage.getFffpDbNames();
         if (dbdNames != null)
         {
            dbdNameCombo.setItems(dbdNames);
         }
         else
         {
         	dbdNameCombo.setItems(new String[] {""});
         }
      }
   }

   /*
    *  (non-Javadoc)
    * 
    * @see com.ibm.im.ims.workbench.utilities.TableItemEditWizardPage#initWidgetValues(org.eclipse.swt.widgets.Control[])
    */
   public void initWidgetValues(Control[] children)
   {
      super.initWidgetValues(children);

      try
      {
         // Matches each column of the row's table by header text, which must equal the
         // untranslated label of the field, and copies that cell into the widget.
         TableColumn[] columns = tableItem.getParent().getColumns();
         String text = "";

         for (int i = 0; i < columns.length; i++)
         {
            text = tableItem.getText(i);
            if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB423")))
            {
               // Each PROCOPT letter goes into its own combo, and that combo's handler rebuilds
               // the next list before the next letter is set. Example: GOP sets G, O and P in
               // turn, and the third handler empties the fourth combo's list.
               for (int j = 0; j < procoptCombo.length; j++)
               {
                  if (j < text.length())
                  {
                     // An unknown letter becomes an empty choice, because getProcopt(char) returns
                     // "" for it.
                     procoptCombo[j].setText(getProcopt(text.charAt(j)));
                     if (j == 0) procoptCombo0ModifyText();
                     else if (j == 1) procoptCombo1ModifyText();
                     else if (j == 2) procoptCombo2ModifyText();
                     else procoptCombo3ModifyText(); // j == 3
                  }
                  else
                  {
                     procoptCombo[j].setText("");
                  }
                  // Each later combo is enabled only when the one before it holds a choice; after
                  // the first position the first handler runs once more.
                  if(j > 0)
                     procoptCombo[j].setEnabled(procoptCombo[j - 1].getText().length() > 0);
                  else procoptCombo0ModifyText();
               }
            }
            else if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB425")))
            {
               // The field handler runs directly because listeners are not attached yet during
               // setup.
               keylenField.setText(text);
               keylenFieldModifyText();
            }
            else if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB422A")))
            {
               dbVerText.setText(text);
               dbVerModifyText();
            }
            else if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB422")))
            {
               // isDEDB reads dbdNameField while editing, so columns handled after this one see
               // the real DBD type, while earlier columns see whatever the field held then;
               // createControl sets the DEDB-dependent enablement again afterwards.
               dbdNameField.setText(text);
            }
            else if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB421")))
            {
               listCombo.setText(text);
               listComboModifyText();
            }
            else if (columns[i].getText().equals(
               WorkbenchPlugin.noxlatlabels.getString("WB429")))
            {
               // The view column only changes enablement; the combo's value is not copied from the
               // cell here.
               viewmsdbCombo.setEnabled(isDEDB());
            }
            else if (columns[i].getText().equals(
               "PROCSEQ(D)"))  //$NON-NLS-1$
            {
               // The PROCSEQ(D) column fills one of the two fields, chosen by the DBD type.
               if (isDEDB())
                  procseqDField.setText(text);
               else
                  procseqField.setText(text);
            }
            else if (columns[i].getText().equals(
                     WorkbenchPlugin.noxlatlabels.getString("WB475")))
            {
               pseloptCombo.setText(text);
            }
            else if (columns[i].getText().equals(
                  WorkbenchPlugin.noxlatlabels.getString("WB476")))
            {
               accessCombo.setText(text);
            }
         }
      }
      catch (Throwable e)
      {
         logger.throwing(getClass().getName(),
            "initWidgetValues(Control[] children)", e); //$NON-NLS-1$
         logger.error(e);
      }
   }
   
   /**
    * 
    *      determine if the input selected in the editor is a DEDB
    *      
    * @return true if it is DEDB, or false if it is not DEDB
    */
   private boolean isDEDB()
   {
      // Reads the DBD name from the widget the mode created; true only when the parent page
      // returns a model for it whose access type equals DEDB, so an empty or unknown name gives
      // false.
      if (currDbPcb != null)
      {
         String dbdName = "";
         if (addingNewTableItem)
            dbdName = dbdNameCombo.getText(); 
         else 
            dbdName = dbdNameField.getText();
         
         DbdModel dbdModel = parentPage.getDbdModel(dbdName);
         if (dbdModel != null)
            return dbdModel.getAccessType().equals(DBDConstants.DEDB);
      }
      return false;
   }


	/**
	 * @param procoptChar a single PROCOPT letter
	 * @return the combo choice for the letter, or an empty string if unknown
	 */
	private String getProcopt(char procoptChar) 
	{
      // Inverse of getProcopt(): maps one letter to the choice whose first character it is.
      switch (procoptChar)
      {
      case 'A' :
         return all_A;
      case 'D' :
         return delete_D;
      case 'E' :
         return exclusive_E;
      case 'G' :
         return get_G;
      case 'H' :
         return hssp_H;
      case 'I' :
         return insert_I;
      case 'L' :
         return load_L;
      case 'N' :
         return reduce_Abends_N;
      case 'O' :
         return readonly_O;
      case 'P' :
         return position_P;
      case 'R' :
         return replace_R;
      case 'S' :
         return sequential_S;
      case 'T' :
         return reduce_Abends_T;
      default:
      	return "";
      }
	}

	// true if the PROCOPT holds an option other than S, H, E or P
	private boolean hasValidProcopt()
	{
	   // Example: SP gives false, while GOP returns true as soon as it reaches G.
	   String procopt = getProcopt();
	   for (int i = 0; i < procopt.trim().length(); i++)
	   {
         char opt = procopt.charAt(i);
         if (opt != 'S' && opt != 'H' && opt != 'E' && opt != 'P')
         	return true;
	   }
	   return false;
	}
	
    /**
   	 * @return the PROCOPT built from the first letter of each combo selection
   	 */
    private String getProcopt() 
    {
    	// Example: G (Get), O (Read-without-integrity), P (Position) and blank give GOP; blanks
    	// add nothing, so the letters close up.
    	return "" +
    		(!procoptCombo[0].getText().isEmpty() ? procoptCombo[0].getText().substring(0, 1) : "") +
    		(!procoptCombo[1].getText().isEmpty() ? procoptCombo[1].getText().substring(0, 1) : "") +
    		(!procoptCombo[2].getText().isEmpty() ? procoptCombo[2].getText().substring(0, 1) : "") +
    		(!procoptCombo[3].getText().isEmpty() ? procoptCombo[3].getText().substring(0, 1) : "");
	}

   /**
     * rebuild the choices of the third PROCOPT combo from the first two
     */
    private void procoptCombo1ModifyText() 
    {
       // Same reset as the first handler, one position later: the third list is rebuilt from the
       // first two choices.
       procoptCombo[2].setItems(procoptAll);
       procoptCombo[2].setEnabled(!procoptCombo[1].getText().isEmpty());
       procoptCombo[2].setText(procoptCombo[1].getText().isEmpty() ? "" : procoptCombo[2].getText());
       procoptCombo[3].setEnabled(!procoptCombo[2].getText().isEmpty());
       procoptCombo[3].setText(procoptCombo[2].getText().isEmpty() ? "" : procoptCombo[3].getText());
       
       try
       {
          // After G then O, the third position allows only blank, N, T, P or H.
          if (procoptCombo[0].getText().equals(get_G) && procoptCombo[1].getText().equals(readonly_O))
          {
         	 procoptCombo[2].removeAll();
         	 procoptCombo[2].add("");
         	 procoptCombo[2].add(reduce_Abends_N);
         	 procoptCombo[2].add(reduce_Abends_T);
         	 procoptCombo[2].add(position_P);
         	 procoptCombo[2].add(hssp_H);
          }
          else if (procoptCombo[0].getText().equals(load_L) &&
        		  (procoptCombo[1].getText().equals(sequential_S) ||
             procoptCombo[1].getText().equals(position_P)))
          {
         	 // L followed by S or P ends the PROCOPT at two letters, so the third combo is emptied
         	 // and disabled.
         	 procoptCombo[2].removeAll();
         	 procoptCombo[2].setEnabled(false);
          }
          else if ((procoptCombo[1].getText().equals(all_A) ||
             procoptCombo[0].getText().equals(all_A)))
          {
             // A in either of the first two positions removes D, G, I, R, L, N, O and T, plus both
             // earlier choices.
             procoptCombo[2].remove(delete_D);
             procoptCombo[2].remove(get_G);
             procoptCombo[2].remove(insert_I);
             procoptCombo[2].remove(replace_R);
             procoptCombo[2].remove(load_L);
             procoptCombo[2].remove(reduce_Abends_N);
             procoptCombo[2].remove(readonly_O);
             procoptCombo[2].remove(reduce_Abends_T);
             procoptCombo[2].remove(procoptCombo[0].getText());
             // The guard stops a blank second choice from removing the blank item.
             if (!procoptCombo[1].getText().isEmpty())
            	 procoptCombo[2].remove(procoptCombo[1].getText());
          }
          else if (procoptCombo[0].getText().equals(get_G) || 
             procoptCombo[0].getText().equals(replace_R) ||
             procoptCombo[0].getText().equals(insert_I) ||
             procoptCombo[0].getText().equals(delete_D) ||
             procoptCombo[1].getText().equals(get_G) || 
             procoptCombo[1].getText().equals(replace_R) ||
             procoptCombo[1].getText().equals(insert_I) ||
             procoptCombo[1].getText().equals(delete_D))
          {
             procoptCombo[2].remove(all_A);
             procoptCombo[2].remove(load_L);
             procoptCombo[2].remove(reduce_Abends_N);
             procoptCombo[2].remove(readonly_O);
             procoptCombo[2].remove(reduce_Abends_T);
             procoptCombo[2].remove(procoptCombo[0].getText());
             if (!procoptCombo[1].getText().isEmpty())
            	 procoptCombo[2].remove(procoptCombo[1].getText());
          }
          else
          {
        	 // Otherwise only the earlier choices go, and while every selected letter is from S,
        	 // H, E and P, the choices L, N, O, T and the blank go too, forcing a further letter.
        	 procoptCombo[2].remove(procoptCombo[0].getText());
        	 if (!procoptCombo[1].getText().isEmpty())
        		 procoptCombo[2].remove(procoptCombo[1].getText());
             if (!hasValidProcopt())
             {
                procoptCombo[2].remove(load_L);
                procoptCombo[2].remove(reduce_Abends_N);
                procoptCombo[2].remove(readonly_O);
                procoptCombo[2].remove(reduce_Abends_T);
                procoptCombo[2].remove(0); // remove blank;               
             }
          }

          // Refreshes the hidden PROCOPT text, which fires procoptFieldModifyText when listeners
          // are attached.
          procoptField.setText(getProcopt());
       }
       catch (Throwable t)
       {
         t.printStackTrace();
       }
    }

	/**
	 * rebuild the choices of the fourth PROCOPT combo from the first three
	 */
	private void procoptCombo2ModifyText()
	{
       // Same reset for the fourth position, rebuilt from the first three choices.
       procoptCombo[3].setItems(procoptAll);
       procoptCombo[3].setEnabled(!procoptCombo[2].getText().isEmpty());
       procoptCombo[3].setText(procoptCombo[2].getText().isEmpty() ? "" : procoptCombo[3].getText());
       
       try
       {
          // G, O, then N or T allows only blank, P or H fourth; G, O, then P or H ends the PROCOPT
          // at three letters and empties and disables the fourth combo.
          if (procoptCombo[0].getText().equals(get_G) && 
          	  procoptCombo[1].getText().equals(readonly_O) &&
          	  (procoptCombo[2].getText().equals(reduce_Abends_N) ||
          	  procoptCombo[2].getText().equals(reduce_Abends_T) ||
          	  procoptCombo[2].getText().equals(hssp_H) ||
          	  procoptCombo[2].getText().equals(position_P)))
          {
         	 if (procoptCombo[2].getText().equals(position_P) ||
         		procoptCombo[2].getText().equals(hssp_H))
         	 {
               procoptCombo[3].removeAll();
             	procoptCombo[3].setEnabled(false);         		 
          	 }
          	 else
          	 {
	           procoptCombo[3].removeAll();
	           procoptCombo[3].add("");
	           procoptCombo[3].add(position_P);
	           procoptCombo[3].add(hssp_H);
	         }
          }
          else if (procoptCombo[0].getText().equals(all_A) ||
             procoptCombo[1].getText().equals(all_A) ||
             procoptCombo[2].getText().equals(all_A))
          {
             // A in any earlier position removes D, G, I, R, L, N, O and T, plus all three earlier
             // choices.
             procoptCombo[3].remove(delete_D);
             procoptCombo[3].remove(get_G);
             procoptCombo[3].remove(insert_I);
             procoptCombo[3].remove(replace_R);
             procoptCombo[3].remove(load_L);
             procoptCombo[3].remove(reduce_Abends_N);
             procoptCombo[3].remove(readonly_O);
             procoptCombo[3].remove(reduce_Abends_T);
             procoptCombo[3].remove(procoptCombo[0].getText());
             if (!procoptCombo[1].getText().isEmpty())
            	 procoptCombo[3].remove(procoptCombo[1].getText());
             if (!procoptCombo[2].getText().isEmpty())
            	 procoptCombo[3].remove(procoptCombo[2].getText());
          }
          else if (procoptCombo[0].getText().equals(get_G) || 
             procoptCombo[0].getText().equals(replace_R) ||
             procoptCombo[0].getText().equals(insert_I) ||
             procoptCombo[0].getText().equals(delete_D) ||
             procoptCombo[1].getText().equals(get_G) || 
             procoptCombo[1].getText().equals(replace_R) ||
             procoptCombo[1].getText().equals(insert_I) ||
             procoptCombo[1].getText().equals(delete_D) ||
             procoptCombo[2].getText().equals(get_G) || 
             procoptCombo[2].getText().equals(replace_R) ||
             procoptCombo[2].getText().equals(insert_I) ||
             procoptCombo[2].getText().equals(delete_D))
          {
             procoptCombo[3].remove(all_A);
             procoptCombo[3].remove(load_L);
             procoptCombo[3].remove(reduce_Abends_N);
             procoptCombo[3].remove(readonly_O);
             procoptCombo[3].remove(reduce_Abends_T);
             procoptCombo[3].remove(procoptCombo[0].getText());
             // O was already removed just above, and removing it again would throw
             // IllegalArgumentException, so a second choice of O is skipped.
             if (!procoptCombo[1].getText().isEmpty() &&
             	!procoptCombo[1].getText().equals(readonly_O))
             {
               procoptCombo[3].remove(procoptCombo[1].getText());
             }
             if (!procoptCombo[2].getText().isEmpty())
            	 procoptCombo[3].remove(procoptCombo[2].getText());
          }
          else
          {
         	 procoptCombo[3].remove(procoptCombo[0].getText());
         	 if (!procoptCombo[1].getText().isEmpty())
         		 procoptCombo[3].remove(procoptCombo[1].getText());
         	 if (!procoptCombo[2].getText().isEmpty())
         		 procoptCombo[3].remove(procoptCombo[2].getText());
             if (!hasValidProcopt())
             {
                procoptCombo[3].remove(load_L);
                procoptCombo[3].remove(reduce_Abends_N);
                procoptCombo[3].remove(readonly_O);
                procoptCombo[3].remove(reduce_Abends_T);
                procoptCombo[3].remove(getInvalidProcopt());
                procoptCombo[3].remove(0); // remove blank;               
             }
          }

          procoptField.setText(getProcopt());
       }
       catch (Throwable t)
       {
      	 t.printStackTrace();
       }
	}

	/**
	 * @return the first of S, H, E choices not yet in the PROCOPT, otherwise P
	 */
	private String getInvalidProcopt() 
	{
		String procopt = getProcopt();
		
     // Example: EHP has no S, so S (Sequential) is returned, while SHE returns P; with three
     // different letters from S, H, E and P selected, the result is the fourth.
     if(procopt.indexOf("S") == -1) return sequential_S;
     else if(procopt.indexOf("H") == -1) return hssp_H;
     else if(procopt.indexOf("E") == -1) return exclusive_E;
     else return position_P;
	}

	private void procoptCombo3ModifyText() 
	{
      try
      {
         // The last combo limits nothing further, so only the hidden PROCOPT text is refreshed.
         procoptField.setText(getProcopt());
      }
      catch (Throwable t)
      {
      	t.printStackTrace();
      }
	}

		
      private void validatePage() throws CoreException, InvalidInputException
      {
         try
         {
            // Clears the page error first so that a message from an earlier failure does not stay.
            setErrorMessage(null);
            
            // The DBD check runs first and may throw; when it does, the other checks are skipped
            // and the catch below reports the message.
            boolean dbdNameSpecified = validateDbdNameInput();
            boolean pcbNameSpecified = validatePcbNameInput();
            boolean pcbAliasSpecified = validatePcbAliasInput();
            boolean keylenSpecified = validateKeylenInput();

            
            // Complete only when all four checks pass and neither the PROCOPT icon nor the version
            // icon is visible; the PROCSEQ and List icons play no part.
            setPageComplete( 
                  pcbNameSpecified && 
                  pcbAliasSpecified &&
                  dbdNameSpecified &&
                  keylenSpecified &&
                  !procoptStatus.isVisible() &&
                  !dbVerStatus.isVisible());
         }
         catch(InvalidInputException iie)
         {
            // The message also serves as a MessageFormat pattern with the DBD name label as
            // argument for the DBD icon's tooltip; dbdNameStatus exists only when adding, the one
            // mode in which validateDbdNameInput throws.
            String message = iie.getMessage();               
            setErrorMessage(message);
            Object[] messageArguments =
            {
               WorkbenchPlugin.noxlatlabels.getString("WB422") //$NON-NLS-1$
            };
            MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
            formatter.setLocale(Locale.getDefault());
            formatter.applyPattern(message);//$NON-NLS-1$
            dbdNameStatus.setToolTipText(formatter.format(messageArguments));
            dbdNameStatus.setImage(FigureConstants.ERROR);
            dbdNameStatus.setVisible(true);                  
            
            setPageComplete(false);
         }
      }
      
      /**
       * determine if a PCB name is required
       * 
       * @return true if it is required, or false if it is not
       */
      private boolean isPcbNameRequired()
      {
         // Returns false before createUIControl has built listCombo.
         if (listCombo != null)
         {
            String listStr = listCombo.getText().trim();
            // List No makes the name required whatever the preference says.
            if (listStr != null && listStr.equals(yesOrNo[1]))
               return true;
            else
            {
               IPreferenceStore store =
                  WorkbenchPlugin.getDefault().getPreferenceStore();

               if (store != null)
               {
                  // PCB name is required when the JDBC preference is enabled
                  boolean value =
                     store.getBoolean("explorer_enable_ims_jdbc"); //$NON-NLS-1$

                  if (value == true)
                     return true;
               }
            }
         }
         return false;
      }

      /**
       * 
       *      validate the user input for the PCB name - if the PCB name is required,
       *      it must be unique AND non-null.  Otherwise it is okay to be null.
       * 
       * @return true if it is okay, or false if it's not
       */
      private boolean validatePcbNameInput()
      {
         try
         {
            // Same rules as pcbNameFieldModifyText, applied to trimmed text and returning a
            // result; an empty name passes unless isPcbNameRequired.
            String pcbNameStr = pcbNameField.getText().trim();
            if (pcbNameStr != null && pcbNameStr.length() > 0)
            {
            	if (Utility.hasSpecialChar(pcbNameStr))
            	{
            		pcbNameStatus.setToolTipText(WorkbenchPlugin.errors
            			.getString("EISRC8")); //$NON-NLS-1$
            		pcbNameStatus.setVisible(true);
            		return false;
            	}
            	int pcbNumber = validPcbName(pcbNameStr);
            	if (pcbNumber > 0)
            	{
                     Object[] messageArguments =
                        {
                           pcbNameStr, validPcbName(pcbNameStr), pcbNameStr
                        };
                        MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
                     formatter.setLocale(Locale.getDefault());
                     formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC13"));//$NON-NLS-1$
                     pcbNameStatus.setToolTipText(formatter.format(messageArguments));
                     pcbNameStatus.setVisible(true);
                     return false;
            	}
            }
            else if (isPcbNameRequired())
            {
                  Object[] messageArguments =
                  {
                     WorkbenchPlugin.noxlatlabels.getString("WB420"), //$NON-NLS-1$
                     WorkbenchPlugin.labels.getString("LABEL"), //$NON-NLS-1$
                  };
                  MessageFormat formatter = new MessageFormat(""); //$NON-NLS-1$
                  formatter.setLocale(Locale.getDefault());
                  formatter.applyPattern(WorkbenchPlugin.errors.getString("EISRC12")); //$NON-NLS-1$
               pcbNameStatus.setToolTipText(formatter.format(messageArguments));
               pcbNameStatus.setVisible(true);
               return false;            	
            }
         }
         catch (Throwable e)
         {
            // On a Throwable the error is logged, and the code below clears the icon and lets the
            // name pass.
            logger.throwing(getClass().getName(), "validatePcbNameInput()", e); //$NON-NLS-1$
            logger.error(e);
         }
         pcbNameStatus.setToolTipText(null);
         pcbNameStatus.setVisible(false);
         return true;
      }

      /**
       * validate the user input for the PCB Alias
       * 
       * @return true if it is okay, or false if it's not
       */
      private boolean validatePcbAliasInput()
      {
         // Reuses the field handler and reads the outcome from the icon's visibility, so the icon
         // and the result match.
         pcbAliasFieldModifyText();
         return !pcbAliasStatus.isVisible();
      }
      
      /**
       * 
       *      validate the user input for the DBD name - the DBD name must be valid.
       * 
       * @return true if it is valid, or false if it's not
       */
      private boolean validateDbdNameInput() throws CoreException, InvalidInputException
      {
         // Editing passes at once because the DBD cannot change; when adding, false is the
         // default.
         boolean retVal = false;
         if (addingNewTableItem)
         {
            String dbdNameStr = dbdNameCombo.getText().trim();
            if (dbdNameStr != null && dbdNameStr.length() > 0)
            {
                
                ResourceMultiPageEditor editor = parentPage.getRMEParent();
               FileEditorInput fileInput = (FileEditorInput) editor.getEditorInput();
               IFile file = fileInput.getFile();
               IPath path = file.getFullPath();
               // The project is the first segment of the editor file's workspace path, so for
               // /proj/psb/x.psb it is proj.
               String projectName = path.segments()[0];
               
               // A name passes only when the project has DBD metadata for it and the parent page
               // returns a model with an access type.
               if (ProjectTreeFileHelper.isDbdMetadataFileExists(projectName, dbdNameStr))
               {
                  DbdModel dbdModel = parentPage.getDbdModel(dbdNameStr);
                  DBDConstants DBType = dbdModel != null ? dbdModel.getAccessType() : null;
                  
                  if (dbdModel != null && DBType != null)
                  {
                      // A GSAM DBD is rejected by throwing InvalidInputException, with the name,
                      // its type and the FF_FP_DB text as inserts; validatePage turns this into
                      // the page error.
                      if (DBType.equals(DBDConstants.GSAM))
                      {
                          Object[] inserts = new Object[3];
                          inserts[0] = dbdNameStr;
                          inserts[1] = DBType.toString();
                          inserts[2] = WorkbenchModelBundle.getError().getString("FF_FP_DB"); //$NON-NLS-1$
                          throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC60", inserts)); //$NON-NLS-1$
                       }
                      retVal = true;
                  }
                  
               }
            }

         }
         else
         {
            retVal = true;
         }          
         return retVal;
      }
    
     
   /**
    * 
    *      validate the user input for the Keylen - the keylen must be a positive number.
    * 
    * @return true if it is a positive number, or false if it's not
    */
   private boolean validateKeylenInput()
   {
   	boolean retVal = false;
   	String keyLenStr = keylenField.getText().trim();
      // Unlike keylenFieldModifyText, this check trims first and sets no icon; it returns true
      // only for a positive number.
      if (keyLenStr != null && keyLenStr.length() > 0)
      {
         if (Utility.isStringNumeric(keyLenStr) && Integer.valueOf(keyLenStr).intValue() > 0)
            retVal = true;
      }
      return retVal;
   }
   
   /*
   *  (non-Javadoc)
   * 
   * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
   */
   public void verifyText(VerifyEvent event)
   {
      // Only event.text is rewritten; the edit is never vetoed, and errors are logged.
      try
      {
         // Text typed with a lowercase letter key is converted to uppercase, and so is text pasted
         // into a text field, which has no typed character. A DBD name picked from the combo
         // keeps its case. The duplicate checks compare names exactly, so case matters.
         if ((event.character >= 'a' && event.character <= 'z')
            || (event.character == 0 && event.widget instanceof Text))
            event.text = event.text.toUpperCase();
      }
      catch (Throwable e)
      {
         logger.throwing(getClass().getName(),
            "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
         logger.error(e);
      }
   }

	/**
	 * Builds every widget in row order. It must run before layoutUIControls and before any
	 * handler, since both use these fields and layout measures the labels.
	 */
	private void createUIControl() 
	{
		// PCB Name (Label)
		pcbNameReq = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		
		pcbNameLabelFormat = new Label(parent, SWT.NONE);
		pcbNameLabelFormat.setText(WorkbenchPlugin.labels.getString("WB420") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$

		pcbNameLabelFormat.setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB441")); //$NON-NLS-1$
		
		pcbNameOrLabel = new Button[2];
		// The two radio buttons carry the same ID data; only the Label button also carries DEFAULT
		// set to true.
		pcbNameOrLabel[0] = new Button(parent, SWT.RADIO);
		pcbNameOrLabel[0].setText(WorkbenchPlugin.labels.getString("LABEL"));
		pcbNameOrLabel[0].setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB442"));	
		pcbNameOrLabel[0].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());
		pcbNameOrLabel[0].setData("DEFAULT", "true");
		
		pcbNameOrLabel[1] = new Button(parent, SWT.RADIO);
		pcbNameOrLabel[1].setText(WorkbenchPlugin.noxlatlabels.getString("WB420"));
		pcbNameOrLabel[1].setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB443"));
		pcbNameOrLabel[1].setData("ID", DBDConstants.PCB_NAME_LABEL_GROUP.toString());

		// Issue SB Call (Label and Combo)
		sbComboLabel = uih.genLabel(parent, SWT.LEFT, SB_LABEL,
				uih.black, gd);
		sbComboLabel.setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB412")); //$NON-NLS-1$

		// SB defaults to the NO choice.
		sbCombo = new Combo(parent, SWT.READ_ONLY);
		sbCombo.setItems(condOrNo);
		setInputDefault(sbCombo, WorkbenchPlugin.noxlatlabels
			.getString("WB424"), condOrNo[1]); //$NON-NLS-1$

		pcbLabelReq = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));

		// PCB Name Label and TextField
		pcbNameLabel = new Label(parent, SWT.NONE);
		pcbNameLabel.setText(WorkbenchPlugin.labels
			.getString("WB430") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$

		// Limited to 8 characters; verifyText upper-cases what is typed or pasted.
		pcbNameField = new Text(parent, SWT.BORDER);
		pcbNameField.setTextLimit(8);
		pcbNameField.setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB403")); //$NON-NLS-1$
		setInputDefault(pcbNameField, WorkbenchPlugin.labels
			.getString("PSP_PCB_NAME"), ""); //$NON-NLS-1$

		pcbNameStatus = new Label(parent, SWT.NONE);
		pcbNameStatus.setImage(FigureConstants.ERROR);
		pcbNameStatus.setVisible(false);

		pcbAliasLabel = new Label(parent, SWT.NONE); //Translated into the PCB Alias Label
		pcbAliasLabel.setText(WorkbenchPlugin.labels
				.getString("WB211") + " " + WorkbenchPlugin.noxlatlabels.getString("WB091") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$

		pcbAliasField = new Text(parent, SWT.BORDER); //Translated into the PCB Alias text field
		pcbAliasField.setText(""); //$NON-NLS-1$
		// The 128 limit is the same bound that pcbAliasFieldModifyText checks.
		pcbAliasField.setTextLimit(128);
		pcbAliasField.setToolTipText(WorkbenchPlugin.descriptions
				.getString("WB449")); //$NON-NLS-1$
		setInputDefault(pcbAliasField, WorkbenchPlugin.labels
			.getString("WB211"), ""); //$NON-NLS-1$

		pcbAliasStatus = new Label(parent, SWT.NONE);
		pcbAliasStatus.setImage(FigureConstants.ERROR);
		pcbAliasStatus.setVisible(false);
		
		
		// DBNAME Label and Combo
		requiredLabel1 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		
	    dbNameLabel = new Label(parent, SWT.NONE);
		dbNameLabel.setText(DBNAME_LABEL);
		dbNameLabel.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB410"));

		// A new PCB picks its DBD in an editable combo; an existing PCB shows the DBD in a
		// non-editable text.
		if (addingNewTableItem)
		{
	    	dbdNameCombo = new Combo(parent, SWT.NONE);
	    	dbdNameCombo.setTextLimit(8);
	    	dbdNameCombo.setToolTipText(WorkbenchPlugin.descriptions
 		 		.getString("WB410"));
			// dbdNameStatus is created only in this branch, so it is null while editing.
			dbdNameStatus = new Label(parent, SWT.NONE);
			dbdNameStatus.setImage(FigureConstants.ERROR);
			dbdNameStatus.setVisible(false);
	    	setInputDefault(dbdNameCombo, WorkbenchPlugin.noxlatlabels
	    			.getString("WB422"), ""); //$NON-NLS-1$
		}
		else
		{
	    	dbdNameField = new Text(parent, SWT.BORDER);
	    	dbdNameField.setTextLimit(8);
	    	dbdNameField.setEditable(false);
	    	setInputDefault(dbdNameField, WorkbenchPlugin.noxlatlabels
	    			.getString("WB422"), ""); //$NON-NLS-1$
	    }
        
	    // POS (Label and Combo)
	    posComboLabel = new Label(parent, SWT.NONE);
	    posComboLabel.setText(POS_LABEL);

	    posCombo = new Combo(parent, SWT.READ_ONLY);
	    // POS defaults to SINGLE, which getPosMetadataValue maps to S.
	    posCombo.setItems(multipleOrSingle);

	    setInputDefault(posCombo, WorkbenchPlugin.noxlatlabels
	    .getString("WB427"), multipleOrSingle[1]); //$NON-NLS-1$
	    
		// View Main Storage DB (Label and Combo)
		viewmsdbLabel = new Label(parent, SWT.NONE);
		viewmsdbLabel.setText(VIEWMSDB_LABEL);
		viewmsdbLabel.setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB417")); //$NON-NLS-1$

		viewmsdbCombo = new Combo(parent, SWT.READ_ONLY);
		// View defaults to NO, which setView stores as null.
		viewmsdbCombo.setItems(yesOrNo);
		setInputDefault(viewmsdbCombo, WorkbenchPlugin.noxlatlabels
			.getString("WB429"), yesOrNo[1]); //$NON-NLS-1$

		// Add a '(required)' symbol
		requiredLabel3 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
	    
	    // Keylen (Label, textfield, byte)
		keylenLabel = new Label(parent, SWT.NONE);
		keylenLabel.setText(KEYLEN_LABEL);
		keylenLabel.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB413"));

	    keylenField = new Text(parent, SWT.BORDER);
	    keylenField.setTextLimit(8);
	    keylenField.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB501"));
	    setInputDefault(keylenField, WorkbenchPlugin.noxlatlabels
	    		.getString("WB425"), ""); //$NON-NLS-1$
	    
	    byteLabel = new Label(parent, SWT.NONE);
		byteLabel.setText(WorkbenchPlugin.labels
			.getString("WB444")); //bytes
	    keylenStatus = new Label(parent, SWT.NONE);
	    keylenStatus.setImage(FigureConstants.ERROR);
	    keylenStatus.setVisible(false);
			
		// List DL/I (Label and Combo)
		listLabel = new Label(parent, SWT.NONE);
		listLabel.setText(LIST_LABEL);
		listLabel.setToolTipText(WorkbenchPlugin.descriptions
			.getString("WB409")); //$NON-NLS-1$

		listCombo = new Combo(parent, SWT.READ_ONLY);
		listCombo.setItems(yesOrNo);
		// List defaults to YES, so at first only the preference can make the name required.
		setInputDefault(listCombo, WorkbenchPlugin.noxlatlabels
			.getString("WB421"), yesOrNo[0]); //$NON-NLS-1$
		
		listStatus = new Label(parent, SWT.NONE);
		listStatus.setImage(FigureConstants.ERROR);
		listStatus.setVisible(false);

		// Add a '(required)' symbol
		requiredLabel2 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		requiredLabel2.setVisible(false);

	    // PROCOPT (Label, Combo, TextField)
	    procoptLabel = new Label(parent, SWT.NONE);
	    procoptLabel.setText(PROCOPT_LABEL);
	    procoptLabel.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB502"));

	    procoptCombo = new Combo[4];
	    // The first combo drops blank, N, O and T, so none of these can be the first letter, and
	    // it starts at A (All).
	    procoptCombo[0] = new Combo(parent, SWT.READ_ONLY); 
	    procoptCombo[0].setItems(procoptAll);
	    procoptCombo[0].remove("");
	    procoptCombo[0].remove(reduce_Abends_N);
	    procoptCombo[0].remove(readonly_O);
	    procoptCombo[0].remove(reduce_Abends_T);
	    procoptCombo[0].setText(all_A);
	    
	    procoptCombo[1] = new Combo(parent, SWT.READ_ONLY); 
	    procoptCombo[1].setItems(procoptAll);
	    procoptCombo[2] = new Combo(parent, SWT.READ_ONLY); 
	    procoptCombo[2].setItems(procoptAll);
	    // Combos 3 and 4 start disabled; the handlers enable each one once the combo before it has
	    // a choice.
	    procoptCombo[2].setEnabled(false);
	    procoptCombo[3] = new Combo(parent, SWT.READ_ONLY); 
	    procoptCombo[3].setItems(procoptAll);
	    procoptCombo[3].setEnabled(false);
	    
	    procoptStatus = new Label(parent, SWT.NONE);
	    procoptStatus.setImage(FigureConstants.ERROR);
	    procoptStatus.setVisible(false);

	    // Hidden read-only text defaulting to A; the PROCOPT letters reach the model and the table
	    // row through it.
	    procoptField = new Text(parent, SWT.READ_ONLY);
	    procoptField.setVisible(false);
	    setInputDefault(procoptField, WorkbenchPlugin.noxlatlabels
	    		.getString("WB423"), "A"); //$NON-NLS-1$
	    
		// Add a '(required)' symbol
		requiredLabel4 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		requiredLabel4.setVisible(false);

		// PROCSEQ (Label and TextField)
		procseqLabel = new Label(parent, SWT.NONE);
		procseqLabel.setText(PROCSEQ_LABEL);
		procseqLabel.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB416"));

		procseqField = new Text(parent, SWT.BORDER);
		procseqField.setTextLimit(8);
		procseqField.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB079"));
		setInputDefault(procseqField, WorkbenchPlugin.noxlatlabels
			.getString("WB428"), ""); //$NON-NLS-1$
		
		procseqStatus = new Label(parent, SWT.NONE);
		procseqStatus.setImage(FigureConstants.ERROR);
		procseqStatus.setVisible(false);

		// Add a '(required)' symbol
		requiredLabel5 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		requiredLabel5.setVisible(false);

		// PROCSEQ(D) (Label and TextField)
		procseqDLabel = new Label(parent, SWT.NONE);
		procseqDLabel.setText(PROCSEQD_LABEL);
		procseqDLabel.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB436"));

		procseqDField = new Text(parent, SWT.BORDER);
		procseqDField.setTextLimit(8);
		procseqDField.setToolTipText(WorkbenchPlugin.descriptions
	 		.getString("WB448"));
		setInputDefault(procseqDField, WorkbenchPlugin.noxlatlabels
			.getString("WB436"), ""); //$NON-NLS-1$
		
		procseqDStatus = new Label(parent, SWT.NONE);
		procseqDStatus.setImage(FigureConstants.ERROR);
		procseqDStatus.setVisible(false);

		// Add a '(required)' symbol
		requiredLabel6 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		requiredLabel6.setVisible(false);
		
      pseloptComboLabel = new Label(parent, SWT.NONE);
      pseloptComboLabel.setText(PSELOPT_LABEL);
      pseloptComboLabel.setToolTipText(WorkbenchPlugin.descriptions
         .getString("WB434"));

      pseloptCombo = new Combo(parent, SWT.READ_ONLY);
      pseloptCombo.setItems(multipleOrSingle);
      // PSELOPT defaults to blank, which setPselopt stores as S.
      setInputDefault(pseloptCombo, WorkbenchPlugin.noxlatlabels
         .getString("WB475"), ""); //$NON-NLS-1$

		// Add a '(required)' symbol
		requiredLabel7 = uih.genRequiredSymbol(parent, 0, null, parent.getDisplay()
				.getSystemColor(SWT.COLOR_RED));
		requiredLabel7.setVisible(false);
		
      accessComboLabel = new Label(parent, SWT.NONE);
      accessComboLabel.setText(ACCESS_LABEL);
      accessComboLabel.setToolTipText(WorkbenchPlugin.descriptions
         .getString("WB435"));

      accessCombo = new Combo(parent, SWT.READ_ONLY);
      accessCombo.setItems(dbOrIndex);
      // ACCESS defaults to blank, which setAccess stores as I.
      setInputDefault(accessCombo, WorkbenchPlugin.noxlatlabels
         .getString("WB476"), ""); //$NON-NLS-1$

	    // Database Version Number (Label, textfield)
		dbVerLabel = new Label(parent, SWT.NONE);
		dbVerLabel.setText(DBVER_LABEL);
		dbVerLabel.setToolTipText(DBVER_LABEL_HOVER);

		dbVerText = new Text(parent, SWT.BORDER);
		// Ten characters are enough for any int but also admit values above Integer.MAX_VALUE,
		// which dbVerModifyText marks as errors.
		dbVerText.setTextLimit(10);
		dbVerText.setToolTipText(DBVER_TEXT_HOVER);

		dbVerStatus = new Label(parent, SWT.NONE);
		dbVerStatus.setImage(FigureConstants.ERROR);
		dbVerStatus.setVisible(false);
	}

	private void layoutUIControls() 
	{
		// Extra width added to text fields, giving 125 + 18 = 143 pixels against 125 for combos.
		int comboScrollableSize = 18;
		
		// determine the size of the left and right label
		leftLabelSize = uih.getAverageLabelWidth(new Label[]
						{
							pcbNameLabelFormat,
							pcbNameLabel,
							dbNameLabel,
							keylenLabel,
							procoptLabel
						})
						+ margin;
		
		// Each label group gets its own average width plus margin, so inputs in one column line up
		// at the same offset.
		rightLabelSize = uih.getAverageLabelWidth(new Label[]
								{
									sbComboLabel,
									posComboLabel,
									viewmsdbLabel,
									listLabel
								})
							    + margin;

		bottomLeftLabelSize = uih.getAverageLabelWidth(new Label[]
		                        {
									procseqLabel,
									procseqDLabel,
									pseloptComboLabel,
									accessComboLabel
		                        })
		                        + margin;
		
		// The right column spans 52% to 97% of the page width; its labels start margin pixels past
		// 52% and its inputs rightLabelSize past it.
		int rightPercentage = 97;
		int leftPercentage = 52;

		// Create corresponding formData and attach all the widgets
		FormData fd = uih.genFormData(new FormAttachment(0, margin + 2), null,
				new FormAttachment(0, 0), null);
		// pcbNameReq is the anchor for the whole left column; left inputs sit leftLabelSize, and
		// lower-left inputs bottomLeftLabelSize, to its right.
		pcbNameReq.setLayoutData(fd);
				
		// PCB Name and select button (radio)
		fd = uih.genFormData(new FormAttachment(0, margin), null,
				new FormAttachment(pcbNameReq, margin), null);
		pcbNameLabelFormat.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(0, margin), null,
				new FormAttachment(pcbNameReq, leftLabelSize), null);
		pcbNameOrLabel[0].setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(0, margin), null,
				new FormAttachment(pcbNameOrLabel[0], margin * 3), null);
		pcbNameOrLabel[1].setLayoutData(fd);
		
		// Issue SB Call (Label and Combo)
		fd = uih.genFormData(new FormAttachment(0, margin), null,
				new FormAttachment(leftPercentage, margin), null);
		sbComboLabel.setLayoutData(fd);

		// Input widgets use their label's offset minus 3 and status icons minus 2, against the row
		// above.
		fd = uih.genFormData(new FormAttachment(0, margin - 3), null,
				new FormAttachment(leftPercentage, rightLabelSize),
				new FormAttachment(rightPercentage, -margin));
		sbCombo.setLayoutData(fd);
		
		// PCB Name Label and TextField
		fd = uih.genFormData(new FormAttachment(pcbNameReq, spacing * 2
				), null, new FormAttachment(0, 0), null);
		// Each row is placed spacing * 2 = 12 pixels from the row above.
		pcbLabelReq.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2
				), null, new FormAttachment(pcbLabelReq, margin), null);
		pcbNameLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2 - 3),	null, 
			new FormAttachment(pcbNameReq, leftLabelSize), null);
		fd.width = comboWidth + comboScrollableSize;
		pcbNameField.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2 - 2),	null,
				new FormAttachment(pcbNameField), null);
		pcbNameStatus.setLayoutData(fd);		
		
		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2
				), null, new FormAttachment(leftPercentage, margin), null);
		pcbAliasLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2 - 3),	null, 
				new FormAttachment(leftPercentage, rightLabelSize),
				new FormAttachment(rightPercentage,-margin));
		fd.width = comboWidth;
		pcbAliasField.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(pcbNameLabelFormat, spacing * 2 - 2),	null,
				new FormAttachment(pcbAliasField), null);
		pcbAliasStatus.setLayoutData(fd);		
		
		// DBNAME Label and Combo
		fd = uih.genFormData(new FormAttachment(pcbLabelReq, spacing * 2
				), null, new FormAttachment(0, 0), null);
		requiredLabel1.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2
				), null, new FormAttachment(requiredLabel1, margin), null);
		dbNameLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2 - 3),	null,
				new FormAttachment(pcbNameReq, leftLabelSize), null);
	    // The DBD widget depends on the mode; only the combo has a status icon beside it.
	    if (addingNewTableItem)
	    {
			fd.width = comboWidth;
			dbdNameCombo.setLayoutData(fd);
			fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2 - 2),	null,
					new FormAttachment(dbdNameCombo, 0), null);
   		    dbdNameStatus.setLayoutData(fd);
	    }
	    else
	    {
			fd.width = comboWidth + comboScrollableSize;
			dbdNameField.setLayoutData(fd);
	    }
	    
	    // POS (Label and combo)
		fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2
				), null, new FormAttachment(leftPercentage, margin), null);
		posComboLabel.setLayoutData(fd);

	    fd = uih.genFormData(new FormAttachment(pcbNameLabel, spacing * 2 - 3), null,
	    		new FormAttachment(leftPercentage, rightLabelSize),
	    		new FormAttachment(rightPercentage, -margin));
	    fd.width = comboWidth;
	    posCombo.setLayoutData(fd);		    
	    
		// View Main Storage DB (Label and Combo)	    
		fd = uih.genFormData(new FormAttachment(posComboLabel, spacing * 2), null,
				new FormAttachment(leftPercentage, margin), null);
		viewmsdbLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(posComboLabel, spacing * 2 - 3), null,
				new FormAttachment(leftPercentage, rightLabelSize),
				new FormAttachment(rightPercentage, -margin));
		fd.width = comboWidth;
		viewmsdbCombo.setLayoutData(fd);
		
		// datebase version number (Label and textfield)
		fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2
				), null, new FormAttachment(requiredLabel1, margin), null);
		// The version row sits between the DBD row and the key length row on the left side.
		dbVerLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2 - 3), null,
				new FormAttachment(pcbNameReq, leftLabelSize), null);
		fd.width = comboWidth + comboScrollableSize;
		dbVerText.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dbNameLabel, spacing * 2 - 2), null,
				new FormAttachment(dbVerText, 0), null);
		dbVerStatus.setLayoutData(fd);

		// Add a '(required)' symbol
		fd = uih.genFormData(new FormAttachment(dbVerLabel, spacing * 2), null,
				new FormAttachment(0, 0), null);
		requiredLabel3.setLayoutData(fd);
		
		// Keylen (Label, textfield, byte)
		fd = uih.genFormData(new FormAttachment(dbVerLabel, spacing * 2
				), null, new FormAttachment(requiredLabel3, margin), null);
		keylenLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dbVerLabel, spacing * 2 - 3), null,
				new FormAttachment(pcbNameReq, leftLabelSize), null);
		fd.width = comboWidth + comboScrollableSize;
		keylenField.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dbVerLabel, spacing * 2
				), null, new FormAttachment(keylenField, margin), null);
		byteLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(dbVerLabel, spacing * 2 - 2), null,
				new FormAttachment(byteLabel, -margin), null);
		// The key length icon is attached to the bytes label with -margin as offset.
		keylenStatus.setLayoutData(fd);
		
		// List DL/I (Label and Combo)	    
		fd = uih.genFormData(new FormAttachment(viewmsdbLabel, spacing * 2), null,
				new FormAttachment(leftPercentage, spacing), null);
		listLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(viewmsdbLabel, spacing * 2 - 3), null,
				new FormAttachment(leftPercentage, rightLabelSize),
				new FormAttachment(rightPercentage, -margin));
		fd.width = comboWidth;
		listCombo.setLayoutData(fd);
		
		fd = uih.genFormData(new FormAttachment(viewmsdbLabel, spacing * 2 - 2), null,
				new FormAttachment(listCombo, 0), null);
		listStatus.setLayoutData(fd);

		// Add a '(required)' symbol
		fd = uih.genFormData(new FormAttachment(requiredLabel3, spacing * 2
				), null, new FormAttachment(0, 0), null);
		requiredLabel2.setLayoutData(fd);

		// PROCOPT (Label and Combo)
		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2
				), null, new FormAttachment(requiredLabel2, margin), null);
		procoptLabel.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2 - 3), null,
				new FormAttachment(pcbNameReq, leftLabelSize), null);
		fd.width = comboWidth;
		procoptCombo[0].setLayoutData(fd);

		// The four PROCOPT combos sit side by side, margin pixels apart, each comboWidth wide.
		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2 - 3), null,
				new FormAttachment(procoptCombo[0], margin), null);
		fd.width = comboWidth;
		procoptCombo[1].setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2 - 3), null,
				new FormAttachment(procoptCombo[1], margin), null);
		fd.width = comboWidth;
		procoptCombo[2].setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2 - 3), null,
				new FormAttachment(procoptCombo[2], margin), null);
		fd.width = comboWidth;
		procoptCombo[3].setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(keylenLabel, spacing * 2 - 2), null,
				new FormAttachment(procoptCombo[3], 0), null);
		procoptStatus.setLayoutData(fd);

		// Add a '(required)' symbol
		fd = uih.genFormData(new FormAttachment(requiredLabel2, spacing * 2
				), null, new FormAttachment(0, 0), null);
		requiredLabel4.setLayoutData(fd);
		
		// PROCSEQ Label and Field
		fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2
				), null, new FormAttachment(pcbNameReq, margin), null);
		// The lower-left block uses bottomLeftLabelSize instead of leftLabelSize for its inputs.
		procseqLabel.setLayoutData(fd);

	    fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2 - 3),	null,
				new FormAttachment(pcbNameReq, bottomLeftLabelSize), null);
	    fd.width = comboWidth + comboScrollableSize;
	    procseqField.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(procoptLabel, spacing * 2 - 2), null,
				new FormAttachment(procseqField, 0), null);
		procseqStatus.setLayoutData(fd);

		// Add a '(required)' symbol
		fd = uih.genFormData(new FormAttachment(requiredLabel4, spacing * 2
				), null, new FormAttachment(0, 0), null);
		// The hidden markers 5, 6 and 7 are chained one below another so the lower rows keep their
		// vertical places.
		requiredLabel5.setLayoutData(fd);
		
		// PROCSEQ(D) Label and Field
		fd = uih.genFormData(new FormAttachment(procseqLabel, spacing * 2
				), null, new FormAttachment(pcbNameReq, margin), null);
		procseqDLabel.setLayoutData(fd);

	    fd = uih.genFormData(new FormAttachment(procseqLabel, spacing * 2 - 3),	null,
				new FormAttachment(pcbNameReq, bottomLeftLabelSize), null);
	    fd.width = comboWidth + comboScrollableSize;
	    procseqDField.setLayoutData(fd);

		fd = uih.genFormData(new FormAttachment(procseqLabel, spacing * 2 - 2), null,
				new FormAttachment(procseqDField, 0), null);
		procseqDStatus.setLayoutData(fd);

		// Add a '(required)' symbol
		fd = uih.genFormData(new FormAttachment(requiredLabel5, spacing * 2
				), null, new FormAttachment(0, 0), null);
		requiredLabel6.setLayoutData(fd);

      // PSELOPT Label and Combo
      fd = uih.genFormData(new FormAttachment(procseqDLabel, spacing * 2
            ), null, new FormAttachment(pcbNameReq, margin), null);
      pseloptComboLabel.setLayoutData(fd);
 
      fd = uih.genFormData(new FormAttachment(procseqDLabel, spacing * 2 - 3),   null,
            new FormAttachment(pcbNameReq, bottomLeftLabelSize), null);
      fd.width = comboWidth;
      pseloptCombo.setLayoutData(fd);

      // Add a '(required)' symbol
      fd = uih.genFormData(new FormAttachment(requiredLabel6, spacing * 2
            ), null, new FormAttachment(0, 0), null);
      requiredLabel7.setLayoutData(fd);

      // Access Label and Combo
      fd = uih.genFormData(new FormAttachment(pseloptComboLabel, spacing * 2
            ), null, new FormAttachment(pcbNameReq, margin), null);
      // ACCESS is the last row; together with PSELOPT it is enabled only for a DEDB.
      accessComboLabel.setLayoutData(fd);
 
      fd = uih.genFormData(new FormAttachment(pseloptComboLabel, spacing * 2 - 3),   null,
            new FormAttachment(pcbNameReq, bottomLeftLabelSize), null);
      fd.width = comboWidth;
      accessCombo.setLayoutData(fd);

	}

}
