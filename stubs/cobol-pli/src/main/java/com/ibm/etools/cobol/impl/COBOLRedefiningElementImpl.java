// Stand-in for outside code (the COBOL importer model): an entry with a REDEFINES clause.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLRedefiningElement;

public class COBOLRedefiningElementImpl extends COBOLElementImpl implements COBOLRedefiningElement {
   private COBOLElement redefines;

   @Override
   public COBOLElement getRedefines() {
      return redefines;
   }

   public void setRedefines(COBOLElement redefines) {
      this.redefines = redefines;
   }
}
