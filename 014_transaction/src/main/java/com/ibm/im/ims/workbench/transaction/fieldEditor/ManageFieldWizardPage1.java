/*
 * Shows the fields of one segment of a transaction message in a table and lets the user add, edit,
 * move, remove and find them through a ManageFieldsController. createControl builds two read-only
 * combos (message and segment), the table and a column of buttons, then fillMessages picks the
 * message and segment from the editor selection. Each refresh goes through fillTable, which
 * rebuilds the cached fields list alongside the table rows. The action methods map table row
 * indexes straight onto that list, so rows and list must keep the same order. In the same way the
 * messages list shares its order with the message combo items.
 */
package com.ibm.im.ims.workbench.transaction.fieldEditor;

import com.ibm.im.ims.transaction.controller.editor.EditFieldController;
import com.ibm.im.ims.transaction.controller.editor.ManageFieldsController;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The page of the Manage Fields wizard: the fields of one message segment in a table (IMS name,
 * name, data type, start, bytes), with Add, Edit, Move, Remove and Find. The message and segment
 * are those of the editor selection and can be changed.
 */
public class ManageFieldWizardPage1 extends WizardPage {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final ManageFieldsController mfController;
	private final IStructuredSelection selection;
	/**
	 * Holds the message models in the same order as the message combo items, so a combo index is
	 * also an index here; getTranMessageModel depends on this. It is filled only by fillMessages.
	 */
	private final List<TranMessageModel> messages = new ArrayList<TranMessageModel>();
	private Combo messageCombo;
	private Combo segmentCombo;
	private Table table;
	/**
	 * Field models shown in the table, where row i is fields.get(i). fillTable replaces this list
	 * on each refresh, and it stays empty when no message or segment is chosen.
	 */
	private List<FieldModel> fields = new ArrayList<FieldModel>();
	/**
	 * Set before the search dialog opens so the Find button does nothing while the flag is true;
	 * only setFindDialogOpen(false) clears it again.
	 */
	private boolean findDialogOpen;

	public ManageFieldWizardPage1(String pageName, boolean readOnly, ManageFieldsController mfController, IStructuredSelection selection) {
		super(pageName);
		setTitle(pageName);
		this.mfController = mfController;
		this.selection = selection;
	}

