package com.ibm.ims.transaction.tools.messages;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages of the transaction tools, by message code. The texts are in the MW bundle next to
 * this class.
 */
public class MessageBundles {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Message walker messages.
	 */
	public enum MW {
		MW0007E, MW0008E, MW0010E, MW0012E
	}

	private static final String MW_BUNDLE = "com.ibm.ims.transaction.tools.messages.MW"; //$NON-NLS-1$

	/**
	 * @return the text of the message, or its code if the text is missing
	 */
	public static String getMessage(MW code) {
		try {
			return code.name() + ": " + ResourceBundle.getBundle(MW_BUNDLE).getString(code.name()); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			return code.name();
		}
	}
}
