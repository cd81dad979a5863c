// Stand-in for outside code (the PL/I importer model): a dimension whose lower bound REFERs to an item.
package com.ibm.ccl.pli;

public interface PLIVariableBoundArray {
   Object getLboundToAllocate();

   Object getHboundToAllocate();

   /** The item the upper bound refers to, else the one the lower bound refers to. */
   PLIElement getReferredTo();
}
