/*
 * Builds the single page that edits a data structure's or field's name and remarks, shows its
 * original name read-only, and decides when the wizard may finish. The constructor sets the
 * description and the static SOURCE_TYPE insert by the kind of object, and drops the object's own
 * name from the shared name list. createControl reads the current values, lays out three label and
 * text rows, and runs validatePage once. It then registers modifyText, so every edit of the name
 * runs validatePage again. validatePage requires a non-blank name that matches no listed name,
 * ignoring case; getFieldName and getRemarks read the widgets directly.
 */
package com.ibm.im.ims.workbench.transaction.wizard.editdatastructure;

import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.utilities.Utility;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for editing the name and remarks of a data structure or field.
 * 
 */
public class EditDataStructureAndFieldWizardPage extends WizardPage implements VerifyListener,
		ModifyListener {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final IExplorerLogger logger = ExplorerLogger.instance();
	private Label labelRemarks, labelFieldName, labelOriginalName;
	private Text textRemarks, textFieldName, textOriginalName;
	private static final int margin = 5;
	private UIHelper uih;
	private TranTreeObject field;
	private Vector<String> existingDsNames;
	/**
	 * Static, so it holds the value set by the most recently constructed page; validatePage puts
	 * it into both of its error messages.
	 */
	private static String SOURCE_TYPE;

	public EditDataStructureAndFieldWizardPage(String pageName, TranTreeObject field,
			Vector<String> existingDsNames) {
		super(pageName);
		setTitle(pageName);
		if (field instanceof TranDataStructureModel) {
			setDescription(TranMessages.getDescription().getString("EDS_DESC_EDIT")); //$NON-NLS-1$
			SOURCE_TYPE = TranMessages.getError().getString("EDS_DS_LABEL"); //$NON-NLS-1$
		} else {
			setDescription(TranMessages.getDescription().getString("EF_DESC_EDIT")); //$NON-NLS-1$
			SOURCE_TYPE = TranMessages.getError().getString("EDS_FLD_LABEL"); //$NON-NLS-1$
		}
		setImageDescriptor(Utility.getImageDescriptor("transaction_new_wizard_64.gif")); //$NON-NLS-1$
		uih = new UIHelper();
		this.field = field;
		this.existingDsNames = existingDsNames;
		// If we are editing a DS, do not allow a rename to collide with itself
		if (this.existingDsNames != null) {
		  if (field instanceof TranDataStructureModel) {
			TranDataStructureModel dsNode = (TranDataStructureModel)field;
			this.existingDsNames.remove(dsNode.getName());
		  }
		}
	}

	//$off
	@Override
	public void createControl(Composite parent) {
		try {
			String fieldName;
			String remarks;
		    String originalName;
			// A data structure keeps its name and remarks on getField(), a field on
			// getFieldType(); anything that is not a TranDataStructureModel is cast to FieldModel,
			// and a failed cast ends in the catch below before setControl is reached.
			if (field instanceof TranDataStructureModel) {
			  TranDataStructureModel dsNode = (TranDataStructureModel)field;
			  fieldName = dsNode.getField().getName();
	 		  remarks = dsNode.getField().getRemarks();
			  originalName = dsNode.getField().getOriginalName();
			} else {
			  FieldModel fieldNode = (FieldModel)field;	
			  fieldName = fieldNode.getFieldType().getName();
			  remarks = fieldNode.getFieldType().getRemarks();
		      originalName = fieldNode.getFieldType().getOriginalName();
			}
			// When no original name is recorded, the current name is shown in its place.
			if (originalName == null) {
			  originalName = fieldName;	
			}
			Composite composite = new Composite(parent, SWT.NULL);
			Display display = parent.getDisplay();
			uih.setDisplay(display);
			FormLayout layout = new FormLayout();
			layout.marginHeight = margin;
			layout.marginWidth = margin;
			composite.setLayout(layout);
			composite.setFont(parent.getFont());

			// The label column is as wide as the widest label plus an asterisk and a colon, so all
			// three text fields start at the same x; for example, label widths 40, 80 and 55, with
			// 6 for the asterisk and 3 for the colon, give 89.
			int[] labelSizes = { 
				Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("EDS_NAME")), //$NON-NLS-1$
				Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("EDS_ORIGINAL_NAME")),
				Utility.getTextWidth(composite, 0, TranMessages.getLabel().getString("EM_REMARKS")) //$NON-NLS-1$
			};
			int requiredLabelWidth = Utility.getTextWidth(parent, 0, "*"); //$NON-NLS-1$
			int colonWidth = Utility.getTextWidth(parent, 0,
					TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
			int labelWidth = Utility.getMaxSize(labelSizes)
					+ requiredLabelWidth + colonWidth;

			// Create the widgets
			FormData fd1 = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, 0), null);
			labelFieldName = uih.genRequiredLabel(composite, SWT.LEFT,
					TranMessages.getLabel().getString("EDS_NAME")
					+ TranMessages.getColon().getString("COLON"), //$NON-NLS-1$ //$NON-NLS-2$
					uih.black, fd1);
			FormData fd2 = uih.genFormData(new FormAttachment(0, 0), null,
					new FormAttachment(0, labelWidth), new FormAttachment(100,
							0));
			textFieldName = new Text(composite, SWT.BORDER);
			textFieldName.setLayoutData(fd2);
			textFieldName.setText(fieldName == null ? "" : fieldName);
			textFieldName.addVerifyListener(this);

			// Each following row is attached 20 pixels below the label of the row above it.
			fd1 = uih.genFormData(new FormAttachment(labelFieldName, 20), null,
					new FormAttachment(0, 0), null);
			labelOriginalName = new Label(composite, SWT.NONE);
			labelOriginalName.setText(TranMessages.getLabel().getString("EDS_ORIGINAL_NAME")
					+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
			labelOriginalName.pack();
			labelOriginalName.setLayoutData(fd1);
			fd2 = uih.genFormData(new FormAttachment(labelFieldName, 20),
					null, new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));
			textOriginalName = new Text(composite, SWT.BORDER);
			textOriginalName.setLayoutData(fd2);
			textOriginalName.setText(originalName == null ? "" : originalName);
			// Disabled, so the original name cannot be edited, and neither getter reads it.
			textOriginalName.setEnabled(false);

			fd1 = uih.genFormData(new FormAttachment(labelOriginalName, 20), null,
				  new FormAttachment(0, 0), null);
			labelRemarks = new Label(composite, SWT.NONE);
			labelRemarks.setText(TranMessages.getLabel().getString("EM_REMARKS") //$NON-NLS-1$
					+ TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
			labelRemarks.pack();
			labelRemarks.setLayoutData(fd1);
			// Only the remarks field is also attached to the bottom edge, so it takes the
			// remaining height.
			fd2 = uih.genFormData(new FormAttachment(labelOriginalName, 20),
					new FormAttachment(100), new FormAttachment(0, labelWidth),
					new FormAttachment(100, 0));
			textRemarks = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
			textRemarks.setTextLimit(256);
			textRemarks.setText(remarks == null ? "" : remarks);
			textRemarks.setLayoutData(fd2);
			textRemarks.addVerifyListener(this);
			
			// Validation runs once on the loaded name, so a blank or colliding name shows its
			// error at once. The name's modify listener is added only afterwards in initialize, so
			// the setText calls above trigger no extra validation.
			setPageComplete(validatePage());
			initialize();
			setControl(composite);
		} catch (Throwable e) {
			logger.throwing(getClass().getName(),
					"createControl(Composite parent)", e); //$NON-NLS-1$
			logger.error(e);
		}
	}
	
	private void initialize() throws CoreException {
		textFieldName.addModifyListener(this);
	}
	
	public String getFieldName() {
		return textFieldName.getText();
	}
	
	public String getRemarks() {
		return textRemarks.getText();
	}
	
	/**
	 * Compares ignoring case, so ORDERS collides with a listed orders; the caller must make sure
	 * existingDsNames is not null.
	 */
	private boolean nameCollision(String name) {
	  boolean retVal = false;
	  for (Iterator<String> iter = existingDsNames.iterator(); iter.hasNext();) {
        if (name.equalsIgnoreCase(iter.next())) {
          retVal = true;
          break;
        }
	  }
	  return retVal;
	}

	/**
	 * Clears the previous error first, then checks the trimmed name: an empty one gives
	 * EDS_MISSING_NAME, otherwise a case-insensitive match in the name list gives
	 * EDS_COLLIDED_NAME; with a null list only emptiness is checked.
	 */
	private boolean validatePage() {
		boolean retVal = true;
		setErrorMessage(null);
		String dsName = textFieldName.getText().trim();
		if(dsName == null || dsName.isEmpty()) {
		  String[] inserts = {SOURCE_TYPE};	
	      setErrorMessage(TranMessages.getError().getString("EDS_MISSING_NAME",inserts)); //$NON-NLS-1$	
		  retVal = false;
		}
		// Look for naming collision here
		if (retVal) {
          if (existingDsNames != null) {
            if (nameCollision(dsName)) {
          	  String[] inserts = {dsName, SOURCE_TYPE};
              setErrorMessage(TranMessages.getError().getString("EDS_COLLIDED_NAME",inserts)); //$NON-NLS-1$
          	  retVal = false;
            }
          }
		}
		return retVal;
	}

	//$off
	@Override
	public void verifyText(VerifyEvent e) {
		try {
			// Registered on both text fields, but only the multi-line remarks field reacts: a Tab
			// or Return character clears the event's text and moves on with a tab traversal, or
			// with a return traversal that carries the event.
			if (e.widget == textRemarks) {
				if (e.character == '\t') {
					e.text = null;
					textRemarks.traverse(SWT.TRAVERSE_TAB_NEXT);
				} else if (e.character == '\r') {
					e.text = null;
					textRemarks.traverse(SWT.TRAVERSE_RETURN, e);
				}
			}
		} catch (Throwable err) {
			logger.throwing(getClass().getName(),
					"verifyText(VerifyEvent event)", err); //$NON-NLS-1$
			logger.error(err);
		}		
	}
	//$on

	/**
	 * ModifyListener on textFieldName
	 */
	//$off
	@Override
	public void modifyText(ModifyEvent event) {
		// Every change to the name runs validation again, which updates the error message and
		// whether Finish is enabled.
		setPageComplete(validatePage());
	}
	//$ON

}
