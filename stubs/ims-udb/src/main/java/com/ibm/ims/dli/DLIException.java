/*
 * Stand-in for the IMS Universal DL/I driver's exception (stubs/ims-udb): a DL/I call against the
 * stand-in IMS catalog failed.
 */
package com.ibm.ims.dli;

public class DLIException extends Exception {

	private static final long serialVersionUID = 1L;

	public DLIException(String message) {
		super(message);
	}

	public DLIException(String message, Throwable cause) {
		super(message, cause);
	}
}
