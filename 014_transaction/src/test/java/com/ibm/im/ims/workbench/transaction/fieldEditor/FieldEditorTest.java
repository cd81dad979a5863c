/*
 * Tests the field editor wizards against small transactions read from XML by JAXB. Each test
 * builds the controller chain TranEditorController, ManageFieldsController and, for the
 * single-field wizard, EditFieldController. It creates the wizard in a WizardDialog on a throwaway
 * Shell, changes SWT widgets found by their position in the page layout, and checks the model or
 * the widgets. Each test is skipped when no DISPLAY variable is set, and disposes its shell in
 * finally so a failing assertion does not leave it open.
 */
package com.ibm.im.ims.workbench.transaction.fieldEditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.controller.editor.EditFieldController;
import com.ibm.im.ims.transaction.controller.editor.ManageFieldsController;
import com.ibm.im.ims.transaction.controller.editor.TranEditorController;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** A field added to a message segment through the Edit Field wizard pages. */
class FieldEditorTest {

	/**
	 * One input segment holds a single 4-byte CHAR field A at position 1, and the output segment
	 * is empty, so the added field has exactly one field to follow.
	 */
	private static final String TRAN = "<transaction xmlns='http://www.ibm.com/ims/Transaction' id='1' tranCode='T'>"
			+ "<inputMessage id='1' name='T - INPUT'><segment id='1'><field name='A' originalName='A' path='A'>"
			+ "<startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='CHAR'/></field>"
			+ "</segment></inputMessage><outputMessage id='2' name='T - OUTPUT'><segment id='1'/></outputMessage></transaction>";

