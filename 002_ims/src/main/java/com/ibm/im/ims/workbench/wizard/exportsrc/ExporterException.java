/*
 * Checked exception that carries a message and an integer error code.
 */
package com.ibm.im.ims.workbench.wizard.exportsrc;

public class ExporterException extends Exception {

  public final static String COPYRIGHT = // $NON-NLS-1$
      "Licensed Material - Property of Acme Corp. 5655-TDA (C) Copyright Acme Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  private static final long serialVersionUID = 1L;

  /**
   * Stays 0 unless the two-argument constructor supplies a code.
   */
  int errorCode = 0;

	public ExporterException() {
	}

	public ExporterException(String message) {
		super(message);
		errorCode = 0;
	}

	public ExporterException(String message, int code) {
		super(message);
		errorCode = code;
	}

	/**
	 * Returns 0 for exceptions built without an explicit code.
	 */
	public int getErrorCode() {
		return errorCode;
	}

}
