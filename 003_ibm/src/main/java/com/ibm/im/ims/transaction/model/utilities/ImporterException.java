package com.ibm.im.ims.transaction.model.utilities;

public class ImporterException extends Exception {
	public final static String COPYRIGHT = "Licensed Material - Property of Sample Vendor. 5655-TDA (C) Copyright Sample Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; 

	private static final long serialVersionUID = 1L;
	/**
	 * This stays null when the exception is built with no message or from a cause.
	 */
	private SEVERITY errorCode;
	
	/**
	 * Severity of messages surfaced from Importer
	 */
	public enum SEVERITY {
		/**
		 * Warning 
		 */
		WARNING,
		/**
		 * Severe Error
		 */
		SEVERE
	}
	/**
	 * Create a new exception
	 */
	public ImporterException() {
        super();
    }

	/**
	 * Create a new exception that is caused by another exception
	 * @param cause underlying exception
	 */
    public ImporterException (Throwable cause) {
        super (cause);
    }
    
    /**
	 * Create a new exception with message. Default severity is WARNING
	 * @param message
	 */
    public ImporterException (String message) {
        // A message alone gives WARNING severity.
        super(message);
        errorCode = SEVERITY.WARNING;
    }
    
    /**
	 * Create a new exception with message and custom severity.
	 * @param message
	 * @param code severity
	 */
    public ImporterException(String message, SEVERITY code){
    	super(message);
    	errorCode = code;
    }
    
    public SEVERITY getErrorCode(){
    	return errorCode;
    }
}