	/**
	 * Collects the Text widgets under a control depth first, in child order, so index 0 is the
	 * first text laid out on the page. The list passed in is filled and returned, which lets
	 * callers chain get(0).
	 */
	private static List<Text> texts(Control control, List<Text> out) {
		if (control instanceof Text) {
			out.add((Text) control);
		} else if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				texts(child, out);
			}
		}
		return out;
	}

	@Test
	void addedFieldTakesItsTypeAndLengthAndFollowsTheLastField() throws Exception {
		// SWT needs an X display, so the test is skipped rather than failed without one.
		assumeTrue(System.getenv("DISPLAY") != null);
		Transaction tran = (Transaction) JAXBContext.newInstance(Transaction.class).createUnmarshaller().unmarshal(new StringReader(TRAN));
		TranEditorController tec = new TranEditorController(tran, "P");
		ManageFieldsController mfc = new ManageFieldsController(tec);
		// ADD mode on segment 1 of the message named "T - INPUT", with a fresh field model from
		// the manage-fields controller.
		EditFieldController efc = new EditFieldController(mfc, "T - INPUT", 1, EditFieldController.ADD, mfc.createNewFieldModelForAdd());
		Shell shell = new Shell(Display.getDefault());
		EditFieldWizard wizard = new EditFieldWizard(efc);
		try {
			WizardDialog dialog = new WizardDialog(shell, wizard);
			// create() builds the dialog and the page controls without open(), so nothing blocks
			// and both pages' controls can be reached directly.
			dialog.create();
			// The first text on the first page is taken as the field name.
			texts(wizard.getPages()[0].getControl(), new ArrayList<Text>()).get(0).setText("B");
			EditFieldWizardPage2 page2 = (EditFieldWizardPage2) wizard.getPages()[1];
			Text bytes = texts(page2.getControl(), new ArrayList<Text>()).get(0);
			// setText fires the Modify listeners at once, so a non-numeric length makes the page
			// incomplete before the next line checks it.
			bytes.setText("x");
			assertFalse(page2.isPageComplete());
			bytes.setText("2");
			assertTrue(page2.isPageComplete());
			assertTrue(wizard.canFinish());
			// The wizard's finish hands the field to the manage-fields controller; only that
			// controller's finish puts it into the editor's cloned transaction that is read below.
			wizard.performFinish();
			mfc.performFinish();
		} finally {
			shell.dispose();
		}
		List<FieldType> fields = tec.getClonedTran().getTran().getInputMessage().get(0).getSegment().get(0).getField();
		assertEquals(2, fields.size());
		assertEquals("B", fields.get(1).getName());
		assertEquals(Integer.valueOf(2), fields.get(1).getBytes());
		// Field A starts at 1 and takes 4 bytes, covering positions 1 to 4, so B is expected at 1
		// + 4 = 5.
		assertEquals(Integer.valueOf(5), fields.get(1).getStartPos());
	}

	/**
	 * G is a STRUCT that contains C, itself a STRUCT, so moving G could only offer C as a parent
	 * by placing G inside itself.
	 */
	private static final String NESTED = "<transaction xmlns='http://www.ibm.com/ims/Transaction' id='1' tranCode='T'>"
			+ "<inputMessage id='1' name='T - INPUT'><segment id='1'>"
			+ "<field name='G' originalName='G' path='G'><startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='STRUCT'/>"
			+ "<field name='C' originalName='C' path='G.C'><startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='STRUCT'/></field>"
			+ "</field></segment></inputMessage><outputMessage id='2' name='T - OUTPUT'><segment id='1'/></outputMessage></transaction>";

	@Test
	void aFieldIsNotOfferedAFieldInsideItAsItsNewParent() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null);
		Transaction tran = (Transaction) JAXBContext.newInstance(Transaction.class).createUnmarshaller().unmarshal(new StringReader(NESTED));
		ManageFieldsController mfc = new ManageFieldsController(new TranEditorController(tran, "P"));
		// MOVE mode, editing a clone of G taken from segment 1 of "T - INPUT".
		EditFieldController efc = new EditFieldController(mfc, "T - INPUT", 1, EditFieldController.MOVE, mfc.getFieldCloneForEdit("T - INPUT", 1, "G", 0));
		Shell shell = new Shell(Display.getDefault());
		EditFieldWizard wizard = new EditFieldWizard(efc);
		try {
			new WizardDialog(shell, wizard).create();
			// The parent combo is found as child 3 of the first page's top composite, so any
			// change to that page's layout shifts this index.
			Combo parent = (Combo) ((Composite) wizard.getPages()[0].getControl()).getChildren()[3]; // after the name row and the parent label
			assertEquals(1, parent.getItemCount()); // only the top of the segment, not C
		} finally {
			shell.dispose();
		}
	}

	/**
	 * In the input, B redefines A over the same four bytes. The output holds a lone field R, whose
	 * removal is allowed, so the test can check that this removal does not lift the check on A.
	 */
	private static final String REDEFINED = "<transaction xmlns='http://www.ibm.com/ims/Transaction' id='1' tranCode='T'>"
			+ "<inputMessage id='1' name='T - INPUT'><segment id='1'>"
			+ "<field name='A' originalName='A' path='A'><startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='CHAR'/></field>"
			+ "<field name='B' originalName='B' path='B' redefines='A'><startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='CHAR'/></field>"
			+ "</segment></inputMessage><outputMessage id='2' name='T - OUTPUT'><segment id='1'>"
			+ "<field name='R' originalName='R' path='R'><startPos>1</startPos><bytes>4</bytes><maxBytes>4</maxBytes><applicationDatatype datatype='CHAR'/></field>"
			+ "</segment></outputMessage></transaction>";

	@Test
	void aRemoveInOneMessageLeavesTheRedefineCheckOfAnotherInForce() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null);
		Transaction tran = (Transaction) JAXBContext.newInstance(Transaction.class).createUnmarshaller().unmarshal(new StringReader(REDEFINED));
		ManageFieldsController mfc = new ManageFieldsController(new TranEditorController(tran, "P"));
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		ManageFieldWizard wizard = new ManageFieldWizard(mfc, null);
		try {
			new WizardDialog(shell, wizard).create();
			// Layout assumed: rows[0] holds the message combo as its child 1, rows[1] is the field
			// table, and rows[2] holds the Remove button as its child 3.
			Control[] rows = ((Composite) wizard.getPages()[0].getControl()).getChildren();
			Combo message = (Combo) ((Composite) rows[0]).getChildren()[1];
			Table table = (Table) rows[1];
			Button remove = (Button) ((Composite) rows[2]).getChildren()[3];
			message.select(1); // T - OUTPUT: remove R
			// select() does not fire events, so the Selection event is sent by hand for the page
			// to load the chosen message's fields.
			message.notifyListeners(SWT.Selection, new Event());
			table.select(0);
			remove.notifyListeners(SWT.Selection, new Event());
			message.select(0); // T - INPUT: A alone is refused, as B redefines it
			message.notifyListeners(SWT.Selection, new Event());
			table.select(0);
			// The refusal opens a modal message box that runs its own event loop inside the click
			// handler. The runnable queued here runs in that loop and closes the active shell, so
			// notifyListeners can return. It must be queued before the click.
			display.asyncExec(() -> display.getActiveShell().close()); // the refusal's message
			remove.notifyListeners(SWT.Selection, new Event());
			// Both A and B are still listed, so the earlier removal in the output message left the
			// redefine check of the input message in force.
			assertEquals(2, table.getItemCount());
		} finally {
			shell.dispose();
		}
	}
}
