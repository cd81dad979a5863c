/*
 * Builds and runs the second page of a field-editing wizard. On it the user picks an application
 * datatype and a physical datatype, then fills in the extra inputs each choice needs. Two state
 * enums record which optional widget set exists in the application group and in the physical
 * group. The disposeAndCreate methods tear down the old set and build the new one when a combo
 * changes or the controller reports a model change. Each edit goes through modifyText or
 * widgetSelected into validatePage, which copies widget values into the EditFieldController, asks
 * it to check required fields and semantics, and maps any InvalidInputException back onto the
 * widgets. Listeners are removed before code sets widget values and added back afterwards, so
 * those updates do not re-enter modifyText.
 */
package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.controller.field.IModelChangeListener;
import com.ibm.im.ims.workbench.controller.field.ModelChangeEvent;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.WorkbenchModelBundle;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.TextFocusHightlightListener;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * The page is its own listener for selection, modify, focus and model-change events, so each
 * handler tests event.widget to find out which control fired.
 */
public class EditFieldWizardPage2 extends WizardPage implements SelectionListener, IModelChangeListener, ModifyListener, FocusListener

{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
    /**
     * Tracks the physical-group widget set that is currently built. CHAR adds encoding and DBCS
     * inputs. The three decimal states add precision, scale and signed inputs. USER adds the
     * converter class and property table. OTHER adds nothing. BINARYDECIMAL means a BINARY
     * physical type under a DECIMAL application type.
     */
    private enum PhysWidgetStates {CHAR, PACKEDDECIMAL, ZONEDDECIMAL, USER, OTHER, BINARYDECIMAL};
    /**
     * Tracks the application-group widget set. ARRAY adds min occurs, max occurs and depends-on
     * inputs. DATE, TIME and TIMESTAMP share one date-pattern input. OTHER adds nothing.
     */
    private enum AppWidgetStates {ARRAY, DATE, TIME, TIMESTAMP, OTHER};
    private final static IExplorerLogger logger = ExplorerLogger.instance();
    
    /**
     * Holds the field model. Each value shown on the page is read from it, and each user edit is
     * written back to it in validateInput.
     */
    private EditFieldController efController;
    private UIHelper uih;
    private Display display;
    private Group groupMarshaller;
    private Group groupProperty, groupAppType;
    private Combo comboAppDatatype;
    private Combo comboPhysDatatype;
    private Combo comboIsSigned, comboDependOn;
    /**
     * Last text seen in the physical datatype combo. modifyText compares against it so the
     * physical widgets are rebuilt only when the selection really changes.
     */
    private String cmbPhysDtCurrVal;
    private Label isSignedLabel, inlineTextLabel, reqDateFormatLabel, appDatatypeInput, dateFormatLabel, lblDependOn, lblMinOccurs, lblMaxOccurs, reqedLabelMinOccurs1, reqLabelMaxOccurs, reqLabelDependOn,
            physDatatypeInput, reqLabelSignedInput, reqLabelPrecision, userClassNameInput, userNameInput1, valueInput1, regLabelConverter, encodingInput, precisionInput, 
            scaleInput, regLabelScale, reqLblEncoding, exampleTextInput, appInlineTextLabel, fieldLengthLabel; 
    private Text textDateFormat, textEncoding, textPrecision, textScale, textOverflow, textUserName, textUserClassName, textValue, textMinOccurs, textMaxOccurs, textFieldLength ;
    private Button buttonAddName, buttonUp, buttonDown, buttonRemove, buttonClearAll, isPureDBCS;
    Table propertyTable;
    /**
     * msgControl shows validation messages for controls in the application group and pdtMsgControl
     * for controls in the physical group. disposeWidget picks between them by the control's
     * parent.
     */
    private EAMessageControl msgControl = null;
    private EAMessageControl pdtMsgControl = null;
    private TextFocusHightlightListener textFocusHighLight;
    /**
     * Attribute names owned by this page. validatePage marks the page incomplete only when every
     * attribute named in an error appears in this list.
     */
    private static final String[] pageAttrs = {
        "APP_DATATYPE", "PHY_DATATYPE", "ENCODING", "PRECISION", "SCALE", "IS_SIGNED", "OVERFLOW_SEGM",
        "USER_CONV", "PATTERN", "DEPENDSON", "MIN_OCCURS", "MAX_OCCURS", "LENGTH" 
    };
    private final String [] appDatatypeItems = 
    {
       
        DBDConstants.ARRAY.toString(),
        DBDConstants.BINARY.toString(),
        DBDConstants.BIT.toString(),
        DBDConstants.BYTE.toString(),
        DBDConstants.CHAR.toString(),
        DBDConstants.DATE.toString(),
        DBDConstants.DECIMAL.toString(), 
        DBDConstants.DOUBLE.toString(),  
        DBDConstants.FLOAT.toString(),
        DBDConstants.INT.toString(),
        DBDConstants.LONG.toString(),           
        DBDConstants.OTHER.toString(),
        DBDConstants.SHORT.toString(),
        DBDConstants.STRUCT.toString(),
        DBDConstants.TIME.toString(),
        DBDConstants.TIMESTAMP.toString(),
        DBDConstants.UBYTE.toString(),
        DBDConstants.USHORT.toString(),
        DBDConstants.UINT.toString(),
        DBDConstants.ULONG.toString()
    };

    /**
     * The blank first entry lets the combo show that no physical datatype is set, which
     * initDatatypeCombos and handleModelChange rely on when the controller holds none.
     */
    private final String [] physicalDatatypeItems = 
    {
    	"", // Blank value added to the list
        DBDConstants.BINARY.toString(),
        DBDConstants.BIT.toString(),
        DBDConstants.BLOB.toString(),
        DBDConstants.BYTE.toString(),
        DBDConstants.CHAR.toString(),
        DBDConstants.CLOB.toString(),
        DBDConstants.DOUBLE.toString(),
        DBDConstants.FLOAT.toString(),
        DBDConstants.INT.toString(),
        DBDConstants.LONG.toString(),
        DBDConstants.PACKEDDECIMAL.toString(),
        DBDConstants.SHORT.toString(),
        DBDConstants.USER.toString(),
        DBDConstants.ZONEDDECIMAL.toString()
    };

    /**
     * Localized yes and no texts. initDecimalWidgetValues and getisSignedInput read index 0 as yes
     * and index 1 as no, so this order must stay.
     */
    private final String [] YNItems = 
    {
        WorkbenchPlugin.labels.getString("YES"),
        WorkbenchPlugin.labels.getString("NO")
    };
    
    /**
     * Both states start at OTHER, meaning no optional widgets exist yet. The first
     * disposeAndCreate call therefore only builds widgets and disposes nothing.
     */
    private PhysWidgetStates currPhysState = PhysWidgetStates.OTHER;
    private AppWidgetStates currAppState = AppWidgetStates.OTHER;
    private Composite composite = null;
    
    /**
     * Pixel sizes for the form layouts. reqFieldSize leaves room for the red required marker in
     * front of each label. leftLabelSize and rightLabelSize are where inputs start in the left and
     * right columns, and getMaxLabelSizes replaces both with measured label widths.
     */
    private int reqFieldSize    = 10;
    private int leftLabelSize   = 120;
    private int rightLabelSize  = 100;
    private int verticalOffset = 10;
    private int horizontalOffset = 15;
    private int marginLabelAndText = 10;


    // Default Labels
    private  static final String DEPEND_ON_LABEL =      WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_DEPENDS_ON")+" ("+WorkbenchPlugin.noxlatlabels.getString("WB483")+")"+WorkbenchPlugin.colon.getString("COLON");
    /**
     * These label texts are built once from the resource bundles. getMaxLabelSizes also measures
     * them so the label columns are wide enough for them.
     */
    private  static final String MIN_OCCURS_LABEL =     WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_MIN_OCCURS")+" ("+WorkbenchPlugin.noxlatlabels.getString("WB484")+")"+WorkbenchPlugin.colon.getString("COLON");
    private  static final String MAX_OCCURS_LABEL =     WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_MAX_OCCURS")+" ("+WorkbenchPlugin.noxlatlabels.getString("WB485")+")"+WorkbenchPlugin.colon.getString("COLON");

    protected EditFieldWizardPage2(EditFieldController efController) 
    {
        // The page registers as a model-change listener before any widget exists, so later
        // controller updates reach handleModelChange. A default icon is set first and is replaced
        // when the action type is EDIT or MOVE.
        super("EditFieldWizardPage2");
        this.efController = efController;
        this.efController.addModelChangeListener(this);
        setTitle(WorkbenchPlugin.descriptions.getString("WB01A"));
        setDescription(WorkbenchPlugin.descriptions.getString("WB15A"));
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_wizard_large")));
        if (efController.getActionType().equals("EDIT")) {
            setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_edit_wizard_large")));
        } else if (efController.getActionType().equals("MOVE")) {
            setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_move_wizard_large")));
        }    
    }
    
    
    /**
     * Determines if the current physical datatype is a decimal (zoned or packed).
     * 
     * @return <b>true</b> if the current physical datatype is decimal, <b>false</b> otherwise
     */
    public boolean isPhysDecimal()
    {
        // BINARYDECIMAL is not counted here. A BINARY physical type under a DECIMAL application
        // type returns false even though the decimal widgets are shown.
        if (currPhysState == PhysWidgetStates.PACKEDDECIMAL || currPhysState == PhysWidgetStates.ZONEDDECIMAL)
            return true;
        else 
            return false;
    }
    
    /**
     * Determines if the current physical datatype is a char.
     * 
     * @return <b>true</b> if the current physical datatype is char, <b>false</b> otherwise
     */
    public boolean isPhysChar()
    {
        if (currPhysState == PhysWidgetStates.CHAR)
            return true;
        else 
            return false;
    }
    
    /**
     * Determines if the current physical datatype is USER.
     * 
     * @return <b>true</b> if the current physical datatype is USER, <b>false</b> otherwise
     */
    public boolean isPhysUser()
    {
        if (currPhysState == PhysWidgetStates.USER)
            return true;
        else 
            return false;
    }
    

