/*
 * Page of the field wizard where the user sets a field's location (segment or map, case, parent
 * field), its position (after another field or at an explicit start position), what it redefines,
 * and its remarks. The constructor registers the page with an EditFieldController, and
 * createControl builds the widgets, fills them from the controller, validates, sets enabled states
 * and only then attaches listeners. A user change runs through modifyText or widgetSelected: the
 * controller first confirms that the attribute may change, then validatePage copies the widget
 * values back into the controller, runs its checks, updates messages and page completion, and
 * handleEnablement recomputes which widgets are usable. Changes made by the controller come back
 * through handleModelChange, which detaches the listeners, refills the affected widgets and
 * attaches the listeners again.
 */
package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.controller.field.IModelChangeListener;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.controller.field.ModelChangeEvent;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.MappingCaseModel;
import com.ibm.im.ims.workbench.model.MappingModel;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.TextFocusHightlightListener;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * The page is its own listener for selection, verify, modify and focus events on its widgets and
 * for controller model changes. Each handler therefore branches on the event's widget or attribute
 * name rather than using separate listener objects.
 */
public class EditFieldWizardPage0 extends WizardPage implements SelectionListener, VerifyListener, ModifyListener,
        FocusListener, IModelChangeListener {

    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014" + ". All Rights Reserved. US Government Users Restricted Rights - "
            + "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final IExplorerLogger logger = ExplorerLogger.instance();

    /**
     * Holds the field being added, edited or moved. Widgets take their initial values from it,
     * validateInput writes the user's values back into it, and all validation runs against it, so
     * widget and controller values can differ until a validation with invokedDueToUserEdit set.
     */
    private EditFieldController efController;

    /**
     * Extra vertical pixels for the parent label, placing it 7 pixels below the container combo
     * while the parent combo sits 3 below, so the label lines up with the combo text.
     */
    private static final int adjustment = 2;
    private static final int require_label_space = 3;
    private static final int status_label_space = 4;
    /**
     * Gap in pixels between a control and the control it is attached to; setFormDataLayout also
     * multiplies it by 5 to build the left indent of the inputs.
     */
    private static final int margin = 5;
    /**
     * Attributes whose errors this page owns. validatePage passes them to Utility.allAttrsOnPage
     * together with the failing attribute names, and only a true result makes the page incomplete
     * for actions other than MOVE.
     */
    private static final String[] pageAttrs = new String[] { "START", "REDEFINES", "REMARKS" };

    /**
     * The label strings are resolved from resource bundles once, when the class loads, each ending
     * with the colon text. The same strings label the widgets and feed the minimum-width
     * calculation at the end of createControl.
     */
    private static final String CONTAINER_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_LOCATION_CONTAINER")
            + WorkbenchPlugin.colon.getString("COLON");
    private static final String CASE_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_LOCATION_CASE")
            + WorkbenchPlugin.colon.getString("COLON");
    private static final String PARENT_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_LOCATION_PARENT") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB433") + ")"
            + WorkbenchPlugin.colon.getString("COLON");

    private static final String START_AFTER_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_POSITION_START_AFTER") + WorkbenchPlugin.colon.getString("COLON");

    private static final String START_POSITION_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_POSITION_START_POSITION") + WorkbenchPlugin.colon.getString("COLON");

    private static final String REMARKS_LABEL = WorkbenchPlugin.labels.getString("WB019A") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB478") + ")"
            + WorkbenchPlugin.colon.getString("COLON");

    private static final String CASE_LABEL_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB460");
    private static final String PARENT_LABEL_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB460C");

    private static final String START_POS_LABEL_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB460D");
    private static final String START_POS_TEXT_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB03A");

    private static final String REMARKS_LABEL_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB099");
    private static final String REMARKS_TEXT_HOVER_TEXT = WorkbenchPlugin.descriptions.getString("WB100");

    private static final String REDEFINES_LABEL = WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_REDEFINES") + " (" + WorkbenchPlugin.noxlatlabels.getString("WB480") + ")"
            + WorkbenchPlugin.colon.getString("COLON");

    /**
     * comboContainer lists the segment name first, then every map that has at least one case;
     * validateInput turns a segment selection back into the common-fields map name before storing
     * it.
     */
    private Combo comboContainer;
    private Combo comboCaseName;
    private Combo comboParentField;
    private Combo comboStartAfter;
    /**
     * Only the selected radio button's input, comboStartAfter or textStartPosition, is copied into
     * the controller; setStartButtonSelection keeps exactly one of the two selected.
     */
    private Button buttonStartAfter;
    private Button buttonStartPosition;
    private Text textStartPosition;
    private Text textRemarks;

    /**
     * Shows inline messages beside single controls; only the controls registered in
     * addMessageControls are given one.
     */
    private EAMessageControl msgControl;

    private TextFocusHightlightListener textFocusHighLight;

    /**
     * Labels are kept as fields because alignControls reads their packed widths to line up the
     * inputs.
     */
    private Label labelContainer;
    private Label labelCaseReq;
    private Label labelCase;
    private Label labelParentField;
    private Label labelRemarks;
    private Label labelRedefines;
    private Combo comboRedefinesField;
    /**
     * Red required markers; handleEnablement shows or hides them so that only the inputs required
     * at the moment are marked.
     */
    private Label startPositionReq;
    private Label startAfterReq;
    private Label containerReq;

    /**
     * Registers as a model-change listener so that later controller updates refill the widgets.
     * The title includes the field name when the controller has a non-empty one and uses a generic
     * title otherwise.
     */
    protected EditFieldWizardPage0(EditFieldController efController) {
        super("EditFieldWizardPage0");

        this.efController = efController;

        efController.addModelChangeListener(this);

        String fieldName = efController.getName();
        if (fieldName != null && !fieldName.isEmpty()) {
            Object[] inserts = { fieldName };
            setTitle(WorkbenchPlugin.descriptions.getString("WB34A1", inserts));
        } else {
            setTitle(WorkbenchPlugin.descriptions.getString("WB34A2"));
        }

        // The generic field image is set first and then replaced for EDIT and MOVE, so ADD and any
        // other action type keep it.
        setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_wizard_large")));

        if (efController.getActionType().equals("EDIT")) {
            setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_edit_wizard_large")));
        } else if (efController.getActionType().equals("MOVE")) {
            setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_move_wizard_large")));
        }

        // The page starts complete; createControl and the event handlers revise this after each
        // validation.
        setPageComplete(true);
    }

    @Override
    public void createControl(Composite parent) {
        logger.entering(this.getClass().getName(), "createControl(Composite parent)");

        try {
            Composite composite = new Composite(parent, SWT.NULL);
            msgControl = new EAMessageControl(composite);

            UIHelper uih = new UIHelper();

            Display display = parent.getDisplay();
            uih.setDisplay(display);

            // The one layout object is shared by the composite and both groups, so all three get
            // the same 5 pixel margins.
            FormLayout layout = new FormLayout();
            layout.marginWidth = 5;
            layout.marginHeight = 5;
            composite.setLayout(layout);

            textFocusHighLight = new TextFocusHightlightListener();

            // Field Location
            FormData fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
            // The location group spans the full width at the top. Every later control attaches to
            // a widget above or beside it, so controls must be created in this order for their
            // attachments to resolve.
            Group fieldLocationGroup = new Group(composite, SWT.NONE);
            fieldLocationGroup.setLayout(layout);
            fieldLocationGroup.setLayoutData(fd);

            fieldLocationGroup.setText(WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_LOCATION"));

            fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 5), new FormAttachment(100, -5));
            Link fieldLocationDescription = new Link(fieldLocationGroup, SWT.NONE);
            fieldLocationDescription.setLayoutData(fd);
            // The text inside the anchor tags becomes the clickable part of the Link; selecting it
            // opens the mapping overview help topic registered in the listener below.
            fieldLocationDescription.setText(WorkbenchPlugin.descriptions.getString("WB460A") + " <a>" + WorkbenchPlugin.labels.getString("WB439") + "</a>");

            fieldLocationDescription.addListener(SWT.Selection, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    PlatformUI.getWorkbench().getHelpSystem().displayHelp("com.ibm.im.ims.workbench.wb_mapping_over");
                }
            });

            // The marker sits 8 pixels below the description, the label 5 and the combo 3, so the
            // three widgets of different heights center on one row; the same pattern repeats for
            // every row of the page.
            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 8), null, new FormAttachment(0, 5), null);
            containerReq = uih.genRequiredSymbol(fieldLocationGroup, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));

            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 5), null, new FormAttachment(containerReq, margin), null);
            labelContainer = new Label(fieldLocationGroup, SWT.NONE);
            labelContainer.setText(CONTAINER_LABEL);
            labelContainer.pack();
            labelContainer.setLayoutData(fd);

            // The right edge at 50% minus 20 keeps the container combo in the left half, while the
            // case controls start at 50% plus margin in the right half.
            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 3), null, new FormAttachment(labelContainer, margin), new FormAttachment(50, -20));
            comboContainer = new Combo(fieldLocationGroup, SWT.READ_ONLY | SWT.BORDER);
            comboContainer.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 8), null, new FormAttachment(50, margin), null);
            labelCaseReq = uih.genRequiredSymbol(fieldLocationGroup, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));

            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 5), null, new FormAttachment(labelCaseReq, 5), null);
            labelCase = new Label(fieldLocationGroup, SWT.NONE);
            labelCase.setText(CASE_LABEL);
            labelCase.setToolTipText(CASE_LABEL_HOVER_TEXT);
            labelCase.pack();
            labelCase.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(fieldLocationDescription, 3), null, new FormAttachment(labelCase, margin), new FormAttachment(100, -20));
            comboCaseName = new Combo(fieldLocationGroup, SWT.READ_ONLY | SWT.BORDER);
            comboCaseName.setLayoutData(fd);

            // The parent row lines up under the container label by attaching to containerReq's
            // left edge and sits below comboContainer.
            fd = uih.genFormData(new FormAttachment(comboContainer, 5 + adjustment), null, new FormAttachment(containerReq, margin), null);
            labelParentField = new Label(fieldLocationGroup, SWT.NONE);
            labelParentField.setText(PARENT_LABEL);
            labelParentField.setToolTipText(PARENT_LABEL_HOVER_TEXT);
            labelParentField.pack();
            labelParentField.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(comboContainer, 3), null, new FormAttachment(labelParentField, margin), new FormAttachment(50, -20));
            comboParentField = new Combo(fieldLocationGroup, SWT.READ_ONLY | SWT.BORDER);
            comboParentField.setLayoutData(fd);

            // Field Position
            fd = uih.genFormData(new FormAttachment(fieldLocationGroup, 5), null, new FormAttachment(0, 0), new FormAttachment(100, 0));
            // The position group attaches 5 pixels below the location group, and its two
            // radio-button rows mirror the left and right columns of the location group.
            Group fieldPositionGroup = new Group(composite, SWT.NONE);
            fieldPositionGroup.setLayoutData(fd);
            fieldPositionGroup.setLayout(layout);

            fieldPositionGroup.setText(WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_POSITION"));

            fd = uih.genFormData(new FormAttachment(0, 0), null, new FormAttachment(0, 5), new FormAttachment(100, -5));
            Link fieldPositionDescription = new Link(fieldPositionGroup, SWT.NONE);
            fieldPositionDescription.setLayoutData(fd);
            fieldPositionDescription.setText(WorkbenchPlugin.descriptions.getString("WB460B"));

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 8), null, new FormAttachment(0, margin), null);
            startAfterReq = uih.genRequiredSymbol(fieldPositionGroup, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 5), null, new FormAttachment(startAfterReq, margin), null);
            buttonStartAfter = new Button(fieldPositionGroup, SWT.RADIO);
            buttonStartAfter.setText(START_AFTER_LABEL);
            buttonStartAfter.pack();
            buttonStartAfter.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 3), null, new FormAttachment(buttonStartAfter, margin), new FormAttachment(50, -20));
            comboStartAfter = new Combo(fieldPositionGroup, SWT.READ_ONLY | SWT.BORDER);
            comboStartAfter.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 8), null, new FormAttachment(50, margin), null);
            startPositionReq = uih.genRequiredSymbol(fieldPositionGroup, SWT.NONE, fd, composite.getDisplay().getSystemColor(SWT.COLOR_RED));

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 5), null, new FormAttachment(startPositionReq, margin), null);
            buttonStartPosition = new Button(fieldPositionGroup, SWT.RADIO);
            buttonStartPosition.setText(START_POSITION_LABEL);
            buttonStartPosition.setToolTipText(START_POS_LABEL_HOVER_TEXT);
            buttonStartPosition.pack();
            buttonStartPosition.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(fieldPositionDescription, 3), null, new FormAttachment(buttonStartPosition, 5), new FormAttachment(100, -20));
            textStartPosition = new Text(fieldPositionGroup, SWT.BORDER);
            textStartPosition.setToolTipText(START_POS_TEXT_HOVER_TEXT);
            textStartPosition.setLayoutData(fd);

            // the rest of the controls
            FormData fdRedefinesLabel = uih.genFormData(new FormAttachment(fieldPositionGroup, 10), null, new FormAttachment(containerReq, margin), null);
            labelRedefines = new Label(composite, SWT.NONE);
            labelRedefines.setText(REDEFINES_LABEL);
            labelRedefines.setToolTipText(WorkbenchPlugin.descriptions.getString("WB63A"));
            labelRedefines.pack();
            labelRedefines.setLayoutData(fdRedefinesLabel);

            FormData fdRedefinesField = uih.genFormData(new FormAttachment(fieldPositionGroup, 8), null, new FormAttachment(labelRedefines, margin), new FormAttachment(50, -20));
            comboRedefinesField = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
            comboRedefinesField.setLayoutData(fdRedefinesField);

            fd = uih.genFormData(new FormAttachment(comboRedefinesField, 10), null, new FormAttachment(containerReq, margin), null);
            labelRemarks = new Label(composite, SWT.NONE);
            labelRemarks.setText(REMARKS_LABEL);
            labelRemarks.setToolTipText(REMARKS_LABEL_HOVER_TEXT);
            labelRemarks.pack();
            labelRemarks.setLayoutData(fd);

            fd = uih.genFormData(new FormAttachment(comboRedefinesField, 8), new FormAttachment(80), new FormAttachment(labelRemarks, margin), new FormAttachment(100, -24));
            // The remarks box reaches from below the redefines combo down to 80% of the page
            // height and accepts at most 256 characters.
            textRemarks = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER);
            textRemarks.setToolTipText(REMARKS_TEXT_HOVER_TEXT);
            textRemarks.setTextLimit(256);
            textRemarks.setLayoutData(fd);

            // Controls creation finished

            alignControls();

            initWidgetValues();

            addMessageControls();

            // Both calls pass false for invokedDueToUserEdit, so nothing is copied from the
            // widgets into the controller. EDIT shows any errors at once, ADD validates with
            // messages suppressed so only page completion changes, and MOVE or any other action
            // skips this first check.
            if (efController.getActionType().equals("EDIT")) {
                validatePage(false, false);
            } else if (efController.getActionType().equals("ADD")) {
                validatePage(true, false);
            }

            handleEnablement();

            addListeners();

            //setting dialog size
            int[] leftLabelSizes = new int[] { Utility.getTextWidth(parent, 0, CONTAINER_LABEL), Utility.getTextWidth(parent, 0, PARENT_LABEL),
                    Utility.getTextWidth(parent, 0, START_AFTER_LABEL), Utility.getTextWidth(parent, 0, REDEFINES_LABEL), Utility.getTextWidth(parent, 0, REMARKS_LABEL) };

            int leftLabelSize = Utility.getMaxSize(leftLabelSizes) + 5;

            int[] rightLabelSizes = new int[] { Utility.getTextWidth(parent, 0, CASE_LABEL), Utility.getTextWidth(parent, 0, START_POSITION_LABEL) };

            int rightLabelSize = Utility.getMaxSize(rightLabelSizes) + 5;

            int comboWidth = Utility.getTextWidth(composite, 0, ManageFieldWizardPage1.COMMON_FIELDS);

            int minimumSize = leftLabelSize + rightLabelSize + (comboWidth * 4) + 20;

            int minimumHeight = 655;

            // The minimum size is set on the wizard's shell, so it constrains the whole dialog and
            // not just this page.
            getContainer().getShell().setMinimumSize(minimumSize, minimumHeight);

            setControl(composite);
            PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_managefield1");

        } catch (Throwable throwable) {
            logger.throwing(this.getClass().getName(), "createControl(Composite parent)", throwable);
            logger.error(throwable);
        }

        logger.exiting(this.getClass().getName(), "createControl(Composite parent)");
    }

    /**
     * Registers the controls that setValidationMessages and clearValidationMessages address. The
     * container, case and parent combos are not registered, so their errors appear only in the
     * page's error line or in a dialog.
     */
    private void addMessageControls() {
        msgControl.addControl(comboStartAfter);
        msgControl.setValidationMessage(comboStartAfter, "blah", EAMessageControl.ERROR);
        msgControl.clearValidationMessage(comboStartAfter);

        msgControl.addControl(textStartPosition);
        msgControl.setValidationMessage(textStartPosition, "blah", EAMessageControl.ERROR);
        msgControl.clearValidationMessage(textStartPosition);

        msgControl.addControl(comboRedefinesField);

        msgControl.addControl(textRemarks);
    }

    /**
     * Moves each input's left edge past the widest label in its column so the inputs of both
     * groups line up; it must run after the labels are packed because it reads their current
     * sizes.
     */
    private void alignControls() {
        alignLeftControls();
        alignRightControls();
    }

    private void alignLeftControls() {
        // The left column includes the start-after radio button and the labels placed outside the
        // groups, so one offset serves all five inputs of that column.
        int leftOffset = getMaxLeftLabelSize() + margin;

        setFormDataLayout(comboContainer, 0, leftOffset);
        setFormDataLayout(comboParentField, 0, leftOffset);
        setFormDataLayout(comboStartAfter, 0, leftOffset);

        // Redefines and remarks, which sit directly on the composite rather than in a group, get
        // 10 extra pixels beyond the other left-column inputs.
        setFormDataLayout(comboRedefinesField, 0, leftOffset + 10);
        setFormDataLayout(textRemarks, 0, leftOffset + 10);

    }

    private void alignRightControls() {
        // Right-column inputs are attached from 50% of the width, so only the widest right label,
        // less the margin, is added on top of that.
        int rightOffset = getMaxRightLabelSize() - margin;

        setFormDataLayout(comboCaseName, 50, rightOffset);
        setFormDataLayout(textStartPosition, 50, rightOffset);

    }

    /**
     * Replaces only the left attachment and keeps the top, bottom and right set at creation. The
     * offset adds 25 pixels and the required marker's width: a widest left label of 100 and a
     * marker 8 wide give 105 + 25 + 8 = 138 pixels from the left edge.
     */
    private void setFormDataLayout(Control control, int startPos, int offset) {
        FormData fd = (FormData) control.getLayoutData();

        fd.left = new FormAttachment(startPos, offset + (margin * 5) + labelCaseReq.getSize().x);

        control.setLayoutData(fd);
    }

    /**
     * Sorts the given array in place and returns its last, largest element; the callers pass fixed
     * arrays of five and two sizes.
     */
    private int getMaxSize(int[] labelSize) {
        Arrays.sort(labelSize);

        return labelSize[labelSize.length - 1];
    }

    /**
     * Sizes come from getSize, which reflects the pack() calls in createControl, so this is valid
     * only after the labels are packed.
     */
    private int getMaxLeftLabelSize() {
        int[] allLeftLabelSize = { labelContainer.getSize().x, labelParentField.getSize().x, buttonStartAfter.getSize().x, labelRedefines.getSize().x, labelRemarks.getSize().x };

        return getMaxSize(allLeftLabelSize);
    }

    private int getMaxRightLabelSize() {
        int[] allRightLabelSize = { labelCase.getSize().x, buttonStartPosition.getSize().x };

        return getMaxSize(allRightLabelSize);
    }

    /**
     * Order matters: initCaseCombo checks how many items comboContainer has, and
     * initRedefinesCombo reads the text that initFieldPosition leaves in comboStartAfter.
     */
    private void initWidgetValues() throws ModelException, InvalidInputException {
        initContainerCombo();

        initCaseCombo(false);

        initParentFieldCombo();

        initFieldPosition();

        initRedefinesCombo();

        initRemarks();
    }

    /**
     * The segment name is always the first entry. Maps are added only when they have at least one
     * case. The controller's map name is selected, or the segment when the map is the
     * common-fields one.
     */
    private void initContainerCombo() {
        comboContainer.removeAll();

        String segmentName = efController.getSegmentName();
        comboContainer.add(segmentName);

        Iterator<MappingModel> mapIterator = efController.getMappingList();
        while (mapIterator.hasNext()) {
            MappingModel mappingModel = mapIterator.next();
            if (mappingModel.getMappingCases().hasNext()) {
                comboContainer.add(mappingModel.getName());
            }
        }

        String mapName = efController.getMapName();
        if (!mapName.equals(ManageFieldsController.COMMON_FIELDS)) {
            comboContainer.setText(mapName);
        } else {
            comboContainer.setText(segmentName);
        }
    }

    /**
     * Fills the case combo only when a real map is selected and comboContainer lists at least one
     * map beside the segment; for common fields it stays empty and setCaseWidgets hides it.
     */
    private void initCaseCombo(boolean isNewMap) throws ModelException, InvalidInputException {
        comboCaseName.removeAll();

        String mapName = efController.getMapName();

        if (!mapName.equals(ManageFieldsController.COMMON_FIELDS) && comboContainer.getItemCount() > 1 && mapName != null) {
            MappingModel selectedMap = null;
            Iterator<MappingModel> mappingModelIter = efController.getMappingList();

            // Scans the maps for the one whose name matches the controller's map name; the loop
            // stops at the match and leaves it in selectedMap.
            while (mappingModelIter.hasNext()) {
                selectedMap = mappingModelIter.next();

                if (selectedMap.getName().equals(mapName)) {
                    break;
                }
            }

            Iterator<MappingCaseModel> caseIterator = selectedMap.getMappingCases();
            while (caseIterator.hasNext()) {
                MappingCaseModel caseModel = caseIterator.next();

                comboCaseName.add(caseModel.getName());
            }

            // For a newly chosen map, select its first case instead of the current case name.
            if (!isNewMap) {
                comboCaseName.setText(efController.getCaseName());
            } else {
                comboCaseName.setText(comboCaseName.getItem(0));
                efController.setCaseName(comboCaseName.getItem(0));
            }
        }
    }

    /**
     * Shows or hides the case marker, label and combo together, so case input exists only while a
     * map is chosen.
     */
    private void setCaseWidgets(boolean isEnable) {
        labelCaseReq.setVisible(isEnable);
        labelCase.setVisible(isEnable);
        comboCaseName.setVisible(isEnable);
    }

    /**
     * Only ARRAY or STRUCT fields can be parents. A blank first entry lets the user choose no
     * parent. When the controller's field list is null the combo stays empty and nothing is
     * selected.
     */
    private void initParentFieldCombo() throws ModelException {
        comboParentField.removeAll();

        String parentField = efController.getParentField();

        List<FieldModel> fieldList = efController.getFieldList();
        if (fieldList != null) {
            comboParentField.add("");

            Iterator<FieldModel> fieldIter = fieldList.iterator();
            while (fieldIter.hasNext()) {
                FieldModel fieldModel = fieldIter.next();

                DBDConstants appDataType = fieldModel.getAppDatatype();
                if (appDataType != null && (appDataType.equals(DBDConstants.ARRAY) || appDataType.equals(DBDConstants.STRUCT))) {
                    // Do NOT add the field into the parent list if it's itself
                    // (for edit) OR its parent are itself as well
                    if (!fieldModel.getName().equals(efController.getName()) && efController.isValidParent(fieldModel)) {

                        comboParentField.add(fieldModel.getName());
                    }
                }
            }

            comboParentField.setText(parentField);
        }
    }

    /**
     * Offers the fields that share the edited field's parent. Top-level fields have no parent
     * model, so their parent name is taken as the empty string and they match a top-level edited
     * field. The first entry is NONE for a subfield and blank for a top-level field. Editing
     * parent ADDR's child CITY with sibling STREET gives NONE, STREET; during ADD no field is
     * skipped by name.
     */
    private void initStartAfterCombo() throws ModelException {
        comboStartAfter.removeAll();

        String fieldName = efController.getName();
        String parentFieldName = efController.getParentField();
        boolean isNewField = efController.getActionType().equals("ADD");
        boolean isSubField = parentFieldName != null && !parentFieldName.isEmpty();

        if (isSubField) {
            comboStartAfter.add("NONE");
        } else {
            comboStartAfter.add("");
        }

        List<FieldModel> fieldList = efController.getFieldList();
        if (fieldList != null) {
            Iterator<FieldModel> fieldIter = fieldList.iterator();
            while (fieldIter.hasNext()) {
                FieldModel currentFieldModel = fieldIter.next();
                FieldModel currentParentFieldModel = currentFieldModel.getParentField();
                String currentParentField = "";
                if (currentParentFieldModel != null) {
                    currentParentField = currentParentFieldModel.getName();
                }

                if ((isNewField || !currentFieldModel.getName().equals(fieldName)) && Objects.equals(currentParentField, parentFieldName)) {
                    comboStartAfter.add(currentFieldModel.getName());
                }
            }
        }
    }

    /**
     * In start-after mode the stored field is selected, with NONE when it is empty, and the start
     * text is cleared. Otherwise the controller's start position is shown. Both radio buttons are
     * set together through setStartButtonSelection.
     */
    private void initFieldPosition() throws ModelException {
        initStartAfterCombo();

        if (efController.isStartAfterSelected()) {
            setStartButtonSelection(true);
            String startAfterStr = efController.getStartAfter();
            if (startAfterStr != null && !startAfterStr.isEmpty()) {
                comboStartAfter.setText(startAfterStr);
            } else {
                comboStartAfter.setText("NONE");
            }
            textStartPosition.setText("");
        } else {
            setStartButtonSelection(false);
            textStartPosition.setText(efController.getStartPos());
        }
    }

    /**
     * A null remarks value leaves whatever text the box already holds.
     */
    private void initRemarks() throws ModelException {
        String remarksStr = efController.getRemarks();
        if (remarksStr != null) {
            textRemarks.setText(remarksStr);
        }
    }

    /**
     * A field can only redefine the field it starts after, so the list is either empty or a blank
     * entry plus that one field; starting after CITY offers "" and CITY. MOVE always leaves it
     * empty, and so do a blank or NONE start-after.
     */
    private void initRedefinesCombo() throws ModelException {
        comboRedefinesField.removeAll();

        if (!efController.getActionType().equals("MOVE")) {
            String followsField = comboStartAfter.getText();

            String redefinesName = efController.getRedefines();

            if (followsField != null && !followsField.isEmpty() && !followsField.equals("NONE")) {
                comboRedefinesField.add("");
                comboRedefinesField.add(followsField);
                
                if (redefinesName != null) 
                    comboRedefinesField.setText(redefinesName);
                
                
            }
        }
    }

    /**
     * Set value to efController according to the input in the widgets.
     * @throws InvalidInputException
     * @throws ModelException
     */
    private void validateInput() throws InvalidInputException, ModelException {
        // Choosing the segment stores the common-fields map name and leaves the controller's case
        // name as it was; choosing a map copies the selected case as well.
        String mapName = comboContainer.getText();
        if (mapName.equals(efController.getSegmentName())) {
            mapName = ManageFieldsController.COMMON_FIELDS;
        } else {
            efController.setCaseName(comboCaseName.getText());
        }
        efController.setMapName(mapName);

        efController.setParentField(comboParentField.getText());

        if (buttonStartAfter.getSelection()) {
            efController.setStartAfterSelected(true);
        } else {
            efController.setStartAfterSelected(false);
        }

        // Only the active position input is written, so the controller keeps its previous value
        // for the inactive one.
        if (!efController.isStartAfterSelected()) {
            efController.setStartPos(textStartPosition.getText());
        } else {
            efController.setStartAfter(comboStartAfter.getText());
        }

        // Redefines and remarks are always copied, including empty text from an empty combo or
        // box.
        efController.setRedefines(comboRedefinesField.getText());

        efController.setRemarks(textRemarks.getText());
    }

    @Override
    public void modifyText(ModifyEvent e) {
        try {
            try {
                validateAttributeChangeable(e.widget);
            } catch (InvalidInputException iie) {
                // revert the redefines selection if the attribute may not be changed
                if (e.widget == comboRedefinesField) {
                    // Listeners are detached around the revert so that setting the text does not
                    // re-enter this handler or trigger focusGained.
                    comboRedefinesField.removeModifyListener(this);
                    comboRedefinesField.removeFocusListener(this);

                    comboRedefinesField.setText(efController.getRedefines());

                    comboRedefinesField.addModifyListener(this);
                    comboRedefinesField.addFocusListener(this);
                }

                MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                return;
            }

            // The change is accepted, so the widget values are pushed into the controller and
            // validated, and enabled states are recomputed from the updated controller.
            validatePage(false, true);
            handleEnablement();
        } catch (Throwable err) {
            logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err);
            logger.error(err);
        }
    }

    /**
     * Maps the widget to the attribute name the controller checks. The radio buttons are checked
     * only when they become selected, because a deselection also raises an event. Both position
     * inputs are checked under FOLLOWS. The controller returns the exception instead of throwing
     * it, and this method throws it when it is present.
     */
    private void validateAttributeChangeable(Widget widget) throws InvalidInputException, ModelException {
        InvalidInputException iie = null;

        if (widget == comboContainer) {
            iie = efController.validateAttrChangable("CONTAINER_NAME", null);
        } else if (widget == comboCaseName) {
            iie = efController.validateAttrChangable("CASE_NAME", null);
        } else if (widget == comboParentField) {
            iie = efController.validateAttrChangable("PARENT", null);
        } else if (widget == buttonStartAfter) {
            if (buttonStartAfter.getSelection()) {
                iie = efController.validateAttrChangable("FOLLOWSBUTTON", null);
            }
        } else if (widget == buttonStartPosition) {
            if (buttonStartPosition.getSelection()) {
                iie = efController.validateAttrChangable("STARTBUTTON", null);
            }
        } else if (widget == comboStartAfter) {
            iie = efController.validateAttrChangable("FOLLOWS", null);
        } else if (widget == textStartPosition) {
            iie = efController.validateAttrChangable("FOLLOWS", null);
        } else if (widget == comboRedefinesField) {
            iie = efController.validateAttrChangable("REDEFINES", null);
        }

        if (iie != null) {
            throw iie;
        }
    }

    /**
     * Validate page's widgets for valid input.
     * 
     * @throws ModelException 
     */
    public void validatePage(boolean suppressErrorMessage, boolean invokedDueToUserEdit) throws ModelException {
        // With invokedDueToUserEdit set, the widget values are copied into the controller first;
        // otherwise the controller's current state is checked as it is. START is the only required
        // attribute checked here, followed by the controller's semantic check. A ModelException is
        // not caught and reaches the caller.
        try {
            // Messages from the previous run are cleared first, so that only the current errors
            // are shown.
            clearValidationMessages();

            if (invokedDueToUserEdit) {
                validateInput();
            }
            String[] attrsToCheck = { "START" };
            efController.validateRequiredFields(attrsToCheck);

            efController.semanticCheck();

            // if everything is ok otherwise a InvalidInputException is thrown...
            setPageComplete(true);
        } catch (InvalidInputException iie) {
            logger.throwing(getClass().getName(), "", iie);
            if (!suppressErrorMessage) {
                String message = iie.getMessage();
                setErrorMessage(message);

                setValidationMessages(iie);
            }

            // On failure MOVE always blocks the page. Other actions block it only when
            // allAttrsOnPage accepts the failing names against pageAttrs; an error naming only
            // REMARKS blocks it, while the result for CONTAINER_NAME, which is not in pageAttrs,
            // depends on that utility.
            if (efController.getActionType().equals("MOVE")) {
                setPageComplete(false);
            } else {
                String[] errorAttrs = iie.getAttrNames();
                if (Utility.allAttrsOnPage(errorAttrs, pageAttrs)) {
                    setPageComplete(false);
                } else {
                    setPageComplete(true);
                }
            }
        }
    }

    /**
     * Clears the wizard's error line and the inline messages of the four registered controls.
     */
    private void clearValidationMessages() {
        setErrorMessage(null);

        msgControl.clearValidationMessage(textStartPosition);
        msgControl.clearValidationMessage(comboStartAfter);
        msgControl.clearValidationMessage(comboRedefinesField);
        msgControl.clearValidationMessage(textRemarks);
    }

    /**
     * For each attribute named in the exception, the location and position attributes open an
     * information dialog when the error code is 1, so an exception naming two of them opens two
     * dialogs. START puts the message beside whichever position input is selected, REDEFINES and
     * REMARKS mark their own control, and other names are ignored.
     */
    private void setValidationMessages(InvalidInputException iie) throws ModelException {
        String[] attrs = iie.getAttrNames();
        String message = iie.getMessage();

        for (int i = 0; i < attrs.length; i++) {
            String attrName = attrs[i];
            if (attrName.equals("CONTAINER_NAME")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("CASE_NAME")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("PARENT")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("STARTBUTTON")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("FOLLOWSBUTTON")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("FOLLOWS")) {
                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }
            } else if (attrName.equals("START")) {

                if (iie.getErrorCode() == 1) {
                    MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                }

                if (buttonStartPosition.getSelection()) {
                    msgControl.setValidationMessage(textStartPosition, message, EAMessageControl.ERROR);
                } else {
                    msgControl.setValidationMessage(comboStartAfter, message, EAMessageControl.ERROR);
                }
            } else if (attrName.equals("REDEFINES")) {
                msgControl.setValidationMessage(comboRedefinesField, message, EAMessageControl.ERROR);
            } else if (attrName.equals("REMARKS")) {
                msgControl.setValidationMessage(textRemarks, message, EAMessageControl.ERROR);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        try {
            if (visible && canFlipToNextPage() && !efController.getActionType().equals("MOVE")) {
                validatePage(false, efController.hasBeenEdited());
                handleEnablement();
            }
        } catch (Throwable e) {
            logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e);
            logger.error(e);
        }
    }

    @Override
    public void verifyText(VerifyEvent e) {
        try {
            if (e.widget == textRemarks) {
                if (e.character == '\t') {
                    e.text = null;
                    textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
                } else if (e.character == '\r') {
                    e.text = null;
                    textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
                }

            }

            // Sets the page's current completion state again without validating.
            setPageComplete(isPageComplete());
        } catch (Throwable err) {
            logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err);
            logger.error(err);
        }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        try {
            try {
                validateAttributeChangeable(e.widget);
            } catch (InvalidInputException iie) {
                MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), iie.getMessage());
                return;
            }

            if (e.widget == buttonStartAfter && buttonStartAfter.getSelection()) {
                validatePage(false, true);
                handleEnablement();
                comboStartAfter.setFocus();
            } else if (e.widget == buttonStartPosition && buttonStartPosition.getSelection()) {
                validatePage(false, true);
                handleEnablement();
                textStartPosition.setFocus();
            }
        } catch (Throwable err) {
            logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err);
            logger.error(err);
        }
    }

    /**
     * Keeps the two position radio buttons opposite, so exactly one mode is selected at any time.
     */
    private void setStartButtonSelection(boolean isStartAfterSelected) {
        buttonStartAfter.setSelection(isStartAfterSelected);
        buttonStartPosition.setSelection(!isStartAfterSelected);
    }

    /**
     * Applies the rules in layers, each later block overriding earlier ones for the same widget:
     * read-only disables everything; otherwise case widgets appear only for maps, MOVE disables
     * redefines and remarks, XML fields keep only container and start position usable, a
     * redefining field locks location and position, the selected mode enables its input, /SX or
     * /CK names lock the location, and a selected start position finally disables start-after.
     */
    private void handleEnablement() {
        if (efController.isReadOnly()) {
            comboContainer.setEnabled(false);
            comboCaseName.setEnabled(false);
            comboParentField.setEnabled(false);
            buttonStartAfter.setEnabled(false);
            comboStartAfter.setEnabled(false);
            buttonStartPosition.setEnabled(false);
            textStartPosition.setEnabled(false);
            buttonStartAfter.setEnabled(false);
            comboRedefinesField.setEnabled(false);
            textRemarks.setEnabled(false);
        } else {
            // Case widgets are hidden, not just disabled, while the field belongs to common
            // fields.
            String mapName = efController.getMapName();
            if (mapName.equals(ManageFieldsController.COMMON_FIELDS)) {
                setCaseWidgets(false);
            } else {
                setCaseWidgets(true);
            }

            boolean moveAction = efController.getActionType().equals("MOVE");

            if (moveAction) {
                comboRedefinesField.setEnabled(false);
                textRemarks.setEnabled(false);
            } else {
                comboRedefinesField.setEnabled(true);
                textRemarks.setEnabled(true);
            }

            // An XML field may change only its container and explicit start position; the non-XML
            // branch still disables redefines, which the block for IMS names later re-enables
            // unless the action is MOVE.
            DBDConstants adt = efController.getAppDatatype();
            String redefinesStr = efController.getRedefines();
            if (adt != null && adt.equals(DBDConstants.XML)) {
                comboContainer.setEnabled(true);
                comboCaseName.setEnabled(false);
                comboParentField.setEnabled(false);
                buttonStartAfter.setEnabled(false);
                comboStartAfter.setEnabled(false);
                buttonStartPosition.setEnabled(true);
                textStartPosition.setEnabled(true);
                buttonStartAfter.setEnabled(false);
                comboRedefinesField.setEnabled(false);
            } else {
                comboContainer.setEnabled(true);
                comboCaseName.setEnabled(true);
                comboParentField.setEnabled(true);
                buttonStartAfter.setEnabled(true);
                comboStartAfter.setEnabled(true);
                buttonStartPosition.setEnabled(true);
                textStartPosition.setEnabled(true);
                buttonStartAfter.setEnabled(true);
                comboRedefinesField.setEnabled(false);
            }

            // A field that redefines another takes its location and position from that field, so
            // all location and position inputs are disabled; otherwise the location controls and
            // both radio buttons are enabled again.
            if (redefinesStr != null && !redefinesStr.isEmpty()) {
                comboContainer.setEnabled(false);
                comboCaseName.setEnabled(false);
                comboParentField.setEnabled(false);
                buttonStartAfter.setEnabled(false);
                comboStartAfter.setEnabled(false);
                buttonStartPosition.setEnabled(false);
                textStartPosition.setEnabled(false);
            } else {
                comboContainer.setEnabled(true);
                comboCaseName.setEnabled(true);
                comboParentField.setEnabled(true);
                buttonStartAfter.setEnabled(true);
                buttonStartPosition.setEnabled(true);
            }
            // Exactly one of the two position inputs is enabled, matching the mode stored in the
            // controller rather than the radio buttons.
            if (efController.isStartAfterSelected()) {
                textStartPosition.setEnabled(false);
                comboStartAfter.setEnabled(true);
            } else {
                textStartPosition.setEnabled(true);
                comboStartAfter.setEnabled(false);
            }
            // only the required marker of the selected position option is shown
            if (buttonStartAfter.getSelection()) {
                startAfterReq.setVisible(true);
                startPositionReq.setVisible(false);
            } else {
                startPositionReq.setVisible(true);
                startAfterReq.setVisible(false);
            }

            String redefineStr = efController.getRedefines();

            // A redefining field hides all three required markers, because none of those inputs
            // can be changed.
            if (redefineStr != null && !redefinesStr.isEmpty()) {
                startAfterReq.setVisible(false);
                startPositionReq.setVisible(false);
                containerReq.setVisible(false);
            } else {
                containerReq.setVisible(true);
            }

            // Fields whose IMS name starts with /SX or /CK have container, parent, start-after and
            // redefines locked whatever the earlier blocks decided. For other names the redefines
            // rule is applied again, re-enabling those controls only when the field redefines
            // nothing, and redefines stays enabled unless the action is MOVE.
            String imsName = efController.getImsName();
            if (imsName != null && (imsName.startsWith("/SX") || imsName.startsWith("/CK"))) {
                containerReq.setVisible(false);
                comboContainer.setEnabled(false);
                comboParentField.setEnabled(false);
                buttonStartAfter.setEnabled(false);
                comboStartAfter.setEnabled(false);
                comboRedefinesField.setEnabled(false);
            } else {
                boolean notRedefining = redefinesStr == null || redefinesStr.isEmpty();
                containerReq.setVisible(notRedefining);
                comboContainer.setEnabled(notRedefining);
                comboParentField.setEnabled(notRedefining);
                buttonStartAfter.setEnabled(notRedefining);
                comboStartAfter.setEnabled(notRedefining);
                comboRedefinesField.setEnabled(!moveAction);
            }

            // Final override: in start-position mode the start-after combo is always disabled,
            // even if a block above enabled it.
            if (buttonStartPosition.getSelection()) {
                comboStartAfter.setEnabled(false);
            }
        }
    }

    /**
     * Returns the text as typed in the widget, which can differ from the controller's value until
     * the next validation copies it across.
     */
    protected String getStartPosition() {
        return textStartPosition.getText();
    }

    /**
     * Pairs with removeListeners, which handleModelChange calls before refilling the widgets and
     * undoes with this method afterwards. Start position focus goes to the highlight listener,
     * while redefines focus reaches this page's focusGained.
     */
    private void addListeners() {
        buttonStartAfter.addSelectionListener(this);
        buttonStartPosition.addSelectionListener(this);

        comboContainer.addModifyListener(this);
        comboCaseName.addModifyListener(this);
        comboParentField.addModifyListener(this);
        comboStartAfter.addModifyListener(this);

        textStartPosition.addModifyListener(this);
        textStartPosition.addFocusListener(textFocusHighLight);

        comboRedefinesField.addModifyListener(this);
        comboRedefinesField.addFocusListener(this);

        textRemarks.addModifyListener(this);
        textRemarks.addVerifyListener(this);
    }

    private void removeListeners() {
        buttonStartAfter.removeSelectionListener(this);
        buttonStartPosition.removeSelectionListener(this);

        comboContainer.removeModifyListener(this);
        comboCaseName.removeModifyListener(this);
        comboParentField.removeModifyListener(this);
        comboStartAfter.removeModifyListener(this);

        textStartPosition.removeModifyListener(this);
        textStartPosition.removeFocusListener(textFocusHighLight);

        comboRedefinesField.removeModifyListener(this);
        comboRedefinesField.removeFocusListener(this);

        textRemarks.removeModifyListener(this);
        textRemarks.removeVerifyListener(this);
    }

    /**
     * Returns the widget text rather than the controller's remarks.
     */
    protected String getRemarks() {
        return textRemarks.getText();
    }

    /**
     * Returns the selected start-after entry, which may be NONE or blank rather than a field name.
     */
    protected String getStartAfterFieldName() {
        return comboStartAfter.getText();
    }

    /**
     * Casts the hosting wizard, so this page must be added to an EditFieldWizard.
     */
    protected EditFieldWizard getWiz() {
        return (EditFieldWizard) getWizard();
    }

    @Override
    public void focusGained(FocusEvent event) {
        // redefines field should be disabled if Start Button is selected. Issue warning msg and switch focus to remarks
        if (buttonStartPosition.getSelection()) {
            textRemarks.setFocus();

            Object[] inserts = { WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_REDEFINES"), WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_POSITION_START_AFTER"),
                    WorkbenchPlugin.labels.getString("EDIT_FIELD_WIZARD_POSITION_START_POSITION") };

            String infoMsg = WorkbenchPlugin.errors.getString("EDIT_FIELD_WIZ_12", inserts);

            MessageDialog.openInformation(getWiz().getShell(), WorkbenchPlugin.errors.getString("EISRC25"), infoMsg);
        }
    }

    @Override
    public void focusLost(FocusEvent event) {

    }

    @Override
    public void handleModelChange(ModelChangeEvent e) {
        try {
            removeListeners();

            String[] attrs = e.getAttrs();

            for (String attr : attrs) {
                if (attr.equals("CASE_NAME")) {
                    // isNewMap is true here, so the first case of the newly chosen map is selected
                    // and also stored in the controller.
                    initCaseCombo(true);
                } else if (attr.equals("PARENT")) {
                    initParentFieldCombo();
                } else if (attr.equals("START")) {
                    initFieldPosition();
                } else if (attr.equals("REDEFINES")) {
                    initRedefinesCombo();
                } else if (attr.equals("CONTAINER_NAME")) {
                    initContainerCombo();
                }
            }

            addListeners();

        } catch (Throwable exc) {
            logger.throwing(this.getClass().getName(), "", exc);
            logger.error(exc);
        }
    }
}
