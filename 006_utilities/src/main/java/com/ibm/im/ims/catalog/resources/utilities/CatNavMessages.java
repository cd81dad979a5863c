package com.ibm.im.ims.catalog.resources.utilities;

/**
 * Utility class for getting labels, descriptions, colons and error messages
 */
public class CatNavMessages {
	/**
	 * Constant declaration that displays the copyright statement. This declaration is included in
	 * every class for this project.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. "
			+ "5655-TDA (C) Copyright Examplesoft Inc. 2010, 2014. "
			+ "All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Examplesoft Inc.";

	/** The message bundle for labels. */
	private static MessageBundleWithInserts labels;

	/** The message bundle for descriptions. */
	private static MessageBundleWithInserts descriptions;

	/** The message bundle for colons. */
	private static MessageBundleWithInserts colon;

	/** The message bundle for error messages. */
	private static MessageBundleWithInserts errors;

	/** The name of the properties file used by the "Labels" objects. */
	public static final String LABELS_PROPERTY = "com.ibm.im.ims.catalog.resources.properties.Labels"; //$NON-NLS-1$
	
	/** The name of the properties file used by the "Descriptions" objects. */
	public static final String DESCRIPTIONS_PROPERTY = "com.ibm.im.ims.catalog.resources.properties.Descriptions"; //$NON-NLS-1$
	
	/** The name of the default properties file used by the "Colon" object. */
	public static final String COLON_PROPERTY = "com.ibm.im.ims.catalog.resources.properties.Colon"; //$NON-NLS-1$
	
	/** The name of the default properties file used by the "Error Messages" objects. */
	public static final String ERRORS_PROPERTY = "com.ibm.im.ims.catalog.resources.properties.Errors"; //$NON-NLS-1$

	/**
	 * A lazy initialization method for the label resource bundle.
	 * 
	 * @return A resource bundle containing labels from the default properties file.
	 */
	public static MessageBundleWithInserts getLabel() {
		// The null check and assignment are not synchronized, so concurrent first calls may each
		// build a bundle; the last assignment wins and every result reads the same file. The same
		// holds for the other getters.
		if (labels == null) {
			// Loading happens only on first use, so a missing Labels properties file surfaces here
			// as a MissingResourceException rather than when the class loads.
			labels = new MessageBundleWithInserts((CatNavMessages.LABELS_PROPERTY));
		}
		return labels;
	}

	/**
	 * A lazy initialization method for the description resource bundle.
	 * 
	 * @return A resource bundle containing descriptions from the default properties file.
	 */
	public static MessageBundleWithInserts getDescription() {
		// After the first successful call the bundle is cached for the life of the class, so a
		// later change to the default locale does not switch the language of descriptions.
		if (descriptions == null) {
			descriptions = new MessageBundleWithInserts((CatNavMessages.DESCRIPTIONS_PROPERTY));
		}
		return descriptions;
	}

	/**
	 * A lazy initialization method for the error resource bundle.
	 * 
	 * @return A resource bundle containing the error messages.
	 */
	public static MessageBundleWithInserts getError() {
		// Error messages are loaded separately from labels, so a failure to find the Errors file
		// does not stop labels or descriptions from loading.
		if (errors == null) {
			errors = new MessageBundleWithInserts((CatNavMessages.ERRORS_PROPERTY));
		}
		return errors;
	}
	
	/**
	 * A lazy initialization method for the colon resource bundle.
	 * 
	 * @return A resource bundle containing the colon.
	 */
	
	public static MessageBundleWithInserts getColon() {
		// Kept as its own bundle so a locale can supply its own colon form, which callers append
		// to labels.
		if (colon == null) {
			colon = new MessageBundleWithInserts((CatNavMessages.COLON_PROPERTY));
		}
		return colon;
	}
}
