package com.ibm.im.ims.workbench.resources.utilities;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the plain resource bundles of this plug-in (icon paths, untranslated labels) for the
 * default locale, from this plug-in's class loader.
 */
public class BundleHelper {

	private BundleHelper() {
	}

	public static ResourceBundle getResourceBundle(String baseName) {
		return ResourceBundle.getBundle(baseName, Locale.getDefault(), BundleHelper.class.getClassLoader());
	}
}
