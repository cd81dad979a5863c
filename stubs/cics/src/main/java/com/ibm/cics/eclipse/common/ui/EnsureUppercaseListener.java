// Stand-in for the outside com.ibm.cics.eclipse.common.ui library (UI helpers), written from its callers.
package com.ibm.cics.eclipse.common.ui;

import java.util.Locale;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Turns what is typed or pasted into a text field into upper case (z/OS names are upper case).
 */
public class EnsureUppercaseListener implements VerifyListener {

	public static void attach(Text text) {
		text.addVerifyListener(new EnsureUppercaseListener());
	}

	@Override
	public void verifyText(VerifyEvent event) {
		event.text = event.text.toUpperCase(Locale.ROOT);
	}
}
