/*
 * Builds the name, parent, start-after, redefines and remarks controls from the
 * EditFieldController's field model and the segment's field list. Every modification runs
 * changed(), which writes all values back into the FieldModel at once, so the model always matches
 * the page. The parent combo's index maps into the parents list, and a change of parent refills
 * the start-after and redefines choices with the peers under the new parent. In a move only the
 * parent and start-after controls stay enabled. A failure to load the segment fields is stored and
 * keeps the page incomplete.
 */
package com.ibm.im.ims.workbench.transaction.fieldEditor;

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
 * First page of the Edit Field wizard: the name of the field, the field it belongs to (a STRUCT or
 * ARRAY field, or the segment itself), the field it starts after, what it redefines, and remarks.
 * A moved field keeps its other settings.
 */
public class EditFieldWizardPage0 extends WizardPage {

	private final EditFieldController efController;
	private final FieldModel field;
	/** STRUCT and ARRAY fields of the segment that the field may belong to (index 0: the segment). */
	private final List<FieldModel> parents = new ArrayList<FieldModel>();
	private Text nameText;
	private Text remarksText;
	private Combo parentCombo;
	private Combo startAfterCombo;
	private Combo redefinesCombo;
	/**
	 * Set by segmentFields() when the controller fails; validate() checks it before anything else,
	 * so the page can never complete once loading has failed.
	 */
	private ModelException loadError;

