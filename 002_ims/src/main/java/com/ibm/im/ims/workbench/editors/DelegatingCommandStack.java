/*
 * Delegates every stack call to the command stack of the active editor page and gives safe
 * defaults when no page is set. It listens to the current stack and forwards each change to its
 * own listeners, so an action bound to this stack refreshes when the page's stack changes. It also
 * refreshes when setCurrentCommandStack switches to another stack.
 */
package com.ibm.im.ims.workbench.editors;

import java.util.EventObject;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;

/**
 * The command stack that the multi-page editor hands out: every call goes to the command stack
 * of the active page, which the editor sets whenever the page changes. Its own listeners hear
 * the changes of the current stack and the switch to another stack.
 */
public class DelegatingCommandStack extends CommandStack implements CommandStackListener {

	private CommandStack currentCommandStack;

	public CommandStack getCurrentCommandStack() {
		return currentCommandStack;
	}

	public void setCurrentCommandStack(CommandStack stack) {
		// Setting the same stack again does nothing, so it is never registered twice as a listener
		// and fires no extra notification.
		if (currentCommandStack == stack) {
			return;
		}
		if (currentCommandStack != null) {
			currentCommandStack.removeCommandStackListener(this);
		}
		currentCommandStack = stack;
		if (currentCommandStack != null) {
			currentCommandStack.addCommandStackListener(this);
		}
		// Listeners are notified even when the new stack is null, so undo and redo states refresh
		// to disabled.
		notifyListeners();
	}

	public void commandStackChanged(EventObject event) {
		notifyListeners();
	}

	public boolean canRedo() {
		return currentCommandStack != null && currentCommandStack.canRedo();
	}

	public boolean canUndo() {
		return currentCommandStack != null && currentCommandStack.canUndo();
	}

	public void dispose() {
		if (currentCommandStack != null) {
			currentCommandStack.removeCommandStackListener(this);
			currentCommandStack = null;
		}
		// listeners is the list inherited from CommandStack; clearing it drops everyone registered
		// on this stack.
		listeners.clear();
	}

	public void execute(Command command) {
		if (currentCommandStack != null) {
			currentCommandStack.execute(command);
		}
	}

	public void flush() {
		if (currentCommandStack != null) {
			currentCommandStack.flush();
		}
	}

	public Object[] getCommands() {
		// With no current stack, callers get an empty command array, a null undo or redo command
		// and an undo limit of -1, and isDirty is false.
		return currentCommandStack == null ? new Object[0] : currentCommandStack.getCommands();
	}

	public Command getRedoCommand() {
		return currentCommandStack == null ? null : currentCommandStack.getRedoCommand();
	}

	public Command getUndoCommand() {
		return currentCommandStack == null ? null : currentCommandStack.getUndoCommand();
	}

	public int getUndoLimit() {
		return currentCommandStack == null ? -1 : currentCommandStack.getUndoLimit();
	}

	public boolean isDirty() {
		return currentCommandStack != null && currentCommandStack.isDirty();
	}

	public void markSaveLocation() {
		if (currentCommandStack != null) {
			currentCommandStack.markSaveLocation();
		}
	}

	public void redo() {
		if (currentCommandStack != null) {
			currentCommandStack.redo();
		}
	}

	public void setUndoLimit(int undoLimit) {
		if (currentCommandStack != null) {
			currentCommandStack.setUndoLimit(undoLimit);
		}
	}

	public void undo() {
		if (currentCommandStack != null) {
			currentCommandStack.undo();
		}
	}
}
