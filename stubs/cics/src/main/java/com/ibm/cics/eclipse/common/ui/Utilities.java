// Stand-in for the outside com.ibm.cics.eclipse.common.ui library (UI helpers), written from its callers.
package com.ibm.cics.eclipse.common.ui;

/**
 * Small UI helpers.
 */
public final class Utilities {

	private Utilities() {
	}

	/** Whether the text holds something other than blanks. */
	public static boolean hasContent(String text) {
		return text != null && !text.trim().isEmpty();
	}
}
