/*
 * Before each test, imports a PSB whose PCB PARTPCB has the segments PART > STOCK > BIN and PART >
 * SUPPLY, and sets it into the assist's private psbModel field by reflection. The tests then check
 * which table lists validateTableList accepts and which tables getValidTableList offers.
 */
package com.ibm.im.ims.workbench.sqlbuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.SemanticException;
import org.eclipse.datatools.sqltools.sqlbuilder.semanticassist.TableName;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The query builder's IMS rules: the tables of a query come from one PCB and lie on one hierarchic
 * path. The PSB comes from its source (reading it from a connection profile needs the workspace).
 */
class IMSSemanticAssistTest {

	@TempDir
	File dir;

	/**
	 * JUnit makes a new test instance per method, so each test gets a new assist.
	 */
	IMSSemanticAssist assist = new IMSSemanticAssist();

	@BeforeEach
	void psb() throws Exception {
		ExplorerLogger.setLogLevel(Level.OFF);
		File f = new File(dir, "psb.txt");
		Files.writeString(f.toPath(), String.join("\n",
				"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=GO,KEYLEN=20",
				"         SENSEG NAME=PART,PARENT=0",
				"         SENSEG NAME=STOCK,PARENT=PART",
				"         SENSEG NAME=BIN,PARENT=STOCK",
				"         SENSEG NAME=SUPPLY,PARENT=PART",
				"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB", "         END", ""));
		// Reflection sets the model directly, without any profile lookup.
		Field model = IMSSemanticAssist.class.getDeclaredField("psbModel");
		model.setAccessible(true);
		model.set(assist, (PsbModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0));
	}

	/**
	 * Each name becomes a TableName in schema PARTPCB, the only PCB in the source.
	 */
	static List<TableName> tables(String... names) {
		return Arrays.stream(names).map(n -> new TableName("PARTPCB", n)).collect(Collectors.toList());
	}

	@Test
	void tablesMustLieOnOneHierarchicPath() throws Exception {
		// PART is BIN's grandparent, so both lie on one path and nothing is thrown.
		assist.validateTableList(tables("PART"), tables("BIN"));
		// STOCK and SUPPLY are siblings under PART.
		SemanticException e = assertThrows(SemanticException.class, () -> assist.validateTableList(tables("STOCK"), tables("SUPPLY")));
		assertTrue(e.getMessage().contains("not on the hierarchic path"), e.getMessage());
		// BIN lies under STOCK and SUPPLY under PART, which are different branches.
		assertThrows(SemanticException.class, () -> assist.validateTableList(tables("BIN"), tables("SUPPLY")));
	}

	@Test
	void tablesMustComeFromOnePcb() {
		// ORDPCB is not in the PSB, so mixing it with PARTPCB fails.
		SemanticException e = assertThrows(SemanticException.class,
				() -> assist.validateTableList(tables("PART"), List.of(new TableName("ORDPCB", "ORDER"))));
		assertTrue(e.getMessage().contains("more than one PCB"), e.getMessage());
	}

	@Test
	void offersTheAncestorsAndTheSubtreeOfTheDeepestTable() throws Exception {
		// With STOCK chosen, the assist offers its ancestor PART, STOCK itself and its child BIN;
		// SUPPLY is on another branch and is left out.
		assertEquals(List.of("PART", "STOCK", "BIN"),
				assist.getValidTableList(tables("STOCK")).stream().map(t -> t.tableName).collect(Collectors.toList()));
	}
}
