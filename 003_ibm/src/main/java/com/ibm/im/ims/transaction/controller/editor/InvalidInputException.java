package com.ibm.im.ims.transaction.controller.editor;

/**
 * Thrown to indicate that input value is not valid.
 * 
 */
public class InvalidInputException extends Exception {

	/**
	 * Never read in this class; it is a public constant kept only as a license notice.
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	/**
	 * Fixed serial version so instances that were saved still deserialize as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -14892343918905031L;

	private String [] attrNames;

	/**
	 * One of INFORMATION, ERROR or ERROR_POPUP_INFO by convention, though the int constructors
	 * take any value.
	 */
	private int errorCode;

	/**
	 * Error code for information messages
	 */
	public static final int INFORMATION = 4;
	/**
	 * Error code for error messages
	 */
	public static final int ERROR = 8;
	/**
	 * Error code for error messages with a pop up information message
	 */
	public static final int ERROR_POPUP_INFO = 12;

	/**
	 * Constructs an InvalidInputException with empty detail message.
	 */
	public InvalidInputException() {
		super();
		// An empty array is used rather than null so getAttrNames callers can loop without a null
		// check.
		attrNames = new String [0];
		this.errorCode = ERROR;
	}

	/**
	 * Constructs an <code>InvalidInputException</code> with the specified detail message.
	 *
	 * @param   message   the detail message.
	 */
	public InvalidInputException(String message) {
		super(message);
		attrNames = new String [0];
		this.errorCode = ERROR;
	}


	/**
	 * Constructs an <code>InvalidInputException</code> with the specified detail message and error code.
	 *
	 * @param   message   the detail message.
	 * @param   errorCode identifies the kind of message displayed to the user
	 */
	public InvalidInputException(String message, int errorCode) {
		super(message);
		attrNames = new String [0];
		this.errorCode = errorCode;
	}

	/**
	 * Constructs an <code>InvalidInputException</code> with the specified detail message and error code.
	 *
	 * @param   message   the detail message.
	 * @param   attrNames attribute names that the message relates to.
	 * @param   errorCode identifies the kind of message displayed to the user
	 */
	public InvalidInputException(String message, String [] attrNames, int errorCode) {
		super(message);
		// Stored as given, so passing null here makes getAttrNames return null, unlike the other
		// constructors.
		this.attrNames = attrNames;
		this.errorCode = errorCode;
	}

	/**
	 * Constructs an <code>InvalidInputException</code> with the specified detail message.
	 *
	 * @param   message   the detail message.
	 * @param   attrNames attribute names that the message relates to.
	 */
	public InvalidInputException(String message, String [] attrNames) {
		super(message);
		this.attrNames = attrNames;
		this.errorCode = ERROR;
	}

	/**
	 * Returns the attribute names that the message relates to.
	 * @return a string array of attribute names.
	 * Returns zero length array if no attribute name is applicable
	 */
	public String [] getAttrNames() {
		// The internal array is returned directly, so changes made by the caller affect this
		// exception.
		return attrNames;
	}

	/**
	 * Returns the error code that identifies which kind of message 
	 * will be displayed to the user.
	 * @return the error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
