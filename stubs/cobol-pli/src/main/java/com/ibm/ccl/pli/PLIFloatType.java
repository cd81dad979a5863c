// Stand-in for outside code (the PL/I importer model): FLOAT BINARY or DECIMAL.
package com.ibm.ccl.pli;

public interface PLIFloatType extends PLISimpleType {
   BaseValues getBase();

   ModeValues getMode();

   Integer getPrecision();

   boolean isIeee();
}
