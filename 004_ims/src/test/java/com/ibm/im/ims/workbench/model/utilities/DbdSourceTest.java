/*
 * The tests read IMS DBD and PSB assembler text through IMSSourceImporter, write the models back
 * as source with the generators, marshal them to XML and read them back, and produce catalog DDL.
 * Most check a round trip: source generated from a model must read back to a model that generates
 * the same text, and a model read back from XML must generate it too. Other tests build models in
 * code the way the wizards and editors do and check the generated source, DDL or database view
 * class. The last ones check how continuation lines and the read buffer are handled. PHDAM is
 * public so other test classes parse the same DBD.
 */
package com.ibm.im.ims.workbench.model.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.dbd.PhysicalDatatypeType;
import com.ibm.im.ims.workbench.model.DBDConstants;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.FieldModelImpl;
import com.ibm.im.ims.workbench.model.HidamDataSetModel;
import com.ibm.im.ims.workbench.model.LogicalChildModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.SegmentModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * DBD and PSB assembler source read into the models, written again as source, as XML and as
 * catalog DDL.
 */
public class DbdSourceTest {

	@TempDir
	File dir;

	/**
	 * A PHDAM DBD: root PART of 50 bytes with PARTNO at 1-8, PARTKIND at 9 and packed PRICE at
	 * 10-14, a map KINDMAP on PARTKIND whose case BOLT (id B) holds DIAM at 15, and child STOCK
	 * with key LOC.
	 */
	public static final String PHDAM = String.join("\n",
			"         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)",
			"         SEGM  NAME=PART,PARENT=0,BYTES=50,DSGROUP=B",
			"         FIELD NAME=(PARTNO,SEQ,U),BYTES=8,START=1,TYPE=C",
			"         FIELD NAME=PARTKIND,BYTES=1,START=9,TYPE=C",
			"         FIELD NAME=PRICE,BYTES=5,START=10,TYPE=P,DATATYPE=DECIMAL(9,2)",
			"         DFSMARSH INTERNALTYPECONVERTER=PACKEDDECIMAL,ISSIGNED=Y",
			"         DFSMAP NAME=KINDMAP,DEPENDINGON=PARTKIND",
			"         DFSCASE NAME=BOLT,MAPNAME=KINDMAP,CASEID=B,CASEIDTYPE=C",
			"         FIELD NAME=DIAM,BYTES=4,START=15,TYPE=C,CASENAME=BOLT",
			"         SEGM  NAME=STOCK,PARENT=PART,BYTES=20",
			"         FIELD NAME=(LOC,SEQ,U),BYTES=4,START=1,TYPE=C",
			"         DBDGEN",
			"         FINISH",
			"         END", "");

	/**
	 * A PSB with one DB PCB on PARTDBD, sensitive to PART with field PARTNO and to STOCK.
	 */
	static final String PSB = String.join("\n",
			"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=A,KEYLEN=12",
			"         SENSEG NAME=PART,PARENT=0",
			"         SENFLD NAME=PARTNO,START=1",
			"         SENSEG NAME=STOCK,PARENT=PART,PROCOPT=G",
			"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB",
			"         END", "");

