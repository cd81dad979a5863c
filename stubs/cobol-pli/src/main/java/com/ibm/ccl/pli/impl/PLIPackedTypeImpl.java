// Stand-in for outside code (the PL/I importer model): FIXED DECIMAL.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIPackedType;

public class PLIPackedTypeImpl extends PLISimpleTypeImpl implements PLIPackedType {
   private final Integer precision;
   private final Integer scale;
   private final ModeValues mode;

   public PLIPackedTypeImpl(Integer precision, Integer scale, ModeValues mode) {
      this.precision = precision;
      this.scale = scale;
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
   public ModeValues getMode() {
      return mode;
   }
}
