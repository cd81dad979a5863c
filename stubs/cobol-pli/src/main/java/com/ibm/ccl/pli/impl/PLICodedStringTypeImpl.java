// Stand-in for outside code (the PL/I importer model): a string type, its kind and varying form.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.LengthType;
import com.ibm.ccl.pli.StringTypeValues;

public abstract class PLICodedStringTypeImpl extends PLISimpleTypeImpl {
   private final StringTypeValues type;
   private final LengthType varying;

   protected PLICodedStringTypeImpl(StringTypeValues type, LengthType varying) {
      this.type = type;
      this.varying = varying;
   }

   public StringTypeValues getType() {
      return type;
   }

   public LengthType getVarying() {
      return varying;
   }
}
