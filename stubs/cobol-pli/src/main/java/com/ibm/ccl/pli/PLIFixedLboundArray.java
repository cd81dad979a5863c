// Stand-in for outside code (the PL/I importer model): a dimension with a constant lower bound and an upper bound that REFERs to an item.
package com.ibm.ccl.pli;

public interface PLIFixedLboundArray {
   Integer getLBound();

   PLIElement getReferredTo();

   /** The upper bound allocated (the value before REFER). */
   Object getUBoundtoAllocate();
}
