// Stand-in for outside code (the COBOL importer): thrown by Resource.load when the source has errors.
package com.ibm.etools.cobol.importer;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class CobolException extends IOException {
   private static final long serialVersionUID = 1L;

   private final Vector<ErrorMessageInfo> errorMessages;
   private final String messageNote;

   public CobolException(String messageNote, List<ErrorMessageInfo> errorMessages) {
      super(messageNote + errorMessages);
      this.messageNote = messageNote;
      this.errorMessages = new Vector<ErrorMessageInfo>(errorMessages);
   }

   public Vector<ErrorMessageInfo> getErrorMessagesVector() {
      return errorMessages;
   }

   /** A line that names the file; the messages follow it. */
   public String getMessageNote() {
      return messageNote;
   }
}
