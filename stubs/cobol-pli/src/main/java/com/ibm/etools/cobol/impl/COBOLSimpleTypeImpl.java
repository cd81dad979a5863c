// Stand-in for outside code (the COBOL importer model): an elementary type; used as such for USAGE
// INDEX, POINTER and the other items without PICTURE.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLSimpleType;
import com.ibm.etools.cobol.COBOLUsageValues;
import com.ibm.etools.tdlang.impl.TDLangEObjectImpl;

public class COBOLSimpleTypeImpl extends TDLangEObjectImpl implements COBOLSimpleType {
   protected String pictureString;
   protected COBOLUsageValues usage = COBOLUsageValues.DISPLAY_LITERAL;
   protected Boolean synchronizedValue = Boolean.FALSE;

   @Override
   public String getPictureString() {
      return pictureString;
   }

   public void setPictureString(String pictureString) {
      this.pictureString = pictureString;
   }

   @Override
   public COBOLUsageValues getUsage() {
      return usage;
   }

   public void setUsage(COBOLUsageValues usage) {
      this.usage = usage;
   }

   @Override
   public Boolean getSynchronized() {
      return synchronizedValue;
   }

   public void setSynchronized(Boolean synchronizedValue) {
      this.synchronizedValue = synchronizedValue;
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + "[" + pictureString + " " + usage.getName() + "]";
   }
}
