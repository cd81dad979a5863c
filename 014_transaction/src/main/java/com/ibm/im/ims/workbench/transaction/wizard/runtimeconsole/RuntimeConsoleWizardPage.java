/*
 * Builds a wizard page that runs a test case against a chosen launch configuration and shows its
 * input and output messages. createControl builds a runtime combo, a test case combo, an input
 * message tree, a Run button and an output area. It then fills the combos, restores the last test
 * case name from dialog settings and loads that test case. After that, every widget event comes
 * back to this same object through its listener methods. Test case state lives in the shared
 * TestcaseEditorController: both viewers show its invisible root, edits go through it, and Run
 * schedules a SubmitInvocationUnitJob that reports back through processOutputReceived. The
 * isTranRunning flag blocks a second Run while one is in flight, and currState records whether the
 * output area is currently a tree or a read-only text area.
 */
package com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.transaction.controller.editor.FieldValueEditorController;
import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.transaction.model.utilities.PasswordMap;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.dialog.editfield.EditFieldDialog;
import com.ibm.im.ims.workbench.transaction.editors.MultiPageEditor;
import com.ibm.im.ims.workbench.transaction.editors.TestcaseEditorPage;
import com.ibm.im.ims.workbench.transaction.editors.TestcaseFieldLayoutContentProvider;
import com.ibm.im.ims.workbench.transaction.editors.TestcaseFieldLayoutLabelProvider;
import com.ibm.im.ims.workbench.transaction.preferences.EnWPreferencesPage;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.DataStructureNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.FieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.SegmentNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.im.ims.workbench.transaction.utilities.InfoDialog;
import com.ibm.im.ims.workbench.transaction.utilities.RacfInfoDialog;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.im.ims.workbench.transaction.wizard.editmessagepair.EditMessagePairWizard;
import com.ibm.im.ims.workbench.transaction.wizard.newtestcase.NewTestCaseWizard;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectExecutionException;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.transaction.messages.MessagePayloadManager;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.util.TraceWriter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Display the GUI for running a test case
 * The GUI components are a SWT controls
 * To edit a test case run the test case and the output LL is captured on the server.
 * Leverage most of the elements from the edit testcase GUI.
 * <br>
 * Once the testcase is run, the results are displayed in Output Viewer <br>
 * The results can be viewed either in tree viewer or in text viewer <br>
 * Tree Viewer: Segments in the output LL under the IOMessageNode is visible in the tree view <br>
 * Text Viewer: The Segments in the output LL are not represented under the IOMessageNode <br>
 * but are visible in the readable text format in the text viewer <br>
 * 
 * @see EditMessagePairWizard 
 */
public class RuntimeConsoleWizardPage extends WizardPage implements ISelectionChangedListener, SelectionListener, KeyListener, MouseListener, FocusListener{
    
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. " 
            + "5655-TDA " 
            + "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA "
            + "ADP Schedule Contract with IBM Corp.";
    
    /**
     * One logger shared by all instances; every handler on this page logs the exceptions it
     * catches through it instead of rethrowing them.
     */
    private static final IExplorerLogger logger = ExplorerLogger.instance();

    private ScrolledForm form;
    private Combo comboTestcaseName;
    private Combo comboOutputViewer;
    private Combo comboRuntimeConfig;
    private Group outputGroup;
    private Group inputGroup;
    private Text textArea; 
    /**
     * Message pair whose output the text area shows. It is set when switching from tree to text
     * view, or when a test case is loaded while in text view, and it is handed back to the tree
     * view when switching back.
     */
    private IOMessagePairNode currIomp; 
    private Tree inputMsgTree;
    private TreeViewer inputMsgViewer;
    private Button submitButton;
    private Tree outputMsgTree;
    private TreeViewer outputMsgViewer;
    /**
     * Static, so one monospaced Font is created on the first switch to text view and then reused
     * by every instance of this page; nothing on this page disposes it.
     */
    private static Font courierNewFont = null;
    /**
     * Set when a field value, a message pair or RACF details are changed through this page.
     * handleSaveOrSaveAs prompts to save only while it is true, and doNewTestCaseSelected resets
     * it to false.
     */
    private boolean testcaseEdited = false;
    /**
     * Records which output widget currently exists. TREE_VIEWER means outputMsgTree and
     * outputMsgViewer are live; TEXT_VIEWER means the tree has been disposed and textArea is live.
     * Code that touches either widget checks this value first.
     */
    private int currState = TREE_VIEWER; 

    public static final int TREE_VIEWER = 0;
    public static final int TEXT_VIEWER = 1;
    /**
     * Key under which the last test case name is stored, inside the dialog settings section named
     * by STORE_LAST_TESTCASE_ID.
     */
    private static final String LAST_TEST_CASE = "com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole.LAST_TEST_CASE"; 
    private static final String STORE_LAST_TESTCASE_ID = "com.ibm.im.ims.workbench.transaction.wizard.runtimeconsole.LAST_TEST_CASE.SECTION_ID";
    /**
     * Column count of the page's main grid: two label and combo pairs fill the first row, and the
     * groups and Run button span all four columns.
     */
    private static final int UI_COLUMNS = 4;
    /**
     * Nothing on this page assigns it after initialisation, so isPageComplete reports false.
     */
    private boolean isPageComplete = false;
    /**
     * Read and written only through the synchronized testAndSetIsTranRunning. It is true from the
     * moment a Run click is accepted until the result is handled, or until the submit fails or is
     * declined.
     */
    private boolean isTranRunning = false;
    /**
     * Once set, the RACF prompt shown before a run is not offered again for the life of this page,
     * even if the password is still missing. The error path in processOutputReceived does not
     * consult this flag.
     */
    private boolean racfDialogHasBeenDisplayed = false;
    private TestcaseEditorController controller;

    /**
     * Constructor
     * 
     * @param pageName 
     * @param controller
     */
    public RuntimeConsoleWizardPage(String pageName, TestcaseEditorController controller) {
        // Title, image and description are fixed here. updateWizardDescription later replaces the
        // description with the elapsed time of each run.
        super(pageName);
        setTitle(TranMessages.getLabel().getString("RCW_TITLE"));
        setImageDescriptor(Utility.getImageDescriptor("testCase_run_40.gif"));
        setDescription(TranMessages.getDescription().getString("RCW_DESC"));
        this.controller = controller;
    }

