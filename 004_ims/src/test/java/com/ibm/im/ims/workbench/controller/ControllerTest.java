/*
 * Each test parses the shared PHDAM source into a new DbdModel, takes its PART segment and drives
 * one editor controller against it. Values go in through setters, and bad input is expected as
 * InvalidInputException, either from the setter or later from semanticCheck. The segment or DBD is
 * compared before and after performFinish, because the controllers hold edits apart and write them
 * only when finished. ManageFieldsController works on a segment clone, and an EditFieldController
 * tied to it hands its field to that controller, which must then finish in turn.
 */
package com.ibm.im.ims.workbench.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.workbench.controller.editor.EditDatabaseController;
import com.ibm.im.ims.workbench.controller.editor.EditSegmentController;
import com.ibm.im.ims.workbench.controller.field.EditFieldController;
import com.ibm.im.ims.workbench.controller.field.ManageFieldsController;
import com.ibm.im.ims.workbench.controller.mapping.EditCaseController;
import com.ibm.im.ims.workbench.controller.mapping.ManageMappingController;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.DbdSourceTest;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.InvalidInputException;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The semantic checks of the segment, DBD, mapping/case and field controllers; edits
 * reach the segment only on performFinish.
 */
class ControllerTest {

	@TempDir
	File dir;

	/**
	 * PART as read from a freshly parsed DBD before every test, so an edit finished in one test
	 * never reaches another; its source gives 50 bytes and three common fields.
	 */
	SegmentModel part;

	@BeforeEach
	void parse() throws Exception {
		File f = new File(dir, "part.dbd");
		Files.writeString(f.toPath(), DbdSourceTest.PHDAM);
		// The importer returns a list of models; the first is the DBD parsed from the PHDAM text.
		DbdModel dbd = (DbdModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0);
		part = dbd.getSegment("PART");
	}

	@Test
	void editSegment() throws Exception {
		EditSegmentController controller = new EditSegmentController(part);
		// "12X" is rejected in the setter itself, with a message naming the value and the Maximum
		// bytes label.
		InvalidInputException e = assertThrows(InvalidInputException.class, () -> controller.setMaxBytes("12X"));
		assertEquals("The value 12X of Maximum bytes is not valid.", e.getMessage());
		// A numeric value can be refused too: 3 is not accepted here, while 64 is.
		assertThrows(InvalidInputException.class, () -> controller.setMaxBytes("3"));
		controller.setMaxBytes("64");
		// Still 50 from BYTES=50 in the source: the setter only keeps the value in the controller,
		// and performFinish writes 64 into the segment.
		assertEquals(50, part.getMaxBytes());
		controller.performFinish();
		assertEquals(64, part.getMaxBytes());
	}

	@Test
	void caseIdChecks() throws Exception {
		ManageMappingController mappings = new ManageMappingController(part, false);
		EditCaseController editCase = new EditCaseController("KINDMAP", "BOLT", mappings, EditCaseController.EDIT);
		// PARTKIND, the control field KINDMAP depends on, is BYTES=1, so a one-character id passes
		// and "NT", two characters, fails with a message naming that length.
		assertTrue(mappings.checkCaseIdCharValid("KINDMAP", "N", editCase));
		InvalidInputException e = assertThrows(InvalidInputException.class,
				() -> mappings.checkCaseIdCharValid("KINDMAP", "NT", editCase));
		assertTrue(e.getMessage().contains("at most 1 characters long, the length of the control field PARTKIND"), e.getMessage());
		// As hex, "0G" fails on the non-hex G, while "C2" is two hex digits, one byte, which fits
		// the one-byte control field.
		assertThrows(InvalidInputException.class, () -> mappings.checkCaseIdHexValid("KINDMAP", "0G", editCase));
		assertTrue(mappings.checkCaseIdHexValid("KINDMAP", "C2", editCase));
	}

	@Test
	void manageFields() throws Exception {
		ManageFieldsController controller = new ManageFieldsController(part, null, false);
		// Three common fields, PARTNO, PARTKIND and PRICE, and one field, DIAM, in case BOLT of
		// map KINDMAP.
		assertEquals(3, controller.getFreshFieldList(ManageFieldsController.COMMON_FIELDS, null).size());
		assertEquals(1, controller.getFreshFieldList("KINDMAP", "BOLT").size());
		// The removal and the length change go to the controller's segment clone; PART keeps PRICE
		// until performFinish.
		controller.removeField(new String[] { "PRICE" }, ManageFieldsController.COMMON_FIELDS, null);
		controller.getSegmentModelClone().setMaxBytes(8);
		// With PRICE gone, PARTNO still spans bytes 1-8 and PARTKIND byte 9, past a length of 8,
		// and the check raises an INFORMATION-coded exception; at 50 it passes.
		InvalidInputException e = assertThrows(InvalidInputException.class, () -> controller
				.semanticCheck(controller.getFreshFieldList(ManageFieldsController.COMMON_FIELDS, null)));
		assertEquals(InvalidInputException.INFORMATION, e.getErrorCode());
		controller.getSegmentModelClone().setMaxBytes(50);
		controller.semanticCheck(controller.getFreshFieldList(ManageFieldsController.COMMON_FIELDS, null));
		assertTrue(part.getFieldWithImsNameOrAlias("PRICE") != null);
		// An add-mode field editor for the common fields, tied to the manage controller so its
		// finish lands in that controller's clone.
		EditFieldController add = new EditFieldController(null, ManageFieldsController.COMMON_FIELDS, null, controller, EditFieldController.ADD);
		add.setName("PARTNO");
		add.setStartPos("15");
		add.setBytes("3");
		// PARTNO is already a field name of the segment, so the check fails; renamed NOTE, at
		// bytes 15-17, it passes.
		assertThrows(InvalidInputException.class, add::semanticCheck);
		add.setName("NOTE");
		add.validateRequiredFields(new String[] { "START", "LENGTH", "ALIAS" });
		add.semanticCheck();
		// Order matters: the field editor finishes into the clone first, then the manage
		// controller writes the clone, with PRICE removed and NOTE added, back to PART.
		add.performFinish();
		controller.performFinish();
		assertNull(part.getFieldWithImsNameOrAlias("PRICE"));
		assertEquals(15, part.getFieldWithAlias("NOTE", null).getStartPos());
		assertEquals(3, part.getFieldList(false, false).size());
		// The mapping and its case survive the field changes.
		assertTrue(part.getMapping("KINDMAP").getMappingCaseModel("BOLT") != null);
	}

