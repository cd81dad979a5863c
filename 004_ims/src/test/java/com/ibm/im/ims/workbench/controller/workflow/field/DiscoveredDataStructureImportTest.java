package com.ibm.im.ims.workbench.controller.workflow.field;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.FieldModel;
import com.ibm.im.ims.workbench.model.SegmentModel;
import com.ibm.im.ims.workbench.model.utilities.DbdSourceTest;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A data structure that discovery downloaded (saved under the name the asset server gives it, its source naming
 * its level-01 item otherwise) is imported into its segment.
 */
class DiscoveredDataStructureImportTest {

	@TempDir
	File dir;

	@Test
	void discoveredStructureIsImportedIntoItsSegment() throws Exception {
		EcorePlugin.ExtensionProcessor.process(null); // the importers' resource factories, as the IDE registers them
		ExplorerLogger.setLogLevel(Level.OFF); // there is no platform log outside the platform
		File f = new File(dir, "part.dbd");
		Files.writeString(f.toPath(), DbdSourceTest.PHDAM);
		DbdModel dbd = (DbdModel) new IMSSourceImporter().importImsResource(f.getAbsolutePath()).get(0);
		SegmentModel stock = dbd.getSegment("STOCK");
		Files.writeString(new File(dir, "STOCKREC.cpy").toPath(), String.join("\n",
				"       01  STOCK-RECORD.",
				"           05  LOC          PIC X(4).",
				"           05  QTY          PIC S9(7) COMP-3.",
				"           05  BIN          PIC X(6).", ""));

		FieldImportWorkflowController.importDataStructureFile(stock, dbd, "P", dir.getPath(), "STOCKREC.cpy", "STOCKREC",
				FieldImportWorkflowController.UNMAPPED);

		List<String> fields = new ArrayList<String>();
		for (FieldModel field : stock.getFieldList(false, true)) {
			fields.add(field.getName() + " " + field.getStartPos() + "+" + field.getBytes());
		}
		// the sequence field LOC stays; the structure's own LOC comes in beside it as LOC_NEW
		assertEquals(List.of("LOC 1+4", "LOC_NEW 1+4", "QTY 5+4", "BIN 9+6"), fields);
	}
}
