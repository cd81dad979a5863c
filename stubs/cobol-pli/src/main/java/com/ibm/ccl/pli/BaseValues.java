// Stand-in for outside code (the PL/I importer model): the base of an arithmetic type.
package com.ibm.ccl.pli;

import org.eclipse.emf.common.util.Enumerator;

public enum BaseValues implements Enumerator {
   BINARY_LITERAL(0, "BINARY"),
   DECIMAL_LITERAL(1, "DECIMAL");

   private final int value;
   private final String name;

   BaseValues(int value, String name) {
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
