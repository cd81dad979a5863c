// Stand-in for outside code (the COBOL importer model): a numeric-edited item.
package com.ibm.etools.cobol;

public interface COBOLNumericEditedType extends COBOLSimpleType {
}
