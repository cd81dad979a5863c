/*
 * Checked exception carrying an optional message, with a fixed serialVersionUID so serialized
 * instances stay compatible across builds of this class.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

public class ImportParseException extends Exception {
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$
  public static final long serialVersionUID = 12345643234L;


  public ImportParseException() {
  }

  /**
   * @param message
   */
  public ImportParseException(String message) {
    super(message);
  }

}
