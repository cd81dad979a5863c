package com.ibm.im.ims.workbench.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.junit.jupiter.api.Test;

/**
 * Undo and dirty state of the multi-page DBD/PSB editor: the editor hands out one command stack
 * that runs each command on the active page's stack.
 */
class DelegatingCommandStackTest {

	@Test
	void commandsRunOnTheActivePagesStack() {
		CommandStack dbdPage = new CommandStack();
		CommandStack pcbPage = new CommandStack();
		DelegatingCommandStack editorStack = new DelegatingCommandStack();
		int[] changes = { 0 };
		editorStack.addCommandStackListener(e -> changes[0]++);

		editorStack.setCurrentCommandStack(dbdPage);
		editorStack.execute(new Command() {
		});
		assertTrue(dbdPage.canUndo() && editorStack.isDirty());
		editorStack.setCurrentCommandStack(pcbPage);
		assertTrue(!editorStack.canUndo() && !editorStack.isDirty());
		editorStack.setCurrentCommandStack(dbdPage);
		editorStack.undo();
		assertTrue(!dbdPage.canUndo() && dbdPage.canRedo());
		assertEquals(5, changes[0]);
	}
}
