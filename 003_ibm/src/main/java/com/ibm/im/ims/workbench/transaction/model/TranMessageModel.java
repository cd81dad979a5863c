/*
 * Tree node for one message that keeps the message metadata, an int message type and the
 * transaction it belongs to. Only the four-argument constructor sets both message and transaction;
 * the name-only one leaves them null, so removeFields needs a node built the first way. Field
 * removal goes first through the child nodes, then into the message, then into the transaction.
 */
package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;

public class TranMessageModel extends TranTreeParent {

  private int messageType;
  private MessageType message;
  private Transaction tran;

  public TranMessageModel(MessageType mt, TranTreeParent parent, int messageType, Transaction tran) {
    super(mt.getName(), parent);
    this.message = mt;
    this.messageType = messageType;
    this.tran = tran;
  }

  /**
   * constructor
   * 
   * @param name of this message
   * @param parent - parent of this message
   * @param messageType - type of this message
   */
  public TranMessageModel(String name, TranTreeParent parent, int messageType) {
    super(name, parent);

    this.messageType = messageType;
  }

  /**
   * deep clone constructor
   * 
   * @param orig
   */
  public TranMessageModel(TranMessageModel orig) {

    super(orig);

    this.messageType = orig.messageType;
    this.message = new MessageType(orig.getMessage());
    // Copies the transaction as well, so the copy does not share it with the original.
    this.tran = new Transaction(orig.tran);
  }

  public MessageType getMessage() {
    return this.message;
  }

  /**
   * Takes the first child as the segments folder, so that folder must be added before any other
   * child; with no children the array access throws.
   */
  public TranSegmentsFolder getSegFolder() {
    TranTreeObject[] kids = this.getChildren();
    TranTreeParent segFolderParent = (TranTreeParent) kids[0];
    return (TranSegmentsFolder) segFolderParent;
  }

  public int getMessageType() {
    return messageType;
  }

  /**
   * Returns null when no message is set.
   */
  public String getMessageName() {
    return (message != null) ? message.getName() : null;
  }

  public String getMessageRemarks() {
    return (message != null) ? message.getRemarks() : null;
  }

  public void deleteMessage() {
    this.message = null;
  }
  
  @Override
  public void removeFields(String[] selectedFields) {
    super.removeFields(selectedFields);
    message.removeFields(selectedFields);
    tran.removeFields(selectedFields);
    
  }

}
