// Stand-in for outside code (the PL/I importer model): a dimension with constant bounds.
package com.ibm.ccl.pli;

public interface PLIFixedBoundArray {
   Integer getLBound();

   Integer getUBound();
}
