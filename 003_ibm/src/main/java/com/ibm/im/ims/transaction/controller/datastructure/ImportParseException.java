/*
 * Checked exception with an optional message and no added state or behavior.
 */
package com.ibm.im.ims.transaction.controller.datastructure;

public class ImportParseException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Fixed serialization id, so serialized instances stay compatible while the class shape stays
	 * the same.
	 */
	public static final long serialVersionUID = 12345643234L;

	public ImportParseException() {
		super();
	}

	public ImportParseException(String s) {
		super(s);
	}

}
