// Stand-in for outside code (the PL/I importer model): a numeric PICTURE.
package com.ibm.ccl.pli;

public interface PLIPictureType extends PLISimpleType {
   ModeValues getMode();

   String getPictureString();
}
