// Stand-in for outside code (the COBOL importer model): OCCURS m TO n TIMES DEPENDING ON item.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLVariableLengthArray;

public class COBOLVariableLengthArrayImpl extends COBOLFixedLengthArrayImpl implements COBOLVariableLengthArray {
   private final int minUpper;
   private COBOLElement dependingOn;

   public COBOLVariableLengthArrayImpl(int minUpper, int maxUpper) {
      super(maxUpper);
      this.minUpper = minUpper;
   }

   @Override
   public int getMinUpper() {
      return minUpper;
   }

   @Override
   public COBOLElement getDependingOn() {
      return dependingOn;
   }

   public void setDependingOn(COBOLElement dependingOn) {
      this.dependingOn = dependingOn;
   }
}
