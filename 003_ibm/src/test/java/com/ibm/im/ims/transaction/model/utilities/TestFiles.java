package com.ibm.im.ims.transaction.model.utilities;

import com.ibm.im.ims.metadata.transaction.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the files made for the tests the way ProjectTreeFileHelper reads them from a project.
 */
public class TestFiles {

	public static String text(String resource) throws IOException {
		try (InputStream in = TestFiles.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The transaction ORDR of tran/ORDR.trn. */
	public static Transaction orderTransaction() throws Exception {
		return ProjectTreeFileHelper.unmarshall(Transaction.class, text("/tran/ORDR.trn"));
	}
}
