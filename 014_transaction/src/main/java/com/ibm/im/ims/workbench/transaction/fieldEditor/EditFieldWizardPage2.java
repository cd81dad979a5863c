/*
 * Builds controls for the application and physical data types, length, precision, scale,
 * occurrences, depends-on field and encoding. validate() checks the input and, only when it
 * passes, writes every value into the FieldModel. So each change that leaves the page valid
 * updates the field, while a change that fails leaves the earlier values in place and shows an
 * error. Because createControl validates at once, opening the page already writes its starting
 * values into the field.
 */
package com.ibm.im.ims.workbench.transaction.fieldEditor;

import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.transaction.controller.datastructure.DBDConstants;
import com.ibm.im.ims.transaction.controller.editor.EditFieldController;
import com.ibm.im.ims.transaction.model.utilities.ModelException;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Second page of the Edit Field wizard: the data type of the field (application and physical),
 * its length, decimal precision and scale, array occurrences and depends-on field, and encoding.
 */
public class EditFieldWizardPage2 extends WizardPage {

	private final EditFieldController efController;
	private final FieldModel field;
	private Combo typeCombo;
	private Combo physicalCombo;
	private Text bytesText;
	private Text precisionText;
	private Text scaleText;
	private Text maxOccursText;
	private Combo dependsOnCombo;
	private Text encodingText;

