package com.ibm.im.ims.cam.walkers.pli;

import com.ibm.im.ims.cam.walkers.util.ModelWalkerException;

public class PLIModelWalkerException extends ModelWalkerException
{
	/**
	 * Fixed serial version so serialized instances stay compatible across builds.
	 */
	private static final long serialVersionUID = 8460619384058023637L;

	/**
	 * Default constructor
	 */
	public PLIModelWalkerException() 
	{
		super();
		
	}

	/**
	 * @param message
	 * @param cause
	 * @param enableSuppression
	 * @param writableStackTrace
	 */
	public PLIModelWalkerException(String message, Throwable cause,
		boolean enableSuppression, boolean writableStackTrace) 
	{
		// Passes suppression and stack trace settings through to the parent exception unchanged.
		super(message, cause, enableSuppression, writableStackTrace);
	
	}

	/**
	 * @param message
	 * @param cause
	 */
	public PLIModelWalkerException(String message, Throwable cause) 
	{
		super(message, cause);
		
	}

	/**
	 * @param message
	 */
	public PLIModelWalkerException(String message) 
	{
		super(message);
		
	}

	/**
	 * @param cause
	 */
	public PLIModelWalkerException(Throwable cause) 
	{
		super(cause);
		
	}

}
