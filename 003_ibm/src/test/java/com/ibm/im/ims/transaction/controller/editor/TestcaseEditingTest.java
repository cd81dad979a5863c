package com.ibm.im.ims.transaction.controller.editor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.im.ims.metadata.testcase.FieldValueType;
import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.transaction.model.utilities.TestFiles;
import com.ibm.im.ims.workbench.transaction.connections.types.ImsTmConnectionForJunit;
import com.ibm.im.ims.workbench.transaction.connections.utils.ImsTmConnectionUtil;
import com.ibm.im.ims.workbench.transaction.testcase.model.DataStructureNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.FieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.IOMessagePairNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.SegmentNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseFolderNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.transaction.messages.MessagePayloadManager;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.xml.bind.JAXB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.imsconnect.ImsConnectServer;

/**
 * A test case as its editor and run console drive the test case controller: message pairs, field
 * values through the message bytes, interaction properties and a run.
 */
class TestcaseEditingTest {

	private TestcaseEditorController controller;

	@BeforeAll
	static void noPlatformLog() {
		// outside the IDE there is no platform log to write to
		ExplorerLogger.setLogLevel(Level.OFF);
	}

	private IOMessagePairNode pair;

	private IOMessagePairNode addPair(String name, String codepage) throws Exception {
		Transaction tran = TestFiles.orderTransaction();
		if (controller == null) {
			controller = new TestcaseEditorController("P", new Testcase(), null);
		}
		TestCaseFolderNode folder = (TestCaseFolderNode) controller.getInvisibleRoot().getChildren().get(0);
		InteractionType interaction = new InteractionType();
		interaction.setImsConnectCodepage(codepage);
		interaction.setInteractionTypeDescription("SENDRECV");
		interaction.setImsDatastoreName("IMSA");
		interaction.setInputMessageDataSegmentsIncludeLlzzAndTrancode(false);
		interaction.setOutputMessageDataSegmentsIncludeLlzz(false);
		interaction.setResponseIncludesLlll(false);
		interaction.setInteractionTimeout(BigInteger.valueOf(5000));
		// the rest as the interaction preferences give them by default
		interaction.setImsConnectUserMessageExitIdentifier("*SAMPL1*");
		interaction.setAckNakProvider((byte) 0);
		interaction.setCommitMode((byte) 0x40);
		interaction.setSyncLevel((byte) 1);
		interaction.setInputMessageOptions(BigInteger.ZERO);
		interaction.setResumeTpipeProcessing(BigInteger.valueOf(16));
		interaction.setImsConnectTimeout(BigInteger.ZERO);
		interaction.setReturnMfsModname(false);
		interaction.setPurgeUndeliverableOutput(false);
		interaction.setRerouteUndeliverableOutput(false);
		interaction.setLtermOverrideName("        ");
		interaction.setRerouteName("        ");
		interaction.setResumeTpipeAlternateClientId("        ");
		interaction.setRacfUserId("");
		interaction.setRacfGroupName("");
		interaction.setRacfApplName("");
		controller.addMessagePair(true, folder, name, interaction);
		IOMessagePairNode node = (IOMessagePairNode) folder.getChildren().get(folder.getChildren().size() - 1);
		node.getMessagePair().setTranId(tran.getId());
		node.getMessagePair().setInputMessageId(BigInteger.ONE);
		node.getMessagePair().setOutputMessageId(BigInteger.valueOf(2));
		node.setTran(tran);
		controller.populateIoMessageNodes(node);
		return node;
	}

	private static List<FieldNode> fields(IOMessagePairNode node) {
		SegmentNode seg = (SegmentNode) node.getInputMessageNode().getChildren().get(0);
		DataStructureNode ds = (DataStructureNode) seg.getChildren().get(0);
		return ds.getChildren().stream().map(n -> (FieldNode) n).collect(Collectors.toList());
	}

	private static FieldNode field(IOMessagePairNode node, String path) {
		return fields(node).stream().filter(f -> f.getFieldValue().getFieldName().equals(path)).findFirst().orElseThrow();
	}

