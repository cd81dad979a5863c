/*
 * Folder node under a message node; its segments come from the parent message's metadata, not from
 * its own child nodes.
 */
package com.ibm.im.ims.workbench.transaction.model;

import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.List;

public class TranSegmentsFolder extends TranTreeParent {

  public TranSegmentsFolder(String name, TranTreeParent parent) {
    super(name, parent);
  }

  public TranSegmentsFolder(TranSegmentsFolder orig) {
    super(orig);
  }

  public List<SegmentType> getSegments() {
    // Assumes the parent is a TranMessageModel whose message is set.
    TranMessageModel msgNode = (TranMessageModel) this.getParent();
    MessageType msg = msgNode.getMessage();
    return msg.getSegment();
  }

}
