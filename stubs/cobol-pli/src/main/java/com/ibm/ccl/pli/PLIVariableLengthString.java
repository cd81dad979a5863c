// Stand-in for outside code (the PL/I importer model): a string whose length REFERs to another item.
package com.ibm.ccl.pli;

public interface PLIVariableLengthString extends PLISimpleType {
   /** The length allocated (the value before REFER). */
   String getLengthToAllocate();

   PLIElement getReferredTo();

   StringTypeValues getType();

   LengthType getVarying();
}