	/** Field values are written through the type converters into the input bytes and kept in the test case. */
	@Test
	void editFieldValuesIntoTheInputMessageAndKeepThemInTheTestcase() throws Exception {
		pair = addPair("order", "CP037");
		controller.editFieldValue(field(pair, "ORDERIN.CUSTNAME"), "alice");
		controller.editFieldValue(field(pair, "ORDERIN.QTY"), "3");
		controller.editFieldValue(field(pair, "ORDERIN.PRICE"), "-12.50");
		assertEquals("ORDERIN.CUSTNAME,ORDERIN.QTY,ORDERIN.PRICE,ORDERIN.NITEMS",
				fields(pair).stream().map(f -> f.getFieldValue().getFieldName()).collect(Collectors.joining(",")));

		// a depends-on field lays the message out again: two occurrences of ITEMS appear
		controller.editFieldValue(field(pair, "ORDERIN.NITEMS"), "2");
		controller.editFieldValue(field(pair, "ORDERIN.ITEMS[2]"), "pen");
		assertEquals(6, fields(pair).size());

		byte[] bytes = pair.getInputMessageNode().getMessagePayloadManager().getBytes(0);
		assertEquals(30, bytes.length);
		assertArrayEquals(new byte[] { (byte) 0x81, (byte) 0x93, (byte) 0x89 }, java.util.Arrays.copyOf(bytes, 3)); // "ali" in CP037
		assertArrayEquals(new byte[] { 0, 0, 0, 3 }, java.util.Arrays.copyOfRange(bytes, 10, 14));
		assertArrayEquals(new byte[] { 0x00, 0x01, 0x25, 0x0D }, java.util.Arrays.copyOfRange(bytes, 14, 18)); // packed -12.50
		assertEquals("pen", field(pair, "ORDERIN.ITEMS[2]").getFieldValue().getFieldValue());

		controller.updateJaxbFromMessagePayloadManager();
		List<FieldValueType> saved = pair.getMessagePair().getFieldValue();
		assertEquals("-12.50", saved.stream().filter(v -> v.getFieldName().equals("ORDERIN.PRICE")).findFirst().orElseThrow().getFieldValue());

		// the saved values come back when the test case is opened again
		MessagePayloadManager reopened = new MessagePayloadManager(pair.getTran(), "ORDR - INPUT", 0, "CP037");
		for (FieldValueType v : saved) {
			reopened.setFieldValue(v.getFieldName(), v.getFieldValue());
		}
		assertArrayEquals(bytes, reopened.getBytes(0));
	}

	/** A hex value is written as the bytes it names; a reply shorter than the output layout shows the bytes that are there, control bytes as '.'. */
	@Test
	void hexValueIsWrittenAsItsBytesAndAShortReplyIsShown() throws Exception {
		pair = addPair("hex", "CP037");
		controller.editFieldValue(field(pair, "ORDERIN.CUSTNAME"), "C1C24081404040404040", true);
		assertArrayEquals(new byte[] { (byte) 0xC1, (byte) 0xC2, 0x40, (byte) 0x81 },
				java.util.Arrays.copyOf(pair.getInputMessageNode().getMessagePayloadManager().getBytes(0), 4));
		assertEquals("AB a", field(pair, "ORDERIN.CUSTNAME").getFieldValue().getFieldValue());

		// with the LLZZ that the pair's output option puts before the reply, which the layout has no field for
		pair.setOutputBytes(new byte[][] { ("\0\n\0\0" + "SUM=42").getBytes("Cp037") });
		controller.populateIoMessageNodes(pair);
		DataStructureNode out = (DataStructureNode) pair.getOutputMessageNode().getChildren().get(0).getChildren().get(0);
		assertEquals("....SUM=42", ((FieldNode) out.getChildren().get(0)).getFieldValue().getFieldValue());
	}

	/** A hex value naming control bytes is saved in the test case file and read back as those bytes. */
	@Test
	void hexControlBytesAreSavedAndReadBack() throws Exception {
		pair = addPair("control", "CP037");
		controller.editFieldValue(field(pair, "ORDERIN.CUSTNAME"), "0001", true);
		controller.updateJaxbFromMessagePayloadManager();
		StringWriter file = new StringWriter();
		JAXB.marshal(controller.getTestCase(), file);
		Testcase saved = JAXB.unmarshal(new StringReader(file.toString()), Testcase.class);

		MessagePayloadManager reopened = new MessagePayloadManager(pair.getTran(), "ORDR - INPUT", 0, "CP037");
		for (FieldValueType v : saved.getIoMessagePair().get(0).getFieldValue()) {
			reopened.setFieldValue(v.getFieldName(), v.getFieldValue());
		}
		assertArrayEquals(new byte[] { 0x00, 0x01, 0x00 }, java.util.Arrays.copyOf(reopened.getBytes(0), 3));
	}

