/*
 * Builds one SWT page: a five-column tree fed from the controller's invisible root, and a column
 * of push buttons beside it. Every button and the double-click go through run, which logs any
 * exception and shows it in an error dialog, so no action needs its own catch. Actions read the
 * first selected tree node and change the model through TestcaseEditorController. Those that
 * change something end in changed, which redraws the tree and marks the parent editor dirty.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.transaction.controller.editor.FieldValueEditorController;
import com.ibm.im.ims.transaction.controller.editor.TestcaseEditorController;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.workbench.transaction.dialog.editfield.EditFieldDialog;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.testcase.model.FieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessageNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.SegmentNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseFolderNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.wizard.editmessagepair.EditMessagePairWizard;
import com.ibm.im.ims.workbench.transaction.wizard.importmsg.ImportTranMessageWizard;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The Test Case page of the editor: the input and output message pairs of the test case, each with
 * the messages of its transaction and their segments and fields, in columns (name, data type,
 * value, start byte, length). The actions add, edit, move and remove message pairs, choose the
 * transaction and messages of a pair, copy and paste field values and interaction properties, and
 * edit a field value (double-click).
 */
public class TestcaseEditorPage {

	private static final IExplorerLogger logger = ExplorerLogger.instance();

	/** Column labels; the providers compare them by reference with the entries of COLUMN_NAMES. */
	public static final String IOMP_NODES = TranMessages.getLabel().getString("TCMLE_COLNAME_IOPAIR"); //$NON-NLS-1$
	public static final String DATA_TYPE = TranMessages.getLabel().getString("TCMLE_COLNAME_DATATYPE"); //$NON-NLS-1$
	public static final String FIELD_VALUE = TranMessages.getLabel().getString("TCMLE_COLNAME_FIELDVALUE"); //$NON-NLS-1$
	public static final String START_BYTE = TranMessages.getLabel().getString("TCMLE_COLNAME_STARTBYTE"); //$NON-NLS-1$
	public static final String FIELD_LENGTH = TranMessages.getLabel().getString("TCMLE_COLNAME_LENGTH"); //$NON-NLS-1$
	/**
	 * The order fixes each column's index (0 name, 1 data type, 2 value, 3 start byte, 4 length),
	 * and the widths below follow the same order.
	 */
	public static final String[] COLUMN_NAMES = { IOMP_NODES, DATA_TYPE, FIELD_VALUE, START_BYTE, FIELD_LENGTH };

	/**
	 * The editor whose dirty flag changed sets.
	 */
	private final MultiPageEditor parent;
	private final TestcaseEditorController controller;
	private final Composite page;
	private final TreeViewer viewer;