    /**
     * This method creates the wizard page user interface components.
     * 
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) 
    {
        // Builds the static widgets, then the widgets for the current datatypes, fills them from
        // the controller, and only then attaches listeners. Any Throwable is logged and swallowed;
        // if it happens before setControl, the page has no control.
        logger.entering(getClass().getName(), "createControl(Composite parent)");

        try {
        	
        uih = new UIHelper();
        display = parent.getDisplay();
        uih.setDisplay(display);
        // The page composite is the parent of both groups, and its FormLayout is reused for the
        // application group below.
        composite = new Composite(parent, SWT.NONE);
        textFocusHighLight = new TextFocusHightlightListener();
        FormLayout formLayout = new FormLayout ();
        formLayout.marginHeight = 5;
        formLayout.marginWidth = 5;
        composite.setLayout (formLayout);
        FormData fd = new FormData();
        composite.setLayoutData(fd);

        // The application group spans the full width at the top. The physical group is attached
        // below it with a gap of verticalOffset.
        groupAppType = new Group(composite, SWT.NONE);
        FormData fd1 = uih.genFormData(new FormAttachment (composite, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
        groupAppType.setText(WorkbenchPlugin.labels.getString("WB017A")); 
        groupAppType.setLayout(formLayout);
        groupAppType.setLayoutData(fd1);
        // Controls in the application group register with this message control as they are
        // created, and disposeWidget removes them again.
        msgControl = new EAMessageControl(groupAppType);

        appInlineTextLabel = new Label(groupAppType, SWT.NONE);
        appInlineTextLabel.setText(WorkbenchPlugin.descriptions.getString("WB467"));
    	FormData fd_inlineText = uih.genFormData (new FormAttachment(groupAppType, 3),
                null,
                new FormAttachment(0, 0),
                new FormAttachment(100, -2));

        
        appInlineTextLabel.setLayoutData(fd_inlineText);
        
        appDatatypeInput = new Label(groupAppType, SWT.NONE);
        appDatatypeInput.setText(WorkbenchPlugin.labels.getString("WB342") + WorkbenchPlugin.colon.getString("COLON"));
        appDatatypeInput.setToolTipText(WorkbenchPlugin.descriptions.getString("WB461")); 
        // Labels start at reqFieldSize so the red required marker at offset 0 sits in front of
        // them.
        FormData fd2 = uih.genFormData (new FormAttachment(appInlineTextLabel , verticalOffset),null, new FormAttachment(0, reqFieldSize),null);
        appDatatypeInput.setLayoutData(fd2);
        
        groupMarshaller = new Group(composite, SWT.NONE);
        FormData marshallerFD = uih.genFormData(new FormAttachment (groupAppType , verticalOffset), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
        FormLayout marshallerFL = new FormLayout();
        marshallerFL.marginHeight = 5;
        marshallerFL.marginWidth = 5;
        groupMarshaller.setText(WorkbenchPlugin.labels.getString("WB345")); 
        groupMarshaller.setLayout(marshallerFL);
        groupMarshaller.setLayoutData(marshallerFD);
        // Physical-group controls register with this second message control, so errors on them are
        // shown inside the physical group.
        pdtMsgControl = new EAMessageControl (groupMarshaller);
        
        physDatatypeInput = new Label(groupMarshaller, SWT.NONE);
        physDatatypeInput.setText(WorkbenchPlugin.labels.getString("WB344") + WorkbenchPlugin.colon.getString("COLON"));
        physDatatypeInput.setToolTipText(WorkbenchPlugin.descriptions.getString("WB16A")); 
        FormData marshallerGrpFD = uih.genFormData (new FormAttachment(groupMarshaller , verticalOffset),null, new FormAttachment(0, reqFieldSize),null);
        physDatatypeInput.setLayoutData(marshallerGrpFD);

        // Must run after the two datatype labels have their text and before any input is placed.
        // It replaces leftLabelSize and rightLabelSize, which fix where the input columns start.
        getMaxLabelSizes();

        fd = uih.genFormData (new FormAttachment(appInlineTextLabel, verticalOffset+2),
                                    null, new FormAttachment(0,0),null);
        // The marker is drawn 2 pixels lower than the combo row, at the left edge of the group.
        uih.genRequiredSymbol(
                    groupAppType, 
                    SWT.NONE,
                    fd, 
                    groupAppType.getDisplay().getSystemColor(SWT.COLOR_RED));
        comboAppDatatype = new Combo(groupAppType, SWT.DROP_DOWN | SWT.READ_ONLY);
        comboAppDatatype.setToolTipText(WorkbenchPlugin.descriptions.getString("WB461"));
        // The combo runs from the measured left label width to 15 pixels short of the middle,
        // forming the left column. Right-column inputs start at 50 percent plus rightLabelSize.
        FormData fd3 = uih.genFormData (new FormAttachment(appInlineTextLabel, verticalOffset), null, 
                                        new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
        comboAppDatatype.setLayoutData(fd3);
        comboAppDatatype.setItems(this.appDatatypeItems);
        
        // Max Length
        fd = uih.genFormData (new FormAttachment(appInlineTextLabel, verticalOffset+2),
                null, new FormAttachment(50,0),null);
        fd = uih.genFormData (new FormAttachment(appInlineTextLabel, verticalOffset+2),
                null, new FormAttachment(50,reqFieldSize),null);
        // The length label and text share the first row with the application combo, in the right
        // column.
        fieldLengthLabel = new Label(groupAppType, SWT.NONE);
        fieldLengthLabel.setText(WorkbenchPlugin.labels.getString("WB013A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055") + WorkbenchPlugin.colon.getString("COLON"));
        fieldLengthLabel.setLayoutData(fd);
        fd = uih.genFormData(new FormAttachment(appInlineTextLabel, verticalOffset), null, new FormAttachment(50, rightLabelSize), new FormAttachment(100, -horizontalOffset));
        textFieldLength = new Text(groupAppType, SWT.SINGLE | SWT.BORDER);
        textFieldLength.setLayoutData(fd);
        textFieldLength.setToolTipText(WorkbenchPlugin.descriptions.getString("WB05A")); 
        // Adds the focus listener that lets focusGained select the whole length text on entry. It
        // is added once here, and removeAllListeners leaves it alone because it only removes the
        // length text's modify listener.
        textFieldLength.addFocusListener(this); 

        comboPhysDatatype = 
            new Combo(groupMarshaller, SWT.DROP_DOWN | SWT.READ_ONLY);
        Object[] inserts = new Object[1];
        inserts[0] = WorkbenchPlugin.colon.getString("COLON");      
        comboPhysDatatype.setToolTipText(WorkbenchPlugin.descriptions.getString("WB083", inserts));
        FormData marshallerGrpFD0 = uih.genFormData (new FormAttachment(groupMarshaller, verticalOffset), 
                                                        null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
        comboPhysDatatype.setLayoutData(marshallerGrpFD0);
        // The items are set before initDatatypeCombos runs, so setText there can select an entry
        // from this list.
        comboPhysDatatype.setItems(this.physicalDatatypeItems);
        comboPhysDatatype.notifyListeners(SWT.Selection, new Event());
        pdtMsgControl.addControl(comboPhysDatatype);
        // Sets both combos from the controller before the dynamic widgets are built, because
        // disposeAndCreateNecessaryWidgets chooses the widget sets from the combo texts.
        initDatatypeCombos();
        
        disposeAndCreateNecessaryWidgets();
        
        // Values are pushed into the widgets while none of this page's listeners are attached. The
        // two listener methods run afterwards, so these setText calls never reach modifyText.
        initLengthWidgetValue();
        initAppWidgetValues();
        initPhysWidgetValues();
        addStaticWidgetListeners();
        addDynamicWidgetListeners();
        addMessageControlsLengthWidgets();
        
        // EDIT starts with messages shown for the existing field, and other actions start with
        // messages suppressed. In both cases page completion comes from the result. Neither call
        // copies widget values into the controller, because invokedDueToUserEdit is false.
        if (efController.getActionType().equals("EDIT")) {
            validatePage(false, false);
        } else {
            validatePage(true, false);
        }
        
        // Example: leftLabelSize 120, rightLabelSize 100, combo text width 80 and
        // marginLabelAndText 10 give 120 + 100 + 160 + 20 = 400. If getMinimumLeftSize returns
        // 250, half of 400 is below it, so minimumSize becomes 500.
        int comboWidth = Utility.getTextWidth(composite, SWT.NORMAL, ManageFieldWizardPage1.COMMON_FIELDS);
        int minimumSize = leftLabelSize + rightLabelSize 
        + comboWidth*2 + marginLabelAndText * 2 ;
                
        int minLeftSize = getMinimumLeftSize();
        if (minimumSize/2 < minLeftSize) {
            minimumSize = minLeftSize * 2;
        }
        // The shell's minimum width only grows here. The minimum height is set to a fixed 655
        // whenever the width is raised.
        if (minimumSize > getContainer().getShell().getMinimumSize().x) {
        	getContainer().getShell().setMinimumSize(minimumSize, 655); 
        }
        
        // setControl is reached only if everything above succeeded.
        setControl(composite);

        // Set help for the page
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_managefielddatatype");
        
        
            }catch(Throwable  e)
                {
        	logger.throwing(getClass().getName(), "createControcl(Composite parent)", e);
        	logger.error(e);
                }
        logger.exiting(getClass().getName(), "createControl(Composite parent)");
        
        }
    
    private int getMinimumLeftSize()
    {
        // Picks the physical datatype entry with the most characters, keeping the first on a tie,
        // and measures its pixel width. It then adds the left label width, four label margins and
        // two horizontal offsets. With 120, 10 and 15 that is 120 + 40 + 30 plus the measured
        // width.
        int retVal = 0;
        int index=0;
        
        for (int i=0; i < this.physicalDatatypeItems.length; i++)
        {
            String dataType = this.physicalDatatypeItems[i];
            if (dataType.length() > retVal)
            {
                retVal = dataType.length();
                index = i;
            }
        }
        
        retVal = leftLabelSize + (marginLabelAndText * 4) 
                + (horizontalOffset * 2) 
                + Utility.getTextWidth(composite, SWT.NORMAL, this.physicalDatatypeItems[index]);
                
        return retVal;
    }
    
    /**
     * This method initializes the application and physical datatype combo boxes. 
     * 
     *
     */
    private void initDatatypeCombos()
    {
        // A null application datatype leaves the combo as it is. A null physical datatype shows
        // USER when the controller marks a user converter as selected, and the blank entry
        // otherwise.
        DBDConstants appDatatype = efController.getAppDatatype();
        if (appDatatype != null)
            comboAppDatatype.setText(appDatatype.toString());
        
        DBDConstants physDatatype = efController.getPhysicalDataType();
        if (physDatatype != null)
        {          
            comboPhysDatatype.setText(physDatatype.toString());
        }
        else
        {
            if (efController.isUserSelected())
                comboPhysDatatype.setText(DBDConstants.USER.toString());
            else
                comboPhysDatatype.setText("");
        }
        // Records the starting physical text, so the first modifyText on that combo can tell
        // whether the value really changed.
        cmbPhysDtCurrVal = comboPhysDatatype.getText();
    }
    
    /**
     * This method disposes of the old widgets and creates new widgets based on currently
     * selected Application and Physical datatypes.
     * 
     * @throws ModelException
     */
    private void disposeAndCreateNecessaryWidgets() throws ModelException
    {
        // The application group is rebuilt first, then the physical group. Each reads its choice
        // from the combo texts and its own state field.
        disposeAndCreateAppWidgets();
        disposeAndCreatePhysWidgets();     
    }
    
