// Stand-in for outside code (the COBOL importer model): what a VALUE is, a literal or a figurative constant.
package com.ibm.etools.cobol;

import org.eclipse.emf.common.util.Enumerator;

public enum COBOLInitialValueKind implements Enumerator {
   STRING_LITERAL(0, "string"),
   LOW_VALUES_LITERAL(1, "LOW-VALUES"),
   HIGH_VALUES_LITERAL(2, "HIGH-VALUES"),
   ZEROS_LITERAL(3, "ZEROS"),
   QUOTES_LITERAL(4, "QUOTES"),
   NULLS_LITERAL(5, "NULLS"),
   NUMBER_LITERAL(6, "number"),
   SPACES_LITERAL(7, "SPACES");

   private final int value;
   private final String name;

   COBOLInitialValueKind(int value, String name) {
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
