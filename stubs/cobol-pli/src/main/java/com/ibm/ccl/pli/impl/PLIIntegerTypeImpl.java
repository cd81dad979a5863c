// Stand-in for outside code (the PL/I importer model): FIXED BINARY.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIIntegerType;

public class PLIIntegerTypeImpl extends PLISimpleTypeImpl implements PLIIntegerType {
   private final Integer precision;
   private final Integer scale;
   private final boolean signed;
   private final ModeValues mode;

   public PLIIntegerTypeImpl(Integer precision, Integer scale, boolean signed, ModeValues mode) {
      this.precision = precision;
      this.scale = scale;
      this.signed = signed;
      this.mode = mode;
   }

   @Override
   public Integer getPrecision() {
      return precision;
   }

   @Override
   public Integer getScale() {
      return scale;
   }

   @Override
   public boolean isSigned() {
      return signed;
   }

   @Override
   public ModeValues getMode() {
      return mode;
   }
}