	/**
	 * Each source goes to its own temp file; the importer returns a list and the first model is
	 * taken, a DbdModel or PsbModel depending on the text.
	 */
	Object parse(String src) throws Exception {
		File f = File.createTempFile("src", ".txt", dir);
		Files.writeString(f.toPath(), src);
		return new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0);
	}

	/**
	 * genDbdSrc returns a stream, read fully and decoded with the platform charset so whole texts
	 * can be compared.
	 */
	static String gen(DbdModel dbd) throws Exception {
		return new String(DBDSourceGenerator.genDbdSrc(dbd, true).readAllBytes());
	}

	static String gen(PsbModel psb) throws Exception {
		return new String(PSBSourceGenerator.genPsbSrc(psb, true).readAllBytes());
	}

	@Test
	void dbdSourceParsedGeneratedAndReadBackAsXml() throws Exception {
		DbdModel dbd = (DbdModel) parse(PHDAM);
		assertEquals("PARTDBD", dbd.getDBDName());
		SegmentModel part = dbd.getSegment("PART");
		assertEquals("B", part.getDsgroup());
		assertEquals(50, part.getMaxBytes());
		// DFSMARSH after PRICE sets that field's type converter to PACKEDDECIMAL.
		assertEquals(PhysicalDatatypeType.PACKEDDECIMAL, part.getFieldWithImsNameOrAlias("PRICE").getTypeConverter());
		assertNotNull(part.getMapping("KINDMAP").getMappingCaseModel("BOLT"));
		assertEquals("PART", dbd.getSegment("STOCK").getParent().getImsName());

		String source = gen(dbd);
		// The parent is written in the nested form PARENT=((PART)) even though the source had
		// PARENT=PART.
		assertTrue(source.contains("PARENT=((PART))"), source);
		assertTrue(source.contains("DFSMARSH INTERNALTYPECONVERTER=PACKEDDECIMAL"), source);
		// the generated source reads back to the same model
		assertEquals(source, gen((DbdModel) parse(source)));

		// XML marshalled from the first model and read into a new DbdModel must give the same
		// source text.
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		dbd.marshall(xml);
		assertEquals(source, gen(new DbdModel(new ByteArrayInputStream(xml.toByteArray()))));
	}

	@Test
	void psbSourceAndXmlRoundTrip() throws Exception {
		PsbModel psb = (PsbModel) parse(PSB);
		assertEquals("PARTPSB", psb.getPsbName());
		String source = gen(psb);
		assertTrue(source.contains("SENFLD NAME=PARTNO"), source);
		// As for the DBD, the PSB must regenerate the same source after reading back its own
		// output and after an XML round trip.
		assertEquals(source, gen((PsbModel) parse(source)));
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		psb.marshall(xml);
		assertEquals(source, gen(new PsbModel(new ByteArrayInputStream(xml.toByteArray()))));
	}

	@Test
	void badStatementsAreReported() throws Exception {
		// An unknown CASEIDTYPE and a parent that does not exist fail the import, reported with
		// the case or segment name.
		ImporterException e = assertThrows(ImporterException.class,
				() -> parse(PHDAM.replace("CASEIDTYPE=C", "CASEIDTYPE=Z")));
		assertTrue(e.getMessage().contains("case BOLT must be X or C"), e.getMessage());
		e = assertThrows(ImporterException.class, () -> parse(PHDAM.replace("PARENT=PART", "PARENT=NOPART")));
		assertTrue(e.getMessage().contains("STOCK"), e.getMessage());
	}

	@Test
	void catalogDdl() throws Exception {
		// With the third flag false the DDL creates the database, its map and tables; with it true
		// the output includes DROP TABLE statements.
		String ddl = DatabaseDDLGenerator.genDbdDdl((DbdModel) parse(PHDAM), true, false, true);
		assertTrue(ddl.startsWith("CREATE DATABASE PARTDBD ACCESS PHDAM"), ddl);
		assertTrue(ddl.contains("MAP PARTKIND AS KINDMAP("), ddl);
		assertTrue(ddl.contains("CREATE TABLE STOCK"), ddl);
		assertTrue(DatabaseDDLGenerator.genDbdDdl((DbdModel) parse(PHDAM), true, true, true).contains("DROP TABLE STOCK IN PARTDBD"));
	}

	@Test
	void newDbd() throws Exception {
		// as the new-DBD wizard makes one
		DbdModel dbd = new DbdModel("NEWDBD");
		dbd.setAccessType("PHIDAM");
		dbd.setPsname("NEWPS");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		dbd.marshall(xml);
		// A DBD built by name alone has, after an XML round trip, one segment, its root, named
		// after the DBD.
		DbdModel read = new DbdModel(new ByteArrayInputStream(xml.toByteArray()));
		assertEquals("NEWDBD", read.getDBDName());
		assertEquals(1, read.getSegments().size());
		assertEquals("NEWDBD", read.getRootSegment().getImsName());
		assertTrue(gen(read).contains("ACCESS=(PHIDAM"), gen(read));
	}

	/**
	 * A HIDAM DBD with root CUSTOMER, children ORDER (key ORDNO) and ADDRESS, and ITEM under
	 * ORDER, used by the index and logical relationship tests.
	 */
	static final String CUSTDB = String.join("\n",
			"         DBD   NAME=CUSTDB,ACCESS=(HIDAM,OSAM)",
			"         DATASET DD1=CUSTDD",
			"         SEGM  NAME=CUSTOMER,PARENT=0,BYTES=60",
			"         FIELD NAME=(CUSTNO,SEQ,U),BYTES=6,START=1,TYPE=C",
			"         SEGM  NAME=ORDER,PARENT=CUSTOMER,BYTES=40",
			"         FIELD NAME=(ORDNO,SEQ,U),BYTES=8,START=1,TYPE=C",
			"         SEGM  NAME=ITEM,PARENT=ORDER,BYTES=20",
			"         SEGM  NAME=ADDRESS,PARENT=CUSTOMER,BYTES=50",
			"         DBDGEN", "         FINISH", "         END", "");

	/**
	 * Marshals to XML and reads the result into a new model, so tests check what a save and reopen
	 * keep.
	 */
	static DbdModel readBack(DbdModel dbd) throws Exception {
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		dbd.marshall(xml);
		return new DbdModel(new ByteArrayInputStream(xml.toByteArray()));
	}

	/** The XDFLD ORDNOX on ORDER's field ORDNO, as Manage Secondary Indexes makes it for the new index DBD ORDIX. */
	static LogicalChildModel ordnoXdfld() {
		LogicalChildModel xdfld = new LogicalChildModel();
		// createXdfld comes first; the setters then give the XDFLD its name, the index DBD ORDIX
		// with segment ORDXSEG, INDX pointers, search field ORDNO and source segment ORDER.
		xdfld.createXdfld();
		xdfld.setXdfldName("ORDNOX");
		xdfld.setXdfldImsName("ORDNOX");
		xdfld.setName("ORDXSEG");
		xdfld.setDbd("ORDIX");
		xdfld.setPointer(DBDConstants.INDX);
		xdfld.addSearchField("ORDNO");
		xdfld.setXfldSourceSegment("ORDER");
		return xdfld;
	}

	@Test
	void newSecondaryIndexDbd() throws Exception {
		// as Manage Secondary Indexes makes a new index DBD on ORDER's field ORDNO
		DbdModel custdb = (DbdModel) parse(CUSTDB);
		SegmentModel order = custdb.getSegment("ORDER");
		LogicalChildModel xdfld = ordnoXdfld();
		order.addLogicalChild(xdfld);
		// The XDFLD added to ORDER survives the XML round trip and appears in the generated
		// source.
		assertTrue(gen(readBack(custdb)).contains("XDFLD NAME=ORDNOX"), gen(readBack(custdb)));
		DbdModel ix = new DbdModel("ORDIX");
		ix.setAccessType("INDEX");
		ix.setOsAccess("VSAM");
		// The index's data set DD name is its DBD name, ORDIX, which shows up as DATASET
		// DD1=ORDIX.
		ix.setDdname1(ix.getDBDName());
		SegmentModel pointer = ix.getRootSegment();
		pointer.setImsName("ORDXSEG");
		// The key is a copy of ORDER's ORDNO field moved to start at 1, and the pointer segment is
		// 8 bytes, ORDNO's length.
		FieldModel key = new FieldModelImpl((FieldModelImpl) order.getFieldWithImsNameOrAlias("ORDNO"));
		key.setStartPos(1);
		pointer.addField(key);
		pointer.setMaxBytes(8);
		// The index's LCHILD points back at ORDER in CUSTDB through INDEX=ORDNOX, the XDFLD's
		// name.
		LogicalChildModel target = new LogicalChildModel();
		target.setName("ORDER");
		target.setDbd("CUSTDB");
		target.setIndex("ORDNOX");
		pointer.addLogicalChild(target);
		String source = gen(readBack(ix));
		assertTrue(source.contains("ACCESS=(INDEX,VSAM"), source);
		assertTrue(source.contains("DATASET DD1=ORDIX"), source);
		assertTrue(source.contains("FIELD NAME=(ORDNO,SEQ,U)"), source);
		assertTrue(source.contains("LCHILD NAME=(ORDER,CUSTDB)"), source);
		assertTrue(source.contains("INDEX=ORDNOX"), source);
	}

	@Test
	void secondaryIndexWithOptionalValuesLeftEmpty() throws Exception {
		// as Manage Secondary Indexes writes its page 3 (NULLVAL, exit routine, CONST) left empty
		DbdModel custdb = (DbdModel) parse(CUSTDB);
		LogicalChildModel xdfld = ordnoXdfld();
		// Empty strings are what the page writes for blank fields; neither the source nor the DDL
		// may then carry CONST, NULLVAL or EXTRTN.
		xdfld.setXfldIndexExitRoutine("");
		xdfld.setXfldNullval("");
		xdfld.setXfldConst("");
		custdb.getSegment("ORDER").addLogicalChild(xdfld);
		DbdModel saved = readBack(custdb);
		String source = gen(saved);
		assertTrue(source.contains("XDFLD NAME=ORDNOX"), source);
		assertFalse(source.matches("(?s).*(CONST|NULLVAL|EXTRTN)=.*"), source);
		String ddl = DatabaseDDLGenerator.genDbdDdl(saved, true, false, true);
		assertFalse(ddl.matches("(?s).*(CONST|NULLVAL|EXTRTN) .*"), ddl);
	}

	@Test
	void logicalRelationshipInOneDbd() throws Exception {
		// as Manage Logical Relationships does when child ITEM and logical parent ADDRESS share the DBD
		DbdModel dbd = (DbdModel) parse(CUSTDB);
		SegmentModel address = dbd.getSegment("ADDRESS");
		// ADDRESS gets a logical child ITEM with DBLE pointers, paired with ITEMV, a virtual
		// segment under ADDRESS whose source is ITEM in the same DBD.
		LogicalChildModel lchild = new LogicalChildModel();
		lchild.setDbd("CUSTDB");
		lchild.setName("ITEM");
		lchild.setPointer(DBDConstants.DBLE);
		lchild.setPair("ITEMV");
		address.addLogicalChild(lchild);
		SegmentModel virtual = new SegmentModel(address, dbd);
		virtual.setName("ITEMV");
		virtual.setImsName("ITEMV");
		virtual.setSegmentSourceDbname("CUSTDB");
		virtual.setSegmentSourceSegName("ITEM");
		virtual.setSegmentSourceData(DBDConstants.Y);
		address.addNewSegment(virtual);
		// ITEM names ADDRESS as its VIRTUAL logical parent, so its parent list becomes
		// ((ORDER),(ADDRESS,VIRTUAL,CUSTDB)).
		SegmentModel item = dbd.getSegment("ITEM");
		item.setLogicalParentDbdName("CUSTDB");
		item.setLogicalParentName("ADDRESS");
		item.setLogicalParentLpck(DBDConstants.VIRTUAL);
		item.setLtwinbwd(DBDConstants.Y);
		String source = gen(readBack(dbd));
		assertTrue(source.contains("PARENT=((ORDER),(ADDRESS,VIRTUAL,CUSTDB))"), source);
		assertTrue(source.contains("LCHILD NAME=(ITEM,CUSTDB)"), source);
		assertTrue(source.contains("SEGM  NAME=ITEMV"), source);
	}

	@Test
	void segmentAddedInTheEditorIsGenerated() throws Exception {
		// as the DBD editor's Add Child Segment does in a HIDAM DBD
		DbdModel dbd = (DbdModel) parse(String.join("\n",
				"         DBD   NAME=HOSPDB,ACCESS=(HIDAM,OSAM)",
				"         DATASET DD1=HOSPDD",
				"         SEGM  NAME=HOSPITAL,PARENT=0,BYTES=60",
				"         FIELD NAME=(HOSPCODE,SEQ,U),BYTES=4,START=1,TYPE=C",
				"         LCHILD NAME=(HOSPINDX,HOSPIX),POINTER=INDX",
				"         DBDGEN", "         FINISH", "         END", ""));
		// A new segment under the root, given only an IMS name, is written out beside the existing
		// root, which also carries an index LCHILD.
		SegmentModel root = dbd.getRootSegment();
		SegmentModel ward = new SegmentModel(root, dbd);
		ward.setImsName("WARD");
		root.addNewSegment(ward);
		assertTrue(gen(dbd).contains("NAME=WARD"), gen(dbd));
	}

	@Test
	void newHidamDbdWithASegmentAddedInTheEditor() throws Exception {
		// as the New DBD wizard (HIDAM) writes it, then opened in the DBD editor, which adds a child segment
		DbdModel wizard = new DbdModel("HIDDB");
		wizard.setAccessType("HIDAM");
		wizard.setOsAccess("VSAM");
		// The wizard's data set list carries DD name HIDDD1; the DBD is read back from XML before
		// the child is added, as the editor would open it.
		wizard.setHidamDataset(List.of(new HidamDataSetModel("HIDDD1", "4096", null, null, null, null, "0", null, null, null)));
		DbdModel dbd = readBack(wizard);
		SegmentModel root = dbd.getRootSegment();
		SegmentModel child = new SegmentModel(root, dbd);
		child.setImsName("CHILD1");
		root.addNewSegment(child);
		String source = gen(dbd);
		assertTrue(source.contains("DATASET DD1=HIDDD1"), source);
		assertTrue(source.contains("SEGM  NAME=CHILD1"), source);
		String ddl = DatabaseDDLGenerator.genDbdDdl(dbd, true, false, true);
		// The added child also gets its own CREATE TABLE in the DDL.
		assertTrue(ddl.contains("CREATE TABLE CHILD1"), ddl);
	}

	@Test
	@SuppressWarnings("unchecked")
	void databaseViewOfTwoPcbs() throws Exception {
		DLIDatabaseViewGenerator generator = new DLIDatabaseViewGenerator("PARTS");
		// the DBD as the generator reads it from the project (no workspace here)
		Field dbds = DLIDatabaseViewGenerator.class.getDeclaredField("dbdList");
		// dbdList is private; reflection fills it with the parsed PHDAM so the generator finds
		// PARTDBD.
		dbds.setAccessible(true);
		((Map<String, DbdModel>) dbds.get(generator)).put("PARTDBD", (DbdModel) parse(PHDAM));
		// A second PCB, PART2PCB, also on PARTDBD and sensitive to PART, is inserted before
		// PSBGEN, so two PCBs share one DBD and root segment.
		generator.generateDBViewClass((PsbModel) parse(PSB.replace("         PSBGEN", String.join("\n",
				"PART2PCB PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=G,KEYLEN=8",
				"         SENSEG NAME=PART,PARENT=0",
				"         PSBGEN"))));
		String view = new String(generator.getByteArray());
		// each PCB's type-info method is written once
		for (String method : new String[] { "DLITypeInfo[] PARTPCBPARTArray()", "DLITypeInfo[] PART2PCBPARTArray()" }) {
			assertTrue(view.contains(method), view);
			// indexOf equal to lastIndexOf shows each method signature occurs exactly once in the
			// view.
			assertEquals(view.indexOf(method), view.lastIndexOf(method), view);
		}
	}

	@Test
	void remarksWithAnApostropheAndARootWithAMapInSourceAndDdl() throws Exception {
		// REMARKS='IT''S' uses the doubled apostrophe of assembler quoting; it must come out
		// doubled in both DBD and PSB source, and the DBD source must read back to itself.
		String source = gen((DbdModel) parse(CUSTDB.replace("BYTES=40", "BYTES=40,REMARKS='IT''S'")));
		assertTrue(source.contains("REMARKS='IT''S'"), source);
		assertEquals(source, gen((DbdModel) parse(source)));
		PsbModel psb = (PsbModel) parse(PSB.replace("PSBNAME=PARTPSB", "PSBNAME=PARTPSB,REMARKS='IT''S'"));
		assertTrue(gen(psb).contains("REMARKS='IT''S'"), gen(psb));
		// the last column of the root is followed by a comma before its MAP clause
		String ddl = DatabaseDDLGenerator.genDbdDdl((DbdModel) parse(PHDAM), true, false, true);
		// ISSIGNEDYES comes from PRICE's DFSMARSH ISSIGNED=Y, and PRICE is the root's last column;
		// a new line and four spaces then lead to the MAP clause.
		assertTrue(ddl.contains("ISSIGNEDYES," + System.lineSeparator() + "    MAP PARTKIND"), ddl);
		// a HIDAM DBD drops its tablespace after all its tables
		String drop = DatabaseDDLGenerator.genDbdDdl((DbdModel) parse(CUSTDB), true, true, true);
		// The DROP TABLESPACE must come after the last DROP TABLE.
		assertTrue(drop.indexOf("DROP TABLESPACE") > drop.lastIndexOf("DROP TABLE "), drop);
	}

	@Test
	void removedPcbIsNotSavedAndAnMsdbViewIsRead() throws Exception {
		// A PCB MSDBPCB with VIEW=MSDB is added; removing the first DB PCB, PARTPCB, by its number
		// must keep it out of the saved XML while the MSDB view is read and written back.
		PsbModel psb = (PsbModel) parse(PSB.replace("         PSBGEN", String.join("\n",
				"MSDBPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=G,KEYLEN=8,VIEW=MSDB",
				"         SENSEG NAME=PART,PARENT=0",
				"         PSBGEN")));
		psb.removeDbPcbWithNum(psb.getDBPcbList().get(0).getPcbNum());
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		psb.marshall(xml);
		String source = gen(new PsbModel(new ByteArrayInputStream(xml.toByteArray())));
		assertFalse(source.contains("PARTPCB"), source);
		assertTrue(source.contains("VIEW=MSDB"), source);
	}

	@Test
	void remarksContinuedInColumn16Or17() throws Exception {
		String dbd = "         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)";
		// %-71s pads the DBD statement plus remark PARTS to 71 columns so X lands in column 72;
		// the next line then starts AND STOCK at column 16 or 17 after col-1 spaces.
		String first = String.format("%-71sX", dbd + "  PARTS");
		for (int col : new int[] { 16, 17 }) {
			String src = PHDAM.replace(dbd, first + "\n" + " ".repeat(col - 1) + "AND STOCK");
			assertEquals("PARTDBD", ((DbdModel) parse(src)).getDBDName());
		}
	}

	@Test
	void eightyColumnLineAfterAContinuedCommentAtTheEndOfTheReadBuffer() throws Exception {
		// the line after a continued comment has sequence numbers in columns 73-80, and the
		// reader's 8192-character buffer ends inside it
		String dbd = "         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)";
		// The first line is the continued 72 characters; the second is padded to 72 and has
		// 00000020 in columns 73-80, so it is 80 characters plus its newline.
		String continued = String.format("%-71sX\n%-72s00000020", dbd + "  PARTS", "               AND STOCK");
		for (int left = 70; left <= 82; left++) {
			// pad plus the 73 characters up to and including the first newline leaves exactly left
			// characters of the 80-column line inside the first 8192; for left 70, pad is
			// 8192-70-72-1 = 8049.
			int pad = 8192 - left - continued.indexOf('\n') - 1;
			// The block is pad/80 lines of 79 stars and a newline plus a last line of pad%80 stars
			// and a newline, one character longer than pad, so substring(1) trims it to pad: for
			// 8049, 100 lines give 8000, the last gives 50, and 8050 minus 1 is 8049.
			String comments = ("*".repeat(79) + "\n").repeat(pad / 80) + "*".repeat(pad % 80) + "\n";
			String src = comments.substring(1) + PHDAM.replace(dbd, continued);
			// left runs from 70 to 82, so the buffer boundary moves from just after column 70 of
			// the sequence-numbered line to one character past its newline.
			assertEquals("PARTDBD", ((DbdModel) parse(src)).getDBDName(), "left " + left);
		}
	}
}
