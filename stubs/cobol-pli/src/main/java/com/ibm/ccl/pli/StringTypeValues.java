// Stand-in for outside code (the PL/I importer model): the kind of a string.
package com.ibm.ccl.pli;

import org.eclipse.emf.common.util.Enumerator;

public enum StringTypeValues implements Enumerator {
   BIT_LITERAL(0, "BIT"),
   CHARACTER_LITERAL(1, "CHARACTER"),
   WIDECHAR_LITERAL(2, "WIDECHAR"),
   GRAPHIC_LITERAL(3, "GRAPHIC");

   private final int value;
   private final String name;

   StringTypeValues(int value, String name) {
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
