/*
 * A tree node that can be built under either another tree node or a workspace folder; only the
 * folder form records a test case file name.
 */
package com.ibm.im.ims.workbench.transaction.model;

import org.eclipse.core.resources.IFolder;

public class TestCase extends TranTreeParent
{
  /** Copyright */
  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Stays null when the TranTreeParent constructor is used, so the getter returns null for such
   * nodes.
   */
  private String tcFileName;
  
  public TestCase(String name, TranTreeParent parent) 
  {
    super(name, parent);
  }
  
  /**
   * The folder goes to the matching superclass constructor.
   */
  public TestCase(String name, IFolder parent, String tcFileName)
  {
    super(name, parent);
    this.tcFileName = tcFileName;
  }
  
  public String getTcFileName()
  {
    return tcFileName;
  }
}
