// Stand-in for outside code (the PL/I importer): thrown by Resource.load when the source has errors.
package com.ibm.ccl.pli.importer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class PliException extends IOException {
   private static final long serialVersionUID = 1L;

   private final Vector<ErrorMessageInfo> errorMessages;

   public PliException(String message, List<ErrorMessageInfo> errorMessages) {
      super(message + errorMessages);
      this.errorMessages = new Vector<ErrorMessageInfo>(errorMessages);
   }

   public Vector<ErrorMessageInfo> getErrorMessagesVector() {
      return errorMessages;
   }
}