    /**
     * Creates a composite that contains all the elements
     * 
     * @param parent the parent composite
     */
    public void createControl(final Composite parent) {
        // Any failure while building the page is caught by the outer handler and only logged, so
        // the page may be left with just the widgets created before the failure.
        try {
            // The help context depends on whether the controller holds a unit test or a service
            // test; the same switch selects the combo contents and the Run behaviour.
            if (controller.isUnitTest()) {
                PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.im.ims.workbench.transaction.runtime_console");
            } else {
                PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ims.gw.ui.edit_service_test");
            }

            // The colors are marked shared, and both the toolkit and the colors are released by
            // the form's dispose listener below, so they live exactly as long as the form.
            FormColors formColors = new FormColors(parent.getDisplay());
            formColors.markShared();
            Color bgColor = parent.getBackground();
            FormToolkit toolkit = new FormToolkit(formColors);

            form = toolkit.createScrolledForm(parent);
            form.addDisposeListener(event -> {
                toolkit.dispose();
                formColors.dispose();
            });
            // Background comes from the parent so that the form, the groups and the combos blend
            // with the wizard dialog instead of using the toolkit's form colors.
            form.setBackground(bgColor);
            form.setExpandHorizontal(true);
            form.setExpandVertical(true);
            // Every resize recomputes the column widths and the half-height hints of both groups
            // through resizeColumns.
            form.addControlListener(new ControlAdapter() {
                public void controlResized(ControlEvent e) {
                    resizeColumns();
                }
            });

            GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            gd.horizontalIndent = 5;
            Composite client = form.getBody();
            client.setBackground(bgColor);
            client.setLayout(new GridLayout(UI_COLUMNS, false));
            client.setLayoutData(gd);

            //create runtime configuration combo box
            gd = new GridData(SWT.END, SWT.TOP, false, false, 1, 1);
            gd.horizontalIndent = 10;
            
            Label runtimeLabel = new Label(client, SWT.NONE);
            runtimeLabel.setBackground(form.getBackground());
            runtimeLabel.setText(TranMessages.getLabel().getString("RCW_RUNTIME_CONFIG") + TranMessages.getColon().getString("COLON"));
            runtimeLabel.setLayoutData(gd);
            
            gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
            // The combo is read-only, so only listed launch configuration names can be chosen;
            // getConfiguration relies on an exact name match against those configurations.
            comboRuntimeConfig = new Combo(client, SWT.BORDER | SWT.READ_ONLY);
            comboRuntimeConfig.setLayoutData(gd);
            comboRuntimeConfig.setBackground(bgColor);

            //create test case name combo box
            gd = new GridData(SWT.END, SWT.TOP, false, false, 1, 1);
            gd.horizontalIndent = 10;
            
            Label testcaseLabel = new Label(client, SWT.NONE);
            testcaseLabel.setBackground(form.getBackground());
            testcaseLabel.setText(TranMessages.getLabel().getString("RCW_TEST_CASE_NAME") + TranMessages.getColon().getString("COLON"));
            testcaseLabel.setLayoutData(gd);
            
            gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
            // Also read-only, so the test case name always comes from the list that
            // populateTestcaseCombo built for the current project.
            comboTestcaseName = new Combo(client, SWT.BORDER | SWT.READ_ONLY);
            comboTestcaseName.setLayoutData(gd);
            comboTestcaseName.setBackground(bgColor);
            
            //create input message tree viewer
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            gd.horizontalSpan=UI_COLUMNS;
            inputGroup = new Group(client, SWT.NONE);
            inputGroup.setText(TranMessages.getLabel().getString("RCW_INPUT_MSG_GROUP"));
            inputGroup.setLayout(new GridLayout());
            inputGroup.setLayoutData(gd);
            inputGroup.setBackground(bgColor);

            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            gd.horizontalSpan=4;
            // Input tree columns use the same header names as the test case editor. resizeColumns
            // maps widths by position onto TestcaseEditorPage.COLUMN_NAMES, so the two must stay
            // in the same order.
            inputMsgTree = new Tree(inputGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

            inputMsgTree.setHeaderVisible(true);
            inputMsgTree.setLinesVisible(true);
            inputMsgTree.setLayoutData(gd);

            for (int i = 0; i < TestcaseEditorPage.COLUMN_NAMES.length; i++) {
                TreeColumn column = new TreeColumn(inputMsgTree, SWT.LEFT);
                column.setResizable(true);
                column.setAlignment(SWT.LEFT);
                column.setText(TestcaseEditorPage.COLUMN_NAMES[i]);
            } 
            // Focus on this tree, on the output tree or on the Run button triggers focusGained,
            // which checks whether the test case file has changed.
            inputMsgTree.addFocusListener(this);

            inputMsgViewer = new TreeViewer(inputMsgTree);
            inputMsgViewer.setColumnProperties(TestcaseEditorPage.COLUMN_NAMES);
            // The input and output viewers use the same providers and differ only in the second
            // flag passed to the content provider.
            inputMsgViewer.setContentProvider(new TestcaseFieldLayoutContentProvider(true, true));
            inputMsgViewer.setLabelProvider(new TestcaseFieldLayoutLabelProvider());
            

            //create Run button
            gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
            gd.widthHint = 30;
            gd.horizontalSpan=UI_COLUMNS;
            submitButton = new Button(client, SWT.PUSH);
            submitButton.setImage(Utility.getImage("run.gif"));
            submitButton.setToolTipText(TranMessages.getDescription().getString("RCW_RUN_BUTTON_TOOLTIP"));
            submitButton.setLayoutData(gd);
            // Run starts disabled; handleButtonEnablement turns it on once there is a selection
            // (unit test) or a loaded test case file (service test).
            submitButton.setEnabled(false);
            submitButton.setToolTipText(TranMessages.getLabel().getString("RCW_RUN_HOVER"));
            submitButton.addFocusListener(this);

            //create output message tree viewer
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            gd.horizontalSpan=UI_COLUMNS;
            outputGroup = new Group(client, SWT.NONE);
            outputGroup.setText(TranMessages.getLabel().getString("RCW_OUTPUT_MSG_GROUP"));
            // Four columns: the viewer label and combo share the first row, and the output tree,
            // or the text area that replaces it, spans all four below.
            outputGroup.setLayout(new GridLayout(4, false));
            outputGroup.setLayoutData(gd);
            outputGroup.setBackground(bgColor);

            //combo box to show viewers
            Label viewerLabel = new Label(outputGroup, SWT.NONE);
            viewerLabel.setBackground(form.getBackground());
            viewerLabel.setText(TranMessages.getLabel().getString("RTC_VIEWER_COMBO_LABEL") + TranMessages.getColon().getString("COLON"));
            gd = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
            // Lists the text view, the trace view and the output message names of the selected
            // pair; selectionChanged enables it only while a message pair is selected in the
            // output tree.
            comboOutputViewer = new Combo(outputGroup, SWT.BORDER | SWT.READ_ONLY);
            comboOutputViewer.setLayoutData(gd);
            comboOutputViewer.setBackground(bgColor);
            
            gd = new GridData(SWT.FILL, SWT.FILL, true, true);
            gd.horizontalSpan=4;
            //Create Output Viewer 
            outputMsgTree = new Tree(outputGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

            outputMsgTree.setHeaderVisible(true);
            outputMsgTree.setLinesVisible(true);
            outputMsgTree.setLayoutData(gd);

            for (int i = 0; i < TestcaseEditorPage.COLUMN_NAMES.length; i++) {
                TreeColumn column = new TreeColumn(outputMsgTree, SWT.LEFT);
                column.setResizable(true);
                column.setAlignment(SWT.LEFT);
                column.setText(TestcaseEditorPage.COLUMN_NAMES[i]);
            }            
            outputMsgTree.addFocusListener(this);

            // This viewer is discarded and rebuilt when the output switches back from text view.
            // Only the instance created here is registered by addListeners; doOutputViewerSelected
            // registers the rebuilt one itself.
            outputMsgViewer = new TreeViewer(outputMsgTree);
            outputMsgViewer.setColumnProperties(TestcaseEditorPage.COLUMN_NAMES);
            outputMsgViewer.setContentProvider(new TestcaseFieldLayoutContentProvider(true, false));           
            outputMsgViewer.setLabelProvider(new TestcaseFieldLayoutLabelProvider());
            
            //get names of populate the combo boxes
            String projectName = ((RuntimeConsoleWizard)getWizard()).getProjectName();
            populateRuntimeCombo();
            populateTestcaseCombo(projectName);
          
            //set the size of the dialog
            Rectangle screenSize = PlatformUI.getWorkbench().getDisplay().getBounds();
            // The wizard shell is sized to the full display bounds so that both message trees get
            // usable height.
            getShell().setSize(screenSize.width, screenSize.height);
              
            //register to listen to UI components
            addListeners(); 
            
            // The remembered name is put into the combo before loading, so doNewTestCaseSelected
            // opens the last used test case. If nothing was remembered, the combo text stays empty
            // and nothing is loaded.
            restoreWidgetValues();
            
            // A load failure is shown to the user in an error dialog instead of being only logged,
            // and page construction stops there.
            try{
                doNewTestCaseSelected();
            } 
            catch(Exception e) {
                UIHelper.displayErrorDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        TranMessages.getLabel().getString("PPW_EDIT_ERROR"), e);
                return; 
            }

        } catch (final Throwable e) {
            logger.throwing(this.getClass().getName(), "", e);
            logger.error(e);
        }
    }
    
    /**
     * Store/set the value of isTranRunning
     * 
     * @param the value of isTranRunning
     * 
     * @return the old value of isTranRunning
     */
    synchronized boolean testAndSetIsTranRunning(boolean isTranRunning) {
        // Reads the old value and stores the new one in one synchronized step, so of two callers
        // passing true only the first gets false. Example: with the flag false, a Run click gets
        // false and submits; a second click before the result arrives gets true and is ignored.
        boolean retVal = this.isTranRunning;
        this.isTranRunning = isTranRunning;
        return retVal;
    }
    
    /**
     * Save the selected test case name to Dialog Settings
     * 
     * @param nothing
     * 
     * @return void
     */
    public void saveWidgetValues(){

        // Stores the combo's current text, which may be empty, under LAST_TEST_CASE;
        // restoreWidgetValues reads back the same key.
        IDialogSettings settings = getDialogSettings();

        if (settings != null) {
            settings.put(LAST_TEST_CASE, comboTestcaseName.getText());
        }
    }

    /**
     * Get the Last TestCase open before the unit Test GUI is open
     * 
     * @param nothing
     * 
     * @return void
     */
    private void restoreWidgetValues(){
        // Only a name that has actually been stored is restored; a missing section or key leaves
        // the combo as populateTestcaseCombo left it.
        IDialogSettings settings = getDialogSettings();

        if (settings != null) {
            String testcaseName = settings.get(LAST_TEST_CASE);
            if (testcaseName != null) {
                comboTestcaseName.setText(testcaseName);
            }
        }
    }

    /**
     * Returns the dialog settings section of this page.
     * 
     * @param nothing
     * 
     * @return dialog settings
     */
    public IDialogSettings getDialogSettings() {
        // Every call asks Utility for the section named by STORE_LAST_TESTCASE_ID, so saving and
        // restoring use the same section.
        return Utility.getDialogSettings(STORE_LAST_TESTCASE_ID);
    }

    /**
     * Adds listeners on the widgets
     * 
     * @param nothing
     * 
     * @return void
     */
    private void addListeners() {
        // Key and mouse listeners go only on the input tree, so field and message pair editing is
        // possible only there; the output tree is display only.
        comboRuntimeConfig.addSelectionListener(this);
        comboTestcaseName.addSelectionListener(this);
        inputMsgTree.addKeyListener(this);
        outputMsgViewer.addSelectionChangedListener(this);
        comboOutputViewer.addSelectionListener(this);
        submitButton.addSelectionListener(this);
        inputMsgViewer.addSelectionChangedListener(this);
        inputMsgTree.addMouseListener(this);
    }

    /**
     * Return the page control
     * 
     * @param nothing
     * 
     * @return Composite
     */
    public Control getControl() {
        // Returns the scrolled form rather than the parent composite, since the form is the root
        // of everything createControl built.
        return form;
    }

    /**
     * set visible for the page
     * 
     * @param boolean 
     * 
     * @return void
     */
    public void setVisible(boolean isVisible) { 
        // Only the form's visibility changes; nothing else is done when the page is shown or
        // hidden.
        form.setVisible(isVisible);
    }

    /**
     * Whether the page is complete
     * 
     * @return boolean
     */
    public boolean isPageComplete() {
        return isPageComplete; 
    }

    /**
     * Called when a FieldNode is double clicked on the Field Tree Viewer/enter key pressed
     * info dialog displays the data type, current value of the field
     * The value can be modified through this dialog
     * 
     * @param FieldNode selected field node in the Field Viewer
     * 
     * @return void
     * 
     * @see EditFieldDialog
     */
    private void editFieldValue(FieldNode fieldNode)  throws NumberFormatException, JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
        // Array and struct fields fall through without any action here; the callers show an error
        // for those types before calling this method.
        DatatypeType adt = fieldNode.getFieldType().getApplicationDatatype().getDatatype();
        if (adt != DatatypeType.ARRAY && adt != DatatypeType.STRUCT) {
            // Four parent steps assume the tree shape field, data structure, segment, message,
            // message pair. Any other depth makes this cast fail.
            IOMessagePairNode ioMessagePairNode = (IOMessagePairNode)
                fieldNode.getParentNode().getParentNode().getParentNode().getParentNode();

            // The interaction's IMS Connect codepage is given to the field editor controller so
            // that the value is converted with the encoding used on the wire.
            String encoding =  ioMessagePairNode.getMessagePair().getInteraction().getImsConnectCodepage();

            FieldValueEditorController fveController = new FieldValueEditorController(
                fieldNode.getFieldType(), fieldNode.getFieldValue().getFieldValue(), encoding); 

            EditFieldDialog dialog = new EditFieldDialog(getPage().getShell(),  
                    TranMessages.getLabel().getString("EFVD_DIALOG_TITLE", new String[] { fieldNode.getName() }),
                fveController); 
            dialog.open();

            // Any return other than OK leaves the field, the flag and the selection untouched.
            int rc = dialog.getReturnCode();
            if (rc == IDialogConstants.OK_ID) {
                testcaseEdited = true;
                // Expanded elements are captured before the controller change and the refresh, so
                // that expandTree can reopen the same branches afterwards.
                Object[] expandedElements = inputMsgViewer.getExpandedElements();
                controller.editFieldValue(fieldNode,fveController.getNewFieldValue(), fveController.getIsHex());        

                inputMsgViewer.refresh();
                    
                expandTree(expandedElements);                

                // Selection moves to the next sibling, so repeated Enter presses step through the
                // fields. Example: editing field 3 of 5 selects field 4; after editing the last
                // field the selection stays where it was.
                TestCaseNode tcNode = fieldNode.getParentNode();
                List<TestCaseNode> peerNodes = tcNode.getChildren();

                for (int i = 0; i < peerNodes.size(); i++) {
                    TestCaseNode currNode = peerNodes.get(i);
                    if (currNode == fieldNode) {
                        if (i < (peerNodes.size() - 1)) {
                            inputMsgViewer.setSelection(new StructuredSelection(peerNodes.get(i+1)), true);
                        } 
                        return;
                    }
                }
            }
        }
    }

