/*
 * Runs a modal, resizable dialog that edits one field value through a FieldValueEditorController,
 * showing the read-only data type, a hexadecimal/character mode combo and the editable value.
 * Every text change or mode change runs validatePage, which asks the controller to validate in the
 * current mode, shows an error icon beside the text through EAMessageControl and enables OK only
 * when validation passes. Pressing OK writes the value and mode back to the controller only when
 * one of them changed, and otherwise closes as a cancel. The shell size is saved to the plug-in
 * preference store on close and restored, bounded by a minimum, when the shell is configured.
 */
package com.ibm.im.ims.workbench.transaction.dialog.editfield;

import com.ibm.im.ims.transaction.controller.editor.FieldValueEditorController;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.im.ims.workbench.transaction.common.ui.EAMessageControl;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.TextFocusHightlightListener;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EditFieldDialog extends Dialog implements SelectionListener, VerifyListener, ModifyListener {

	public final static String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private String searchDialogTitle;

	private static final int margin = 10;

	private UIHelper uih;


	private Text fieldDataTypeText;
	private Text fieldValueText;
	private Combo fieldValueTypeCombo;
	private FieldValueEditorController fveController;
	
	/**
	 * isHex tracks the current combo mode; isHexOrig keeps the controller's starting mode so
	 * okPressed can detect a mode-only change.
	 */
	private boolean isHex;
	private boolean isHexOrig;
	
	
	private static final String STORED_WIDTH = "com.ibm.im.ims.workbench.transaction.dialog.editfield.STORED_WIDTH"; //$NON-NLS-1$
	private static final String STORED_HEIGHT = "com.ibm.im.ims.workbench.transaction.dialog.editfield.STORED_HEIGHT"; //$NON-NLS-1$
	
	private static final String HEXADECIMAL = "X (HEXADECIMAL)"; //$NON-NLS-1$
	private static final String CHARACTER = "C (CHARACTER)"; //$NON-NLS-1$
	private static final String[] valueTypes = { HEXADECIMAL,
			                                      CHARACTER };
	private EAMessageControl msgControl = new EAMessageControl();


	public EditFieldDialog(Shell parentShell, String searchDialogTitle, FieldValueEditorController fveController) {
		super(parentShell);
		this.searchDialogTitle = searchDialogTitle;
		setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.RESIZE | SWT.BORDER);
		this.fveController = fveController;
		uih = new UIHelper();

	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		
		shell.setText(searchDialogTitle);
		
		// The minimum size comes from the title width, for example a 150 px title gives a 300 x
		// 200 minimum.
		int minimumWidth = Utility.getTextWidth(shell, SWT.NONE, searchDialogTitle) * 2;
		int minimumHeight = minimumWidth * 2 / 3;
		
		shell.setMinimumSize(minimumWidth, minimumHeight);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		int width = store.getInt(STORED_WIDTH);
		int height = store.getInt(STORED_HEIGHT);
		// Unset preferences read as 0, so the first opening falls back to the minimum; if either
		// stored side is too small, both sides are reset.
		if (width < minimumWidth || height < minimumHeight) {
			width = minimumWidth;
			height = minimumHeight;
		}
		shell.setSize(width ,height);

		Display display = PlatformUI.getWorkbench().getDisplay();
		Rectangle screen = display.getMonitors()[0].getBounds();

		// Centres on the first monitor; with a 1920 px wide screen and a 300 px dialog, x is
		// screen.x + 810.
		shell.setLocation(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2);
	}
	
	@Override
	protected Control createDialogArea(Composite dialogParent) {

		Composite parent = (Composite) super.createDialogArea(dialogParent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		parent.setLayoutData(gd);

		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = margin;
		parent.setLayout(formLayout);
		
		Display display = parent.getDisplay();
		uih.setDisplay(display);
		

		int[] labelSizes = new int[]{Utility.getTextWidth(parent, SWT.NONE, TranMessages.getLabel().getString("TCMLE_COLNAME_DATATYPE")), //$NON-NLS-1$
									 Utility.getTextWidth(parent, SWT.NONE, TranMessages.getLabel().getString("TCMLE_COLNAME_FIELDVALUE"))}; //$NON-NLS-1$
		int colonWidth = Utility.getTextWidth(parent, SWT.NONE, TranMessages.getColon().getString("COLON")); //$NON-NLS-1$  //$NON-NLS-2$
		// The input column starts at this offset, e.g. a widest label of 80 px plus a 4 px colon
		// plus the 10 px margin gives 94.
		int labelWidth = Utility.getMaxSize(labelSizes) + colonWidth + margin;

		FormData fd = uih.genFormData(new FormAttachment(0, margin),
									  null,
                                      new FormAttachment(0, margin),
                                      null);
		Label fieldDataTypeLabel = new Label(parent, SWT.WRAP);
		fieldDataTypeLabel.setText(TranMessages.getLabel().getString("TCMLE_COLNAME_DATATYPE") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$  //$NON-NLS-2$
        fieldDataTypeLabel.setLayoutData(fd);

		
		// data type
		fd = uih.genFormData(new FormAttachment(0, margin),
				  	        null,
                            new FormAttachment(0, labelWidth),
                            new FormAttachment(100, -margin));
        fieldDataTypeText = new Text(parent, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        fieldDataTypeText.setLayoutData(fd);
        
        fieldDataTypeText.setText(fveController.getDataType());
        
        
        
        // value type
		fd = uih.genFormData(new FormAttachment(fieldDataTypeLabel, margin),
				             null,
                             new FormAttachment(0, margin),
                             null);
        Label fieldValueTypeLabel = new Label(parent, SWT.NONE);
        fieldValueTypeLabel.setText("Value type"); //$NON-NLS-1$
        fieldValueTypeLabel.setLayoutData(fd);


		// value type selection
		fd = uih.genFormData(new FormAttachment(fieldDataTypeLabel, margin),
				  	        null,
                            new FormAttachment(0, labelWidth),
                            new FormAttachment(100, -margin));
        // Read-only, so the mode can only be one of the two listed items, which widgetSelected
        // compares against.
        fieldValueTypeCombo = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
        fieldValueTypeCombo.setItems(valueTypes);
        isHexOrig = fveController.getIsHex();
        isHex = isHexOrig;
        if (isHexOrig == true){
        	fieldValueTypeCombo.setText(HEXADECIMAL);
        } else {
        	fieldValueTypeCombo.setText(CHARACTER);
        }
        fieldValueTypeCombo.setLayoutData(fd);

		// field value
		fd = uih.genFormData(new FormAttachment(fieldValueTypeLabel, margin),
				  	   		 null,
                             new FormAttachment(0, margin),
                             null);
		Label fieldValueLabel = new Label(parent, SWT.WRAP);
		fieldValueLabel.setText(TranMessages.getLabel().getString("TCMLE_COLNAME_FIELDVALUE") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$  //$NON-NLS-2$
        fieldValueLabel.setLayoutData(fd);
        

		fd = uih.genFormData(new FormAttachment(fieldValueTypeLabel, margin),
							 null,
                             new FormAttachment(0, labelWidth),
                             new FormAttachment(100, -margin));
        fieldValueText = new Text(parent, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        fieldValueText.setLayoutData(fd);
        String origValue = fveController.getOrigFieldValue();
        // SWT Text rejects a null string, so a missing original value is shown as empty.
        if (origValue == null){
        	origValue = "";
        }
        fieldValueText.setText(origValue);
        fieldValueText.forceFocus();
        // Listeners are attached only after the initial setText, so the starting value is not
        // validated while the dialog area is built, before JFace creates the OK button that
        // validatePage enables or disables.
        fieldValueText.addModifyListener(this);
		fieldValueText.addFocusListener(new TextFocusHightlightListener());
		// Creates the icon label that validatePage writes into; without it setValidationMessage
		// would dereference a null label.
		msgControl.addControl(fieldValueText);
		
		
		addListeners();
		return parent;
	}
	
	
	@Override
	public boolean close(){
		// The icon label is disposed here and the size is read while the shell still exists,
		// before super.close disposes it.
		msgControl.removeControl(fieldValueText);
		fieldValueText.dispose();
		fieldDataTypeText.dispose();
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		Point size = getShell().getSize();
		store.setValue(STORED_WIDTH, size.x);
		store.setValue(STORED_HEIGHT, size.y);	
		
		return super.close();
	}
	
	@Override
	protected void okPressed() {
		try {
			String newValue = fieldValueText.getText();
			String origValue = fveController.getOrigFieldValue();
			// A null original value never counts as unchanged, so it always goes through the
			// write-back path.
			if ((origValue != null && 
					     origValue.equals(newValue) && 
				         isHexOrig == isHex)){
				// Unchanged value and mode close with the cancel return code and leave the
				// controller untouched.
				super.cancelPressed();
			} else {
				fveController.setNewFieldValue(newValue);
				fveController.setIsHex(isHex);
				super.okPressed();
			}
			
		} catch (Throwable t) {
			logger.throwing(this.getClass().getName(), "okPressed()", t); //$NON-NLS-1$
			logger.error(t);
		}
	}
	

	private void addListeners(){
		fieldValueTypeCombo.addSelectionListener(this);
		fieldValueText.addModifyListener(this);
		fieldValueText.addVerifyListener(this);
		
	}
	
	
	/**
	 * Detaches the same three listeners that addListeners attaches.
	 */
	public void removeListeners(){
		fieldValueTypeCombo.removeSelectionListener(this);
		fieldValueText.removeModifyListener(this);
		fieldValueText.removeVerifyListener(this);
	}

	
	public void modifyText(ModifyEvent e) {

		 // Runs on every edit, including programmatic setText calls such as the uppercase
		 // conversion in widgetSelected.
		 validatePage();
		
	}
	

	public void widgetDefaultSelected(SelectionEvent e) {

		// Nothing
		
	}

	public void widgetSelected(SelectionEvent e) {

		try {
			
			if (e.widget == fieldValueTypeCombo){
				// switch between hex and char
				if (fieldValueTypeCombo.getText().equals(CHARACTER)){
					isHex = false;
				} else {
					// Was switched to hex, change all characters to uppercase
					isHex = true;
					// This setText fires modifyText, so validation runs there before the explicit
					// call below.
					fieldValueText.setText(fieldValueText.getText().toUpperCase());
				}
				validatePage();
			}

		}catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "widgetSelected(SelectionEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}
		
	}


	public void verifyText(VerifyEvent e) {
		try {
			if (e.widget == fieldValueText){

				// In hex mode, typed lowercase letters become uppercase
				if (isHex == true){
					// Only applies when the triggering key is a lowercase letter; the whole
					// inserted text is then uppercased before it reaches the widget.
					if (e.character >= 'a' && e.character <= 'z'){
						String upperCaseChar = e.text.toUpperCase();
						e.text = upperCaseChar;
					}
				}
			}
		} catch (Throwable err) {
			logger.throwing(this.getClass().getName(), "verifyText(VerifyEvent e)", err); //$NON-NLS-1$
			logger.error(err);
		}
	}
	
	
	private void validatePage(){
		
		// Clearing first removes the icon of the previous check when the value is now valid.
		msgControl.clearValidationMessage(fieldValueText);
		String errorMessage = null;
		String fieldValue = fieldValueText.getText();
		try {


			if (isHex == true){
				fveController.validateFieldValueHex(fieldValue);
			} else {
				fveController.validateFieldValue(fieldValue);
			}

										
		} catch (UnsupportedTypeConversion conversion) {
			errorMessage = TranMessages.getError().getString("TCMLE_INVALID_FIELD_VALUE",  //$NON-NLS-1$
	                   new String[] { fieldValue,
	        				          fveController.getDataType(),
	        				          fveController.getFieldName()});                           
			msgControl.setValidationMessage(fieldValueText, errorMessage, 1);		
		} catch (ConversionException e){
			errorMessage = TranMessages.getError().getString("TCMLE_INVALID_FIELD_VALUE",  //$NON-NLS-1$
	                   new String[] { fieldValue,
	        				          fveController.getDataType(),
	        				          fveController.getFieldName()});                           
			msgControl.setValidationMessage(fieldValueText, errorMessage, 1);	
		} catch (NumberFormatException e){
			errorMessage = TranMessages.getError().getString("TCMLE_INVALID_FIELD_VALUE",  //$NON-NLS-1$
	                   new String[] { fieldValue,
	        				          fveController.getDataType(),
	        				          fveController.getFieldName()});                           
			msgControl.setValidationMessage(fieldValueText, errorMessage, 1);			
		} catch (IOException e){
			errorMessage = e.getMessage();
			msgControl.setValidationMessage(fieldValueText, errorMessage, 1);		
			logger.throwing(this.getClass().getName(), "modifyText()", e); //$NON-NLS-1$
			logger.error(e);
		} 		
		
		// OK is enabled exactly when no error text was produced; exceptions of other types
		// propagate to the caller before this point.
		if (errorMessage != null){
			this.getButton(IDialogConstants.OK_ID).setEnabled(false);
		} else {
			this.getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}
	
}
