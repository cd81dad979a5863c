// Stand-in for outside code (the PL/I importer model): the mode of an arithmetic type.
package com.ibm.ccl.pli;

import org.eclipse.emf.common.util.Enumerator;

public enum ModeValues implements Enumerator {
   REAL_LITERAL(0, "REAL"),
   COMPLEX_LITERAL(1, "COMPLEX");

   private final int value;
   private final String name;

   ModeValues(int value, String name) {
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
