/*
 * Supplies four message bundles to the rest of the program, one for each base-name constant. Each
 * bundle is built through MessageBundleWithInserts the first time its getter runs and is reused
 * after that. As an Eclipse UI plug-in class, it also remembers the last instance constructed, and
 * getDefault returns it. The bundle getters need no instance, while getDefault depends on the
 * constructor having run.
 */
package com.ibm.ims.gw.messages;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class GwMessages extends AbstractUIPlugin {
	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
	/**
	 * Each field stays null until its getter first runs, so a missing properties file shows up as
	 * an exception at that first call rather than at class load.
	 */
	private static MessageBundleWithInserts labels;
	private static MessageBundleWithInserts descriptions;
	private static MessageBundleWithInserts colon;
	private static MessageBundleWithInserts errors;

	/**
	 * These base names are passed to ResourceBundle.getBundle, which picks the locale variant from
	 * the JVM default locale when the bundle is created.
	 */
	public final static String LABELS_PROPERTY =	      "com.ibm.ims.gw.properties.Labels";
	public final static String DESCRIPTIONS_PROPERTY =    "com.ibm.ims.gw.properties.Descriptions";
	public final static String COLON_PROPERTY = 	       "com.ibm.ims.gw.properties.Colon";
	public final static String ERRORS_PROPERTY = 	       "com.ibm.ims.gw.properties.Errors";

	// The shared instance
	private static GwMessages tranmsg;

	/**
	 * Records this instance as the shared instance.
	 */
	public GwMessages() {
		tranmsg = this;
	}

	/**
	 * Builds the labels bundle on the first call and returns the same object afterwards, so the
	 * locale is fixed at that first call and a later change to the default locale has no effect.
	 */
	public static MessageBundleWithInserts getLabel(){
		if (labels == null) {
			labels = new MessageBundleWithInserts(LABELS_PROPERTY);
		}
		return labels;
	}
	/**
	 * Returns the Descriptions properties
	 */
	public static MessageBundleWithInserts getDescription() {
		if (descriptions == null) {
			descriptions = new MessageBundleWithInserts(DESCRIPTIONS_PROPERTY);
		}
		return descriptions;
	}

	/**
	 * Follows the same first-call creation and reuse as getLabel, but for the errors bundle.
	 */
	public static MessageBundleWithInserts getError() {
		if (errors == null) {
			errors = new MessageBundleWithInserts(ERRORS_PROPERTY);
		}
		return errors;
	}

	/**
	 * Follows the same first-call creation and reuse as getLabel, but for the colon bundle.
	 */
	public static MessageBundleWithInserts getColon() {
		if (colon == null) {
			colon = new MessageBundleWithInserts(COLON_PROPERTY);
		}
		return colon;
	}

	/**
	 * Returns the shared instance
	 */
	public static GwMessages getDefault() {
		// The constructor assigns tranmsg, so this returns null only before the plug-in instance
		// has been created.
		return tranmsg;
	}

}
