package com.ibm.im.ims.workbench.transaction.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message bundle for locale messages that allow dynamic inserts.
 * 
 */
public class MessageBundleWithInserts
{
  /**
   * Copyright.
   */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Resource bundle.
   */
  private ResourceBundle resourceBundle;

  /**
   * Constructor.
   * 
   * @param baseName
   *          the base name of the resource bundle,
   */
  public MessageBundleWithInserts(String baseName)
  {
    // Load the resource bundle.
    resourceBundle = ResourceBundle.getBundle(baseName, Locale.getDefault());
  }

  /**
   * Returns the string for the specified key
   * 
   * @param key
   *          String
   * @return String
   */
  public String getString(String key)
  {
    return resourceBundle.getString(key);
  }

  /**
   * Returns the string for the specified key
   * 
   * @param key
   *          String
   * @param inserts
   *          Object[]
   * @return String
   */
  public String getString(String key, Object[] inserts)
  {
    // A missing key throws MissingResourceException from the bundle before any formatting happens.
    String message = resourceBundle.getString(key);

    // The caller's array is changed in place: null entries are overwritten, so a reused array
    // keeps the replacements. A null array throws here.
    for (int i = 0; i < inserts.length; i++)
    {
      if (inserts[i] == null)
      {
        // Null inserts are shown as the literal text "null" in the formatted message.
        inserts[i] = "null";
      }
    }

    // MessageFormat rules apply, so a single quote in the bundle text must be doubled to appear in
    // the output.
    message = MessageFormat.format(message, inserts);

    return message;
  }
}
