// Stand-in for outside code (the PL/I importer model): whether a string is VARYING (with a 2-byte length prefix) or VARYINGZ (ended by a null).
package com.ibm.ccl.pli;

import org.eclipse.emf.common.util.Enumerator;

public enum LengthType implements Enumerator {
   NONVARYING_LITERAL(0, "NONVARYING"),
   VARYING_BIG_ENDIAN_LITERAL(1, "VARYING BIGENDIAN"),
   VARYING_LITTLE_ENDIAN_LITERAL(2, "VARYING LITTLEENDIAN"),
   VARYING_Z_LITERAL(3, "VARYINGZ");

   private final int value;
   private final String name;

   LengthType(int value, String name) {
      this.value = value;
      this.name = name;
   }

   @Override
   public int getValue() {
      return value;
   }

   @Override
   public String getName() {
      return name;
   }

   @Override
   public String getLiteral() {
      return name;
   }
}
