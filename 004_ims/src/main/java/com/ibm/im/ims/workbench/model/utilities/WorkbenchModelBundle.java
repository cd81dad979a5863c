/*
 * Gives lazy access to five resource bundles that live under one package prefix, with one shared
 * instance per bundle. Each static getter creates its bundle on first use and returns the same
 * object after that. The instance methods look up a key, and one of them fills in placeholders
 * with MessageFormat.
 */
package com.ibm.im.ims.workbench.model.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The message bundles of the workbench model: errors, labels, descriptions, labels that are not
 * translated, and the colon. A message with inserts takes them as {0}, {1}, ... placeholders.
 */
public class WorkbenchModelBundle {

	/**
	 * Each bundle name is added to this prefix to form the full base name, for example the prefix
	 * followed by Errors.
	 */
	private static final String BASE = "com.ibm.im.ims.workbench.model.utilities."; //$NON-NLS-1$

	/**
	 * These stay null until the matching getter is called for the first time.
	 */
	private static WorkbenchModelBundle errors;
	private static WorkbenchModelBundle labels;
	private static WorkbenchModelBundle descriptions;
	private static WorkbenchModelBundle noXlatLabels;
	private static WorkbenchModelBundle colon;

	private final ResourceBundle resourceBundle;

	/**
	 * The default locale is read once, when the bundle is created, so a later change of the
	 * default locale does not affect a bundle that already exists.
	 */
	private WorkbenchModelBundle(String bundleName) {
		resourceBundle = ResourceBundle.getBundle(BASE + bundleName, Locale.getDefault());
	}

	/**
	 * The method is synchronized so that two threads calling it for the first time cannot both
	 * create an instance.
	 */
	public static synchronized WorkbenchModelBundle getError() {
		if (errors == null) {
			errors = new WorkbenchModelBundle("Errors"); //$NON-NLS-1$
		}
		return errors;
	}

	public static synchronized WorkbenchModelBundle getLabel() {
		if (labels == null) {
			labels = new WorkbenchModelBundle("Labels"); //$NON-NLS-1$
		}
		return labels;
	}

	public static synchronized WorkbenchModelBundle getDescription() {
		if (descriptions == null) {
			descriptions = new WorkbenchModelBundle("Descriptions"); //$NON-NLS-1$
		}
		return descriptions;
	}

	public static synchronized WorkbenchModelBundle getNoXlatLabel() {
		if (noXlatLabels == null) {
			noXlatLabels = new WorkbenchModelBundle("NoXlatLabels"); //$NON-NLS-1$
		}
		return noXlatLabels;
	}

	public static synchronized WorkbenchModelBundle getColon() {
		if (colon == null) {
			colon = new WorkbenchModelBundle("Colon"); //$NON-NLS-1$
		}
		return colon;
	}

	/**
	 * A missing key makes ResourceBundle throw MissingResourceException, which is not caught here.
	 */
	public String getString(String key) {
		return resourceBundle.getString(key);
	}

	/**
	 * Null inserts are replaced with the text null before formatting. For example, a message
	 * "Cannot open {0}" with the inserts {null} gives "Cannot open null". MessageFormat's quote
	 * rules apply, so a single quote in the message text must be written doubled.
	 */
	public String getString(String key, Object[] inserts) {
		String message = resourceBundle.getString(key);
		Object[] args = new Object[inserts.length];
		for (int i = 0; i < inserts.length; i++) {
			args[i] = (inserts[i] == null) ? "null" : inserts[i]; //$NON-NLS-1$
		}
		return MessageFormat.format(message, args);
	}
}