	@Test
	void increaseSegmentLengthWithThePagesLabel() throws Exception {
		// Manage Fields' "Increase Segment Length" asks for the segment's fields by its own label, with no case
		ManageFieldsController controller = new ManageFieldsController(part, null, false);
		// The last top-level field starts at 10, which is PRICE from START=10.
		assertEquals(10, controller.getTopLevelFieldList("Common fields", null).lastElement().getStartPos());
	}

	@Test
	void editDatabase() throws Exception {
		DbdModel dbd = part.getDbdModel();
		EditDatabaseController controller = new EditDatabaseController(dbd);
		// Anchor points of 0 and a version of "V2" are refused in the setters; the empty RM name
		// is only caught by semanticCheck.
		assertThrows(InvalidInputException.class, () -> controller.setRmNameAnchorPoints("0"));
		assertThrows(InvalidInputException.class, () -> controller.setDbVer("V2"));
		controller.setRMName("");
		assertThrows(InvalidInputException.class, controller::semanticCheck);
		controller.setRMName("MYRANDM");
		controller.setRmNameAnchorPoints("3");
		controller.setDbVer("2");
		controller.semanticCheck();
		// The source's RMNAME=(DFSHDC40,1,5) still holds after a passing check; only performFinish
		// writes name, anchor points and version to the DBD.
		assertEquals("DFSHDC40", dbd.getRMName());
		controller.performFinish();
		assertEquals("MYRANDM", dbd.getRMName());
		assertEquals(3, dbd.getRmNameAnchorPoints());
		assertEquals(2, dbd.getUserVersion());
	}

	@Test
	void exitRoutinesAreCheckedOnFinish() throws Exception {
		// DSGROUP is changed from B to A on PART before the controller is made from it.
		part.setDsgroup("A");
		EditSegmentController controller = new EditSegmentController(part);
		// Eleven digits is more than the largest int, 2147483647, and the setter rejects it.
		assertThrows(InvalidInputException.class, () -> controller.setMaxBytes("12345678901"));
		controller.setExit("(EXA,KEY,NOCASCADE)", true);
		controller.semanticCheck();
		EditSegmentController noBefore = new EditSegmentController(part);
		// NOBEFORE is for DEDB only
		noBefore.setExit("(EXA,NOBEFORE)", true);
		// setExit accepts the NOBEFORE option; the refusal comes only from semanticCheck.
		assertThrows(InvalidInputException.class, noBefore::semanticCheck);
	}

	@Test
	void exitsOfASegmentAddedInTheEditor() throws Exception {
		// as the DBD editor's Add Child Segment makes it, then its exits are given in Edit Segment
		SegmentModel added = new SegmentModel(part, part.getDbdModel());
		added.setImsName("NOTE");
		part.addNewSegment(added);
		// A segment made in code under PART, given only an IMS name, still takes its exits: after
		// performFinish its first data capture exit is EXA.
		EditSegmentController controller = new EditSegmentController(added);
		controller.setExit("(EXA,KEY)", true);
		controller.performFinish();
		assertEquals("EXA", added.getDataCaptureExitRoutines().get(0).getExitName());
	}

	@Test
	void dedbCompressionRoutineOptions() throws Exception {
		File f = new File(dir, "dedb.dbd");
		Files.writeString(f.toPath(), String.join("\n",
				"         DBD   NAME=DEDBDB,ACCESS=DEDB,RMNAME=DBFHDC44",
				"         AREA  DD1=AREA1,SIZE=4096,UOW=(10,5),ROOT=(20,10)",
				"         SEGM  NAME=ROOTSEG,PARENT=0,BYTES=(100,20)",
				"         FIELD NAME=(ROOTKEY,SEQ,U),BYTES=8,START=1,TYPE=C",
				"         DBDGEN", "         FINISH", "         END", ""));
		DbdModel dbd = (DbdModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0);
		// The DEDB source gives ROOTSEG, on which the DEDB compression options are set.
		EditSegmentController controller = new EditSegmentController(dbd.getSegment("ROOTSEG"));
		// INIT alone, with the second option left empty
		controller.setDedbComprtn(new String[] { "MYCMPR", "INIT", "" });
		// The array holds the routine name and two option slots; INIT in the first slot with an
		// empty second sets the INIT flag to Y.
		assertEquals("Y", controller.getDedbComprtnInit());
		controller.setDedbComprtn(new String[] { "MYCMPR", "DATA", "INIT" });
		// DATA with INIT is accepted, but INIT given twice is refused.
		assertThrows(InvalidInputException.class, () -> controller.setDedbComprtn(new String[] { "MYCMPR", "INIT", "INIT" }));
	}
}
