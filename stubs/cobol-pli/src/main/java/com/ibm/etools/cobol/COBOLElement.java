// Stand-in for outside code (the COBOL importer model): a data description entry (levels 01-49 and 77).
package com.ibm.etools.cobol;

import com.ibm.etools.tdlang.TDLangElement;

public interface COBOLElement extends TDLangElement {
   /** The level number as two digits ("01", "05", "77"). */
   void setLevel(String level);

   boolean getIsFiller();

   /** True when a later entry REDEFINES this one. */
   boolean getRedefined();

   COBOLClassifier getSharedType();

   /** The OCCURS clause, or null. */
   COBOLFixedLengthArray getArray();

   /** The type of the group this item belongs to, or null for a record (01/77). */
   COBOLComposedType getGroup();
}