	public TestcaseEditorPage(MultiPageEditor parent, Composite container, TestcaseEditorController controller) {
		this.parent = parent;
		this.controller = controller;
		page = new Composite(container, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		viewer = new TreeViewer(page, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.getTree().setHeaderVisible(true);
		viewer.getTree().setLinesVisible(true);
		// One width per column in COLUMN_NAMES order; the loop indexes both arrays, so they must
		// keep the same length.
		int[] widths = { 300, 120, 200, 80, 80 };
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			TreeColumn column = new TreeColumn(viewer.getTree(), SWT.LEFT);
			column.setText(COLUMN_NAMES[i]);
			column.setWidth(widths[i]);
		}
		viewer.setColumnProperties(COLUMN_NAMES);
		viewer.setContentProvider(new TestcaseFieldLayoutContentProvider());
		viewer.setLabelProvider(new TestcaseFieldLayoutLabelProvider());
		viewer.setInput(controller.getInvisibleRoot());
		// Opens the first two levels below the input.
		viewer.expandToLevel(2);
		// The double-click acts on the current selection, not on the element carried by the event.
		viewer.addDoubleClickListener(e -> run(this::editSelected));

		Composite buttons = new Composite(page, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button(buttons, "TCE_ADD_PAIR", this::addPair); //$NON-NLS-1$
		button(buttons, "TCE_EDIT_PAIR", this::editPair); //$NON-NLS-1$
		button(buttons, "TCE_TRAN_MESSAGES", this::chooseTranMessages); //$NON-NLS-1$
		button(buttons, "TCE_MOVE_UP", () -> move(true)); //$NON-NLS-1$
		button(buttons, "TCE_MOVE_DOWN", () -> move(false)); //$NON-NLS-1$
		button(buttons, "TCE_REMOVE", this::remove); //$NON-NLS-1$
		button(buttons, "TCE_COPY_VALUES", this::copy); //$NON-NLS-1$
		button(buttons, "TCE_PASTE_VALUES", this::paste); //$NON-NLS-1$
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so methods such as copy and
	 * chooseTranMessages can be passed as method references.
	 */
	private interface Action {
		void run() throws Exception;
	}

	/**
	 * Makes a push button labelled from the message bundle by key, filling the column's width,
	 * with its selection routed through run.
	 */
	private void button(Composite buttons, String key, Action action) {
		Button button = new Button(buttons, SWT.PUSH);
		button.setText(TranMessages.getLabel().getString(key));
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> run(action));
	}

	/**
	 * Catches Throwable, errors included, so a failing action is logged and shown to the user
	 * instead of reaching the SWT event loop.
	 */
	private void run(Action action) {
		try {
			action.run();
		} catch (Throwable t) {
			logger.error(t);
			UIHelper.displayErrorDialog(page.getShell(), TranMessages.getError().getString("UNEXPECTED_ERROR"), t); //$NON-NLS-1$
		}
	}

	public Control getPage() {
		return page;
	}

	public TestcaseEditorController getController() {
		return controller;
	}

	/**
	 * Rebuilds the tree from the test case and the transactions it uses, keeping what was expanded.
	 */
	public void refreshEditor() throws JAXBException, CoreException, UnsupportedTypeConversion, IOException, ConversionException {
		// populateTestCase must run before setInput so that the viewer reads the repopulated root.
		controller.populateTestCase();
		viewer.setInput(controller.getInvisibleRoot());
		viewer.expandToLevel(2);
	}

	/**
	 * Null when nothing is selected; every instanceof check in the callers then fails, so the
	 * actions do nothing.
	 */
	private Object selected() {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	private IOMessagePairNode selectedPair() {
		Object obj = selected();
		// The folder itself and non-test-case nodes give null; for other test case nodes the
		// controller finds the pair, so a field's pair is found as well.
		return (obj instanceof TestCaseNode && !(obj instanceof TestCaseFolderNode)) ? controller.getIompNode((TestCaseNode) obj) : null;
	}

	/**
	 * Every change ends here: the tree is redrawn from the model and the editor is marked dirty.
	 */
	private void changed() {
		viewer.refresh();
		parent.setDirty(true);
	}

	/**
	 * Adds a message pair after the selected one, or at the end.
	 */
	private void addPair() {
		EditMessagePairWizard wizard = new EditMessagePairWizard(null, controller);
		// Cancelling the wizard adds nothing.
		if (new WizardDialog(page.getShell(), wizard).open() != Window.OK) {
			return;
		}
		// Read after the wizard closes, so it is the selection at that moment.
		IOMessagePairNode after = selectedPair();
		// The folder is the invisible root's first child, and the pairs hang below it.
		TestCaseNode folder = controller.getInvisibleRoot().getChildren().get(0);
		// When nothing is selected, the first argument is true and the folder is passed; otherwise
		// the selected pair is passed.
		IOMessagePairNode added = controller.addMessagePair(after == null, (after == null) ? folder : after, wizard.getMessagePairName(), wizard.getInteractionType());
		changed();
		// When addMessagePair returns null, the folder's last child is taken as the new pair.
		if (added == null) {
			added = (IOMessagePairNode) folder.getChildren().get(folder.getChildren().size() - 1);
		}
		viewer.setSelection(new StructuredSelection(added), true);
	}

	private void editPair() {
		IOMessagePairNode iomp = selectedPair();
		if (iomp == null) {
			return;
		}
		EditMessagePairWizard wizard = new EditMessagePairWizard(iomp, controller);
		// Only the name is taken back from the wizard.
		if (new WizardDialog(page.getShell(), wizard).open() == Window.OK) {
			controller.editMessagePair(iomp, wizard.getMessagePairName());
			changed();
		}
	}

	/**
	 * Associates the selected pair with a transaction and its input and output messages.
	 */
	private void chooseTranMessages() throws Exception {
		IOMessagePairNode iomp = selectedPair();
		if (iomp == null) {
			return;
		}
		ImportTranMessageWizard wizard = new ImportTranMessageWizard(iomp, controller.getProjectName());
		// Returns on cancel, and also when the wizard ends without a transaction id.
		if (new WizardDialog(page.getShell(), wizard).open() != Window.OK || wizard.getTranId() == null) {
			return;
		}
		IoMessagePairType pair = iomp.getMessagePair();
		pair.setTranId(wizard.getTranId());
		pair.setInputMessageId(wizard.getInputMessageId());
		pair.setOutputMessageId(wizard.getOutputMessageId());
		// The stored field values are cleared along with the new transaction and message ids, and
		// both message nodes are set to null before populateIoMessageNodes runs with true.
		pair.getFieldValue().clear();
		iomp.setTran(TrantocMapManager.getTransaction(controller.getProjectName(), wizard.getTranId()));
		iomp.setInputMessageNode(null);
		iomp.setOutputMessageNode(null);
		controller.populateIoMessageNodes(iomp, true);
		changed();
		// Opens three levels below the pair.
		viewer.expandToLevel(iomp, 3);
	}

	private void move(boolean up) {
		IOMessagePairNode iomp = selectedPair();
		if (iomp == null) {
			return;
		}
		// If the controller refuses the move, the method returns early, so nothing is redrawn and
		// the editor is not marked dirty.
		if (up && controller.canMoveUp(iomp)) {
			controller.moveUpMessagePair(iomp);
		} else if (!up && controller.canMoveDown(iomp)) {
			controller.moveDownMessagePair(iomp);
		} else {
			return;
		}
		changed();
		// Reselects the same node, which after the refresh sits in its new place.
		viewer.setSelection(new StructuredSelection(iomp), true);
	}

	private void remove() {
		Object obj = selected();
		// Only a pair or a message can be removed; for any other selection nothing happens.
		if (obj instanceof IOMessagePairNode) {
			controller.removeMessagePair((IOMessagePairNode) obj);
		} else if (obj instanceof IOMessageNode) {
			controller.removeMessage((IOMessageNode) obj);
		} else {
			return;
		}
		changed();
	}

	/**
	 * Copies the field values of the selected segment, or the interaction properties of the
	 * selected pair.
	 */
	private void copy() throws Exception {
		Object obj = selected();
		// Copying leaves the model unchanged, so changed is not called.
		if (obj instanceof SegmentNode) {
			controller.copyFieldValues((SegmentNode) obj);
		} else if (obj instanceof IOMessagePairNode) {
			controller.copyInteraction((IOMessagePairNode) obj);
		}
	}

	private void paste() throws Exception {
		Object obj = selected();
		// Pastes only when the controller reports that something of the selected node's kind can
		// be pasted; otherwise nothing changes.
		if (obj instanceof SegmentNode && controller.canPasteFieldValues()) {
			controller.pasteFieldValues((SegmentNode) obj);
		} else if (obj instanceof IOMessagePairNode && controller.canPasteInteraction()) {
			controller.pasteInteraction((IOMessagePairNode) obj);
		} else {
			return;
		}
		changed();
	}

	/**
	 * Double-click: edits the value of an input field (checked against its data type), or the
	 * selected pair.
	 */
	private void editSelected() throws Exception {
		Object obj = selected();
		// A double-click on a pair opens the same wizard as the edit pair button.
		if (obj instanceof IOMessagePairNode) {
			editPair();
		} else if (obj instanceof FieldNode) {
			FieldNode fieldNode = (FieldNode) obj;
			IOMessagePairNode iomp = controller.getIompNode(fieldNode);
			DatatypeType adt = fieldNode.getFieldType().getApplicationDatatype().getDatatype();
			// Nothing happens for a field outside a pair, for an array or struct field, or for a
			// field under the pair's output message; only other input fields reach the value
			// editor.
			if (iomp == null || adt == DatatypeType.ARRAY || adt == DatatypeType.STRUCT || isOutput(fieldNode, iomp)) {
				return;
			}
			// The interaction's code page goes to the value editor with the field's type and
			// current value.
			String encoding = iomp.getMessagePair().getInteraction().getImsConnectCodepage();
			FieldValueEditorController fveController = new FieldValueEditorController(fieldNode.getFieldType(),
					fieldNode.getFieldValue().getFieldValue(), encoding);
			EditFieldDialog dialog = new EditFieldDialog(page.getShell(),
					TranMessages.getLabel().getString("EFVD_DIALOG_TITLE", new String[] { fieldNode.getName() }), fveController); //$NON-NLS-1$
			if (dialog.open() == IDialogConstants.OK_ID) {
				// The new value and whether it was entered as hex go back to the controller.
				controller.editFieldValue(fieldNode, fveController.getNewFieldValue(), fveController.getIsHex());
				changed();
			}
		}
	}

	/**
	 * Walks from the node up through its parents to the root, and is true when it meets the pair's
	 * output message node, the node itself included. A field under the input message passes the
	 * input message, the pair and the folder without meeting it, so the result is false.
	 */
	private static boolean isOutput(TestCaseNode node, IOMessagePairNode iomp) {
		for (TestCaseNode n = node; n != null; n = n.getParentNode()) {
			if (n == iomp.getOutputMessageNode()) {
				return true;
			}
		}
		return false;
	}
}