	public EditFieldWizardPage0(EditFieldController efController) {
		super("EditFieldWizardPage0"); //$NON-NLS-1$
		this.efController = efController;
		this.field = efController.getFieldModel();
		// Adding a field and editing one get different titles.
		setTitle(TranMessages.getLabel().getString(EditFieldController.ADD.equals(efController.getActionType()) ? "WB258" : "WB039A")); //$NON-NLS-1$ //$NON-NLS-2$
		setDescription(TranMessages.getDescription().getString("EF_DESC_EDIT")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		Composite client = new Composite(parent, SWT.NONE);
		client.setLayout(new GridLayout(2, false));
		boolean move = EditFieldController.MOVE.equals(efController.getActionType());

		nameText = text(client, "WB010A", field.getName()); //$NON-NLS-1$
		nameText.setEnabled(!move);
		parentCombo = combo(client, "EFW_PARENT"); //$NON-NLS-1$
		parentCombo.add(TranMessages.getLabel().getString("EFW_TOP")); //$NON-NLS-1$
		// The null entry at index 0 stands for the segment, so combo indexes and parents indexes
		// stay equal.
		parents.add(null);
		for (FieldModel f : segmentFields()) {
			String type = (f.getAppDatatype() == null) ? "" : f.getAppDatatype().toString(); //$NON-NLS-1$
			// Candidates are STRUCT or ARRAY fields other than this one (compared by name) that
			// are not nested inside it, so a field can never be placed below itself.
			if ((type.equals("STRUCT") || type.equals("ARRAY")) && !f.getName().equals(field.getName()) && !isInsideField(f)) { //$NON-NLS-1$ //$NON-NLS-2$
				parents.add(f);
				parentCombo.add(f.getName());
			}
		}
		// Matches the current parent by name and falls back to index 0, the segment, when it has
		// none or it is not in the list.
		FieldModel current = field.getParentField();
		parentCombo.select(0);
		for (int i = 1; current != null && i < parents.size(); i++) {
			if (parents.get(i).getName().equals(current.getName())) {
				parentCombo.select(i);
			}
		}
		startAfterCombo = combo(client, "EFW_START_AFTER"); //$NON-NLS-1$
		redefinesCombo = combo(client, "FLD_REDEFINES"); //$NON-NLS-1$
		redefinesCombo.setEnabled(!move);
		remarksText = text(client, "EM_REMARKS", field.getRemarks()); //$NON-NLS-1$
		remarksText.setEnabled(!move);
		// Listeners are attached only after this, once every control holds its starting value.
		fillPeerCombos();

		nameText.addModifyListener(e -> changed());
		remarksText.addModifyListener(e -> changed());
		// The peer combos are refilled before changed(), so start-after and redefines are read
		// from the list for the new parent.
		parentCombo.addModifyListener(e -> {
			fillPeerCombos();
			changed();
		});
		startAfterCombo.addModifyListener(e -> changed());
		redefinesCombo.addModifyListener(e -> changed());
		setControl(client);
		// Validates once at build time so an empty name or a load error shows at once.
		setPageComplete(validate());
	}

	private Text text(Composite client, String labelKey, String value) {
		new Label(client, SWT.NONE).setText(TranMessages.getLabel().getString(labelKey) + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$
		Text text = new Text(client, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setText(value == null ? "" : value); //$NON-NLS-1$
		return text;
	}

	private Combo combo(Composite client, String labelKey) {
		String label = TranMessages.getLabel().getString(labelKey);
		// A label that already ends with ':' gets no second colon.
		new Label(client, SWT.NONE).setText(label.endsWith(":") ? label : label + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		Combo combo = new Combo(client, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return combo;
	}

	/**
	 * Lists the fields beside this one under the chosen parent for "start after" and "redefines".
	 */
	private void fillPeerCombos() {
		// A selection index of -1 is treated as 0, the segment.
		FieldModel parent = parents.get(Math.max(0, parentCombo.getSelectionIndex()));
		// The stored start-after and redefines values are read before the combos are cleared, so
		// they can be selected again.
		String startAfter = field.getStartAfter();
		String redefines = field.getRedefines();
		startAfterCombo.removeAll();
		redefinesCombo.removeAll();
		startAfterCombo.add(TranMessages.getLabel().getString("EFW_FIRST")); //$NON-NLS-1$
		redefinesCombo.add(""); //$NON-NLS-1$
		String last = null;
		for (FieldModel f : segmentFields()) {
			// A peer has the same parent as the chosen one, compared by name; when the segment is
			// chosen, peers are the top-level fields.
			boolean peer = (parent == null) ? f.getParentField() == null
					: f.getParentField() != null && f.getParentField().getName().equals(parent.getName());
			if (peer && !f.getName().equals(field.getName())) {
				startAfterCombo.add(f.getName());
				redefinesCombo.add(f.getName());
				last = f.getName();
			}
		}
		// When adding a field with no start-after set, it defaults to the last peer. For example,
		// with peers A and B the new field goes after B; other actions default to the first place.
		if (startAfter == null) {
			startAfter = EditFieldController.ADD.equals(efController.getActionType()) ? last : null;
		}
		// A name that is no longer a peer gives indexOf -1, which falls back to index 0.
		int ix = (startAfter == null || startAfter.isEmpty()) ? 0 : startAfterCombo.indexOf(startAfter);
		startAfterCombo.select(Math.max(0, ix));
		redefinesCombo.select(Math.max(0, redefines == null ? 0 : redefinesCombo.indexOf(redefines)));
	}

	private void changed() {
		efController.setHasBeenEdited(true);
		// The original name follows the name only when it is empty or the field is being added, so
		// an edit keeps the name the field was loaded with.
		field.setName(getName());
		if (field.getOriginalName() == null || field.getOriginalName().isEmpty()
				|| EditFieldController.ADD.equals(efController.getActionType())) {
			field.setOriginalName(getName());
		}
		field.setRemarks(remarksText.getText().isEmpty() ? null : remarksText.getText());
		field.setParentField(parents.get(Math.max(0, parentCombo.getSelectionIndex())));
		field.setStartAfter(getStartAfterFieldName());
		// Index 0 is the blank entry and means no redefines.
		field.setRedefines(redefinesCombo.getSelectionIndex() > 0 ? redefinesCombo.getText() : null);
		setPageComplete(validate());
		getContainer().updateButtons();
	}

	private boolean validate() {
		if (loadError != null) {
			setErrorMessage(loadError.getMessage());
			return false;
		}
		// getName() trims, so a name of only spaces is refused.
		if (getName().isEmpty()) {
			setErrorMessage(TranMessages.getError().getString("EDS_MISSING_NAME", new Object[] { TranMessages.getError().getString("EDS_FLD_LABEL") })); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		setErrorMessage(null);
		return true;
	}

	public String getName() {
		// Before the controls exist, the model's own name is returned.
		return (nameText == null) ? field.getName() : nameText.getText().trim();
	}

	/**
	 * @return the name of the field this one starts after; empty for the first place
	 */
	public String getStartAfterFieldName() {
		// Both the 'first' entry at index 0 and no selection give the empty string.
		return (startAfterCombo.getSelectionIndex() <= 0) ? "" : startAfterCombo.getText(); //$NON-NLS-1$
	}

	private List<FieldModel> segmentFields() {
		try {
			return efController.getSegmentFields();
		} catch (ModelException e) {
			loadError = e;
			return new ArrayList<FieldModel>();
		}
	}

	private boolean isInsideField(FieldModel f) {
		// Walks f's ancestors and compares each by name with the field being edited.
		for (FieldModel p = f.getParentField(); p != null; p = p.getParentField()) {
			if (p.getName().equals(field.getName())) {
				return true;
			}
		}
		return false;
	}
}
