package com.ibm.im.ims.cam.walkers.util;

/**
 * An exception that describes some errors that occurred when processing a model.
 */
public class ModelWalkerException extends Exception {

	/**
	 * This fixed serialVersionUID keeps serialized instances compatible while the class shape
	 * stays the same.
	 */
	private static final long serialVersionUID = 5572973540474066695L;

	/**
	 * Constructs a new ModelWalkerException.
	 */
	public ModelWalkerException() {
		super();
	}

	/**
	 * Constructs a new ModelWalkerException with the given detail message,
	 * cause, suppression enabled or disabled, and writable stack trace enabled or disabled.
	 * 
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause. (A <TT>null</TT> value is permitted, and indicates
	 *            that the cause is nonexistent or unknown.)
	 * @param enableSuppression
	 *            whether or not suppression is enabled or disabled
	 * @param writableStackTrace
	 *            whether or not the stack trace should be writable
	 */
	public ModelWalkerException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		// This constructor passes the suppression and writable-stack-trace flags straight to
		// Exception, where turning off the writable trace skips capturing stack frames.
		super(message, cause, enableSuppression, writableStackTrace);
	}

	/**
	 * Constructs a new ModelWalkerException with the given detail message and
	 * cause.
	 * 
	 * @param message
	 *            the detail message.
	 * @param cause
	 *            the cause. (A <TT>null</TT> value is permitted, and indicates
	 *            that the cause is nonexistent or unknown.)
	 */
	public ModelWalkerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new ModelWalkerException with the given detail message.
	 * 
	 * @param message
	 *            the detail message.
	 */
	public ModelWalkerException(String message) {
		super(message);
	}

	/**
	 * Constructs a new ModelWalkerException with the cause.
	 * 
	 * @param cause
	 *            the cause. (A <TT>null</TT> value is permitted, and indicates
	 *            that the cause is nonexistent or unknown.)
	 */
	public ModelWalkerException(Throwable cause) {
		super(cause);
	}
}
