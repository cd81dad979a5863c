/*
 * The tests build each DBD from the shared PHDAM source, changed by string replacement, and check
 * two paths. MergeDbd compares an existing DBD with a re-imported one, and moveAllDiffsRight
 * carries the existing side's differences into the re-imported model. DbdCompare compares an old
 * and a new DBD, and each segment comparison is turned into ALTER DDL by SegmentDDLGenerator.
 */
package com.ibm.im.ims.workbench.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.workbench.controller.compare.DbdCompare;
import com.ibm.im.ims.workbench.controller.compare.SegmentCompare;
import com.ibm.im.ims.workbench.model.utilities.DbdSourceTest;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.model.utilities.ModelException;
import com.ibm.im.ims.workbench.model.utilities.SegmentDDLGenerator;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A re-imported DBD merged into the existing one, and two versions of a DBD compared into
 * ALTER DDL.
 */
class MergeCompareTest {

	@TempDir
	File dir;

	DbdModel parse(String src) throws Exception {
		// createTempFile gives each parse its own file name, so a test can parse several sources
		// into the same directory.
		File f = File.createTempFile("src", ".dbd", dir);
		Files.writeString(f.toPath(), src);
		return (DbdModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0);
	}

	/**
	 * Put in place of STOCK's LOC line, this keeps LOC and adds QTY at bytes 5-8, type F.
	 */
	static final String EXTRA_FIELD = "         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C\n"
			+ "         FIELD NAME=QTY,BYTES=4,START=5,TYPE=F\n";

	@Test
	void mergeKeepsFieldsOfTheExistingDbd() throws Exception {
		// The existing side has the extra QTY and gives PARTKIND the external name KIND; the
		// re-imported side is plain PHDAM.
		DbdModel existing = parse(DbdSourceTest.PHDAM.replace("         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C\n", EXTRA_FIELD)
				.replace("FIELD NAME=PARTKIND,", "FIELD NAME=PARTKIND,EXTERNALNAME=KIND,"));
		DbdModel reimported = parse(DbdSourceTest.PHDAM);
		MergeDbd merge = new MergeDbd(existing, reimported);
		merge.compare();
		// Moving every difference right writes into the re-imported model, which then has QTY and
		// names PARTKIND as KIND.
		merge.moveAllDiffsRight();
		SegmentModel stock = reimported.getSegment("STOCK");
		assertNotNull(stock.getFieldWithImsNameOrAlias("QTY"));
		assertEquals("KIND", reimported.getSegment("PART").getFieldWithImsNameOrAlias("PARTKIND").getName());

		// Renaming the root from PART to ITEM, with STOCK's parent to match, makes compare throw
		// ModelException.
		DbdModel otherRoot = parse(DbdSourceTest.PHDAM.replace("NAME=PART,", "NAME=ITEM,").replace("PARENT=PART", "PARENT=ITEM"));
		assertThrows(ModelException.class, () -> new MergeDbd(existing, otherRoot).compare());
	}

	@Test
	void compareGivesAlterDdl() throws Exception {
		DbdModel oldDbd = parse(DbdSourceTest.PHDAM);
		DbdModel newDbd = parse(DbdSourceTest.PHDAM.replace("         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C\n", EXTRA_FIELD));
		DbdCompare compare = new DbdCompare(oldDbd, newDbd);
		compare.doCompare();
		StringBuilder ddl = new StringBuilder();
		for (SegmentCompare segmentCompare : compare.getSegmentCompareList()) {
			ddl.append(new SegmentDDLGenerator(segmentCompare, "PARTDBD", segmentCompare.getDBDAccessType()).doGen());
		}
		// The new DBD adds QTY to STOCK; the DDL starting with STOCK's ALTER TABLE shows nothing
		// is generated ahead of it for the unchanged PART.
		assertTrue(ddl.toString().startsWith("ALTER TABLE STOCK IN DATABASE PARTDBD"), ddl.toString());
		assertTrue(ddl.toString().contains("ADD COLUMN QTY"), ddl.toString());
	}

	@Test
	void editRoutinePadIsSeparatedFromItsMaxBytes() throws Exception {
		String stock = "SEGM  NAME=STOCK,PARENT=PART,BYTES=20";
		// Only PAD is added to STOCK's COMPRTN; the altered EDITPROC is written with the routine
		// name, WITH, the max bytes 100 and PAD as separate words.
		DbdModel oldDbd = parse(DbdSourceTest.PHDAM.replace(stock, stock + ",COMPRTN=(CR,,100)"));
		DbdModel newDbd = parse(DbdSourceTest.PHDAM.replace(stock, stock + ",COMPRTN=(CR,,100,PAD)"));
		DbdCompare compare = new DbdCompare(oldDbd, newDbd);
		compare.doCompare();
		assertEquals("(CR WITH 100 PAD)", compare.getSegmentCompareList().get(0).getAlteredAttributes().get("EDITPROC"));
	}
}
