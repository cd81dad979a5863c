package com.ibm.im.ims.workbench.controller.compare;

/**
 * Checked exception for model comparison failures; the constructors just pass their arguments to
 * Exception.
 */
public class ModelCompareException extends Exception {

	public ModelCompareException() {
		
	}
	  /**
	   * Constructor. 
	   * @param mess The message to be displayed.
	   */
	  public ModelCompareException(String mess) {
	     super(mess);
	  }

	  /**
	   * Constructor.
	   * @param c originating cause
	   */
	public ModelCompareException(Throwable c) {
	     super(c);
	  }

	  /**
	   * Constructor. 
	   * @param mess The message to be displayed.
	   * @param c originating cause.
	   */
	  public ModelCompareException(String mess, Throwable c) {
	     super(mess, c);

	  }

	  /**
	   * The suppression and stack-trace flags are passed straight to Exception.
	   */
	  public ModelCompareException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}
}
