package com.ibm.im.ims.workbench.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The DL/I type codes and their names.
 */
class DLITypeInfoConstantsTest {

	/** BLOB and BINARY have codes of their own; BINARY is named, the large objects have no name. */
	@Test
	void blobAndBinaryAreToldApart() {
		assertNotEquals(DLITypeInfoConstants.BINARY, DLITypeInfoConstants.BLOB);
		assertEquals("BINARY", DLITypeInfoConstants.getConstantName(DLITypeInfoConstants.BINARY));
		assertNull(DLITypeInfoConstants.getConstantName(DLITypeInfoConstants.BLOB));
	}
}
