/*
 * Drives TranDataStructureController as the wizard does: parse a copybook, associate a parsed
 * structure with a segment, finish, then check the resulting field model. The second test parses a
 * copybook written to a temporary directory and checks only that it parses and what it is named.
 * Each test registers the COBOL resource factory for the "cpy" extension before parsing, since the
 * controller loads the file as a resource of that type.
 */
package com.ibm.im.ims.transaction.controller.datastructure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.cobol.importer.CobolSourceResourceFactory;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.PhysicalDatatypeType;
import com.ibm.im.ims.transaction.model.utilities.TestFiles;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Importing message data structures from a local COBOL copybook, as the import wizard drives the
 * controller.
 */
class ImportCopybookTest {

	@Test
	void copybookDataStructureIsParsedAndAssociatedWithASegment() throws Exception {
		// what the COBOL importer's plug-in registers in the IDE
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("cpy", new CobolSourceResourceFactory());
		// The copybook comes from the test resources; its parent directory serves as the source
		// folder for both the controller and the parse.
		File copybook = new File(ImportCopybookTest.class.getResource("/source/ORDERIN.cpy").toURI());
		TranDataStructureController controller = new TranDataStructureController(TestFiles.orderTransaction(), "P", true,
				TranDataStructureController.COBOL_DS, copybook.getParent(), "ORDR - INPUT", "Segment 1");

		controller.parseApplicationSourceFile(copybook.getParent(), copybook.getName(), TranDataStructureController.COBOL_DS);
		assertNull(controller.getImportParseException());
		assertArrayEquals(new String[] { "ORDER_IN" }, controller.getDataStructureNames());

		// The first association is accepted (null), and repeating the same structure and segment
		// returns the IDSW_ERR_01 error text; doFinishModel then writes the accepted association
		// into the model.
		assertNull(controller.addAssociation("ORDER_IN", "ORDR - INPUT", "Segment 1", copybook.getPath()));
		assertEquals(TranMessages().getString("IDSW_ERR_01"), controller.addAssociation("ORDER_IN", "ORDR - INPUT", "Segment 1", copybook.getPath()));
		controller.doFinishModel();

		// Index 0 is the single association that was accepted.
		FieldType ds = controller.getAssociations().get(0).dataStructure;
		List<FieldType> fields = ds.getField();
		assertEquals("CUST_NAME", fields.get(0).getName());
		assertEquals(10, fields.get(0).getBytes());
		// The third field is a packed decimal with two decimal places.
		assertEquals(DatatypeType.DECIMAL, fields.get(2).getApplicationDatatype().getDatatype());
		assertEquals(PhysicalDatatypeType.PACKEDDECIMAL, fields.get(2).getMarshaller().getTypeConverter());
		assertEquals(2, fields.get(2).getApplicationDatatype().getScale());
		FieldType items = fields.get(4);
		// The fifth field is a variable-length array: its depends-on path is qualified with the
		// structure name, and it has at most three occurrences.
		assertTrue(MessageWalker.isVariableLengthArray(items));
		assertEquals("ORDER_IN.NITEMS", items.getDependsOnPath());
		assertEquals(3, items.getMaxOccurs());
		// Start positions count from 1, so the structure begins at the first byte of the segment.
		assertEquals(1, ds.getStartPos());
	}

	/** An array of national (PIC N) items takes two bytes a character. */
	@Test
	void nationalArrayIsParsed(@TempDir Path dir) throws Exception {
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("cpy", new CobolSourceResourceFactory());
		// Three PIC N(5) elements, each 5 characters at two bytes, give 10 bytes an element and 30
		// in all; the level-01 name NAMES-IN is expected back as NAMES_IN.
		Files.writeString(dir.resolve("NAMES.cpy"), "       01  NAMES-IN.\n           05  NAMES  PIC N(5) OCCURS 3 TIMES.\n");
		TranDataStructureController controller = new TranDataStructureController(TestFiles.orderTransaction(), "P", true,
				TranDataStructureController.COBOL_DS, dir.toString(), "ORDR - INPUT", "Segment 1");

		controller.parseApplicationSourceFile(dir.toString(), "NAMES.cpy", TranDataStructureController.COBOL_DS);
		assertNull(controller.getImportParseException());
		assertArrayEquals(new String[] { "NAMES_IN" }, controller.getDataStructureNames());
	}

	/**
	 * Gives the error bundle whose IDSW_ERR_01 text the duplicate association must return.
	 */
	private static com.ibm.im.ims.workbench.transaction.messages.MessageBundleWithInserts TranMessages() {
		return com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages.getError();
	}
}
