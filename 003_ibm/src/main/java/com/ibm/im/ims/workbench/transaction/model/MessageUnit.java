package com.ibm.im.ims.workbench.transaction.model;

public class MessageUnit extends TranTreeParent
{
  /** Copyright */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Name and parent go straight to TranTreeParent unchanged; nothing is checked here.
   */
  public MessageUnit(String name, TranTreeParent parent) 
  {
    super(name, parent);
  }
}
