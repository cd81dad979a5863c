package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.Transaction;

public class TranModel extends TranTreeParent {

  private Transaction tran;

  public TranModel(Transaction tran) {
    super(tran.getTranCode());
    this.tran = tran;
  }

  /**
   * Copies name and children by the parent copy constructor, and the transaction.
   */
  public TranModel(TranModel orig) {
    super(orig);
    this.tran = new Transaction(orig.getTran());
  }

  public Transaction getTran() {
    return tran;
  }
}
