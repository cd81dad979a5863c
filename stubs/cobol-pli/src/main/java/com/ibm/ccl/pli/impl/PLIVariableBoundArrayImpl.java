// Stand-in for outside code (the PL/I importer model): a dimension whose lower bound REFERs to an item.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIVariableBoundArray;

public class PLIVariableBoundArrayImpl extends PLIArrayImpl implements PLIVariableBoundArray {
   private final Object lboundToAllocate;
   private final Object hboundToAllocate;
   private final PLIElement referredTo;

   public PLIVariableBoundArrayImpl(Object lboundToAllocate, Object hboundToAllocate, PLIElement referredTo) {
      this.lboundToAllocate = lboundToAllocate;
      this.hboundToAllocate = hboundToAllocate;
      this.referredTo = referredTo;
   }

   @Override
   public Object getLboundToAllocate() {
      return lboundToAllocate;
   }

   @Override
   public Object getHboundToAllocate() {
      return hboundToAllocate;
   }

   @Override
   public PLIElement getReferredTo() {
      return referredTo;
   }
}
