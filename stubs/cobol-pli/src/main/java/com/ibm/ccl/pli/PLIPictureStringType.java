// Stand-in for outside code (the PL/I importer model): a character PICTURE (of X, A, 9).
package com.ibm.ccl.pli;

public interface PLIPictureStringType extends PLISimpleType {
   String getPictureString();
}
