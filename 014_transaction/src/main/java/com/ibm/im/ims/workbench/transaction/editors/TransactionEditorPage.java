/*
 * Builds a tree viewer over the controller's cloned transaction, with a column of buttons beside
 * it. Each button action opens a wizard or dialog and then changes two things in step: the
 * Transaction's message, segment and field lists, and the TranTreeObject nodes that mirror them.
 * It then calls changed(), which rewrites field paths, refreshes the viewer and marks the editor
 * dirty. The selection is resolved upward through node parents, so an action works from any node
 * below the message or segment it needs. When the editor's dirty flag clears, other open
 * MultiPageEditor instances are told the transaction id.
 */
package com.ibm.im.ims.workbench.transaction.editors;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.controller.datastructure.DataStructureSegmentAssociation;
import com.ibm.im.ims.transaction.controller.editor.ManageFieldsController;
import com.ibm.im.ims.transaction.controller.editor.TranEditorController;
import com.ibm.im.ims.transaction.controller.editor.TranEditorUpdateFieldPathsVisitor;
import com.ibm.im.ims.workbench.transaction.fieldEditor.ManageFieldWizard;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessagesFolder;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentsFolder;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.im.ims.workbench.transaction.utilities.UIHelper;
import com.ibm.im.ims.workbench.transaction.wizard.editdatastructure.EditDataStructureAndFieldWizard;
import com.ibm.im.ims.workbench.transaction.wizard.editmessage.EditMessageWizard;
import com.ibm.im.ims.workbench.transaction.wizard.importds.ImportDSTranMessageMetadataWizard;
import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.math.BigInteger;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;

/**
 * The Message Layout page of the transaction editor: the input and output messages of the
 * transaction, their segments and the data structures and fields of each segment, with the
 * actions that change them (add, edit, remove messages and segments, import data structures from
 * COBOL or PL/I source, manage fields). Changes go into the controller's copy of the transaction,
 * which the editor saves. A transaction read from a server is shown read-only.
 */
public class TransactionEditorPage {

	/**
	 * Shared by every button action and by the field-path update, whose failures are logged rather
	 * than rethrown.
	 */
	private static final IExplorerLogger logger = ExplorerLogger.instance();

	private final MultiPageEditor parent;
	/**
	 * Holds the cloned transaction that the tree shows and that every action edits; its
	 * getChildren() array is indexed by message direction in addMessage, findSegment and
	 * restoreFields.
	 */
	private final TranEditorController controller;
	private final Composite page;
	private final TreeViewer viewer;

