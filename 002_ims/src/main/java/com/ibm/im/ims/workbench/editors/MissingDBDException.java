package com.ibm.im.ims.workbench.editors;

/**
 * Thrown when a DBD that the opened DBD or PSB refers to has no metadata file in the project. The message is the text shown to the user.
 */
public class MissingDBDException extends Exception {

	private static final long serialVersionUID = 1L;

	public MissingDBDException(String message) {
		super(message);
	}
}