	public EditFieldWizardPage2(EditFieldController efController) {
		super("EditFieldWizardPage2"); //$NON-NLS-1$
		this.efController = efController;
		this.field = efController.getFieldModel();
		setTitle(TranMessages.getLabel().getString("EFW_TYPE")); //$NON-NLS-1$
		setDescription(TranMessages.getDescription().getString("EF_DESC_EDIT")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite client = new Composite(parent, SWT.NONE);
		client.setLayout(new GridLayout(2, false));
		typeCombo = combo(client, "EFW_TYPE"); //$NON-NLS-1$
		for (DatatypeType t : DatatypeType.values()) {
			typeCombo.add(t.toString());
		}
		// A type that is not in the list gives index -1, which falls back to the first type.
		typeCombo.select(Math.max(0, field.getAppDatatype() == null ? 0 : typeCombo.indexOf(field.getAppDatatype().toString())));
		physicalCombo = combo(client, "EFW_PHYSICAL"); //$NON-NLS-1$
		// The blank first entry means no physical type.
		physicalCombo.add(""); //$NON-NLS-1$
		for (PhysicalDatatypeType t : PhysicalDatatypeType.values()) {
			physicalCombo.add(t.toString());
		}
		physicalCombo.select(Math.max(0, field.getTypeConverter() == null ? 0 : physicalCombo.indexOf(field.getTypeConverter().toString())));
		bytesText = text(client, "EFW_BYTES", field.getFieldType().getBytes()); //$NON-NLS-1$
		precisionText = text(client, "EFW_PRECISION", field.getPrecision()); //$NON-NLS-1$
		scaleText = text(client, "EFW_SCALE", field.getScale()); //$NON-NLS-1$
		maxOccursText = text(client, "EFW_MAXOCCURS", field.getMaxOccurs()); //$NON-NLS-1$
		dependsOnCombo = combo(client, "FLD_DEPENDS_ON"); //$NON-NLS-1$
		dependsOnCombo.add(""); //$NON-NLS-1$
		// Every segment field except this one (by name) can be the depends-on field.
		for (FieldModel f : segmentFields()) {
			if (!f.getName().equals(field.getName())) {
				dependsOnCombo.add(f.getName());
			}
		}
		// A depends-on name missing from the segment list is still added, so the current value
		// stays selected instead of falling back to blank.
		if (field.getDependsOn() != null && dependsOnCombo.indexOf(field.getDependsOn()) < 0) {
			dependsOnCombo.add(field.getDependsOn());
		}
		dependsOnCombo.select(Math.max(0, field.getDependsOn() == null ? 0 : dependsOnCombo.indexOf(field.getDependsOn())));
		encodingText = text(client, "WB019A", field.getEncoding()); //$NON-NLS-1$

		typeCombo.addModifyListener(e -> changed());
		physicalCombo.addModifyListener(e -> changed());
		dependsOnCombo.addModifyListener(e -> changed());
		// All five text fields share the same listener.
		for (Text t : new Text[] { bytesText, precisionText, scaleText, maxOccursText, encodingText }) {
			t.addModifyListener(e -> changed());
		}
		setControl(client);
		// This first validation already writes the starting values into the field, if they are
		// valid.
		setPageComplete(validate());
	}

	private Text text(Composite client, String labelKey, Object value) {
		new Label(client, SWT.NONE).setText(TranMessages.getLabel().getString(labelKey) + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		Text text = new Text(client, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setText(value == null ? "" : value.toString()); //$NON-NLS-1$
		return text;
	}

	private Combo combo(Composite client, String labelKey) {
		String label = TranMessages.getLabel().getString(labelKey);
		new Label(client, SWT.NONE).setText(label.endsWith(":") ? label : label + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		Combo combo = new Combo(client, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return combo;
	}

	private void changed() {
		efController.setHasBeenEdited(true);
		setPageComplete(validate());
		getContainer().updateButtons();
	}

	/**
	 * Puts the values into the field being edited; numbers that do not parse are refused.
	 */
	private boolean validate() {
		String type = typeCombo.getText();
		// STRUCT and ARRAY are group types, which need no byte length.
		boolean group = type.equals("STRUCT") || type.equals("ARRAY"); //$NON-NLS-1$ //$NON-NLS-2$
		Integer bytes = number(bytesText);
		Integer maxOccurs = number(maxOccursText);
		// A non-group type needs bytes above 0, an ARRAY needs occurrences above 0, and precision
		// and scale may be blank but must be integers otherwise. For example, CHAR with bytes
		// "abc" is refused, while STRUCT with blank bytes passes.
		if ((!group && (bytes == null || bytes <= 0)) || (type.equals("ARRAY") && (maxOccurs == null || maxOccurs <= 0)) //$NON-NLS-1$
				|| (!precisionText.getText().isBlank() && number(precisionText) == null) || (!scaleText.getText().isBlank() && number(scaleText) == null)) {
			setErrorMessage(TranMessages.getError().getString("EFW_NUMBER_ERROR")); //$NON-NLS-1$
			return false;
		}
		field.setAppDatatype(DBDConstants.valueOf(type));
		field.setPhysicalDataType(physicalCombo.getSelectionIndex() > 0 ? DBDConstants.valueOf(physicalCombo.getText()) : null);
		// Group types keep whatever byte length the field already had.
		if (!group) {
			field.setBytes(bytes);
		}
		// Precision and scale are checked as integers but stored as trimmed strings.
		field.setPrecision(precisionText.getText().isBlank() ? null : precisionText.getText().trim());
		field.setScale(scaleText.getText().isBlank() ? null : scaleText.getText().trim());
		// ARRAY gets a minimum of 1 occurrence; any other type has both occurrence bounds cleared.
		field.setMaxOccurs(type.equals("ARRAY") ? maxOccurs : null); //$NON-NLS-1$
		field.setMinOccurs(type.equals("ARRAY") ? Integer.valueOf(1) : null); //$NON-NLS-1$
		field.setDependsOn(dependsOnCombo.getSelectionIndex() > 0 ? dependsOnCombo.getText() : null);
		field.setEncoding(encodingText.getText().isBlank() ? null : encodingText.getText().trim());
		setErrorMessage(null);
		return true;
	}

	private static Integer number(Text text) {
		try {
			// Blank, non-numeric and out-of-range text all throw NumberFormatException and give
			// null.
			return Integer.valueOf(text.getText().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Unlike the first page, a load failure here only leaves the depends-on choices empty and does
	 * not block the page.
	 */
	private List<FieldModel> segmentFields() {
		try {
			return efController.getSegmentFields();
		} catch (ModelException e) {
			return new ArrayList<FieldModel>();
		}
	}
}
