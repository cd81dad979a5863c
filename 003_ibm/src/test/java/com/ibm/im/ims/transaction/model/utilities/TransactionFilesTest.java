/*
 * Sends the project's transaction, table-of-contents and test case objects through
 * ProjectTreeFileHelper.marshall and unmarshall, and checks that ids, names, nested messages and
 * segments, and interaction settings come back unchanged. The bytes from marshall are decoded as
 * UTF-8 and handed to unmarshall as text, the same path the project's files take. The last two
 * tests build a TranEditorController over the ORDR transaction that TestFiles reads, and check the
 * model tree it exposes: data structure folders, field children and message folders. They also
 * check that an edit on the cloned tree leaves the original Transaction as it was. Each test
 * builds its own objects and shares no state with the others.
 */
package com.ibm.im.ims.transaction.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.TranMappingType;
import com.ibm.im.ims.metadata.trantoc.Trantoc;
import com.ibm.im.ims.transaction.controller.editor.TranEditorController;
import com.ibm.im.ims.workbench.transaction.model.FieldModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructureModel;
import com.ibm.im.ims.workbench.transaction.model.TranDataStructuresFolder;
import com.ibm.im.ims.workbench.transaction.model.TranMessageModel;
import com.ibm.im.ims.workbench.transaction.model.TranMessagesFolder;
import com.ibm.im.ims.workbench.transaction.model.TranModel;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The .trn, .ttc and table-of-contents files as ProjectTreeFileHelper writes and reads them, and
 * the transaction editor's view of a .trn.
 */
class TransactionFilesTest {

	/** A new transaction (as the new-transaction wizards build it) and the project's table of contents. */
	@Test
	void newTransactionAndTableOfContentsSurviveTheirFiles() throws Exception {
		// Only the members the assertions read are set: one input message holding one segment,
		// enough to show that objects nested two levels deep survive the file.
		Transaction tran = new Transaction();
		tran.setId(BigInteger.valueOf(42));
		tran.setTranCode("PAYR");
		MessageType in = new MessageType();
		in.setId(BigInteger.ONE);
		in.setName("PAYR - INPUT");
		SegmentType seg = new SegmentType();
		seg.setId(BigInteger.ONE);
		in.getSegment().add(seg);
		tran.getInputMessage().add(in);

		// Null is passed as the second argument where the test case test below passes the test
		// case's name.
		Transaction read = ProjectTreeFileHelper.unmarshall(Transaction.class,
				new String(ProjectTreeFileHelper.marshall(tran, null), StandardCharsets.UTF_8));
		assertEquals("PAYR", read.getTranCode());
		assertEquals(BigInteger.valueOf(42), read.getId());
		assertEquals("PAYR - INPUT", read.getInputMessage().get(0).getName());
		assertEquals(BigInteger.ONE, read.getInputMessage().get(0).getSegment().get(0).getId());

		// The table of contents maps id 42, the id the transaction above was given, to a file
		// name, and records 42 as the last id used.
		Trantoc toc = new Trantoc();
		toc.setLastUsedTranId(BigInteger.valueOf(42));
		TranMappingType mapping = new TranMappingType();
		mapping.setTranId(BigInteger.valueOf(42));
		mapping.setFileName("payroll.trn");
		toc.getTranMapping().add(mapping);
		Trantoc tocRead = ProjectTreeFileHelper.unmarshall(Trantoc.class, new String(ProjectTreeFileHelper.marshall(toc, null), StandardCharsets.UTF_8));
		// TrantocMap looks the file name up by its BigInteger id, so the mapping's id must come
		// back equal for the lookup to find it.
		assertEquals("payroll.trn", new TrantocMap(tocRead).getTranFileName(BigInteger.valueOf(42)));
		assertEquals(BigInteger.valueOf(42), tocRead.getLastUsedTranId());
	}

