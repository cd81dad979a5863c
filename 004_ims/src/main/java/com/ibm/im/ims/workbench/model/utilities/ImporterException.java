/*
 * Checked exception for import problems that carries a SEVERITY. The message-only constructor
 * defaults to WARNING. The no-argument and Throwable constructors leave the severity null.
 */
package com.ibm.im.ims.workbench.model.utilities;

public class ImporterException extends Exception{
	
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";	
	
	static public enum SEVERITY 
	{WARNING,
	SEVERE};
		
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the exception was built without a message.
	 */
	private SEVERITY errorCode;
	
	public ImporterException()
	{		
		
	}

	public ImporterException(Throwable e)
	{
		super(e);
	}
	
	public ImporterException(String message){
		super(message);
		errorCode = SEVERITY.WARNING;
	}

	public ImporterException(String message, SEVERITY code){
		super(message);
		errorCode = code;
	}
	
	public SEVERITY getErrorCode() {
		return errorCode;
	}
}
