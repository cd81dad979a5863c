// Stand-in for outside code (the PL/I importer model): FIXED DECIMAL.
package com.ibm.ccl.pli;

public interface PLIPackedType extends PLISimpleType {
   ModeValues getMode();

   Integer getPrecision();

   Integer getScale();
}
