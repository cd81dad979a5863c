// Stand-in for the outside com.ibm.cics.zos.model library (z/OS data sets), written from its callers.
package com.ibm.cics.zos.model;

import java.io.IOException;

/**
 * The host refused to read or write a data set or member.
 */
public class PermissionDeniedException extends IOException {

	private static final long serialVersionUID = 1L;

	public PermissionDeniedException(String message) {
		super(message);
	}
}
