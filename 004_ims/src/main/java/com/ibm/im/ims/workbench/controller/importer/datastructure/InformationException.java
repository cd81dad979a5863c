/*
 * Checked exception that carries a message plus a list of resource names, filled through the
 * constructor or addToResourceList. getResourceList returns the live list held by the exception,
 * not a copy.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

import java.util.ArrayList;
import java.util.List;

public class InformationException extends Exception {
  public static final String COPYRIGHT = "Licensed Material - Property of Northwind Systems. 5655-TDA (C) Copyright Northwind Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

  private static final long serialVersionUID = -3128717559013792479L;
  String resource = null;

  /**
   * The field initializer runs before any constructor body, so the null checks below only matter
   * if the list is later cleared.
   */
  private List<String> resourceList = new ArrayList<String>();

  public InformationException() {
  }

  public InformationException(String message) {
    super(message);
  }

  /**
   * The resource argument goes into resourceList; the resource field keeps its null.
   */
  public InformationException(String message, String resource){
    super(message);
    if (resourceList == null)
      resourceList = new ArrayList<String>();
    resourceList.add(resource);
  }

  /**
   * @param ds
   */
  public void addToResourceList(String ds) {
    if (resourceList == null) {
      resourceList = new ArrayList<String>();
    }
    resourceList.add(ds);
  }

  /**
   * @return List
   */
  public List<String> getResourceList() {
    return resourceList;
  }

}