	/** Values pasted into a segment stay in its bytes when a depends-on field is changed afterwards. */
	@Test
	void pastedValuesStayWhenADependsOnFieldIsChangedAfterwards() throws Exception {
		IOMessagePairNode from = addPair("from", "CP037");
		controller.editFieldValue(field(from, "ORDERIN.CUSTNAME"), "alice");
		IOMessagePairNode to = addPair("to", "CP037");
		controller.copyFieldValues((SegmentNode) from.getInputMessageNode().getChildren().get(0));
		controller.pasteFieldValues((SegmentNode) to.getInputMessageNode().getChildren().get(0));
		controller.editFieldValue(field(to, "ORDERIN.NITEMS"), "1");
		assertEquals("alice", field(to, "ORDERIN.CUSTNAME").getFieldValue().getFieldValue());
	}

	/** A new input message with a binary field starts with zeros in it. */
	@Test
	void newInputMessageWithABinaryFieldStartsWithZeros() throws Exception {
		Transaction tran = TestFiles.orderTransaction();
		tran.getInputMessage().get(0).getSegment().get(0).getField().get(0).getField().get(1).getApplicationDatatype().setDatatype(DatatypeType.BINARY);
		byte[] bytes = new MessagePayloadManager(tran, "ORDR - INPUT", 0, "CP037").getBytes(0);
		assertArrayEquals(new byte[4], java.util.Arrays.copyOfRange(bytes, 10, 14));
	}

	/** A value that its field's type cannot hold is refused. */
	@Test
	void valueThatTheFieldTypeCannotHoldIsRefused() throws Exception {
		FieldType qty = TestFiles.orderTransaction().getInputMessage().get(0).getSegment().get(0).getField().get(0).getField().get(1);
		FieldValueEditorController edit = new FieldValueEditorController(qty, "0", "Cp037");
		edit.validateFieldValue("17");
		assertThrows(ConversionException.class, () -> edit.validateFieldValue("seventeen"));
	}

	/** Message pairs are renamed and reordered; interaction properties are copied from one pair to another. */
	@Test
	void messagePairsAndTheirInteractionProperties() throws Exception {
		IOMessagePairNode first = addPair("first", "CP037");
		IOMessagePairNode second = addPair("second", "CP1047");
		controller.editMessagePair(second, "renamed");
		controller.moveUpMessagePair(second);
		assertEquals("renamed", controller.getTestCase().getIoMessagePair().get(0).getName());

		first.getMessagePair().getInteraction().setRacfUserId("USER1");
		controller.copyInteraction(first);
		controller.pasteInteraction(second);
		assertEquals("CP037", second.getMessagePair().getInteraction().getImsConnectCodepage());
		assertEquals("USER1", second.getMessagePair().getInteraction().getRacfUserId());
		controller.removeMessagePair(first);
		assertEquals(1, controller.getTestCase().getIoMessagePair().size());
	}

	/** A message pair runs against the stand-in IMS Connect server and its output is shown. */
	@Test
	void runMessagePairAgainstImsConnect() throws Exception {
		Properties transactions = new Properties();
		transactions.setProperty("ORDR", "upper");
		try (ImsConnectServer server = new ImsConnectServer(0, transactions, false)) {
			ImsTmConnectionUtil.junitConn = new ImsTmConnectionForJunit("localhost", server.getPort());
			ImsTmConnectionUtil.junitConn.setConfiguration(new ConnectionConfiguration("ims-connect", "IMS Connect"));
			pair = addPair("run", "CP037");
			controller.editFieldValue(field(pair, "ORDERIN.CUSTNAME"), "bob");
			controller.execIomp(pair);
			assertNull(controller.getConnectApiException());
			assertNull(controller.getConnectApiExecutionException());
			List<TestCaseNode> outSegs = pair.getOutputMessageNode().getChildren();
			DataStructureNode out = (DataStructureNode) outSegs.get(0).getChildren().get(0);
			assertEquals("BOB", ((FieldNode) out.getChildren().get(0)).getFieldValue().getFieldValue());
		} finally {
			ImsTmConnectionUtil.junitConn = null;
		}
	}
}
