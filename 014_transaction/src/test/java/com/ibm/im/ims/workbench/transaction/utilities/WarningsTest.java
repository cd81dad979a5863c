/*
 * Opens the Warnings dialog without blocking, types into its private encoding and remarks Text
 * fields reached by reflection, and presses the default button. It then checks the return code and
 * the values the dialog kept. Preference reads are redirected by replacing the static
 * TranMessages.tranmsg with an anonymous subclass backed by an in-memory PreferenceStore. That
 * field is reset to null in finally.
 */
package com.ibm.im.ims.workbench.transaction.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import java.lang.reflect.Field;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The encoding and remarks dialog. */
class WarningsTest {

	@Test
	void okKeepsTheTypedEncodingAndRemarks() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null);
		// The preferences are kept in memory: the preference service is not there outside the IDE.
		PreferenceStore store = new PreferenceStore();
		// The seeded encoding is overwritten by the typed UTF-8, which shows the typed value wins.
		store.setValue("explorer_dbd_encoding_selection", "Cp037");
		Field tranmsg = TranMessages.class.getDeclaredField("tranmsg");
		tranmsg.setAccessible(true);
		tranmsg.set(null, new TranMessages() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		});
		Shell shell = new Shell(Display.getDefault());
		try {
			Warnings dialog = new Warnings(shell, "ERROR", null, "Parsing source file errors", MessageDialog.ERROR,
					new String[] { IDialogConstants.OK_LABEL }, 0);
			dialog.setWarnings("Line 3");
			// Without this, open() would run the event loop until the dialog closed.
			dialog.setBlockOnOpen(false);
			dialog.open();
			text(dialog, "encodingText").setText("UTF-8");
			text(dialog, "text").setText("Checked by hand");
			// A Selection event on the default button runs the same path as clicking OK. The
			// getters below are called after the dialog has closed, so they show what it saved on
			// OK.
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());

			assertEquals(IDialogConstants.OK_ID, dialog.getReturnCode());
			assertEquals("UTF-8", dialog.getEncoding());
			assertEquals("Checked by hand", dialog.getWarnings());
		} finally {
			shell.dispose();
			// Cleared so later tests do not get this store.
			tranmsg.set(null, null);
		}
	}

	/**
	 * Reads a private field by its name, so renaming the field breaks the test only at run time.
	 */
	private static Text text(Warnings dialog, String field) throws Exception {
		Field f = Warnings.class.getDeclaredField(field);
		f.setAccessible(true);
		return (Text) f.get(dialog);
	}
}
