/*
 * Bare record of five public String fields with no behavior.
 */
package com.ibm.im.ims.workbench.controller.importer.datastructure;

public class DSSA {
  public String segmentName;
  public String dataStructureName;
  public String mapName;
  public String caseName;
  public String dsFileName;
}