	/** A test case file begins with the test case's name (the navigator's label); a duplicate keeps the pairs. */
	@Test
	void testcaseFileStartsWithItsNameAndDuplicateKeepsThePairs() throws Exception {
		// A string (the codepage) and a byte (the commit mode) are set on the interaction, so both
		// kinds of value are checked one level below the pair.
		Testcase tc = new Testcase();
		IoMessagePairType pair = new IoMessagePairType();
		pair.setName("first pair");
		pair.setTranId(BigInteger.ONE);
		pair.setInputMessageId(BigInteger.ONE);
		InteractionType interaction = new InteractionType();
		interaction.setImsConnectCodepage("CP037");
		interaction.setCommitMode((byte) 0x40);
		pair.setInteraction(interaction);
		tc.getIoMessagePair().add(pair);

		// The first line of the file, up to the first newline, is the name given to marshall.
		String file = new String(ProjectTreeFileHelper.marshall(tc, "Order entry"), StandardCharsets.UTF_8);
		assertEquals("Order entry", file.substring(0, file.indexOf('\n')));

		// The file is read, written again under the name Copy and read once more, so the pairs
		// must survive two round trips.
		Testcase copy = ProjectTreeFileHelper.unmarshall(Testcase.class,
				new String(ProjectTreeFileHelper.marshall(ProjectTreeFileHelper.unmarshall(Testcase.class, file), "Copy"), StandardCharsets.UTF_8));
		IoMessagePairType copied = copy.getIoMessagePair().get(0);
		assertEquals("first pair", copied.getName());
		assertEquals(BigInteger.ONE, copied.getInputMessageId());
		assertEquals("CP037", copied.getInteraction().getImsConnectCodepage());
		// getCommitMode returns an object whose byteValue is compared, so 0x40 must still be the
		// same byte after its text form.
		assertEquals((byte) 0x40, copied.getInteraction().getCommitMode().byteValue());
	}

	/** The editor shows a .trn as messages, segments, data structures and fields, and edits a copy. */
	@Test
	void editorShowsTheMessageLayoutOfAFileAndEditsACopy() throws Exception {
		Transaction tran = TestFiles.orderTransaction();
		// The controller exposes both the original transaction and a cloned tree built from it,
		// and the assertions at the end tell the two apart.
		TranEditorController controller = new TranEditorController(tran, "P");

		List<TranDataStructuresFolder> dsFolders = controller.findFirstDsFolderNodes();
		// The ORDR file yields two data structure folders; the first one's first child is ORDERIN.
		assertEquals(2, dsFolders.size());
		TranDataStructureModel ds = (TranDataStructureModel) dsFolders.get(0).getChildren()[0];
		assertEquals("ORDERIN", ds.getName());
		// the data structure's fields, depth first; the leaf array is shown once
		assertEquals("CUSTNAME", ((FieldModel) ds.getChildren()[0]).getName());
		// ITEMS is the fifth and last child, so the five children are CUSTNAME through ITEMS, with
		// no extra node per array occurrence.
		assertEquals("ITEMS", ((FieldModel) ds.getChildren()[4]).getName());
		assertEquals(5, ds.getChildren().length);

		// The cloned tree's second child is the folder of output messages.
		TranMessagesFolder outputs = (TranMessagesFolder) controller.getClonedTran().getChildren()[1];
		TranMessageModel output = (TranMessageModel) outputs.getChildren()[0];
		assertEquals("ORDR - OUTPUT", output.getMessageName());
		// Renaming through the model changes only the clone: the original transaction keeps ORDR -
		// OUTPUT, and its Transaction object is a different one from the clone's.
		output.getMessage().setName("ORDR - REPLY");
		assertEquals("ORDR - OUTPUT", controller.getTran().getOutputMessage().get(0).getName());
		assertNotSame(controller.getTran(), controller.getClonedTran().getTran());
		assertTrue(controller.getClonedTran().getTran().getOutputMessage().get(0).getName().endsWith("REPLY"));
	}

	/** A copy of the editor tree keeps the transaction's name and its messages. */
	@Test
	void copyOfTheEditorTreeKeepsNameAndMessages() throws Exception {
		// The copy is built from the cloned tree and must carry over the name and rebuild the
		// folders with itself as their parent, which assertSame on the folder's parent checks.
		TranModel copy = new TranModel(new TranEditorController(TestFiles.orderTransaction(), "P").getClonedTran());
		assertEquals("ORDR", copy.getName());
		TranMessagesFolder outputs = (TranMessagesFolder) copy.getChildren()[1];
		assertSame(copy, outputs.getParent());
		assertEquals("ORDR - OUTPUT", ((TranMessageModel) outputs.getChildren()[0]).getMessageName());
	}
}
