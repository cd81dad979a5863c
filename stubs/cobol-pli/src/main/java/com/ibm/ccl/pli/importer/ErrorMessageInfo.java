// Stand-in for outside code (the PL/I importer): one message of a failed or partial import, with the
// file and line it is about.
package com.ibm.ccl.pli.importer;

import org.eclipse.emf.ecore.resource.Resource;

public class ErrorMessageInfo implements Resource.Diagnostic {
   private final String message;
   private final String location;
   private final int line;

   public ErrorMessageInfo(String message, String location, int line) {
      this.message = message;
      this.location = location;
      this.line = line;
   }

   /** The message with the line (and the file, when it is not the one imported) at its end. */
   public String getMessageString() {
      return message + " (line " + line + (location != null ? " of " + location : "") + ")";
   }

   @Override
   public String getMessage() {
      return message;
   }

   @Override
   public String getLocation() {
      return location;
   }

   @Override
   public int getLine() {
      return line;
   }

   @Override
   public int getColumn() {
      return 0;
   }

   @Override
   public String toString() {
      return getMessageString();
   }
}
