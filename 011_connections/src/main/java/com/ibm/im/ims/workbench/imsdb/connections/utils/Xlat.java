package com.ibm.im.ims.workbench.imsdb.connections.utils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility to return text messages from the message properties file.
 * 
 */
public class Xlat {

	/**
	 * Loaded on first use and shared by every call; the null check is not synchronized.
	 */
	private static MessageBundleWithInserts messages;
	
	/**
	 * @param key The identifier for the label
	 * @param inserts Substitution values for replaceable pieces (if any)
	 * @return The externalized messages, inserts applied if relevant.
	 */
	public static String label(String key, String... inserts) {
		if (messages == null) {
			messages = new MessageBundleWithInserts(ResourceBundle.getBundle(
					"com.ibm.im.ims.workbench.imsdb.connections.messages.Messages", 
					Locale.getDefault()));
		}
		return messages.getString(key, (Object[])inserts);
	}

	/**
	 * @return The localized colon separator
	 */
	public static String colon() {
		if (messages == null) {
			messages = new MessageBundleWithInserts(ResourceBundle.getBundle(
					"com.ibm.im.ims.workbench.imsdb.connections.messages.Messages", 
					Locale.getDefault()));
		}
		return messages.getString("COLON");		
	}
}
