// Stand-in for outside code (the PL/I importer model): a numeric PICTURE, with its digits and the digits after V.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.ModeValues;
import com.ibm.ccl.pli.PLIPictureType;

public class PLIPictureTypeImpl extends PLISimpleTypeImpl implements PLIPictureType {
   private final String pictureString;
   private final Integer precision;
   private final Integer scale;
   private final ModeValues mode;

   public PLIPictureTypeImpl(String pictureString, Integer precision, Integer scale, ModeValues mode) {
      this.pictureString = pictureString;
      this.precision = precision;
      this.scale = scale;
      this.mode = mode;
   }

   @Override
   public String getPictureString() {
      return pictureString;
   }

   @Override
   public ModeValues getMode() {
      return mode;
   }

   public Integer getPrecision() {
      return precision;
   }

   public Integer getScale() {
      return scale;
   }
}
