package com.ibm.im.ims.workbench.transaction.model;

public class TranMessagesFolder extends TranTreeParent {

  private int messageType;

  /**
   * constructor
   * 
   * @param name of this folder
   * @param parent - parent of this folder
   * @param messageType - type of the messages in this folder
   */
  public TranMessagesFolder(String name, TranTreeParent parent, int messageType) {
    super(name, parent);

    this.messageType = messageType;
  }

  /**
   * Reconstruct self from orig object
   * 
   * @param orig
   */
  public TranMessagesFolder(TranMessagesFolder orig) {
    super(orig);

    // The copied children come from the TranTreeParent copy constructor; only the type is added
    // here.
    this.messageType = orig.getMessageType();

  }

  public int getMessageType() {
    return this.messageType;
  }
}
