// Stand-in for outside code (the COBOL importer model): OCCURS m TO n TIMES DEPENDING ON item.
package com.ibm.etools.cobol;

public interface COBOLVariableLengthArray extends COBOLFixedLengthArray {
   int getMinUpper();

   COBOLElement getDependingOn();
}
