package com.ibm.im.ims.workbench.transaction.resources.utilities;

import com.ibm.im.ims.workbench.transaction.messages.MessageBundleWithInserts;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Transaction Model UI Messages. Reads the resource bundles to obtain messages.
 * 
 */
public class TranMessages extends AbstractUIPlugin
{

  /** Copyright */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /***********************************************************************************************
   * Resource Bundles
   **********************************************************************************************/
  private static MessageBundleWithInserts labels;
  /**
   * Each bundle is created lazily on first request and then cached for the life of the class.
   */
  private static MessageBundleWithInserts descriptions;
  private static MessageBundleWithInserts colon;
  private static MessageBundleWithInserts errors;

  /**
   * Property file name for localized labels.
   */
  public static final String LABELS_PROPERTY = "com.ibm.im.ims.workbench.transaction.properties.Labels"; //$NON-NLS-1$

  /**
   * Property file name for localized descriptions.
   */
  public static final String DESCRIPTIONS_PROPERTY = "com.ibm.im.ims.workbench.transaction.properties.Descriptions"; //$NON-NLS-1$

  /**
   * Property file name for localized colon.
   */
  public static final String COLON_PROPERTY = "com.ibm.im.ims.workbench.transaction.properties.Colon"; //$NON-NLS-1$

  /**
   * Property file name for localized errors.
   */
  public static final String ERRORS_PROPERTY = "com.ibm.im.ims.workbench.transaction.properties.Errors"; //$NON-NLS-1$

  /**
   * Transaction Model UI Messages
   */
  private static TranMessages tranmsg;

  /**
   * Returns the resource bundle used for getting the label.
   * 
   * @return MessageBundleWithInserts
   */
  public static MessageBundleWithInserts getLabel()
  {
    // The check-then-create is unsynchronized; concurrent first calls may each build a bundle, and
    // the last assignment wins.
    if (labels == null)
      labels = new MessageBundleWithInserts(LABELS_PROPERTY);
    // The bundle uses the default locale at first call; later locale changes do not affect the
    // cached bundle.
    return labels;
  }

  /**
   * Returns the resource bundle used for getting the description.
   * 
   * @return MessageBundleWithInserts
   */
  public static MessageBundleWithInserts getDescription()
  {
    if (descriptions == null)
      descriptions = new MessageBundleWithInserts(DESCRIPTIONS_PROPERTY);
    return descriptions;
  }

  /**
   * Returns the resource bundle used for getting the error.
   * 
   * @return MessageBundleWithInserts
   */
  public static MessageBundleWithInserts getError()
  {
    if (errors == null)
      errors = new MessageBundleWithInserts(ERRORS_PROPERTY);
    return errors;
  }

  /**
   * Returns the resource bundle used for getting the colon.
   * 
   * @return MessageBundleWithInserts
   */
  public static MessageBundleWithInserts getColon()
  {
    if (colon == null)
      colon = new MessageBundleWithInserts(COLON_PROPERTY);
    return colon;
  }

  /**
   * Returns the global instance of the TranMessages class.
   * 
   * @return TranMessages The global instance of the TranMessages class
   */
  public static TranMessages getDefault()
  {
    // The instance is made on first use; it is not the bundle's activator, so it finds its bundle
    // (and preference store) through its class.
    if (tranmsg == null)
      tranmsg = new TranMessages();
    return tranmsg;
  }
}
