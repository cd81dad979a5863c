/*
 * Stand-in for the IMS Universal drivers' DRDA-level exception (stubs/ims-udb): the stand-in
 * catalog refused a catalog request (resource not held, no active version, ...).
 */
package com.ibm.ims.drda.base;

import com.ibm.ims.dli.DLIException;

public class DrdaException extends DLIException {

	private static final long serialVersionUID = 1L;

	public DrdaException(String message) {
		super(message);
	}

	public DrdaException(String message, Throwable cause) {
		super(message, cause);
	}
}
