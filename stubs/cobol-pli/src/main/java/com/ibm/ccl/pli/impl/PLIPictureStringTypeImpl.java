// Stand-in for outside code (the PL/I importer model): a character PICTURE.
package com.ibm.ccl.pli.impl;

import com.ibm.ccl.pli.PLIPictureStringType;

public class PLIPictureStringTypeImpl extends PLISimpleTypeImpl implements PLIPictureStringType {
   private final String pictureString;

   public PLIPictureStringTypeImpl(String pictureString) {
      this.pictureString = pictureString;
   }

   @Override
   public String getPictureString() {
      return pictureString;
   }
}