    /**
     * Method called on resize of the form
     * 
     * @param nothing
     * 
     * @return void
     */
    private void resizeColumns(){
        // Setting the minimum size to the current client area keeps the scrolled form from
        // scrolling at the size it now has.
        Rectangle area = form.getClientArea();
        form.setMinSize(area.width, area.height);

        // Set input message tree column width
        int width  = area.width - inputMsgViewer.getTree().getBorderWidth() - inputMsgViewer.getTree().getHeaderHeight();

        TreeColumn[] tableColumns = inputMsgViewer.getTree().getColumns();
        for(int i = 0; i < tableColumns.length; i++) {
            String colLabel = TestcaseEditorPage.COLUMN_NAMES[i];
            // A column's label is matched against the five editor constants; a column whose label
            // matches none of them keeps its current width.
            if ( colLabel == TestcaseEditorPage.IOMP_NODES)
                tableColumns[i].setWidth(width/5 * 2);
            else if ( colLabel == TestcaseEditorPage.DATA_TYPE)
                tableColumns[i].setWidth(width/5);
            else if ( colLabel == TestcaseEditorPage.FIELD_VALUE) 
                tableColumns[i].setWidth(width/5 * 2);
            else if ( colLabel == TestcaseEditorPage.START_BYTE) 
                tableColumns[i].setWidth(width/5);
            else if ( colLabel == TestcaseEditorPage.FIELD_LENGTH) 
                tableColumns[i].setWidth(width/5);
        }

        //set output message tree column width
        if (!outputMsgTree.isDisposed()) {
            tableColumns = outputMsgViewer.getTree().getColumns(); 
            for(int i = 0; i < tableColumns.length; i++) {
                String colLabel = TestcaseEditorPage.COLUMN_NAMES[i];
                if ( colLabel == TestcaseEditorPage.IOMP_NODES)
                    tableColumns[i].setWidth(width/5 * 2);
                else if ( colLabel == TestcaseEditorPage.DATA_TYPE)
                    tableColumns[i].setWidth(width/5);
                else if ( colLabel == TestcaseEditorPage.FIELD_VALUE)
                    tableColumns[i].setWidth(width/5 * 2);
                else if ( colLabel == TestcaseEditorPage.START_BYTE)
                    tableColumns[i].setWidth(width/5);
                else if ( colLabel == TestcaseEditorPage.FIELD_LENGTH)
                    tableColumns[i].setWidth(width/5);
            }
        }

        //set input message group height
        int height = area.height / 2;
        GridData gd = (GridData) inputGroup.getLayoutData();
        gd.heightHint = height;

        //set output message group height
        GridData outputgd = (GridData) outputGroup.getLayoutData();
        outputgd.heightHint = height;
    }

