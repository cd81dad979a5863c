// Stand-in for outside code (the PL/I importer model): the type of a scalar item.
package com.ibm.ccl.pli;

public interface PLISimpleType extends PLIClassifier {
   boolean isAligned();
}
