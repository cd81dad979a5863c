// Stand-in for outside code (the COBOL importer model): a data description entry; its eContents() are
// its condition names (level 88).
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOL88Element;
import com.ibm.etools.cobol.COBOLClassifier;
import com.ibm.etools.cobol.COBOLComposedType;
import com.ibm.etools.cobol.COBOLElement;
import com.ibm.etools.cobol.COBOLFixedLengthArray;
import com.ibm.etools.tdlang.impl.TDLangElementImpl;

public class COBOLElementImpl extends TDLangElementImpl implements COBOLElement {
   private boolean isFiller;
   private boolean redefined;
   private COBOLClassifier sharedType;
   private COBOLFixedLengthArray array;
   private COBOLComposedType group;

   @Override
   public boolean getIsFiller() {
      return isFiller;
   }

   public void setIsFiller(boolean isFiller) {
      this.isFiller = isFiller;
   }

   @Override
   public boolean getRedefined() {
      return redefined;
   }

   public void setRedefined(boolean redefined) {
      this.redefined = redefined;
   }

   @Override
   public COBOLClassifier getSharedType() {
      return sharedType;
   }

   public void setSharedType(COBOLClassifier sharedType) {
      this.sharedType = sharedType;
   }

   @Override
   public COBOLFixedLengthArray getArray() {
      return array;
   }

   public void setArray(COBOLFixedLengthArray array) {
      this.array = array;
   }

   @Override
   public COBOLComposedType getGroup() {
      return group;
   }

   void setGroup(COBOLComposedType group) {
      this.group = group;
   }

   public void addCondition(COBOL88Element condition) {
      contents.add(condition);
   }
}