    /**
     * Populate the combo box with the Test Case filename
     * 
     * @param projectName the Name of the current EnW Project
     * 
     * @return void
     * @throws JAXBException 
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     */
    private void populateTestcaseCombo(String projectName) throws UnsupportedTypeConversion, IOException, CoreException, JAXBException {
        // The combo is cleared first, so a project with no test cases leaves it empty. Unit tests
        // and service tests are listed by different helper calls.
        comboTestcaseName.removeAll();
        String[] items = null;
        if (controller.isUnitTest()) {
            items = ProjectTreeFileHelper.getTestCaseFileNames(projectName, false);
        } else {
            items = ProjectTreeFileHelper.getServiceTestCaseFileNames(projectName, false);
        }
        comboTestcaseName.setItems(items);
        comboTestcaseName.setSize(comboTestcaseName.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    /**
     * Populate the Run Runtime Configuration combo box with the Run Configuration names
     * 
     * @param nothing
     * 
     * @return void
     * @throws JAXBException 
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     */
    private void populateRuntimeCombo() throws UnsupportedTypeConversion, IOException, CoreException, JAXBException {

        // The configuration name held by the controller is shown as the current choice when the
        // list is filled.
        String selectedRunConfigName = controller.getRunConfigName();
        
        ILaunchConfiguration[] configurations = getConfigurations();
        String[] members = new String[configurations.length];
       
        // With no launch configurations of this type, the combo is left empty and getConfiguration
        // then finds nothing.
        if (configurations.length > 0) {
            for (int i=0; i< configurations.length; i++) {
           
                String currentRunConfigName= configurations[i].getName();
                members[i] = currentRunConfigName;
            }   

            comboRuntimeConfig.setItems(members);
            comboRuntimeConfig.setText(selectedRunConfigName);
            comboRuntimeConfig.setSize(comboRuntimeConfig.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        } else {
            comboRuntimeConfig.removeAll();
        }
    }

    /**
     * Returns the launch configurations of the workbench debug launch configuration type
     * 
     * @return ILaunchConfiguration[]
     */
    private ILaunchConfiguration[] getConfigurations() throws CoreException {
        // Only launch configurations of the workbench debug configuration type are offered;
        // configurations of other types never appear in the combo.
        ILaunchManager launchManager= DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type= launchManager.getLaunchConfigurationType("com.ibm.im.ims.workbench.debug.launchConfigType");
        return launchManager.getLaunchConfigurations(type);
    }

    /**
     * Populate the combbo box with the list of available views of the output messages
     * 
     * @param List<String> names of all the output message 
     * 
     * @return void
     */
    private void populateOutputViewerCombo(List<String> outMsgNames, String currentActiveOutMsg) {
   
        // Items are the text view label, the trace view label and then the output message names.
        // Example: names [A, B] with current "B" give items [Text, Trace, A, B] and select index
        // 3.
        String[] members = new String[2 + outMsgNames.size()];
        // If nothing matches the current name, the index stays -1, which SWT's Combo.select
        // ignores, so no item is selected. If a message name equals a fixed label, the later index
        // wins.
        int selectionIx = -1;
        
        members[0] = TranMessages.getLabel().getString("RTC_TEXT_VIEW");
        members[1] = TranMessages.getLabel().getString("RTC_TRACE_VIEW");
        if (currentActiveOutMsg.equals(members[0])) {
            selectionIx = 0;
        }
        if (currentActiveOutMsg.equals(members[1])) {
            selectionIx = 1;
        }
        
        for (int i = 2; i < members.length; i++) {
            members[i] = outMsgNames.get(i - 2);
            if (currentActiveOutMsg.equals(members[i])) {
                selectionIx = i;
            }
        }
        comboOutputViewer.setItems(members);
        comboOutputViewer.select(selectionIx);
        comboOutputViewer.setSize(comboOutputViewer.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    
    /**
     * Called when a different Test Case is selected from the combo
     * Need to populate the Input message Tree Viewer with the new Test Case element
     * 
     * @param nothing
     * 
     * @return void
     * 
     * @throws CoreException 
     * @throws MessageWalkerException 
     * @throws ConversionException 
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     */
    private void doNewTestCaseSelected() throws JAXBException,  CoreException, UnsupportedTypeConversion, 
    IOException, ConversionException, MessageWalkerException{
        
        // Loading a test case discards the edit flag, so edits not saved by handleSaveOrSaveAs are
        // dropped from the prompt logic.
        testcaseEdited = false;
        String tcName=comboTestcaseName.getText().trim();
        if(tcName != null && tcName.length() > 0){
            // The controller loads the named file and rebuilds the node tree whose invisible root
            // both viewers display.
            controller.setTestcase(tcName);
            
            inputMsgViewer.setInput(controller.getInvisibleRoot());
            // In text view the output tree is disposed, so the text area and the combo's output
            // message names follow the new test case's first pair instead.
            if (currState == TREE_VIEWER) {
                outputMsgViewer.setInput(controller.getInvisibleRoot());
            } else {
                // Assumes the root has at least one child and that child has at least one message
                // pair; otherwise the get call throws and the caller's handler reports or logs it.
                currIomp = (IOMessagePairNode)controller.getInvisibleRoot().getChildren().get(0).getChildren().get(0);
                populateOutputViewerCombo(currIomp.getOutputMsgNames(), comboOutputViewer.getText());
            }

            // Restores the saved expansion of each pair and selects the next pair to run, before
            // the first pair is selected explicitly below.
            updateTableViewers();
            inputMsgViewer.refresh();

            //Make the 1st node to be selected
            IOMessagePairNode firstIomp = (IOMessagePairNode)controller.getInvisibleRoot().getChildren().get(0).getChildren().get(0);
            Object selectedNode[] = new Object[1];
            selectedNode[0] = firstIomp;
            inputMsgViewer.setSelection(new StructuredSelection(selectedNode), true);
        } 
        
        // Also called when the name is empty, so in service mode Run follows whatever test case
        // file the controller still reports.
        handleButtonEnablement();
    }
    

    /**
     * Called when a different Run Configuration is selected from the combo. 
     * 
     * @param nothing
     * 
     * @return nothing 
     * @throws JAXBException 
     * 
     * @throws CoreException 
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     */
    private void doNewRuntimeSelected() throws CoreException, UnsupportedTypeConversion, IOException, JAXBException {

        // A null configuration, from an empty combo or a name with no match, leaves all state
        // unchanged.
        ILaunchConfiguration configuration = getConfiguration();
        if (configuration != null) {
            // The configuration's server attribute, defaulting to an empty string, names an IMS TM
            // connection profile. The first profile with exactly that name supplies the server id;
            // with no match the previous id stays.
            String serverName = configuration.getAttribute("server", "");
            controller.setServerName(serverName);
            // the test case runs against the IMS TM connection that the configuration names
            ImsTmConnectionUtil.getConnectionProfiles().stream().filter(p -> p.getName().equals(serverName)).findFirst()
                    .ifPresent(p -> controller.setServerId(p.getId()));

            String projectName = configuration.getAttribute("TestProjectName", "");
            controller.setProjectName(projectName);

            // The test case list switches to the configuration's project, but the controller keeps
            // its loaded test case until a new name is picked from the combo.
            populateTestcaseCombo(projectName);
            // An empty root node clears both viewers until a test case from the new project is
            // chosen. In text view the output tree is disposed, so the text area is cleared instead.
            inputMsgViewer.setInput(new TestCaseNode("", null));
            if (currState == TREE_VIEWER) {
                outputMsgViewer.setInput(new TestCaseNode("", null));
                outputMsgViewer.refresh();
            } else {
                textArea.setText("");
            }

            inputMsgViewer.refresh();
        }       
    }

    /**
     * Get the Run Configuration object based on selected Run Configuration from the combo
     * 
     * @param nothing
     * 
     * @return ILaunchConfiguration selected Run Configuration. Null if no configuration found
     * @throws CoreException 
     */
    private ILaunchConfiguration getConfiguration() throws CoreException {
        // Linear search for the configuration whose name equals the trimmed combo text; the first
        // match wins, and null is returned if there is none.
        ILaunchConfiguration retVal = null;
        String runtimeName = comboRuntimeConfig.getText().trim();
        if (runtimeName != null && runtimeName.length() > 0) {
            ILaunchConfiguration[] configurations = getConfigurations();

            for (int i=0; i<configurations.length; i++) {
                ILaunchConfiguration configuration = configurations[i];
                if (configuration.getName().equals(runtimeName)) {
                    retVal = configuration;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Called when the content of Input Message Viewer is updated
     * 
     * Prompt the user with a Messagebox and wait for a user input
     * Messagebox Options : Save, SaveAs, Don't Save
     * 
     * @param nothing
     * 
     * @return void
     * @throws ConversionException 
     * @throws IOException 
     * @throws CoreException 
     * @throws JAXBException 
     * @throws UnsupportedTypeConversion 
     */
    public void handleSaveOrSaveAs() throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException{
        Object[] inserts;
        String message;
        MessageDialog dialog;
        int result;
        // Nothing is asked unless this page recorded an edit. The dialog's button index picks the
        // action: 0 saves, 1 saves as, and any other result leaves the file untouched.
        if(testcaseEdited){
            inserts = new Object[1];
            // From the combo handler this runs before the new name is loaded, while the controller
            // still holds the edited test case, so the prompt and the save apply to the previous
            // test case.
            inserts[0] = controller.getTestcaseFilename();
            
            message = TranMessages.getLabel().getString("RTC_SAVE_DIALOG_MSG", inserts);
            dialog = new MessageDialog(getShell(),TranMessages.getLabel().getString("RTC_SAVE_DIALOG_TITLE"),null,message,MessageDialog.QUESTION,
                    new String[] { TranMessages.getLabel().getString("RTC_SAVE"), TranMessages.getLabel().getString("RTC_SAVEAS"),TranMessages.getLabel().getString("RTC_DONT_SAVE")},0);
            
            result = dialog.open();
            if(result ==0)    // Save
            {         
                // The file is saved under the wizard's project. Every open MultiPageEditor showing
                // the same file is then refreshed so it does not display stale content.
                controller.doSave(((RuntimeConsoleWizard)getWizard()).getProjectName());

                IEditorReference[] openEditorRefs = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
                for (int j = 0; j < openEditorRefs.length; j++) {
                    // getEditor(false) does not restore editors that were never opened, so it can
                    // return null; the instanceof test then skips them.
                    IEditorPart currEditor = openEditorRefs[j].getEditor(false);
                    
                    if (currEditor instanceof MultiPageEditor) { 
                        String tcFileName = ((MultiPageEditor)currEditor).getTestCaseFileName(); 
                        if (tcFileName != null && !tcFileName.isEmpty() && tcFileName.equals(controller.getTestcaseFilename()))
                            ((MultiPageEditor)currEditor).refreshTestcaseEditor();
                    }
                }
            } else if (result ==1) {  // Save As
                // Payload state is pushed into the JAXB model first, so the duplicate handed to
                // NewTestCaseWizard contains the edits made on this page.
                controller.updateJaxbFromMessagePayloadManager();
                Testcase existingTcForDup = controller.getTestCase();
                
                NewTestCaseWizard newTcWiz = new NewTestCaseWizard();
                newTcWiz.setProjectName(((RuntimeConsoleWizard)getWizard()).getProjectName());
                newTcWiz.setExistingTCForDup(existingTcForDup);
                newTcWiz.setExistingTCForDupName(controller.getTestcaseFilename());
                
                WizardDialog newTcDialog = new WizardDialog(getShell(), newTcWiz);
                int retCode = newTcDialog.open();
                if (retCode == IDialogConstants.OK_ID) {
                    
                    // The listener is detached while the list is refilled and the current name
                    // restored, so these programmatic changes cannot reach widgetSelected and
                    // reload a test case.
                    comboTestcaseName.removeSelectionListener(this);
                    String currTcName = comboTestcaseName.getText();
                    populateTestcaseCombo(controller.getProjectName());
                    comboTestcaseName.setText(currTcName);
                    comboTestcaseName.addSelectionListener(this);
                }
            }
        }
    }

    /**
     * @return Composite of this page
     */
    public Composite getPage() {
        return form;
    }

    /**
     * Expand the Tree with the specified elements as the roots.
     * 
     * @param expandElements the elements to expand
     * 
     * @return void
     */
    public void expandTree(Object[] expandElements) { 
        // Each previously expanded element is reopened only if all its ancestors up to the
        // invisible root are expanded now. This matters because expandToLevel would also expand
        // any collapsed ancestors. Example: a segment that was open under a now collapsed pair
        // stays hidden.
        for (int i = 0; i < expandElements.length; i++) {
            TestCaseNode currNode = (TestCaseNode)expandElements[i];
            boolean shouldExpand = true;
            TestCaseNode ancestorNode = currNode.getParentNode();
            while (ancestorNode != controller.getInvisibleRoot()) {
                boolean isExpanded = inputMsgViewer.getExpandedState(ancestorNode);
                if (!isExpanded) {
                    shouldExpand = false;
                    break;
                }
                ancestorNode = ancestorNode.getParentNode();
            }
            if (shouldExpand) { 
                // Level 1 opens only the element itself; its children keep whatever expansion the
                // viewer gives them.
                inputMsgViewer.expandToLevel(expandElements[i], 1);
            }
        }
    }
   
    /**
     * Called when the RUN button or one of the combo boxes is selected
     * The RUN button submits the test case, unless a transaction is already running.
     * 
     * @param SelectionEvent e
     * 
     * @return void
     */
    public void widgetSelected(SelectionEvent selectionEvent) {
        try { 
            // Run claims the running flag before submitting. If handleSubmit throws, the flag is
            // released and the error rethrown to the outer handler, which logs it; on success the
            // flag stays set until the result is handled.
            if (selectionEvent.widget.equals(submitButton)) {  
                boolean isTranAlreadyRunning = testAndSetIsTranRunning(true);
                if ( !isTranAlreadyRunning) {
                    try {
                        handleSubmit();
                    } catch (Throwable ex) {
                        testAndSetIsTranRunning(false);
                        throw ex;
                    }
                } else {
                    logger.finest("Submit click ignored, because tran is already running.");
                }
            } else if (selectionEvent.widget.equals(comboTestcaseName)) {
                // Offers to save the old test case before the newly chosen one is loaded into the
                // controller.
                handleSaveOrSaveAs();
                doNewTestCaseSelected();
            } else if (selectionEvent.widget.equals(comboRuntimeConfig)) { 
                doNewRuntimeSelected();
            } else if (selectionEvent.widget.equals(comboOutputViewer)) { 
                doOutputViewerSelected();
            }
        } catch (final Throwable t) {
            // Failures from any of these actions are only logged; the user sees no dialog for
            // them.
            logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", t);
            logger.error(t);
        }   
    }
    
    /**
     * Called when the Submit button is selected
     * Runs either a service test case or a unit test case.
     * 
     * @return  nothing
     */
    private void handleSubmit() throws CoreException {
        // Unit tests submit the selected message pair; service tests submit without a pair.
        if (controller.isUnitTest()) {
            invokeUnitTest();
        } else {
            invokeMobileService();
        }
    }

    /**
     * Called to execute an enabler service with a service test case
     * 
     * @param   nothing
     * 
     * @return  void 
     * 
     * @throws CoreException 
     */
    private void invokeMobileService() throws CoreException {
        String racfId = "";
        String mapKey = getPasswordKey(racfId);
        if (mapKey != null) { 
            PasswordMap passwordMap = PasswordMap.getSingletonInstance();
            String racfPassword = passwordMap.getPasswordValues().get(mapKey);

            if ((racfPassword == null || racfPassword.isEmpty()) && (racfId != null && !racfId.isEmpty()) &&
                    !racfDialogHasBeenDisplayed) {
                racfDialogHasBeenDisplayed = true;
                RacfInfoDialog infoDialog = new RacfInfoDialog(getShell(),
                        TranMessages.getLabel().getString("IPC_RACF_INFORMATION"), null,
                        TranMessages.getDescription().getString("IPC_RACF"),
                        MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0,
                        "", racfPassword, "","",0);
                int retCode = infoDialog.open();
                if (retCode == IDialogConstants.OK_ID) {
                    testcaseEdited = true;
                    passwordMap.getPasswordValues().put(mapKey, infoDialog.getPassword());
                }
            }
        }
        //Create a JOB
        Job connectJob = new SubmitInvocationUnitJob(null, controller, this);
        connectJob.setUser(true);
        connectJob.schedule();
    }

    /**
     * Called to execute a unit test case
     * 
     * @param   nothing 
     * 
     * @return  void 
     * 
     * @throws CoreException 
     */
    private void invokeUnitTest() throws CoreException {
        // Run is enabled in unit mode only while the input tree has a selection. The controller
        // maps whatever node is selected to its enclosing message pair.
        TestCaseNode tcNode = (TestCaseNode) ((TreeSelection)inputMsgViewer.getSelection()).getFirstElement();
        IOMessagePairNode iomp = controller.getIompNode(tcNode);

        InteractionType interaction = iomp.getMessagePair().getInteraction();
        // Passwords are kept in a process-wide map keyed by host, port and RACF user id, so one
        // stored password serves every test case that uses the same connection and user.
        String racfId = interaction.getRacfUserId();
        String mapKey = getPasswordKey(racfId);
        if (mapKey != null) { 
            PasswordMap passwordMap = PasswordMap.getSingletonInstance();
            String racfPassword = passwordMap.getPasswordValues().get(mapKey);

            // The prompt appears only when no password is stored, a user id is set, and this page
            // has not prompted before.
            if ((racfPassword == null || racfPassword.isEmpty()) && (racfId != null && !racfId.isEmpty()) &&
                    !racfDialogHasBeenDisplayed) {
                racfDialogHasBeenDisplayed = true;
                RacfInfoDialog infoDialog = new RacfInfoDialog(getShell(),
                        TranMessages.getLabel().getString("IPC_RACF_INFORMATION"), null,
                        TranMessages.getDescription().getString("IPC_RACF"),
                        MessageDialog.INFORMATION, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0,
                        interaction.getRacfUserId(), racfPassword, interaction.getRacfGroupName(),interaction.getRacfApplName(),0);
                int retCode = infoDialog.open();
                if (retCode == IDialogConstants.OK_ID) {
                    // The user id, group and application name typed into the dialog are written
                    // into the interaction, which is part of the test case, so the test case
                    // counts as edited. The password itself goes only into the map.
                    testcaseEdited = true;
                    interaction.setRacfUserId(infoDialog.getUserId());
                    interaction.setRacfGroupName(infoDialog.getGroupName());
                    interaction.setRacfApplName(infoDialog.getApplName());
                    passwordMap.getPasswordValues().put(mapKey, infoDialog.getPassword());
                }
            }
        }

        boolean runTran = true;
        // An empty input field does not block the run by itself; it only leads to the warning in
        // runDespiteEmptyField.
        String fieldMissingValue = findFirstFieldMissingValue(iomp);
        if (fieldMissingValue!=null) {
            runTran = runDespiteEmptyField();
        }

        if (runTran) { 
            //Create a JOB
            Job connectJob = new SubmitInvocationUnitJob(iomp, controller, this);
            connectJob.setUser(true);
            connectJob.schedule();
        } else {
            // No job runs, so the running flag is cleared here to keep Run usable.
            testAndSetIsTranRunning(false);
        }
    }

    /**
     * Builds the password map key from the connection host, port and RACF user id
     * 
     * @param racfId RACF user id
     * 
     * @return  the password map key
     * @throws CoreException 
     */
    private String getPasswordKey(String racfId) throws CoreException {
        // Always builds a key from the connection profile's configuration. Example: host "h1",
        // port 9999 and user "USR" give "h1_9999_USR"; a null user id appears as "null" through
        // string concatenation.
        String retVal = null;
        ConnectionConfiguration connectionConfiguration = controller.getConnectionProfile().getConnectionConfiguration();
        String hostName = connectionConfiguration.getHost();
        String portNumber = String.valueOf(connectionConfiguration.getPort());

        retVal = hostName + "_" + portNumber + "_" + racfId;
        return retVal;
    }
    
    /**
     * Post processing of the run result
     * Called by SubmitInvocationUnitJob
     * 
     * @param   long start time 
     * @param   long end time
     * @param   iomp the message pair that was run
     * 
     * @return  void
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     * @throws CoreException 
     */
    public void processOutputReceived(final long start, final long end, IOMessagePairNode iomp) 
    throws CoreException, UnsupportedTypeConversion, IOException {       
        // If the page was closed while the job ran, the method returns before touching any widget.
        // Everything below updates SWT widgets, so it has to run on the display thread.
        if (inputMsgTree.isDisposed()) {
            return;
        }
            
        // The description shows the elapsed time and the pair name, and the viewers are refreshed
        // whether the run succeeded or failed.
        updateWizardDescription(start, end, iomp.getName());
        updateTableViewers();

        // An API exception is shown but does not end the method; handling continues with the
        // execution exception check. If there is none, the success branch at the end clears the
        // running flag.
        ImsConnectApiException connectApiException = controller.getConnectApiException();
        if ( connectApiException != null ) {
            logger.error(connectApiException);

            MessageDialog.openError(getShell(), TranMessages.getLabel().getString("IDSW_ERR"),  
                    connectApiException.getMessage());
        }

        ImsConnectExecutionException connectApiExecutionException = controller.getConnectApiExecutionException();
        if ( connectApiExecutionException != null ) {
            logger.error(connectApiExecutionException);

            // The RACF text comes from the RACF return code string. When that is empty, the
            // general error message is used, and only if that message contains the code literal is
            // the general return code taken instead.
            String racfMessage = connectApiExecutionException.getracfReturnCodeString();
            int racfReturnCode = connectApiExecutionException.getracfReturnCode(); 

            //If racfMessage is empty check to see if it's in the ErrorMesasge.
            if(racfMessage == null || racfMessage.isEmpty()) {
                racfMessage = connectApiExecutionException.getErrorMessage();   
                if(racfMessage != null && racfMessage.indexOf("HWS0043E")>= 0) {
                    racfReturnCode = connectApiExecutionException.getReturnCode();
                }
            }
            // Only a RACF message with return code 4 or higher is handled as a sign-on failure.
            // Example: an empty RACF string, an error message containing the code, and return code
            // 8 lead here; the same message with return code 0 goes to the plain error branch.
            if (racfMessage != null && !racfMessage.isEmpty() && racfReturnCode >= 4) {
                // The flag is released before any dialog opens, so the resubmission scheduled
                // below can claim it again.
                testAndSetIsTranRunning(false);

                IStatus status = logger.createMultiStatus(IStatus.ERROR, TranMessages.getError().getString("TCMLE_VIEW_DETAILS"), connectApiExecutionException); 
                
                ErrorDialog.openError(getShell(), TranMessages.getError().getString("TCMLE_ERRDLG_TITLE"), 
                        TranMessages.getError().getString("TCMLE_RACF_ERROR"), status);

                
                // Credentials are prompted for only when the connection profile has none of its
                // own; otherwise the error dialog is the only response.
                if (controller.getConnectionProfile().getCredentials() == null) {
                    InteractionType interaction = iomp.getMessagePair().getInteraction();
                    String racfId = interaction.getRacfUserId();
                    String mapKey = getPasswordKey(racfId);
                    PasswordMap passwordMap = PasswordMap.getSingletonInstance();

                    String racfPassword = passwordMap.getPasswordValues().get(mapKey);
                    // A missing password is shown as an empty string in the dialog rather than
                    // null.
                    if(racfPassword == null)
                        racfPassword = "";

                    RacfInfoDialog infoDialog = new RacfInfoDialog(getShell(),
                            TranMessages.getLabel().getString("IDSW_ERR"),
                            null, racfMessage, 
                            MessageDialog.ERROR, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0,
                            interaction.getRacfUserId(), racfPassword, interaction.getRacfGroupName(), interaction.getRacfApplName(),racfReturnCode);
                    int retCode = infoDialog.open();
                    if (retCode == IDialogConstants.OK_ID) {
                        testcaseEdited = true;
                        // The entry for the old user id is removed before the password is stored
                        // under the new key, so changing the user id does not leave a stale
                        // password behind.
                        passwordMap.getPasswordValues().remove(mapKey);
                        racfId = infoDialog.getUserId();
                        mapKey = getPasswordKey(racfId);
                        passwordMap.getPasswordValues().put(mapKey, infoDialog.getPassword());
                        interaction.setRacfUserId(racfId);
                        interaction.setRacfGroupName(infoDialog.getGroupName());
                        interaction.setRacfApplName(infoDialog.getApplName());

                        // The resubmission is queued to run after this handler returns. It gives
                        // up if Run was pressed in the meantime, and it releases the flag if the
                        // submit throws.
                        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
                            public void run() {
                                if (testAndSetIsTranRunning(true)) {
                                    return;
                                }
                                try {
                                    handleSubmit();
                                } catch (Throwable e) {
                                    testAndSetIsTranRunning(false);
                                    logger.error(e);
                                }
                            }
                        });
                    }
                }
            } else { 
                // Failures other than RACF sign-on errors release the flag and only show the error
                // text.
                testAndSetIsTranRunning(false);

                MessageDialog.openError(getShell(), TranMessages.getLabel().getString("IDSW_ERR"),  
                        connectApiExecutionException.getErrorMessage());
            }
        } else {
           
            // Success path: the flag is released before the check for output that the tree cannot
            // show.
            testAndSetIsTranRunning(false);
            // Look for extra segments and/or output areas.
            MessagePayloadManager mpm =  iomp.getOutputMessageNode().getMessagePayloadManager();
            int numSegments  = mpm.getNumSegments();
            int numIoAreas   = mpm.getNumIoAreas(); 

            // More IO areas than segments: point the user to the text and trace views.
            if(numIoAreas - numSegments > 0) {
                Object[] inserts = new Object[3];

                inserts[0] = TranMessages.getLabel().getString("RTC_VIEWER_COMBO_LABEL");
                inserts[1] = TranMessages.getLabel().getString("RTC_TEXT_VIEW");
                inserts[2] = TranMessages.getLabel().getString("RTC_TRACE_VIEW");

                MessageDialog.openInformation(getShell(), 
                        TranMessages.getLabel().getString("IPC_RACF_INFORMATION"),
                        TranMessages.getError().getString("TCMLE_EXTRA_OUTPUT_IOAREAS", inserts));
            }
        }   
        
    }
    
    /**
     * Called when an item is selected in the Output Viewer Combo box
     * Update the corresponding viewer
     * 
     * @param nothing 
     * 
     * @return  void
     * @throws ConversionException 
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     * @throws CoreException 
     * @throws JAXBException 
     */
    private void doOutputViewerSelected() throws JAXBException, CoreException, UnsupportedTypeConversion, 
    IOException, ConversionException{
        
        // The pair comes from the output tree selection; selectionChanged enables this combo only
        // while that selection is a message pair.
        IOMessagePairNode iomp = (IOMessagePairNode)((TreeSelection)outputMsgViewer.getSelection()).getFirstElement();
        String newOutMsgName = comboOutputViewer.getText();
        
        // The text view and the trace view share one text area; refreshTextArea picks the format
        // from the combo text.
        if ((newOutMsgName.equals(TranMessages.getLabel().getString("RTC_TEXT_VIEW"))) ||
            (newOutMsgName.equals(TranMessages.getLabel().getString("RTC_TRACE_VIEW")))) {
            
            // current state is tree viewer and new state is text viewer
            if (currState == TREE_VIEWER) { 
                // The tree is disposed before the text area is created, and currIomp keeps the
                // pair so its output can be rendered and handed back to the tree later.
                currState = TEXT_VIEWER;
                currIomp = iomp;
                
                outputMsgTree.dispose();

                textArea = new Text(outputGroup, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | SWT.MULTI);
                GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, true);
                gd.horizontalSpan=4;
                
                // The text area takes the group's current bounds as size hints, so it fills the
                // space the tree occupied.
                Rectangle currSize = outputGroup.getBounds();
                gd.widthHint = currSize.width;
                gd.heightHint = currSize.height;
                textArea.setLayoutData(gd);
                
                //set the font for the text area
                if(courierNewFont == null){
                    FontData[] fontData = outputGroup.getFont().getFontData();
                    fontData[0].setName("Courier New");
                    fontData[0].setHeight(12);
                    courierNewFont = new Font(PlatformUI.getWorkbench().getDisplay(), fontData[0]);
                }
                textArea.setFont(courierNewFont); //set the font for the text area

                // Relayout is required for the new text area to appear in the place of the
                // disposed tree.
                outputGroup.layout();
            }

            // Refreshed on every text or trace choice, including a switch between the two, which
            // reuses the existing text area.
            refreshTextArea();
        }

        else { // tree viewer is selected in the combo box

            // current state is text viewer and new state is tree viewer
            if (currState == TEXT_VIEWER) { 
                // The pair remembered when entering text view replaces the output tree selection,
                // because the tree that held that selection was disposed.
                currState = TREE_VIEWER;
                iomp = currIomp;

                textArea.dispose();
                GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
                gd.horizontalSpan=4;
                // The tree is rebuilt with the same columns and providers as in createControl,
                // because the original was disposed on entering text view.
                outputMsgTree = new Tree(outputGroup, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
                outputMsgTree.setHeaderVisible(true);
                outputMsgTree.setLinesVisible(true);
                outputMsgTree.setLayoutData(gd);
                
                for (int i = 0; i < TestcaseEditorPage.COLUMN_NAMES.length; i++) {
                    TreeColumn column = new TreeColumn(outputMsgTree, SWT.LEFT);
                    column.setResizable(true);
                    column.setAlignment(SWT.LEFT);
                    column.setText(TestcaseEditorPage.COLUMN_NAMES[i]);
                    column.pack();
                }
                outputMsgViewer = new TreeViewer(outputMsgTree);
                outputMsgViewer.setColumnProperties(TestcaseEditorPage.COLUMN_NAMES);
                outputMsgViewer.setContentProvider(new TestcaseFieldLayoutContentProvider(true, false));           
                outputMsgViewer.setLabelProvider(new TestcaseFieldLayoutLabelProvider());
                outputMsgViewer.setInput(controller.getInvisibleRoot());
                
                outputMsgTree.layout();
                outputGroup.layout();
                
                
                // Column widths are recomputed for the new columns instead of keeping the packed
                // widths.
                resizeColumns();
                
                if (iomp != null) {
                    // The active message is set before the selection, so selectionChanged refills
                    // the viewer combo with that name. The rebuilt viewer gets the selection
                    // listener only inside this check.
                    iomp.setCurrentActiveOutputMsg(newOutMsgName);
                    
                    outputMsgViewer.addSelectionChangedListener(this);
                    
                    Object selectedNode[] = new Object[1];
                    selectedNode[0] = iomp;
                    outputMsgViewer.setSelection(new StructuredSelection(selectedNode), true);
                }
            }
            
            // The controller rebuilds the pair's output nodes for the chosen message, and the
            // whole pair is expanded to show them.
            if (iomp != null) {
                iomp.setCurrentActiveOutputMsg(newOutMsgName);
                
                controller.populateIoMessageNodes(iomp);
                outputMsgViewer.refresh();
                expandEntireSubTree(outputMsgViewer, iomp);
            }
        }   
    }
    
    /**
     * Update the text area with the current data
     * 
     * @param nothing
     * @return void
     * @throws IOException 
     * @throws UnsupportedTypeConversion 
     */
    private void refreshTextArea() throws UnsupportedTypeConversion, IOException{

        // Renders the output of currIomp, not of the current tree selection, in the format chosen
        // in the combo.
        String outputViewerName = comboOutputViewer.getText();
        MessagePayloadManager mpm = currIomp.getOutputMessageNode().getMessagePayloadManager();
        // The platform line separator is used so the text area breaks lines natively.
        String lineSep = System.getProperty("line.separator");                     

        if (outputViewerName.equals(TranMessages.getLabel().getString("RTC_TEXT_VIEW"))) {
            // With no IO areas the text is left unchanged, so output from the previous pair can
            // remain visible.
            if ( mpm.getNumIoAreas() > 0){
                 
                StringBuffer sb = new StringBuffer();
                int numSegments = mpm.getNumSegments();
                for (int i=0; i< numSegments; i++) {
                    sb.append("Segment ").append(i+1).append(":").append(lineSep);
                    String currPayloadStr = mpm.getPayloadAsSingleString(i);
                    sb.append(currPayloadStr).append(lineSep).append(lineSep);
                }
                
                int numIoAreas   = mpm.getNumIoAreas();
                // IO areas beyond the parsed segments are rendered from their raw bytes and
                // numbered on from the segments. Example: 2 segments and 3 areas give "Segment 1",
                // "Segment 2" and "[**EXTRA**]Segment 3".
                for (int i = numSegments; i< numIoAreas; i++) {
                    byte[] currIoArea = mpm.getIoArea(i);
                    
                    String currPayloadStr = mpm.getPayloadAsSingleString(currIoArea);
                    sb.append("[**EXTRA**]Segment ").append(i + 1).append(":").append(lineSep);
                    sb.append(currPayloadStr).append(lineSep).append(lineSep);
                }
                textArea.setText(sb.toString());
            }
        } 
        else {
            StringBuffer sb = new StringBuffer();
            
            int numSegments = mpm.getNumSegments();
            // The trace view dumps each raw output buffer, marking indices at or beyond the
            // segment count as extra; with no output bytes the text is left unchanged.
            byte[][] outputBytes = currIomp.getOutputBytes();

            if (outputBytes != null) {
                TraceWriter tw = new TraceWriter(); 
                for (int i=0; i< outputBytes.length; i++) { 
                    if (i >= numSegments) {
                        sb.append("[**EXTRA**]");
                    }
                    sb.append("Segment ").append(i + 1).append(":");
                    String currTraceStr = tw.traceBuffer(outputBytes[i], 0, outputBytes[i].length, 2);
                    sb.append(currTraceStr).append(lineSep).append(lineSep);
                }
                textArea.setText(sb.toString());
            }
        }
    }

    /**
     * Searches all values in all fields of the given iomp until the first empty field value and returns its name. 
     * 
     * @param iomp
     * 
     * @return String name of the first empty field, null if all fields are set.
     */
    private String findFirstFieldMissingValue(IOMessagePairNode iomp) {
        // Walks segments, then data structures, then fields, and the casts assume exactly that
        // shape. A field counts as missing when its value is null or empty, and the nested breaks
        // stop at the first one found.
        IOMessageNode msgNode = iomp.getInputMessageNode();
        List<TestCaseNode> segments = msgNode.getChildren();

        String retVal = null;
        for (int i = 0; i < segments.size(); i++) {
            SegmentNode segment = (SegmentNode)segments.get(i);

            List<TestCaseNode> dsNodes = segment.getChildren();
            for (int j = 0; j < dsNodes.size(); j++) { 
                DataStructureNode ds = (DataStructureNode)dsNodes.get(j);

                List<TestCaseNode> fields = ds.getChildren();
                for (int k = 0; k < fields.size(); k++) { 
                    FieldNode field = (FieldNode)fields.get(k);

                    if(field.getFieldValue().getFieldValue() == null || field.getFieldValue().getFieldValue().isEmpty()) {
                        retVal = field.getName();
                        break;
                    }
                }
                if (retVal != null) {
                    break;
                }
            }
            if (retVal != null) {
                break;
            }
        }
        return retVal;
    }

    /**
     * Opens the warning preference dialog
     * 
     * @param nothing 
     * 
     * @return  boolean false if the user chose not to run 
     */
    private boolean runDespiteEmptyField() {
        // The preference stored under the missing-field message type, when true, suppresses the
        // warning and the run goes ahead.
        boolean retVal = true;
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        if (!store.getBoolean(EnWPreferencesPage.messageTypes[EnWPreferencesPage.FIELD_VALUES_MISSING])) { 
            // The warning text is the error code for this message type, a dash, and the localized
            // text whose key is "PPEW_" plus the type name.
            String fullDialogWarningMsg = EnWPreferencesPage.errorCodes[EnWPreferencesPage.FIELD_VALUES_MISSING] + " - " +
            TranMessages.getError().getString("PPEW_" + EnWPreferencesPage.messageTypes[EnWPreferencesPage.FIELD_VALUES_MISSING]);

            InfoDialog infoDialog = new InfoDialog(
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                    TranMessages.getLabel().getString("WRND_DIALOG_TITLE"),
                    null,
                    fullDialogWarningMsg, 
                    MessageDialog.INFORMATION, 
                    new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 
                    0);

            infoDialog.setWarningType(0);
            int retCode = infoDialog.open();
            // The buttons are given as Yes then No, so a return code of 1 means the user declined
            // to run; any other result lets the run go ahead.
            if (retCode == 1) {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Called when Run button is pressed
     * Update the information in the Tree Viewer with the input/output messages
     */
    private void updateTableViewers() throws UnsupportedTypeConversion, IOException {
        // The message pairs are the children of the root's first child, the same node that
        // doNewTestCaseSelected selects from.
        List<TestCaseNode> iompList = controller.getInvisibleRoot().getChildren().get(0).getChildren();

        inputMsgViewer.refresh();

        // In text view the output tree is gone, so the text area is re-rendered instead.
        if (currState == TREE_VIEWER) {   
            outputMsgViewer.refresh();
        } else { 
            refreshTextArea();
        }  
        IOMessagePairNode nextToRunIomp = null;
        // The output selection defaults to the first pair and moves to the last pair whose output
        // was expanded.
        IOMessagePairNode lastRunOutputIomp = (IOMessagePairNode)iompList.get(0);

    
        if (iompList != null && iompList.size() > 0) {
            for (int i=0; i< iompList.size(); i++) {
                IOMessagePairNode currIompNode = (IOMessagePairNode)iompList.get(i);
                // If several pairs are marked NEXT_TO_RUN, the last one in the list is selected.
                if (currIompNode.getState() == IOMessagePairNode.NEXT_TO_RUN) {
                    nextToRunIomp = currIompNode;
                }

                // Expand input message node if it was expanded previously else collapse the node.
                if(currIompNode.isInputMsgExpanded()) {
                    expandEntireSubTree(inputMsgViewer, currIompNode);
                } else {
                    inputMsgViewer.setExpandedState(currIompNode, false); 
                }

                // Expand output message node if it was expanded previously else collapse the node.
                if(currIompNode.isOutputMsgExpanded()) {
                    expandEntireSubTree(outputMsgViewer, currIompNode);
                    lastRunOutputIomp = currIompNode;
                } else {
                    outputMsgViewer.setExpandedState(currIompNode, false);
                }              
            }
        }
        
        // Example: with pairs P1, P2 and P3, where P2's output is expanded and P3 is next to run,
        // the output tree selects P2 and the input tree selects P3. The input selection also
        // updates the Run button through selectionChanged.
        if (lastRunOutputIomp != null) {
            Object selectedNode[] = new Object[1];
            selectedNode[0] = lastRunOutputIomp;

            outputMsgViewer.setSelection(new StructuredSelection(selectedNode), true);
        }
        
        if (nextToRunIomp != null) {
            Object selectedNode[] = new Object[1];
            selectedNode[0] = nextToRunIomp;

            inputMsgViewer.setSelection(new StructuredSelection(selectedNode), true);
        }
    }

    /**
     * Recursively expand the entire sub tree of the given node.
     */
    private void expandEntireSubTree(TreeViewer viewer, TestCaseNode node) {
        // Depth-first: each node is expanded before its children so their tree items exist when
        // they are expanded in turn. Null children are skipped.
        viewer.setExpandedState(node, true);
        List<TestCaseNode> children = node.getChildren();
        
        if (children != null) {
            for (int i=0; i<children.size(); i++) {
                TestCaseNode currChildNode = children.get(i);
                if (currChildNode != null) {
                    expandEntireSubTree(viewer, currChildNode);
                } 
            }
        }
    }

    /**
     * Update the wizard description with the elasped time
     * 
     * @param start start time
     * @param end end time
     * @param invocableName name of the run message pair
     * 
     * @return  void
     */
    private void updateWizardDescription(long start, long end, String invocableName) {
        NumberFormat formatter; 
        formatter = new DecimalFormat("#0.00000");
        // The difference is divided by 1000, so millisecond timestamps are shown as seconds.
        // Example: start 1000 and end 3500 give 2.5, formatted with five decimals as "2.50000".
        setDescription(TranMessages.getDescription().getString("RCW_ELAPSED_TIME", 
                new String[] {formatter.format(((double)(end - start)) / 1000), invocableName})); 
    }

    /**
     * @param e
     * 
     * @return void
     */
    public void widgetDefaultSelected(SelectionEvent e) {}

    /**
     * Method called when selection is changed in the Input or Output Message Tree Viewer
     * 
     * @param   SelectionChangedEvent event 
     * 
     * @return  void
     */
    public void selectionChanged(SelectionChangedEvent event) { 
        Object selectedObject = ((TreeSelection)event.getSelection()).getFirstElement();

        // Input selection changes only affect the Run button. Output selection changes enable the
        // viewer combo for message pairs and disable it for any other node.
        if (event.getSource().equals(inputMsgViewer)) {
            handleButtonEnablement();
        } else if (event.getSource().equals(outputMsgViewer)) {
            if (selectedObject instanceof IOMessagePairNode) {
                IOMessagePairNode outMsgPairNode = (IOMessagePairNode)selectedObject;
                String currentMsg = outMsgPairNode.getCurrentActiveOutputMsg();

                comboOutputViewer.setEnabled(true);
                // The combo is refilled only when the pair has an active output message; otherwise
                // its previous items stay.
                if (currentMsg != null && !currentMsg.isEmpty()){
                    List<String> outMsgNameList = outMsgPairNode.getOutputMsgNames();
                    populateOutputViewerCombo(outMsgNameList, currentMsg);
                }
            } else {
                comboOutputViewer.setEnabled(false);
            } 
        }
    }
    
    /** 
     * Determine whether the Submit button should be enabled or disabled 
     **/
    private void handleButtonEnablement() {
        // Unit mode needs a selected input node, because invokeUnitTest runs the pair of that
        // node. Service mode needs only a non-empty test case file name.
        if (controller.isUnitTest()) { 
            TreeItem[] selection = inputMsgViewer.getTree().getSelection();
            if (selection.length > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else { 
            String tcName = controller.getTestcaseFilename();
            submitButton.setEnabled((tcName != null && !tcName.isEmpty()));
        }
    }
    
    /**
     * Method called when a key pressed event occurs in the tree
     * 
     * @param   KeyEvent event 
     * 
     * @return  void
     */
    public void keyPressed(KeyEvent event) {}

    /**
     * Method called when a key released event occurs in the tree
     * 
     * @param   KeyEvent event 
     * 
     * @return  void
     */
    public void keyReleased(KeyEvent event) {
        try { 
            //Check for keypress event from Enter key
            int kc = event.keyCode;
            // Key code 13 is the carriage return produced by Enter. The handling below matches
            // mouseDoubleClick, so changes to one should be made in both.
            if (kc == 13) {
                Object sourceObj = event.getSource();

                if (sourceObj == inputMsgTree) { 
                    IStructuredSelection selection = (IStructuredSelection)inputMsgViewer.getSelection();

                    TestCaseNode node = (TestCaseNode)selection.getFirstElement();
                    if (node instanceof IOMessagePairNode) {
                        Object[] expandedElements = inputMsgViewer.getExpandedElements();

                        IOMessagePairNode msgPairNode = (IOMessagePairNode)node;
                        // The pair is edited in a wizard, and the controller applies the new name
                        // only on OK.
                        EditMessagePairWizard editMessagePairWizard = new EditMessagePairWizard(msgPairNode, controller);
                        WizardDialog dialog = new WizardDialog(getPage().getShell(), editMessagePairWizard);
                        dialog.create();

                        int rc = dialog.open();
                        if (rc == IDialogConstants.OK_ID) { 
                            testcaseEdited = true;
                            controller.editMessagePair(msgPairNode, editMessagePairWizard.getMessagePairName());
                            inputMsgViewer.refresh();
                            // Previously expanded branches are reopened after the refresh, as in
                            // editFieldValue.
                            expandTree(expandedElements);

                        }
                    } else if (node instanceof FieldNode) { 
                        FieldNode fieldNode = (FieldNode)node;
                        DatatypeType dataType = fieldNode.getFieldType().getApplicationDatatype().getDatatype();
                        if (dataType != DatatypeType.ARRAY  && dataType != DatatypeType.STRUCT) { 
                            DataStructureNode dsNode = (DataStructureNode)fieldNode.getParentNode();
                            SegmentNode segNode = (SegmentNode)dsNode.getParentNode();
                            IOMessageNode msgNode = (IOMessageNode)segNode.getParentNode();

                            int msgType = msgNode.getType();
                            // Fields are editable only under a message whose getType() is 0; other
                            // fields are ignored without a message.
                            if (msgType == 0) { 
                                editFieldValue(fieldNode);
                            }
                        } else {
                            Object inserts[] = new Object[1];
                            inserts[0] = dataType.toString();

                            // Array and struct fields cannot be edited in place, so the user is
                            // shown an error that names the type.
                            MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
                                    TranMessages.getLabel().getString("IDSW_ERR"),
                                    TranMessages.getError().getString("TCMLE_INVALID_FIELD_FOR_EDIT", inserts));
                        }
                    }
                }
            }
        } catch (Throwable ex) { 
            // Errors from the edit wizards or the field dialog are only logged.
            logger.throwing(this.getClass().getName(), "widgetSelected()", ex);
            logger.error(ex);
        }
    }

    /**
     * Method called when a mouse double click event occurs in the tree
     * 
     * @param   MouseEvent event 
     * 
     * @return  void
     */
    public void mouseDoubleClick(MouseEvent event) {
        try {
            Object sourceObj = event.getSource();
            // Double clicks are handled only on the input tree and follow the same steps as
            // pressing Enter in keyReleased.
            if (sourceObj == inputMsgTree) {
                IStructuredSelection selection = (IStructuredSelection)inputMsgViewer.getSelection();

                TestCaseNode node = (TestCaseNode)selection.getFirstElement();
                if (node instanceof IOMessagePairNode) {
                    Object[] expandedElements = inputMsgViewer.getExpandedElements();

                    IOMessagePairNode msgPairNode = (IOMessagePairNode)node;
                    EditMessagePairWizard editMessagePairWizard = new EditMessagePairWizard(msgPairNode, controller);
                    WizardDialog dialog = new WizardDialog(getPage().getShell(), editMessagePairWizard);
                    dialog.create();

                    int rc = dialog.open();
                    if (rc == IDialogConstants.OK_ID) { 
                        testcaseEdited = true;
                        controller.editMessagePair(msgPairNode, editMessagePairWizard.getMessagePairName());
                        inputMsgViewer.refresh();
                        expandTree(expandedElements);
                    }
                } else if (node instanceof FieldNode) { 
                    FieldNode fieldNode = (FieldNode)node;
                    DatatypeType dataType = fieldNode.getFieldType().getApplicationDatatype().getDatatype();
                    if (dataType != DatatypeType.ARRAY  && dataType != DatatypeType.STRUCT) {
                        DataStructureNode dsNode = (DataStructureNode)fieldNode.getParentNode();
                        SegmentNode segNode = (SegmentNode)dsNode.getParentNode();
                        IOMessageNode msgNode = (IOMessageNode)segNode.getParentNode();

                        int msgType = msgNode.getType();
                        // As with Enter, only fields under a message whose getType() is 0 open the
                        // field editor.
                        if (msgType == 0) { 
                            editFieldValue(fieldNode);
                        }
                    } else {
                        Object inserts[] = new Object[1];
                        inserts[0] = dataType.toString();

                        MessageDialog.openError(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
                                TranMessages.getLabel().getString("IDSW_ERR"),
                                TranMessages.getError().getString("TCMLE_INVALID_FIELD_FOR_EDIT", inserts));
                    }
                }
            }
        } catch (Throwable ex) {
            // Errors from the edit wizards or the field dialog are only logged.
            logger.throwing(this.getClass().getName(), "widgetSelected()", ex);
            logger.error(ex);
        }
    }

    /**
     * Method called when a mouse down event occurs in the tree
     * 
     * @param   MouseEvent event 
     * 
     * @return  void
     */
    public void mouseDown(MouseEvent event) {}

    /**
     * Method called when a mouse up event occurs in the tree
     * 
     * @param   MouseEvent event 
     * 
     * @return  void
     */
    public void mouseUp(MouseEvent event) {
    }
    
    /**
     * Called whenever the widget gets focus
     * Check if the testcase in file system is updated<br>
     * If yes refresh the viewer to get the updated content 
     * 
     * @param   FocusEvent 
     * 
     * @return  void
     */
    public void focusGained(FocusEvent event){ 
        try {
            // The controller flags a change to the test case file. The flag is cleared whatever
            // the answer, so the question is not repeated until the file changes again.
            if (controller.isTestcaseUpdated()) {
                
                Object[] inserts = new Object[1];
                inserts[0] = controller.getTestcaseFilename();
                String message = TranMessages.getLabel().getString("RTC_REFRESH_TESTCASE", inserts);
                
                boolean refreshTest = MessageDialog.openQuestion(
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        TranMessages.getLabel().getString("RTC_WARNING"),
                        message);
                
                if (refreshTest) {
                    // Reloading runs doNewTestCaseSelected directly, without the save prompt, and
                    // resets testcaseEdited, so unsaved edits on this page are lost.
                    doNewTestCaseSelected();
                }
                controller.setTestcaseUpdated(false);
            }
        } catch (Exception e) {
            logger.throwing(this.getClass().getName(), "", e);
            logger.error(e);
        }   
    }

    /**
     * Method called whenever a widget loses focus
     * 
     * @param   FocusEvent 
     * 
     * @return  void
     */
    public void focusLost(FocusEvent event){ 

    } 
}
