/*
 * Wraps a ResourceBundle loaded for the default locale and returns its messages, optionally
 * filling MessageFormat placeholders such as {0} from an array of inserts.
 */
package com.ibm.ims.gw.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundleWithInserts {
		public static final String COPYRIGHT =
		        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
		      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";
		private ResourceBundle resourceBundle;

		public MessageBundleWithInserts(String s) {
			resourceBundle= ResourceBundle.getBundle(s, Locale.getDefault());
		}

		public String getString(String messageKey){
			return resourceBundle.getString(messageKey);
		}
		/**
		 * Null entries are replaced with the string "null" inside the caller's own array, so that
		 * array is changed. For example, inserts {null, 5} with message "{0} of {1}" yields "null
		 * of 5". A null array throws NullPointerException at the length check.
		 */
		public String getString(String messageKey, Object[] inserts){
			String message = resourceBundle.getString(messageKey);
			for (int i=0; i<inserts.length; i++){
				if (inserts[i] == null) inserts[i]="null";
			}
			return MessageFormat.format(message, inserts);
		}


	}