    /**
     * This method initializes the widgets associated with the selected physical
     * datatype that require input
     * 
     * @throws InvalidInputException
     */
    private void initPhysWidgetValues() throws InvalidInputException
    {
        String physDatatypeStr = comboPhysDatatype.getText().trim();
        String appDatatypeStr = comboAppDatatype.getText();
        
        // These branch tests match those in addDynamicWidgetListeners and clearValidationMessages,
        // so the widgets filled here are the ones disposeAndCreatePhysWidgets built. A BINARY
        // physical type counts as decimal only under a DECIMAL application type.
        if (physDatatypeStr.equalsIgnoreCase(DBDConstants.CHAR.toString()))
        {
            initCharWidgetValues();
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.PACKEDDECIMAL.toString())
                || physDatatypeStr.equalsIgnoreCase(DBDConstants.ZONEDDECIMAL.toString())
                || (appDatatypeStr.equalsIgnoreCase(DBDConstants.DECIMAL.toString()) && 
                    physDatatypeStr.equalsIgnoreCase(DBDConstants.BINARY.toString())))
        {
            initDecimalWidgetValues();
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.USER.toString()))
        {
            initUserWidgetValues();
        }
        
        // Any physical type other than CHAR, blank included, sets the controller's DBCS flag to N.
        // It also unchecks the box when the box still exists.
        if (physDatatypeStr.isEmpty() || !physDatatypeStr.equalsIgnoreCase(DBDConstants.CHAR.toString()))
        {
            if (isPureDBCS != null) { isPureDBCS.setSelection(false); }
            efController.setIsPureDBCS("N");
        }
    }
    
    /**
     * This method initializes the widgets which are visible in the application
     * section.
     */
    private void initAppWidgetValues()
    {
        String appDatatypeStr = comboAppDatatype.getText();
        // Uses exact, case-sensitive matches against the enum texts, unlike the case-insensitive
        // physical tests.
        if (appDatatypeStr.equals(DBDConstants.ARRAY.toString()))
        {
            initArrayWidgetValues();
        }
        else if (appDatatypeStr.equals(DBDConstants.DATE.toString())
                || appDatatypeStr.equals(DBDConstants.TIME.toString())
                || appDatatypeStr.equals(DBDConstants.TIMESTAMP.toString()))
        {
            initDateWidgetValues();
        }
    }
    
    /**
     * This method initializes the widgets which are visible if the physical
     * datatype is USER.
     */
    private void initUserWidgetValues()
    {
        // A null converter class leaves the text as it is. The property table is filled from the
        // controller below.
        String userClassnameStr = efController.getUserTypeConverter();
        if (userClassnameStr != null)
        {
            textUserClassName.setText(userClassnameStr);
        }
        
        ArrayList<String> properties = new ArrayList<String>();
        int numProperties = efController.getPropertyListSize();
        
        if (properties != null)
        {
            // The table is cleared first so calling this again does not duplicate rows.
            propertyTable.removeAll();
            for (int i = 0; i < numProperties; i++) 
            {
                TableItem propitem = new TableItem( propertyTable, SWT.LEFT );
                
                String name = efController.getPropertyName(i);
                String value = efController.getPropertyValue(i);
                
                // Each row is written as name, space, equals sign, space, value.
                // getPropertyTableItems and updateProperties parse rows back using this format.
                String newStr = name + " = " + value;
               propitem.setText(newStr);
             
            }
        }
    }
    
    /**
     * This method initializes the widgets which are visible if the physical
     * datatype is DECIMAL.
     */
    private void initDecimalWidgetValues()
    {
        // A negative precision or scale is shown as an empty field, so a stored -1 appears blank.
        // A null value leaves the text as it was.
        Integer precisionInteger = efController.getPrecision();

        
        if (precisionInteger != null)
        {
            if (precisionInteger.intValue() >= 0)
            {
                String precisionStr = precisionInteger.toString();
                textPrecision.setText(precisionStr);
            }
            else
            {
                textPrecision.setText("");
            }
        }
        textPrecision.setToolTipText(WorkbenchPlugin.descriptions.getString("WB18A"));
        
        Integer scaleInteger = efController.getScale();

        
        if(scaleInteger != null)
        {
            if (scaleInteger.intValue() >= 0)
            {
                String scaleStr = scaleInteger.toString();
                textScale.setText(scaleStr);
            }
            else
            {
                textScale.setText("");
            }
        }
        
        // Y selects YNItems[0] and N selects YNItems[1]. Any other value, or null, leaves the
        // combo as it is.
        DBDConstants isSignedObj = efController.getIsSigned();
        if (isSignedObj != null)
        {
            if (isSignedObj == DBDConstants.Y)
            {
                comboIsSigned.setText(YNItems[0]);
            }
            else if (isSignedObj == DBDConstants.N)
            {
                comboIsSigned.setText(YNItems[1]);
            }
        }
    }
    
    /**
     * This method initializes the widgets which are visible if the physical
     * datatype is CHAR.
     */
    private void initCharWidgetValues()
    {
        // A null encoding leaves the field as it is. The DBCS box is checked only when the
        // controller holds Y, and unchecked for N or null.
        String encodingStr = efController.getEncoding();
        if (encodingStr != null)
        {
            textEncoding.setText(encodingStr);
        }
        DBDConstants pureDBCS = efController.getPureDBCS();
        boolean isDBCS = false;
        if (pureDBCS != null && pureDBCS == DBDConstants.Y)
        {
            isDBCS = true;
        }
        isPureDBCS.setSelection(isDBCS);
    }
    
    // Add dynamic widget listeners
    
    /**
     * This method adds listeners for the widgets added when a date, time
     * or timestamp Application datatype is selected.
     * 
     */
    private void addDateWidgetListeners()
    {
        // Modify events go to this page for validation, and focus events go to the shared
        // highlight listener.
        textDateFormat.addModifyListener(this);
        textDateFormat.addFocusListener(textFocusHighLight);
    }
    
    /**
     * This method adds listeners for the widgets added when ARRAY is
     * selected as the Application datatype.
     * 
     */
    private void addArrayWidgetListeners()
    {
        // The depends-on combo gets this page as its focus listener, which lets focusGained warn
        // when the combo has no candidates.
        comboDependOn.addModifyListener(this);
        comboDependOn.addFocusListener(this);
        textMinOccurs.addModifyListener(this);
        textMinOccurs.addFocusListener(textFocusHighLight);
        textMaxOccurs.addModifyListener(this);
        textMaxOccurs.addFocusListener(textFocusHighLight);
    }
    
    /**
     * This method adds listeners for widgets added based on
     * selected Application or Physical datatype.
     * 
     */
    private void addDynamicWidgetListeners()
    {        
        // Chooses listener sets with the same tests used to build the widgets, so listeners go
        // only onto widgets that exist. It must therefore run after the disposeAndCreate methods.
        String appDatatypeStr = comboAppDatatype.getText();
        
        if (appDatatypeStr.equals(DBDConstants.ARRAY.toString()))
        {
            addArrayWidgetListeners();
        }
        else if (appDatatypeStr.equals(DBDConstants.DATE.toString())
                || appDatatypeStr.equals(DBDConstants.TIME.toString())
                || appDatatypeStr.equals(DBDConstants.TIMESTAMP.toString()))
        {
            addDateWidgetListeners();
        }
        
        String physDatatypeStr = comboPhysDatatype.getText().trim();
        if (physDatatypeStr.equalsIgnoreCase(DBDConstants.CHAR.toString()))
        {
            addCharListeners();
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.PACKEDDECIMAL.toString())
                || physDatatypeStr.equalsIgnoreCase(DBDConstants.ZONEDDECIMAL.toString())
                || (appDatatypeStr.equalsIgnoreCase(DBDConstants.DECIMAL.toString()) && 
                    physDatatypeStr.equalsIgnoreCase(DBDConstants.BINARY.toString())))
        {
            addDecimalListeners();
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.USER.toString()))
        {
            addUserListeners();
        }
    }
    
    /**
     * This method adds listeners for widgets that are added to the UI
     * no matter the Application or Physical datatype.
     * 
     */
    private void addStaticWidgetListeners()
    {
        // These controls live for the whole page. removeAllListeners also takes off their modify
        // listeners, so each removal is followed by a call here.
        comboAppDatatype.addModifyListener(this);
        comboPhysDatatype.addModifyListener(this);
        addLengthWidgetListeners();
    }
    
    /**
     * This method adds listeners to the widgets added if USER is selected.
     * 
     */
    private void addUserListeners()
    {
        // The name and value texts need modify listeners so that enableUserAddButton, reached
        // through modifyText and handleEnablement, reacts to typing.
        textUserClassName.addModifyListener(this);
        textUserClassName.addFocusListener(textFocusHighLight);
        textUserName.addModifyListener(this);
        textUserName.addFocusListener(textFocusHighLight);
        textValue.addModifyListener(this);
        textValue.addFocusListener(textFocusHighLight);
        buttonAddName.addSelectionListener(this);
        buttonUp.addSelectionListener(this);
        buttonDown.addSelectionListener(this);
        buttonRemove.addSelectionListener(this);
        buttonClearAll.addSelectionListener(this);
    }
    
    /**
     * This method adds listeners to the widgets added if DECIMAL is selected.
     * 
     */
    private void addDecimalListeners()
    {
        textPrecision.addModifyListener(this);
        textPrecision.addFocusListener(textFocusHighLight);
        textScale.addModifyListener(this);
        textScale.addFocusListener(textFocusHighLight);
        comboIsSigned.addModifyListener(this);
    }
    
    /**
     * This method adds listeners to the widgets added if CHAR is selected.
     * 
     */
    private void addCharListeners()
    {
        textEncoding.addModifyListener(this);
        textEncoding.addFocusListener(textFocusHighLight);
        // The DBCS box is a button, so it reports through widgetSelected, which revalidates and
        // writes the flag through validateInput.
        isPureDBCS.addSelectionListener(this);
    }
    
    /**
     * This method adds widgets that are displayed when CHAR is selected as the
     * physical datatype.
     * 
     */
    private void addCharWidgets()
    {
        // The encoding row is placed under the physical datatype combo. The required marker is
        // created in the physical section group.
        FormData fd = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                                    null, new FormAttachment(0, 0),null);
        // The returned marker is kept in a field so disposeCharWidgets can remove it with the rest
        // of the CHAR set.
        reqLblEncoding = uih.genRequiredSymbol(
                    groupMarshaller, 
                    SWT.NONE,
                    fd, 
                    comboPhysDatatype.getDisplay().getSystemColor(SWT.COLOR_RED));
        reqLblEncoding.setFont(getFont());
        encodingInput = new Label(groupMarshaller, SWT.NONE);
        encodingInput.setText(WorkbenchPlugin.labels.getString("WB027A") + WorkbenchPlugin.colon.getString("COLON"));
        encodingInput.setToolTipText(WorkbenchPlugin.descriptions.getString("WB22A"));
        FormData fd1 = uih.genFormData (new FormAttachment (comboPhysDatatype, verticalOffset),
                null, new FormAttachment(0, reqFieldSize),null);
        encodingInput.setLayoutData(fd1);
        
        FormData fd2 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset), 
                                    null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
        textEncoding = new Text (groupMarshaller,SWT.SINGLE | SWT.BORDER);
        // Input is capped at 255 characters, as for the other free-text inputs on the page.
        textEncoding.setTextLimit(255);
        textEncoding.setLayoutData(fd2);
        Object[] inserts = new Object[2];
        // The tooltip message is filled with a character built from a code point and the localized
        // colon.
        inserts[0] = new String(Character.toChars(0x2122));
        inserts[1] = WorkbenchPlugin.colon.getString("COLON");
        textEncoding.setToolTipText(WorkbenchPlugin.descriptions.getString("WB23A" , inserts));

        FormData fd3 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                                        null, new FormAttachment(50, reqFieldSize),null);
        // The example label sits in the right column of the encoding row. getMaxLabelSizes
        // measures its text for the right column width.
        exampleTextInput = new Label(groupMarshaller, SWT.NONE);
        exampleTextInput.setText(WorkbenchPlugin.labels.getString("WB041A") 
                + WorkbenchPlugin.colon.getString("COLON") +" Cp1047");
        exampleTextInput.setToolTipText(
                WorkbenchPlugin.labels.getString("WB041A") + WorkbenchPlugin.colon.getString("COLON") +"Cp1047");
        exampleTextInput.setLayoutData(fd3);
        
        FormData fd4 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                                        null, new FormAttachment(50, rightLabelSize), new FormAttachment(100, -horizontalOffset));
        // The DBCS check box takes the right-hand input column of the encoding row.
        isPureDBCS = new Button(groupMarshaller, SWT.CHECK);
        isPureDBCS.setText("DBCS");
        isPureDBCS.setLayoutData(fd4);
        addMessageControlsCharWidgets();
    }
    
    /**
     * This method adds widgets to pdtMsgControl.
     * 
     */
    private void addMessageControlsCharWidgets()
    {
        // Both CHAR inputs register with the physical message control so setValidationMessages can
        // mark them.
        pdtMsgControl.addControl(textEncoding);
        pdtMsgControl.addControl(isPureDBCS);
    }
    
    /**
     * This method disposes the widgets added to the UI after
     * CHAR was selected as the physical datatype.
     * 
     */
    private void disposeCharWidgets()
    {
        // Each field is set to null after disposal. removeAllListeners, disableForReadOnly,
        // initPhysWidgetValues and validateInput use null to tell that the widget set is gone.
        disposeWidget(encodingInput);
        encodingInput = null;
        disposeWidget(exampleTextInput);
        exampleTextInput = null;
        disposeWidget(reqLblEncoding);
        reqLblEncoding = null;
        disposeWidget(textEncoding);
        textEncoding = null;
        disposeWidget(isPureDBCS);
        isPureDBCS = null;

        // Relayout lets the remaining controls take the space the disposed row used.
        groupMarshaller.layout();
    }
    
    /**
     * This method adds widgets that are displayed when DECIMAL is selected as the
     * physical (either packed, zoned, or binary).
     * 
     */
    private void addDecimalWidgets()
    {
        // Precision and scale share the row under the physical combo, left and right. The signed
        // row is attached below textPrecision, so textPrecision must be created before it.
        FormData formAppTypeFD1 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                                    null, new FormAttachment(0, 0),null);
        reqLabelPrecision = uih.genRequiredSymbol(
                    groupMarshaller,
                    SWT.NONE,
                    formAppTypeFD1,
                    groupMarshaller.getDisplay().getSystemColor(SWT.COLOR_RED));
        reqLabelPrecision.setFont(getFont());
        FormData formAppTypeFD2 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                null, new FormAttachment(0, reqFieldSize),null);
        precisionInput = new Label(groupMarshaller, SWT.NONE);
        precisionInput.setText(WorkbenchPlugin.labels.getString("WB023A") + WorkbenchPlugin.colon.getString("COLON"));
        precisionInput.setToolTipText(WorkbenchPlugin.descriptions.getString("WB090"));
        precisionInput.setLayoutData(formAppTypeFD2);
        FormData formAppTypeFD3 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset), 
                                    null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
        textPrecision = new Text (groupMarshaller, SWT.SINGLE | SWT.BORDER);
        textPrecision.setTextLimit(255);
        textPrecision.setLayoutData(formAppTypeFD3);


        
        FormData formAppTypeFD4 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset), 
                                    null, new FormAttachment(50, 0),null);
        regLabelScale = uih.genRequiredSymbol(
                    groupMarshaller,
                    SWT.NONE,
                    formAppTypeFD4,
                    groupMarshaller.getDisplay().getSystemColor(SWT.COLOR_RED));
        regLabelScale.setFont(getFont());
        
        FormData formAppTypeFD5 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset),
                null, new FormAttachment(50, reqFieldSize),null);
        scaleInput = new Label(groupMarshaller, SWT.NONE);
        scaleInput.setText(WorkbenchPlugin.labels.getString("WB024A") + WorkbenchPlugin.colon.getString("COLON"));
        scaleInput.setToolTipText(WorkbenchPlugin.descriptions.getString("WB19A"));
        scaleInput.setLayoutData(formAppTypeFD5);
        FormData formAppTypeFD6 = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset), 
                                                null, new FormAttachment(50, rightLabelSize), new FormAttachment(100, -horizontalOffset));
        textScale = new Text (groupMarshaller,SWT.SINGLE | SWT.BORDER);
        textScale.setTextLimit(255);
        textScale.setToolTipText(WorkbenchPlugin.descriptions.getString("WB080"));
        textScale.setLayoutData(formAppTypeFD6);


        FormData formAppTypeFD7 = uih.genFormData (new FormAttachment(textPrecision, verticalOffset),
                                    null, new FormAttachment(0, 0),null);
        reqLabelSignedInput = uih.genRequiredSymbol(
                    groupMarshaller,
                    SWT.NONE,
                    formAppTypeFD7,
                    groupMarshaller.getDisplay().getSystemColor(SWT.COLOR_RED));
        reqLabelSignedInput.setFont(getFont());
        FormData formAppTypeFD8 = uih.genFormData (new FormAttachment(textPrecision, verticalOffset),
                null, new FormAttachment(0, reqFieldSize),null);
        isSignedLabel = new Label(groupMarshaller, SWT.NONE);
        isSignedLabel.setText(WorkbenchPlugin.labels.getString("WB025A") + WorkbenchPlugin.colon.getString("COLON"));
        isSignedLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB20A"));
        isSignedLabel.setLayoutData(formAppTypeFD8);
        // The signed combo is read-only, so it can only hold one of the YNItems texts or stay
        // blank.
        comboIsSigned = new Combo(groupMarshaller, SWT.DROP_DOWN | SWT.READ_ONLY);
        FormData formAppTypeFD9 = uih.genFormData (new FormAttachment(textPrecision, verticalOffset),
                null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
        comboIsSigned.setTextLimit(255);
        comboIsSigned.setToolTipText(WorkbenchPlugin.descriptions.getString("WB20A"));
        comboIsSigned.setLayoutData(formAppTypeFD9);
        // The items come from YNItems, and getisSignedInput compares the selected text with that
        // array.
        comboIsSigned.setItems (this.YNItems);
        addMessageControlsDecimalWidgets();
    }
    
    /**
     * This method adds widgets to pdtMsgControl.
     * 
     */
    private void addMessageControlsDecimalWidgets()
    {
        // All three decimal inputs register with the physical message control so
        // setValidationMessages can mark precision, scale and signed errors.
        pdtMsgControl.addControl(textPrecision);
        pdtMsgControl.addControl(textScale);
        pdtMsgControl.addControl(comboIsSigned);
    }
    
    /**
     * This method disposes of the widgets added if DECIMAL was selected
     * as the physical datatype.
     * 
     */
    private void disposeDecimalWidgets()
    {
        // Like disposeCharWidgets, this nulls each field so null tests elsewhere know the decimal
        // set is gone.
        disposeWidget(precisionInput);
        precisionInput = null;
        disposeWidget(scaleInput);
        scaleInput = null;
        disposeWidget(isSignedLabel);
        isSignedLabel = null;
        disposeWidget(reqLabelPrecision);
        reqLabelPrecision = null;
        disposeWidget(textPrecision);
        textPrecision = null;
        disposeWidget(regLabelScale);
        regLabelScale = null;
        disposeWidget(textScale);
        textScale = null;
        disposeWidget(reqLabelSignedInput);
        reqLabelSignedInput = null;
        disposeWidget(comboIsSigned);
        comboIsSigned = null;
        groupMarshaller.layout();
    }
    
    /**
     * This method adds widgets that are displayed when USER is selected as the physical datatype.
     * 
     */
    private void addUserWidgets()
    {
        // The converter class input sits in the right column of the combo row, attached to the
        // group top like the combo. The property group spans the full width below the combo.
        FormData fd0 = uih.genFormData (new FormAttachment(groupMarshaller, verticalOffset),
                                        null, new FormAttachment(50, 0),null);
        regLabelConverter = uih.genRequiredSymbol(
                    groupMarshaller,
                    SWT.NONE,
                    fd0,
                    groupMarshaller.getDisplay().getSystemColor(SWT.COLOR_RED));
        regLabelConverter.setFont(getFont());
        FormData fd1 = uih.genFormData (new FormAttachment(groupMarshaller, verticalOffset),
                                            null, new FormAttachment(50, reqFieldSize),null);
        userClassNameInput = new Label(groupMarshaller, SWT.NONE);
        userClassNameInput.setText(WorkbenchPlugin.labels.getString("WB030A") + WorkbenchPlugin.colon.getString("COLON"));
        userClassNameInput.setLayoutData(fd1);
        FormData fd2 = uih.genFormData (new FormAttachment(groupMarshaller, verticalOffset),
                                        null, new FormAttachment(50, rightLabelSize), new FormAttachment (100, -10));
        textUserClassName = new Text (groupMarshaller,SWT.SINGLE | SWT.BORDER);
        Object[] inserts = new Object[1];
        inserts[0] = WorkbenchPlugin.colon.getString("COLON");
        textUserClassName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB464B", inserts));
        textUserClassName.setTextLimit(255);
        textUserClassName.setLayoutData(fd2);
        textUserClassName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB25A", inserts));

        // The property group nests inside the physical group with its own FormLayout, so its
        // children are placed relative to each other, not to the outer group.
        groupProperty = new Group(groupMarshaller, SWT.NONE);

        FormData propertyFD = uih.genFormData (new FormAttachment(comboPhysDatatype, verticalOffset), 
                                               null, new FormAttachment(0, 0), new FormAttachment(100, -2));

        FormLayout propertyFL = new FormLayout();
        propertyFL.marginHeight = 5;
        propertyFL.marginWidth = 5;
        groupProperty.setText(WorkbenchPlugin.labels.getString("WB032A"));
        groupProperty.setLayout(propertyFL);
        groupProperty.setLayoutData(propertyFD);
        inlineTextLabel = new Label(groupProperty, SWT.NONE);
        inlineTextLabel.setText(WorkbenchPlugin.descriptions.getString("WB26A"));
        FormData fd_2 = uih.genFormData (new FormAttachment(groupProperty, verticalOffset),
                                                null,
                                                new FormAttachment(0, 0),
                                                new FormAttachment(100, -2));
        
        inlineTextLabel.setLayoutData(fd_2);

        
        FormData fd3 = uih.genFormData (new FormAttachment(inlineTextLabel, verticalOffset),
                null, new FormAttachment(0,0),null);
        userNameInput1 = new Label(groupProperty, SWT.NONE);
        userNameInput1.setText(WorkbenchPlugin.labels.getString("WB031A") + WorkbenchPlugin.colon.getString("COLON"));
        userNameInput1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB36A"));
        userNameInput1.setLayoutData(fd3);
        // The name text runs from its label to 40 percent of the group width, and the value text
        // to 80 percent. The buttons take the right-hand column beyond that.
        FormData fd4 = uih.genFormData (new FormAttachment(inlineTextLabel, verticalOffset),
                null, new FormAttachment(userNameInput1,horizontalOffset), new FormAttachment(40, -horizontalOffset));
        textUserName = new Text (groupProperty,SWT.SINGLE|SWT.BORDER);
        textUserName.setTextLimit(255);
        textUserName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB27A"));
        textUserName.setLayoutData(fd4);
        FormData fd5 = uih.genFormData (new FormAttachment(inlineTextLabel, verticalOffset),
                                    null, new FormAttachment(40,reqFieldSize),null);
        valueInput1 = new Label(groupProperty, SWT.NONE);
        valueInput1.setText(WorkbenchPlugin.labels.getString("WB037A") + WorkbenchPlugin.colon.getString("COLON"));
        valueInput1.setToolTipText(WorkbenchPlugin.descriptions.getString("WB473"));
        valueInput1.setLayoutData(fd5);
        FormData fd6 = uih.genFormData (new FormAttachment(inlineTextLabel, verticalOffset),
                                        null, new FormAttachment(valueInput1,horizontalOffset), new FormAttachment(80, -horizontalOffset));
        textValue = new Text (groupProperty,SWT.SINGLE|SWT.BORDER);
        textValue.setTextLimit(255);
        textValue.setToolTipText(WorkbenchPlugin.descriptions.getString("WB37B"));
        textValue.setLayoutData(fd6);

        FormData fdAddBtn = new FormData();
        buttonAddName = new Button(groupProperty, SWT.PUSH);
        buttonAddName.setText(WorkbenchPlugin.labels.getString("WB009"));
        fdAddBtn.left = new FormAttachment(textValue, 20);
        fdAddBtn.top = new FormAttachment(inlineTextLabel, verticalOffset);
        fdAddBtn.right = new FormAttachment(100,-2);
        buttonAddName.setLayoutData(fdAddBtn);

        // The table fills from below the name row to the group bottom, and across to 80 percent of
        // the width.
        FormData fdTable = uih.genFormData (new FormAttachment(textUserName, verticalOffset+2),
                new FormAttachment (100, 0), new FormAttachment (0, 0), new FormAttachment(80, -horizontalOffset));
        

        propertyTable = new Table(groupProperty, 68100);
        propertyTable.setLayoutData(fdTable);
        // Up, Down, Remove and Clear All are stacked under the Add button, each attached to the
        // one above it.
        FormData fdUpBt = new FormData();
        buttonUp = new Button(groupProperty, SWT.PUSH);
        buttonUp.setText(WorkbenchPlugin.labels.getString("WB033A"));
        fdUpBt.left = new FormAttachment(propertyTable, 20);
        fdUpBt.top = new FormAttachment(buttonAddName, verticalOffset);
        fdUpBt.right = new FormAttachment(100,-2);
        buttonUp.setLayoutData(fdUpBt);

        FormData fdDownBt = new FormData();
        buttonDown = new Button(groupProperty, SWT.PUSH);
        buttonDown.setText(WorkbenchPlugin.labels.getString("WB034A"));
        fdDownBt.left = new FormAttachment(propertyTable, 20);
        fdDownBt.top = new FormAttachment(buttonUp, verticalOffset);
        fdDownBt.right = new FormAttachment(100,-2);
        buttonDown.setLayoutData(fdDownBt);

        FormData fdRemoveBt = new FormData();
        buttonRemove = new Button(groupProperty, SWT.PUSH);
        buttonRemove.setText(WorkbenchPlugin.labels.getString("WB035A"));
        fdRemoveBt.left = new FormAttachment(propertyTable, 20);
        fdRemoveBt.top = new FormAttachment(buttonDown, verticalOffset );
        fdRemoveBt.right = new FormAttachment(100,-2);
        buttonRemove.setLayoutData(fdRemoveBt);
        
        FormData fdClearBtn = new FormData();
        buttonClearAll = new Button(groupProperty, SWT.PUSH);
        buttonClearAll.setText(WorkbenchPlugin.labels.getString("WB036A"));
        fdClearBtn.left = new FormAttachment(propertyTable, 20);
        fdClearBtn.top = new FormAttachment(buttonRemove,  verticalOffset);
        fdClearBtn.right = new FormAttachment(100, -2);
        buttonClearAll.setLayoutData(fdClearBtn);

        addMessageControlsUserWidgets();
    }
    
    /**
     * This method adds widgets to pdtMsgControl.
     * 
     */
    private void addMessageControlsUserWidgets()
    {
        // Only the converter class text registers with a message control. Of the USER inputs, only
        // USER_CONV errors are shown on a widget.
        pdtMsgControl.addControl(textUserClassName);
    }
    
    /**
     * This method disposes of the widgets added if USER was selected
     * as the physical datatype.
     * 
     */
    private void disposeUserWidgets()
    {
        // Children of groupProperty are disposed before the group itself. disposeWidget removes
        // from a message control only controls whose parent is one of the two outer groups, so the
        // property widgets are simply disposed.
        disposeWidget(regLabelConverter);
        regLabelConverter = null;
        disposeWidget(userClassNameInput);
        userClassNameInput = null;
        disposeWidget(textUserClassName);
        textUserClassName = null;
        disposeWidget(inlineTextLabel);
        inlineTextLabel = null;
        disposeWidget(userNameInput1);
        userNameInput1 = null;
        disposeWidget(textUserName);
        textUserName = null;
        disposeWidget(valueInput1);
        valueInput1 = null;
        disposeWidget(textValue);
        textValue = null;
        disposeWidget(buttonAddName);
        buttonAddName = null;
        disposeWidget(propertyTable);
        propertyTable = null;
        disposeWidget(buttonUp);
        buttonUp = null;
        disposeWidget(buttonDown);
        buttonDown = null;
        disposeWidget(buttonRemove);
        buttonRemove = null;
        disposeWidget(buttonClearAll);
        buttonClearAll = null;
        disposeWidget(groupProperty);
        groupProperty = null;
        
        // Relayout after removing the user set so the physical group shrinks back.
        groupMarshaller.layout();
    }
    
    
  /**
   * This method makes the page visible to the user and, when it is shown,
   * validates the page and updates the enablement of its widgets.
   * 
   * @see IDialogPage#setVisible(boolean)
   */
    public void setVisible(boolean visible) 
    {
        // Each time the page is shown, it focuses the application combo, validates with messages
        // shown and refreshes enablement.
        super.setVisible(visible);

        try
        {
            if (visible) 
            { 
                comboAppDatatype.setFocus();
                // Widget values are copied into the controller only when it reports an earlier
                // edit, so showing an untouched page does not write to the model.
                validatePage(false, efController.hasBeenEdited());
                handleEnablement();
            }
        }
        catch(Throwable  e)
        {
            logger.throwing(getClass().getName(), "setVisible(boolean visible)", e);
            logger.error(e);
        }
    }
    
    /**
     * Enables the button to add the name/value pair to the user properties
     * table only if the name text field contains a name and the value text field
     * contains a value.
     * 
     */
    private void enableUserAddButton()
    {
        // Runs only in USER state, because the name, value and Add widgets exist only then. Both
        // texts must be non-blank after trimming, so a value of only spaces keeps Add disabled.
        if (currPhysState == PhysWidgetStates.USER)
        {
            String propStr = this.textUserName.getText();
            String valueStr = this.textValue.getText();
            
            if (propStr != null 
                    && propStr.trim().length() >  0
                    && valueStr != null
                    && valueStr.trim().length() > 0)
            {
                this.buttonAddName.setEnabled(true);
            }
            else
            {
                this.buttonAddName.setEnabled(false);
            }
        }
    }
    
    /**
     * This method disables the input widgets of the page
     * during read only mode. 
     * 
     */
    private void disableForReadOnly()
    {
        // Disables the three static inputs, then the application-group inputs chosen from the
        // controller's stored application type rather than from the combo text.
        this.comboAppDatatype.setEnabled(false);
        this.comboPhysDatatype.setEnabled(false);
        this.textFieldLength.setEnabled(false);

        
        DBDConstants adt = efController.getAppDatatype();
        if (adt != null)
        {
            if (adt.equals(DBDConstants.ARRAY))
            {
                this.comboDependOn.setEnabled(false);
                this.textMinOccurs.setEnabled(false);
                this.textMaxOccurs.setEnabled(false);
            }
            else if (adt.equals(DBDConstants.DATE) || adt.equals(DBDConstants.TIME)
                    || adt.equals(DBDConstants.TIMESTAMP))
            {
                this.textDateFormat.setEnabled(false);
            }
        }   
        // The physical section holds the widgets of the physical datatype, whatever the
        // application type, so those that exist are disabled too.
        if (this.textEncoding != null)
        {
            this.textEncoding.setEnabled(false);
            // isPureDBCS is created together with textEncoding, so the single null test covers
            // both. The same holds for the decimal and user groups below.
            this.isPureDBCS.setEnabled(false);
        }
        if (this.comboIsSigned != null)
        {
            this.comboIsSigned.setEnabled(false);
            this.textPrecision.setEnabled(false);
            this.textScale.setEnabled(false);
        }
        if (this.textUserName != null)
        {
            this.textUserName.setEnabled(false);
            this.textUserClassName.setEnabled(false);
            this.textValue.setEnabled(false);
            this.buttonAddName.setEnabled(false);
            this.buttonUp.setEnabled(false);
            this.buttonDown.setEnabled(false);
            this.buttonRemove.setEnabled(false);
            this.buttonClearAll.setEnabled(false);
        }
    }
    
    /**
     * This method is responsible for making sure that widgets that should
     * be enabled are enabled.
     * 
     * @throws InvalidInputException
     */
    private void handleEnablement() throws InvalidInputException
    {
    	
    	// Read-only mode only disables controls. None of the enable branches, tooltip update or
    	// Add button check below run.
    	if (efController.isReadOnly()) {
    		disableForReadOnly();
    	} else {
    	
        String imsName = efController.getImsName();
        // When the field name starts with /CK, both datatype combos stay disabled whatever the
        // current types are.
        if (imsName != null && imsName.startsWith("/CK"))
        {
            this.comboAppDatatype.setEnabled(false);
            this.comboPhysDatatype.setEnabled(false);
        } 
        else
        {
            this.comboAppDatatype.setEnabled(true);

            // The physical combo is enabled for every application type except ARRAY and STRUCT.
            if (!comboAppDatatype.getText().equals(DBDConstants.ARRAY.value())
                    && !comboAppDatatype.getText().equals(DBDConstants.STRUCT.value()))
            {
                this.comboPhysDatatype.setEnabled(true);
            }
            else
            {
                this.comboPhysDatatype.setEnabled(false);
            }
            
            // The length text is disabled for DECIMAL, ARRAY and STRUCT. setLengthTooltips gives
            // these types their own tooltip text.
            if (comboAppDatatype.getText().equals(DBDConstants.DECIMAL.value())
                    || comboAppDatatype.getText().equals(DBDConstants.ARRAY.value())
                    || comboAppDatatype.getText().equals(DBDConstants.STRUCT.value()))
            {
                
                this.textFieldLength.setEnabled(false);
            }
            else
            {
                this.textFieldLength.setEnabled(true);
            }
            
            
            // Depends On is disabled when min and max occurs are both set and equal, such as 3 and
            // 3, and enabled for 1 and 5. If either is null, the combo keeps its current state.
            // The values come from the controller, so they match the texts only after
            // validateInput has run.
            DBDConstants adt = efController.getAppDatatype();
            if (adt != null && adt.equals(DBDConstants.ARRAY))
            {
                Integer minOccurs = efController.getMinOccurs();
                Integer maxOccurs = efController.getMaxOccurs();
                
                
               if ((maxOccurs != null) && (minOccurs != null))		
               	{
                	if ( minOccurs != null
                		    && maxOccurs != null
                		    && minOccurs.equals(maxOccurs))
                		{
                		            comboDependOn.setEnabled(false);
                		            
                		        }
                		        else
                		        {
                		            comboDependOn.setEnabled(true);
                		        }
               	}
            }
            
           
           efController.getPhysicalDataType();


            // The length tooltip and the Add button state are refreshed only in editable mode.
            setLengthTooltips();
            enableUserAddButton();
        }
    	}
    }

    public void widgetDefaultSelected(SelectionEvent e) 
    {
    }	
    
    public void widgetSelected(SelectionEvent event) 
    {
        // Each button is tested in turn. After any of them, or the DBCS box, validatePage with
        // invokedDueToUserEdit true copies the table and the other inputs into the controller.
        try
        {
            
        if (event.widget == buttonAddName) 
        {
            // Adds the row only when both texts are non-empty, and then clears them.
            doAddTableItem();
        }
        
        if (event.widget == buttonRemove)
        {
            // Removes every selected row at once. With nothing selected, the index array is empty
            // and no row is removed.
            propertyTable.remove(propertyTable.getSelectionIndices());
        }
        
        if (event.widget == buttonClearAll)
        {
            propertyTable.removeAll();
        }
        
        if (event.widget == buttonUp)
        {
            int movefrompos = 0;
            int movetopos   = 0;
            
            // Moves the selected row one place up. No selection gives -1, and the first row gives
            // a target of -1; both cases do nothing.
            movefrompos = propertyTable.getSelectionIndex();
            
            if (movefrompos >= 0)
            {
                movetopos = movefrompos - 1;
                
                if (movetopos >= 0)
                {
                    moveTableItem(propertyTable, movefrompos, movetopos);
                    
                }
            }
        }
        
        if (event.widget == buttonDown)
        {
            int movefrompos = 0;
            int movetopos   = 0;

            // The target must be below the item count, so the last row stays put. With 3 rows and
            // row 2 selected, target 3 is out of range.
            int itemCnt = 0;
            
            if (propertyTable != null)
                itemCnt = propertyTable.getItemCount(); 
            
            movefrompos = propertyTable.getSelectionIndex();

            if (movefrompos >= 0)
            {
                movetopos = movefrompos + 1;
                
                if (movetopos < itemCnt)
                {
                    moveTableItem(propertyTable, movefrompos, movetopos);
                }
            }
        }
        
        // Revalidation runs after every selection event, even when a move was skipped, so the
        // controller's property order always follows the table.
        validatePage(false, true);
        
        }catch(Throwable e)
        {
            logger.throwing(getClass().getName(), "widgetSelected(SelectionEvent event)", e);
            logger.error(e);
        }
    }
    

    public void moveTableItem(Table table, int from, int to) 
    {
        // Swaps two adjacent rows by inserting copies and disposing the originals. Moving row 2 up
        // in [A, B, C]: a new item at 1 gives [A, X, B, C], a new item at 2 gives [A, X, Y, B, C],
        // X takes C's text and Y takes B's, and disposing the old B and C leaves [A, C, B] with C
        // selected.
        TableItem item2MoveDown = table.getItem(from);
        TableItem item2MoveUp = table.getItem(to);
        
        // Both new items are inserted before either original is disposed. The originals are held
        // by reference, so the later index shifts do not matter when they are disposed. Only the
        // first column's text is copied.
        TableItem newTableItemDown = new TableItem (table, SWT.None, to);
        TableItem newTableItemUp = new TableItem(table, SWT.None, from);

        newTableItemUp.setText(item2MoveUp.getText());
        newTableItemDown.setText(item2MoveDown.getText());
        table.setSelection(newTableItemDown);

        item2MoveUp.dispose();
        item2MoveDown.dispose();
  
    }
    
    /**
     * This method disposes the currently visible widgets associated with the 
     * physical datatype and creates the widgets associated with the newly 
     * selected physical datatype.
     * 
     */
    private void disposeAndCreatePhysWidgets()
    {
        // Each branch disposes the widget set named by currPhysState, builds the set for the new
        // text and records the new state. If the state already matches, it returns at once and
        // skips the layout calls at the end.
        String physDatatypeStr = comboPhysDatatype.getText().trim(); 
        String appDatatypeStr = comboAppDatatype.getText().trim();
        
        if (physDatatypeStr.equalsIgnoreCase(DBDConstants.CHAR.toString()))
        {
            if (currPhysState == PhysWidgetStates.PACKEDDECIMAL
                    || currPhysState == PhysWidgetStates.ZONEDDECIMAL
                    || currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                disposeDecimalWidgets();
            }
            else if (currPhysState == PhysWidgetStates.USER)
            {
                disposeUserWidgets();
            }
            else if (currPhysState == PhysWidgetStates.CHAR)
            {
                return;
            }
            addCharWidgets();
            currPhysState = PhysWidgetStates.CHAR;
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.PACKEDDECIMAL.toString()))
        {
            if (currPhysState == PhysWidgetStates.CHAR)
            {
                disposeCharWidgets();
            }
            else if(currPhysState == PhysWidgetStates.USER)
            {
                disposeUserWidgets();
            }
            else if (currPhysState == PhysWidgetStates.PACKEDDECIMAL)
            {
                return;
            }
            else if (currPhysState == PhysWidgetStates.ZONEDDECIMAL
                    || currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                disposeDecimalWidgets();
                currPhysState = PhysWidgetStates.PACKEDDECIMAL;
            }
            addDecimalWidgets();
            currPhysState = PhysWidgetStates.PACKEDDECIMAL;
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.ZONEDDECIMAL.toString()))
        {
            if (currPhysState == PhysWidgetStates.CHAR)
            {
                disposeCharWidgets();
            }
            else if(currPhysState == PhysWidgetStates.USER)
            {
                disposeUserWidgets();
            }
            else if (currPhysState == PhysWidgetStates.ZONEDDECIMAL)
            {
                return;
            }
            else if (currPhysState == PhysWidgetStates.PACKEDDECIMAL
                    || currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                disposeDecimalWidgets();
                currPhysState = PhysWidgetStates.ZONEDDECIMAL;
            }
            addDecimalWidgets();
            currPhysState = PhysWidgetStates.ZONEDDECIMAL;

        }
        else if(physDatatypeStr.equalsIgnoreCase(DBDConstants.BINARY.toString()))
        {
            // BINARY gets decimal widgets only under a DECIMAL application type. In BINARYDECIMAL
            // with DECIMAL the widgets are kept and it returns. In the same state with INT they
            // are disposed and the state ends as OTHER. From OTHER under DECIMAL the decimal set
            // is built.
            if (currPhysState == PhysWidgetStates.CHAR)
            {
                disposeCharWidgets();
            }
            else if (currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                if (appDatatypeStr.equalsIgnoreCase(DBDConstants.DECIMAL.toString()))
                {
                    return;
                }
                else
                {
                    disposeDecimalWidgets();
                }
            }
            else if(currPhysState == PhysWidgetStates.USER)
            {
                disposeUserWidgets();
            }
            else if(currPhysState == PhysWidgetStates.ZONEDDECIMAL)
            {
                disposeDecimalWidgets();
            }
            else if (currPhysState == PhysWidgetStates.PACKEDDECIMAL)
            {
                disposeDecimalWidgets();
            }

            if (appDatatypeStr.equalsIgnoreCase(DBDConstants.DECIMAL.toString()))
            {
                addDecimalWidgets();
                currPhysState = PhysWidgetStates.BINARYDECIMAL;
            }
            else
            {
                currPhysState = PhysWidgetStates.OTHER;
            }
        }
        else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.USER.toString()))
        {
            // USER replaces whichever CHAR or decimal set exists with the converter and property
            // widgets.
            if (currPhysState == PhysWidgetStates.CHAR)
            {
                disposeCharWidgets();
            }
            else if(
                currPhysState == PhysWidgetStates.PACKEDDECIMAL 
                || currPhysState == PhysWidgetStates.ZONEDDECIMAL
                || currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                disposeDecimalWidgets();

            }
            else if (currPhysState == PhysWidgetStates.USER)
            {
                return;
            }
            addUserWidgets();
            currPhysState = PhysWidgetStates.USER;
        }
        else
        {
            // Any other text, the blank entry and types such as BIT, BLOB, CLOB, BYTE, DOUBLE,
            // FLOAT, INT, LONG or SHORT, has no extra widgets. Only disposal happens, and the
            // state becomes OTHER.
            if (currPhysState == PhysWidgetStates.CHAR)
            {
                disposeCharWidgets();
            }
            else if(
                currPhysState == PhysWidgetStates.PACKEDDECIMAL 
                || currPhysState == PhysWidgetStates.ZONEDDECIMAL
                || currPhysState == PhysWidgetStates.BINARYDECIMAL)
            {
                disposeDecimalWidgets();
            }
            else if(currPhysState == PhysWidgetStates.USER)
            {
                disposeUserWidgets();
            }
            currPhysState = PhysWidgetStates.OTHER;
        }
        // Both the group and the page are laid out again, so the application group above and any
        // newly built rows are sized together.
        groupMarshaller.layout();
        composite.layout();
    }
    
    /**
     * This method adds the name value pair to the table.
     *
     */
    private void doAddTableItem()
    {
        String propName = textUserName.getText();
        String propValue = textValue.getText();

        // Checks the untrimmed lengths, while enableUserAddButton checks trimmed text.
        if (propName.length()>0 && propValue.length()>0)
        {
            String itemTableStr = propName + " = " + propValue;

            TableItem propertyItem = new TableItem( propertyTable, SWT.LEFT );
            propertyItem.setText( itemTableStr );
            // Modify listeners are taken off while the inputs are cleared, so the two setText
            // calls do not each run modifyText and its validation. They are added back straight
            // after.
            textUserName.removeModifyListener(this);
            textValue.removeModifyListener(this);
            textUserName.setText("");
            textValue.setText("");
            textUserName.addModifyListener(this);
            textValue.addModifyListener(this);
            // Selects the first row, not the new one, which is appended at the end.
            propertyTable.setSelection(0);
        }
    }

    // References to widget UI input
    public String getAppDatatypeInput()
    {
        String appDatatypeInput = null;
        appDatatypeInput = comboAppDatatype.getText().trim(); 
        return appDatatypeInput;
    }
    
    public String getDatePatternInput()
    {
        // Returns null, not an empty string, when the date pattern widget does not exist.
        String datePattern = null;
        if (textDateFormat != null)
        {
            datePattern = textDateFormat.getText().trim();  
        }    
        return datePattern;
    }

    public String getPhysDatatypeInput()
    {
        String physDatatypeInput = null;
        physDatatypeInput = comboPhysDatatype.getText().trim(); 
        return physDatatypeInput;
    }

    public String getPrecisionInput()
    {
        // Returns the trimmed precision only for packed or zoned decimal. In every other state,
        // BINARYDECIMAL included, it returns an empty string and does not touch the widget.
        String precision = "";
        
        if (currPhysState == PhysWidgetStates.PACKEDDECIMAL 
                || currPhysState == PhysWidgetStates.ZONEDDECIMAL)
            precision = textPrecision.getText().trim();  
        return precision;
    }
    
    public String getScaleInput()
    {
        // Same rule as getPrecisionInput: scale is read only in the packed and zoned states, and
        // is an empty string otherwise.
        String scale = "";
        
        if (currPhysState == PhysWidgetStates.PACKEDDECIMAL 
                || currPhysState == PhysWidgetStates.ZONEDDECIMAL)
            scale = textScale.getText().trim();  
        return scale;
    }
    
    private String getisSignedInput()
    {
        // Maps the localized combo text to YES or NO for the controller. Text equal to YNItems[0]
        // gives YES, and anything else, blank included, gives NO. Outside the three decimal states
        // it returns an empty string.
        String isSigned = "";
        if (currPhysState == PhysWidgetStates.PACKEDDECIMAL 
                || currPhysState == PhysWidgetStates.ZONEDDECIMAL
                || currPhysState == PhysWidgetStates.BINARYDECIMAL)
        {
            isSigned = comboIsSigned.getText().trim();
            if (isSigned.equals(YNItems[0]))
                isSigned = "YES";
            else
                isSigned = "NO";
        }
        return isSigned;
    }
    
    public String getUserClassNameInput()
    {
        // The user getters return an empty string outside USER state, so callers never touch
        // widgets that do not exist.
        String userClassName = "";
        if (currPhysState == PhysWidgetStates.USER)
            userClassName = textUserClassName.getText().trim();
        return userClassName;
    }
    
    public String getUserNameInput()
    {
        String userName = "";
        if (currPhysState == PhysWidgetStates.USER)
            userName = textUserName.getText().trim();
        return userName;
    }
    
    public String getValueInput()
    {
        String value = "";
        if (currPhysState == PhysWidgetStates.USER)
            value = textValue.getText().trim();
        return value;
    }
    
    public ArrayList<String> getPropertyTableItems()
    {
        // Returns names and values interleaved, two entries per row, name first. For 'KEY = VAL'
        // the '=' is at index 4, so the name is characters 0 to 2, 'KEY', and the value starts at
        // index 6, 'VAL'. The property table exists only in USER state, so this must be called
        // then.
        ArrayList<String> properties =  new ArrayList<String>();
        
        if (propertyTable.getItemCount() > 0)
        {
            for (int i = 0; i < propertyTable.getItemCount(); i++)
            {
                TableItem item = propertyTable.getItem(i);
                String propItem = item.getText();
                String propName = propItem.substring(0,propItem.indexOf("=")-1);
                String propValue = propItem.substring(propItem.indexOf("=") + 2, propItem.length());
                properties.add(propName);
                properties.add(propValue);
            }
            
        }
        return properties;
    }

    public EditFieldWizard getWiz()
    {
        return (EditFieldWizard)getWizard();
    }

