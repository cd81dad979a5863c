// Stand-in for outside code (the COBOL importer model): a numeric item, with its digits, scale and sign.
package com.ibm.etools.cobol.impl;

import com.ibm.etools.cobol.COBOLNumericType;
import com.ibm.etools.cobol.COBOLTruncValues;

public class COBOLNumericTypeImpl extends COBOLSimpleTypeImpl implements COBOLNumericType {
   protected boolean signed;
   protected boolean signLeading;
   protected boolean signSeparate;
   protected int precision;
   protected int scale;
   protected COBOLTruncValues trunc = COBOLTruncValues.STD_LITERAL;

   @Override
   public boolean getSigned() {
      return signed;
   }

   @Override
   public boolean getSignLeading() {
      return signLeading;
   }

   @Override
   public boolean getSignSeparate() {
      return signSeparate;
   }

   public void setSign(boolean signed, boolean leading, boolean separate) {
      this.signed = signed;
      this.signLeading = leading;
      this.signSeparate = separate;
   }

   @Override
   public int getPrecision() {
      return precision;
   }

   @Override
   public int getScale() {
      return scale;
   }

   public void setPrecisionAndScale(int precision, int scale) {
      this.precision = precision;
      this.scale = scale;
   }

   @Override
   public COBOLTruncValues getTrunc() {
      return trunc;
   }

   public void setTrunc(COBOLTruncValues trunc) {
      this.trunc = trunc;
   }
}
