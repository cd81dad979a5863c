// Stand-in for outside code (the PL/I importer model): a scalar type, ALIGNED or UNALIGNED.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLISimpleType;
import com.ibm.etools.tdlang.impl.TDLangEObjectImpl;

public abstract class PLISimpleTypeImpl extends TDLangEObjectImpl implements PLISimpleType {
   private boolean aligned;

   @Override
   public boolean isAligned() {
      return aligned;
   }

   public void setAligned(boolean aligned) {
      this.aligned = aligned;
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + (aligned ? "[ALIGNED]" : "[UNALIGNED]");
   }
}
