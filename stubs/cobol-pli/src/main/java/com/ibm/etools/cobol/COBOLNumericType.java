// Stand-in for outside code (the COBOL importer model): a numeric item (PICTURE of 9, S, V, P; or COMP-1/COMP-2).
package com.ibm.etools.cobol;

public interface COBOLNumericType extends COBOLSimpleType {
   boolean getSigned();

   boolean getSignLeading();

   boolean getSignSeparate();

   int getPrecision();

   int getScale();

   COBOLTruncValues getTrunc();
}
