/*
 * Builds and validates the first page of the field wizard, where the user picks a user-defined or
 * IMS field and enters the IMS name, alias, sequence and IMS data type. createControl builds the
 * widgets, fills them from the EditFieldController, validates once and only then attaches
 * listeners, so the initial setText calls do not run the edit path. User edits go through
 * widgetSelected or modifyText, then validateAttributeChangeable, then validatePage, which copies
 * widget values into the controller and runs its checks. A thrown InvalidInputException sets the
 * messages and page completion. As a model change listener, the page detaches its own listeners
 * while it resets widgets from the controller.
 */
package com.ibm.im.ims.workbench.wizard.managefield;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.controller.field.IModelChangeListener;
import com.ibm.im.ims.workbench.controller.field.ModelChangeEvent;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.project.wizard.UIHelper;
import com.ibm.im.ims.workbench.utilities.EAMessageControl;
import com.ibm.im.ims.workbench.utilities.TextFocusHightlightListener;
import com.ibm.im.ims.workbench.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Vector;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * This page is the first page of the edit field wizard where the IMS
 * field type is selected and the fields name, alias and sequence field
 * and IMS data type is provided.
 */
public class EditFieldWizardPage1 extends WizardPage
implements SelectionListener, VerifyListener, ModifyListener, IModelChangeListener {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (C) Copyright Example Corp. All Rights Reserved."; //$NON-NLS-1$
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/**
	 * Shared model for the page: every widget value is read from it on init and written back to it
	 * in validateInput, and its checks decide page completion.
	 */
	private EditFieldController efController;
	/**
	 * Attribute names that live on this page; validatePage passes them with an exception's
	 * attribute names to Utility.allAttrsOnPage, and a true result leaves the page incomplete.
	 */
	private static final String[] pageAttrs = { "IMS_NAME", "ALIAS", "SEQUENCE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Each data type item is the constant's text, a space and a localized description;
	 * validateInput maps an item back by its first character only, so each item's leading
	 * character must tell the constants apart.
	 */
	private static final String C_IMS_DATA_TYPE = DBDConstants.C.toString() + " " + WorkbenchPlugin.descriptions.getString("WB11A");
	private static final String X_IMS_DATA_TYPE = DBDConstants.X.toString() + " " + WorkbenchPlugin.descriptions.getString("WB09A");
	private static final String P_IMS_DATA_TYPE = DBDConstants.P.toString() + " " + WorkbenchPlugin.descriptions.getString("WB10A");
	private static final String F_IMS_DATA_TYPE = DBDConstants.F.toString() + " " + WorkbenchPlugin.descriptions.getString("WB13A");
	private static final String H_IMS_DATA_TYPE = DBDConstants.H.toString() + " " + WorkbenchPlugin.descriptions.getString("WB12A");
	/**
	 * Sequence items for the M and U constants; setComboSeqFromField selects them from the
	 * controller, and validateInput hands the full selected text, not a constant, to setSequence.
	 */
	private static final String M_SEQUENCE_FIELD = DBDConstants.M.toString() + " " + WorkbenchPlugin.descriptions.getString("WB08A");
	private static final String U_SEQUENCE_FIELD = DBDConstants.U.toString() + " " + WorkbenchPlugin.descriptions.getString("WB07A");

	/** Give an adjustment space for layout control*/
	private static final int adjustment = 2 ;
	/**
	 * Extra top offset for the red asterisk labels: they sit margin+require_label_space = 8 pixels
	 * below the group, while their text boxes sit at margin-2 = 3.
	 */
	private static final int require_label_space = 3;
	private static final int status_label_space = 4;
	/**
	 * Used both as the FormLayout margin and as the spacing unit for offsets; 4*margin = 20 pixels
	 * is the gap kept before the centre line and the right edge.
	 */
	private static final int margin = 5 ;

  private UIHelper  uih;
  private Display display;
  /**
   * Created in addMessageControls after the widgets exist; holds the per-control error markers for
   * the name, alias and sequence widgets only.
   */
  private EAMessageControl msgControl = null;
  private TextFocusHightlightListener textFocusHighLight;

	private Group       groupFieldType;
	private Link        textLink;
	private Label       labelReqFieldName;
	private Label       labelFieldName;
	private Text        textFieldName;
	private Label       labelReqFieldAlias;
	private Label       labelFieldAlias;
	private Text        textFieldAlias;
	private Label       labelSequence;
	private Combo       comboSequence;
	private Label       labelImsDataType;
	private Combo       comboImsDataType;
	private Button      buttonImsfld;
	private Button      buttonUdfld;
	private Composite   composite=null;

	/**
	 * The page registers with the controller before any widget exists; handleModelChange catches
	 * and logs any Throwable it raises.
	 */
	protected EditFieldWizardPage1(EditFieldController efController) {
		super("EditFieldWizardPage1"); //$NON-NLS-1$
		this.efController = efController;
		this.efController.addModelChangeListener(this);
	    setTitle(WorkbenchPlugin.descriptions.getString("WB34A")); //$NON-NLS-1$
		setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_wizard_large"))); //$NON-NLS-1$
		// The default banner image is replaced for the "EDIT" and "MOVE" action types; any other
		// action type keeps the field wizard image.
		if(efController.getActionType().equals("EDIT")) //$NON-NLS-1$
			setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_edit_wizard_large"))); //$NON-NLS-1$
		else if(efController.getActionType().equals("MOVE")) //$NON-NLS-1$
			setImageDescriptor(Utility.getImageDescriptor(WorkbenchPlugin.icons.getString("field_move_wizard_large"))); //$NON-NLS-1$

			// Runs for every action type; the indentation does not tie it to the else-if above.
			setDescription(WorkbenchPlugin.descriptions.getString("WB29A")); //$NON-NLS-1$
	}

	/**
	 * Function to create the controls in the page
	 *
	 * @param parent is the Composite to hold all the controls on
	 * 			the page
	 * @return void
	 */
	public void createControl(Composite parent) {
		// Order matters: widgets, then message controls, then initial values, then a first
		// validation and enablement, and only then listeners.
		logger.entering(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$
		try{

		  uih = new UIHelper();
		  display = parent.getDisplay();
		  uih.setDisplay(display);


		  //Create the form layout for composite
		  FormLayout layout = new FormLayout();
		  layout.marginWidth = margin;
		  layout.marginHeight = margin;
		  //Create the composite
			composite = new Composite(parent,SWT.NULL);
			composite.setLayout(layout);

		  textFocusHighLight = new TextFocusHightlightListener();
		  // Label widths are measured against composite, so it must exist before createUIControl
		  // runs.
		  createUIControl();

	      addMessageControls();
	      // Filled before addListeners, so the setText calls here fire no modifyText and push
	      // nothing back into the controller.
	      initWidgetValues();
	      // An edited field shows its errors at once; for other action types errors are suppressed
	      // on first display, but page completion is still computed. No widget values are written
	      // to the controller here.
	      if(efController.getActionType().equals("EDIT")) //$NON-NLS-1$
	    	  validatePage(false, false, false);
	      else
	    	  validatePage(true, false, false);
	      handleEnablement();

		  setControl(composite);
		  addListeners();
		  PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.im.ims.workbench.ies1_wb_managefield1"); //$NON-NLS-1$


		} catch (Throwable e){
			logger.throwing(this.getClass().getName(), "createControl(Composite parent)",e); //$NON-NLS-1$
			logger.error(e);
		}
		logger.exiting(this.getClass().getName(), "createControl(Composite parent)"); //$NON-NLS-1$


	}

	/**
	 * Function to create the widgets on the page
	 */
	private void createUIControl() {
		//Add the widges specific to the view
		FormData fd;
 		// Left offset for the name and sequence inputs: widest left label, plus 25, plus the
 		// asterisk width. For example, 90 + 25 + 6 = 121 pixels from the left edge. The right
 		// column uses the same sum as an offset from the 50% line.
 		int leftLabelSize =  getMaxLeftLabelSize()+25+
				Utility.getTextWidth(composite,SWT.NULL,"*"); //$NON-NLS-1$
		int rightLabelSize =  getMaxRightLabelSize() +25+
				Utility.getTextWidth(composite,SWT.NULL,"*"); //$NON-NLS-1$

    // The field type group spans the full width at the top, and its height follows its content.
    fd = uih.genFormData(new FormAttachment(0), null,
        new FormAttachment(0), new FormAttachment(100));

		groupFieldType = new Group (composite, SWT.NULL);
		groupFieldType.setText(WorkbenchPlugin.labels.getString("WB004A")); //$NON-NLS-1$
		groupFieldType.setLayout(new FormLayout());
		groupFieldType.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(0, margin), null,
        new FormAttachment(0,margin), new FormAttachment(100,-margin));
		textLink =new Link (groupFieldType, SWT.NONE);
		textLink.setText(WorkbenchPlugin.descriptions.getString("WB089")); //$NON-NLS-1$
		textLink.setLayoutData(fd);




    // The user-defined radio fills the left half up to 20 pixels before the centre; the IMS radio
    // starts 5 pixels past the centre.
    fd = uih.genFormData(new FormAttachment(textLink,margin),
        new FormAttachment(100,-margin), new FormAttachment(0,margin), new FormAttachment(50,-4*margin));
		buttonUdfld = new Button(groupFieldType, SWT.RADIO);
		buttonUdfld.setText(WorkbenchPlugin.labels.getString("USER_DEFINED_FIELD")); //$NON-NLS-1$
		buttonUdfld.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(textLink, margin),
        new FormAttachment(100, -margin), new FormAttachment(50, +margin),
        new FormAttachment(100, -margin));
		buttonImsfld = new Button(groupFieldType, SWT.RADIO);
		buttonImsfld.setText(WorkbenchPlugin.labels.getString("IMS_FIELD")); //$NON-NLS-1$
		buttonImsfld.setLayoutData(fd);




    fd = uih.genFormData(new FormAttachment(groupFieldType, margin+require_label_space), null,
        new FormAttachment(0, margin), null);
		labelReqFieldName = uih.genRequiredSymbol(composite, 0, null, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelReqFieldName.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(groupFieldType, margin), null,
        new FormAttachment(labelReqFieldName, margin), null);
		labelFieldName = new Label(composite, SWT.NULL);
		labelFieldName.setText(WorkbenchPlugin.labels.getString("WB010A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB001")+WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		labelFieldName.setLayoutData(fd);
		labelFieldName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB097")); //$NON-NLS-1$

    fd = uih.genFormData(new FormAttachment(groupFieldType, margin-2), null,new FormAttachment(0, leftLabelSize),
        new FormAttachment(50, -4*margin));
		textFieldName = new Text(composite, SWT.SINGLE |SWT.BORDER);
		// The IMS name is capped at 8 characters; the alias at 255.
		textFieldName.setTextLimit(8);
		textFieldName.setToolTipText(WorkbenchPlugin.descriptions.getString("WB079")); //$NON-NLS-1$
		textFieldName.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(groupFieldType, margin+require_label_space), null,
        new FormAttachment(50, margin), null);
		labelReqFieldAlias = uih.genRequiredSymbol(composite, 0, null, composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		labelReqFieldAlias.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(groupFieldType, margin), null,
        new FormAttachment(labelReqFieldAlias, margin), null);
		labelFieldAlias = new Label(composite, SWT.NULL);
		labelFieldAlias.setText(WorkbenchPlugin.labels.getString("WB211")+" "+WorkbenchPlugin.noxlatlabels.getString("WB091")+WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		labelFieldAlias.setToolTipText(WorkbenchPlugin.descriptions.getString("WB098")); //$NON-NLS-1$
		labelFieldAlias.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(groupFieldType, margin-2), null,
        new FormAttachment(50, rightLabelSize), new FormAttachment(100, -4*margin));
		textFieldAlias = new Text(composite, SWT.SINGLE |SWT.BORDER);
		textFieldAlias.setTextLimit(255);
		textFieldAlias.setToolTipText(WorkbenchPlugin.descriptions.getString("WB203")); //$NON-NLS-1$
		textFieldAlias.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(textFieldName, margin), null,
        new FormAttachment(labelReqFieldName, margin), null);
		labelSequence = new Label(composite, SWT.NULL);
		labelSequence.setText(WorkbenchPlugin.labels.getString("WB011A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB052")+WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		labelSequence.setToolTipText(WorkbenchPlugin.descriptions.getString("WB06A")); //$NON-NLS-1$
		labelSequence.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(textFieldName, margin-2), null,
        new FormAttachment(0, leftLabelSize), new FormAttachment(50, -4*margin));
		// Read-only, with an empty first item for "no sequence"; doUdfldSelected resets it to that
		// empty item.
		comboSequence = new Combo(composite, SWT.BORDER|SWT.READ_ONLY);
		comboSequence.setItems(new String[] {
			"", //$NON-NLS-1$
			M_SEQUENCE_FIELD,
			U_SEQUENCE_FIELD,
		});
		comboSequence.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(textFieldAlias, margin), null,
        new FormAttachment(labelReqFieldAlias, margin), null);
		labelImsDataType = new Label(composite, SWT.NULL);
		labelImsDataType.setText(WorkbenchPlugin.labels.getString("WB020A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB053")+WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		labelImsDataType.setLayoutData(fd);

    fd = uih.genFormData(new FormAttachment(textFieldAlias, margin-2), null,
        new FormAttachment(50, rightLabelSize), new FormAttachment(100, -4*margin));
		comboImsDataType = new Combo(composite, SWT.DROP_DOWN|SWT.READ_ONLY);
		// The item list depends on the controller's access type when the widgets are built, so it
		// is not rebuilt if that changes later.
		comboImsDataType.setItems(getImsDataTypes());
		comboImsDataType.setLayoutData(fd);

	}

	/**
	 * Function to add additional controls needed to support
	 * field validation
	 */
	private void addMessageControls() {

		// Only these three controls get markers; the data type combo never shows a per-control
		// message.
		msgControl = new EAMessageControl(composite);

		//Field name
		msgControl.addControl(textFieldName);

		//Alias
		msgControl.addControl(textFieldAlias);

		//Sequence
		msgControl.addControl(comboSequence);


		// Each control gets an error message that is cleared at once, so the page opens with no
		// marker visible.
		msgControl.setValidationMessage(textFieldName, "", IMessageProvider.ERROR); //$NON-NLS-1$
		msgControl.clearValidationMessage(textFieldName);

		msgControl.setValidationMessage(textFieldAlias, "blah", IMessageProvider.ERROR); //$NON-NLS-1$
		msgControl.clearValidationMessage(textFieldAlias);

		msgControl.setValidationMessage(comboSequence, "blah", IMessageProvider.ERROR); //$NON-NLS-1$
		msgControl.clearValidationMessage(comboSequence);

	}

	/**
	 * Builds the data type items: empty, then C, P and X, with F and H added only for the MSDB
	 * access type. A non-MSDB database gets 4 items, an MSDB one gets 6.
	 */
	private String[] getImsDataTypes()
	{
		Vector<String> imsDataTypes = new Vector<String>();
		imsDataTypes.add("");
		imsDataTypes.add(C_IMS_DATA_TYPE);
		imsDataTypes.add(P_IMS_DATA_TYPE);
		imsDataTypes.add(X_IMS_DATA_TYPE);

		DBDConstants accessType = efController.getAccessType();
		if (accessType != null &&
			accessType == DBDConstants.MSDB)
		{
			imsDataTypes.add(F_IMS_DATA_TYPE);
			imsDataTypes.add(H_IMS_DATA_TYPE);
		}

		return imsDataTypes.toArray(new String[imsDataTypes.size()]);
	}

	/**
	 * Function to initialize all the widgets
	 */
	private void initWidgetValues() throws ModelException {

		// Text and combos are filled first, then the radio is chosen: an IMS name that is null or
		// empty means a user-defined field. doUdfldSelected then blanks the name, sequence and
		// data type that were just loaded.
		initFieldName();
		initAlias();
		setComboSeqFromField();
		setComboIMSDatatypeFromField();
		String fieldNameStr = efController.getImsName();
		if (fieldNameStr == null ||
				(fieldNameStr != null && fieldNameStr.equals(""))) //$NON-NLS-1$
		{

			buttonUdfld.setSelection(true);
			doUdfldSelected();

		}
		else
		{
			buttonImsfld.setSelection(true);
			doIMSfldSelected();

		}

	}

	/**
	 * A null controller name leaves the alias text as it is.
	 */
	private void initAlias()
	{
		String aliasStr = efController.getName();
		if (aliasStr != null)
			textFieldAlias.setText(aliasStr);
	}

	/**
	 * A null IMS name leaves the name text as it is.
	 */
	private void initFieldName()
	{
		String fieldNameStr = efController.getImsName();
		if (fieldNameStr != null)
			textFieldName.setText(fieldNameStr);
	}


	/**
	 * Read-only disables the inputs and the user-defined radio but leaves the IMS radio enabled.
	 * When the IMS radio is selected, a name starting with "/SX" or "/CK" locks the type, sequence
	 * and data type, and any other non-empty name unlocks them. For example, "/CK01" locks them
	 * and "ABC" unlocks them. An empty name, or the user-defined radio, leaves enablement to
	 * doIMSfldSelected and doUdfldSelected.
	 */
	private void handleEnablement()
	{
		if (efController.isReadOnly())
		{

			textFieldName.setEnabled(false);
			textFieldAlias.setEnabled(false);
			buttonUdfld.setEnabled(false);
			comboSequence.setEnabled(false);
			comboImsDataType.setEnabled(false);
		}
		//IMS fields named /SX or /CK cannot change type, sequence or data type
		else if(buttonImsfld.getSelection()){
			boolean isCKField = false;
			boolean isSXField = false;
			String imsName = textFieldName.getText();
			if(imsName != null
					&& !imsName.isEmpty()){
				if(imsName.startsWith("/SX")){
					isSXField = true;
				}
				else if(imsName.startsWith("/CK")){
					isCKField = true;
				}
				if(!(isSXField || isCKField)){
					buttonUdfld.setEnabled(true);
					comboSequence.setEnabled(true);
					comboImsDataType.setEnabled(true);
				}
				else{
					buttonUdfld.setEnabled(false);
					comboSequence.setEnabled(false);
					comboImsDataType.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Maps the controller's sequence constant to its combo label; null or any constant other than
	 * M or U selects the empty item.
	 */
	private void setComboSeqFromField()
	{
		DBDConstants seqObj = efController.getSeqType();
		String seqStr = "";
		if (seqObj != null)
		{
			if (seqObj == DBDConstants.M)
				seqStr = M_SEQUENCE_FIELD;
			else if (seqObj == DBDConstants.U)
				seqStr = U_SEQUENCE_FIELD;
		}

		comboSequence.setText(seqStr);
	}

	/**
	 * Maps the controller's data type constant to its combo label; null or an unlisted constant
	 * selects the empty item.
	 */
	private void setComboIMSDatatypeFromField()
	{
		DBDConstants imsDatatypeObj = efController.getImsDatatype();
		String imsDatatypeStr = "";
		if (imsDatatypeObj != null)
		{
			if (imsDatatypeObj == DBDConstants.C)
				imsDatatypeStr = C_IMS_DATA_TYPE;
			else if (imsDatatypeObj == DBDConstants.F)
				imsDatatypeStr = F_IMS_DATA_TYPE;
			else if (imsDatatypeObj == DBDConstants.H)
				imsDatatypeStr = H_IMS_DATA_TYPE;
			else if (imsDatatypeObj == DBDConstants.P)
				imsDatatypeStr = P_IMS_DATA_TYPE;
			else if (imsDatatypeObj == DBDConstants.X)
				imsDatatypeStr = X_IMS_DATA_TYPE;
		}

		comboImsDataType.setText(imsDatatypeStr);
	}


	/**
	 * Add the listeners for each widget.
	 */
	public void addListeners(){

	    buttonUdfld.addSelectionListener(this);
	    buttonImsfld.addSelectionListener(this);
		textFieldName.addModifyListener(this);
		textFieldName.addFocusListener(textFocusHighLight);
		textFieldAlias.addModifyListener(this);
		textFieldAlias.addFocusListener(textFocusHighLight);
		comboSequence.addModifyListener(this);
		comboImsDataType.addModifyListener(this);
		textFieldName.addVerifyListener(this);
		textFieldAlias.addVerifyListener(this);

	}


	/**
	 * remove Listener for controls.
	 */
	private void removeListeners() {
		  buttonUdfld.removeSelectionListener(this);
		  buttonImsfld.removeSelectionListener(this);
		  textFieldName.removeModifyListener(this);
		  textFieldName.removeFocusListener(textFocusHighLight);
		  textFieldAlias.removeModifyListener(this);
		  textFieldAlias.removeFocusListener(textFocusHighLight);
		  comboSequence.removeModifyListener(this);
		  comboImsDataType.removeModifyListener(this);
		  textFieldName.removeVerifyListener(this);
		  textFieldAlias.removeVerifyListener(this);
	  }

	public void widgetDefaultSelected(SelectionEvent e){
	}

	/**
	 * Radio selection events also arrive for the button being deselected, so each branch acts only
	 * when its own button is now selected.
	 */
	public void widgetSelected(SelectionEvent e) {
		try{

			try
			{
				// A veto from the controller is shown in a dialog, and the handler returns before
				// the controller or widgets are updated.
				validateAttributeChangeable(e.widget);
			}
			catch(InvalidInputException iie)
			{
				//display pop-up window here instead of msg control
				MessageDialog.openInformation(getWiz().getShell(),WorkbenchPlugin.errors.getString("EISRC25"),iie.getMessage()); //$NON-NLS-1$
				return;
			}

			if(e.widget == buttonUdfld){

				if(buttonUdfld.getSelection())
				{
					// The controller learns the new type first; then the widgets are switched and
					// the page is validated as a user edit, so the current widget values are
					// written back.
					efController.setIMSFieldSelected(false);
					doUdfldSelected();
					validatePage(false, true, false);
				}
			}
			else if(e.widget == buttonImsfld){

				if(buttonImsfld.getSelection()){
					efController.setIMSFieldSelected(true);
					doIMSfldSelected();
					validatePage(false, true, false);
				}
			}

			handleEnablement();
		} catch (Throwable err){
			logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)",err); //$NON-NLS-1$
			logger.error(err);
		}

	}

	/**
	 * Only two widgets are checked: the user-defined radio while it is selected, and the alias
	 * text. Any other widget passes. The controller returns the exception rather than throwing it,
	 * so it is rethrown here.
	 */
	private void validateAttributeChangeable(Widget widget) throws InvalidInputException, ModelException
	{
		InvalidInputException iie = null;

		if (widget == buttonUdfld)
		{
			//check if IMS field can be changed to user defined field
			if(buttonUdfld.getSelection())
				iie = efController.validateAttrChangable("USERDEFINED_FIELD", null); //$NON-NLS-1$
		}
		else if (widget == textFieldAlias)
		{
			iie = efController.validateAttrChangable("ALIAS", null); //$NON-NLS-1$
		}

		if (iie != null)
			throw iie;
	}

	/**
	 * For an IMS field the name is required, so the asterisk moves from the alias to the name.
	 */
	private void doIMSfldSelected()
	{
		labelReqFieldAlias.setVisible(false);
		labelReqFieldName.setVisible(true);
		textFieldName.setEnabled(true);
		comboImsDataType.setEnabled(true);
		comboSequence.setEnabled(true);
		textFieldName.setFocus();
	}

	/**
	 * For a user-defined field the alias becomes required, and the name, sequence and data type
	 * are disabled and emptied. With listeners attached, these setText calls can fire modifyText
	 * and run another validation.
	 */
	private void doUdfldSelected()
	{
		labelReqFieldAlias.setVisible(true);
		labelReqFieldName.setVisible(false);
		textFieldName.setEnabled(false);
		comboImsDataType.setEnabled(false);
		comboSequence.setEnabled(false);
		comboSequence.setText("");
		textFieldName.setText("");
		comboImsDataType.setText("");

		textFieldAlias.setFocus();
	}

	protected EditFieldWizard getWiz(){
		return (EditFieldWizard) getWizard();
	}

	/**
	 * Upper-cases inserted text only when the event's character is a lowercase ASCII letter. The
	 * whole insertion is upper-cased then, and any other insertion passes unchanged.
	 */
	public void verifyText(VerifyEvent e) {

		try{

			if (e.widget == textFieldName || e.widget == textFieldAlias)
			{
				if (    ( e.character >= 'a' ) &&
						( e.character <= 'z' )
				)
				{
					String upperCaseChar = e.text.toUpperCase();
					e.text = upperCaseChar;
				}

			}
		} catch (Throwable err)
		{
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}
	}

	/**
	 * Every modify event re-validates as a user edit; only a change to the name field sets
	 * editImsName, which enables alias syncing in validateInput.
	 */
	public void modifyText(ModifyEvent e) {

		try{
			try
			{
				validateAttributeChangeable(e.widget);
			}
			catch(InvalidInputException iie)
			{
				//display pop-up window here instead of msg control
				MessageDialog.openInformation(getWiz().getShell(),WorkbenchPlugin.errors.getString("EISRC25"),iie.getMessage()); //$NON-NLS-1$
				return;
			}
			boolean editImsName = false;
			if(e.widget == textFieldName){
				editImsName = true;
			}

			//Validate page whenever there is a user entry that changes any attribute
			validatePage(false, true, editImsName);
			handleEnablement();

		} catch (Throwable err)
		{
			logger.throwing(this.getClass().getName(), "modifyText(ModifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}

	}

	/**
	 * Copies the widgets into the controller. The data type is decoded from the first character of
	 * the combo text, so "P ..." gives DBDConstants.P and an empty selection gives null. The old
	 * IMS name is read before it is overwritten, because it decides whether the alias follows the
	 * name.
	 */
	private void validateInput(boolean editImsName) throws InvalidInputException {

		String imsDatatypeStr = comboImsDataType.getText();
		if (imsDatatypeStr.equals(""))
			efController.setImsDatatype(null);
		else if (imsDatatypeStr.substring(0,1).equalsIgnoreCase("C"))
			efController.setImsDatatype(DBDConstants.C);
		else if (imsDatatypeStr.substring(0,1).equalsIgnoreCase("X"))
			efController.setImsDatatype(DBDConstants.X);
		else if (imsDatatypeStr.substring(0,1).equalsIgnoreCase("P"))
			efController.setImsDatatype(DBDConstants.P);
		else if (imsDatatypeStr.substring(0,1).equalsIgnoreCase("F"))
			efController.setImsDatatype(DBDConstants.F);
		else if (imsDatatypeStr.substring(0,1).equalsIgnoreCase("H"))
			efController.setImsDatatype(DBDConstants.H);

		String oldIMSName = efController.getImsName();

		efController.setImsName(textFieldName.getText());

		/* Going to set the field alias to match the field name automatically when
		 * the user has not edit the alias and alias is the same as the
		 * field name.
		 */
		String newAlias = textFieldAlias.getText();
		// The alias follows the name only while the two are equal, ignoring case. For example,
		// with the old name "ABC" and the alias "ABC", typing "ABCD" sets the alias to "ABCD". An
		// empty new name leaves the alias as it is.
		if(editImsName){
			String newIMSName = textFieldName.getText();
			if(oldIMSName.equalsIgnoreCase(newAlias)){
				if(newIMSName != null && !newIMSName.isEmpty()){
					newAlias = newIMSName;
					//Remove the listeners that exist on alias field.
					textFieldAlias.removeVerifyListener(this);
					textFieldAlias.removeModifyListener(this);
					textFieldAlias.removeFocusListener(textFocusHighLight);
					//Change the alias and reset the listeners.
					textFieldAlias.setText(newAlias);
					textFieldAlias.addVerifyListener(this);
					textFieldAlias.addModifyListener(this);
					textFieldAlias.addFocusListener(textFocusHighLight);
				}
			}
		}
		// The alias is written even when it is unchanged, followed by the full sequence combo
		// text.
		efController.setName(newAlias);

		efController.setSequence(comboSequence.getText());
	}

	/**
	 * suppressErrorMessage hides messages but still sets completion; invokedDueToUserEdit writes
	 * widget values to the controller first; editImsName allows the alias to follow the name.
	 * Success marks the page complete.
	 */
	public void validatePage(boolean suppressErrorMessage, boolean invokedDueToUserEdit, boolean editImsName) throws ModelException {

		try{
			clearValidationMessages();

			if (invokedDueToUserEdit)
				validateInput(editImsName);

			String[] attrsToCheck = new String[] {
				"IMS_NAME", "ALIAS" //$NON-NLS-1$ //$NON-NLS-2$
			};
			// Only IMS_NAME and ALIAS are checked as required here; a failure leaves through the
			// catch like any semantic error.
			efController.validateRequiredFields(attrsToCheck);

			//Call ef controller to validate
		   efController.semanticCheck();

		   setPageComplete(true);

		} catch (InvalidInputException ex){

			logger.throwing(this.getClass().getName(), "", ex); //$NON-NLS-1$
			//handle error message
			if (!suppressErrorMessage)
			{
				setErrorMessage(ex.getMessage());
				setValidationMessages(ex);
				// ERROR_POPUP_INFO errors are shown by dialog instead, so the header message and
				// the alias marker are cleared again.
				if (ex.getErrorCode() == InvalidInputException.ERROR_POPUP_INFO)
				{
					setErrorMessage(null);
					msgControl.clearValidationMessage(textFieldAlias);
				}
			}

			//check whether is on this page error
			//if not make wizard finish button enabled
			if (ex.getErrorCode() != InvalidInputException.ERROR_POPUP_INFO)
			{
				String[] errorAttrs = ex.getAttrNames();
				if (Utility.allAttrsOnPage(errorAttrs, pageAttrs))
					setPageComplete(false);
				else
					setPageComplete(true);
			}
		}
	}

	/**
	 * Returns the localized label of the selected radio, falling back to the user-defined label.
	 */
	public String getFieldType() {

		if (buttonImsfld.getSelection())
			return WorkbenchPlugin.labels.getString("IMS_FIELD"); //$NON-NLS-1$
		return WorkbenchPlugin.labels.getString("USER_DEFINED_FIELD"); //$NON-NLS-1$
	}

	/**
	 * Show the message of the exception on the controls of the attributes it names.
	 *
	 */
	private void setValidationMessages(InvalidInputException iie) {
		String[] attrs = iie.getAttrNames();
		String message = iie.getMessage();

		for (int i=0; i <attrs.length; i++ ) {
			String attrName = attrs[i];
			if (attrName.equals("SEQUENCE")) { //$NON-NLS-1$
				msgControl.setValidationMessage(comboSequence, message, IMessageProvider.ERROR);
			}
			else if (attrName.equals("ALIAS")) { //$NON-NLS-1$
				if(iie.getErrorCode() == 1){
					MessageDialog.openInformation(getWiz().getShell(),WorkbenchPlugin.errors.getString("EISRC25"),iie.getMessage());
					String originalAlias = efController.getOriginalAlias();
					textFieldAlias.setText(originalAlias);
				}
				msgControl.setValidationMessage(textFieldAlias, message, IMessageProvider.ERROR);
			}
		    else if (attrName.equals("IMS_NAME")) { //$NON-NLS-1$
				msgControl.setValidationMessage(textFieldName, message, IMessageProvider.ERROR);
			}
		    else if(attrName.equals("FIELD_TYPE")){ //$NON-NLS-1$
		    	if(iie.getErrorCode() == 1){
					MessageDialog.openInformation(getWiz().getShell(),WorkbenchPlugin.errors.getString("EISRC25"),iie.getMessage());
					setErrorMessage(null);
				}
		    }
		}
	}

	/**
	 * Function to clear all the validation messages on the page
	 */
	private void clearValidationMessages() {
		setErrorMessage(null);
		msgControl.clearValidationMessage(comboSequence);
		msgControl.clearValidationMessage(textFieldAlias);
		msgControl.clearValidationMessage(textFieldName);
	}

	/**
	 * Re-validates each time the page is shown, writing widget values back only when the
	 * controller reports an earlier edit; any failure is logged and focus is still set.
	 */
	public void setVisible(boolean visible) {

		super.setVisible(visible);
		if (visible)
		{
			try{
				validatePage(false, efController.hasBeenEdited(), false);
				handleEnablement();
			} catch (Throwable e)
			{
				logger.throwing(this.getClass().getName(), "setVisible(boolean visible)", e); //$NON-NLS-1$
				logger.error(e);
			}
			setFocus();

		}
	}

	/**
	 * Function to get the IMS name from page
	 * @return String the IMS name
	 */
	public String getIMSName() {
		// Trimmed, unlike getSeq and getIMSDatatype, which return the full combo labels.
		String imsName = textFieldName.getText();
		return imsName.trim();
	}

	/**
	 * Function to get the field alias
	 * @return String the field alias
	 */
	public String getAlias() {
		String alias = textFieldAlias.getText();
		return alias.trim();
	}

	/**
	 * Function to get the Sequence field
	 * @return String the combo Sequence Field
	 */
	public String getSeq() {
		String seqStr = comboSequence.getText();
		return seqStr;
	}

	/**
	 * Function to get the IMS DataType
	 * @return String the IMS DataType
	 */
	public String getIMSDatatype() {
		String imsDatatype = comboImsDataType.getText();
		return imsDatatype;
	}

	/**
	 * Measures the same strings as the name and sequence labels in createUIControl; the two must
	 * stay in sync, or the inputs will overlap or drift from their labels.
	 */
	private int getMaxLeftLabelSize() {

		int[] allLeftLabelSize = {
			Utility.getTextWidth(composite,SWT.NULL,WorkbenchPlugin.labels.getString("WB010A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB001")+WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			Utility.getTextWidth(composite,SWT.NULL,WorkbenchPlugin.labels.getString("WB011A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB052")+WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		};

		return Utility.getMaxSize(allLeftLabelSize);

	}

	/**
	 * Same as the left column, for the alias and data type labels.
	 */
	private int getMaxRightLabelSize() {

		int[] allLabelSize = {
				Utility.getTextWidth(composite,SWT.NULL,WorkbenchPlugin.labels.getString("WB211")+" "+WorkbenchPlugin.noxlatlabels.getString("WB091")+WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				Utility.getTextWidth(composite,SWT.NULL,WorkbenchPlugin.labels.getString("WB020A")+" "+WorkbenchPlugin.noxlatlabels.getString("WB053")+WorkbenchPlugin.colon.getString("COLON")), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		};

		return Utility.getMaxSize(allLabelSize);

	}


	/**
	 * A name starting with "/SX" marks the following page complete and returns null, so JFace
	 * offers no Next from here and Finish can be enabled. The cast expects the following page to
	 * be a WizardPage.
	 */
	public IWizardPage getNextPage() {
		IWizardPage nextWizardPage = super.getNextPage();
		if(efController.getImsName() != null
				&& efController.getImsName().startsWith("/SX"))
		{
			((WizardPage)nextWizardPage).setPageComplete(true);
			return null;
		}

		return nextWizardPage;
	}


	/**
	 * Puts focus on the input that is required for the selected field type.
	 */
	private void setFocus() {
		if(buttonImsfld.getSelection())
			textFieldName.setFocus();
		else if(buttonUdfld.getSelection())
			textFieldAlias.setFocus();
	}

	/**
	 * Listeners are detached so that resetting widgets fires no validation or veto.
	 * USERDEFINED_FIELD switches the radios back to IMS field, ALIAS reloads the alias from the
	 * controller, and other attribute names are ignored.
	 */
	public void handleModelChange(ModelChangeEvent e) {
		try{
			removeListeners();

			String[] attrs = e.getAttrs();

			for (String attr : attrs)
			{
				//Switch the selection back to IMS field.
				if (attr.equals("USERDEFINED_FIELD")) //$NON-NLS-1$
				{
					buttonUdfld.setSelection(false);
					buttonImsfld.setSelection(true);
				}
				else if (attr.equals("ALIAS")) //$NON-NLS-1$
				{
					initAlias();
				}

			}
			addListeners();

		}catch(Throwable exc){
			logger.throwing(this.getClass().getName(), "",exc); //$NON-NLS-1$
			logger.error(exc);
		}
	}
}
