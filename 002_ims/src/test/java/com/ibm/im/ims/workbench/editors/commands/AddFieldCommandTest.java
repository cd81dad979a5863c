package com.ibm.im.ims.workbench.editors.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.im.ims.workbench.WorkbenchPlugin;
import com.ibm.im.ims.workbench.editors.model.DbGEFModel;
import com.ibm.im.ims.workbench.editors.model.FieldGEFModel;
import com.ibm.im.ims.workbench.editors.model.SegmentGEFModel;
import com.ibm.im.ims.workbench.model.DbdModel;
import com.ibm.im.ims.workbench.model.utilities.IMSSourceImporter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Add Field in the graphical DBD editor: undo takes the added field out of its segment and redo puts it back, as
 * often as the user goes back and forth.
 */
class AddFieldCommandTest {

	@TempDir
	File folder;

	private static List<String> fields(SegmentGEFModel segment) {
		return segment.getFieldsList().stream().map(FieldGEFModel::getIMSName).toList();
	}

	@Test
	void undoAndRedoTakeTheAddedFieldOutAndPutItBack() throws Exception {
		// The editor's preferences; the plug-in's own store needs the running platform.
		new WorkbenchPlugin() {
			final IPreferenceStore store = new PreferenceStore();

			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		File source = new File(folder, "PARTDBD.dbd");
		Files.writeString(source.toPath(), String.join("\n",
				"         DBD   NAME=PARTDBD,ACCESS=(PHDAM,OSAM),RMNAME=(DFSHDC40,1,5)",
				"         SEGM  NAME=PART,PARENT=0,BYTES=20",
				"         FIELD NAME=(PARTNO,SEQ,U),BYTES=8,START=1,TYPE=C",
				"         FIELD NAME=PARTKIND,BYTES=1,START=9,TYPE=C",
				"         DBDGEN", "         FINISH", "         END", ""));
		DbdModel dbd = (DbdModel) new IMSSourceImporter().importImsResource(source.getAbsolutePath()).get(0);
		// No figures are drawn here, so there is nothing to lay out.
		SegmentGEFModel part = new DbGEFModel(null, null, dbd, "PARTS") {
			@Override
			public void recalculateLayout() {
			}
		}.getSegmentGEFModel("PART");
		// PARTKIND is the field just added to PART, as the diagram shows it.
		AddFieldCommand command = new AddFieldCommand(null, "Add Field");
		command.setSegmentGEFModel(part);
		command.setNewFieldGEFModel(part.getFieldsList().get(1));
		CommandStack stack = new CommandStack();
		stack.execute(command);

		stack.undo();
		assertEquals(List.of("PARTNO"), fields(part));
		assertNull(part.getSegmentModel().getFieldWithImsNameOrAlias("PARTKIND"));
		stack.redo();
		assertEquals(List.of("PARTNO", "PARTKIND"), fields(part));
		stack.undo();
		assertEquals(List.of("PARTNO"), fields(part));
		assertNull(part.getSegmentModel().getFieldWithImsNameOrAlias("PARTKIND"));
	}
}
