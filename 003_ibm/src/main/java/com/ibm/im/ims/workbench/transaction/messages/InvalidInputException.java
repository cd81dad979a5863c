package com.ibm.im.ims.workbench.transaction.messages;

/**
 * Thrown to signal that one or more errors have been detected involving invalid input.
 * 
 */

public class InvalidInputException extends java.lang.Exception
{
  /**
   * Fixed serialization id; keep it unchanged while serialized forms of this exception must stay
   * readable.
   */
  private static final long serialVersionUID = -108896727894758776L;

  /** Copyright */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Text name of the fields in error.
   */
  private String[] attrNames = new String[0];

  /**
   * The error code. The InvalidInputException gives the users an option to choose which type of
   * error to show: show as an error message window or show on top of the input fields.
   * 
   */
  private int errorCode;

  /**
   * InvalidInputException error code to show information type of message.
   * 
   */
  public static final int INFORMATION = 4;

  /**
   * InvalidInputException error code to show error type of message.
   * 
   */
  public static final int ERROR = 8;

  /**
   * InvalidInputException error code to show error type of message as well as popup an information
   * type of message.
   * 
   */
  public static final int ERROR_POPUP_INFO = 12;

  /**
   * Constructs an InvalidInputException with no detail message.
   */
  public InvalidInputException()
  {
    // No-message construction still defaults to ERROR, so callers never see an unset code of 0.
    errorCode = ERROR;
  }

  /**
   * Constructs an InvalidInputException with the specified detail message.
   * 
   * @param msg String
   *          the detail message.
   */
  public InvalidInputException(String msg)
  {
    super(msg);
    this.errorCode = ERROR;
  }

  /**
   * Constructs an InvalidInputException with the specified detail message, field names, and the
   * error code.
   * 
   * @param msg
   *          String the detail message.
   * @param attrNames
   *          String[] the names of the fields where invalid information was entered
   * @param errorCode
   *          int the error code
   */
  public InvalidInputException(String msg, String[] attrNames, int errorCode)
  {
    super(msg);
    // The array is stored as given, not copied, so later changes by the caller show through
    // getAttrNames; passing null replaces the empty-array default with null.
    this.attrNames = attrNames;
    // Any int is accepted here; only INFORMATION (4), ERROR (8) and ERROR_POPUP_INFO (12) have
    // named meanings.
    this.errorCode = errorCode;
  }

  /**
   * Constructs an InvalidInputException with the specified detail message and field names.
   * 
   * @param msg
   *          String the detail message.
   * @param attrNames
   *          String[] the names of the fields where invalid information was entered
   */
  public InvalidInputException(String msg, String[] attrNames)
  {
    super(msg);
    this.attrNames = attrNames;
    this.errorCode = ERROR;
  }

  /**
   * Returns the fields that caused this InvalidInputException.
   */
  public String[] getAttrNames()
  {
    // Returns the stored array itself; with the one and no-argument constructors it is an empty
    // array, not null.
    return attrNames;
  }

  /**
   * Returns the error code of this InvalidInputException.
   */
  public int getErrorCode()
  {
    return errorCode;
  }
}
