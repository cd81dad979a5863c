// Stand-in for outside code (the PL/I importer model): CHARACTER, BIT, GRAPHIC or WIDECHAR of a constant length, VARYING or not.
package com.ibm.ccl.pli;

public interface PLIFixedLengthString extends PLISimpleType {
   int getLength();

   StringTypeValues getType();

   LengthType getVarying();
}
