// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

/**
 * Writing a member or data set failed.
 */
public class UpdateFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public UpdateFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
