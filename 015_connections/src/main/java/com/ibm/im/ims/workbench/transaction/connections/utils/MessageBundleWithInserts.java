package com.ibm.im.ims.workbench.transaction.connections.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Wraps a ResourceBundle with the ability to fill inserts into the String
 * placeholders
 */
public class MessageBundleWithInserts {

	private ResourceBundle resourceBundle;

	/**
	 * 
	 * @param pBundleName
	 *            base name of the bundle to load for the default locale
	 */
	public MessageBundleWithInserts(String pBundleName) {
		resourceBundle = ResourceBundle.getBundle(pBundleName, Locale.getDefault());
	}
	
	/**
	 * 
	 * @param pResourceBundle
	 *            the bundle to use
	 */
	public MessageBundleWithInserts(ResourceBundle pResourceBundle) {
		resourceBundle = pResourceBundle;
	}

	/**
	 * 
	 * @param pMsgKey
	 *            the message key
	 * @return non-personalized message
	 */
	public String getString(String pMsgKey) {
		// Throws MissingResourceException when the key is absent; it does not return null.
		return resourceBundle.getString(pMsgKey);
	}

	/**
	 * 
	 * @param pMsgKey
	 *            the message key
	 * @param pInserts
	 *            values for the placeholders; null entries are replaced by "null"
	 * @return message with inserts filled in (or key)
	 */
	public String getString(String pMsgKey, Object[] pInserts) {
		String message = resourceBundle.getString(pMsgKey);
		// getString throws rather than returning null, so this fallback to the key is only reached
		// if the bundle yields null.
		if (message == null) {
			message = pMsgKey;
		}

		// pInserts must not be null. Null entries are overwritten in the caller's array itself.
		for (int i = 0; i < pInserts.length; i++) {
			if (pInserts[i] == null) {
				pInserts[i] = "null"; //$NON-NLS-1$
			}
		}
		
		// MessageFormat rules apply, so a single quote in the message must be doubled to appear in
		// the output.
		return MessageFormat.format(message, pInserts);
	}
}
