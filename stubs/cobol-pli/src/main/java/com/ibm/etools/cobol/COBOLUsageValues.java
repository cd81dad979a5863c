// Stand-in for outside code (the COBOL importer model): the USAGE of an elementary item.
package com.ibm.etools.cobol;

import org.eclipse.emf.common.util.Enumerator;

public enum COBOLUsageValues implements Enumerator {
   BINARY_LITERAL(0, "BINARY"),
   DISPLAY_1_LITERAL(1, "DISPLAY-1"),
   COMP_2_LITERAL(2, "COMP-2"),
   DISPLAY_LITERAL(3, "DISPLAY"),
   COMP_1_LITERAL(4, "COMP-1"),
   INDEX_LITERAL(5, "INDEX"),
   NATIONAL_LITERAL(6, "NATIONAL"),
   OBJECT_REFERENCE_LITERAL(7, "OBJECT REFERENCE"),
   PACKED_DECIMAL_LITERAL(8, "COMP-3"),
   POINTER_LITERAL(9, "POINTER"),
   PROCEDURE_POINTER_LITERAL(10, "PROCEDURE-POINTER"),
   FUNCTION_POINTER_LITERAL(11, "FUNCTION-POINTER");

   private final int value;
   private final String name;

   COBOLUsageValues(int value, String name) {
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
