package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.Transaction;

public class TranModel extends TranTreeParent {

  private Transaction tran;

  public TranModel(Transaction tran) {
    super(tran.getTranCode());
    this.tran = tran;
  }

  /**
   * Uses the no-argument parent constructor, so name, parent and children are not copied.
   */
  public TranModel(TranModel orig) {
    this.tran = new Transaction(orig.getTran());
  }

  public Transaction getTran() {
    return tran;
  }
}
