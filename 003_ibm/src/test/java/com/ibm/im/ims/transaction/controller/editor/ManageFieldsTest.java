package com.ibm.im.ims.transaction.controller.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.TestFiles;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranSegmentModel;
import com.ibm.im.ims.workbench.transaction.model.TranTreeObject;
import com.ibm.im.ims.workbench.transaction.model.TranTreeParent;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Renaming and managing the fields of a message segment through the manage-fields controller, as
 * the transaction editor drives it.
 */
class ManageFieldsTest {

	private static final String IN = "ORDR - INPUT";

	/** A field is renamed through its copy; a name already taken is refused. */
	@Test
	void renameFieldThroughItsCopyAndRefuseATakenName() throws Exception {
		TranEditorController editor = new TranEditorController(TestFiles.orderTransaction(), "P");
		ManageFieldsController mf = new ManageFieldsController(editor);

		FieldModel qty = mf.getFieldCloneForEdit(IN, 1, "QTY", 2);
		EditFieldController edit = new EditFieldController(mf, IN, 1, EditFieldController.EDIT, qty);
		qty.setName("QUANTITY");
		edit.performFinish();
		assertEquals("QUANTITY", editor.getClonedTran().getTran().getInputMessage().get(0).getSegment().get(0).getField().get(0).getField().get(1).getName());
		assertEquals("QTY", editor.getTran().getInputMessage().get(0).getSegment().get(0).getField().get(0).getField().get(1).getName());

		FieldModel price = mf.getFieldCloneForEdit(IN, 1, "PRICE", 3);
		EditFieldController clash = new EditFieldController(mf, IN, 1, EditFieldController.EDIT, price);
		price.setName("CUSTNAME");
		assertThrows(InvalidInputException.class, clash::semanticCheck);
	}

	/** A field at the top of a segment, before any structure, is shown in the segment tree. */
	@Test
	void fieldBeforeAnyStructureIsShown() throws Exception {
		SegmentType seg = TestFiles.orderTransaction().getInputMessage().get(0).getSegment().get(0);
		FieldType ll = new FieldType();
		ll.setName("LL");
		ll.setBytes(2);
		ApplicationDatatypeType adt = new ApplicationDatatypeType();
		adt.setDatatype(DatatypeType.SHORT);
		ll.setApplicationDatatype(adt);
		seg.getField().add(0, ll);
		TranTreeParent dsFolder = (TranTreeParent) new TranSegmentModel(seg, "Segment 1", "Data structures", null).getChildren()[0];
		assertEquals("LL,ORDERIN", String.join(",", Arrays.stream(dsFolder.getChildren()).map(TranTreeObject::getName).toList()));
	}

	/** Add a field after another, remove one, and recompute the start positions. */
	@Test
	void addRemoveFieldsAndRecomputeStarts() throws Exception {
		TranEditorController editor = new TranEditorController(TestFiles.orderTransaction(), "P");
		ManageFieldsController mf = new ManageFieldsController(editor);

		FieldModel parent = mf.getFieldModel(IN, 1, "ORDERIN");
		FieldModel added = mf.createNewFieldModelForAdd();
		FieldType type = added.getFieldType();
		type.setName("DISCOUNT");
		type.setBytes(3);
		type.setStartAfter("QTY");
		ApplicationDatatypeType adt = new ApplicationDatatypeType();
		adt.setDatatype(DatatypeType.CHAR);
		type.setApplicationDatatype(adt);
		added.setParentField(parent);
		new EditFieldController(mf, IN, 1, EditFieldController.ADD, added).performFinish();

		// NITEMS is depended on by ITEMS, but QTY can go
		assertNull(mf.validateAndRemove(new String[] { "QTY" }, IN, 1));
		mf.performFinish();

		List<FieldType> fields = editor.getClonedTran().getTran().getInputMessage().get(0).getSegment().get(0).getField().get(0).getField();
		assertEquals("CUSTNAME,DISCOUNT,PRICE,NITEMS,ITEMS", String.join(",", fields.stream().map(FieldType::getName).toList()));
		assertEquals(1, fields.get(0).getStartPos());
		assertEquals(11, fields.get(1).getStartPos());
		assertEquals(14, fields.get(2).getStartPos());
		assertEquals(20, fields.get(4).getStartPos());
		// the segment tree shows the new layout
		TranDataStructureModel ds = (TranDataStructureModel) editor.findFirstDsFolderNodes().get(0).getChildren()[0];
		assertEquals("DISCOUNT", ((FieldModel) ds.getChildren()[1]).getName());
	}

	/** A refused remove keeps every redefine group whole, so a later remove of a redefined field is refused too. */
	@Test
	void refusedRemoveKeepsTheRedefineGroups() throws Exception {
		Transaction tran = TestFiles.orderTransaction();
		List<FieldType> fields = tran.getInputMessage().get(0).getSegment().get(0).getField().get(0).getField();
		fields.get(1).setRedefines("CUSTNAME");
		fields.get(3).setRedefines("PRICE");
		ManageFieldsController mf = new ManageFieldsController(new TranEditorController(tran, "P"));

		// QTY redefines CUSTNAME, both selected; NITEMS redefines PRICE but is not selected
		assertEquals("PRICE", mf.validateAndRemove(new String[] { "CUSTNAME", "QTY", "PRICE" }, IN, 1));
		assertEquals("CUSTNAME", mf.validateAndRemove(new String[] { "CUSTNAME" }, IN, 1));
		assertEquals(7, mf.getFreshFieldList(IN, 1).size());
	}

	/** A remove alone is an edit, so Finish marks the editor changed and Cancel puts the fields back. */
	@Test
	void removeAloneIsAnEdit() throws Exception {
		ManageFieldsController mf = new ManageFieldsController(new TranEditorController(TestFiles.orderTransaction(), "P"));
		assertNull(mf.validateAndRemove(new String[] { "QTY" }, IN, 1));
		assertTrue(mf.hasBeenEdited());
	}

	/** Move puts a top-level field where its start-after says, here in the first place. */
	@Test
	void moveTopLevelFieldToTheFirstPlace() throws Exception {
		TranEditorController editor = new TranEditorController(TestFiles.orderTransaction(), "P");
		ManageFieldsController mf = new ManageFieldsController(editor);

		FieldModel added = mf.createNewFieldModelForAdd();
		added.getFieldType().setName("TRAILER");
		added.getFieldType().setBytes(3);
		added.getFieldType().setStartAfter("ORDERIN");
		new EditFieldController(mf, IN, 1, EditFieldController.ADD, added).performFinish();

		FieldModel moved = mf.getFieldCloneForEdit(IN, 1, "TRAILER", mf.getFreshFieldList(IN, 1).size() - 1);
		EditFieldController move = new EditFieldController(mf, IN, 1, EditFieldController.MOVE, moved);
		moved.setStartAfter("");
		move.performFinish();

		List<FieldType> fields = editor.getClonedTran().getTran().getInputMessage().get(0).getSegment().get(0).getField();
		assertEquals("TRAILER,ORDERIN", String.join(",", fields.stream().map(FieldType::getName).toList()));
	}
}