	/**
	 * The client uses a two-column grid: the combo row spans both columns, then the table fills
	 * the first column and the buttons the second. The combo listeners are added after
	 * fillMessages, which fills the segments and the table itself for the first selection.
	 */
	public void createControl(Composite parent) {
		Composite client = new Composite(parent, SWT.NONE);
		client.setLayout(new GridLayout(2, false));
		Composite top = new Composite(client, SWT.NONE);
		top.setLayout(new GridLayout(4, false));
		top.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		new Label(top, SWT.NONE).setText(TranMessages.getLabel().getString("IDSW_MSG_NAME_LBL") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		messageCombo = new Combo(top, SWT.READ_ONLY);
		new Label(top, SWT.NONE).setText(TranMessages.getLabel().getString("IDSW_SEGNAME_LBL") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		segmentCombo = new Combo(top, SWT.READ_ONLY);

		table = new Table(client, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 300;
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// These five label keys must keep the same order as the five strings each row gets in
		// fillTable, or the columns are mislabelled.
		for (String key : new String[] { "EDS_ORIGINAL_NAME", "WB010A", "TCMLE_COLNAME_DATATYPE", "TCMLE_COLNAME_STARTBYTE", "TCMLE_COLNAME_LENGTH" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(TranMessages.getLabel().getString(key));
			column.setWidth(120);
		}
		Composite buttons = new Composite(client, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button(buttons, "MFW_ADD", () -> editField(EditFieldController.ADD)); //$NON-NLS-1$
		button(buttons, "MFW_EDIT", () -> editField(EditFieldController.EDIT)); //$NON-NLS-1$
		button(buttons, "MFW_MOVE", () -> editField(EditFieldController.MOVE)); //$NON-NLS-1$
		button(buttons, "MFW_REMOVE", this::removeFields); //$NON-NLS-1$
		button(buttons, "MFW_FIND", () -> { //$NON-NLS-1$
			if (!findDialogOpen) {
				setFindDialogOpen(true);
				new FieldSearchDialog(getShell(), TranMessages.getLabel().getString("FSD_SEARCHTEXT"), this).open(); //$NON-NLS-1$
			}
		});
		// A double-click or Enter on a row (DefaultSelection) edits that row, as the Edit button
		// does.
		table.addListener(SWT.DefaultSelection, e -> editField(EditFieldController.EDIT));

		fillMessages();
		messageCombo.addListener(SWT.Selection, e -> {
			// A newly chosen message starts again at segment 1, because the old segment number may
			// not exist in it.
			fillSegments(1);
			fillTable();
		});
		segmentCombo.addListener(SWT.Selection, e -> fillTable());
		setControl(client);
	}

	/**
	 * Creates a push button labelled from the resource key that fills the column width and runs
	 * the action on each Selection event.
	 */
	private void button(Composite parent, String key, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(TranMessages.getLabel().getString(key));
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> action.run());
	}

	/**
	 * Lists the messages and selects the one (and the segment) of the editor selection.
	 */
	private void fillMessages() {
		TranMessageModel selMsg = null;
		TranSegmentModel selSeg = null;
		Object obj = (selection == null) ? null : selection.getFirstElement();
		// Walks up the parents from the selected tree object, keeps the first segment it meets and
		// stops at the first message. For example, an object under segment 2 of message M gives
		// selSeg = segment 2 and selMsg = M. A selection that is not a tree object leaves both
		// null.
		while (obj instanceof com.ibm.im.ims.workbench.transaction.model.TranTreeObject) {
			if (obj instanceof TranSegmentModel && selSeg == null) {
				selSeg = (TranSegmentModel) obj;
			}
			if (obj instanceof TranMessageModel) {
				selMsg = (TranMessageModel) obj;
				break;
			}
			obj = ((com.ibm.im.ims.workbench.transaction.model.TranTreeObject) obj).getParent();
		}
		// The messages of getMessageNodes(0) are listed first, then those of getMessageNodes(1).
		// Each name match moves the selection, so if several messages share the selected name, the
		// last one is chosen.
		for (int dir = 0; dir < 2; dir++) {
			for (TranMessageModel msg : mfController.getMessageNodes(dir)) {
				messages.add(msg);
				messageCombo.add(msg.getMessageName());
				if (selMsg != null && msg.getMessageName().equals(selMsg.getMessageName())) {
					messageCombo.select(messages.size() - 1);
				}
			}
		}
		// When nothing matches, the first message is used. With no messages the combo stays
		// unselected and getTranMessageModel returns null.
		if (messageCombo.getSelectionIndex() < 0 && !messages.isEmpty()) {
			messageCombo.select(0);
		}
		int segNo = 1;
		if (selSeg != null && getTranMessageModel() != null) {
			// The third segment of the message gives segNo 3. A segment not found by indexOf gives
			// -1 + 1 = 0, which Math.max raises to 1.
			segNo = mfController.getSegmentNodes(getTranMessageModel()).indexOf(selSeg) + 1;
		}
		fillSegments(Math.max(1, segNo));
		fillTable();
	}

	private void fillSegments(int segNo) {
		segmentCombo.removeAll();
		TranMessageModel msg = getTranMessageModel();
		if (msg != null) {
			for (TranSegmentModel seg : mfController.getSegmentNodes(msg)) {
				segmentCombo.add(seg.getName());
			}
			// segNo is 1-based and is clamped to the item count, so segNo 5 with 3 segments
			// selects index 2. With no segments the index is -1, which SWT ignores, so fillTable
			// then finds no selection.
			segmentCombo.select(Math.min(segNo, segmentCombo.getItemCount()) - 1);
		}
	}

	/**
	 * Shows the fields of the chosen segment, with their start positions recomputed, and has the redefine
	 * groups built again from them on the next remove.
	 */
	private void fillTable() {
		// The table, the controller's redefine groups and the fields list are cleared first, so
		// the early return below leaves an empty table that matches an empty list.
		table.removeAll();
		mfController.clearRedefineGroups();
		fields = new ArrayList<FieldModel>();
		try {
			if (getTranMessageModel() == null || segmentCombo.getSelectionIndex() < 0) {
				return;
			}
			// The segment's start positions are recomputed before the fresh field list is read, so
			// the Start column shows the offsets after the latest add, move or remove.
			mfController.getSegmentNode(getTranMessageModel(), getSegmentNumber()).updateSegmentStartValues();
			fields = mfController.getFreshFieldList(getTranMessageModel().getMessageName(), getSegmentNumber());
			for (FieldModel f : fields) {
				TableItem item = new TableItem(table, SWT.NONE);
				// Null names, data types and start positions show as empty cells; the byte count
				// is always written through String.valueOf.
				item.setText(new String[] { nn(f.getOriginalName()), nn(f.getName()), (f.getAppDatatype() == null) ? "" : f.getAppDatatype().toString(), //$NON-NLS-1$
						(f.getFieldType().getStartPos() == null) ? "" : f.getFieldType().getStartPos().toString(), String.valueOf(f.getBytes()) }); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			// Any Throwable is logged and shown in an error dialog instead of leaving the SWT
			// listener.
			logger.error(e);
			UIHelper.displayErrorDialog(getShell(), TranMessages.getLabel().getString("WB038A"), e); //$NON-NLS-1$
		}
	}

	private static String nn(String s) {
		return (s == null) ? "" : s; //$NON-NLS-1$
	}

	/**
	 * Combo index 0 is segment number 1; with no segment selected this gives 0.
	 */
	private int getSegmentNumber() {
		return segmentCombo.getSelectionIndex() + 1;
	}

	/**
	 * Opens the Edit Field wizard to add a field (after the selected one), or to edit or move the
	 * selected field.
	 */
	private void editField(String actionType) {
		// Nothing happens without a message, and Edit and Move also need a selected row; Add works
		// without one. For Add with row ix selected, the new field takes that row's parent field
		// and is set to start after that row's field name; with no row selected, neither is set.
		// Edit and Move use the controller's clone, found by segment, name and row index. The
		// table is refreshed and the page marked complete only when the wizard closes with OK.
		try {
			int ix = table.getSelectionIndex();
			if (getTranMessageModel() == null || (ix < 0 && !EditFieldController.ADD.equals(actionType))) {
				return;
			}
			String msgName = getTranMessageModel().getMessageName();
			FieldModel field;
			if (EditFieldController.ADD.equals(actionType)) {
				field = mfController.createNewFieldModelForAdd();
				if (ix >= 0) {
					FieldModel after = fields.get(ix);
					field.setParentField(after.getParentField());
					field.setStartAfter(after.getName());
				}
			} else {
				field = mfController.getFieldCloneForEdit(msgName, getSegmentNumber(), fields.get(ix).getName(), ix);
			}
			EditFieldController efController = new EditFieldController(mfController, msgName, getSegmentNumber(), actionType, field);
			WizardDialog dialog = new WizardDialog(getShell(), new EditFieldWizard(efController));
			if (dialog.open() == Window.OK) {
				fillTable();
				setPageComplete(true);
			}
		} catch (Throwable e) {
			logger.error(e);
			UIHelper.displayErrorDialog(getShell(), TranMessages.getLabel().getString("WB038A"), e); //$NON-NLS-1$
		}
	}

	/**
	 * The selected row indexes are turned into field names through fields, and the controller
	 * validates and removes them in one call. A non-null result names what was refused and is
	 * shown as an error, while the table is refreshed either way. After an exception the table is
	 * also refreshed, so it shows the model as it now is.
	 */
	private void removeFields() {
		try {
			int[] ixs = table.getSelectionIndices();
			if (ixs.length == 0) {
				return;
			}
			String[] names = new String[ixs.length];
			for (int i = 0; i < ixs.length; i++) {
				names[i] = fields.get(ixs[i]).getName();
			}
			String refused = mfController.validateAndRemove(names, getTranMessageModel().getMessageName(), getSegmentNumber());
			if (refused != null) {
				MessageDialog.openError(getShell(), TranMessages.getLabel().getString("WB038A"), //$NON-NLS-1$
						TranMessages.getError().getString("EDIT_FIELD_WIZ_15", new Object[] { refused })); //$NON-NLS-1$
			}
			fillTable();
			setPageComplete(true);
		} catch (Throwable e) {
			logger.error(e);
			UIHelper.displayErrorDialog(getShell(), TranMessages.getLabel().getString("WB038A"), e); //$NON-NLS-1$
			fillTable();
		}
	}

	/**
	 * Returns null when no message is selected, and otherwise the model at the same index as the
	 * combo item.
	 */
	public TranMessageModel getTranMessageModel() {
		int ix = messageCombo.getSelectionIndex();
		return (ix < 0) ? null : messages.get(ix);
	}

	public int getSelectionIndex() {
		return table.getSelectionIndex();
	}

	public TableItem[] getTableItems() {
		return table.getItems();
	}

	/**
	 * Selects the row and scrolls the table so the row is visible.
	 */
	public void setSelection(int index) {
		table.setSelection(index);
		table.showSelection();
	}

	public void setFindDialogOpen(boolean open) {
		findDialogOpen = open;
	}
}