public void modifyText(ModifyEvent e)
{	
        // This is the entry point for every text or combo edit. The change is first checked
        // against frozen attributes. On failure, a dialog shows the reason, the earlier page error
        // is restored and nothing else runs. Otherwise a datatype change rebuilds the affected
        // widget sets, and every edit ends with validation, enablement and the Depends On marker.
        try
        {
            try
            {
                validateAttributeChangeable(e.widget);
            }
            catch (InvalidInputException iie)
            {
                // The current error is saved, replaced by the rejection text while the modal
                // dialog is open, and put back once the dialog closes.
                String currentErrorMessage = getErrorMessage();
                setErrorMessage(iie.getMessage());
                MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                setErrorMessage(currentErrorMessage);
                return;
            }
            /*
             * If Application type combo is changed
             */
            if (e.widget == comboAppDatatype)
            {
            	// An application change rebuilds both groups, because the physical set depends on
            	// it: BINARY shows decimal inputs only under DECIMAL. Listeners come off before
            	// the init calls, so their setText calls do not re-enter modifyText. They are then
            	// added back for the new widget set.
            	disposeAndCreateAppWidgets();
                disposeAndCreatePhysWidgets();
                removeAllListeners();
                initAppWidgetValues();
                initPhysWidgetValues();
                addDynamicWidgetListeners();
                addStaticWidgetListeners();
            }
            /*
             * If physical datatype combo is changed
             */
            else if (e.widget == comboPhysDatatype)
            {
                String newVal = comboPhysDatatype.getText();
                
                // Comparing with the last seen text means setting the same value again does not
                // rebuild the physical group or reload its values.
                if (!newVal.equals(cmbPhysDtCurrVal))
                {
                    cmbPhysDtCurrVal = newVal;
                    disposeAndCreatePhysWidgets();
                    removeAllListeners();
                    initPhysWidgetValues();
                    addDynamicWidgetListeners();
                    addStaticWidgetListeners();
                }
  
            }            
            
            // Validation runs before handleEnablement and updateRequiredLabels, because both read
            // min and max occurs from the controller, and validateInput updates them.
            validatePage(false, true);
            handleEnablement();
            updateRequiredLabels();
         }catch(Throwable  err)
         {
             logger.throwing(getClass().getName(), "modifyText(ModifyEvent e)", err);
             logger.error(err);
         }
}