	public TransactionEditorPage(MultiPageEditor parent, Composite container, TranEditorController controller) {
		this.parent = parent;
		this.controller = controller;
		page = new Composite(container, SWT.NONE);
		page.setLayout(new GridLayout(2, false));
		// SWT.SINGLE keeps at most one node selected, so selected() and selectedAncestor() can use
		// the first element alone.
		viewer = new TreeViewer(page, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new TransactionEditorContentProvider(this));
		viewer.setLabelProvider(new TransactionEditorLabelProvider());
		viewer.setInput(controller.getClonedTran());
		viewer.expandToLevel(3);

		Composite buttons = new Composite(page, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		// Editing is allowed only when the controller has no server name; otherwise every button
		// starts disabled.
		boolean editable = controller.getServerName() == null;
		button(buttons, "TME_ADD_MESSAGE", editable, this::addMessage); //$NON-NLS-1$
		button(buttons, "TME_ADD_SEGMENT", editable, this::addSegment); //$NON-NLS-1$
		button(buttons, "TME_IMPORT_DS", editable, this::importDataStructures); //$NON-NLS-1$
		button(buttons, "TME_MANAGE_FIELDS", editable, this::manageFields); //$NON-NLS-1$
		button(buttons, "TME_EDIT", editable, this::edit); //$NON-NLS-1$
		button(buttons, "TME_REMOVE", editable, this::remove); //$NON-NLS-1$
		if (editable) {
			// The double-click listener is added only when editable, because edit() has no check
			// of its own against a read-only transaction.
			viewer.addDoubleClickListener(e -> edit());
		}
		// After a save, open test case editors that use this transaction show its new layout.
		parent.addPropertyListener((source, propId) -> {
			// Runs on every change of the dirty property, but acts only when the change leaves the
			// editor clean.
			if (propId == IEditorPart.PROP_DIRTY && !parent.isDirty()) {
				notifyTestcaseEditors();
			}
		});
	}

	/**
	 * Lets button handlers be method references to methods that throw checked exceptions.
	 */
	private interface Action {
		void run() throws Exception;
	}

	/**
	 * Creates one full-width push button. Any Throwable from the action is logged and shown in an
	 * error dialog, so a failing action never propagates out of the SWT selection listener.
	 */
	private void button(Composite buttons, String key, boolean enabled, Action action) {
		Button button = new Button(buttons, SWT.PUSH);
		button.setText(TranMessages.getLabel().getString(key));
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.setEnabled(enabled);
		button.addListener(SWT.Selection, e -> {
			try {
				action.run();
			} catch (Throwable t) {
				logger.error(t);
				UIHelper.displayErrorDialog(page.getShell(), TranMessages.getError().getString("UNEXPECTED_ERROR"), t); //$NON-NLS-1$
			}
		});
	}

	public Control getPage() {
		return page;
	}

	public TreeViewer getViewer() {
		return viewer;
	}

	public TranEditorController getController() {
		return controller;
	}

	public MultiPageEditor getParent() {
		return parent;
	}

	/**
	 * Returns null when nothing is selected.
	 */
	private Object selected() {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	/**
	 * @return the first node of the given type at or above the selection, or null
	 */
	private <T> T selectedAncestor(Class<T> type) {
		// Walks from the selection up through getParent(); for example, from a field node, asking
		// for TranMessageModel returns its message node. The walk stops at the first object that
		// is not a TranTreeObject, including null.
		Object obj = selected();
		while (obj instanceof TranTreeObject) {
			if (type.isInstance(obj)) {
				return type.cast(obj);
			}
			obj = ((TranTreeObject) obj).getParent();
		}
		return null;
	}

	/**
	 * True only when the user pressed OK; Cancel or closing the dialog gives false.
	 */
	private boolean open(org.eclipse.jface.wizard.Wizard wizard) {
		return new WizardDialog(page.getShell(), wizard).open() == Window.OK;
	}

	/**
	 * Paths are rewritten before refresh() so the tree shows updated values; a walker failure is
	 * only logged, and the refresh and dirty flag still happen.
	 */
	private void changed() {
		// The stored paths (and depends-on paths) of the fields follow renamed and moved fields.
		try {
			for (MessageType message : tran().getInputMessage()) {
				new MessageWalker().accept(new TranEditorUpdateFieldPathsVisitor(), message);
			}
			for (MessageType message : tran().getOutputMessage()) {
				new MessageWalker().accept(new TranEditorUpdateFieldPathsVisitor(), message);
			}
		} catch (MessageWalkerException e) {
			logger.error(e);
		}
		viewer.refresh();
		parent.setDirty(true);
	}

	private Transaction tran() {
		return controller.getClonedTran().getTran();
	}

	/**
	 * Adds an input or output message (as the selection is) with one segment.
	 */
	private void addMessage() throws Exception {
		// The direction comes from the selected message or, failing that, the selected folder;
		// with neither, it is 0, which puts the message in the input list.
		TranMessageModel msgNode = selectedAncestor(TranMessageModel.class);
		TranMessagesFolder folder = selectedAncestor(TranMessagesFolder.class);
		int direction = (msgNode != null) ? msgNode.getMessageType() : (folder != null) ? folder.getMessageType() : 0;
		EditMessageWizard wizard = new EditMessageWizard(tran(), null, direction);
		if (!open(wizard)) {
			return;
		}
		// The new id is one more than the largest id in both lists. For example, input ids 1 and 2
		// with output id 5 give 6; with no messages at all, it is 1.
		long maxId = 0;
		for (MessageType m : tran().getInputMessage()) {
			maxId = Math.max(maxId, m.getId().longValue());
		}
		for (MessageType m : tran().getOutputMessage()) {
			maxId = Math.max(maxId, m.getId().longValue());
		}
		MessageType message = new MessageType();
		message.setId(BigInteger.valueOf(maxId + 1));
		message.setName(wizard.getMessageName());
		message.setRemarks(emptyToNull(wizard.getMessageRemarks()));
		SegmentType segment = new SegmentType();
		// The first segment gets id 1; later segments are numbered by their position, as in
		// addSegment.
		segment.setId(BigInteger.ONE);
		message.getSegment().add(segment);
		(direction == 0 ? tran().getInputMessage() : tran().getOutputMessage()).add(message);

		// Assumes the root's children are the input folder at index 0 and the output folder at
		// index 1, matching direction.
		TranMessagesFolder msgFolder = (TranMessagesFolder) controller.getClonedTran().getChildren()[direction];
		TranMessageModel newNode = new TranMessageModel(message, msgFolder, direction, tran());
		msgFolder.addChild(newNode);
		TranSegmentsFolder segFolder = new TranSegmentsFolder(TranMessages.getLabel().getString("TME_SEGMENTS"), newNode); //$NON-NLS-1$
		newNode.addChild(segFolder);
		segFolder.addChild(new TranSegmentModel(segment, segmentName(1), TranMessages.getLabel().getString("TME_DATA_STRUCTURES"), segFolder)); //$NON-NLS-1$
		// The tree is expanded only after changed() has refreshed the viewer, so the new node is
		// known to it.
		changed();
		viewer.expandToLevel(newNode, 3);
	}

	private static String segmentName(int number) {
		return TranMessages.getLabel().getString("TMME_SEGMENT") + " " + number; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String emptyToNull(String s) {
		return (s == null || s.isEmpty()) ? null : s;
	}

	/**
	 * Adds a segment at the end of the selected message.
	 */
	private void addSegment() throws Exception {
		// Works from the message node or any node below it; with no message above the selection
		// nothing happens.
		TranMessageModel msgNode = selectedAncestor(TranMessageModel.class);
		if (msgNode == null) {
			return;
		}
		MessageType message = msgNode.getMessage();
		SegmentType segment = new SegmentType();
		// The id and the name number both equal the new segment count; for example, with two
		// segments the new one gets id 3 and the name number 3.
		segment.setId(BigInteger.valueOf(message.getSegment().size() + 1));
		message.getSegment().add(segment);
		TranSegmentsFolder segFolder = msgNode.getSegFolder();
		segFolder.addChild(new TranSegmentModel(segment, segmentName(message.getSegment().size()), TranMessages.getLabel().getString("TME_DATA_STRUCTURES"), segFolder)); //$NON-NLS-1$
		changed();
		viewer.expandToLevel(segFolder, 2);
	}

	/**
	 * Edits the name and remarks of the selected message, data structure or field.
	 */
	private void edit() {
		// Only message, data structure and field nodes are edited; any other selection does
		// nothing.
		Object obj = selected();
		if (obj instanceof TranMessageModel) {
			TranMessageModel msgNode = (TranMessageModel) obj;
			EditMessageWizard wizard = new EditMessageWizard(tran(), msgNode, msgNode.getMessageType());
			if (open(wizard)) {
				// Both the model and the tree node are renamed, because the label shown comes from
				// the node.
				msgNode.getMessage().setName(wizard.getMessageName());
				msgNode.getMessage().setRemarks(emptyToNull(wizard.getMessageRemarks()));
				msgNode.setName(wizard.getMessageName());
				changed();
			}
		} else if (obj instanceof TranDataStructureModel || obj instanceof FieldModel) {
			TranTreeObject node = (TranTreeObject) obj;
			// A data structure node wraps its top-level FieldType through getField(), and a field
			// node through getFieldType().
			FieldType field = (obj instanceof FieldModel) ? ((FieldModel) obj).getFieldType() : ((TranDataStructureModel) obj).getField();
			// The names of the fields directly in the enclosing segment are handed to the wizard;
			// the list is empty when no segment is above the selection.
			Vector<String> names = new Vector<String>();
			TranSegmentModel segNode = selectedAncestor(TranSegmentModel.class);
			if (segNode != null) {
				for (FieldType f : segNode.getSegment().getField()) {
					names.add(f.getName());
				}
			}
			EditDataStructureAndFieldWizard wizard = new EditDataStructureAndFieldWizard(node, names);
			if (open(wizard)) {
				field.setName(wizard.getFieldName());
				field.setRemarks(emptyToNull(wizard.getRemarks()));
				node.setName(wizard.getFieldName());
				changed();
			}
		}
	}

	/**
	 * Removes the selected message, or data structure, or the last segment of a message that has
	 * more than one.
	 */
	private void remove() throws Exception {
		// Each branch removes the element from the model list first and then its node from the
		// tree; only a branch that removed something reaches changed().
		Object obj = selected();
		if (obj instanceof TranMessageModel) {
			TranMessageModel msgNode = (TranMessageModel) obj;
			(msgNode.getMessageType() == 0 ? tran().getInputMessage() : tran().getOutputMessage()).remove(msgNode.getMessage());
			((TranMessagesFolder) msgNode.getParent()).removeChild(msgNode);
		} else if (obj instanceof TranDataStructureModel) {
			// After the data structure is removed, the start values of the fields left in the
			// segment are recomputed.
			TranSegmentModel segNode = selectedAncestor(TranSegmentModel.class);
			segNode.getSegment().getField().remove(((TranDataStructureModel) obj).getField());
			segNode.updateSegmentStartValues();
		} else if (obj instanceof TranSegmentModel) {
			TranMessageModel msgNode = selectedAncestor(TranMessageModel.class);
			List<SegmentType> segments = msgNode.getMessage().getSegment();
			// Only the last segment of a message with at least two can go. For example, with
			// segments 1 to 3, removing 2 is ignored, which keeps each segment id equal to its
			// position.
			if (segments.size() < 2 || segments.get(segments.size() - 1) != ((TranSegmentModel) obj).getSegment()) {
				return;
			}
			segments.remove(segments.size() - 1);
			msgNode.getSegFolder().removeChild((TranSegmentModel) obj);
		} else {
			// Folders, fields and other nodes leave everything unchanged.
			return;
		}
		changed();
	}

	/**
	 * Imports data structures from COBOL or PL/I source into message segments: a data structure
	 * of a name already in the segment replaces it when the user agreed, else it is renamed.
	 */
	private void importDataStructures() throws Exception {
		// The selected message and segment names are passed to the wizard, or null where the
		// selection has none.
		TranMessageModel msgNode = selectedAncestor(TranMessageModel.class);
		TranSegmentModel segNode = selectedAncestor(TranSegmentModel.class);
		ImportDSTranMessageMetadataWizard wizard = new ImportDSTranMessageMetadataWizard(this, (msgNode == null) ? null : msgNode.getMessageName(),
				(segNode == null) ? null : segNode.getName());
		// Cancel, or OK with no import result, changes nothing.
		if (!open(wizard) || wizard.getImportResult() == null) {
			return;
		}
		for (DataStructureSegmentAssociation dssa : wizard.getImportResult()) {
			// Associations whose message or segment is not found are skipped.
			TranSegmentModel target = findSegment(dssa.messageId, dssa.segmentId);
			if (target == null) {
				continue;
			}
			List<FieldType> fields = target.getSegment().getField();
			// The loop does not stop at a match, so existing ends up as the index of the last
			// field with the same name, or -1.
			int existing = -1;
			for (int i = 0; i < fields.size(); i++) {
				if (fields.get(i).getName().equals(dssa.dataStructure.getName())) {
					existing = i;
				}
			}
			// Replacing keeps the old position in the segment.
			if (existing >= 0 && dssa.replace) {
				fields.set(existing, dssa.dataStructure);
			} else {
				if (existing >= 0) {
					Vector<String> names = new Vector<String>();
					for (FieldType f : fields) {
						names.add(f.getName());
					}
					// The dialog receives the association and the segment's current names; only OK
					// lets the structure be appended, Cancel skips it.
					if (new RenameDsDialog(page.getShell(), dssa.dataStructure.getName(), names, controller, dssa).open() != Window.OK) {
						continue;
					}
				}
				fields.add(dssa.dataStructure);
			}
			// Runs after each association, so later ones see the updated start values.
			target.updateSegmentStartValues();
		}
		changed();
		viewer.expandToLevel(3);
	}

	/**
	 * Searches both direction folders for the message id and treats segmentId as a 1-based
	 * position, so segmentId 2 gives the second segment node. The search ends at the first
	 * matching message, returning null if the position is out of range; it also returns null when
	 * no message matches.
	 */
	private TranSegmentModel findSegment(BigInteger messageId, BigInteger segmentId) {
		for (TranTreeObject folder : controller.getClonedTran().getChildren()) {
			for (TranTreeObject msg : ((TranMessagesFolder) folder).getChildren()) {
				TranMessageModel msgNode = (TranMessageModel) msg;
				if (msgNode.getMessage().getId().equals(messageId)) {
					TranTreeObject[] segs = msgNode.getSegFolder().getChildren();
					int ix = segmentId.intValue() - 1;
					return (ix >= 0 && ix < segs.length) ? (TranSegmentModel) segs[ix] : null;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the Manage Fields wizard on the segment of the selection.
	 */
	private void manageFields() throws Exception {
		ManageFieldsController mfController = new ManageFieldsController(controller);
		ManageFieldWizard wizard = new ManageFieldWizard(mfController, (IStructuredSelection) viewer.getSelection());
		// The wizard edits the segments in place; Cancel puts their fields back.
		Transaction before = new Transaction(tran());
		// Cancel after edits restores the saved fields and refreshes the viewer; OK after edits
		// runs changed(). Either button without edits does nothing.
		if (!open(wizard) && mfController.hasBeenEdited()) {
			restoreFields(before.getInputMessage(), tran().getInputMessage(), 0);
			restoreFields(before.getOutputMessage(), tran().getOutputMessage(), 1);
			viewer.refresh();
		} else if (mfController.hasBeenEdited()) {
			changed();
		}
	}

	/**
	 * Pairs saved messages, model messages, tree nodes and segments purely by index, so their
	 * counts and order must match. Each segment's field list is refilled in place and its node
	 * refreshed.
	 */
	private void restoreFields(List<MessageType> saved, List<MessageType> messages, int direction) throws MessageWalkerException {
		TranTreeObject[] msgNodes = ((TranMessagesFolder) controller.getClonedTran().getChildren()[direction]).getChildren();
		for (int i = 0; i < messages.size(); i++) {
			List<SegmentType> segments = messages.get(i).getSegment();
			for (int j = 0; j < segments.size(); j++) {
				segments.get(j).getField().clear();
				segments.get(j).getField().addAll(saved.get(i).getSegment().get(j).getField());
				((TranSegmentModel) ((TranMessageModel) msgNodes[i]).getSegFolder().getChildren()[j]).refresh();
			}
		}
	}

	/**
	 * Tells the open test case editors that this transaction changed.
	 */
	private void notifyTestcaseEditors() {
		try {
			int tranId = tran().getId().intValue();
			// Editors not yet restored are skipped, because getEditor(false) gives null and fails
			// the instanceof test; this editor itself is excluded.
			for (IEditorReference ref : PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences()) {
				IEditorPart editor = ref.getEditor(false);
				if (editor instanceof MultiPageEditor && editor != parent) {
					((MultiPageEditor) editor).transactionFileChanged(tranId);
				}
			}
		} catch (Throwable e) {
			// Any failure, for example when there is no active window or page, is only logged.
			logger.error(e);
		}
	}
}
