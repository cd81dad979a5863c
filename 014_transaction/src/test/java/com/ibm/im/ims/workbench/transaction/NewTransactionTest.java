/*
 * Checks NewTranHelper.createNewTran against a Trantoc whose last used transaction id is 41,
 * registered for project "P" in the singleton TrantocMapManager. The test expects id 42, the given
 * tran code, input and output messages named from that code with ids 1 and 2, and one segment in
 * each. Nothing here removes the registration from the singleton.
 */
package com.ibm.im.ims.workbench.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.im.ims.metadata.trantoc.Trantoc;
import com.ibm.im.ims.transaction.model.utilities.TrantocMap;
import com.ibm.im.ims.transaction.model.utilities.TrantocMapManager;
import com.ibm.im.ims.workbench.transaction.utilities.NewTranHelper;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** The first and every further transaction of a project. */
class NewTransactionTest {

	@Test
	void newTransactionTakesTheNextIdAndOneSegmentInputAndOutputMessages() {
		Trantoc toc = new Trantoc();
		toc.setLastUsedTranId(BigInteger.valueOf(41));
		TrantocMapManager.getSingletonInstance().putTrantocMap("P", new TrantocMap(toc));

		Transaction tran = NewTranHelper.createNewTran("P", "ORDR");

		assertEquals(BigInteger.valueOf(42), tran.getId());
		assertEquals("ORDR", tran.getTranCode());
		MessageType in = tran.getInputMessage().get(0);
		MessageType out = tran.getOutputMessage().get(0);
		assertEquals("ORDR - INPUT", in.getName());
		assertEquals("ORDR - OUTPUT", out.getName());
		assertEquals(BigInteger.ONE, in.getId());
		assertEquals(BigInteger.TWO, out.getId());
		assertEquals(1, in.getSegment().size());
		assertEquals(1, out.getSegment().size());
	}
}