/**
 * This method determines if the data the user has entered 
 * into the Application type or Physical datatype widgets
 * will violate any "frozen" attributes.
 * 
 * @param widget
 * @throws InvalidInputException
 * @throws ModelException
 */
private void validateAttributeChangeable(Widget widget) throws InvalidInputException, ModelException
{
    // Only the two datatype combos and the scale text are checked, and other widgets pass straight
    // through. The controller returns an exception rather than throwing it, and this method throws
    // it when one is present.
    InvalidInputException iie = null;
    
    /* 
     * If Application type combo is changed
     */
    if (widget == comboAppDatatype)
    {
        iie = efController.validateAttrChangable("APP_DATATYPE", comboAppDatatype.getText());
        if (iie != null)
            throw iie;

    }
    
    /* 
     * If Physical datatype combo is changed
     */
    
    else if (widget == comboPhysDatatype)
    {
        iie = efController.validateAttrChangable("PHY_DATATYPE", comboPhysDatatype.getText());
        if (iie != null)
            throw iie;
    }
    
    /*
     * If the scale has been changed
     */
    else if (widget == textScale)
    {
        // The scale must parse as an int before the frozen check runs. For example, empty text or
        // '2.5' is rejected with SCALE as the attribute in error.
        String newScaleStr = this.textScale.getText();
        
        try
        {
            Integer.parseInt(newScaleStr);
        }
        catch (NumberFormatException e)
        {
            String [] attrs = {"SCALE"};
            throw new InvalidInputException(WorkbenchModelBundle.getError().getString("EISRC46"), attrs);
        }

        iie = efController.validateAttrChangable("SCALE", newScaleStr);
        if (iie != null)
            throw iie;
    }
}

