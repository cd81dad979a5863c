// Stand-in for outside code (the PL/I importer model): a dimension with constant bounds.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIFixedBoundArray;

public class PLIFixedBoundArrayImpl extends PLIArrayImpl implements PLIFixedBoundArray {
   private final Integer lBound;
   private final Integer uBound;

   public PLIFixedBoundArrayImpl(Integer lBound, Integer uBound) {
      this.lBound = lBound;
      this.uBound = uBound;
   }

   @Override
   public Integer getLBound() {
      return lBound;
   }

   @Override
   public Integer getUBound() {
      return uBound;
   }
}
