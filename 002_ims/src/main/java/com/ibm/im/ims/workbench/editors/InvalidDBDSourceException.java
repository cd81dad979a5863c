package com.ibm.im.ims.workbench.editors;

/**
 * Thrown when a DBD's metadata refers to a segment or database that its source does not define. The message is the text shown to the user.
 */
public class InvalidDBDSourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidDBDSourceException(String message) {
		super(message);
	}
}
