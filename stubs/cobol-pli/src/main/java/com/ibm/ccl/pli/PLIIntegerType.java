// Stand-in for outside code (the PL/I importer model): FIXED BINARY.
package com.ibm.ccl.pli;

public interface PLIIntegerType extends PLISimpleType {
   ModeValues getMode();

   Integer getPrecision();

   Integer getScale();

   boolean isSigned();
}
