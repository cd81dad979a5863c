/*
 * Looks up localized labels in the connections message bundle, loading it for the default locale
 * on first use and keeping it in one static field that both methods share.
 */
package com.ibm.im.ims.workbench.transaction.connections.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class Xlat {

	private static MessageBundleWithInserts messages;

	public static String label(String key, String... inserts) {

		if (messages == null) {
			messages = new MessageBundleWithInserts(ResourceBundle.getBundle(
					"com.ibm.im.ims.workbench.transaction.connections.messages.Messages", Locale.getDefault())); //$NON-NLS-1$
		}
		// Null inserts become "null" in the passed array before MessageFormat fills the
		// placeholders.
		return messages.getString(key, inserts);
	}

	public static String colon() {
		if (messages == null) {
			messages = new MessageBundleWithInserts(ResourceBundle.getBundle(
					"com.ibm.im.ims.workbench.transaction.connections.messages.Messages", Locale.getDefault())); //$NON-NLS-1$
		}
		// Plain lookup with no formatting.
		return messages.getString("COLON"); //$NON-NLS-1$
	}

}
