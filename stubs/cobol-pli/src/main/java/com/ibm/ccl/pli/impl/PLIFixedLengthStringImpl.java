// Stand-in for outside code (the PL/I importer model): CHARACTER, BIT, GRAPHIC or WIDECHAR of a constant length.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.PLIFixedLengthString;
import com.ibm.ccl.pli.StringTypeValues;

public class PLIFixedLengthStringImpl extends PLICodedStringTypeImpl implements PLIFixedLengthString {
   private final int length;

   public PLIFixedLengthStringImpl(StringTypeValues type, LengthType varying, int length) {
      super(type, varying);
      this.length = length;
   }

   @Override
   public int getLength() {
      return length;
   }
}
