package com.ibm.im.ims.workbench.model.utilities;

/**
 * The COBOL or PL/I importer could not parse a data structure source; the message holds the
 * importer's error messages.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
