// Stand-in for outside code (the COBOL importer model): OCCURS n TIMES.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLFixedLengthArray;

public class COBOLFixedLengthArrayImpl implements COBOLFixedLengthArray {
   protected final int maxUpper;

   public COBOLFixedLengthArrayImpl(int maxUpper) {
      this.maxUpper = maxUpper;
   }

   @Override
   public int getMaxUpper() {
      return maxUpper;
   }
}
