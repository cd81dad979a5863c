package com.ibm.im.ims.workbench.resources.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps one ResourceBundle fixed to the default locale at construction and fills MessageFormat
 * placeholders from caller values.
 */
public class MessageBundleWithInserts {
	/**
	 * Constant declaration that displays the copyright statement. This declaration is included in
	 * every class for this project.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. "
			+ "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. "
			+ "All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft Inc.";

	/** The resourcebundle which will be used to load properties file. */
	private ResourceBundle resourceBundle;

	/**
	 * A message bundle with special inserts added in. For example, if the errormessage file is1=An
	 * {0} just happened. <BR>
	 * This resourcebundle can retrieve An error just happened by passing in an array {error}.
	 * 
	 * @param resourceName
	 *            The properties file where resourcebundle is stored.
	 */
	public MessageBundleWithInserts(String resourceName) {
		// Locale.getDefault() is read once here; a later locale change does not affect this
		// instance.
		this.resourceBundle = ResourceBundle.getBundle(resourceName, Locale.getDefault());
	}

	/**
	 * Returns a value (string) in resourcebundle, in only the properties file selected.
	 * 
	 * @param key
	 *            The key to search for.
	 * @return The value (string)
	 */
	public String getString(String key) {
		// Throws MissingResourceException when the key is absent; no fallback text is returned.
		return resourceBundle.getString(key);
	}

	/**
	 * Returns a value (string) in resourcebundle, in only the properties file selected.
	 * 
	 * @param key
	 *            The key to search for.
	 * @param errorInserts
	 *            The array for the inserts to be inserted
	 * @return The value (string)
	 */
	public String getString(String key, Object[] errorInserts) {
		String message = resourceBundle.getString(key);

		// This overwrites null entries in the caller's own array, so the caller sees "null" in
		// those slots afterwards. A null array throws NullPointerException.
		for (int i = 0; i < errorInserts.length; i++) {
			if (errorInserts[i] == null) {
				errorInserts[i] = "null"; //$NON-NLS-1$
			}
		}
		// Quotes in the stored text follow MessageFormat rules, so a literal apostrophe must be
		// written twice.
		return MessageFormat.format(message, errorInserts);
	}
}
