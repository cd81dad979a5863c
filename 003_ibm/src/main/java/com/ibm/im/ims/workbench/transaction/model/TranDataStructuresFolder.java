/*
 * Tree folder holding data structure nodes, copied child by child through its parent class.
 */
package com.ibm.im.ims.workbench.transaction.model;

import java.util.List;

public class TranDataStructuresFolder extends TranTreeParent {

  public TranDataStructuresFolder(String folderName, TranTreeParent parent) {
    super(folderName, parent);
  }

  public TranDataStructuresFolder(TranDataStructuresFolder orig) {
    super(orig);
  }

  /**
   * Hands out the live child list, not a copy.
   */
  public List<TranTreeObject> getDataStructureNodes() {
    return this.children;
  }

}
