// Stand-in for outside code (the PL/I importer model): a dimension with a constant lower bound and an upper bound that REFERs to an item.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIFixedLboundArray;

public class PLIFixedLboundArrayImpl extends PLIArrayImpl implements PLIFixedLboundArray {
   private final Integer lBound;
   private final Object uBoundToAllocate;
   private final PLIElement referredTo;

   public PLIFixedLboundArrayImpl(Integer lBound, Object uBoundToAllocate, PLIElement referredTo) {
      this.lBound = lBound;
      this.uBoundToAllocate = uBoundToAllocate;
      this.referredTo = referredTo;
   }

   @Override
   public Integer getLBound() {
      return lBound;
   }

   @Override
   public Object getUBoundtoAllocate() {
      return uBoundToAllocate;
   }

   @Override
   public PLIElement getReferredTo() {
      return referredTo;
   }
}
