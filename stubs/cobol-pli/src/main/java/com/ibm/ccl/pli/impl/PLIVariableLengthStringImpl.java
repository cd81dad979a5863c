// Stand-in for outside code (the PL/I importer model): a string whose length REFERs to another item.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIElement;
import com.ibm.ccl.pli.PLIVariableLengthString;
import com.ibm.ccl.pli.StringTypeValues;

public class PLIVariableLengthStringImpl extends PLICodedStringTypeImpl implements PLIVariableLengthString {
   private final String lengthToAllocate;
   private final PLIElement referredTo;

   public PLIVariableLengthStringImpl(StringTypeValues type, LengthType varying, String lengthToAllocate, PLIElement referredTo) {
      super(type, varying);
      this.lengthToAllocate = lengthToAllocate;
      this.referredTo = referredTo;
   }

   @Override
   public String getLengthToAllocate() {
      return lengthToAllocate;
   }

   @Override
   public PLIElement getReferredTo() {
      return referredTo;
   }
}
