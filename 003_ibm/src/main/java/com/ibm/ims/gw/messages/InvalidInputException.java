/*
 * Checked exception that carries message text, a list of attribute names and a severity code.
 * Constructors that take no code set it to ERROR, and the attribute names default to an empty
 * array.
 */
package com.ibm.ims.gw.messages;

public class InvalidInputException extends Exception
{
	public static final String COPYRIGHT =
	        "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government "
	      + "Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

	private static final long serialVersionUID = -108896727894758776L;
	/**
	 * Starts as an empty array, so getAttrNames returns non-null unless a constructor is handed
	 * null.
	 */
	private String[] attrNames = new String[0];
	private int errorCode;

	/**
	 * These are severity values returned by getErrorCode; the three-argument constructor accepts
	 * any int, not only these.
	 */
	public static final int INFORMATION = 4;
	public static final int ERROR = 8;
	public static final int ERROR_POPUP_INFO = 12;

	public InvalidInputException()
	{
		errorCode = ERROR;
	}

	public InvalidInputException(String label)
	{
		super(label);
		errorCode = ERROR;

	}

	public InvalidInputException(String label, String[] attrNames, int errorCode)
	{
		super(label);
		this.attrNames = attrNames;
		this.errorCode = errorCode;
	}

	public InvalidInputException(String label, String[] attrNames)
	{
		super(label);
		this.attrNames = attrNames;
		errorCode = ERROR;
	}

	public String[] getAttrNames()
	{
		return attrNames;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