private void removeAllListeners()
{
    // Removes every listener this page adds and skips widgets that do not exist. Each removal is
    // paired with a later add, so no listener ends up registered twice. The focus listener on the
    // length text, added once in createControl, is left in place.
    this.comboAppDatatype.removeModifyListener(this);
    this.comboPhysDatatype.removeModifyListener(this);
    this.textFieldLength.removeModifyListener(this);
    
    if (this.comboDependOn != null) 
    {
        this.comboDependOn.removeModifyListener(this);
        this.comboDependOn.removeFocusListener(this);
    }
    if (this.textMinOccurs != null) 
    {
        this.textMinOccurs.removeModifyListener(this);
        this.textMinOccurs.removeFocusListener(textFocusHighLight);
    }
    if (this.textMaxOccurs != null) 
    {
        this.textMaxOccurs.removeModifyListener(this);
        this.textMaxOccurs.removeFocusListener(textFocusHighLight);
    }
    if (this.textDateFormat != null) 
    {
        this.textDateFormat.removeModifyListener(this);
        this.textDateFormat.removeFocusListener(textFocusHighLight);
    }
    
    if (this.textPrecision != null)
    {
        this.textPrecision.removeModifyListener(this);
        this.textPrecision.removeFocusListener(textFocusHighLight);
    }
    if (this.textScale != null) 
    {
        this.textScale.removeModifyListener(this);
        this.textScale.removeFocusListener(textFocusHighLight);
    }
    if (this.comboIsSigned != null) 
    {
        this.comboIsSigned.removeModifyListener(this);
    }
    if (this.textOverflow != null)  
    {
        this.textOverflow.removeModifyListener(this);
        this.textOverflow.removeFocusListener(textFocusHighLight);
    }
    if (this.textUserClassName != null) 
    {
        this.textUserClassName.removeModifyListener(this);
        this.textUserClassName.removeFocusListener(textFocusHighLight);
    }
    if (this.textUserName != null)  
    {
        this.textUserName.removeModifyListener(this);
        this.textUserName.removeFocusListener(textFocusHighLight);
    }
    if (this.textValue != null) 
    {
        this.textValue.removeModifyListener(this);
        this.textValue.removeFocusListener(textFocusHighLight);
    }
    if (this.textEncoding != null)  
    {
        this.textEncoding.removeModifyListener(this);
        this.textEncoding.removeFocusListener(textFocusHighLight);
    }
    // The button widgets take selection listeners only, so only those are removed here.
    if (this.isPureDBCS != null)
        this.isPureDBCS.removeSelectionListener(this);
    if (this.buttonAddName != null) 
        this.buttonAddName.removeSelectionListener(this);
    if (this.buttonUp != null)  
        this.buttonUp.removeSelectionListener(this);
    if (this.buttonDown != null) 
        this.buttonDown.removeSelectionListener(this);
    if (this.buttonRemove != null)
        this.buttonRemove.removeSelectionListener(this);
    if (this.buttonClearAll != null) 
        this.buttonClearAll.removeSelectionListener(this);
} 

/**
 * This method updates the required marker of the "Depends On" label
 * based on the current min and max occurs values. 
 * 
 */
private void updateRequiredLabels()
{
 
    // The Depends On marker shows '*' only when max occurs exceeds min occurs, as with min 1 and
    // max 5. For min 3 and max 3, or when either is unset, the marker is blanked. pack resizes the
    // label to its new text.
    DBDConstants adt = efController.getAppDatatype();
    if (adt == DBDConstants.ARRAY)
    {
        Integer minOccurs = efController.getMinOccurs();
        Integer maxOccurs = efController.getMaxOccurs();
        
        if (minOccurs != null
            && maxOccurs != null
            && maxOccurs > minOccurs)
        {
            reqLabelDependOn.setText("*");
            reqLabelDependOn.pack();
        }
        else
        {
            reqLabelDependOn.setText("");
            reqLabelDependOn.pack();
        }
    }
}

/**
 * This method sends the input into efController for 
 * validation.
 * 
 * @throws InvalidInputException
 * @throws ModelException
 */
private void validateInput() throws InvalidInputException, ModelException
{
    // Copies widget values into the controller in a fixed order: datatypes first, then length,
    // then the inputs of the current application and physical sets. Later steps ask the controller
    // about isDynamicArray and isUserSelected after the datatypes have been set.
    String adt = comboAppDatatype.getText();
    String pdt = comboPhysDatatype.getText();
    if (adt != null && !adt.isEmpty())
    {
        // An empty application text leaves the controller's application type unchanged.
        efController.setAppDatatype(DBDConstants.fromValue(adt));
        pdt = comboPhysDatatype.getText();
    }
    
    // A chosen physical type is stored. With none chosen, DECIMAL and OTHER application types
    // store null, and every other application type clears the physical type and the user
    // selection.
    if ( (pdt != null && !pdt.isEmpty()) 
            || adt.equals(DBDConstants.DECIMAL.value())
            || adt.equals(DBDConstants.OTHER.value()))
    {
        if (pdt != null && !pdt.isEmpty())
        {
            efController.setPhysicalDataType(DBDConstants.fromValue(pdt));
        }
        else
        {
            efController.setPhysicalDataType(null);
        }
    }
    else
    {
        efController.clearPhysicalDataType();
        efController.setUserSelected(false);
    }
    
    // Texts are read again here, so the checks below use the combo state after the datatype calls
    // above.
    String fieldLength = this.textFieldLength.getText().trim();
    adt = this.comboAppDatatype.getText(); 
    pdt = this.comboPhysDatatype.getText();
    
    if (adt != null)
    {
        // Length is not written for dynamic arrays. For ARRAY and STRUCT a blank length is
        // skipped, and for other types the text is written as is, blank included.
        if (! efController.isDynamicArray())
        {
            if (adt.equals(DBDConstants.ARRAY.value())
                    || adt.equals(DBDConstants.STRUCT.value()))
            {

                if (!fieldLength.isEmpty())
                {
                    efController.setBytes(fieldLength);
                }
            }
            else
            {
                efController.setBytes(fieldLength);
            }
        }
    }
 
    if (adt.equals(DBDConstants.DATE.value())
            || adt.equals(DBDConstants.TIME.value())
            || adt.equals(DBDConstants.TIMESTAMP.value()))
    {
        efController.setPattern(textDateFormat.getText());
    }
    
    if (adt.equals(DBDConstants.ARRAY.value()))
    {
        efController.setMinOccurs(textMinOccurs.getText());
        efController.setMaxOccurs(textMaxOccurs.getText());
        efController.setDependsOn(comboDependOn.getText());
    }
            
 
    // Precision, scale and signed are written for packed and zoned types and for BINARY under
    // DECIMAL. The null tests cover a decimal set that was not built.
    if (pdt.equals(DBDConstants.PACKEDDECIMAL.value())
            || pdt.equals(DBDConstants.ZONEDDECIMAL.value())
            || (adt.equals(DBDConstants.DECIMAL.value())
                    && pdt.equals(DBDConstants.BINARY.value())))
    {
        if (this.textPrecision != null)
        {
            efController.setPrecision(textPrecision.getText());
        }
        
        if (this.textScale != null)
        {
            efController.setScale(textScale.getText());
        }
        
        if (this.comboIsSigned != null)
        {
            efController.setIsSigned(getisSignedInput());
        }
    }
    
    // The converter class and property list are written when the controller says USER is selected.
    // updateProperties returns at once if the table does not exist.
    if (efController.isUserSelected())
    {
        if (this.textUserClassName != null)
        {
            efController.setUserTypeConverer(textUserClassName.getText());
        }
        updateProperties();
    }

    
    if (pdt.equals(DBDConstants.CHAR.value()))
    {
        // In CHAR state the encoding text and DBCS box always exist, because
        // disposeAndCreatePhysWidgets built them for this text. The box maps to Y when checked and
        // N otherwise.
        String fieldEncoding = textEncoding.getText();
        efController.setEncoding(fieldEncoding);
        
        String pureDBCS = "N";
        if(isPureDBCS.getSelection())
            pureDBCS = "Y";
        
        efController.setIsPureDBCS(pureDBCS);
    }
}

private void updateProperties()
{
    // Replaces the controller's property list with the table rows in table order, so moving or
    // removing rows changes the model on the next validation. Each row is split around its first
    // '='; for 'A = B' this gives name 'A' and value 'B', both trimmed.
    if (this.propertyTable == null)
        return;

    efController.removeAllProperties();

    TableItem items[] = this.propertyTable.getItems();

    for (int i = 0; i < items.length; i++)
    {
        TableItem currItem = items[i];
        String itemStr = currItem.getText(0);

        int equalIndex = itemStr.indexOf("=");
        String name = itemStr.substring(0, equalIndex-1);  
        String value = itemStr.substring(equalIndex+2);
        
        efController.addNewProperty(name.trim(), value.trim());
    }
}

/**
 * This method is used to notify the page if there is user input and
 * validation needs to occur.
 * 
 * @param suppressErrorMessage
 * @param invokedDueToUserEdit
 * 
 * @throws ModelException
 */
