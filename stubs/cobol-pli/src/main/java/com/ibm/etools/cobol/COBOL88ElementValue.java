// Stand-in for outside code (the COBOL importer model): one value or THRU range of a condition name.
package com.ibm.etools.cobol;

public interface COBOL88ElementValue {
   String getLowerLimit();

   COBOLInitialValueKind getLowerValueKind();

   Boolean getRange();

   String getUpperLimit();

   COBOLInitialValueKind getUpperValueKind();
}
