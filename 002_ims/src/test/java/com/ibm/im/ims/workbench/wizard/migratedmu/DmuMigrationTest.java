/*
 * Drives DmuToWbMigration over a temporary workspace. It writes a project holding a .mdl document
 * with one PSB remark and one field remark, then imports that project's DBD and PSB source. It
 * parses the .mdl from the workspace and project name and applies the document to both models.
 * Finally it checks that the remarks arrived, and that a project folder without a .mdl gives a
 * null document.
 */
package com.ibm.im.ims.workbench.wizard.migratedmu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.PsbModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;
import com.ibm.im.ims.workbench.utilities.DmuToWbMigration;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/**
 * A DL/I Model Utility project's IMS source is imported as the migration wizard does it, and the remarks
 * that the project's model (.mdl) document holds are carried onto the DBD fields and the PSB.
 */
public class DmuMigrationTest {

	@TempDir
	File workspace;

	/**
	 * Writes the source into the project folder, imports it, and returns the first model found;
	 * callers cast it to DbdModel or PsbModel.
	 */
	private Object importSource(File project, String name, String source) throws Exception {
		File file = new File(project, name);
		Files.writeString(file.toPath(), source);
		return new IMSSourceImporter().importImsResource(file.getAbsolutePath()).get(0);
	}

	@Test
	void mdlRemarksAreCarriedOntoTheMigratedModels() throws Exception {
		File project = new File(workspace, "DMUPROJ");
		project.mkdirs();
		// The psb imsName matches PSBNAME=PARTPSB, and the segment imsName PART and field name
		// PARTKIND match the DBD below. The document sits directly in the project folder, the only
		// place parseMDLFile looks.
		Files.writeString(new File(project, "DMUPROJ.mdl").toPath(), "<model><psb imsName=\"PARTPSB\" remarks=\"Parts PSB\"/>"
				+ "<segment imsName=\"PART\"><field name=\"PARTKIND\" remarks=\"Kind of part\"/></segment></model>");
		DbdModel dbd = (DbdModel) importSource(project, "PARTDBD.dbd", String.join("\n",
				"         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)",
				"         SEGM  NAME=PART,PARENT=0,BYTES=20",
				"         FIELD NAME=(PARTNO,SEQ,U),BYTES=8,START=1,TYPE=C",
				"         FIELD NAME=PARTKIND,BYTES=1,START=9,TYPE=C",
				"         DBDGEN", "         FINISH", "         END", ""));
		PsbModel psb = (PsbModel) importSource(project, "PARTPSB.psb", String.join("\n",
				"PARTPCB  PCB   TYPE=DB,DBDNAME=PARTDBD,PROCOPT=A,KEYLEN=8",
				"         SENSEG NAME=PART,PARENT=0",
				"         PSBGEN LANG=COBOL,PSBNAME=PARTPSB", "         END", ""));

		// parseMDLFile joins the workspace path and the project name to find the folder.
		Document mdl = DmuToWbMigration.parseMDLFile(workspace.getPath(), "DMUPROJ");
		DmuToWbMigration.augmentDbdWithMDLAttrs(dbd, mdl);
		DmuToWbMigration.augmentPsbWithMDLAttrs(psb, mdl);

		assertEquals("Kind of part", dbd.getSegment("PART").getFieldWithImsNameOrAlias("PARTKIND").getRemarks());
		assertEquals("Parts PSB", psb.getPsbRemarks());
		// A project without a model document migrates its source as it is.
		new File(workspace, "PLAIN").mkdirs();
		// PLAIN exists but is empty, so its filtered listing has no entries and parseMDLFile
		// returns null.
		assertNull(DmuToWbMigration.parseMDLFile(workspace.getPath(), "PLAIN"));
	}
}