public void validatePage(boolean suppressErrorMessage, boolean invokedDueToUserEdit) throws ModelException
{
  try
  {  
  
      // Old messages are cleared first, so only errors from this run remain on the widgets.
      clearValidationMessages();
      
      // Widget values are copied into the controller only for user edits. Other callers validate
      // what the controller already holds.
      if (invokedDueToUserEdit == true)       
          validateInput();
      
      String [] attrsToCheck = {
              "APP_DATATYPE", 
              "PATTERN",
              "MIN_OCCURS",
              "MAX_OCCURS", 
              "DEPENDSON", 
              "PRECISION", 
              "SCALE", 
              "IS_SIGNED", 
              "USER_CONV", 
              "OVERFLOW_SEGM",
              "LENGTH"
      };
      
      // For names starting with /CK, only LENGTH is checked as a required attribute.
      if (efController.getImsName().startsWith("/CK"))
      {
          attrsToCheck = new String[1];
          attrsToCheck[0] = "LENGTH";
      }
      
      efController.validateRequiredFields(attrsToCheck);
      efController.semanticCheck();
      // Reached only when both checks pass without throwing, so any earlier incomplete state is
      // reset.
      setPageComplete (true); 
  }
  catch (InvalidInputException iie)
  {
      logger.throwing(getClass().getName(), "", iie);
      int errorCode = iie.getErrorCode();
      
      // With messages suppressed, neither a dialog nor widget markers appear, but the completion
      // state below is still set.
      if (suppressErrorMessage == false)
      {
          String message = iie.getMessage();
          
          // 12 is the frozen attribute error code
          if (errorCode == 12)
          {
              MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
          }
          else
          {    
              setErrorMessage(message);
              setValidationMessages(iie);
          }
      }

      // An error on PRECISION alone, which is in pageAttrs, makes the page incomplete. An error
      // that also names an attribute outside this page, or a frozen-attribute error, leaves the
      // page complete.
      String [] errorAttrs = iie.getAttrNames();
 
      /* The page is incomplete only if all attributes in error
       * belong to this page and the error is not a frozen
       * attribute error.
       */
      if (!Utility.allAttrsOnPage(errorAttrs, pageAttrs) 
              || errorCode == 12)
      {
          setPageComplete(true);
      }
      else
      {
          setPageComplete(false);
      }
  } 
}

/**
 * This method clears the validation messages from the currently visible widgets.
 * 
 */
private void clearValidationMessages()
{
    // Clears messages only on widgets that exist in the current state, using the same tests that
    // build them. setErrorMessage(null) removes the page-level error.
    setErrorMessage(null);
    
    msgControl.clearValidationMessage(textFieldLength);
    pdtMsgControl.clearValidationMessage(comboPhysDatatype);
    String appDatatypeStr = comboAppDatatype.getText();
    
    if (appDatatypeStr.equals(DBDConstants.ARRAY.toString()))
    {
        msgControl.clearValidationMessage(comboDependOn);
        msgControl.clearValidationMessage(textMinOccurs);
        msgControl.clearValidationMessage(textMaxOccurs);
    }
    else if (appDatatypeStr.equals(DBDConstants.DATE.toString())
            || appDatatypeStr.equals(DBDConstants.TIME.toString())
            || appDatatypeStr.equals(DBDConstants.TIMESTAMP.toString()))
    {
        msgControl.clearValidationMessage(textDateFormat);
    }
    
    String physDatatypeStr = comboPhysDatatype.getText().trim(); 
    if (physDatatypeStr.equalsIgnoreCase(DBDConstants.CHAR.toString()))
    {
        pdtMsgControl.clearValidationMessage(textEncoding);
    }
    else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.PACKEDDECIMAL.toString())
            || physDatatypeStr.equalsIgnoreCase(DBDConstants.ZONEDDECIMAL.toString())
            || (appDatatypeStr.equals(DBDConstants.DECIMAL.toString())
                    && physDatatypeStr.equals(DBDConstants.BINARY.toString())))
    {
        pdtMsgControl.clearValidationMessage(textPrecision);
        pdtMsgControl.clearValidationMessage(textScale);
        pdtMsgControl.clearValidationMessage(comboIsSigned);
    }
    else if (physDatatypeStr.equalsIgnoreCase(DBDConstants.USER.toString()))
    {
        pdtMsgControl.clearValidationMessage(textUserClassName);
    }
}

/**
 * This method applies validation messages to the currently visible widgets.
 * 
 * @param iie an InvalidInputException that was thrown due to cross-field
 * validation
 */
private void setValidationMessages(InvalidInputException iie)
{
    // Each attribute named in the exception gets the same message on its widget. Application-group
    // widgets go through msgControl and physical-group widgets through pdtMsgControl. Attributes
    // without a branch, such as APP_DATATYPE, get no widget marker and show only in the page
    // error.
    String [] attrs = iie.getAttrNames();
   
    for (int i = 0; i < attrs.length; i++)
    {
        String attrName = attrs[i];
        if (attrName.equals("ENCODING"))
        {
            pdtMsgControl.setValidationMessage(textEncoding, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("PRECISION"))
        {
            pdtMsgControl.setValidationMessage(textPrecision, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("SCALE"))
        {
            pdtMsgControl.setValidationMessage(textScale, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("IS_SIGNED"))
        {
            pdtMsgControl.setValidationMessage(comboIsSigned, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("OVERFLOW_SEGM"))
        {
            pdtMsgControl.setValidationMessage(textOverflow, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("USER_CONV"))
        {
            pdtMsgControl.setValidationMessage(textUserClassName, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("PATTERN"))
        { 
            msgControl.setValidationMessage(textDateFormat, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("DEPENDSON"))
        {
            msgControl.setValidationMessage(comboDependOn, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("MIN_OCCURS"))
        {
            msgControl.setValidationMessage(textMinOccurs, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("MAX_OCCURS"))
        {
            msgControl.setValidationMessage(textMaxOccurs, iie.getMessage(), IMessageProvider.ERROR);
        }
        else if (attrName.equals("LENGTH"))
        {
                msgControl.setValidationMessage(textFieldLength, iie.getMessage(), IMessageProvider.ERROR);                
        }
        else if (attrName.equals("PHY_DATATYPE"))
        {
            pdtMsgControl.setValidationMessage(comboPhysDatatype, iie.getMessage(), IMessageProvider.ERROR);                
        }
    }
}

private void addDateWidgets()
{
    // Builds the date pattern row directly under the application combo. ARRAY widgets use the same
    // row, and disposeAndCreateAppWidgets keeps only one of the two sets at a time.
    FormData formAppTypeFD6 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset+2), 
                                                null, new FormAttachment(0, 0), null);
    reqDateFormatLabel = uih.genRequiredSymbol(
                groupAppType,
                SWT.NONE,
                formAppTypeFD6,
                groupAppType.getDisplay().getSystemColor(SWT.COLOR_RED));
    dateFormatLabel = new Label(groupAppType, SWT.NONE);
    dateFormatLabel.setText(WorkbenchPlugin.labels.getString("WB022A") + WorkbenchPlugin.colon.getString("COLON"));
    dateFormatLabel.setToolTipText(WorkbenchPlugin.descriptions.getString("WB17A"));
    FormData fd = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset), 
                                                null, new FormAttachment(0, reqFieldSize), null);
    dateFormatLabel.setLayoutData(fd);
    textDateFormat = new Text (groupAppType,SWT.SINGLE | SWT.BORDER);
    textDateFormat.setTextLimit(255);

    Object[] inserts = new Object[1];
    inserts[0] = WorkbenchPlugin.colon.getString("COLON");
    textDateFormat.setToolTipText(WorkbenchPlugin.descriptions.getString("WB17B", inserts));


    FormData fd1 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset), 
            null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
    textDateFormat.setLayoutData(fd1);
    
    Object[] inserts2 = new Object[2];
    inserts2[0] = new String(Character.toChars(0x2122));
    inserts2[1] = WorkbenchPlugin.colon.getString("COLON");
    textDateFormat.setToolTipText(WorkbenchPlugin.descriptions.getString("WB091" , inserts2));
    
    // The pattern text registers with the application message control so PATTERN errors can be
    // marked on it.
    addMessageControlsDateWidgets();
}

private void addMessageControlsDateWidgets()
{
    msgControl.addControl(textDateFormat);
}

private void initDateWidgetValues()
{
    // A null pattern is shown as empty text.
    String dateFormat = efController.getPattern();
    if (dateFormat == null)
        dateFormat = "";
    textDateFormat.setText(dateFormat);
}

private void initLengthWidgetValue() throws ModelException
{
    String bytesStr;
    // For STRUCT and ARRAY a stored length of '0' shows the controller's maximum byte count
    // instead. Other types show the stored length as is.
    String appDataType = comboAppDatatype.getText();
    if (!appDataType.equals(DBDConstants.STRUCT.value()) 
            && !appDataType.equals(DBDConstants.ARRAY.value()))
    {
        bytesStr = efController.getBytes();
        textFieldLength.setText(bytesStr);
    }
    else
    {
        bytesStr = efController.getBytes();
        if (bytesStr.equals("0"))
        {
            String maxBytesStr = efController.getMaxBytes();
            textFieldLength.setText(maxBytesStr);
        }
        else
        {
            textFieldLength.setText(bytesStr);
        }
    }
    
    // The tooltip is set here and refreshed in handleEnablement, so it follows later application
    // type changes.
    setLengthTooltips();
}

private void setLengthTooltips()
{
    // Picks one tooltip for ARRAY and STRUCT, one for DECIMAL filled with the physical datatype
    // label, and a default for all other types. The tooltip goes on the label, not on the text.
    String adt = comboAppDatatype.getText();
    String lengthTooltips = WorkbenchPlugin.descriptions.getString("WB04A");
    
    if (adt.equals(DBDConstants.ARRAY.value()) 
            || adt.equals(DBDConstants.STRUCT.value()))
    {
        lengthTooltips = WorkbenchPlugin.descriptions.getString("WB04B");
    }
    else if (adt.equals(DBDConstants.DECIMAL.value()))
    {
        String[] inserts = new String[1];
        inserts[0] = WorkbenchPlugin.labels.getString("WB344");
        lengthTooltips = WorkbenchPlugin.descriptions.getString("WB04C", inserts);
    }
    
    this.fieldLengthLabel.setToolTipText(Utility.formatMessage(lengthTooltips));
}

private void addArrayWidgets() throws ModelException
{
    // Min and max occurs share the first row under the application combo. Depends On sits below
    // textMinOccurs, so textMinOccurs must exist first. Its marker is later set to '*' or blank by
    // updateRequiredLabels.
    FormData formAppTypeFD3 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset+2), 
                                        null, new FormAttachment(0, 0), null);
    reqedLabelMinOccurs1 = uih.genRequiredSymbol(
                groupAppType,
                SWT.NONE,
                formAppTypeFD3,
                groupAppType.getDisplay().getSystemColor(SWT.COLOR_RED));
    reqedLabelMinOccurs1.setFont(getFont());
    FormData formAppTypeFD4 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset),
                                    null, new FormAttachment(0, reqFieldSize), null);
    lblMinOccurs = new Label(groupAppType, SWT.NONE);
    lblMinOccurs.setText(MIN_OCCURS_LABEL);
    lblMinOccurs.setToolTipText(WorkbenchPlugin.descriptions.getString("WB463A"));
    lblMinOccurs.setLayoutData(formAppTypeFD4);
    FormData formAppTypeFD5 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset), 
                                                null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
    textMinOccurs = new Text (groupAppType,SWT.SINGLE | SWT.BORDER);
    textMinOccurs.setTextLimit(255);
    textMinOccurs.setToolTipText(WorkbenchPlugin.descriptions.getString("WB463B"));
    textMinOccurs.setLayoutData(formAppTypeFD5);
    FormData formAppTypeFD6 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset), 
                                                null, new FormAttachment(50, 0), null);
    reqLabelMaxOccurs = uih.genRequiredSymbol(
                groupAppType, 
                SWT.NONE,
                formAppTypeFD6, 
                groupAppType.getDisplay().getSystemColor(SWT.COLOR_RED));
    reqLabelMaxOccurs.setFont(getFont());
    FormData formAppTypeFD7 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset),
            null, new FormAttachment(50, reqFieldSize), null);
    lblMaxOccurs = new Label(groupAppType, SWT.NONE);
    lblMaxOccurs.setText(MAX_OCCURS_LABEL);
    lblMaxOccurs.setToolTipText(WorkbenchPlugin.descriptions.getString("WB465A"));
    lblMaxOccurs.setLayoutData(formAppTypeFD7);
    FormData formAppTypeFD8 = uih.genFormData (new FormAttachment(comboAppDatatype, verticalOffset), 
                                               null, new FormAttachment(50, rightLabelSize), new FormAttachment(100, -horizontalOffset));
    textMaxOccurs = new Text (groupAppType,SWT.SINGLE | SWT.BORDER);
    textMaxOccurs.setTextLimit(255);
    textMaxOccurs.setToolTipText(WorkbenchPlugin.descriptions.getString("WB465B"));
    textMaxOccurs.setLayoutData(formAppTypeFD8);

    FormData formAppTypeFD = uih.genFormData (new FormAttachment(textMinOccurs, verticalOffset+2),
            null, new FormAttachment(0, 0), null);
    reqLabelDependOn = uih.genRequiredSymbol(
                groupAppType,
                SWT.NONE,
                formAppTypeFD,
                groupAppType.getDisplay().getSystemColor(SWT.COLOR_RED));
    reqLabelDependOn.setFont(getFont());
    FormData formAppTypeFD1 = uih.genFormData (new FormAttachment(textMinOccurs,verticalOffset+2),
            null, new FormAttachment(0, reqFieldSize), null);
    lblDependOn = new Label(groupAppType, SWT.NONE);
    lblDependOn.setText(DEPEND_ON_LABEL);
    lblDependOn.setToolTipText(WorkbenchPlugin.descriptions.getString("WB462"));
    lblDependOn.setLayoutData(formAppTypeFD1);
    FormData formAppTypeFD2 = uih.genFormData (new FormAttachment(textMinOccurs, verticalOffset+2),
            null, new FormAttachment(0, leftLabelSize), new FormAttachment(50, -horizontalOffset));
    // The combo is read-only, so Depends On can only be a name from the candidate list or stay
    // blank.
    comboDependOn = new Combo(groupAppType, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    populateDependOnCombo();
    comboDependOn.setLayoutData(formAppTypeFD2);
    addMessageControlsArrayWidgets();
}

