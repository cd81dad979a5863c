// Stand-in for outside code (the PL/I importer model): FLOAT BINARY or DECIMAL.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.BaseValues;
import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIFloatType;

public class PLIFloatTypeImpl extends PLISimpleTypeImpl implements PLIFloatType {
   private final BaseValues base;
   private final Integer precision;
   private final ModeValues mode;
   private final boolean ieee;

   public PLIFloatTypeImpl(BaseValues base, Integer precision, ModeValues mode, boolean ieee) {
      this.base = base;
      this.precision = precision;
      this.mode = mode;
      this.ieee = ieee;
   }

   @Override
   public BaseValues getBase() {
      return base;
   }

   @Override
   public Integer getPrecision() {
      return precision;
   }

   @Override
   public ModeValues getMode() {
      return mode;
   }

   @Override
   public boolean isIeee() {
      return ieee;
   }
}
