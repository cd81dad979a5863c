// Stand-in for outside code (the COBOL importer model): one value, or THRU range, of a condition name.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOL88ElementValue;
import com.ibm.etools.cobol.COBOLInitialValueKind;

public class COBOL88ElementValueImpl implements COBOL88ElementValue {
   private final String lowerLimit;
   private final COBOLInitialValueKind lowerValueKind;
   private String upperLimit;
   private COBOLInitialValueKind upperValueKind;

   public COBOL88ElementValueImpl(String lowerLimit, COBOLInitialValueKind lowerValueKind) {
      this.lowerLimit = lowerLimit;
      this.lowerValueKind = lowerValueKind;
   }

   public void setUpper(String upperLimit, COBOLInitialValueKind upperValueKind) {
      this.upperLimit = upperLimit;
      this.upperValueKind = upperValueKind;
   }

   @Override
   public String getLowerLimit() {
      return lowerLimit;
   }

   @Override
   public COBOLInitialValueKind getLowerValueKind() {
      return lowerValueKind;
   }

   @Override
   public Boolean getRange() {
      return Boolean.valueOf(upperLimit != null);
   }

   @Override
   public String getUpperLimit() {
      return upperLimit;
   }

   @Override
   public COBOLInitialValueKind getUpperValueKind() {
      return upperValueKind;
   }
}
