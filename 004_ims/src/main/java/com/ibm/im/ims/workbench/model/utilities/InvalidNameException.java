package com.ibm.im.ims.workbench.model.utilities;

/**
 * Thrown when a DBD or segment name that a view is built from is not valid.
 */
public class InvalidNameException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidNameException() {
		super();
	}

	public InvalidNameException(String msg) {
		super(msg);
	}
}
