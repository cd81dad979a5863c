// Stand-in for outside code (the COBOL importer model): how a binary item truncates; BIN for COMP-5.
package com.ibm.etools.cobol;

import org.eclipse.emf.common.util.Enumerator;

public enum COBOLTruncValues implements Enumerator {
   STD_LITERAL(0, "STD"),
   OPT_LITERAL(1, "OPT"),
   BIN_LITERAL(2, "BIN");

   private final int value;
   private final String name;

   COBOLTruncValues(int value, String name) {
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
