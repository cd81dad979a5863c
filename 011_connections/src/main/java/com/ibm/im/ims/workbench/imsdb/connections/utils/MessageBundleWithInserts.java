/*
 * Wraps a resource bundle, either loaded by name for the default locale or passed in, and returns
 * its messages. With inserts, the message is used as a MessageFormat pattern, so {0}, {1} and so
 * on take the inserts in order.
 */
package com.ibm.im.ims.workbench.imsdb.connections.utils;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Utility class for setting inserts into messages provided by a {@link java.util.ResourceBundle}.
 * 
 */
public class MessageBundleWithInserts {
	
	public MessageBundleWithInserts(String bundleName) {
		resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
	}

	public MessageBundleWithInserts(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	
	public String getString(String key) {
		return resourceBundle.getString(key);
	}

	public String getString(String key, Object[] inserts) {
		String message = resourceBundle.getString(key);
		if (message == null) {
			message = key;
		}
		for (int i = 0; i < inserts.length; i++) {
			if (inserts[i] == null) {
				// The caller's array is changed in place, so null inserts show as the text null
				// and the caller sees the same replacement.
				inserts[i] = "null";
			}
		}
		return MessageFormat.format(message, inserts);
	}

	private ResourceBundle resourceBundle;
		
}