private void addMessageControlsArrayWidgets()
{
    msgControl.addControl(comboDependOn);
    msgControl.addControl(textMinOccurs);
    msgControl.addControl(textMaxOccurs);
}

private void addMessageControlsLengthWidgets()
{
    msgControl.addControl(textFieldLength);
}


private void addLengthWidgetListeners()
{
    this.textFieldLength.addModifyListener(this);
}
    
    private void initArrayWidgetValues()
    {
            // A null depends-on, min occurs or max occurs value is shown as empty text.
            String dependson = efController.getDependsOn();
            
            if (dependson == null)
                dependson = "";
            comboDependOn.setText(dependson);
            
            Integer minOccurs = efController.getMinOccurs();
            Integer maxOccurs = efController.getMaxOccurs();
            
            if (minOccurs == null)
                textMinOccurs.setText("");
            else
                textMinOccurs.setText(minOccurs.toString());
            
            if (maxOccurs == null)
                textMaxOccurs.setText("");
            else
                textMaxOccurs.setText(maxOccurs.toString());
        }
    
    private void disposeDateWidgets()
    {
        // Unlike the physical dispose methods, these do not relayout. disposeAndCreateAppWidgets
        // does that after building the new set.
        disposeWidget(reqDateFormatLabel);
        reqDateFormatLabel = null;
        disposeWidget(dateFormatLabel);
        dateFormatLabel = null;
        disposeWidget(textDateFormat);
        textDateFormat = null;
    }

    private void disposeArrayWidgets()
    {
        disposeWidget(reqedLabelMinOccurs1);
        reqedLabelMinOccurs1 = null;
        disposeWidget(lblMinOccurs);
        lblMinOccurs = null;
        disposeWidget(textMinOccurs);
        textMinOccurs = null;
        disposeWidget(reqLabelMaxOccurs);
        reqLabelMaxOccurs = null;
        disposeWidget(lblMaxOccurs);
        lblMaxOccurs = null;
        disposeWidget(textMaxOccurs);
        textMaxOccurs = null;
        disposeWidget(reqLabelDependOn);
        reqLabelDependOn = null;
        disposeWidget(lblDependOn);
        lblDependOn = null;
        disposeWidget(comboDependOn);
        comboDependOn = null;
    }

    /**
     * Removes the control from its message control and disposes it.
     * 
     * @param uiCtrl - user interface control to dispose
     */
    private void disposeWidget(Control uiCtrl)
    {
        // Unregisters the control from its parent group's message control before disposing it. A
        // null control is ignored, which lets the dispose methods run over widgets that were never
        // built.
        if (uiCtrl != null)
        {
            if (uiCtrl.getParent().equals(groupAppType))
            {
                msgControl.removeControl(uiCtrl);
            }
            else if (uiCtrl.getParent().equals(groupMarshaller))
            {
                pdtMsgControl.removeControl(uiCtrl);
            }
            
            uiCtrl.dispose();
        }
    }
    
    private void disposeAndCreateAppWidgets()
                    throws ModelException
    {
        // Follows the same pattern as the physical version: dispose the set named by currAppState,
        // build the new one and record the state. Switching among DATE, TIME and TIMESTAMP returns
        // early and keeps the existing pattern widgets, so the state may still read DATE after a
        // switch to TIME.
        String appDatatypeStr = comboAppDatatype.getText();
        if (appDatatypeStr.equals(DBDConstants.ARRAY.toString()))
        {
            if (currAppState == AppWidgetStates.DATE 
                    || currAppState == AppWidgetStates.TIME 
                    || currAppState == AppWidgetStates.TIMESTAMP)
            {
                disposeDateWidgets();
            }
            else if (currAppState == AppWidgetStates.ARRAY)
            {
                return;
            }
            addArrayWidgets();
            currAppState = AppWidgetStates.ARRAY;
        }
        else if (appDatatypeStr.equals(DBDConstants.DATE.toString())
                || appDatatypeStr.equals(DBDConstants.TIME.toString())
                || appDatatypeStr.equals(DBDConstants.TIMESTAMP.toString()))
        {
            if (currAppState == AppWidgetStates.ARRAY)
            {
                disposeArrayWidgets();
            }
            else if (currAppState == AppWidgetStates.DATE
                     || currAppState == AppWidgetStates.TIME 
                     || currAppState == AppWidgetStates.TIMESTAMP)
            {
                return;
            }
            addDateWidgets();
            
            // The exact date kind is recorded, although every check on currAppState treats the
            // three alike.
            if (appDatatypeStr.equals(DBDConstants.DATE.toString()))
            {
                currAppState = AppWidgetStates.DATE;
            }
            else if (appDatatypeStr.equals(DBDConstants.TIME.toString()))
            {
                currAppState = AppWidgetStates.TIME;
            }
            else
            {
                currAppState = AppWidgetStates.TIMESTAMP;
            }
        }
        else
        {
            if (currAppState == AppWidgetStates.ARRAY)
            {
                disposeArrayWidgets();
            }
            else if (currAppState == AppWidgetStates.DATE 
                    || currAppState == AppWidgetStates.TIME
                    || currAppState == AppWidgetStates.TIMESTAMP)
            {
                disposeDateWidgets();
            }

            currAppState = AppWidgetStates.OTHER;
        }
        // The application group is laid out again, and so is the page, because the physical group
        // below it moves with its height.
        groupAppType.layout();
        composite.layout();
    }
    

    /**
     * This method figures out the width of all columns that have to do with 
     * labels and widgets and calculates the optimal width for each column.
     * 
     */
    private void getMaxLabelSizes()
    {
        // Takes the widest left-column label and adds marginLabelAndText. If the widest measures
        // 110 pixels, leftLabelSize becomes 120. The right column is computed the same way from
        // its own labels.
        int [] leftLabelSizes = {
                Utility.getTextWidth(composite, SWT.NORMAL, appDatatypeInput.getText()),
                Utility.getTextWidth(composite, SWT.NORMAL, physDatatypeInput.getText()),
                Utility.getTextWidth(composite, SWT.NORMAL, MIN_OCCURS_LABEL),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB027A") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB023A") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB028A") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB029A") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, DEPEND_ON_LABEL),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB022A") + WorkbenchPlugin.colon.getString("COLON"))
        };
        this.leftLabelSize = Utility.getMaxSize(leftLabelSizes) + marginLabelAndText;
        
        
        int [] rightLabelSizes = {
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB013A") + " " + WorkbenchPlugin.noxlatlabels.getString("WB055") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, MAX_OCCURS_LABEL),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB041A") + WorkbenchPlugin.colon.getString("COLON") +"Cp1047"),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB024A") + WorkbenchPlugin.colon.getString("COLON")),
                Utility.getTextWidth(composite, SWT.NORMAL, WorkbenchPlugin.labels.getString("WB030A") + WorkbenchPlugin.colon.getString("COLON"))
        };
        this.rightLabelSize = Utility.getMaxSize(rightLabelSizes) + marginLabelAndText;
    }

    /**
     * This method gets the fields that can be used
     * for the "Depends On" attribute.
     * 
     * @throws ModelException
     */
    private void populateDependOnCombo() throws ModelException
    {
        // Adds candidate names in the controller's order. An empty list leaves the combo empty,
        // and focusGained reports that to the user.
        List<FieldModel> depOnCandidates = efController.getDependsOnCandidates();
        for (FieldModel fm : depOnCandidates)
        {
            comboDependOn.add(fm.getName());
        }
    }
    
    public void focusGained(FocusEvent event)
    {
        try
        {
            // When the Depends On combo has no items, focus moves to min occurs before the dialog
            // opens, so the empty combo is not left focused. The dialog text is built from the
            // array labels.
            if (event.widget == comboDependOn && comboDependOn.getItemCount() == 0)
            {
                textMinOccurs.setFocus();
                Object[] inserts = new Object[4];
                inserts[0] = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_DEPENDS_ON");
                inserts[1] = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_MIN_OCCURS");
                inserts[2] = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_MAX_OCCURS");
                inserts[3] = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_DEPENDS_ON");
                String infoMsg = WorkbenchPlugin.errors.getString("EDIT_FIELD_WIZ_14", inserts);
                MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), infoMsg);
            }
            else if (event.widget == this.textFieldLength)
            {
                // Selecting the whole length on focus lets typing replace it outright.
                int valLength = this.textFieldLength.getText().length();
                this.textFieldLength.setSelection(0, valLength);
            }
        }catch(Throwable  err)
        {
            logger.throwing(getClass().getName(), "focusGained(FocusEvent arg0)", err);
            logger.error(err);
        }
    }

    public void focusLost(FocusEvent arg0)
    {
    }
    
    public void handleModelChange(ModelChangeEvent modelChangeEvent)
    {
        try
        {
                // Applies controller-side changes to the widgets with all listeners removed, so
                // the setText calls do not run modifyText and push values back into the model.
                // Listeners for the resulting widget set are added back at the end.
                removeAllListeners();
                for (String attr : modelChangeEvent.getAttrs())
                {
                    // The controller types are read again for each attribute, so a change applied
                    // by an earlier attribute in the same event is seen.
                    DBDConstants adt = efController.getAppDatatype();
                    DBDConstants pdt = efController.getPhysicalDataType();
                    
                    if (attr.equals("APP_DATATYPE")) 
                    {
                        // A null application datatype shows CHAR.
                        if (adt != null)
                            comboAppDatatype.setText(adt.value());
                        else
                        	comboAppDatatype.setText(DBDConstants.CHAR.toString());
                        disposeAndCreateAppWidgets();
                        initAppWidgetValues();
                    }
                    else if (attr.equals("PHY_DATATYPE"))
                    {
                        // Each known physical type is shown by its value, and a type not in the
                        // chain leaves the combo unchanged. With no physical type, USER is shown
                        // if a user converter is selected, and blank otherwise.
                        if (pdt != null)
                        {
                            if (pdt.equals(DBDConstants.BINARY))
                                comboPhysDatatype.setText(DBDConstants.BINARY.value());
                            else if (pdt.equals(DBDConstants.BIT))
                                comboPhysDatatype.setText(DBDConstants.BIT.value());
                            else if (pdt.equals(DBDConstants.BLOB))
                                comboPhysDatatype.setText(DBDConstants.BLOB.value());
                            else if (pdt.equals(DBDConstants.BYTE))
                                comboPhysDatatype.setText(DBDConstants.BYTE.value());
                            else if (pdt.equals(DBDConstants.CHAR))
                                comboPhysDatatype.setText(DBDConstants.CHAR.value());
                            else if (pdt.equals(DBDConstants.CLOB))
                                comboPhysDatatype.setText(DBDConstants.CLOB.value());
                            else if (pdt.equals(DBDConstants.PACKEDDECIMAL))
                                comboPhysDatatype.setText(DBDConstants.PACKEDDECIMAL.value());
                            else if (pdt.equals(DBDConstants.ZONEDDECIMAL))
                                comboPhysDatatype.setText(DBDConstants.ZONEDDECIMAL.value());
                            else if (pdt.equals(DBDConstants.DOUBLE))
                                comboPhysDatatype.setText(DBDConstants.DOUBLE.value());
                            else if (pdt.equals(DBDConstants.FLOAT))
                                comboPhysDatatype.setText(DBDConstants.FLOAT.value());
                            else if (pdt.equals(DBDConstants.INT))
                                comboPhysDatatype.setText(DBDConstants.INT.value());
                            else if (pdt.equals(DBDConstants.LONG))
                                comboPhysDatatype.setText(DBDConstants.LONG.value());
                            else if (pdt.equals(DBDConstants.SHORT))
                                comboPhysDatatype.setText(DBDConstants.SHORT.value());
                            else if (pdt.equals(DBDConstants.BIT))
                            	comboPhysDatatype.setText(DBDConstants.BIT.value());
                        }
                        else
                        {
                            if (efController.isUserSelected())
                                comboPhysDatatype.setText(DBDConstants.USER.value());
                            else
                                comboPhysDatatype.setText("");
                        }
                        // Keeping cmbPhysDtCurrVal in step means the next user edit is compared
                        // against what is now shown.
                        cmbPhysDtCurrVal = comboPhysDatatype.getText();
                        disposeAndCreatePhysWidgets();
                        initPhysWidgetValues();
                    }
                    else if (attr.equals("LENGTH"))
                    {
                            // The stored length is shown as is, without the maximum-bytes
                            // substitution that initLengthWidgetValue uses for '0'.
                            String len = efController.getBytes();
                            textFieldLength.setText(len);
                    }
                    else if (attr.equals("DEPENDSON"))
                    {
                        String dependOn = efController.getDependsOn();
                        // Only a cleared Depends On is applied: its message and text are cleared.
                        // A non-null value is not copied into the combo.
                        if (dependOn == null && comboDependOn != null)
                        {
                            msgControl.clearValidationMessage(comboDependOn);
                            comboDependOn.setText("");
                        }
                    }
                    else if (attr.equals("OVERFLOW_SEGM"))
                    {
                        // Overflow and scale are copied only when both the value and the widget
                        // exist.
                        String overFlowSegm = efController.getOverflow();
                        if (overFlowSegm != null && textOverflow != null)
                        {
                            textOverflow.setText(overFlowSegm);
                        }
                    }
                    else if (attr.equals("SCALE"))
                    {
                        Integer scale = efController.getScale();
                        if (scale != null && textScale != null)
                        {
                            textScale.setText(String.valueOf(scale));
                        }
                    }
                }              
                // Listeners follow the widget set as it stands after all attributes are applied,
                // including any sets rebuilt in the loop.
                addDynamicWidgetListeners();
                addStaticWidgetListeners();
        }catch(Throwable  e)
        {
            logger.throwing(getClass().getName(), "handleModelChange(ModelChangeEvent modelChangeEvent)", e);
            logger.error(e);
        }
        
    }
}
