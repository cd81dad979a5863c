// Stand-in for outside code (the COBOL importer model): OCCURS n TIMES.
package com.ibm.etools.cobol;

public interface COBOLFixedLengthArray {
   int getMaxUpper();
}
