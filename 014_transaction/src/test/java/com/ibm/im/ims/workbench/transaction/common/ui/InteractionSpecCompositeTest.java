package com.ibm.im.ims.workbench.transaction.common.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.im.ims.workbench.transaction.Activator;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;

import java.lang.reflect.Proxy;
import java.util.logging.Level;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/** A message pair without its own interaction properties takes those of the preferences. */
class InteractionSpecCompositeTest {

	@Test
	void responseIncludesLlllIsTakenFromItsOwnPreference() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null);
		ExplorerLogger.setLogLevel(Level.OFF); // the workspace is not there outside the IDE
		PreferenceStore store = startPlugin();
		store.setValue("IPC_RESPONSE_INCLUDE_LLLL", true);
		store.setValue("IPC_REROUTE_UNDELIVERABLE_OUTPUT", false);

		InteractionType interaction = new InteractionType();
		Shell shell = new Shell(Display.getDefault());
		try {
			new InteractionSpecComposite(shell, false, interaction).initialize();
		} finally {
			shell.dispose();
		}
		assertTrue(interaction.isResponseIncludesLlll());
	}

	/** Starts the plug-in with its preferences kept in memory: the preference service is not there outside the IDE. */
	private static PreferenceStore startPlugin() throws Exception {
		PreferenceStore store = new PreferenceStore();
		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		}.start((BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(), new Class<?>[] { BundleContext.class },
				(c, m, a) -> null));
		return store;
	}

	/** Picks NO (0) or YES (1) in the composite's combo of that field, as the user does. */
	private static void pick(InteractionSpecComposite composite, String field, int noYes) throws Exception {
		java.lang.reflect.Field f = InteractionSpecComposite.class.getDeclaredField(field);
		f.setAccessible(true);
		Combo combo = (Combo) f.get(composite);
		combo.select(noYes);
		combo.notifyListeners(SWT.Modify, new Event());
	}

	@Test
	void rerouteRefusedBesidePurgeIsStoredOncePurgeIsSetBackToNo() throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null);
		ExplorerLogger.setLogLevel(Level.OFF);
		startPlugin();

		InteractionType interaction = new InteractionType();
		Shell shell = new Shell(Display.getDefault());
		try {
			InteractionSpecComposite composite = new InteractionSpecComposite(shell, false, interaction);
			pick(composite, "purgeUndeliverableOutput", 1);
			pick(composite, "rerouteUndeliverableOutput", 1); // refused: purge is YES
			pick(composite, "purgeUndeliverableOutput", 0);
		} finally {
			shell.dispose();
		}
		assertFalse(interaction.isPurgeUndeliverableOutput());
		assertTrue(interaction.isRerouteUndeliverableOutput()); // what the reroute combo shows
	}
}
