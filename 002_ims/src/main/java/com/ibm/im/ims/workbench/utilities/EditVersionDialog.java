/*
 * Shows a dialog that edits a DBD model's version text and, for some access types, its numeric
 * user version. createDialogArea builds two text fields filled from the model and registers the
 * dialog as their modify listener. Each edit runs modifyText, which checks that the user version
 * parses as an integer and enables OK only when no error is shown. OK starts disabled, so nothing
 * is written until the user edits a field. okPressed then writes both values back into the model.
 */
package com.ibm.im.ims.workbench.utilities;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to gather the DBD version information.
 *
 */
public class EditVersionDialog extends TitleAreaDialog implements ModifyListener {

	/** Copyright */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	private Text version;
	private Text dbVer;
	private DbdModel dbdModel;
	/**
	 * When true, both text fields are disabled, so the user can only cancel.
	 */
	private boolean isReadOnly;

	/**
	 * Constructor
	 *
	 * @param parentShell
	 * @param dbdModel
	 * @param isReadOnly
	 */
	public EditVersionDialog(Shell parentShell, DbdModel dbdModel, boolean isReadOnly) {
		super(parentShell);
		this.dbdModel = dbdModel;
		this.isReadOnly = isReadOnly;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Suppress the help button on title bar
		setHelpAvailable(false);

		getShell().setText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_TITLE")); //$NON-NLS-1$
		setTitle(WorkbenchPlugin.labels.getString("DBVER_DIALOG_MSG")); //$NON-NLS-1$
		setMessage(WorkbenchPlugin.labels.getString("DBVER_DIALOG_DESC")); //$NON-NLS-1$

		// The returned area uses a grid layout, which is why the container gets GridData while its
		// own children are placed by a FormLayout.
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FormLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		// Insets the field grid 5 pixels from the container's top, left and right edges.
		fd_composite.top = new FormAttachment(0, 5);
		fd_composite.left = new FormAttachment(0, 5);
		fd_composite.right = new FormAttachment(100, -5);
		composite.setLayoutData(fd_composite);

		Label versionLabel = new Label(composite, SWT.NONE);
		versionLabel.setText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_LABEL") +
				WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		versionLabel.setToolTipText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_LABEL_HOVER")); //$NON-NLS-1$

		version = new Text(composite, SWT.BORDER);
		version.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		version.setToolTipText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_TEXT_HOVER")); //$NON-NLS-1$
		version.setTextLimit(255);
		version.setEnabled(!isReadOnly);
		String versionStr = dbdModel.getVersion();
		if (versionStr != null) {
			version.setText(versionStr);
		}

		Label dbVerLabel = new Label(composite, SWT.NONE);
		dbVerLabel.setText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_LABEL1") + WorkbenchPlugin.colon.getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		dbVerLabel.setToolTipText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_LABEL1_HOVER")); //$NON-NLS-1$

		dbVer = new Text(composite, SWT.BORDER);
		dbVer.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		dbVer.setToolTipText(WorkbenchPlugin.labels.getString("DBVER_DIALOG_TEXT1_HOVER")); //$NON-NLS-1$
		dbVer.setTextLimit(10);

		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// Only DEDB, HDAM, HIDAM, PHDAM and PHIDAM models get an editable user version. For other
		// types the field stays empty and disabled, so okPressed stores null.
		if (dbdAccessType.equals(DBDConstants.DEDB) || dbdAccessType.equals(DBDConstants.HDAM) || dbdAccessType.equals(DBDConstants.HIDAM) || dbdAccessType.equals(DBDConstants.PHDAM) || dbdAccessType.equals(DBDConstants.PHIDAM)) {
			Integer dbVerValue = dbdModel.getUserVersion();
			if (dbVerValue != null) {
				dbVer.setText(String.valueOf(dbVerValue));
			}
			dbVer.setEnabled(!isReadOnly);
		} else {
			dbVer.setEnabled(false);
		}

		// Listeners are added only after the fields are filled, so filling them fires no modify
		// events. Such events would run modifyText before the OK button exists.
		version.addModifyListener(this);
		dbVer.addModifyListener(this);

		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// disable ok button by default
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 450 by 300 pixels.
		return new Point(450, 300);
	}

	@Override
	public void modifyText(ModifyEvent event) {
		// Clearing first means the error shown always reflects the latest edit; an edit to
		// either field re-checks the user version text, so a bad value keeps its error.
		setErrorMessage(null);

		if (event.widget == dbVer || event.widget == version) {
			String dbVerText = dbVer.getText();
			if (!dbVerText.isEmpty()) {
				try {
					// The value is parsed only to validate it. With the 10-character limit,
					// "2147483648" still fits but overflows int, so it is rejected the same way as
					// "12a".
					Integer.valueOf(dbVerText);
				} catch (NumberFormatException e) {
					setErrorMessage(WorkbenchPlugin.errors.getString("EISRC9A")); //$NON-NLS-1$
				}
			}
		}

		// OK follows the error state. For example, typing "12a" shows EISRC9A and disables OK, and
		// correcting it to "12" enables OK again.
		getButton(IDialogConstants.OK_ID).setEnabled(getErrorMessage() == null);
	}

	@Override
	protected void okPressed() {
		dbdModel.setVersion(version.getText());

		String dbVerStr = dbVer.getText();
		// An empty field clears the user version. Otherwise the text is known to parse, because OK
		// stays disabled while the error for a non-integer value is shown.
		if (dbVerStr.isEmpty()) {
			dbdModel.setUserVersion(null);
		} else {
			dbdModel.setUserVersion(Integer.valueOf(dbVerStr));
		}

		// The superclass call closes the dialog with the OK return code after the model has been
		// updated.
		super.okPressed();
	}
}
