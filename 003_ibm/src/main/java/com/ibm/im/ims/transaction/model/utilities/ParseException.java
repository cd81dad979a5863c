package com.ibm.im.ims.transaction.model.utilities;

/**
 * Thrown when a COBOL copybook or PL/I include cannot be prepared or parsed for import.
 */
public class ParseException extends Exception {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Systems. 5655-TDA (C) Copyright Example Systems Inc. 2010, 2014."
			+ " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Systems Inc.";

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
